/*
 * Defines the PTV_Rit table, keyed by id, with datum, chauffeur, volgnummer and omschrijving
 * columns, plus create and drop-and-recreate steps.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class RitTable {
    public static final String TABLE_NAME = "PTV_Rit";

    public static class RitTableColumns implements BaseColumns {
        public static final String ID = "id";
        public static final String DATUM = "datum";
        public static final String CHAUFFEUR = "chauffeur";
        public static final String VOLGNUMMER = "volgnummer";
        public static final String OMSCHRIJVING = "omschrijving";
    }

    public static void onCreate(SQLiteDatabase database) {
        // ID is INTEGER PRIMARY KEY, so it aliases the rowid and rejects a duplicate id; the
        // inherited _ID names no column in this table. IF NOT EXISTS leaves an existing table
        // untouched.
        String qry = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                RitTableColumns.ID + " INTEGER PRIMARY KEY NOT NULL, " +
                RitTableColumns.DATUM + " TEXT, " +
                RitTableColumns.CHAUFFEUR + " INTEGER, " +
                RitTableColumns.VOLGNUMMER + " INTEGER, " +
                RitTableColumns.OMSCHRIJVING + " TEXT); " ;

        database.execSQL(qry);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldverions, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(database);
    }
}
