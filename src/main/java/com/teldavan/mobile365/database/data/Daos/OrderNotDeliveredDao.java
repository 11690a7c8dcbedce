/*
 * Keeps the ordernotdelivered table in step with OrderNotDeliveredInfo objects, each identified by
 * order_not_delivered_id and carrying a name and description. The caller's SQLiteDatabase is held
 * for the object's life, and an insert statement is compiled from it at construction. Single reads
 * look up one row by that id. Both list reads return the whole table, and delete() empties it.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.OrderNotDeliveredInfo;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class OrderNotDeliveredDao implements Dao<OrderNotDeliveredInfo> {

    private SQLiteDatabase db;

    /**
     * The caller supplies the row's own id as order_not_delivered_id; placeholders 1 to 3 follow
     * this column order.
     */
    private static final String INSERT = "INSERT INTO ordernotdelivered"
            +" (order_not_delivered_id, "
            +"order_not_delivered_naam, "
            +"order_not_delivered_desc)" +
            " VALUES (?, ?, ?)";

    private SQLiteStatement insertStatement;

    public OrderNotDeliveredDao(SQLiteDatabase db){
        this.db = db;
        this.insertStatement = db.compileStatement(INSERT);
    }

    @Override
    public void get(OrderNotDeliveredInfo entity) {

    }

    @Override
    public OrderNotDeliveredInfo get(long id) {

        String idParam = String.valueOf(id);

        // Limit "1" stops at the first match; with no match, result stays null and null is
        // returned.
        Cursor c = db.query("ordernotdelivered",
                new String[]{"order_not_delivered_id", "order_not_delivered_naam", "order_not_delivered_desc"},
                "order_not_delivered_id = ?",
                new String[]{idParam},
                null,
                null,
                null,
                "1");

        OrderNotDeliveredInfo result = null;

        if(c.moveToFirst()){

            result = new OrderNotDeliveredInfo();

            // The cast keeps only the low 32 bits of the stored id.
            result.setID((int)c.getLong(0));
            result.setNaam(c.getString(1));
            result.setDescription(c.getString(2));
        }

        if(!c.isClosed()){
            c.close();
        }
        return result;
    }

    @Override
    public List<OrderNotDeliveredInfo> getAll(long id) {
        return null;
    }

    @Override
    public List<OrderNotDeliveredInfo> getAll(OrderNotDeliveredInfo entity) {

        // The entity argument is not used, so this returns every row, exactly like getAll().
        ArrayList result = new ArrayList();
        OrderNotDeliveredInfo currEntity;

        Cursor c = db.query("ordernotdelivered",
                new String[]{"order_not_delivered_id", "order_not_delivered_naam", "order_not_delivered_desc"},
                null,
                null,
                null,
                null,
                null,
                null);

        // moveToFirst is false on an empty table, which skips the do-while and yields an empty
        // list rather than null.
        if(c.moveToFirst()){

            do {

                currEntity = new OrderNotDeliveredInfo();

                currEntity.setID((int)c.getLong(0));
                currEntity.setNaam(c.getString(1));
                currEntity.setDescription(c.getString(2));

                result.add(currEntity);

            } while (c.moveToNext());
        }

        if(!c.isClosed()){
            c.close();
        }

        return result;
    }

    @Override
    public List<OrderNotDeliveredInfo> getAll() {

        ArrayList result = new ArrayList();
        OrderNotDeliveredInfo currEntity;

        Cursor c = db.query("ordernotdelivered",
                new String[]{"order_not_delivered_id", "order_not_delivered_naam", "order_not_delivered_desc"},
                null,
                null,
                null,
                null,
                null,
                null);

        if(c.moveToFirst()){

            do {

                currEntity = new OrderNotDeliveredInfo();

                currEntity.setID((int)c.getLong(0));
                currEntity.setNaam(c.getString(1));
                currEntity.setDescription(c.getString(2));

                result.add(currEntity);

            } while (c.moveToNext());
        }

        if(!c.isClosed()){
            c.close();
        }

        return result;
    }

    @Override
    public long save(OrderNotDeliveredInfo entity) {
        insertStatement.clearBindings();
        // getID() returns a boxed Integer, so a null id throws here; the name and description must
        // also be non-null for bindString.
        insertStatement.bindLong(1, entity.getID().intValue());
        insertStatement.bindString(2, entity.getNaam());
        insertStatement.bindString(3, entity.getDescription());

        return insertStatement.executeInsert();
    }

    @Override
    public int update(OrderNotDeliveredInfo entity) {

        ContentValues values = new ContentValues();
        // The id is written back unchanged because the where clause matches on it. The result is
        // the number of rows changed, 0 when the id is unknown.
        values.put("order_not_delivered_id", entity.getID());
        values.put("order_not_delivered_naam", entity.getNaam());
        values.put("order_not_delivered_desc", entity.getDescription());

        return db.update("ordernotdelivered", values, "order_not_delivered_id = ?", new String[]{String.valueOf(entity.getID())});
    }

    @Override
    public void delete(OrderNotDeliveredInfo entity) {
        // Ids of zero or below are ignored, and a null id throws on intValue.
        if(entity.getID().intValue()>0) {
            db.delete("ordernotdelivered", "order_not_delivered_id = ?", new String[]{String.valueOf(entity.getID())});
        }
    }

    @Override
    public void delete() {
        // The where clause "1" is true for every row, so the whole table is cleared and the
        // removed-row count is available for the log.
        int rowsDeleted = db.delete("ordernotdelivered", "1", null);

        if(rowsDeleted > 0){
            Log.v("LogistikAndroid", "Successfully Deleted " + rowsDeleted + " Columns from Table ordernotdelivered");
        }
    }
}
