/*
 * Defines the Pauzeregistratie table for pause records: a local _id key, integer year, month and
 * day columns, start and end times split into hour, minute and second, plus ids for a user and a
 * time registration. onCreate builds the CREATE text twice, logs the first copy under
 * "CREATEPAUZEDB" and executes the second; onUpgrade drops the table with its rows and calls
 * onCreate again.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class PauzeregistratieTable {
    public static final String TABLE_NAME = "Pauzeregistratie";

    /**
     * ID ("ID") and BaseColumns._ID ("_id") are two different columns: _id is the autoincrement
     * key, while ID is a plain INTEGER with no uniqueness, so two rows may share the same ID.
     */
    public static class PauzeregistratieTableColumns implements BaseColumns {
        public static final String ID = "ID";
        public static final String tijdRegId = "tijdRegId";
        public static final String GebruikerId = "GebruikerId";
        /**
         * A pause is dated by a single Jaar, Maand and Dag, so start and end share one date; the
         * schema has no separate end date.
         */
        public static final String Jaar = "Jaar";
        public static final String Maand = "Maand";
        public static final String Dag = "Dag";
        public static final String startUur = "startUur";
        public static final String startMinuut = "startMinuut";
        public static final String startSeconde = "startSeconde";
        public static final String eindUur = "eindUur";
        public static final String eindMinuut = "eindMinuut";
        public static final String eindSeconde = "eindSeconde";
        /**
         * Ipadres has INTEGER affinity; text that does not look like a number is still accepted
         * and stored as TEXT.
         */
        public static final String Ipadres = "Ipadres";
    }

    /**
     * Plain CREATE TABLE without IF NOT EXISTS, so a second call on a database that already holds
     * the table makes execSQL throw.
     */
    public static void onCreate(SQLiteDatabase database) {
        String qry = "CREATE TABLE " + TABLE_NAME + "(" +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                PauzeregistratieTableColumns.ID + " INTEGER, " +
                PauzeregistratieTableColumns.tijdRegId + " INTEGER, " +
                PauzeregistratieTableColumns.GebruikerId + " INTEGER, " +
                PauzeregistratieTableColumns.Jaar + " INTEGER, " +
                PauzeregistratieTableColumns.Maand + " INTEGER, " +
                PauzeregistratieTableColumns.Dag + " INTEGER, " +
                PauzeregistratieTableColumns.startUur + " INTEGER, " +
                PauzeregistratieTableColumns.startMinuut + " INTEGER, " +
                PauzeregistratieTableColumns.startSeconde + " INTEGER, " +
                PauzeregistratieTableColumns.eindUur + " INTEGER, " +
                PauzeregistratieTableColumns.eindMinuut + " INTEGER, " +
                PauzeregistratieTableColumns.eindSeconde + " INTEGER, " +
                PauzeregistratieTableColumns.Ipadres + " INTEGER );";

        Log.d("CREATEPAUZEDB",qry);

        qry = "CREATE TABLE " + TABLE_NAME + "(" +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                PauzeregistratieTableColumns.ID + " INTEGER, " +
                PauzeregistratieTableColumns.tijdRegId + " INTEGER, " +
                PauzeregistratieTableColumns.GebruikerId + " INTEGER, " +
                PauzeregistratieTableColumns.Jaar + " INTEGER, " +
                PauzeregistratieTableColumns.Maand + " INTEGER, " +
                PauzeregistratieTableColumns.Dag + " INTEGER, " +
                PauzeregistratieTableColumns.startUur + " INTEGER, " +
                PauzeregistratieTableColumns.startMinuut + " INTEGER, " +
                PauzeregistratieTableColumns.startSeconde + " INTEGER, " +
                PauzeregistratieTableColumns.eindUur + " INTEGER, " +
                PauzeregistratieTableColumns.eindMinuut + " INTEGER, " +
                PauzeregistratieTableColumns.eindSeconde + " INTEGER, " +
                PauzeregistratieTableColumns.Ipadres + " INTEGER );";

        database.execSQL(qry);

    }

    public static void onUpgrade(SQLiteDatabase database, int oldverions, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(database);
    }
}
