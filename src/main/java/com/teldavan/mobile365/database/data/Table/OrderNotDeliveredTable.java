/*
 * Declares the schema and column constants for the ordernotdelivered table. onCreate logs the
 * statement at verbose level and runs it. onUpgrade drops the table and calls onCreate, so every
 * version change clears the stored rows.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class OrderNotDeliveredTable {

    public static final String TABLE_NAME = "ordernotdelivered";

    public static void onCreate(SQLiteDatabase database) {
        Log.v("dbOrderNietGeleverd:",
                "CREATE TABLE ordernotdelivered (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, order_not_delivered_id INTEGER NOT NULL, order_not_delivered_naam TEXT, order_not_delivered_desc TEXT);");
        // A plain CREATE TABLE throws if the table already exists. order_not_delivered_id is
        // required but not unique, so only _id identifies a row.
        database.execSQL("CREATE TABLE ordernotdelivered (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, order_not_delivered_id INTEGER NOT NULL, order_not_delivered_naam TEXT, order_not_delivered_desc TEXT);");
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS ordernotdelivered");
        onCreate(database);
    }

    public static class OrderNotDeliveredTableColumns implements BaseColumns {

        /**
         * Each Java constant name differs from its SQL column name, which is spelled
         * order_not_delivered_...; queries should use the constants.
         */
        public static final String ORDERNIETGELEVERDID = "order_not_delivered_id";
        public static final String ORDERNIETGELEVERDNAAM = "order_not_delivered_naam";
        public static final String ORDERNIETGELEVERDDEC = "order_not_delivered_desc";

    }
}
