/*
 * Stores trips in the PTV_Rit table through one insert statement compiled in the constructor, and
 * lists them all ordered by their sequence number; the no-argument delete empties the table.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.teldavan.mobile365.data.Rit;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class RitDao implements Dao<Rit> {

	private SQLiteStatement insertStatement;
	private SQLiteDatabase db;
	private static final String INSERT = "INSERT INTO PTV_Rit (id, datum, chauffeur, volgnummer, omschrijving) VALUES (?, ?, ?, ?, ?)";

	public RitDao(SQLiteDatabase db) {
		this.db = db;
		insertStatement = db.compileStatement(INSERT);
	}

	@Override
	public long save(Rit rit) {
		// bindString throws on null, so datum and omschrijving must be non-null. The result is the
		// new row ID, or -1 on failure.
		insertStatement.clearBindings();
		insertStatement.bindLong(1, rit.getId());
		insertStatement.bindString(2, rit.getDatum());
		insertStatement.bindLong(3, rit.getChauffeur());
		insertStatement.bindLong(4, rit.getVolgnummer());
		insertStatement.bindString(5, rit.getOmschrijving());
		return insertStatement.executeInsert();
	}

	@Override
	public void delete(Rit rit) {
		// not implemented
	}

	@Override
	public void delete() {
		// The condition 1 = 1 holds for every row, so all trips are removed. It has no
		// placeholders, which is why the argument array is empty.
		db.delete("PTV_Rit", "1 = 1", new String[] {});
	}

	@Override
	public Rit get(long id) {
		return null;
	}

	@Override
	public void get(Rit rit) {
		
	}
	
	@Override
	public List<Rit> getAll(long id) {
		return null;
	}
	
	@Override
	public List<Rit> getAll(Rit rit) {
		return null;
	}

	@Override
	public List<Rit> getAll() {
		List<Rit> list = new ArrayList<Rit>();
		// Results are sorted on volgnummer, so values 3, 1, 2 come back as 1, 2, 3, and ties have
		// no stated order. An empty table gives an empty list.
		Cursor c = db.query("PTV_Rit", new String[] { "id", "datum", "chauffeur", "volgnummer", "omschrijving" }, null, null, null,
				null, "volgnummer ASC", null);
		while (c.moveToNext()) {
			Rit rit = new Rit();
			rit.setId((int) c.getLong(0));
			rit.setDatum(c.getString(1));
			rit.setChauffeur((int) c.getLong(2));
			rit.setVolgnummer((int) c.getLong(3));
			rit.setOmschrijving(c.getString(4));
			list.add(rit);
		}
		if (!c.isClosed())
			c.close();
		return list;
	}

	@Override
	public int update(Rit rit) {
		return 0;
	}

}
