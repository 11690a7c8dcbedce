/*
 * Defines the SQLite schema for the automobile table as column-name constants plus static create
 * and upgrade methods that run DDL on the database they are given. An upgrade drops the table and
 * recreates it, so every stored vehicle row is lost.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class AutosTable {

    public static final String TABLE_NAME = "automobile";

    /**
     * TABLE columns
     */
    public static class AutosTableColumns implements BaseColumns {
        // Columns
        public static final String AUTO_ID = "auto_id";
        /**
         * SQLite identifiers are case-insensitive, so this upper-case column name matches a query
         * written in either case.
         */
        public static final String REGIO = "REGIO";
        public static final String KENTEKEN = "kenteken";
        public static final String PROFIEL = "profiel";
        public static final String KMS_STAND = "kmsStand";
        public static final String KMS_END_STAND = "kmsEndStand";
        public static final String FMS = "FMS";
        public static final String ELSE_AUTO_ID = "elseautoid";
        public static final String GARMIN = "garmin";
        public static final String PTV_NAVIGATIE = "ptv_navigatie";

    }

    public static void onCreate(SQLiteDatabase db) {
        // The column order here differs from the constant order above; that does no harm as long
        // as rows are read by column name. auto_id is NOT NULL, so an insert without it fails.
        db.execSQL("CREATE TABLE " + TABLE_NAME
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + AutosTableColumns.AUTO_ID + " INTEGER NOT NULL, "
                + AutosTableColumns.ELSE_AUTO_ID + " INTEGER, "
                + AutosTableColumns.KENTEKEN + " TEXT, "
                + AutosTableColumns.KMS_STAND + " INTEGER, "
                + AutosTableColumns.KMS_END_STAND + " INTEGER, "
                + AutosTableColumns.FMS + " INTEGER, "
                + AutosTableColumns.REGIO + " TEXT, "
                + AutosTableColumns.PROFIEL + " TEXT,"
                + AutosTableColumns.GARMIN + " INTEGER,"
                + AutosTableColumns.PTV_NAVIGATIE + " INTEGER"
                + ");"
        );
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // The table is created without IF NOT EXISTS, so the DROP before it is needed to keep this
        // call from failing on an existing table.
        onCreate(db);
    }

}
