/*
 * Maps OrderMetaData objects to and from rows of the orders_meta_data table, using the
 * SQLiteDatabase passed in at construction. Inserts go through one statement that is compiled once
 * and rebound on each save. Reads and updates use the database's query and update helpers. Rows
 * are grouped by their orderid column, which both the list read and the delete key on. The boolean
 * editable flag is stored as 1 or 0.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.OrderMetaData;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class OrderMetaDataDao implements Dao<OrderMetaData>{

    private SQLiteDatabase db;

    /**
     * Six placeholders, filled by save in this column order, so bind index 1 is veldnaam and 6 is
     * serverid.
     */
    private static final String INSERT = "INSERT INTO orders_meta_data " +
            "(veldnaam, datasoort, data, orderid, app_aanpasbaar, serverid) VALUES (?, ?, ?, ?, ?, ?)";


    /**
     * Compiled once in the constructor and shared by every save call on this instance; compiling
     * fails if the table does not exist.
     */
    private SQLiteStatement insertStatement;

    public OrderMetaDataDao(SQLiteDatabase db){
        this.db = db;
        this.insertStatement= db.compileStatement(INSERT);
    }

    @Override
    public void get(OrderMetaData entity) {
    }

    @Override
    public OrderMetaData get(long id) {
        return null;
    }

    @Override
    public List<OrderMetaData> getAll(long hoofdOrderId) {

        List<OrderMetaData> resultList = new ArrayList<>();
        OrderMetaData resultData;

        // Selects every row of one order. orderid itself is not projected, so indices 0 to 5
        // follow this array and the order id is filled from the argument instead.
        Cursor c = db.query("orders_meta_data", new String[]{"id", "veldnaam", "datasoort", "data", "app_aanpasbaar", "serverid"}, "orderid = ?", new String[]{String.valueOf(hoofdOrderId)}, null, null, null, null);

        while(c.moveToNext()){
            resultData = new OrderMetaData();
            resultData.setId((int)c.getLong(0));
            resultData.setVeldnaam(c.getString(1));
            resultData.setDatasoort(c.getString(2));
            resultData.setData(c.getString((3)));
            long aanpasbaar = c.getLong(4);
            // Only a stored 1 counts as editable; 0 or any other value becomes false.
            if(aanpasbaar == 1){
                resultData.setAppAanpasbaar(true);
            } else {
                resultData.setAppAanpasbaar(false);
            }
            resultData.setServerId((int)c.getLong(5));
            resultData.setOrderId((int)hoofdOrderId);

            resultList.add(resultData);
        }
        c.close();
        return resultList;
    }

    @Override
    public List<OrderMetaData> getAll(OrderMetaData entity) {
        return null;
    }

    @Override
    public List<OrderMetaData> getAll() {
        return null;
    }

    @Override
    public long save(OrderMetaData entity) {
        // Resets the parameters left from the previous save before rebinding; bindString rejects
        // null, so veldnaam, datasoort and data must be non-null.
        insertStatement.clearBindings();
        insertStatement.bindString(1, entity.getVeldnaam());
        insertStatement.bindString(2, entity.getDatasoort());
        insertStatement.bindString(3, entity.getData());
        insertStatement.bindLong(4, entity.getOrderId());
        long aanpasbaar;

        if(entity.isAppAanpasbaar()){
            aanpasbaar = 1;
        } else {
            aanpasbaar = 0;
        }
        insertStatement.bindLong(5, aanpasbaar);
        insertStatement.bindLong(6, entity.getServerId());

        // Returns the new row id, or -1 when the insert fails.
        return insertStatement.executeInsert();

    }

    @Override
    public int update(OrderMetaData entity) {

        ContentValues values = new ContentValues();
        // Only the data column is rewritten; the row is matched by its local id and the number of
        // changed rows is returned.
        values.put("data", entity.getData());

        return  db.update("orders_meta_data", values, "id = ?", new String[]{String.valueOf(entity.getId())});
    }

    @Override
    public void delete(OrderMetaData entity) {
        // Removes every meta-data row of the entity's order, not only this one; an order id of
        // zero or below leaves the table untouched.
        if(entity.getOrderId()>0) {
            int deleted = db.delete("orders_meta_data", "orderid = ?", new String[]{String.valueOf(entity.getOrderId())});
            Log.d("ÖrderMetaDataTable", "rows deleted: " + String.valueOf(deleted) +" van order: "+entity.getOrderId());
        }

    }

    @Override
    public void delete() {

    }


}
