/*
 * Stores myFMSAuto records in the myfmsauto table, where the Registration column acts as the
 * lookup key. save binds ten string fields into a statement compiled once, update(object,
 * registration) rewrites rows by a given registration, delete removes rows by the object's
 * RegistrationNumber, and get(String) reads by registration. The field RegistrationNumber maps to
 * the column Registration, and ThirdPartyID maps to thirdparty.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.fms.myFMSAuto;
import com.teldavan.mobile365.database.data.Dao;

import java.util.List;

public class MyFmsAutoDao implements Dao<myFMSAuto> {

    private SQLiteDatabase db;
    private SQLiteStatement insertStatement;
    private static final String INSERT = "INSERT INTO myfmsauto (" +
            "UID, Identifier, Description, Brand, Model, Registration, AssetType, Odometer, GroupUID, thirdparty" +
            ") VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    public MyFmsAutoDao(SQLiteDatabase db){
        this.db = db;
        insertStatement = db.compileStatement(INSERT);
    }

    @Override
    public long save(myFMSAuto object) {
        insertStatement.clearBindings();
        // All ten values, Odometer included, are bound as strings, and any null field makes
        // bindString throw IllegalArgumentException.
        insertStatement.bindString(1, object.UID);
        insertStatement.bindString(2, object.Identifier);
        insertStatement.bindString(3, object.Description);
        insertStatement.bindString(4, object.Brand);
        insertStatement.bindString(5, object.Model);
        insertStatement.bindString(6, object.RegistrationNumber);
        insertStatement.bindString(7, object.AssetType);
        insertStatement.bindString(8, object.Odometer);
        insertStatement.bindString(9, object.GroupUID);
        insertStatement.bindString(10, object.ThirdPartyID);
        Log.d("insertFMS: ", insertStatement.toString());
        return insertStatement.executeInsert();
    }

    @Override
    public int update(myFMSAuto object) {
        return 0;
    }

    // Updates the row whose registration matches the given one
    public int update(myFMSAuto object, String registration) {
        // Every matching row is rewritten, including Registration itself. For example, calling it
        // with "AB-12" while object.RegistrationNumber is "CD-34" leaves the row findable only
        // under "CD-34". The method returns the number of rows changed.
        ContentValues contentValues = new ContentValues();
        contentValues.put("UID", object.UID);
        contentValues.put("Identifier", object.Identifier);
        contentValues.put("Description", object.Description);
        contentValues.put("Brand", object.Brand);
        contentValues.put("Model", object.Model);
        contentValues.put("Registration", object.RegistrationNumber);
        contentValues.put("AssetType", object.AssetType);
        contentValues.put("Odometer", object.Odometer);
        contentValues.put("GroupUID", object.GroupUID);
        contentValues.put("thirdparty", object.ThirdPartyID);

        return db.update("myfmsauto", contentValues, "Registration = ?", new String[] { registration });
    }

    @Override
    public void delete(myFMSAuto object) {
        // _ID only decides whether the delete runs; rows are matched by RegistrationNumber, so all
        // rows with that registration are removed.
        if(Integer.valueOf(object._ID)>-1) {
            db.delete("myfmsauto", "Registration = ?", new String[]{object.RegistrationNumber});
            Log.d("deletedFMSauto: ", object.UID + " " + object.RegistrationNumber);
        }
    }

    @Override
    public void delete() {

    }

    @Override
    public List<myFMSAuto> getAll() {
        return null;
    }

    @Override
    public List<myFMSAuto> getAll(long id) {
        return null;
    }

    @Override
    public List<myFMSAuto> getAll(myFMSAuto object) {
        return null;
    }

    @Override
    public myFMSAuto get(long id) {
        return null;
    }

    /**
     * The argument is a registration, not an id. A new myFMSAuto is always returned, never null:
     * with no match its fields keep their defaults, and with several rows only the first is
     * copied.
     */
    public myFMSAuto get(String id) {
        myFMSAuto myFMSAuto = new myFMSAuto();
        Cursor cursor = db.query(true,"myfmsauto", new String[] { "UID","Identifier",
                        "Description","Brand","Model","Registration","AssetType","Odometer","GroupUID","thirdparty" },
                "Registration = ?", new String[]{ id }, null, null, null,null,null);
        if (cursor.moveToFirst()) {
            myFMSAuto.UID = cursor.getString(0);
            myFMSAuto.Identifier = cursor.getString(1);
            myFMSAuto.Description = cursor.getString(2);
            myFMSAuto.Brand = cursor.getString(3);
            myFMSAuto.Model = cursor.getString(4);
            myFMSAuto.RegistrationNumber = cursor.getString(5);
            myFMSAuto.AssetType = cursor.getString(6);
            myFMSAuto.Odometer = cursor.getString(7);
            myFMSAuto.GroupUID = cursor.getString(8);
            myFMSAuto.ThirdPartyID = cursor.getString(9);
        }
        // The cursor is closed on both paths, whether or not a row was found.
        cursor.close();
        return myFMSAuto;
    }

    @Override
    public void get(myFMSAuto object) {
    }
}
