/*
 * Defines the vraag table, where each row holds vraag text with an id, ld_id, pad id, integer
 * conf, foto and invoer values, an opmerking, a volgnr and a samenvoeg_id. onCreate logs the
 * statement before executing it and throws if the table exists, and onUpgrade drops the table with
 * all rows and recreates it.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class VraagTable {
    public static final String TABLE_NAME = "vraag";

    public static class VraagTableColumns implements BaseColumns {
        public static final String id = "id";
        public static final String ld_id = "ld_id";
        public static final String vraag = "vraag";
        /**
         * Two constants differ from their column text: pad_id is "padId" and confirmatie is
         * "conf"; id ("id") is also separate from the inherited _ID ("_id").
         */
        public static final String pad_id = "padId";
        public static final String confirmatie = "conf";
        /**
         * foto, invoer and conf are INTEGER with no default, so a row inserted without them holds
         * null rather than 0.
         */
        public static final String foto = "foto";
        public static final String invoer = "invoer";
        public static final String opmerking = "opmerking";
        public static final String volgnr = "volgnr";
        public static final String samenvoeg_id = "samenvoeg_id";
    }

    public static void onCreate(SQLiteDatabase database) {
        String qry = "CREATE TABLE " + TABLE_NAME + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                VraagTableColumns.id + " INTEGER, " +
                VraagTableColumns.ld_id + " INTEGER, " +
                VraagTableColumns.vraag + " TEXT, "+
                VraagTableColumns.pad_id + " INTEGER, "+
                VraagTableColumns.confirmatie + " INTEGER, "+
                VraagTableColumns.foto + " INTEGER, " +
                VraagTableColumns.invoer + " INTEGER, " +
                VraagTableColumns.opmerking + " TEXT, " +
                VraagTableColumns.volgnr + " INTEGER, "+
                VraagTableColumns.samenvoeg_id + " INTEGER );";

        Log.d("test aanmaken","Aanamken vraag db: "+qry);

        database.execSQL(qry);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldverions, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(database);
    }
}
