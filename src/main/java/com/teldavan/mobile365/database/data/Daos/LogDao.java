/*
 * Writes entries to the log table: save binds type, description and timestamp into a statement
 * compiled once in the constructor and returns the new rowid. The remaining Dao operations read
 * and change nothing. Log here is the application's data class, not android.util.Log.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.teldavan.mobile365.data.Log;
import com.teldavan.mobile365.database.data.Dao;

import java.util.List;

public class LogDao implements Dao<Log>{

    private SQLiteDatabase db;
    private SQLiteStatement insertStatement;
    private static final String INSERT = "INSERT INTO log (" +
            "type, " +
            "description, " +
            "timestamp" +
            ") VALUES (?, ?, ?)";

    public LogDao(SQLiteDatabase db){
        this.db = db;
        insertStatement = db.compileStatement(INSERT);
    }

    @Override
    public long save(Log object) {
        insertStatement.clearBindings();
        insertStatement.bindString(1, object.getType());
        insertStatement.bindString(2, object.getDescription());
        // The stored timestamp is whatever getTimestampNow returns when save runs. Like the other
        // two values, it must be non-null for bindString.
        insertStatement.bindString(3, object.getTimestampNow());

        return insertStatement.executeInsert();
    }

    @Override
    public int update(Log object) {
        return 0;
    }

    @Override
    public void delete(Log object) {

    }

    @Override
    public void delete() {

    }

    @Override
    public List<Log> getAll() {
        return null;
    }

    @Override
    public List<Log> getAll(long id){
        return null;
    }

    @Override
    public List<Log> getAll(Log object) {
        return null;
    }

    @Override
    public Log get(long id) {
        return null;
    }

    @Override
    public void get(Log object) {

    }

}
