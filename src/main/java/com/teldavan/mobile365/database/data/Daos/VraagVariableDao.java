/*
 * Stores name/value pairs per order in the VraagVariable table and returns or deletes them per
 * order id. save binds order_id, variabel and waarde into a reused compiled INSERT. getAll(long)
 * reads the pairs for one order. delete(VraagVariable) drops all pairs for the argument's order
 * id, while delete() empties the table.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.teldavan.mobile365.data.VraagVariable;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class VraagVariableDao implements Dao<VraagVariable> {

    private static final String INSERT = "INSERT INTO VraagVariable (order_id, variabel, waarde) VALUES (?, ?, ?)";

    private SQLiteDatabase db;
    private SQLiteStatement insertStatement;


    public VraagVariableDao(SQLiteDatabase db){
        this.db = db;
        insertStatement = db.compileStatement(INSERT);
    }

    @Override
    public long save(VraagVariable vraagVariable) {
        insertStatement.clearBindings();
        insertStatement.bindLong(1, vraagVariable.getOrder_id() );
        // Both getVariabel and getWaarde must be non-null, because bindString rejects null.
        insertStatement.bindString(2, vraagVariable.getVariabel() );
        insertStatement.bindString(3, vraagVariable.getWaarde() );

        return insertStatement.executeInsert();
    }

    @Override
    public void get(VraagVariable vraagVariable) {

    }

    @Override
    public VraagVariable get(long id) {
        return null;
    }

    @Override
    public List<VraagVariable> getAll() {
        return null;
    }

    @Override
    public List<VraagVariable> getAll(long id) {
        List<VraagVariable> list = new ArrayList<>();
        VraagVariable vraagVariable;

        // _id is selected but never copied into the objects. The order id comes from the argument,
        // so getAll(3) returns one object per stored pair, each with order id 3.
        Cursor cursor = this.db.query(true, "VraagVariable", new String[] {
                        "variabel", "waarde", "_id"  },
                "order_id = ?",new String[] { String.valueOf(id)},
                null, null, null, null, null);
        while (cursor.moveToNext()){
            vraagVariable = new VraagVariable();
            vraagVariable.setOrder_id((int) id);
            vraagVariable.setVariabel((String) cursor.getString(0));
            vraagVariable.setWaarde((String) cursor.getString(1));
            list.add(vraagVariable);
        }
        // An order with no pairs yields an empty list, not null.
        cursor.close();

        return list;
    }

    @Override
    public List<VraagVariable> getAll(VraagVariable matchItem) {
        return null;
    }

    @Override
    public void delete(VraagVariable vraagVariable) {
        // Only the argument's order id is used, so every pair of that order is deleted at once.
        db.delete("VraagVariable","order_id = ?",
                new String[] { String.valueOf(vraagVariable.getOrder_id())});
    }

    @Override
    public void delete() {
        db.delete("VraagVariable",null,null);
    }

    @Override
    public int update(VraagVariable vraagVariable) {
        return 0;
    }
}
