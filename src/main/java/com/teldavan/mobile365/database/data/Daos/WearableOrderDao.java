/*
 * Saves WearableOrder records to wearable_order with an upload flag, lists them, marks them
 * uploaded and purges the uploaded ones. save inserts place, date, opdracht_gever, soort and
 * uploaded through a reused compiled statement. update rewrites only the uploaded column of the
 * row whose _id matches the object's id. delete() then removes only rows whose flag is 1. getAll
 * also reads adres, chauffeur and _id, which save does not bind.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.teldavan.mobile365.data.WearableOrder;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class WearableOrderDao implements Dao<WearableOrder> {

    private static final String INSERT = "INSERT INTO wearable_order (place, date, opdracht_gever, soort, uploaded) VALUES (?, ?, ?, ?, ?)";

    private SQLiteDatabase db;
    private SQLiteStatement insertStatement;

    public WearableOrderDao(SQLiteDatabase db){
        this.db = db;
        insertStatement = db.compileStatement(INSERT);
    }

    @Override
    public long save(WearableOrder wearableOrder) {
        insertStatement.clearBindings();
        insertStatement.bindString(1, wearableOrder.getPlace());
        // A null date is replaced by a fixed fallback date string, because bindString throws on
        // null; place, opdrachtgever and soort get no such fallback and must be non-null.
        if (wearableOrder.getDate() != null) {
            insertStatement.bindString(2, wearableOrder.getDate());
        } else {
            insertStatement.bindString(2, "1990-01-01");
        }
        insertStatement.bindString(3, wearableOrder.getOpdrachtgever());
        insertStatement.bindString(4, wearableOrder.getSoort());
        insertStatement.bindLong(5, wearableOrder.getUploaded());
        // Returns the new row id, or -1 if the insert fails.
        return insertStatement.executeInsert();
    }

    @Override
    public void get(WearableOrder wearableOrder) {

    }

    @Override
    public WearableOrder get(long id) {
        return null;
    }

    @Override
    public List<WearableOrder> getAll() {
        List<WearableOrder> list = new ArrayList<>();
        WearableOrder workdayOrder;

        // All rows are read with no filter, whether uploaded or not. The cursor columns are read
        // by index, so this array's order must match the getString and getLong positions below.
        Cursor cursor = this.db.query(true, "wearable_order", new String[] {
                        "adres", "place", "date", "opdracht_gever", "soort", "chauffeur", "uploaded", "_id"  },
                null, null,
                null, null, null, null, null);
        while (cursor.moveToNext()){
            workdayOrder = new WearableOrder();
            workdayOrder.setAdres(cursor.getString(0));
            workdayOrder.setPlace(cursor.getString(1));
            workdayOrder.setDate(cursor.getString(2));
            workdayOrder.setOpdrachtgever(cursor.getString(3));
            workdayOrder.setSoort(cursor.getString(4));
            workdayOrder.setChauffeur(cursor.getString(5));
            // uploaded is stored as a number and narrowed to int; delete later compares it with 1.
            workdayOrder.setUploaded((int)cursor.getLong(6));
            workdayOrder.setId((int) cursor.getLong(7));
            list.add(workdayOrder);
        }
        cursor.close();
        return list;
    }

    @Override
    public List<WearableOrder> getAll(long id) {
        return null;
    }

    @Override
    public List<WearableOrder> getAll(WearableOrder matchItem) {
        return null;
    }

    @Override
    public void delete(WearableOrder wearableOrder) {

    }

    @Override
    public void delete() {
        // The flag is bound as the string "1"; rows with any other uploaded value, such as 0, are
        // kept.
        db.delete("wearable_order",
                "uploaded = ?",
                new String[]{"1"});
    }

    @Override
    public int update(WearableOrder wearableOrder) {
        // Only uploaded goes into the ContentValues, so the argument's other fields are not
        // written. The return value is the number of rows whose _id matched, or 0 when none did.
        ContentValues cv = new ContentValues();
        cv.put("uploaded",wearableOrder.getUploaded());
        return db.update("wearable_order",
                cv,
                "_id = ?",
                new String[]{ String.valueOf(wearableOrder.getId())});
    }
}
