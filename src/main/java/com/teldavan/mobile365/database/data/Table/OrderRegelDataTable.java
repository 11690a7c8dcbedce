/*
 * Defines the SQLite table for order line data: the table name, the column-name constants, and a
 * create step and a drop-and-recreate step that act on a SQLiteDatabase the caller has opened.
 * Each constant is the exact text placed into the CREATE TABLE statement, so code that reads or
 * writes rows should use these constants rather than literal names.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class OrderRegelDataTable {
    public static final String TABLE_NAME = "order_regeldata";

    /**
     * Implementing BaseColumns makes _ID ("_id") available here, and it is the only inherited name
     * created as a column. Some constants differ from their column text: aantallen is the column
     * "aantal" and schermId is "scherm_id".
     */
    public static class OrderRegelDataTableColumns implements BaseColumns {
        public static final String regel_nummer = "regel_nummer";
        public static final String aantallen = "aantal";
        /**
         * prijs has INTEGER affinity while aantallen has TEXT affinity, so a quantity "10" is kept
         * as text and sorts before "9", whereas a price written as "12.50" is converted and stored
         * as the real number 12.5.
         */
        public static final String prijs = "prijs";
        public static final String omschrijving = "omschrijving";
        public static final String extra_1 = "extra_1";
        public static final String extra_2 = "extra_2";
        public static final String extra_3 = "extra_3";
        public static final String extra_4 = "extra_4";
        public static final String extra_5 = "extra_5";
        public static final String extra_6 = "extra_6";
        public static final String extra_7 = "extra_7";
        public static final String extra_8 = "extra_8";
        public static final String extra_9 = "extra_9";
        public static final String extra_10 = "extra_10";
        public static final String extra_11 = "extra_11";
        public static final String order_id = "order_id";
        public static final String schermId = "scherm_id";
        public static final String volg_nr = "volg_nr";
        public static final String row_nr = "row_nr";
        public static final String linked_data = "linked_data";
        public static final String to_upload = "to_upload";
    }

    /**
     * Plain CREATE TABLE without IF NOT EXISTS, so a call while the table already exists makes
     * execSQL throw an SQLException; only _id carries a key or NOT NULL constraint, so every other
     * column accepts null.
     */
    public static void onCreate(SQLiteDatabase database) {
        String qry = "CREATE TABLE " + TABLE_NAME + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                OrderRegelDataTableColumns.order_id + " INTEGER, " +
                OrderRegelDataTableColumns.regel_nummer + " INTEGER, "+
                OrderRegelDataTableColumns.aantallen + " TEXT, "+
                OrderRegelDataTableColumns.prijs + " INTEGER, "+
                OrderRegelDataTableColumns.omschrijving + " TEXT, "+
                OrderRegelDataTableColumns.extra_1 + " TEXT, "+
                OrderRegelDataTableColumns.extra_2 + " TEXT, "+
                OrderRegelDataTableColumns.extra_3 + " TEXT, "+
                OrderRegelDataTableColumns.extra_4 + " TEXT, "+
                OrderRegelDataTableColumns.extra_5 + " TEXT, "+
                OrderRegelDataTableColumns.extra_6 + " TEXT, "+
                OrderRegelDataTableColumns.extra_7 + " TEXT, "+
                OrderRegelDataTableColumns.extra_8 + " TEXT, "+
                OrderRegelDataTableColumns.extra_9 + " TEXT, "+
                OrderRegelDataTableColumns.extra_10 + " TEXT, "+
                OrderRegelDataTableColumns.extra_11 + " TEXT, "+
                OrderRegelDataTableColumns.schermId + " INTEGER, "+
                OrderRegelDataTableColumns.volg_nr+ " INTEGER, "+
                OrderRegelDataTableColumns.row_nr +" INTEGER, "+
                OrderRegelDataTableColumns.linked_data +" INTEGER, "+
                OrderRegelDataTableColumns.to_upload + " INTEGER );";

        database.execSQL(qry);
    }

    /**
     * Both version numbers are ignored: the table and all its rows are dropped, then recreated
     * empty, and because the drop runs first the plain CREATE cannot collide.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldverions, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }
}
