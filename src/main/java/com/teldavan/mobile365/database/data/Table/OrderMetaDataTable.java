/*
 * Declares the schema and column constants for orders_meta_data, where each row stores one field
 * name, data type and value for an order. onCreate logs the statement and creates the table only
 * if it is absent. onUpgrade drops the table and recreates it empty.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class OrderMetaDataTable {

    public static final String TABLE_NAME = "orders_meta_data";

    public static void onCreate(SQLiteDatabase database) {
        Log.d("C: OrderMetaDataTable",
                "CREATE TABLE IF NOT EXISTS orders_meta_data (id INTEGER PRIMARY KEY NOT NULL, veldnaam TEXT, datasoort TEXT, data TEXT, orderid INTEGER, app_aanpasbaar INTEGER, serverid INTEGER);");
        // id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid and a freed top
        // value can be reused. The table has no _id column, and serverid is a separate, nullable
        // column.
        database.execSQL("CREATE TABLE IF NOT EXISTS orders_meta_data (id INTEGER PRIMARY KEY NOT NULL, veldnaam TEXT, datasoort TEXT, data TEXT, orderid INTEGER, app_aanpasbaar INTEGER, serverid INTEGER);");
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS orders_meta_data");
        onCreate(database);
    }

    public static class OrderMetaDataTableColumns implements BaseColumns {

        public static final String ID = "id";
        public static final String VELDNAAM = "veldnaam";
        public static final String DATASOORT = "datasoort";
        public static final String DATA = "data";
        public static final String ORDERID = "orderid";
        /**
         * The Java name APPAANPAS maps to the column app_aanpasbaar.
         */
        public static final String APPAANPAS = "app_aanpasbaar";
        public static final String SERVER_ID = "serverid";

    }
}
