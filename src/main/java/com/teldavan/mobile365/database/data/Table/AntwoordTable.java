/*
 * Defines the SQLite schema for the antwoord table. A nested BaseColumns class holds the column
 * names, onCreate builds a CREATE TABLE statement from those names, and onUpgrade drops the table
 * and builds it again. Both static methods act on the SQLiteDatabase passed in and keep no state
 * of their own.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class AntwoordTable {

    public static final String TABLE_NAME = "antwoord";

    /**
     * TABLE columns
     */
    public static class AntwoordTableColumns implements BaseColumns {
        // Columns
        public static final String vraag_id = "vraag_id";
        public static final String order_id = "order_id";
        public static final String jaar = "jaar";
        public static final String maand = "maand";
        /**
         * The constant name and the column name differ here ("dag"), as they do for the time
         * fields and antwoord and moment below, so SQL must be written with these constants and
         * not with the constant names.
         */
        public static final String maandDag = "dag";
        public static final String uur = "uur";
        public static final String minuut = "min";
        public static final String seconde = "sec";
        public static final String antwoord = "ans";
        public static final String moment = "mom";
        public static final String opmerking = "opmerking";
        public static final String uploadReady = "upload_ready";
        public static final String padorderid = "padorderid";
        public static final String dbid = "dbid";
    }

    public static void onCreate(SQLiteDatabase db) {
        // A plain CREATE TABLE without IF NOT EXISTS, so calling it when the table already exists
        // throws SQLException. The literal _id column matches BaseColumns._ID.
        db.execSQL("CREATE TABLE " + TABLE_NAME
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + AntwoordTableColumns.vraag_id + " INTEGER, "
                + AntwoordTableColumns.order_id + " INTEGER, "
                + AntwoordTableColumns.jaar + " INTEGER, "
                + AntwoordTableColumns.maand + " INTEGER, "
                + AntwoordTableColumns.maandDag + " INTEGER, "
                + AntwoordTableColumns.uur + " INTEGER, "
                + AntwoordTableColumns.minuut + " INTEGER, "
                + AntwoordTableColumns.seconde + " INTEGER, "
                + AntwoordTableColumns.antwoord + " TEXT, "
                + AntwoordTableColumns.moment + " INTEGER, "
                + AntwoordTableColumns.opmerking + " TEXT, "
                + AntwoordTableColumns.uploadReady + " INTEGER, "
                + AntwoordTableColumns.padorderid + " INTEGER, "
                + AntwoordTableColumns.dbid + " INTEGER "
                + ");"
        );
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stored answers are not migrated: any version change, up or down in number, drops every
        // row before the table is created again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

}
