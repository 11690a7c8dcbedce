/*
 * Declares the schema and column constants for the lastupdated table. onUpgrade drops the table
 * and calls onCreate, so all stored rows are cleared on any version change.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class LastUpdatedTable {
    public static final String TABLE_NAME = "lastupdated";

    public static void onCreate(SQLiteDatabase database) {
        // A plain CREATE TABLE fails if the table already exists. werknemer_id and table_id are
        // required but not unique together, so several rows can share a pair. The timestamp is
        // TEXT, so comparisons order it as a string.
        database.execSQL("CREATE TABLE lastupdated (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, werknemer_id INTEGER NOT NULL, table_id INTEGER NOT NULL, lastupdated_timestamp TEXT, last_service TEXT);");
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS lastupdated");
        onCreate(database);
    }

    public static class LastUpdatedColumns implements BaseColumns {

        public static final String WERKNEMER_ID = "werknemer_id";
        public static final String TABLE_ID = "table_id";
        public static final String TIME_STAMP = "lastupdated_timestamp";
        public static final String LAST_SERVICE = "last_service";

    }
}
