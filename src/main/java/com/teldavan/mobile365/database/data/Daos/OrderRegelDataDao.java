/*
 * Stores and loads order lines (OrderRegelData) in the order_regeldata table through a
 * caller-supplied SQLiteDatabase. Saving binds 21 values into a statement compiled once in the
 * constructor. Reading runs a distinct query over the fixed PROJECTION and copies each column into
 * the entity by position. Lines belong to an order through order_id and are addressed individually
 * by the local _id key, which update and delete(entity) use. Reads and saves log line contents at
 * verbose level as they go.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.OrderRegelData;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class OrderRegelDataDao implements Dao<OrderRegelData> {
    private SQLiteDatabase db;

    /**
     * 21 columns and 21 placeholders; _id is not listed, so the insert never sets it.
     */
    private static final String INSERT =  "INSERT INTO order_regeldata" +
            " (order_id, "
            +"regel_nummer, "
            +"aantal, "
            +"prijs, "
            +"omschrijving, "
            +"extra_1, "
            +"extra_2, "
            +"extra_3, "
            +"extra_4, "
            +"extra_5, "
            +"extra_6, "
            +"extra_7, "
            +"extra_8, "
            +"extra_9, "
            +"extra_10, "
            +"extra_11, "
            +"scherm_id, "
            +"volg_nr, "
            +"row_nr, "
            +"linked_data, "
            +"to_upload)"

            +" VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Index order matters because every read copies columns by position. With _id at index 0,
     * cursor index n and insert bind index n name the same column: for example, 17 is scherm_id in
     * both and 21 is to_upload.
     */
    private static final String[] PROJECTION = new String[]{"_id", "order_id", "regel_nummer", "aantal", "prijs",
            "omschrijving", "extra_1", "extra_2", "extra_3", "extra_4", "extra_5", "extra_6", "extra_7", "extra_8",
            "extra_9", "extra_10", "extra_11", "scherm_id", "volg_nr", "row_nr", "linked_data", "to_upload"};

    /**
     * Compiled in the constructor and reused by every save, so all calls on one instance share its
     * bindings.
     */
    private SQLiteStatement insertStatement;

    public OrderRegelDataDao(SQLiteDatabase db){
        this.db = db;
        this.insertStatement = db.compileStatement(INSERT);
    }

    @Override
    public void get(OrderRegelData entity) {

    }

    @Override
    public OrderRegelData get(long id) {
        // Created before the query, so an id with no row yields an object with default field
        // values instead of null.
        OrderRegelData regelData = new OrderRegelData();

        // Distinct query with the id placed directly in the selection; only the first row, if any,
        // is copied.
        Cursor cursor = db.query(true, "order_regeldata", PROJECTION, "_id = " + id, null, null, null, null, null, null);

        if(cursor.moveToNext()){
            regelData.setId((int)cursor.getLong(0));
            regelData.setOrder_id((int)cursor.getLong(1));
            regelData.setRegel_nummer((int)cursor.getLong(2));
            // aantal is kept as text, while prijs is read as a whole number cast to int.
            regelData.setAantallen(cursor.getString(3));
            regelData.setPrijs((int)cursor.getLong(4));
            regelData.setOmschrijving(cursor.getString(5));
            regelData.setExtra_1(cursor.getString(6));
            regelData.setExtra_2(cursor.getString(7));
            regelData.setExtra_3(cursor.getString(8));
            regelData.setExtra_4(cursor.getString(9));
            regelData.setExtra_5(cursor.getString(10));
            regelData.setExtra_6(cursor.getString(11));
            regelData.setExtra_7(cursor.getString(12));
            regelData.setExtra_8(cursor.getString(13));
            regelData.setExtra_9(cursor.getString(14));
            regelData.setExtra_10(cursor.getString(15));
            regelData.setExtra_11(cursor.getString(16));
            regelData.setScherm_id((int)cursor.getLong(17));
            regelData.setVolg_nr((int)cursor.getLong(18));
            regelData.setRow_nr((int)cursor.getLong(19));
            regelData.setLinked_data((int)cursor.getLong(20));
            regelData.setTo_upload((int)cursor.getLong(21));
        }

        cursor.close();

        return regelData;
    }


    @Override
    public List<OrderRegelData> getAll(long order_id) {
       List<OrderRegelData> regelData = new ArrayList<>();

        // Uses the same projection and column mapping as get(long), filtered to one order; an
        // order with no lines gives an empty list.
        Cursor cursor = db.query(true, "order_regeldata", PROJECTION, "order_id = " + order_id, null, null, null, null, null, null);

        // On a fresh cursor, moveToNext lands on the first row, so the loop visits each result
        // once and none when the result is empty.
        while (cursor.moveToNext()){
            OrderRegelData currData = new OrderRegelData();

            currData.setId((int)cursor.getLong(0));
            currData.setOrder_id((int)cursor.getLong(1));
            currData.setRegel_nummer((int)cursor.getLong(2));
            currData.setAantallen(cursor.getString(3));
            currData.setPrijs((int)cursor.getLong(4));
            currData.setOmschrijving(cursor.getString(5));
            currData.setExtra_1(cursor.getString(6));
            currData.setExtra_2(cursor.getString(7));
            currData.setExtra_3(cursor.getString(8));
            currData.setExtra_4(cursor.getString(9));
            currData.setExtra_5(cursor.getString(10));
            currData.setExtra_6(cursor.getString(11));
            currData.setExtra_7(cursor.getString(12));
            currData.setExtra_8(cursor.getString(13));
            currData.setExtra_9(cursor.getString(14));
            currData.setExtra_10(cursor.getString(15));
            currData.setExtra_11(cursor.getString(16));
            currData.setScherm_id((int)cursor.getLong(17));
            currData.setVolg_nr((int)cursor.getLong(18));
            currData.setRow_nr((int)cursor.getLong(19));
            currData.setLinked_data((int)cursor.getLong(20));
            currData.setTo_upload((int)cursor.getLong(21));

            regelData.add(currData);

            OrderRegelData regel1 = new OrderRegelData();

            // The log tag carries the order and line number, and the message holds price,
            // quantity, description and the first four extra fields.
            Log.v("data order: "+currData.getOrder_id()+" RegelNummer: "+currData.getRegel_nummer(), "prijs: " + currData.getPrijs() + " aantallen: " + currData.getAantallen()+" omschrijving: "+currData.getOmschrijving()+" extra_1: "+currData.getExtra_1()
                    +" Extra_2: "+currData.getExtra_2()+" Extra_3: "+currData.getExtra_3()+" Extra_4: "+currData.getExtra_4());
        }

        if(!cursor.isClosed()) {
            cursor.close();
        }

        Log.v("RETRIEVED:",  ""+ cursor.getCount());


        return regelData;
    }

    @Override
    public List<OrderRegelData> getAll(OrderRegelData entity) {
        List<OrderRegelData> regelData = new ArrayList<>();

        // There is no selection, so the entity argument is ignored and the lines of every order
        // are returned.
        Cursor cursor = db.query(true, "order_regeldata", PROJECTION, null, null, null, null, null, null, null);



        while(cursor.moveToNext()){

            OrderRegelData currRegelData = new OrderRegelData();

            currRegelData.setId((int)cursor.getLong(0));
            currRegelData.setOrder_id((int)cursor.getLong(1));
            currRegelData.setRegel_nummer((int)cursor.getLong(2));
            currRegelData.setAantallen(cursor.getString(3));
            currRegelData.setPrijs((int)cursor.getLong(4));
            currRegelData.setOmschrijving(cursor.getString(5));
            currRegelData.setExtra_1(cursor.getString(6));
            currRegelData.setExtra_2(cursor.getString(7));
            currRegelData.setExtra_3(cursor.getString(8));
            currRegelData.setExtra_4(cursor.getString(9));
            currRegelData.setExtra_5(cursor.getString(10));
            currRegelData.setExtra_6(cursor.getString(11));
            currRegelData.setExtra_7(cursor.getString(12));
            currRegelData.setExtra_8(cursor.getString(13));
            currRegelData.setExtra_9(cursor.getString(14));
            currRegelData.setExtra_10(cursor.getString(15));
            currRegelData.setExtra_11(cursor.getString(16));
            currRegelData.setScherm_id((int)cursor.getLong(17));
            currRegelData.setVolg_nr((int)cursor.getLong(18));
            currRegelData.setRow_nr((int)cursor.getLong(19));
            currRegelData.setLinked_data((int)cursor.getLong(20));
            currRegelData.setTo_upload((int)cursor.getLong(21));

            regelData.add(currRegelData);

            OrderRegelData regel1 = new OrderRegelData();

            Log.v("data order: "+currRegelData.getOrder_id()+" RegelNummer: "+currRegelData.getRegel_nummer(), "prijs: " + currRegelData.getPrijs() + " aantallen: " + currRegelData.getAantallen()+" omschrijving: "+currRegelData.getOmschrijving()+" extra_1: "+currRegelData.getExtra_1()
            +" Extra_2: "+currRegelData.getExtra_2()+" Extra_3: "+currRegelData.getExtra_3()+" Extra_4: "+currRegelData.getExtra_4());
        }

        cursor.close();

        return regelData;
    }

    @Override
    public List<OrderRegelData> getAll() {
        return null;
    }

    @Override
    public long save(OrderRegelData entity) {
        // Clears the bindings left by the previous save on this shared statement. Every bindString
        // argument below must be non-null.
        insertStatement.clearBindings();
        insertStatement.bindLong(1, entity.getOrder_id());
        insertStatement.bindLong(2, entity.getRegel_nummer());
        // Index 3 is the text aantal column, so quantities travel as strings both ways.
        insertStatement.bindString(3, entity.getAantallen());
        insertStatement.bindLong(4, entity.getPrijs());
        insertStatement.bindString(5, entity.getOmschrijving());
        insertStatement.bindString(6, entity.getExtra_1());
        insertStatement.bindString(7, entity.getExtra_2());
        insertStatement.bindString(8, entity.getExtra_3());
        insertStatement.bindString(9, entity.getExtra_4());
        insertStatement.bindString(10, entity.getExtra_5());
        insertStatement.bindString(11, entity.getExtra_6());
        insertStatement.bindString(12, entity.getExtra_7());
        insertStatement.bindString(13, entity.getExtra_8());
        insertStatement.bindString(14, entity.getExtra_9());
        insertStatement.bindString(15, entity.getExtra_10());
        insertStatement.bindString(16, entity.getExtra_11());
        insertStatement.bindLong(17, entity.getScherm_id());
        insertStatement.bindLong(18, entity.getVolg_nr());
        insertStatement.bindLong(19, entity.getRow_nr());
        insertStatement.bindLong(20, entity.getLinked_data());
        insertStatement.bindLong(21, entity.getTo_upload());


        // Logs the statement object itself; the bound values are logged separately just below.
        Log.v("INSERT ORDEREGELDATA: ", insertStatement.toString());

        OrderRegelData regel1 = new OrderRegelData();

        Log.v("data order: "+entity.getOrder_id()+" RegelNummer: "+entity.getRegel_nummer(), "prijs: " + entity.getPrijs() + " aantallen: " + entity.getAantallen()+" omschrijving: "+entity.getOmschrijving()+" extra_1: "+entity.getExtra_1()
                +" Extra_2: "+entity.getExtra_2()+" Extra_3: "+entity.getExtra_3()+" Extra_4: "+entity.getExtra_4()+" Scherm_ID: "+entity.getScherm_id() + " volg_nr: "+entity.getVolg_nr() + " row_nr: "+entity.getRow_nr());


        // Returns the new _id, or -1 if the insert fails.
        return insertStatement.executeInsert();
    }

    @Override
    public int update(OrderRegelData entity) {
        // Null strings are accepted here, unlike in save; ContentValues records them as SQL NULL.
        ContentValues values = new ContentValues();

        values.put("order_id", entity.getOrder_id());
        values.put("regel_nummer", entity.getRegel_nummer());
        values.put("aantal", entity.getAantallen());
        values.put("prijs", entity.getPrijs());
        values.put("omschrijving", entity.getOmschrijving());
        values.put("extra_1", entity.getExtra_1());
        values.put("extra_2", entity.getExtra_2());
        values.put("extra_3", entity.getExtra_3());
        values.put("extra_4", entity.getExtra_4());
        values.put("extra_5", entity.getExtra_5());
        values.put("extra_6", entity.getExtra_6());
        values.put("extra_7", entity.getExtra_7());
        values.put("extra_8", entity.getExtra_8());
        values.put("extra_9", entity.getExtra_9());
        values.put("extra_10", entity.getExtra_10());
        values.put("extra_11", entity.getExtra_11());
        values.put("volg_nr", entity.getVolg_nr());
        values.put("row_nr", entity.getRow_nr());
        values.put("linked_data", entity.getLinked_data());
        values.put("to_upload", entity.getTo_upload());

        // Matches on the local _id and returns how many rows changed, 0 if that id is gone.
        return db.update("order_regeldata", values, "_id = ? ", new String[]{String.valueOf(entity.getId())});
    }

    @Override
    public void delete(OrderRegelData entity) {

        String id = String.valueOf(entity.getId());

        // Removes only the row with this local _id; other lines of the same order stay.
        db.delete("order_regeldata", "_id = ?", new String[]{id});
        Log.d("OrderRegelData LocalDB: ",  "data from order regel deleted with local id: " + id + " aantallen in data: " + entity.getAantallen());
    }

    @Override
    public void delete() {

    }
}
