/*
 * Defines the vraag_pad table, linking a pad_id to an order_id with a moment and a volg_nr, plus
 * create and drop-and-recreate steps.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class VraagPadTable {
    public static final String TABLE_NAME = "vraag_pad";

    public static class VraagPadTableColumns implements BaseColumns {
        public static final String pad_id = "pad_id";
        public static final String moment = "moment";
        public static final String volg_nr = "volg_nr";
        public static final String orderId = "order_id";
        /**
         * ID maps to "db_id", a plain INTEGER separate from the autoincrement _id key, and no
         * constraint keeps its values unique.
         */
        public static final String ID = "db_id";
    }

    /**
     * Plain CREATE TABLE, so it throws if vraag_pad already exists; onUpgrade drops it first.
     */
    public static void onCreate(SQLiteDatabase database) {
        String qry = "CREATE TABLE " + TABLE_NAME + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                VraagPadTableColumns.pad_id + " INTEGER, " +
                VraagPadTableColumns.moment + " INTEGER, " +
                VraagPadTableColumns.volg_nr + " INTEGER, " +
                VraagPadTableColumns.orderId + " INTEGER, "+
                VraagPadTableColumns.ID + " INTEGER);";

        database.execSQL(qry);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldverions, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(database);
    }
}
