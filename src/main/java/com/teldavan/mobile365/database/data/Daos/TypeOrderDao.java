/*
 * Stores plain strings in the typeorder table and reads them back as a distinct list. save reuses
 * one INSERT statement that the constructor compiles. The no-argument delete empties the whole
 * table.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class TypeOrderDao implements Dao<String> {

    private static final String INSERT = "INSERT INTO typeorder ( type_order) VALUES (?)";

    private SQLiteDatabase db;
    private SQLiteStatement insertStatement;

    /**
     * The INSERT is compiled against this database once, and every later save reuses that
     * statement, so its bindings are shared state across calls.
     */
    public TypeOrderDao(SQLiteDatabase db){
        this.db = db;
        insertStatement = db.compileStatement(INSERT);
    }


    @Override
    public long save(String string) {
        // Clearing the bindings first keeps nothing from the previous save; executeInsert returns
        // the new row id, or -1 if the insert fails.
        insertStatement.clearBindings();
        insertStatement.bindString(1, string);
        return insertStatement.executeInsert();
    }

    @Override
    public void get(String string) {

    }

    @Override
    public String get(long id) {
        return null;
    }

    @Override
    public List<String> getAll() {
        List<String> list = new ArrayList<>();
        // The first argument true makes the query DISTINCT, so saving "A", "A" and "B" yields a
        // two-element list; no ORDER BY is given, so no particular order is requested.
        Cursor cursor = this.db.query(true, "typeorder", new String[] {
                        "type_order"  },
                null, null, null, null, null,null,null);
        while (cursor.moveToNext()){
            String s;
            s = cursor.getString(0);
            list.add(s);

        }
        // The cursor is released only after every row has been copied into the list.
        cursor.close();
        return list;
    }

    @Override
    public List<String> getAll(long id) {
        return null;
    }

    @Override
    public List<String> getAll(String matchItem) {
        return null;
    }

    @Override
    public void delete(String string) {

    }

    @Override
    public void delete() {
        db.delete("typeorder",null,null);

    }

    @Override
    public int update(String string) {
        return 0;
    }
}
