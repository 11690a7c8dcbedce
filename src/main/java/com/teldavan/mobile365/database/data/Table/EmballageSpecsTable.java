/*
 * Defines the emballage_specs table, which holds sizes, heights and weights keyed by its own id,
 * with create-if-missing and drop-and-recreate upgrade methods acting on the database passed in.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class EmballageSpecsTable {

    /**
     * Unlike the other table names this field is not final, so assigning it changes which table
     * both onCreate and onUpgrade address.
     */
    public static String TABLE_NAME = "emballage_specs";

    /**
     * TABLE columns
     */
    public static class EmballageSpecsTableColumns implements BaseColumns {
        // Columns
        public static final String ID = "id";
        public static final String NUMMERING = "nummering";
        public static final String SOORT = "soort";
        public static final String OPPERVLAKTE = "oppervlakte";
        public static final String MAX_GLAS_HOOGTE = "max_glas_hoogte";
        public static final String TOT_HOOGTE = "tot_hoogte";
        public static final String GEWICHT = "gewicht";
    }

    public static void onCreate(SQLiteDatabase db) {
        // The id column is INTEGER PRIMARY KEY without AUTOINCREMENT, so it serves as the rowid
        // and takes the id value given on insert. No _id column is created here, even though the
        // columns class extends BaseColumns.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (" + EmballageSpecsTableColumns.ID + " INTEGER PRIMARY KEY NOT NULL, "
                + EmballageSpecsTableColumns.NUMMERING + " TEXT, "
                + EmballageSpecsTableColumns.SOORT + " TEXT, "
                + EmballageSpecsTableColumns.OPPERVLAKTE + " REAL, "
                + EmballageSpecsTableColumns.MAX_GLAS_HOOGTE + " INT, "
                + EmballageSpecsTableColumns.TOT_HOOGTE + " INT, "
                + EmballageSpecsTableColumns.GEWICHT + " INT"
                + "); "
        );
    }

    /**
     * A missing table is skipped by IF EXISTS. Every upgrade discards all stored specs.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

}
