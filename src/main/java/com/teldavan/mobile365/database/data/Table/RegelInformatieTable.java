/*
 * Defines the regel_informatie table, which describes fields per klant_id and scherm_id: a field
 * name, an order-line column name, a pull-down flag, limits and decimal places, with create and
 * drop-and-recreate steps.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class RegelInformatieTable {
    public static final String TABLE_NAME = "regel_informatie";

    public static class RegelInformatieTableColumns implements BaseColumns {
        public static final String regel_id = "regel_id";
        public static final String klant_id = "klant_id";
        public static final String waarde = "waarde";
        public static final String veldnaam = "veldnaam";
        public static final String kolom_order_regel_naam = "kolom_order_regel_naam";
        /**
         * has_pull_down_data is INTEGER with no default or CHECK, so it may be null as well as any
         * integer.
         */
        public static final String has_pull_down_data = "has_pull_down_data";
        public static final String scherm_id = "scherm_id";
        public static final String scherm_naam = "scherm_naam";
        /**
         * min_waarde and max_waarde are TEXT, so comparing them in SQL goes by characters: "100"
         * is less than "20" unless both sides are CAST to a number.
         */
        public static final String min_waarde = "min_waarde";
        public static final String max_waarde = "max_waarde";
        public static final String decimaal = "decimaal";
        public static final String row_number = "row_number";
    }

    /**
     * No IF NOT EXISTS, so calling this while the table exists throws; every column except _id
     * accepts null.
     */
    public static void onCreate(SQLiteDatabase database) {
        String qry = "CREATE TABLE " + TABLE_NAME + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                RegelInformatieTableColumns.regel_id + " INTEGER, " +
                RegelInformatieTableColumns.klant_id + " INTEGER, " +
                RegelInformatieTableColumns.waarde + " TEXT, "+
                RegelInformatieTableColumns.veldnaam + " TEXT, "+
                RegelInformatieTableColumns.kolom_order_regel_naam + " TEXT, "+
                RegelInformatieTableColumns.has_pull_down_data + " INTEGER, "+
                RegelInformatieTableColumns.scherm_id + " INTEGER, "+
                RegelInformatieTableColumns.scherm_naam + " TEXT, "+
                RegelInformatieTableColumns.min_waarde + " TEXT, "+
                RegelInformatieTableColumns.max_waarde + " TEXT, "+
                RegelInformatieTableColumns.decimaal + " INTEGER, "+
                RegelInformatieTableColumns.row_number + " INTEGER );";

        database.execSQL(qry);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldverions, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(database);
    }
}
