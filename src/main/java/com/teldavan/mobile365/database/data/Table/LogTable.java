/*
 * Declares the schema and column constants for the log table. onUpgrade drops the table and
 * rebuilds it, clearing all entries.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class LogTable {

    public static final String TABLE_NAME = "log";

    public static void onCreate(SQLiteDatabase database) {
        // The statement has no IF NOT EXISTS, so it throws if the log table is already present.
        // type, description and timestamp are all optional TEXT.
        database.execSQL("CREATE TABLE log (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, type TEXT, description TEXT, timestamp TEXT);");
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS log");
        onCreate(database);
    }

    public static class LogTableColumns implements BaseColumns {

        public static final String TYPE = "type";
        public static final String DESCRIPTION = "description";
        public static final String TIMESTAMP = "timestamp";
    }
}
