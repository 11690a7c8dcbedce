/*
 * Defines the Parameter table, a list of named settings where each row carries a type, an
 * explanation and typed value columns for bool, int, text and real values, with create and
 * drop-and-recreate steps on a caller-supplied database.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class ParameterTable {
    public static final String TABLE_NAME = "Parameter";

    /**
     * The table has no _id column: the inherited BaseColumns._ID names nothing here, and ID ("id")
     * is the key. As INTEGER PRIMARY KEY it aliases the rowid, and inserting an id that already
     * exists fails with a constraint error.
     */
    public static class ParameterTableColumns implements BaseColumns {
        public static final String ID = "id";
        public static final String NAAM = "naam";
        public static final String TYPE = "type";
        public static final String UITLEG = "uitleg";
        /**
         * SQLite has no boolean type, so WAARDE_BOOL holds its value as an integer such as 1 or 0,
         * while WAARDE_DEC is the single REAL column.
         */
        public static final String WAARDE_BOOL = "waarde_bool";
        public static final String WAARDE_INT = "waarde_int";
        public static final String WAARDE_TEXT = "waarde_text";
        public static final String WAARDE_DEC = "waarde_dec";
    }

    /**
     * The statement is built twice with the same columns; the first copy is logged under
     * "ParameterDB: " and only the second is executed. IF NOT EXISTS leaves an existing table and
     * its rows untouched.
     */
    public static void onCreate(SQLiteDatabase database) {
        String qry = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                ParameterTableColumns.ID + " INTEGER PRIMARY KEY NOT NULL, " +
                ParameterTableColumns.NAAM + " TEXT, " +
                ParameterTableColumns.TYPE + " INTEGER, " +
                ParameterTableColumns.UITLEG + " TEXT, "+
                ParameterTableColumns.WAARDE_BOOL + " INTEGER, " +
                ParameterTableColumns.WAARDE_INT + " INTEGER, " +
                ParameterTableColumns.WAARDE_TEXT + " TEXT, "+
                ParameterTableColumns.WAARDE_DEC + " REAL); " ;


        Log.d("ParameterDB: ", qry);

        qry = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                ParameterTableColumns.ID + " INTEGER PRIMARY KEY NOT NULL, " +
                ParameterTableColumns.NAAM + " TEXT, " +
                ParameterTableColumns.TYPE + " INTEGER, " +
                ParameterTableColumns.UITLEG + " TEXT, "+
                ParameterTableColumns.WAARDE_BOOL + " INTEGER, " +
                ParameterTableColumns.WAARDE_INT + " INTEGER, " +
                ParameterTableColumns.WAARDE_TEXT + " TEXT, "+
                ParameterTableColumns.WAARDE_DEC + " REAL); " ;

        database.execSQL(qry);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldverions, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(database);
    }
}
