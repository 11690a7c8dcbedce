/*
 * Defines the SQLite schema for the currentorder table, which holds order, customer,
 * delivery-address, work-time, GPS and status fields for each order. The nested columns class
 * gives the name of each column. onCreate joins those names into one CREATE TABLE IF NOT EXISTS
 * statement, logs it and runs it. onUpgrade drops the table and calls onCreate, so a version
 * change is the only path by which a schema change reaches an existing database.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class CurrentOrderTable {

    /**
     * Used by onCreate and by the DROP in onUpgrade, so a rename here is picked up by both.
     */
    public static final String TABLE_NAME = "currentorder";


    /**
     * TABLE columns
     */
    public static class CurrentOrdersTableColumns implements BaseColumns {
        // Columns
        public static final String order_id = "order_id";
        public static final String aflever_plaats = "aflever_plaats";
        public static final String aflever_adres = "aflever_adres";
        public static final String aflever_huisnummer = "aflever_huisnummer";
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
        public static final String klanten_pc_1 = "klanten_pc_1";
        public static final String klanten_pc_2 = "klanten_pc_2";
        public static final String klanten_woonplaat = "klanten_woonplaat";
        public static final String klanten_telefoon = "klanten_telefoon";
        public static final String aantal_drops = "aantal_drops";
        public static final String aantal_colli = "aantal_colli";
        public static final String isspecial = "isspecial";
        /**
         * Start of work is stored as six separate integer columns, from year down to second,
         * instead of a single timestamp.
         */
        public static final String startWorkYear = "startWorkYear";
        public static final String startWorkMonth = "startWorkMonth";
        public static final String startWorkMonthDay = "startWorkMonthDay";
        public static final String startWorkHour = "startWorkHour";
        public static final String startWorkMin = "startWorkMin";
        public static final String startWorkSecond = "startWorkSecond";
        /**
         * End of work has only hour, minute and second columns, with no year, month or day of its
         * own.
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
        public static final String km_start = "km_start";
        public static final String km_eind = "km_eind";
        /**
         * Coordinates are kept as TEXT, the same way gpsLocaties stores gps_la and gps_lo.
         */
        public static final String gps_la = "gps_la";
        public static final String gps_lo = "gps_lo";
        public static final String updatestatus = "updatestatus";
        public static final String afleverdatum = "afleverdatum";
        public static final String rit_nr = "rit_nr";
        public static final String volg_nr = "volg_nr";
        public static final String waarde_text = "waarde_text";
        public static final String waarde_text2 = "waarde_text2";
        public static final String auto_id = "auto_id";
        public static final String NFC = "NFC";
        public static final String Tagen_order_id = "Tagen_order_id";
        public static final String Opmerking = "Opmerking";
        public static final String bloktijd_id = "bloktijd_id";
        public static final String mail_bevestiging = "mail_bevestiging";
        /**
         * Stored as INTEGER. Its name differs only in case from the table name currentorder.
         */
        public static final String currentOrder = "currentOrder";
        public static final String orderKey = "orderKey";
        public static final String geplande_uren = "geplande_uren";
        public static final String geplande_minuten = "geplande_minuten";
        public static final String order_mail_status = "order_mail_status";
        /**
         * The constant name differs from the column name (geplande_levertijd), as with
         * emballageOrder, fotoTaken and questionsTaken below, so SQL must be written with the
         * constant.
         */
        public static final String geplandeLevertijd = "geplande_levertijd";
        public static final String emballageOrder = "emballage_order";
        public static final String gewicht = "gewicht";
        public static final String home_naam = "home_naam";
        public static final String home_huisnummer = "home_huisnummer";
        public static final String home_adres = "home_adres";
        public static final String home_plaats = "home_plaats";
        public static final String fotoTaken = "foto_taken";
        public static final String questionsTaken = "questions_taken";
        public static final String TEMPLATE_ORDER = "template_order";
        public static final String ADR = "adr";
        public static final String AFLEVER_NAAM = "aflever_naam";
        public static final String AFLEVER_OPM = "aflever_opmerking";
        public static final String HOME_OPM = "home_opmerking";
        public static final String AFLEVER_TELEFOON = "aflever_telefoon";
        public static final String MAIL_ONTVANGER = "mail_ontvanger";
        /**
         * Unlike most columns here, the name is upper case; SQLite matches identifiers without
         * regard to case, so emballagenummers in a query finds it too.
         */
        public static final String EMBALLAGENUMMERS = "EMBALLAGENUMMERS";
        public static final String AFLEVER_LAND = "aflever_land";
        public static final String AFLEVER_POSTCODE = "aflever_postcode";
        public static final String BREUKVRIJ = "breukvrij";
        public static final String LEVEREN_ZONDER_EMBALLAGE = "leveren_zonder_emballage";
        public static final String PTV_RIT_ID = "ptv_rit_id";
        public static final String HANDTEKENING_GEZET = "handtekening_gezet";
    }


    public static void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes this a no-op when the table already exists. A column added to this
        // statement therefore reaches an existing database only through onUpgrade, which drops the
        // table first.
        String temp ="CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + CurrentOrdersTableColumns.order_id + " INTEGER NOT NULL, "
                + CurrentOrdersTableColumns.aflever_plaats + " TEXT, "
                + CurrentOrdersTableColumns.aflever_adres + " TEXT, "
                + CurrentOrdersTableColumns.aflever_huisnummer + " TEXT, "
                + CurrentOrdersTableColumns.leveren_voor + " TEXT, "
                + CurrentOrdersTableColumns.status_id + " INTEGER, "
                + CurrentOrdersTableColumns.werknemer_id + " INTEGER, "
                + CurrentOrdersTableColumns.typeorder + " TEXT, "
                + CurrentOrdersTableColumns.status + " TEXT, "
                + CurrentOrdersTableColumns.klant_id + " INTEGER, "
                + CurrentOrdersTableColumns.klanten_ref + " TEXT, "
                + CurrentOrdersTableColumns.klanten_naam + " TEXT, "
                + CurrentOrdersTableColumns.klanten_adres + " TEXT, "
                + CurrentOrdersTableColumns.klanten_huisnummer + " TEXT, "
                + CurrentOrdersTableColumns.klanten_pc_1 + " TEXT, "
                + CurrentOrdersTableColumns.klanten_pc_2 + " TEXT, "
                + CurrentOrdersTableColumns.klanten_woonplaat + " TEXT, "
                + CurrentOrdersTableColumns.klanten_telefoon + " TEXT, "
                + CurrentOrdersTableColumns.aantal_drops + " INTEGER, "
                + CurrentOrdersTableColumns.aantal_colli + " INTEGER, "
                + CurrentOrdersTableColumns.isspecial + " INTEGER, "
                + CurrentOrdersTableColumns.startWorkYear + " INTEGER, "
                + CurrentOrdersTableColumns.startWorkMonth + " INTEGER, "
                + CurrentOrdersTableColumns.startWorkMonthDay + " INTEGER, "
                + CurrentOrdersTableColumns.startWorkHour + " INTEGER, "
                + CurrentOrdersTableColumns.startWorkMin + " INTEGER, "
                + CurrentOrdersTableColumns.startWorkSecond + " INTEGER, "
                + CurrentOrdersTableColumns.endWorkHour + " INTEGER, "
                + CurrentOrdersTableColumns.endWorkMin + " INTEGER, "
                + CurrentOrdersTableColumns.endWorkSecond + " INTEGER, "
                + CurrentOrdersTableColumns.naam_ontvanger + " TEXT, "
                + CurrentOrdersTableColumns.naam_ontvanger_img_file + " TEXT, "
                + CurrentOrdersTableColumns.reden_id + " INTEGER, "
                + CurrentOrdersTableColumns.extrainfo1 + " TEXT, "
                + CurrentOrdersTableColumns.extrainfo2 + " TEXT, "
                + CurrentOrdersTableColumns.extrainfo3 + " TEXT, "
                + CurrentOrdersTableColumns.km_start + " INTEGER, "
                + CurrentOrdersTableColumns.km_eind + " INTEGER, "
                + CurrentOrdersTableColumns.gps_la + " TEXT, "
                + CurrentOrdersTableColumns.gps_lo + " TEXT, "
                + CurrentOrdersTableColumns.updatestatus + " INTEGER, "
                + CurrentOrdersTableColumns.afleverdatum + " TEXT, "
                + CurrentOrdersTableColumns.rit_nr + " INTEGER, "
                + CurrentOrdersTableColumns.volg_nr + " INTEGER, "
                + CurrentOrdersTableColumns.waarde_text + " TEXT, "
                + CurrentOrdersTableColumns.waarde_text2 + " TEXT, "
                + CurrentOrdersTableColumns.auto_id + " INTEGER, "
                + CurrentOrdersTableColumns.NFC + " INTEGER, "
                + CurrentOrdersTableColumns.Tagen_order_id + " INTEGER, "
                + CurrentOrdersTableColumns.Opmerking + " TEXT, "
                + CurrentOrdersTableColumns.bloktijd_id + " INTEGER, "
                + CurrentOrdersTableColumns.mail_bevestiging + " INTEGER, "
                + CurrentOrdersTableColumns.currentOrder + " INTEGER, "
                + CurrentOrdersTableColumns.orderKey + " TEXT, "
                + CurrentOrdersTableColumns.geplande_uren + " INTEGER, "
                + CurrentOrdersTableColumns.geplande_minuten + " INTEGER, "
                + CurrentOrdersTableColumns.order_mail_status + " INTEGER, "
                + CurrentOrdersTableColumns.geplandeLevertijd + " INTEGER, "
                + CurrentOrdersTableColumns.emballageOrder + " INTEGER, "
                + CurrentOrdersTableColumns.gewicht + " TEXT, "
                + CurrentOrdersTableColumns.home_naam + " TEXT, "
                + CurrentOrdersTableColumns.home_huisnummer + " TEXT, "
                + CurrentOrdersTableColumns.home_adres + " TEXT, "
                + CurrentOrdersTableColumns.home_plaats + " TEXT, "
                + CurrentOrdersTableColumns.fotoTaken + " INT, "
                + CurrentOrdersTableColumns.questionsTaken + " INT, "
                + CurrentOrdersTableColumns.TEMPLATE_ORDER + " INT, "
                + CurrentOrdersTableColumns.ADR + " INT, "
                + CurrentOrdersTableColumns.AFLEVER_NAAM + " TEXT, "
                + CurrentOrdersTableColumns.AFLEVER_OPM + " TEXT, "
                + CurrentOrdersTableColumns.HOME_OPM + " TEXT, "
                + CurrentOrdersTableColumns.AFLEVER_TELEFOON + " TEXT, "
                + CurrentOrdersTableColumns.MAIL_ONTVANGER + " TEXT, "
                + CurrentOrdersTableColumns.EMBALLAGENUMMERS + " TEXT, "
                + CurrentOrdersTableColumns.AFLEVER_LAND + " TEXT, "
                + CurrentOrdersTableColumns.AFLEVER_POSTCODE + " TEXT, "
                + CurrentOrdersTableColumns.BREUKVRIJ + " INTEGER, "
                + CurrentOrdersTableColumns.LEVEREN_ZONDER_EMBALLAGE + " INT, "
                + CurrentOrdersTableColumns.PTV_RIT_ID + " INT, "
                + CurrentOrdersTableColumns.HANDTEKENING_GEZET + " INT "
                + ");";
        // The full DDL is written to the debug log on every call, including when the table already
        // exists.
        Log.d("CurrentOrdersDB: ", temp);
        // execSQL throws SQLException if the statement is invalid, for example after a duplicate
        // column name is added to the list above.
        db.execSQL(temp);
    }

    /**
     * The DROP uses IF EXISTS, so a missing table is skipped and onCreate is still reached.
     * Every upgrade discards all stored orders, whatever the version
     * numbers.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // After the DROP, onCreate always creates the table fresh with the current column list,
        // since IF NOT EXISTS has nothing left to skip.
        onCreate(db);
    }

}
