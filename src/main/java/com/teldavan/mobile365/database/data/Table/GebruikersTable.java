/*
 * Declares the schema and column constants for the gebruikers table. onCreate creates the table
 * only if it is missing. onUpgrade drops it and recreates it, so every stored user row is lost on
 * any version change. Row identity comes from the _id autoincrement key inherited as
 * BaseColumns._ID.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class GebruikersTable {

    public static final String TABLE_NAME = "gebruikers";

    public static void onCreate(SQLiteDatabase database) {
        // gebruikers_id is NOT NULL but not UNIQUE, so the same value can appear in several rows;
        // only _id is guaranteed unique. The t_datum and t_starttijd values are split into one
        // INTEGER column per part, so a value such as 8, 5, 30 in the _hh, _min and _sec columns
        // needs all three columns compared in order to sort or compare times.
        database.execSQL("CREATE TABLE IF NOT EXISTS gebruikers (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, gebruikers_id INTEGER NOT NULL, wachtwoord TEXT, loginnaam TEXT, bedrijfsnaam TEXT, voornaam TEXT, achternaam TEXT, auto_id INTEGER, t_id INTEGER, t_datum_y INTEGER, t_datum_mm INTEGER, t_datum_dd INTEGER, t_starttijd_hh INTEGER, t_starttijd_min INTEGER, t_starttijd_sec INTEGER, t_auto_id INTEGER, t_order_list_auto_id INTEGER, t_km_start INTEGER, compLogo TEXT, LDID INTEGER, myfmslogin TEXT, myfmspass TEXT, groep_id INTEGER, chauffeurscode INTEGER, regio TEXT, akkoord_avg INTEGER);");
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS gebruikers");
        onCreate(database);
    }

    public static class GebruikersTableColumns implements BaseColumns {

        public static final String GEBRUIKERS_ID = "gebruikers_id";
        public static final String WACHT_WOORD = "wachtwoord";
        public static final String LOGIN_NAAM = "loginnaam";
        /**
         * The constant is named BEDRRIJFSNAAM as it stands, but it maps to the column
         * bedrijfsnaam.
         */
        public static final String BEDRRIJFSNAAM = "bedrijfsnaam";
        public static final String VOORNAAM = "voornaam";
        public static final String ACHTERNAAM = "achternaam";
        public static final String AUTO_ID = "auto_id";
        public static final String T_ID = "t_id";
        public static final String T_DATUM_Y = "t_datum_y";
        public static final String T_DATUM_MM = "t_datum_mm";
        public static final String T_DATUM_DD = "t_datum_dd";
        public static final String T_STARTTIJD_HH = "t_starttijd_hh";
        public static final String T_STARTTIJD_MIN = "t_starttijd_min";
        public static final String T_STARTTIJD_SEC = "t_starttijd_sec";
        public static final String T_AUTO_ID = "t_auto_id";
        /**
         * Unlike its neighbours, this constant drops the T_ prefix, but it still maps to
         * t_order_list_auto_id.
         */
        public static final String ORDER_LIST_AUTO_ID = "t_order_list_auto_id";
        public static final String T_KM_START = "t_km_start";
        public static final String COMP_LOGO = "compLogo";
        /**
         * The column name is uppercase LDID; SQLite column names are case-insensitive, so ldid
         * would address the same column.
         */
        public static final String LDID = "LDID";
        public static final String MYFMSLOGIN = "myfmslogin";
        public static final String MYFMSPASS = "myfmspass";
        public static final String GROEP_ID = "groep_id";
        public static final String CHAUFFEURSCODE = "chauffeurscode";
        public static final String REGIO = "regio";
        /**
         * No default is set, so rows inserted without this value hold NULL, not 0.
         */
        public static final String AKKOORD_AVG = "akkoord_avg";

    }
}
