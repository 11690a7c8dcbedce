/*
 * Defines the SQLite table of pull-down values, each row a text waarde tied to an integer
 * order_regel_informatie_id, with static create and drop-and-recreate steps.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class OrderRegelPullDownDataTable {
    public static final String TABLE_NAME = "orderpulldowndata";

    public static class OrderRegelPullDownDataTableColumns implements BaseColumns {
        public static final String order_regel_informatie_id = "order_regel_informatie_id";
        public static final String waarde = "waarde";
    }

    /**
     * Plain CREATE TABLE, so it throws if the table already exists; onUpgrade drops it first to
     * avoid that.
     */
    public static void onCreate(SQLiteDatabase database) {
        String qry = "CREATE TABLE " + TABLE_NAME + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                OrderRegelPullDownDataTableColumns.order_regel_informatie_id + " INTEGER, " +
                OrderRegelPullDownDataTableColumns.waarde + " TEXT );";

        database.execSQL(qry);
    }

    /**
     * Discards all pull-down rows whatever the versions are.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldverions, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }
}
