/*
 * Declares the SQLite schema for the emballage table and the column-name constants that queries
 * use to address it. onCreate logs the CREATE statement and then runs it. onUpgrade drops the
 * table and calls onCreate, so every upgrade throws away all stored emballage rows rather than
 * migrating them. The nested columns class inherits _ID ("_id") from BaseColumns, which matches
 * the table's autoincrement primary key.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class EmballageTable {
    /**
     * The SQL strings below spell the table name out literally instead of using this constant, so
     * renaming the table means changing both.
     */
    public static final String TABLE_NAME = "emballage";

    /**
     * Because of IF NOT EXISTS, calling this on a database that already has the table does nothing
     * and keeps the old column set; a changed schema only takes effect after onUpgrade has dropped
     * the table.
     */
    public static void onCreate(SQLiteDatabase database) {
        // The logged text repeats the executed statement word for word; keep the two strings
        // identical when the schema changes, or the log shows a different schema from the real
        // one.
        Log.d("emba table:",
                "CREATE TABLE IF NOT EXISTS emballage(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, emballage_nr INTEGER NOT NULL, klantnaam TEXT NOT NULL, order_id INTEGER, STATUS INTEGER, afleveradres_naam TEXT, afleveradres_straat TEXT, afleveradres_postcode_plaats TEXT, chauf_id INTEGER, deb_nr INTEGER, meegenomen INTEGER, is_geladen INTEGER, aflever_datum TEXT, soort TEXT, barcode_id INTEGER, barcode TEXT, colli INTEGER, gewicht TEXT, geleverd INTEGER, regio TEXT, upload_ready INTEGER DEFAULT 0, EMBALLAGE_NR_TRUE TEXT, adres_veranderd INT DEFAULT 0, REDEN_NIET_GESCAND TEXT, RMA INT DEFAULT 0, GELOST INTEGER, COLLI_EENHEID TEXT, reden_niet_gescand_lever TEXT, reden_niet_gescand_extra TEXT, reden_niet_gescand_lever_extra TEXT, added_by_click INT DEFAULT 0, laad_work_id INT, los_work_id INT, emballage_specs_id INT , UNIQUE(emballage_nr, order_id));");
        // UNIQUE(emballage_nr, order_id) rejects a second row with the same pair unless the insert
        // uses a conflict strategy. For example, (5, 100) and (5, 101) can coexist, but a second
        // (5, 100) fails. Inserts without emballage_nr or klantnaam fail on NOT NULL, and
        // upload_ready, adres_veranderd, RMA and added_by_click start at 0 when omitted.
        database.execSQL("CREATE TABLE IF NOT EXISTS emballage(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, emballage_nr INTEGER NOT NULL, klantnaam TEXT NOT NULL, order_id INTEGER, STATUS INTEGER, afleveradres_naam TEXT, afleveradres_straat TEXT, afleveradres_postcode_plaats TEXT, chauf_id INTEGER, deb_nr INTEGER, meegenomen INTEGER, is_geladen INTEGER, aflever_datum TEXT, soort TEXT, barcode_id INTEGER, barcode TEXT, colli INTEGER, gewicht TEXT, geleverd INTEGER, regio TEXT, upload_ready INTEGER DEFAULT 0, EMBALLAGE_NR_TRUE TEXT, adres_veranderd INT DEFAULT 0, REDEN_NIET_GESCAND TEXT, RMA INT DEFAULT 0, GELOST INTEGER, COLLI_EENHEID TEXT, reden_niet_gescand_lever TEXT, reden_niet_gescand_extra TEXT, reden_niet_gescand_lever_extra TEXT, added_by_click INT DEFAULT 0, laad_work_id INT, los_work_id INT, emballage_specs_id INT , UNIQUE(emballage_nr, order_id));");
    }

    /**
     * Both version numbers are ignored, so an upgrade from any version gives the same result: an
     * empty table rebuilt from the current statement.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS emballage");
        onCreate(database);
    }

    public static class EmballageTableColumns implements BaseColumns {

        public static final String EMBALLAGE_NR = "emballage_nr";
        public static final String KLANTNAAM = "klantnaam";
        public static final String ORDERID = "order_id";
        public static final String STATUS = "STATUS";

        public static final String AFLEVERADRES_NAAM = "afleveradres_naam";
        public static final String AFLEVERADRES_STRAAT = "afleveradres_straat";
        public static final String AFLEVERADRES_POSTCODE_PLAATS = "afleveradres_postcode_plaats";
        /**
         * CHAUFFEUR_ID and DEBITEUR_NR map to the shorter SQL names chauf_id and deb_nr, so
         * queries should use the constants rather than the Java names.
         */
        public static final String CHAUFFEUR_ID = "chauf_id";
        public static final String DEBITEUR_NR = "deb_nr";
        public static final String MEEGENOMEN = "meegenomen";
        public static final String IS_GELADEN = "is_geladen";
        public static final String AFLEVERDATUM = "aflever_datum";
        public static final String SOORT = "soort";
        public static final String BARCODE_ID = "barcode_id";
        public static final String BARCODE = "barcode";
        public static final String COLLI = "colli";
        public static final String GEWICHT = "gewicht";
        /**
         * The Java name DELIVERED maps to the SQL column geleverd.
         */
        public static final String DELIVERED = "geleverd";
        public static final String REGIO = "regio";
        /**
         * The column defaults to 0, so rows inserted without it read as 0.
         */
        public static final String UPLOAD_RDY = "upload_ready";
        /**
         * This is a TEXT column, while EMBALLAGE_NR is INTEGER NOT NULL; the two hold separate
         * values and are typed differently.
         */
        public static final String EMBALLAGE_NR_TRUE = "EMBALLAGE_NR_TRUE";
        public static final String RETRIEVED = "retrieved";

        public static final String ADRES_VERANDERD = "adres_veranderd";
        public static final String REDEN_NIET_GESCAND = "REDEN_NIET_GESCAND";

        public static final String RMA = "RMA";
        public static final String GELOST = "GELOST";

        public static final String COLLI_EENHEID = "COLLI_EENHEID";
        public static final String REDEN_NIET_GESCAND_LEVER = "reden_niet_gescand_lever";
        public static final String REDEN_NIET_GESCAND_EXTRA = "reden_niet_gescand_extra";
        public static final String REDEN_NIET_GESCAND_LEVER_EXTRA = "reden_niet_gescand_lever_extra";
        public static final String ADDED_BY_CLICK = "added_by_click";


        public static final String LAAD_WORK_ID = "laad_work_id";
        public static final String LOS_WORK_ID = "los_work_id";
        /**
         * The same column name exists in emballage_tracking_transacties, so a join between the two
         * tables must qualify it with the table name.
         */
        public static final String EMBALLAGE_SPECS_ID = "emballage_specs_id";
        public static final String LENGTH = "length";
        public static final String WIDTH = "width";
        public static final String HEIGHT = "heigth";


        public static final String datumChauffJaar = "datum_chauf_jaar";
        public static final String datumChauffMaand = "datum_chauf_maand";
        public static final String datumChauffDag = "datum_chauf_dag";

    }
}
