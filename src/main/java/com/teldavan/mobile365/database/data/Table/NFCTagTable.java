/*
 * Declares the schema and column constants for the nfctag table. onUpgrade drops the table and
 * calls onCreate, so any version change clears all stored tag rows.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class NFCTagTable {

    public static final String TABLE_NAME = "nfctag";

    public static void onCreate(SQLiteDatabase database) {
        // The table has both _id (autoincrement key) and a separate id column that is NOT NULL but
        // not unique. Each GPS value is stored as two TEXT columns, and the statement has no IF
        // NOT EXISTS, so it throws if nfctag already exists.
        database.execSQL("CREATE TABLE nfctag (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, id INTEGER NOT NULL, order_id_laad INTEGER, order_id_los INTEGER, nfc_id TEXT, werknemer_id_laad INTEGER, werknemer_id_los INTEGER, laadGPS_la TEXT, laadGPS_lo TEXT, losGPS_la TEXT, losGPS_lo TEXT, omschrijving TEXT, geladen INTEGER, gelost INTEGER, tagState INTEGER, updatestatus INTEGER);");
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS nfctag");
        onCreate(database);
    }

    public static class NFCTagTableColumns implements BaseColumns {

        /**
         * nfctagrow_id maps to the column "id", not to BaseColumns._ID ("_id"); mixing the two up
         * reads the wrong column.
         */
        public static final String nfctagrow_id = "id";
        public static final String order_id_laad = "order_id_laad";
        public static final String order_id_los = "order_id_los";
        public static final String nfc_id = "nfc_id";
        public static final String werknemer_id_laad = "werknemer_id_laad";
        public static final String werknemer_id_los = "werknemer_id_los";
        public static final String laadGPS_la = "laadGPS_la";
        public static final String laadGPS_lo = "laadGPS_lo";
        public static final String losGPS_la = "losGPS_la";
        public static final String losGPS_lo = "losGPS_lo";
        public static final String omschrijving = "omschrijving";
        public static final String geladen = "geladen";
        public static final String gelost = "gelost";
        public static final String tagState = "tagState";
        public static final String updatestatus = "updatestatus";

    }

}
