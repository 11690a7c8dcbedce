/*
 * Writes rows of the regel_informatie table through one insert statement compiled in the
 * constructor, and reads the whole table back into objects. The pull-down and decimal flags are
 * stored as 1 or 0. The no-argument delete empties the table and logs how many rows were removed.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.RegelInformatie;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class RegelInformatieDao implements Dao<RegelInformatie> {

	private SQLiteStatement insertStatement;
	private SQLiteDatabase db;
	private static final String INSERT = "INSERT INTO regel_informatie "
			+ "(regel_id, klant_id, waarde, veldnaam, kolom_order_regel_naam, has_pull_down_data, scherm_id, scherm_naam, min_waarde, max_waarde, decimaal, row_number) "
			+ "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	public RegelInformatieDao(SQLiteDatabase db) {
		this.db = db;
		insertStatement = db.compileStatement(INSERT);
	}

	@Override
	public long save(RegelInformatie ri) {
		// Clears all twelve placeholders first. bindString throws on null, so waarde, veldnaam,
		// the kolom name and schermnaam must be non-null.
		insertStatement.clearBindings();
		// The object's id is stored in regel_id, and getAll reads regel_id back into setId, so the
		// table's own _id never reaches the object.
		insertStatement.bindLong(1, ri.getId());
		insertStatement.bindLong(2, ri.getKlant_id());
		insertStatement.bindString(3, ri.getWaarde());
		insertStatement.bindString(4, ri.getVeldnaam());
		insertStatement.bindString(5, ri.getKolomOrderRegelNaam());
		// The flag is derived from the pull-down list: 1 when the list is empty, 0 when it has
		// entries. The list itself must not be null.
		insertStatement.bindLong(6, ri.getListPullDownData().isEmpty() ? 1 : 0);
		insertStatement.bindLong(7, ri.getSchermId());
		insertStatement.bindString(8, ri.getSchermnaam());
		insertStatement.bindDouble(9, ri.getMin_waarde());
		insertStatement.bindDouble(10, ri.getMax_waarde());
		insertStatement.bindLong(11, ri.isDecimale() ? 1 : 0);
		insertStatement.bindLong(12, ri.getRow_number());
		return insertStatement.executeInsert();
	}

	@Override
	public void delete(RegelInformatie ri) {
		// not implemented
	}

	@Override
	public void delete() {
		int deleted = db.delete("regel_informatie", null, null);
		if (deleted > 0)
			Log.v("LogistikAndroid",
					"Sucesfully deleted " + deleted + " COLUMNS from table regel_informatie");
	}

	@Override
	public RegelInformatie get(long id) {
		return null;
	}
	
	@Override
	public void get(RegelInformatie regelInformatie) {
		
	}

	@Override
	public List<RegelInformatie> getAll(long id) {
		return null;
	}
	
	@Override
	public List<RegelInformatie> getAll(RegelInformatie regelInformatie) {
		return null;
	}

	@Override
	public List<RegelInformatie> getAll() {
		List<RegelInformatie> list = new ArrayList<>();
		// The column indexes below follow this projection, so _id at index 0 shifts every other
		// column by one. Indexes 0 and 6 are fetched but not mapped onto the object.
		Cursor c = db.query("regel_informatie", new String[] { "_id", "regel_id", "klant_id", "waarde", "veldnaam",
                        "kolom_order_regel_naam", "has_pull_down_data", "scherm_id", "scherm_naam", "min_waarde",
                        "max_waarde", "decimaal", "row_number" }, null, null, null,
				null, null, null);
		if (c.moveToFirst()) {
			do {
				RegelInformatie ri = new RegelInformatie();
				ri.setId((int) c.getLong(1));
				ri.setKlant_id((int) c.getLong(2));
				ri.setWaarde(c.getString(3));
				ri.setVeldnaam(c.getString(4));
				ri.setKolomOrderRegelNaam(c.getString(5));
                ri.setSchermId((int) c.getLong(7));
                ri.setSchermnaam(c.getString(8));
				ri.setMin_waarde(c.getDouble(9));
				ri.setMax_waarde(c.getDouble(10));
				// Only a stored 1 reads as true.
				ri.setDecimale(c.getLong(11) == 1);
				ri.setRow_number((int) c.getLong(12));
				list.add(ri);
			} while (c.moveToNext());
		}
		if (!c.isClosed())
			c.close();
		return list;
	}

	@Override
	public int update(RegelInformatie regelInformatie) {
		return 0;
	}

}
