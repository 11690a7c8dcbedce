/*
 * Records an access flag together with a since value in the database_acces table, storing the flag
 * as 1 or 0. save appends a row through a statement compiled once in the constructor, and update
 * rewrites a row by _id. delete() removes every row whose flag is 0. getAll reads back a single
 * row, chosen by ordering on since.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.BackgroundTable;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class BackgroundDao implements Dao<BackgroundTable> {

    private static final String INSERT = "INSERT INTO database_acces (access, since) VALUES (?, ?)";
    private SQLiteDatabase db;
    private SQLiteStatement insertStatement;

    public BackgroundDao(SQLiteDatabase db) {
        this.db = db;
        this.insertStatement = db.compileStatement(INSERT);
    }

    @Override
    public long save(BackgroundTable object) {
        insertStatement.clearBindings();

        // true becomes 1 and false becomes 0. getAll reads only 1 back as true, and delete()
        // removes the rows holding 0.
        int acces = (object.isAcces()) ? 1 : 0;
        insertStatement.bindLong(1, acces);
        // since must be non-null, because bindString throws IllegalArgumentException on null.
        insertStatement.bindString(2, object.getSince());

        return insertStatement.executeInsert();

    }

    @Override
    public int update(BackgroundTable object) {

        ContentValues updateValues = new ContentValues();

        updateValues.put("access", (object.isAcces())? 1 : 0);
        updateValues.put("since", object.getSince());

        String where = "_id = ?";

        // Returns the count of rows updated, which is 0 if no row has this _id.
        return this.db.update("database_acces", updateValues, where, new String[]{ String.valueOf(object.getId()) } );

    }

    @Override
    public void delete(BackgroundTable object) {

    }

    @Override
    public void delete() {

        // Only rows whose access is 0 are removed, so rows with access 1 stay.
        this.db.delete("database_acces",  "access = ?", new String[]{"0"});

    }

    @Override
    public BackgroundTable get(long id) {
        return null;
    }

    @Override
    public void get(BackgroundTable object) {

    }

    @Override
    public List<BackgroundTable> getAll() {

        // Created before the query and added only if a row exists, so the returned list holds
        // either one element or none.
        BackgroundTable backgroundTable = new BackgroundTable();
        List<BackgroundTable> backgroundTables = new ArrayList<>();

        // The clause " 1 = 1" selects every row, and sorting by since DESC decides which single
        // row ends up in the result.
        Cursor cursor = this.db.query("database_acces",
                new String[] { "_id", "access", "since" },
                " 1 = 1", null, null, null, "since DESC", null);

        Log.d("getall", cursor.toString() + " with row count: " + cursor.getCount());

        // Only the most recent entry is returned
        if (cursor.moveToFirst()) {

            backgroundTable.setId((int) cursor.getLong(0));
            boolean background = ((int) cursor.getLong(1) == 1) ? true : false;
            backgroundTable.setAcces(background);
            backgroundTable.setSince(cursor.getString(2));
            backgroundTables.add(backgroundTable);

        }

        cursor.close();

        return backgroundTables;
    }

    @Override
    public List<BackgroundTable> getAll(long id) {
        return null;
    }

    @Override
    public List<BackgroundTable> getAll(BackgroundTable backgroundTable) {
        return null;
    }
}
