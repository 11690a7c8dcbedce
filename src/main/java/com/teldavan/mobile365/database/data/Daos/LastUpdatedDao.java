/*
 * Records a timestamp string and a last_service string per table_id in the lastupdated table. save
 * inserts through a statement compiled once in the constructor. update, delete(Lastupdated) and
 * get(long) all select rows by table_id, not by the _id column, which get(long) reads back as the
 * object's id.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.Lastupdated;
import com.teldavan.mobile365.database.data.Dao;

import java.util.List;

public class LastUpdatedDao implements Dao<Lastupdated> {

    private SQLiteDatabase db;
    private SQLiteStatement insertStatement;
    private static final String INSERT = "INSERT INTO lastupdated (" +
            "werknemer_id, " +
            "table_id, " +
            "lastupdated_timestamp, " +
            "last_service" +
            ") VALUES (?, ?, ?, ?)";

    public LastUpdatedDao(SQLiteDatabase db){
        this.db = db;
        insertStatement = db.compileStatement(INSERT);
    }

    @Override
    public long save(Lastupdated object) {
        insertStatement.clearBindings();
        // werknemer_id is written as 1 on every insert, whatever the object holds.
        Integer integer = 1;
        insertStatement.bindLong(1, integer);
        insertStatement.bindLong(2, object.getTable_id());
        // Both string values must be non-null, because bindString rejects null and the Log call
        // below also uses last_service.
        insertStatement.bindString(3, object.getLastupdated_Timestamp());
        insertStatement.bindString(4, object.getLast_service());
        Log.v("lastTimeCalledService Insert: ", object.getLast_service());

        return insertStatement.executeInsert();
    }

    @Override
    public int update(Lastupdated object) {
        ContentValues contentValues = new ContentValues();
        // Only the timestamp changes; last_service stays as stored, and every row with this
        // table_id gets the new value.
        contentValues.put("lastupdated_timestamp", object.getLastupdated_Timestamp());

        return db.update("lastupdated", contentValues, "table_id = ?", new String[] { String.valueOf(object.getTable_id()) });
    }

    @Override
    public void delete(Lastupdated object) {
        if(object.getTable_id()>0) {
            db.delete("lastupdated", "table_id = ?", new String[]{String.valueOf(object.getTable_id())});
        }
    }

    @Override
    public void delete() {
        // Passing "1" as the where clause deletes all rows while still letting
        // SQLiteDatabase.delete return the count.
        int rowsDeleted = db.delete("lastupdated", "1", null);

        if (rowsDeleted > 0)
            Log.v("LogistikAndroid","Successfully Deleted " + rowsDeleted + " Columns from Table lastupdated");
    }

    @Override
    public List<Lastupdated> getAll() {
        return null;
    }

    @Override
    public List<Lastupdated> getAll(long id){
        return null;
    }

    @Override
    public List<Lastupdated> getAll(Lastupdated object) {
        return null;
    }

    @Override
    public Lastupdated get(long id) {
        Lastupdated lastupdated = null;
        // The id argument is matched against table_id, so get(5) returns the first row whose
        // table_id is 5, or null when none exists.
        Cursor cursor = db.query("lastupdated", new String[] { "_id","table_id", "lastupdated_timestamp", "last_service" }, "table_id = ?",
                new String[]{ String.valueOf(id) }, null, null, null, "1");
        if (cursor.moveToFirst()) {
            lastupdated = new Lastupdated();
            lastupdated.setId((int) cursor.getLong(0));
            lastupdated.setTable_Id((int) cursor.getLong(1));
            lastupdated.setLastupdated_Timestamp(cursor.getString(2));
            lastupdated.setDataLast_service(cursor.getString(3));
            Log.v("getLastInsert:", cursor.getString(3));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }

        return lastupdated;
    }

    @Override
    public void get(Lastupdated object) {
        get(object.getId().intValue());
    }
}
