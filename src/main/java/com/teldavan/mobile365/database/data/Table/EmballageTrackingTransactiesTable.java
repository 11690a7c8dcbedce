/*
 * Declares the schema and column constants for emballage_tracking_transacties. onCreate creates
 * the table only if it is absent. onUpgrade drops the table and recreates it empty, ignoring both
 * version numbers.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class EmballageTrackingTransactiesTable {
    public static final String TABLE_NAME = "emballage_tracking_transacties";

    public static void onCreate(SQLiteDatabase database) {
        // internID is INTEGER PRIMARY KEY without AUTOINCREMENT, so an insert without it gets one
        // more than the current maximum, and the id of a deleted top row can be handed out again.
        // The table has no _id column, so an adapter that needs _id must select internID AS _id.
        database.execSQL("CREATE TABLE IF NOT EXISTS emballage_tracking_transacties(internID INTEGER PRIMARY KEY NOT NULL, ID INTEGER, emballage_specs_id INTEGER, ld_id INTEGER, saldo_mutatie INTEGER, gebruiker_id INTEGER, order_id INTEGER, klant_id INTEGER, klant_deb_nr INTEGER, upload_rdy INTEGER);");
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS emballage_tracking_transacties");
        onCreate(database);
    }

    public static class EmballageTrackingTransactiesTableColumns implements BaseColumns {

        public static final String INTERNID = "internID";
        /**
         * ID is a separate, nullable column with no uniqueness; only internID identifies a row.
         */
        public static final String ID = "ID";
        public static final String EMBALLAGE_SPECS_ID = "emballage_specs_id";
        public static final String LD_ID = "ld_id";
        public static final String SALDO_MUTATIE = "saldo_mutatie";
        public static final String GEBRUIKER_ID = "gebruiker_id";
        public static final String ORDER_ID = "order_id";
        public static final String KLANT_ID = "klant_id";
        public static final String KLANT_DEB_NR = "klant_deb_nr";
        public static final String UPLOAD_RDY = "upload_rdy";

    }
}
