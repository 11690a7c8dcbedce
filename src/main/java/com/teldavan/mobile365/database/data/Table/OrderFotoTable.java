/*
 * Declares the schema and column constants for the OrderFotoUpload table; the table name differs
 * from the class name. onCreate logs the statement and then runs it. onUpgrade drops the table and
 * recreates it, losing all queued rows.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class OrderFotoTable {
    public static final String TABLE_NAME = "OrderFotoUpload";

    public static void onCreate(SQLiteDatabase database) {
        Log.d("createdb: ",
                "CREATE TABLE OrderFotoUpload (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ID INTEGER, ansId INTEGER, gebruikersId INTEGER, ld_id INTEGER, naamFoto TEXT, fotoOrderFilePath TEXT, countFotoUpload INTEGER, fotoFilePath TEXT, upload_ready INTEGER, emballage_id INTEGER, date_created TEXT );");
        // There is no IF NOT EXISTS, so the statement throws if OrderFotoUpload already exists. ID
        // is a nullable, non-unique column separate from _id, and date_created is TEXT, so it
        // orders as a string.
        database.execSQL("CREATE TABLE OrderFotoUpload (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ID INTEGER, ansId INTEGER, gebruikersId INTEGER, ld_id INTEGER, naamFoto TEXT, fotoOrderFilePath TEXT, countFotoUpload INTEGER, fotoFilePath TEXT, upload_ready INTEGER, emballage_id INTEGER, date_created TEXT );");
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS OrderFotoUpload");
        onCreate(database);
    }

    public static class OrderFotoTableColumns implements BaseColumns {
        /**
         * "ID" and BaseColumns._ID ("_id") are different columns. SQLite matches column names
         * case-insensitively, so "id" would still address this one.
         */
        public static final String ID = "ID";
        public static final String ansId = "ansId";
        public static final String gebruikersId = "gebruikersId";
        public static final String ld_id = "ld_id";
        public static final String naamFoto = "naamFoto";
        public static final String fotoOrderFilePath = "fotoOrderFilePath";
        public static final String fotoFilePath = "fotoFilePath";
        public static final String countFotoUpload = "countFotoUpload";
        /**
         * Unlike upload_ready in the emballage table, this column has no default, so new rows hold
         * NULL until it is set.
         */
        public static final String uploadReady = "upload_ready";
        public static final String emballageid = "emballage_id";
        public static final String dateCreated = "date_created";
    }
}
