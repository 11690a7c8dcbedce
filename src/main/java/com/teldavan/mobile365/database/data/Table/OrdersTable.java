/*
 * Defines the schema of the orders table: one row per order with delivery address, customer
 * details, work start and end times split into integer parts, odometer readings, GPS positions,
 * status flags and related ids. The nested columns class supplies the names used both in the
 * CREATE TABLE text and by callers building queries, and onCreate and onUpgrade act on a
 * SQLiteDatabase the caller has opened. onCreate uses IF NOT EXISTS, so it runs without error
 * against a database that already holds the table, while onUpgrade drops the table first and so
 * ends with an empty table of the current shape.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class OrdersTable {
    /**
     * Used in both the CREATE and the DROP statement; changing it makes onUpgrade drop only the
     * new name, leaving any table under the old name in place.
     */
    public static final String TABLE_NAME = "orders";

    /**
     * Inherits _ID ("_id") from BaseColumns, the autoincrement key SQLite assigns per row, which
     * is distinct from order_id that the caller must supply. Several constants name different
     * column text than their identifier, for example geplandeLevertijd is "geplande_levertijd",
     * fotoTaken is "foto_taken" and questionsTake is "questions_taken", so raw SQL must use the
     * column text.
     */
    public static class OrdersTableColumns implements BaseColumns {
        /**
         * Created as INTEGER NOT NULL: an insert without order_id violates the constraint, so
         * SQLiteDatabase.insert returns -1 and insertOrThrow throws. Nothing makes it unique, so
         * the same order_id can appear in several rows.
         */
        public static final String order_id = "order_id";
        public static final String aflever_plaats = "aflever_plaats";
        public static final String aflever_adres = "aflever_adres";
        /**
         * House numbers are TEXT, so values such as "12a" are kept exactly as written.
         */
        public static final String aflever_huisnummer = "aflever_huisnummer";
        /**
         * leveren_voor is TEXT, so whatever it holds compares as characters, not as a number or a
         * date.
         */
        public static final String leveren_voor = "leveren_voor";
        public static final String status_id = "status_id";
        public static final String werknemer_id = "werknemer_id";
        public static final String typeorder = "typeorder";
        public static final String status = "status";
        public static final String klant_id = "klant_id";
        public static final String klanten_ref = "klanten_ref";
        public static final String klanten_naam = "klanten_naam";
        public static final String klanten_adres = "klanten_adres";
        public static final String klanten_huisnummer = "klanten_huisnummer";
        /**
         * Both postcode parts are TEXT, which keeps leading zeros; under INTEGER affinity a part
         * such as "0123" would be stored as 123.
         */
        public static final String klanten_pc_1 = "klanten_pc_1";
        public static final String klanten_pc_2 = "klanten_pc_2";
        public static final String klanten_woonplaat = "klanten_woonplaat";
        public static final String klanten_telefoon = "klanten_telefoon";
        public static final String aantal_drops = "aantal_drops";
        public static final String aantal_colli = "aantal_colli";
        /**
         * isspecial has INTEGER affinity and no CHECK, so it accepts any integer or null, not only
         * 0 and 1.
         */
        public static final String isspecial = "isspecial";
        /**
         * The start moment is held in six separate INTEGER columns, year through second, so
         * sorting by start needs all six in ORDER BY, from year down to second; sorting by hour
         * alone mixes days.
         */
        public static final String startWorkYear = "startWorkYear";
        public static final String startWorkMonth = "startWorkMonth";
        public static final String startWorkMonthDay = "startWorkMonthDay";
        public static final String startWorkHour = "startWorkHour";
        public static final String startWorkMin = "startWorkMin";
        public static final String startWorkSecond = "startWorkSecond";
        /**
         * Only hour, minute and second exist for the end time; the table has no end year, month or
         * day columns.
         */
        public static final String endWorkHour = "endWorkHour";
        public static final String endWorkMin = "endWorkMin";
        public static final String endWorkSecond = "endWorkSecond";
        public static final String naam_ontvanger = "naam_ontvanger";
        public static final String naam_ontvanger_img_file = "naam_ontvanger_img_file";
        public static final String reden_id = "reden_id";
        public static final String extrainfo1 = "extrainfo1";
        public static final String extrainfo2 = "extrainfo2";
        public static final String extrainfo3 = "extrainfo3";
        /**
         * km_start and km_eind have INTEGER affinity: a reading written as "12345" is stored as
         * the integer 12345, and one with a fraction, such as 12345.6, stays a REAL.
         */
        public static final String km_start = "km_start";
        public static final String km_eind = "km_eind";
        /**
         * gps_la and gps_lo are TEXT, so coordinates compare as strings: "9.5" sorts after "10.2",
         * and a numeric range check in SQL needs a CAST to REAL.
         */
        public static final String gps_la = "gps_la";
        public static final String gps_lo = "gps_lo";
        public static final String updatestatus = "updatestatus";
        /**
         * afleverdatum is TEXT, so date ordering in SQL follows the character order of whatever
         * format is stored.
         */
        public static final String afleverdatum = "afleverdatum";
        public static final String rit_nr = "rit_nr";
        public static final String volg_nr = "volg_nr";
        public static final String waarde_text = "waarde_text";
        public static final String waarde_text2 = "waarde_text2";
        public static final String auto_id = "auto_id";
        /**
         * Declared as INTEGER; SQLite column names are case-insensitive, so "nfc" in raw SQL
         * reaches the same column.
         */
        public static final String NFC = "NFC";
        public static final String Tagen_order_id = "Tagen_order_id";
        public static final String Opmerking = "Opmerking";
        public static final String bloktijd_id = "bloktijd_id";
        public static final String mail_bevestiging = "mail_bevestiging";
        /**
         * orderKey is TEXT and keeps its mixed-case column name; raw SQL may also write it as
         * "orderkey".
         */
        public static final String orderKey = "orderKey";
        public static final String geplande_uren = "geplande_uren";
        public static final String geplande_minuten = "geplande_minuten";
        public static final String order_mail_status = "order_mail_status";
        public static final String geplandeLevertijd = "geplande_levertijd";
        public static final String emballageOrder = "emballage_order";
        /**
         * gewicht is TEXT, so weights compare as text, with "10" sorting before "9".
         */
        public static final String gewicht = "gewicht";
        public static final String home_naam = "home_naam";
        public static final String home_huisnummer = "home_huisnummer";
        public static final String home_straat = "home_straat";
        public static final String home_plaats = "home_plaats";
        /**
         * fmsGps_la and fmsGps_lo map to "fmsgpsla" and "fmsgpslo", without an underscore, and
         * like gps_la and gps_lo they are TEXT.
         */
        public static final String fmsGps_la = "fmsgpsla";
        public static final String fmsGps_lo = "fmsgpslo";
        /**
         * foto_taken, questions_taken and fotos_made are declared INT, which SQLite gives the same
         * INTEGER affinity as the INTEGER columns.
         */
        public static final String fotoTaken = "foto_taken";
        public static final String questionsTake = "questions_taken";
        public static final String fotosMade = "fotos_made";
        /**
         * The upper-case constants from here on name lower-case columns such as "template_order"
         * and "adr", except REGIO and EMBALLAGENUMMERS, whose column text is upper case too.
         */
        public static final String TEMPLATE_ORDER = "template_order";
        public static final String ADR = "adr";
        public static final String AFLEVER_NAAM = "aflever_naam";
        public static final String AFLEVER_OPM = "aflever_opmerking";
        public static final String HOME_OPM = "home_opmerking";
        public static final String AFLEVER_TELEFOON = "aflever_telefoon";
        public static final String MAIL_ONTVANGER = "mail_ontvanger";
        public static final String REGIO = "REGIO";
        public static final String EMBALLAGENUMMERS = "EMBALLAGENUMMERS";
        public static final String AFLEVER_LAND = "aflever_land";
        public static final String AFLEVER_POSTCODE = "aflever_postcode";
        /**
         * breukvrij is declared INTEGER while its neighbours use INT; both spellings give the same
         * affinity.
         */
        public static final String breukvrij = "breukvrij";
        /**
         * IS_ADRES_AANGEPAST, PAUZE, LEVEREN_ZONDER_EMBALLAGE, PTV_RIT_ID and HANDTEKENING_GEZET
         * are INT columns with no default, so a row inserted without them holds null, not 0, and a
         * filter such as pauze = 0 does not match that row.
         */
        public static final String IS_ADRES_AANGEPAST = "is_adres_aangepast";
        public static final String PAUZE = "pauze";
        public static final String LEVEREN_ZONDER_EMBALLAGE = "leveren_zonder_emballage";
        /**
         * PTV_RIT_ID has no foreign-key clause; nothing in the schema ties its value to a key in
         * another table.
         */
        public static final String PTV_RIT_ID = "ptv_rit_id";
        public static final String HANDTEKENING_GEZET = "handtekening_gezet";
    }

    /**
     * The statement is assembled by joining each constant with its type. It is assembled twice,
     * and only the second copy reaches execSQL, so a column change must be made in that copy to
     * affect the database. Because of IF NOT EXISTS, a table that already exists is left as it is,
     * even if it lacks newer columns.
     */
    public static void onCreate(SQLiteDatabase database) {
        // This first assembly only feeds the log call below.
        String qry = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                OrdersTableColumns.order_id + " INTEGER NOT NULL, " +
                OrdersTableColumns.aflever_plaats + " TEXT, " +
                OrdersTableColumns.aflever_adres + " TEXT, " +
                OrdersTableColumns.aflever_huisnummer + " TEXT, " +
                OrdersTableColumns.leveren_voor + " TEXT, " +
                OrdersTableColumns.status_id + " INTEGER, " +
                OrdersTableColumns.werknemer_id + " INTEGER, " +
                OrdersTableColumns.typeorder + " TEXT, " +
                OrdersTableColumns.status + " TEXT, " +
                OrdersTableColumns.klant_id + " INTEGER, " +
                OrdersTableColumns.klanten_ref + " TEXT, " +
                OrdersTableColumns.klanten_naam + " TEXT, " +
                OrdersTableColumns.klanten_adres + " TEXT, " +
                OrdersTableColumns.klanten_huisnummer + " TEXT, " +
                OrdersTableColumns.klanten_pc_1 + " TEXT, " +
                OrdersTableColumns.klanten_pc_2 + " TEXT, " +
                OrdersTableColumns.klanten_woonplaat + " TEXT, " +
                OrdersTableColumns.klanten_telefoon + " TEXT, " +
                OrdersTableColumns.aantal_drops + " INTEGER, " +
                OrdersTableColumns.aantal_colli + " INTEGER, " +
                OrdersTableColumns.isspecial + " INTEGER, " +
                OrdersTableColumns.startWorkYear + " INTEGER, " +
                OrdersTableColumns.startWorkMonth + " INTEGER, " +
                OrdersTableColumns.startWorkMonthDay + " INTEGER, " +
                OrdersTableColumns.startWorkHour + " INTEGER, " +
                OrdersTableColumns.startWorkMin + " INTEGER, " +
                OrdersTableColumns.startWorkSecond + " INTEGER, " +
                OrdersTableColumns.endWorkHour + " INTEGER, " +
                OrdersTableColumns.endWorkMin + " INTEGER, " +
                OrdersTableColumns.endWorkSecond + " INTEGER, " +
                OrdersTableColumns.naam_ontvanger + " TEXT, " +
                OrdersTableColumns.naam_ontvanger_img_file + " TEXT, " +
                OrdersTableColumns.reden_id + " INTEGER, " +
                OrdersTableColumns.extrainfo1 + " TEXT, " +
                OrdersTableColumns.extrainfo2 + " TEXT, " +
                OrdersTableColumns.extrainfo3 + " TEXT, " +
                OrdersTableColumns.km_start + " INTEGER, " +
                OrdersTableColumns.km_eind + " INTEGER, " +
                OrdersTableColumns.gps_la + " TEXT, " +
                OrdersTableColumns.gps_lo + " TEXT, " +
                OrdersTableColumns.updatestatus + " INTEGER, " +
                OrdersTableColumns.afleverdatum + " TEXT, " +
                OrdersTableColumns.rit_nr + " INTEGER, " +
                OrdersTableColumns.volg_nr + " INTEGER, " +
                OrdersTableColumns.waarde_text + " TEXT, " +
                OrdersTableColumns.waarde_text2 + " TEXT, " +
                OrdersTableColumns.auto_id + " INTEGER, " +
                OrdersTableColumns.NFC + " INTEGER, " +
                OrdersTableColumns.Tagen_order_id + " INTEGER, " +
                OrdersTableColumns.Opmerking + " TEXT, " +
                OrdersTableColumns.bloktijd_id + " INTEGER, " +
                OrdersTableColumns.mail_bevestiging + " INTEGER, " +
                OrdersTableColumns.orderKey + " TEXT, " +
                OrdersTableColumns.geplande_uren + " INTEGER, " +
                OrdersTableColumns.geplande_minuten + " INTEGER, " +
                OrdersTableColumns.order_mail_status + " INTEGER, " +
                OrdersTableColumns.geplandeLevertijd + " INTEGER, " +
                OrdersTableColumns.emballageOrder + " INTEGER, " +
                OrdersTableColumns.gewicht + " TEXT, " +
                OrdersTableColumns.home_naam + " TEXT, " +
                OrdersTableColumns.home_huisnummer + " TEXT, " +
                OrdersTableColumns.home_straat + " TEXT, " +
                OrdersTableColumns.home_plaats + " TEXT, " +
                OrdersTableColumns.fmsGps_la + " TEXT, " +
                OrdersTableColumns.fmsGps_lo + " TEXT, " +
                OrdersTableColumns.fotoTaken + " INT, " +
                OrdersTableColumns.questionsTake + " INT, " +
                OrdersTableColumns.fotosMade + " INT, " +
                OrdersTableColumns.TEMPLATE_ORDER + " INT, " +
                OrdersTableColumns.ADR + " INT, "+
                OrdersTableColumns.AFLEVER_NAAM + " TEXT, " +
                OrdersTableColumns.AFLEVER_OPM + " TEXT, " +
                OrdersTableColumns.HOME_OPM + " TEXT, " +
                OrdersTableColumns.AFLEVER_TELEFOON + " TEXT, " +
                OrdersTableColumns.MAIL_ONTVANGER + " TEXT, " +
                OrdersTableColumns.REGIO + " TEXT, " +
                OrdersTableColumns.EMBALLAGENUMMERS + " TEXT, " +
                OrdersTableColumns.AFLEVER_LAND + " TEXT, " +
                OrdersTableColumns.AFLEVER_POSTCODE + " TEXT, " +
                OrdersTableColumns.breukvrij + " INTEGER, " +
                OrdersTableColumns.IS_ADRES_AANGEPAST + " INT, " +
                OrdersTableColumns.PAUZE + " INT, " +
                OrdersTableColumns.LEVEREN_ZONDER_EMBALLAGE + " INT, " +
                OrdersTableColumns.PTV_RIT_ID + " INT, " +
                OrdersTableColumns.HANDTEKENING_GEZET + " INT );";

        // Log.d writes the full CREATE text to logcat under the tag "OrdersDB: "; qry is then
        // replaced before anything is executed.
        Log.d("OrdersDB: ", qry);

        // This second assembly is the text execSQL runs; on an existing orders table IF NOT EXISTS
        // makes it a no-op, so columns added here never reach an older table through this method
        // alone.
        qry = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                OrdersTableColumns.order_id + " INTEGER NOT NULL, " +
                OrdersTableColumns.aflever_plaats + " TEXT, " +
                OrdersTableColumns.aflever_adres + " TEXT, " +
                OrdersTableColumns.aflever_huisnummer + " TEXT, " +
                OrdersTableColumns.leveren_voor + " TEXT, " +
                OrdersTableColumns.status_id + " INTEGER, " +
                OrdersTableColumns.werknemer_id + " INTEGER, " +
                OrdersTableColumns.typeorder + " TEXT, " +
                OrdersTableColumns.status + " TEXT, " +
                OrdersTableColumns.klant_id + " INTEGER, " +
                OrdersTableColumns.klanten_ref + " TEXT, " +
                OrdersTableColumns.klanten_naam + " TEXT, " +
                OrdersTableColumns.klanten_adres + " TEXT, " +
                OrdersTableColumns.klanten_huisnummer + " TEXT, " +
                OrdersTableColumns.klanten_pc_1 + " TEXT, " +
                OrdersTableColumns.klanten_pc_2 + " TEXT, " +
                OrdersTableColumns.klanten_woonplaat + " TEXT, " +
                OrdersTableColumns.klanten_telefoon + " TEXT, " +
                OrdersTableColumns.aantal_drops + " INTEGER, " +
                OrdersTableColumns.aantal_colli + " INTEGER, " +
                OrdersTableColumns.isspecial + " INTEGER, " +
                OrdersTableColumns.startWorkYear + " INTEGER, " +
                OrdersTableColumns.startWorkMonth + " INTEGER, " +
                OrdersTableColumns.startWorkMonthDay + " INTEGER, " +
                OrdersTableColumns.startWorkHour + " INTEGER, " +
                OrdersTableColumns.startWorkMin + " INTEGER, " +
                OrdersTableColumns.startWorkSecond + " INTEGER, " +
                OrdersTableColumns.endWorkHour + " INTEGER, " +
                OrdersTableColumns.endWorkMin + " INTEGER, " +
                OrdersTableColumns.endWorkSecond + " INTEGER, " +
                OrdersTableColumns.naam_ontvanger + " TEXT, " +
                OrdersTableColumns.naam_ontvanger_img_file + " TEXT, " +
                OrdersTableColumns.reden_id + " INTEGER, " +
                OrdersTableColumns.extrainfo1 + " TEXT, " +
                OrdersTableColumns.extrainfo2 + " TEXT, " +
                OrdersTableColumns.extrainfo3 + " TEXT, " +
                OrdersTableColumns.km_start + " INTEGER, " +
                OrdersTableColumns.km_eind + " INTEGER, " +
                OrdersTableColumns.gps_la + " TEXT, " +
                OrdersTableColumns.gps_lo + " TEXT, " +
                OrdersTableColumns.updatestatus + " INTEGER, " +
                OrdersTableColumns.afleverdatum + " TEXT, " +
                OrdersTableColumns.rit_nr + " INTEGER, " +
                OrdersTableColumns.volg_nr + " INTEGER, " +
                OrdersTableColumns.waarde_text + " TEXT, " +
                OrdersTableColumns.waarde_text2 + " TEXT, " +
                OrdersTableColumns.auto_id + " INTEGER, " +
                OrdersTableColumns.NFC + " INTEGER, " +
                OrdersTableColumns.Tagen_order_id + " INTEGER, " +
                OrdersTableColumns.Opmerking + " TEXT, " +
                OrdersTableColumns.bloktijd_id + " INTEGER, " +
                OrdersTableColumns.mail_bevestiging + " INTEGER, " +
                OrdersTableColumns.orderKey + " TEXT, " +
                OrdersTableColumns.geplande_uren + " INTEGER, " +
                OrdersTableColumns.geplande_minuten + " INTEGER, " +
                OrdersTableColumns.order_mail_status + " INTEGER, " +
                OrdersTableColumns.geplandeLevertijd + " INTEGER, " +
                OrdersTableColumns.emballageOrder + " INTEGER, " +
                OrdersTableColumns.gewicht + " TEXT, " +
                OrdersTableColumns.home_naam + " TEXT, " +
                OrdersTableColumns.home_huisnummer + " TEXT, " +
                OrdersTableColumns.home_straat + " TEXT, " +
                OrdersTableColumns.home_plaats + " TEXT, " +
                OrdersTableColumns.fmsGps_la + " TEXT, " +
                OrdersTableColumns.fmsGps_lo + " TEXT, " +
                OrdersTableColumns.fotoTaken + " INT, " +
                OrdersTableColumns.questionsTake + " INT, " +
                OrdersTableColumns.fotosMade + " INT, " +
                OrdersTableColumns.TEMPLATE_ORDER + " INT, " +
                OrdersTableColumns.ADR + " INT, "+
                OrdersTableColumns.AFLEVER_NAAM + " TEXT, " +
                OrdersTableColumns.AFLEVER_OPM + " TEXT, " +
                OrdersTableColumns.HOME_OPM + " TEXT, " +
                OrdersTableColumns.AFLEVER_TELEFOON + " TEXT, " +
                OrdersTableColumns.MAIL_ONTVANGER + " TEXT, " +
                OrdersTableColumns.REGIO + " TEXT, " +
                OrdersTableColumns.EMBALLAGENUMMERS + " TEXT, " +
                OrdersTableColumns.AFLEVER_LAND + " TEXT, " +
                OrdersTableColumns.AFLEVER_POSTCODE + " TEXT, " +
                OrdersTableColumns.breukvrij + " INTEGER, " +
                OrdersTableColumns.IS_ADRES_AANGEPAST + " INT, " +
                OrdersTableColumns.PAUZE + " INT, " +
                OrdersTableColumns.LEVEREN_ZONDER_EMBALLAGE + " INT, " +
                OrdersTableColumns.PTV_RIT_ID + " INT, " +
                OrdersTableColumns.HANDTEKENING_GEZET + " INT );";

        // execSQL throws an SQLException if the statement is malformed, for example when a comma
        // is missing after a new column line; it returns nothing, so success shows only as the
        // absence of an exception.
        database.execSQL(qry);
    }



    /**
     * The DROP uses IF EXISTS, so a missing orders table is skipped. All order rows are discarded
     * whatever the versions are.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldverions, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // After the drop the table no longer exists, so the IF NOT EXISTS in onCreate always
        // creates it afresh here.
        onCreate(database);
    }
}
