/*
 * Defines the database_acces table with an access value and a since value, both required, together
 * with create and drop-and-recreate upgrade methods.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class BackgroundTable {

    public static final String TABLE_NAME = "database_acces";

    /**
     * TABLE columns
     */
    public static class BackgroundTableColumns implements BaseColumns {
        // Columns
        public static final String ACCESS = "access";
        public static final String SINCE = "since";
    }

    public static void onCreate(SQLiteDatabase db) {
        // Both data columns are NOT NULL, so any insert must supply access and since. The since
        // value is stored as TEXT, not as a number.
        db.execSQL("CREATE TABLE " + TABLE_NAME
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + BackgroundTableColumns.ACCESS + " INTEGER NOT NULL, "
                + BackgroundTableColumns.SINCE + " TEXT NOT NULL "
                + ");"
        );
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
