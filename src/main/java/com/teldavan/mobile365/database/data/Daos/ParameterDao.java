/*
 * Writes rows of the Parameter table through one insert statement compiled in the constructor and
 * reused by save, and reads parameters back filtered on their type column. The no-argument delete
 * empties the table. Booleans are stored as 1 or 0, and decimals are stored as doubles that are
 * narrowed to float on reading.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.teldavan.mobile365.data.Parameter;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class ParameterDao implements Dao<Parameter> {

	private SQLiteStatement insertStatement;
	private SQLiteDatabase db;
	private static final String INSERT = "INSERT INTO Parameter( id, naam, type, uitleg, waarde_bool, waarde_int, waarde_text, waarde_dec)  "
			+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?)";

	public ParameterDao(SQLiteDatabase db) {
		this.db = db;
		insertStatement = db.compileStatement(INSERT);
	}

	@Override
	public long save(Parameter param) {
		// Resets all eight placeholders before binding. bindString throws on a null value, so
		// naam, uitleg and waarde_text must be non-null.
		insertStatement.clearBindings();
		insertStatement.bindLong(1, param.getId());
		insertStatement.bindString(2, param.getNaam());
		insertStatement.bindLong(3, param.getType());
		insertStatement.bindString(4, param.getUitleg());
		insertStatement.bindLong(5, param.isWaarde_bool() ? 1 : 0);
		insertStatement.bindLong(6, param.getWaarde_int());
		insertStatement.bindString(7, param.getWaarde_text());
		insertStatement.bindDouble(8, param.getWaarde_dec());
		// Returns the new row ID, or -1 when the insert fails.
		return insertStatement.executeInsert();
	}

	@Override
	public void delete(Parameter param) {
		// not implemented
	}

	@Override
	public void delete() {
		db.delete("Parameter", null, null);
	}

	@Override
	public Parameter get(long id) {
		return null;
	}
	
	@Override
	public void get(Parameter paramater) {
		
	}

	@Override
	public List<Parameter> getAll(long id) {
		List<Parameter> list = new ArrayList<>();
		String where = "type = ?";
		Cursor c = db.query("Parameter", new String[] { "id", "naam", "type", "uitleg", "waarde_bool", "waarde_int", "waarde_text", "waarde_dec" }, where,
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (c.moveToFirst()) {
			do {
				Parameter p = new Parameter();
				p.setId((int) c.getLong(0));
				p.setNaam(c.getString(1));
				p.setType((int) c.getLong(2));
				p.setUitleg(c.getString(3));
                // Only a stored 1 reads as true; 0 or any other number reads as false.
                if (c.getLong(4) == 1)
                    p.setWaarde_bool(true);
                else
                    p.setWaarde_bool(false);
				p.setWaarde_int((int) c.getLong(5));
				p.setWaarde_text(c.getString(6));
				// The stored double is narrowed to float, so any extra precision is lost.
				p.setWaarde_dec((float) c.getDouble(7));
				list.add(p);
			} while (c.moveToNext());
		}
		if (!c.isClosed())
			c.close();
		return list;
	}

	@Override
	public List<Parameter> getAll() {
		return null;
	}

	@Override
	public List<Parameter> getAll(Parameter parameter) {
		return null;
	}

	@Override
	public int update(Parameter parameter) {
		return 0;
	}

}
