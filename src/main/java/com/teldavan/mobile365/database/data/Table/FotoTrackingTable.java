/*
 * Declares the schema and column constants for the fototracking table, which holds per-photo
 * integer counters and flags keyed by _id. onUpgrade drops the table and recreates it empty,
 * regardless of the versions passed in.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class FotoTrackingTable {

    public static final String TABLE_NAME = "fototracking";

    public static void onCreate(SQLiteDatabase database) {
        // A plain CREATE TABLE, without IF NOT EXISTS, throws SQLiteException if the table already
        // exists. It must therefore run only on a new database or right after the drop in
        // onUpgrade.
        database.execSQL("CREATE TABLE fototracking (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, fotoorder_id INTEGER, uploadcount INTEGER, fotosetup INTEGER, fotouploaden INTEGER, fotoopserver INTEGER, fotoconvertcache INTEGER, fotouploadencache INTEGER, fotoappdb INTEGER, fotoid INTEGER, online INTEGER, order_id INTEGER, foto_niet_gevonden INTEGER );");
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS fototracking");
        onCreate(database);
    }

    /**
     * The Java constants are camelCase, but the SQL column names are all lowercase; queries should
     * go through the constants.
     */
    public static class FotoTrackingTableColumns implements BaseColumns {

        public static final String fotoOrder_id = "fotoorder_id";
        public static final String uploadCount = "uploadcount";
        public static final String fotoSetup = "fotosetup";
        public static final String fotoUploaden = "fotouploaden";
        public static final String fotoOpServer = "fotoopserver";
        public static final String fotoConvertCache = "fotoconvertcache";
        public static final String fotoUploadenCache = "fotouploadencache";
        public static final String fotoAppDb = "fotoappdb";
        public static final String fotoID = "fotoid";
        public static final String online = "online";
        /**
         * This is a separate column from fotoorder_id; the two are not linked by any constraint.
         */
        public static final String order_id = "order_id";
        public static final String fotoNietGevonden = "foto_niet_gevonden";

    }
}
