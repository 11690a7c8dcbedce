/*
 * Defines the typeorder table, a list of type_order text values keyed by an autoincrement _id,
 * created with IF NOT EXISTS and logged under "typeOrderCreation:" before it runs.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class TypeOrderTable {
    public static final String TABLE_NAME = "typeorder";

    public static class TypeOrderTableColumns implements BaseColumns {
        /**
         * TYPEORDER names the column "type_order"; nothing makes the text unique, so the same
         * value can be stored twice.
         */
        public static final String TYPEORDER = "type_order";
    }

    public static void onCreate(SQLiteDatabase database) {
        String qry = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                TypeOrderTableColumns.TYPEORDER + " TEXT);";

        Log.d("typeOrderCreation:",qry);

        database.execSQL(qry);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldverions, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(database);
    }
}
