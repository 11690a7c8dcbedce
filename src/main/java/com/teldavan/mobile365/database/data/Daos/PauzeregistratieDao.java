/*
 * Stores break registrations in the Pauzeregistratie table, where a row can be found by two keys:
 * the ID column carried by the object, or SQLite's own _id column. save inserts through a
 * statement compiled once in the constructor. update, get and delete(p) match on ID, while
 * update(p, id) and getCached match on _id. Each reader maps the same thirteen columns in the same
 * order onto the object's setters, and getAll returns either one user's rows or the whole table.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.Pauzeregistratie;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class PauzeregistratieDao implements Dao<Pauzeregistratie> {

	private SQLiteStatement insertStatement;
	private SQLiteDatabase db;
	private static final String INSERT = "INSERT INTO Pauzeregistratie (ID, tijdRegId, GebruikerId, Jaar, Maand, Dag, "
			+ "startUur, startMinuut, startSeconde, eindUur, eindMinuut, eindSeconde, Ipadres) "
			+ "Values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Matches the ID column carried by the object; update(p) and delete(p) use it.
	 */
	private final String whereClause = "ID = ?";
	private final String whereCachedClause = "_id = ?";

	/**
	 * If compiling the insert fails, the exception is logged under DBLOG and not rethrown, so the
	 * object is still built with insertStatement left null.
	 */
	public PauzeregistratieDao(SQLiteDatabase dbase) {
		super();
		try {
			db = dbase;
			insertStatement = db.compileStatement(INSERT);
		} catch (Exception e) {
			Log.d("DBLOG", "PauzeDao-constructor problemen" + e);
		}
	}

	@Override
	public long save(Pauzeregistratie p) {
		// There is no clearBindings here, but all thirteen placeholders are rebound on every call,
		// so nothing from an earlier save carries over. The returned value is the new row ID, or
		// -1 when the insert fails.
		insertStatement.bindLong(1, p.getId());
		insertStatement.bindLong(2, p.getTijdRegId());
		insertStatement.bindLong(3, p.getGebruikerId());
		insertStatement.bindLong(4, p.getJaar());
		insertStatement.bindLong(5, p.getMaand());
		insertStatement.bindLong(6, p.getDag());
		insertStatement.bindLong(7, p.getStartUur());
		insertStatement.bindLong(8, p.getStartMinuut());
		insertStatement.bindLong(9, p.getStartSeconde());
		insertStatement.bindLong(10, p.getEindUur());
		insertStatement.bindLong(11, p.getEindMinuut());
		insertStatement.bindLong(12, p.getEindSeconde());
		insertStatement.bindLong(13, p.getIpadres());
		return insertStatement.executeInsert();
	}

	/**
	 * Matches on the ID column, so the row changed is the one whose ID equals p.getId(). Returns
	 * the number of rows changed, 0 when none match.
	 */
	@Override
	public int update(Pauzeregistratie p) {
		ContentValues values = new ContentValues();
		// ID is written with the same value that the where clause matches, so the key of the row
		// stays unchanged.
		values.put("ID", p.getId());
		values.put("tijdRegId", p.getTijdRegId());
		values.put("GebruikerId", p.getGebruikerId());
		values.put("Jaar", p.getJaar());
		values.put("Maand", p.getMaand());
		values.put("Dag", p.getDag());
		values.put("startUur", p.getStartUur());
		values.put("startMinuut", p.getStartMinuut());
		values.put("startSeconde", p.getStartSeconde());
		values.put("eindUur", p.getEindUur());
		values.put("eindMinuut", p.getEindMinuut());
		values.put("eindSeconde", p.getEindSeconde());
		values.put("Ipadres", p.getIpadres());
		String where = whereClause;
		return db.update("Pauzeregistratie", values, where, new String[] { String.valueOf(p.getId()) });
	}

	/**
	 * Finds the row by its SQLite _id instead of ID, then overwrites ID with p.getId(). For
	 * example, update(p, 5) with p.getId() of 42 sets ID to 42 on the row whose _id is 5. Returns
	 * the number of rows changed.
	 */
	public int update(Pauzeregistratie p, int id) {
		ContentValues values = new ContentValues();
		values.put("ID", p.getId());
		values.put("tijdRegId", p.getTijdRegId());
		values.put("GebruikerId", p.getGebruikerId());
		values.put("Jaar", p.getJaar());
		values.put("Maand", p.getMaand());
		values.put("Dag", p.getDag());
		values.put("startUur", p.getStartUur());
		values.put("startMinuut", p.getStartMinuut());
		values.put("startSeconde", p.getStartSeconde());
		values.put("eindUur", p.getEindUur());
		values.put("eindMinuut", p.getEindMinuut());
		values.put("eindSeconde", p.getEindSeconde());
		values.put("Ipadres", p.getIpadres());
		String where = "_id = ?";
		return db.update("Pauzeregistratie", values, where, new String[] { id + "" });
	}

	@Override
	public void delete(Pauzeregistratie p) {
		// A registration with an ID of 0 or below is skipped without a query; otherwise every row
		// with that ID is removed.
		if (p.getId() > 0)
			db.delete("Pauzeregistratie", whereClause, new String[] { String.valueOf(p.getId()) });
	}

	@Override
	public void delete() {
		// A null where clause removes every row; the returned count is logged only when it is
		// above zero.
		int deleted = db.delete("Pauzeregistratie", null, null);
		if (deleted > 0)
			Log.v("LogistikAndroid","Successfully Deleted " + deleted + " Columns from Table Pauzeregistratie");
	}

	@Override
	public Pauzeregistratie get(long id) {
		Pauzeregistratie p = null;
		String where = "ID = ?";
		Cursor c = db.query("Pauzeregistratie", new String[] { "ID", "tijdRegId", "GebruikerId", "Jaar", "Maand", "Dag", "startUur",
                        "startMinuut", "startSeconde", "eindUur", "eindMinuut", "eindSeconde", "Ipadres" }, where,
				new String[] { String.valueOf(id) }, null, null, null, "1");
		if (c.moveToFirst()) {
			p = new Pauzeregistratie();
			p.setId((int) c.getLong(0));
			p.setTijdRegId((int) c.getLong(1));
			p.setGebruikerId((int) c.getLong(2));
			p.setJaar((int) c.getLong(3));
			p.setMaand((int) c.getLong(4));
			p.setDag((int) c.getLong(5));
			p.setStartUur((int) c.getLong(6));
			p.setStartMinuut((int) c.getLong(7));
			p.setStartSeconde((int) c.getLong(8));
			p.setEindUur((int) c.getLong(9));
			p.setEindMinuut((int) c.getLong(10));
			p.setEindSeconde((int) c.getLong(11));
			p.setIpadres((int) c.getLong(12));
		}
		if (!c.isClosed())
			c.close();
		return p;
	}
	
	
	/**
	 * Looks the row up by its SQLite _id but fills the object from the ID column, so the returned
	 * getId() is the registration ID, not the _id passed in. With no limit set, the first matching
	 * row is used; null means no row matched.
	 */
	public Pauzeregistratie getCached(long id) {
		Pauzeregistratie p = null;
		String where = "_id = ?";
		Cursor c = db.query("Pauzeregistratie", new String[] { "ID", "tijdRegId", "GebruikerId", "Jaar", "Maand", "Dag", "startUur",
                        "startMinuut", "startSeconde", "eindUur", "eindMinuut", "eindSeconde", "Ipadres" }, where,
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (c.moveToFirst()) {
			p = new Pauzeregistratie();
			p.setId((int) c.getLong(0));
			p.setTijdRegId((int) c.getLong(1));
			p.setGebruikerId((int) c.getLong(2));
			p.setJaar((int) c.getLong(3));
			p.setMaand((int) c.getLong(4));
			p.setDag((int) c.getLong(5));
			p.setStartUur((int) c.getLong(6));
			p.setStartMinuut((int) c.getLong(7));
			p.setStartSeconde((int) c.getLong(8));
			p.setEindUur((int) c.getLong(9));
			p.setEindMinuut((int) c.getLong(10));
			p.setEindSeconde((int) c.getLong(11));
			p.setIpadres((int) c.getLong(12));
		}
		if (!c.isClosed())
			c.close();
		return p;
	}
	
	@Override
	public List<Pauzeregistratie> getAll(long gebruikerId) {
		List<Pauzeregistratie> list = new ArrayList<Pauzeregistratie>();
		String where = "GebruikerId = ?";
		Cursor c = db.query("Pauzeregistratie", new String[] { "ID", "tijdRegId", "GebruikerId", "Jaar", "Maand", "Dag", "startUur",
                "startMinuut", "startSeconde", "eindUur", "eindMinuut", "eindSeconde", "Ipadres" }, where,
                new String[]{String.valueOf(gebruikerId)}, null, null, null, null);
		// moveToNext starts before the first row, so an empty cursor skips the loop.
		while (c.moveToNext()) {
			Pauzeregistratie p = new Pauzeregistratie();
			p = new Pauzeregistratie();
			p.setId((int) c.getLong(0));
			p.setTijdRegId((int) c.getLong(1));
			p.setGebruikerId((int) c.getLong(2));
			p.setJaar((int) c.getLong(3));
			p.setMaand((int) c.getLong(4));
			p.setDag((int) c.getLong(5));
			p.setStartUur((int) c.getLong(6));
			p.setStartMinuut((int) c.getLong(7));
			p.setStartSeconde((int) c.getLong(8));
			p.setEindUur((int) c.getLong(9));
			p.setEindMinuut((int) c.getLong(10));
			p.setEindSeconde((int) c.getLong(11));
			p.setIpadres((int) c.getLong(12));
			list.add(p);
		}
		if (!c.isClosed())
			c.close();
		return list;
	}

	@Override
	public List<Pauzeregistratie> getAll() {
		List<Pauzeregistratie> list = new ArrayList<Pauzeregistratie>();
			Cursor c = db.query("Pauzeregistratie", new String[] { "ID", "tijdRegId", "GebruikerId", "Jaar", "Maand", "Dag", "startUur",
                            "startMinuut", "startSeconde", "eindUur", "eindMinuut", "eindSeconde", "Ipadres" }, null, null,
					null, null, null, null);
			// An empty table leaves moveToFirst false and the list empty.
			if (c.moveToFirst()) {
			Pauzeregistratie p = new Pauzeregistratie();
			p.setId((int) c.getLong(0));
			p.setTijdRegId((int) c.getLong(1));
			p.setGebruikerId((int) c.getLong(2));
			p.setJaar((int) c.getLong(3));
			p.setMaand((int) c.getLong(4));
			p.setDag((int) c.getLong(5));
			p.setStartUur((int) c.getLong(6));
			p.setStartMinuut((int) c.getLong(7));
			p.setStartSeconde((int) c.getLong(8));
			p.setEindUur((int) c.getLong(9));
			p.setEindMinuut((int) c.getLong(10));
			p.setEindSeconde((int) c.getLong(11));
			p.setIpadres((int) c.getLong(12));
			list.add(p);
			// Continues from the row already mapped above, so the first row is not added twice.
			while (c.moveToNext()) {
				Pauzeregistratie volgendePauze = new Pauzeregistratie();
				volgendePauze.setId((int) c.getLong(0));
				volgendePauze.setTijdRegId((int) c.getLong(1));
				volgendePauze.setGebruikerId((int) c.getLong(2));
				volgendePauze.setJaar((int) c.getLong(3));
				volgendePauze.setMaand((int) c.getLong(4));
				volgendePauze.setDag((int) c.getLong(5));
				volgendePauze.setStartUur((int) c.getLong(6));
				volgendePauze.setStartMinuut((int) c.getLong(7));
				volgendePauze.setStartSeconde((int) c.getLong(8));
				volgendePauze.setEindUur((int) c.getLong(9));
				volgendePauze.setEindMinuut((int) c.getLong(10));
				volgendePauze.setEindSeconde((int) c.getLong(11));
				volgendePauze.setIpadres((int) c.getLong(12));
				list.add(volgendePauze);
			}
		}
			// The cursor is closed here so it is not left open once the list is returned.
			if (!c.isClosed())
			c.close();
		return list;
	}
	
	@Override
	public void get(Pauzeregistratie p) {
		
	}
	
	@Override
	public List<Pauzeregistratie> getAll(Pauzeregistratie p) {
		return null;
	}


}
