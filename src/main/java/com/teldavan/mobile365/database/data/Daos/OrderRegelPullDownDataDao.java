/*
 * Persists OrderRegelPullDownData values in the orderpulldowndata table, where each row pairs an
 * order_regel_informatie_id with one waarde string. save adds one value through a statement
 * compiled at construction. getAll(long) returns every value for one id, and delete() clears the
 * table. The remaining operations return without touching the database.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.OrderRegelPullDownData;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class OrderRegelPullDownDataDao implements Dao<OrderRegelPullDownData>{

    private SQLiteDatabase db;

    /**
     * Two placeholders: 1 is order_regel_informatie_id and 2 is the waarde text.
     */
    private static final String INSERT = "INSERT INTO orderpulldowndata ("
            +"order_regel_informatie_id, "
            +"waarde) VALUES(?, ?)";


    private SQLiteStatement insertStatement;

    public OrderRegelPullDownDataDao(SQLiteDatabase db){
        this.db = db;
        this.insertStatement = db.compileStatement(INSERT);
    }

    @Override
    public void get(OrderRegelPullDownData entity) {

    }

    @Override
    public OrderRegelPullDownData get(long id) {
        return null;
    }

    @Override
    public List<OrderRegelPullDownData> getAll(long order_regel_informatie_id) {
        ArrayList result = new ArrayList();

        OrderRegelPullDownData oData;

        // Filters on one id; the returned list keeps duplicate values.
        Cursor c = db.query("orderpulldowndata",
                new String[]{"order_regel_informatie_id", "waarde"},
                "order_regel_informatie_id = ?",
                new String[]{String.valueOf(order_regel_informatie_id)},
                null,
                null,
                null,
                null);

        // An id with no values skips the loop and returns an empty list rather than null.
        if(c.moveToFirst()){
            do {
                oData = new OrderRegelPullDownData();
                oData.setOrderRegelInformatieId((int)c.getLong(0));
                oData.setWaarde(c.getString(1));

                result.add(oData);

            } while(c.moveToNext());
        }

        if(!c.isClosed()){
            c.close();
        }

        return result;
    }

    @Override
    public List<OrderRegelPullDownData> getAll(OrderRegelPullDownData entity) {
        return null;
    }

    @Override
    public List<OrderRegelPullDownData> getAll() {
        return null;
    }

    @Override
    public long save(OrderRegelPullDownData entity) {
        // Clears the shared statement's earlier bindings. waarde must be non-null for bindString.
        insertStatement.clearBindings();
        insertStatement.bindLong(1, entity.getOrderRegelInformatieId());
        insertStatement.bindString(2, entity.getWaarde());

        return insertStatement.executeInsert();
    }

    @Override
    public int update(OrderRegelPullDownData entity) {
        return 0;
    }

    @Override
    public void delete(OrderRegelPullDownData entity) {

    }

    @Override
    public void delete() {
        // A null where clause matches every row, so values for every id are removed.
        int rowsDeleted = db.delete("orderpulldowndata", null, null);

        if(rowsDeleted > 0){
            Log.v("LogistikAndroid", "Sucessfully deleted " + rowsDeleted + " Columns from table orderpulldowndata");
        }
    }
}
