/*
 * Stores Order objects as rows of the SQLite table orders and rebuilds them from it, with one
 * column per Order property. Writes go through save, which binds 85 values into one INSERT
 * compiled in advance, and through update, which rewrites the row that has the order's id. Reads
 * run a query with the same 85-column projection and copy each cursor column back into a new Order
 * by position. The INSERT column list, the binding indexes, the update keys and all four
 * projections and mappers must therefore stay aligned. The other methods delete rows by id, by
 * updatestatus, by afleverdatum, or all at once.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.database.data.Dao;
import com.teldavan.mobile365.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance works against the database handle it was built with. No method here opens a
 * transaction, so a caller that needs several saves or deletes to succeed or fail together must
 * wrap them itself.
 */
public class OrdersDao implements Dao<Order> {

    /**
     * The caller passes this handle in, and this class never opens or closes it, so the handle
     * must stay open for as long as the DAO is used.
     */
    private SQLiteDatabase db;
    /**
     * Compiled once in the constructor and reused by every save. The bindings live on this single
     * object, so two saves on one instance must not run at the same time, or one order's values
     * could be executed together with another's.
     */
    private SQLiteStatement insertStatement;

    /**
     * Names 85 columns and holds 85 placeholders, and placeholder n takes the value bound at index
     * n in save. order_id is inserted explicitly, so the row key is the order's own id rather than
     * one SQLite picks. A new column needs a name and a placeholder here, a binding at the
     * matching index, a put in update, and a projection entry plus a mapper line in each of the
     * three readers.
     */
    private static final String INSERT = "INSERT INTO orders ( " +
            "order_id, aflever_plaats, aflever_adres, aflever_huisnummer, " +
            "leveren_voor, status_id, werknemer_id, typeorder, status, klant_id, " +
            "klanten_ref, klanten_naam, klanten_adres, klanten_huisnummer, " +
            "klanten_pc_1, klanten_pc_2, klanten_woonplaat, klanten_telefoon, aantal_colli, " +
            "aantal_drops, isspecial, startWorkYear, startWorkMonth, startWorkMonthDay, " +
            "startWorkHour, startWorkMin, startWorkSecond, endWorkHour, endWorkMin, " +
            "endWorkSecond, naam_ontvanger, naam_ontvanger_img_file, " +
            "reden_id, extrainfo1, extrainfo2, extrainfo3, km_start, km_eind, " +
            "gps_la, gps_lo, updatestatus, afleverdatum, rit_nr, volg_nr, waarde_text, " +
            "waarde_text2, auto_id, NFC, Tagen_order_id, Opmerking, bloktijd_id, " +
            "mail_bevestiging, orderKey, geplande_uren, geplande_minuten, " +
            "order_mail_status, geplande_levertijd, emballage_order, gewicht, " +
            "home_naam, home_huisnummer, home_straat, home_plaats, "+
            "fmsgpsla, fmsgpslo, foto_taken, questions_taken, fotos_made, " +
            "template_order, adr, aflever_naam, aflever_opmerking, home_opmerking, aflever_telefoon, " +
            "mail_ontvanger, REGIO, EMBALLAGENUMMERS, aflever_land, aflever_postcode, breukvrij, " +
            "is_adres_aangepast, pauze, leveren_zonder_emballage, ptv_rit_id, handtekening_gezet) VALUES " +
            "(?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, " +
            "?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, ?, " +
            "?, ?, ?, ?, ?, ?)";

    /**
     * Compiling in the constructor means a misspelled column or a placeholder count that does not
     * fit the column list raises an SQLiteException when the DAO is built, not at the first save.
     */
    public OrdersDao(SQLiteDatabase db) {
        this.db = db;
        insertStatement = this.db.compileStatement(INSERT);
    }

    /**
     * Inserts the order as a new row and returns the row ID reported by executeInsert. It never
     * checks whether a row with the same order_id already exists, so what happens for a repeated
     * id depends on the table's constraints.
     */
    @Override
    public long save(Order order) {

        // Resets every placeholder from the previous save to NULL before rebinding. All 85 indexes
        // are bound again below, but if a binding is ever dropped, that column is inserted as NULL
        // rather than carrying over the last order's value.
        insertStatement.clearBindings();

        // Binding indexes are 1-based and follow the INSERT column order, while the readers use
        // 0-based cursor indexes. order_id is bound at 1 and read back at cursor column 0, and
        // handtekening_gezet is bound at 85 and read at 84. Android's bindString throws
        // IllegalArgumentException for a null value, so every String getter used in this method
        // must return non-null. breukvrij is the only field given a NULL path.
        insertStatement.bindLong(1, order.getOrderId());
        insertStatement.bindString(2, order.getAflever_plaats());
        insertStatement.bindString(3, order.getAflever_adres());
        insertStatement.bindString(4, order.getAflever_huisnummer());
        insertStatement.bindString(5, order.getLeveren_voor());
        insertStatement.bindLong(6, order.getStatus_id());
        insertStatement.bindLong(7, order.getWerknemer_id());
        insertStatement.bindString(8, order.getTypeorder());
        insertStatement.bindString(9, order.getStatus());
        // The column klant_id is filled from getKlanten_id. The names differ, and update and every
        // reader use the same pairing, so a rename must be made in all of them.
        insertStatement.bindLong(10, order.getKlanten_id());
        insertStatement.bindString(11, order.getKlanten_ref());
        insertStatement.bindString(12, order.getKlanten_naam());
        insertStatement.bindString(13, order.getKlanten_adres());
        insertStatement.bindString(14, order.getKlanten_huisnummer());
        insertStatement.bindString(15, order.getKlanten_pc_1());
        insertStatement.bindString(16, order.getKlanten_pc_2());
        insertStatement.bindString(17, order.getKlanten_woonplaat());
        insertStatement.bindString(18, order.getKlanten_telefoon());
        insertStatement.bindLong(19, order.getAantal_colli());
        insertStatement.bindLong(20, order.getAantal_drops());
        // Booleans are stored as 1 or 0. isspecial is the one flag the readers test with != 0,
        // while the flags from index 66 onward are tested with == 1.
        insertStatement.bindLong(21, order.getIsOrderSpecial() ? 1 : 0);
        // The start time is split into six integer columns (year, month, day of month, hour,
        // minute, second) and the end time into three (hour, minute, second). The values are
        // copied exactly as the Order holds them, with no date arithmetic or range check here.
        insertStatement.bindLong(22, order.getStartWorkYear());
        insertStatement.bindLong(23, order.getStartWorkMonth());
        insertStatement.bindLong(24, order.getStartWorkMonthDay());
        insertStatement.bindLong(25, order.getStartWorkHour());
        insertStatement.bindLong(26, order.getStartWorkMins());
        insertStatement.bindLong(27, order.getStartWorkSecond());
        insertStatement.bindLong(28, order.getEndWorkHour());
        insertStatement.bindLong(29, order.getEndWorkMins());
        insertStatement.bindLong(30, order.getEndWorkSecond());
        insertStatement.bindString(31, order.getNaam_ontvanger());
        insertStatement.bindString(32, order.getNaam_ontvanger_img_file());
        // reden_id, like the other ids bound with bindLong, comes from an int getter and is
        // widened to long. It comes back through (int) cursor.getLong, so a value in int range
        // round-trips unchanged.
        insertStatement.bindLong(33, order.getReden_id());
        insertStatement.bindString(34, order.getExtrainfo1());
        insertStatement.bindString(35, order.getExtrainfo2());
        insertStatement.bindString(36, order.getExtrainfo3());
        insertStatement.bindLong(37, order.getKm_start());
        insertStatement.bindLong(38, order.getKm_eind());

        // GPS coordinates are bound as text, not as numbers. The exact string the Order holds is
        // stored and returned, with no parsing or rounding.
        insertStatement.bindString(39, order.getGps_la());
        insertStatement.bindString(40, order.getGps_lo());

        // updatestatus is the value that deleteNotUploadRdy and getAll(long) filter on, so the
        // number stored here decides which of those calls later touch this row.
        insertStatement.bindLong(41, order.getUpdatestatus());
        // afleverdatum is stored as a string. getAll(Order), getAllPTVRit and
        // deleteIrrelevantOrders compare it by exact string equality, so every writer must use one
        // text format for it.
        insertStatement.bindString(42, order.getAfleverdatum());
        insertStatement.bindLong(43, order.getRit_nr());
        insertStatement.bindLong(44, order.getVolg_nr());
        insertStatement.bindString(45, order.getWaardeText());
        insertStatement.bindString(46, order.getWaardeText2());
        insertStatement.bindLong(47, order.getAuto_id());
        insertStatement.bindLong(48, order.getNFC());
        insertStatement.bindLong(49, order.getTagenOrderId());
        insertStatement.bindString(50, order.getOpmerking());
        insertStatement.bindLong(51, order.getBloktijd_id());
        insertStatement.bindLong(52, order.getMail_bevestiging());

        // orderKey is bound as a string, so it falls under the non-null rule for bindString.
        insertStatement.bindString(53, order.getOrderKey());

        // The columns geplande_uren and geplande_minuten receive getGeplandeTijdUur and
        // getGeplandeTijdMinuut. The readers map them back in the same pairs at cursor indexes 53
        // and 54.
        insertStatement.bindLong(54, order.getGeplandeTijdUur());
        insertStatement.bindLong(55, order.getGeplandeTijdMinuut());

        insertStatement.bindLong(56, order.getOrderMailStatus());
        // geplande_levertijd is filled from getGeplandeLostijd. The names differ, and update and
        // the readers keep the same pairing.
        insertStatement.bindLong(57, order.getGeplandeLostijd());

        insertStatement.bindLong(58, order.getEmballageOrder());

        insertStatement.bindString(59, order.getGewicht());

        insertStatement.bindString(60, order.getHomeNaam());
        insertStatement.bindString(61, order.getHomeHuisnummer());
        // The column home_straat is filled from getHomeAdres, so a change to either name has to be
        // made in save, update and all readers.
        insertStatement.bindString(62, order.getHomeAdres());
        insertStatement.bindString(63, order.getHomePlaats());

        // fmsgpsla and fmsgpslo are text like gps_la and gps_lo, but they are separate columns, so
        // each coordinate pair is stored and read on its own.
        insertStatement.bindString(64, order.getFmsGps_la());
        insertStatement.bindString(65, order.getFmsGps_lo());

        // These four flags and adr are written as 1 or 0 and read back with == 1, so only the
        // exact value 1 comes back as true.
        insertStatement.bindLong(66, order.isFotoTaken() ? 1 : 0);
        insertStatement.bindLong(67, order.isQuestionsTaken() ? 1 : 0);
        // fotos_made sits between the flags but holds a plain count, not a 1/0 value.
        insertStatement.bindLong(68, order.getFotosMade());
        insertStatement.bindLong(69, order.isTemplateOrder() ? 1 : 0);
        insertStatement.bindLong(70, order.isAdr() ? 1 : 0);

        // These nine text fields, from aflever_naam to aflever_postcode, are bound as strings, so
        // none may be null when save is called.
        insertStatement.bindString(71, order.getAfleverNaam());
        insertStatement.bindString(72, order.getAfleverOpmerking());
        insertStatement.bindString(73, order.getHomeOpmerking());
        insertStatement.bindString(74, order.getAfleverTelefoon());
        insertStatement.bindString(75, order.getMailOntvanger());
        insertStatement.bindString(76, order.getRegio());
        insertStatement.bindString(77, order.getEmballageNumbers());
        insertStatement.bindString(78, order.getAfleverLand());
        insertStatement.bindString(79, order.getAfleverPostcode());

        // getBreukvrij returns a nullable wrapper. Passing null straight to bindLong would unbox
        // it and throw NullPointerException, so SQL NULL is bound instead. The readers use isNull
        // to turn that back into null instead of 0.
        if(order.getBreukvrij() != null) {
            insertStatement.bindLong(80, order.getBreukvrij());
        } else {
            insertStatement.bindNull(80);
        }
        // is_adres_aangepast, leveren_zonder_emballage and handtekening_gezet follow the same 1/0
        // convention as the other flags.
        insertStatement.bindLong(81, order.getIsAdresAangepast() ? 1: 0);
        insertStatement.bindLong(82, order.getPauze());
        insertStatement.bindLong(83, order.isLeverenZonderEmballage() ? 1 : 0);

        // ptv_rit_id is the extra key getAllPTVRit matches on, so an order saved with one value
        // here is returned only for queries that ask for that same value.
        insertStatement.bindLong(84, order.getPtv_rit_id());
        insertStatement.bindLong(85, order.isHandtekening_gezet() ? 1 : 0);

        // Writes afleverdatum and extrainfo2 to the debug log for every saved order.
        Log.d("savingorder", order.getAfleverdatum() + " : " + "extrainfo2" + order.getExtrainfo2());

        // executeInsert returns the new row's ID, or -1 when the insert does not succeed.
        return insertStatement.executeInsert();

    }

    /**
     * Overwrites every column except order_id in the row whose order_id matches the order's id,
     * and returns how many rows changed. It returns 0 when no such row exists, and it never falls
     * back to inserting, so a new order must go through save first.
     */
    @Override
    public int update(Order order) {

        // Unlike save, ContentValues accepts null strings and stores them as SQL NULL. An order
        // with a null text field therefore updates without error, where save would throw.
        ContentValues cv = new ContentValues();

        // order_id is not put here. It appears only in the WHERE clause below, so update cannot
        // change an order's id.
        cv.put("aflever_plaats", order.getAflever_plaats());
        cv.put("aflever_adres", order.getAflever_adres());
        cv.put("aflever_huisnummer", order.getAflever_huisnummer());
        cv.put("leveren_voor", order.getLeveren_voor());
        cv.put("status_id", order.getStatus_id());
        cv.put("werknemer_id", order.getWerknemer_id());
        cv.put("typeorder", order.getTypeorder());
        cv.put("status", order.getStatus());
        // klant_id gets getKlanten_id here too, matching save and the readers.
        cv.put("klant_id", order.getKlanten_id());
        cv.put("klanten_ref", order.getKlanten_ref());
        cv.put("klanten_naam", order.getKlanten_naam());
        cv.put("klanten_adres", order.getKlanten_adres());
        cv.put("klanten_huisnummer", order.getKlanten_huisnummer());
        cv.put("klanten_pc_1", order.getKlanten_pc_1());
        cv.put("klanten_pc_2", order.getKlanten_pc_2());
        cv.put("klanten_woonplaat", order.getKlanten_woonplaat());
        cv.put("klanten_telefoon", order.getKlanten_telefoon());
        cv.put("aantal_colli", order.getAantal_colli());
        cv.put("aantal_drops", order.getAantal_drops());
        // The boolean is written as an int 1 or 0, the same encoding save uses, so a row written
        // by either method reads back the same way.
        cv.put("isspecial", (order.getIsOrderSpecial() ? 1 : 0));
        cv.put("startWorkYear", order.getStartWorkYear());
        cv.put("startWorkMonth", order.getStartWorkMonth());
        cv.put("startWorkMonthDay", order.getStartWorkMonthDay());
        cv.put("startWorkHour", order.getStartWorkHour());
        cv.put("startWorkMin", order.getStartWorkMins());
        cv.put("startWorkSecond", order.getStartWorkSecond());
        cv.put("endWorkHour", order.getEndWorkHour());
        cv.put("endWorkMin", order.getEndWorkMins());
        cv.put("endWorkSecond", order.getEndWorkSecond());
        cv.put("naam_ontvanger", order.getNaam_ontvanger());
        cv.put("naam_ontvanger_img_file", order.getNaam_ontvanger_img_file());
        cv.put("reden_id", order.getReden_id());
        cv.put("extrainfo1", order.getExtrainfo1());
        cv.put("extrainfo2", order.getExtrainfo2());
        cv.put("extrainfo3", order.getExtrainfo3());
        cv.put("km_start", order.getKm_start());
        cv.put("km_eind", order.getKm_eind());
        // GPS values are stored as text here as well, keeping them in the same type save uses.
        cv.put("gps_la", order.getGps_la());
        cv.put("gps_lo", order.getGps_lo());
        // Rewriting updatestatus here moves the row between the sets that getAll(long) and
        // deleteNotUploadRdy select.
        cv.put("updatestatus", order.getUpdatestatus());
        cv.put("afleverdatum", order.getAfleverdatum());
        cv.put("rit_nr", order.getRit_nr());
        cv.put("volg_nr", order.getVolg_nr());
        cv.put("waarde_text", order.getWaardeText());
        cv.put("waarde_text2", order.getWaardeText2());
        cv.put("auto_id", order.getAuto_id());
        cv.put("NFC", order.getNFC());
        cv.put("Tagen_order_id", order.getTagenOrderId());
        cv.put("Opmerking", order.getOpmerking());
        cv.put("bloktijd_id", order.getBloktijd_id());
        cv.put("mail_bevestiging", order.getMail_bevestiging());
        // orderKey is overwritten with whatever the Order holds, including null, since
        // ContentValues allows it.
        cv.put("orderKey", order.getOrderKey());
        cv.put("geplande_uren", order.getGeplandeTijdUur());
        cv.put("geplande_minuten", order.getGeplandeTijdMinuut());
        cv.put("order_mail_status", order.getOrderMailStatus());
        cv.put("geplande_levertijd", order.getGeplandeLostijd());
        cv.put("emballage_order", order.getEmballageOrder());
        cv.put("gewicht", order.getGewicht());
        cv.put("home_naam", order.getHomeNaam());
        cv.put("home_huisnummer", order.getHomeHuisnummer());
        // getHomeAdres goes to home_straat, the same pairing as in save.
        cv.put("home_straat", order.getHomeAdres());
        cv.put("home_plaats", order.getHomePlaats());
        cv.put("fmsgpsla", order.getFmsGps_la());
        cv.put("fmsgpslo", order.getFmsGps_lo());
        // Flags are again written as 1 or 0 so the readers' == 1 tests see true only for a set
        // flag.
        cv.put("foto_taken", order.isFotoTaken() ? 1 : 0);
        cv.put("questions_taken", order.isQuestionsTaken() ? 1 : 0);
        cv.put("fotos_made", order.getFotosMade());
        cv.put("template_order", order.isTemplateOrder() ? 1 : 0);
        cv.put("adr", order.isAdr() ? 1 : 0);

        cv.put("aflever_naam", order.getAfleverNaam());
        cv.put("aflever_opmerking", order.getAfleverOpmerking());
        cv.put("home_opmerking", order.getHomeOpmerking());
        cv.put("aflever_telefoon", order.getAfleverTelefoon());
        cv.put("mail_ontvanger", order.getMailOntvanger());
        cv.put("REGIO", order.getRegio());
        cv.put("EMBALLAGENUMMERS", order.getEmballageNumbers());
        cv.put("aflever_land", order.getAfleverLand());
        cv.put("aflever_postcode", order.getAfleverPostcode());

        // When breukvrij is null the key is left out, so the row keeps its stored value rather
        // than becoming NULL. This differs from save, which writes NULL. For example, a row
        // holding breukvrij 1 that is updated from an Order with null breukvrij still holds 1
        // afterwards.
        if(order.getBreukvrij() != null) {
            cv.put("breukvrij", order.getBreukvrij());
        }

        // The last five fields use the same encodings as save: 1/0 for flags and plain ints for
        // pauze and ptv_rit_id.
        cv.put("is_adres_aangepast", order.getIsAdresAangepast() ? 1 : 0);
        cv.put("pauze", order.getPauze());
        cv.put("leveren_zonder_emballage", order.isLeverenZonderEmballage() ? 1 : 0);
        cv.put("ptv_rit_id", order.getPtv_rit_id());
        cv.put("handtekening_gezet", order.isHandtekening_gezet() ? 1 : 0);


        new Utilities();

        // The id is passed as a string argument and bound as text, and SQLite's column affinity
        // decides the comparison. The returned count is how a caller can tell whether the row
        // existed.
        return db.update("orders", cv, "order_id = ?", new String[]{String.valueOf(order.getOrderId())});
    }

    /**
     * Deletes the row whose order_id equals the entity's id. An id of 0 or below skips the call
     * entirely. Nothing is returned in either case, so callers cannot tell a skipped delete from
     * one that matched no row.
     */
    @Override
    public void delete(Order entity) {
        if(entity.getOrderId() > 0) {
            db.delete("orders", "order_id = ?", new String[]{String.valueOf(entity.getOrderId())});
        }
    }

    @Override
    public void delete() {
        // Passing the WHERE clause "1" matches every row and makes delete return the number
        // removed, which feeds the log line below. Every order row is gone afterwards, whatever
        // its updatestatus or date.
        int res = db.delete( "orders", "1", null );
        // Logs only when at least one row was removed. An empty table returns 0 and is silently
        // accepted.
        if(res > 0) {
            Log.v("LogistikAndroid", "Successfully Deleted " + res + " Columns from Table orders");
        }
    }

    /**
     * Removes only rows whose updatestatus is 0. Rows with any other status stay, so orders whose
     * status is changed away from 0 through save or update survive this call.
     */
    public void deleteNotUploadRdy() {
        // The 0 is bound as the string "0". The result count is logged the same way as in
        // delete().
        int res = db.delete("orders", "updatestatus = ?", new String[]{ "0" });
        if(res > 0) {
            Log.v("LogistikAndroid", "Successfully Deleted " + res + " Columns from Table orders");
        }
    }

    /**
     * Looks up one order by id and returns it with all 85 properties filled from the row, or null
     * when no row has that order_id.
     */
    @Override
    public Order get(long id) {

        Order order = null;
        // The projection lists the same 85 columns in the same order as INSERT, so cursor index
        // n-1 holds the column bound at n in save. The final argument "1" is a LIMIT, so at most
        // one row is read even if more match.
        Cursor cursor = db.query("orders", new String[] {
                        "order_id",
                        "aflever_plaats",
                        "aflever_adres",
                        "aflever_huisnummer",
                        "leveren_voor",
                        "status_id",
                        "werknemer_id",
                        "typeorder",
                        "status",
                        "klant_id",
                        "klanten_ref",
                        "klanten_naam",
                        "klanten_adres",
                        "klanten_huisnummer",
                        "klanten_pc_1",
                        "klanten_pc_2",
                        "klanten_woonplaat",
                        "klanten_telefoon",
                        "aantal_colli",
                        "aantal_drops",
                        "isspecial",
                        "startWorkYear",
                        "startWorkMonth",
                        "startWorkMonthDay",
                        "startWorkHour",
                        "startWorkMin",
                        "startWorkSecond",
                        "endWorkHour",
                        "endWorkMin",
                        "endWorkSecond",
                        "naam_ontvanger",
                        "naam_ontvanger_img_file",
                        "reden_id",
                        "extrainfo1",
                        "extrainfo2",
                        "extrainfo3",
                        "km_start",
                        "km_eind",
                        "gps_la",
                        "gps_lo",
                        "updatestatus",
                        "afleverdatum",
                        "rit_nr",
                        "volg_nr",
                        "waarde_text",
                        "waarde_text2",
                        "auto_id",
                        "NFC",
                        "Tagen_order_id",
                        "Opmerking",
                        "bloktijd_id",
                        "mail_bevestiging",
                        "orderKey",
                        "geplande_uren",
                        "geplande_minuten",
                        "order_mail_status",
                        "geplande_levertijd",
                        "emballage_order",
                        "gewicht",
                        "home_naam",
                        "home_huisnummer",
                        "home_straat",
                        "home_plaats",
                        "fmsgpsla",
                        "fmsgpslo",
                        "foto_taken",
                        "questions_taken",
                        "fotos_made",
                        "template_order",
                        "adr",
                        "aflever_naam",
                        "aflever_opmerking",
                        "home_opmerking",
                        "aflever_telefoon",
                        "mail_ontvanger",
                        "REGIO",
                        "EMBALLAGENUMMERS",
                        "aflever_land",
                        "aflever_postcode",
                        "breukvrij",
                        "is_adres_aangepast",
                        "pauze",
                        "leveren_zonder_emballage",
                        "ptv_rit_id",
                        "handtekening_gezet"
                },
                "order_id = ?", new String[]{ String.valueOf(id) }, null, null, null, "1");

        // moveToFirst returns false on an empty result, which leaves order as null. A lookup for
        // an absent id returns null rather than an empty Order.
        if(cursor.moveToFirst()) {
            order = new Order();

            // Integer columns are read as long and narrowed to int, so only values within int
            // range come back unchanged. The setters receive the same types the getters returned
            // in save.
            order.setOrderId((int)cursor.getLong(0));
            order.setAflever_plaats(cursor.getString(1));
            order.setAflever_adres(cursor.getString(2));
            order.setAflever_huisnummer(cursor.getString(3));
            order.setLeveren_voor(cursor.getString(4));
            order.setStatus_id((int)cursor.getLong(5));
            order.setWerknemer_id((int)cursor.getLong(6));
            order.setTypeorder(cursor.getString(7));
            order.setStatus(cursor.getString(8));
            // Cursor column 9 is klant_id, copied into setKlanten_id, the reverse of save's
            // mapping.
            order.setKlanten_id((int)cursor.getLong(9));
            order.setKlanten_ref(cursor.getString(10));
            order.setKlanten_naam(cursor.getString(11));
            order.setKlanten_adres(cursor.getString(12));
            order.setKlanten_huisnummer(cursor.getString(13));
            order.setKlanten_pc_1(cursor.getString(14));
            order.setKlanten_pc_2(cursor.getString(15));
            order.setKlanten_woonplaat(cursor.getString(16));
            order.setKlanten_telefoon(cursor.getString(17));
            order.setAantal_colli((int)cursor.getLong(18));
            order.setAantal_drops((int)cursor.getLong(19));
            // isspecial counts any non-zero value as true, while the flags at 65 to 69, 80, 82 and
            // 84 require exactly 1. A stored 2 gives true for isspecial here but false for
            // foto_taken at 461.
            order.setIsOrderSpecial((int)cursor.getLong(20) != 0);
            order.setStartWorkYear((int)cursor.getLong(21));
            order.setStartWorkMonth((int)cursor.getLong(22));
            order.setStartWorkMonthDay((int)cursor.getLong(23));
            order.setStartWorkHour((int)cursor.getLong(24));
            order.setStartWorkMin((int)cursor.getLong(25));
            order.setStartWorkSecond((int)cursor.getLong(26));
            order.setEndWorkHour((int)cursor.getLong(27));
            order.setEndWorkMin((int)cursor.getLong(28));
            order.setEndWorkSecond((int)cursor.getLong(29));
            order.setNaam_ontvanger(cursor.getString(30));
            order.setNaam_ontvanger_img_file(cursor.getString(31));
            order.setReden_id((int)cursor.getLong(32));
            order.setExtrainfo1(cursor.getString(33));
            order.setExtrainfo2(cursor.getString(34));
            order.setExtrainfo3(cursor.getString(35));
            order.setKm_start((int)cursor.getLong(36));
            order.setKm_eind((int)cursor.getLong(37));
            // The coordinates come back as the same strings save stored, with no parsing.
            order.setGps_la(cursor.getString(38));
            order.setGps_lo(cursor.getString(39));
            order.setUpdatestatus((int)cursor.getLong(40));
            order.setAfleverdatum(cursor.getString(41));
            order.setRit_nr((int)cursor.getLong(42));
            order.setVolg_nr((int)cursor.getLong(43));
            order.setWaardeText(cursor.getString(44));
            order.setWaardeText2(cursor.getString(45));
            order.setAuto_id((int)cursor.getLong(46));
            // NFC was written from getNFC and is restored through setIsNFC as an int.
            order.setIsNFC((int)cursor.getLong(47));
            order.setTagenOrderId((int)cursor.getLong(48));
            order.setOpmerking(cursor.getString(49));
            order.setBloktijd_id((int)cursor.getLong(50));
            order.setMail_bevestiging((int)cursor.getLong(51));
            order.setOrderKey(cursor.getString(52));
            order.setGeplandeTijdUur((int)cursor.getLong(53));
            order.setGeplandeTijdMinuut((int)cursor.getLong(54));
            order.setOrderMailStatus((int)cursor.getLong(55));
            order.setGeplandeLostijd((int)cursor.getLong(56));
            order.setEmballageOrder((int)cursor.getLong(57));
            order.setGewicht(cursor.getString(58));
            order.setHomeNaam(cursor.getString(59));
            order.setHomeHuisnummer(cursor.getString(60));
            order.setHomeAdres(cursor.getString(61));
            order.setHomePlaats(cursor.getString(62));
            order.setFmsGps_la(cursor.getString(63));
            order.setFmsGps_lo(cursor.getString(64));
            // foto_taken is true only when the stored value is exactly 1, matching the 1/0 that
            // save and update write.
            order.setFotoTaken(cursor.getLong(65) == 1);
            order.setQuestionsTaken(cursor.getLong(66) == 1);
            order.setFotosMade((int)cursor.getLong(67));
            order.setTemplateOrder(cursor.getLong(68) == 1);
            order.setAdr(cursor.getLong(69) == 1);

            order.setAfleverNaam(cursor.getString(70));
            order.setAfleverOpmerking(cursor.getString(71));
            order.setHomeOpmerking(cursor.getString(72));
            order.setAfleverTelefoon(cursor.getString(73));
            order.setMailOntvanger(cursor.getString(74));
            order.setRegio(cursor.getString(75));
            order.setEmballageNumbers(cursor.getString(76));
            order.setAfleverLand(cursor.getString(77));
            order.setAfleverPostcode(cursor.getString(78));


            // The isNull check is needed because getLong on a NULL column returns 0 with SQLite
            // cursors. Without it, a breukvrij stored as NULL would come back as 0, not null.
            if(!cursor.isNull(79)) {
                order.setBreukvrij((int)cursor.getLong(79));
            } else {
                order.setBreukvrij(null);
            }
            order.setIsAdresAangepast(cursor.getLong(80) == 1);
            // From here on getInt is used instead of (int) getLong. Both give the same result for
            // values in int range.
            order.setPauze(cursor.getInt(81));
            order.setLeverenZonderEmballage(cursor.getInt(82) == 1);
            order.setPtv_rit_id(cursor.getInt(83));
            // handtekening_gezet is the last projected column, at index 84, matching binding index
            // 85 in save.
            order.setHandtekening_gezet(cursor.getLong(84) == 1);
        }

        // The cursor is closed before returning in both the found and not-found cases, so no
        // cursor is left open by a normal lookup.
        if(!cursor.isClosed()) {
            cursor.close();
        }

        return order;
    }

    @Override
    public void get(Order order) {

    }

    @Override
    public List<Order> getAll() {
        return null;
    }

    /**
     * Returns every order whose updatestatus equals the argument, in a new list. The list is
     * empty, not null, when nothing matches. No ORDER BY is given, so the row order is whatever
     * SQLite yields, and callers that need a sequence must sort.
     */
    @Override
    public List<Order> getAll(long updateStatus) {

        List<Order> orders = new ArrayList<>();
        // Same 85-column projection as get(long), with no LIMIT. The status is passed as its
        // decimal string, so 1 becomes "1".
        Cursor cursor = db.query("orders", new String[] {
                                "order_id",
                                "aflever_plaats",
                                "aflever_adres",
                                "aflever_huisnummer",
                                "leveren_voor",
                                "status_id",
                                "werknemer_id",
                                "typeorder",
                                "status",
                                "klant_id",
                                "klanten_ref",
                                "klanten_naam",
                                "klanten_adres",
                                "klanten_huisnummer",
                                "klanten_pc_1",
                                "klanten_pc_2",
                                "klanten_woonplaat",
                                "klanten_telefoon",
                                "aantal_colli",
                                "aantal_drops",
                                "isspecial",
                                "startWorkYear",
                                "startWorkMonth",
                                "startWorkMonthDay",
                                "startWorkHour",
                                "startWorkMin",
                                "startWorkSecond",
                                "endWorkHour",
                                "endWorkMin",
                                "endWorkSecond",
                                "naam_ontvanger",
                                "naam_ontvanger_img_file",
                                "reden_id",
                                "extrainfo1",
                                "extrainfo2",
                                "extrainfo3",
                                "km_start",
                                "km_eind",
                                "gps_la",
                                "gps_lo",
                                "updatestatus",
                                "afleverdatum",
                                "rit_nr",
                                "volg_nr",
                                "waarde_text",
                                "waarde_text2",
                                "auto_id",
                                "NFC",
                                "Tagen_order_id",
                                "Opmerking",
                                "bloktijd_id",
                                "mail_bevestiging",
                                "orderKey",
                                "geplande_uren",
                                "geplande_minuten",
                                "order_mail_status",
                                "geplande_levertijd",
                                "emballage_order",
                                "gewicht",
                                "home_naam",
                                "home_huisnummer",
                                "home_straat",
                                "home_plaats",
                                "fmsgpsla",
                                "fmsgpslo",
                                "foto_taken",
                                "questions_taken",
                                "fotos_made",
                                "template_order",
                                "adr",
                                "aflever_naam",
                                "aflever_opmerking",
                                "home_opmerking",
                                "aflever_telefoon",
                                "mail_ontvanger",
                                "REGIO",
                                "EMBALLAGENUMMERS",
                                "aflever_land",
                                "aflever_postcode",
                                "breukvrij",
                                "is_adres_aangepast",
                                "pauze",
                                "leveren_zonder_emballage",
                                "ptv_rit_id",
                                "handtekening_gezet"

                        },
                "updatestatus = ?", new String[]{ String.valueOf(updateStatus) },
                null, null, null, null);

        // moveToFirst followed by do/while reads each row exactly once. An empty result skips the
        // loop and leaves the list empty.
        if(cursor.moveToFirst()) {

            do {
                Order order = new Order();

                // This mapping repeats the one in get(long) line for line. Any column change has
                // to be made here, in get(long), in getAll(Order) and in getAllPTVRit.
                order.setOrderId((int)cursor.getLong(0));
                order.setAflever_plaats(cursor.getString(1));
                order.setAflever_adres(cursor.getString(2));
                order.setAflever_huisnummer(cursor.getString(3));
                order.setLeveren_voor(cursor.getString(4));
                order.setStatus_id((int)cursor.getLong(5));
                order.setWerknemer_id((int)cursor.getLong(6));
                order.setTypeorder(cursor.getString(7));
                order.setStatus(cursor.getString(8));
                order.setKlanten_id((int)cursor.getLong(9));
                order.setKlanten_ref(cursor.getString(10));
                order.setKlanten_naam(cursor.getString(11));
                order.setKlanten_adres(cursor.getString(12));
                order.setKlanten_huisnummer(cursor.getString(13));
                order.setKlanten_pc_1(cursor.getString(14));
                order.setKlanten_pc_2(cursor.getString(15));
                order.setKlanten_woonplaat(cursor.getString(16));
                order.setKlanten_telefoon(cursor.getString(17));
                order.setAantal_colli((int)cursor.getLong(18));
                order.setAantal_drops((int)cursor.getLong(19));
                // isspecial again treats any non-zero value as true, unlike the == 1 flags further
                // down.
                order.setIsOrderSpecial((int)cursor.getLong(20) != 0);
                order.setStartWorkYear((int)cursor.getLong(21));
                order.setStartWorkMonth((int)cursor.getLong(22));
                order.setStartWorkMonthDay((int)cursor.getLong(23));
                order.setStartWorkHour((int)cursor.getLong(24));
                order.setStartWorkMin((int)cursor.getLong(25));
                order.setStartWorkSecond((int)cursor.getLong(26));
                order.setEndWorkHour((int)cursor.getLong(27));
                order.setEndWorkMin((int)cursor.getLong(28));
                order.setEndWorkSecond((int)cursor.getLong(29));
                order.setNaam_ontvanger(cursor.getString(30));
                order.setNaam_ontvanger_img_file(cursor.getString(31));
                order.setReden_id((int)cursor.getLong(32));
                order.setExtrainfo1(cursor.getString(33));
                order.setExtrainfo2(cursor.getString(34));
                order.setExtrainfo3(cursor.getString(35));
                order.setKm_start((int)cursor.getLong(36));
                order.setKm_eind((int)cursor.getLong(37));
                order.setGps_la(cursor.getString(38));
                order.setGps_lo(cursor.getString(39));
                order.setUpdatestatus((int)cursor.getLong(40));
                order.setAfleverdatum(cursor.getString(41));
                order.setRit_nr((int)cursor.getLong(42));
                order.setVolg_nr((int)cursor.getLong(43));
                order.setWaardeText(cursor.getString(44));
                order.setWaardeText2(cursor.getString(45));
                order.setAuto_id((int)cursor.getLong(46));
                order.setIsNFC((int)cursor.getLong(47));
                order.setTagenOrderId((int)cursor.getLong(48));
                order.setOpmerking(cursor.getString(49));
                order.setBloktijd_id((int)cursor.getLong(50));
                order.setMail_bevestiging((int)cursor.getLong(51));
                order.setOrderKey(cursor.getString(52));
                order.setGeplandeTijdUur((int)cursor.getLong(53));
                order.setGeplandeTijdMinuut((int)cursor.getLong(54));
                order.setOrderMailStatus((int)cursor.getLong(55));
                order.setGeplandeLostijd((int)cursor.getLong(56));
                order.setEmballageOrder((int)cursor.getLong(57));
                order.setGewicht(cursor.getString(58));
                order.setHomeNaam(cursor.getString(59));
                order.setHomeHuisnummer(cursor.getString(60));
                order.setHomeAdres(cursor.getString(61));
                order.setHomePlaats(cursor.getString(62));
                order.setFmsGps_la(cursor.getString(63));
                order.setFmsGps_lo(cursor.getString(64));
                order.setFotoTaken(cursor.getLong(65) == 1);
                order.setQuestionsTaken(cursor.getLong(66) == 1);
                order.setFotosMade((int)cursor.getLong(67));
                order.setTemplateOrder(cursor.getLong(68) == 1);
                order.setAdr(cursor.getLong(69) == 1);

                order.setAfleverNaam(cursor.getString(70));
                order.setAfleverOpmerking(cursor.getString(71));
                order.setHomeOpmerking(cursor.getString(72));
                order.setAfleverTelefoon(cursor.getString(73));
                order.setMailOntvanger(cursor.getString(74));
                order.setRegio(cursor.getString(75));
                order.setEmballageNumbers(cursor.getString(76));
                order.setAfleverLand(cursor.getString(77));
                order.setAfleverPostcode(cursor.getString(78));

                // As in get(long), NULL breukvrij is kept as null instead of becoming 0.
                if(!cursor.isNull(79)) {
                    order.setBreukvrij((int)cursor.getLong(79));
                } else {
                    order.setBreukvrij(null);
                }
                order.setIsAdresAangepast(cursor.getLong(80) == 1);
                order.setPauze(cursor.getInt(81));
                order.setLeverenZonderEmballage(cursor.getInt(82) == 1);
                order.setPtv_rit_id(cursor.getInt(83));
                order.setHandtekening_gezet(cursor.getLong(84) == 1);

                // A fresh Order is built for each row, so no two list entries share an object.
                orders.add(order);
            } while (cursor.moveToNext());
        }

        // The cursor is closed only after every row has been copied into the list, so the returned
        // Orders do not depend on it.
        if(!cursor.isClosed()) {
            cursor.close();
        }

        return orders;
    }

    /**
     * Deletes every row whose afleverdatum differs from date by exact string comparison, keeping
     * only that date's orders. If rows hold dates A and B and date is A, all B rows go. A row with
     * NULL afleverdatum survives, because NULL != ? is never true in SQL. A null date would make
     * the bind throw IllegalArgumentException.
     */
    public void deleteIrrelevantOrders(String date) {
        db.delete("orders", "afleverdatum != ?", new String[]{ date });
    }

    /**
     * Uses orderData only as a filter: its werknemer_id and afleverdatum select the rows, and all
     * its other fields are ignored. The result is a new list, empty when nothing matches.
     */
    @Override
    public List<Order> getAll(Order orderData) {

        // Logs the requested date before the query runs.
        Log.d("RETRIEVINGORDERS", "date = " + orderData.getAfleverdatum());

        List<Order> orders = new ArrayList<>();
        // Both conditions must hold. werknemer_id is passed as its decimal string and afleverdatum
        // as stored text, and a null afleverdatum on orderData makes the query throw
        // IllegalArgumentException when the arguments are bound. There is no ORDER BY, so rows
        // come back in SQLite's order.
        Cursor cursor = db.query("orders", new String[] {
            "order_id",
            "aflever_plaats",
            "aflever_adres",
            "aflever_huisnummer",
            "leveren_voor",
            "status_id",
            "werknemer_id",
            "typeorder",
            "status",
            "klant_id",
            "klanten_ref",
            "klanten_naam",
            "klanten_adres",
            "klanten_huisnummer",
            "klanten_pc_1",
            "klanten_pc_2",
            "klanten_woonplaat",
            "klanten_telefoon",
            "aantal_colli",
            "aantal_drops",
            "isspecial",
            "startWorkYear",
            "startWorkMonth",
            "startWorkMonthDay",
            "startWorkHour",
            "startWorkMin",
            "startWorkSecond",
            "endWorkHour",
            "endWorkMin",
            "endWorkSecond",
            "naam_ontvanger",
            "naam_ontvanger_img_file",
            "reden_id",
            "extrainfo1",
            "extrainfo2",
            "extrainfo3",
            "km_start",
            "km_eind",
            "gps_la",
            "gps_lo",
            "updatestatus",
            "afleverdatum",
            "rit_nr",
            "volg_nr",
            "waarde_text",
            "waarde_text2",
            "auto_id",
            "NFC",
            "Tagen_order_id",
            "Opmerking",
            "bloktijd_id",
            "mail_bevestiging",
            "orderKey",
            "geplande_uren",
            "geplande_minuten",
            "order_mail_status",
            "geplande_levertijd",
            "emballage_order",
            "gewicht",
            "home_naam",
            "home_huisnummer",
            "home_straat",
            "home_plaats",
            "fmsgpsla",
            "fmsgpslo",
            "foto_taken",
            "questions_taken",
            "fotos_made",
            "template_order",
            "adr",
            "aflever_naam",
            "aflever_opmerking",
            "home_opmerking",
            "aflever_telefoon",
            "mail_ontvanger",
                "REGIO",
                "EMBALLAGENUMMERS",
                "aflever_land",
                "aflever_postcode",
                "breukvrij",
                "is_adres_aangepast",
                "pauze",
                "leveren_zonder_emballage",
                "ptv_rit_id",
                "handtekening_gezet"

        },
                        "werknemer_id = ? AND afleverdatum = ?", new String[]{ String.valueOf(orderData.getWerknemer_id()), orderData.getAfleverdatum() },
                        null, null, null, null);
                        
        // getCount makes the cursor run through the result to count it. The count goes to the
        // debug log before any row is read.
        Log.d("cursorsize", "count rows: " + cursor.getCount());

        // A new cursor starts before the first row, so moveToNext from there visits every row
        // once. This is equivalent to the moveToFirst and do/while pattern in getAll(long).
        while (cursor.moveToNext()) {
            Order order = new Order();

            // The same positional mapping as in get(long). Index n here corresponds to binding n+1
            // in save.
            order.setOrderId((int)cursor.getLong(0));
            order.setAflever_plaats(cursor.getString(1));
            order.setAflever_adres(cursor.getString(2));
            order.setAflever_huisnummer(cursor.getString(3));
            order.setLeveren_voor(cursor.getString(4));
            order.setStatus_id((int)cursor.getLong(5));
            order.setWerknemer_id((int)cursor.getLong(6));
            order.setTypeorder(cursor.getString(7));
            order.setStatus(cursor.getString(8));
            order.setKlanten_id((int)cursor.getLong(9));
            order.setKlanten_ref(cursor.getString(10));
            order.setKlanten_naam(cursor.getString(11));
            order.setKlanten_adres(cursor.getString(12));
            order.setKlanten_huisnummer(cursor.getString(13));
            order.setKlanten_pc_1(cursor.getString(14));
            order.setKlanten_pc_2(cursor.getString(15));
            order.setKlanten_woonplaat(cursor.getString(16));
            order.setKlanten_telefoon(cursor.getString(17));
            order.setAantal_colli((int)cursor.getLong(18));
            order.setAantal_drops((int)cursor.getLong(19));
            // isspecial uses != 0, while the other flags use == 1.
            order.setIsOrderSpecial((int)cursor.getLong(20) != 0);
            order.setStartWorkYear((int)cursor.getLong(21));
            order.setStartWorkMonth((int)cursor.getLong(22));
            order.setStartWorkMonthDay((int)cursor.getLong(23));
            order.setStartWorkHour((int)cursor.getLong(24));
            order.setStartWorkMin((int)cursor.getLong(25));
            order.setStartWorkSecond((int)cursor.getLong(26));
            order.setEndWorkHour((int)cursor.getLong(27));
            order.setEndWorkMin((int)cursor.getLong(28));
            order.setEndWorkSecond((int)cursor.getLong(29));
            order.setNaam_ontvanger(cursor.getString(30));
            order.setNaam_ontvanger_img_file(cursor.getString(31));
            order.setReden_id((int)cursor.getLong(32));
            order.setExtrainfo1(cursor.getString(33));
            order.setExtrainfo2(cursor.getString(34));
            order.setExtrainfo3(cursor.getString(35));
            order.setKm_start((int)cursor.getLong(36));
            order.setKm_eind((int)cursor.getLong(37));
            order.setGps_la(cursor.getString(38));
            order.setGps_lo(cursor.getString(39));
            order.setUpdatestatus((int)cursor.getLong(40));
            order.setAfleverdatum(cursor.getString(41));
            order.setRit_nr((int)cursor.getLong(42));
            order.setVolg_nr((int)cursor.getLong(43));
            order.setWaardeText(cursor.getString(44));
            order.setWaardeText2(cursor.getString(45));
            order.setAuto_id((int)cursor.getLong(46));
            order.setIsNFC((int)cursor.getLong(47));
            order.setTagenOrderId((int)cursor.getLong(48));
            order.setOpmerking(cursor.getString(49));
            order.setBloktijd_id((int)cursor.getLong(50));
            order.setMail_bevestiging((int)cursor.getLong(51));
            order.setOrderKey(cursor.getString(52));
            order.setGeplandeTijdUur((int)cursor.getLong(53));
            order.setGeplandeTijdMinuut((int)cursor.getLong(54));
            order.setOrderMailStatus((int)cursor.getLong(55));
            order.setGeplandeLostijd((int)cursor.getLong(56));
            order.setEmballageOrder((int)cursor.getLong(57));
            order.setGewicht(cursor.getString(58));
            order.setHomeNaam(cursor.getString(59));
            order.setHomeHuisnummer(cursor.getString(60));
            order.setHomeAdres(cursor.getString(61));
            order.setHomePlaats(cursor.getString(62));
            order.setFmsGps_la(cursor.getString(63));
            order.setFmsGps_lo(cursor.getString(64));
            order.setFotoTaken(cursor.getLong(65) == 1);
            order.setQuestionsTaken(cursor.getLong(66) == 1);
            order.setFotosMade((int)cursor.getLong(67));
            order.setTemplateOrder(cursor.getLong(68) == 1);
            order.setAdr(cursor.getLong(69) == 1);

            order.setAfleverNaam(cursor.getString(70));
            order.setAfleverOpmerking(cursor.getString(71));
            order.setHomeOpmerking(cursor.getString(72));
            order.setAfleverTelefoon(cursor.getString(73));
            order.setMailOntvanger(cursor.getString(74));
            order.setRegio(cursor.getString(75));
            order.setEmballageNumbers(cursor.getString(76));
            order.setAfleverLand(cursor.getString(77));
            order.setAfleverPostcode(cursor.getString(78));
            // A NULL breukvrij stays null, as in the other readers.
            if(!cursor.isNull(79)) {
                order.setBreukvrij((int)cursor.getLong(79));
            } else {
                order.setBreukvrij(null);
            }
            order.setIsAdresAangepast(cursor.getLong(80) == 1);
            order.setPauze(cursor.getInt(81));
            order.setLeverenZonderEmballage(cursor.getInt(82) == 1);
            order.setPtv_rit_id(cursor.getInt(83));
            // handtekening_gezet is read with getInt here but with getLong in the other readers.
            // For the stored 1/0 values both give the same flag.
            order.setHandtekening_gezet(cursor.getInt(84) == 1);
            orders.add(order);
        }

        // Closing after the loop releases the cursor once all rows have been copied.
        if(!cursor.isClosed()) {
            cursor.close();
        }

        // Logs the list size, which should equal the row count logged before the loop.
        Log.d("orderlistsize", "listsize: " + orders.size());

        return orders;
    }

    /**
     * Works like getAll(Order) but also requires ptv_rit_id to match orderData's value. An
     * orderData with ptv_rit_id 0 returns only rows stored with ptv_rit_id 0 for that employee and
     * date.
     */
    public List<Order> getAllPTVRit(Order orderData) {

        // Logs the requested date, using the same tag as getAll(Order).
        Log.d("RETRIEVINGORDERS", "date = " + orderData.getAfleverdatum());

        List<Order> orders = new ArrayList<>();
        // The three filter values are bound as strings, employee id, date and ptv_rit_id in that
        // order. A null afleverdatum on orderData throws when the arguments are bound.
        Cursor cursor = db.query("orders", new String[] {
                        "order_id",
                        "aflever_plaats",
                        "aflever_adres",
                        "aflever_huisnummer",
                        "leveren_voor",
                        "status_id",
                        "werknemer_id",
                        "typeorder",
                        "status",
                        "klant_id",
                        "klanten_ref",
                        "klanten_naam",
                        "klanten_adres",
                        "klanten_huisnummer",
                        "klanten_pc_1",
                        "klanten_pc_2",
                        "klanten_woonplaat",
                        "klanten_telefoon",
                        "aantal_colli",
                        "aantal_drops",
                        "isspecial",
                        "startWorkYear",
                        "startWorkMonth",
                        "startWorkMonthDay",
                        "startWorkHour",
                        "startWorkMin",
                        "startWorkSecond",
                        "endWorkHour",
                        "endWorkMin",
                        "endWorkSecond",
                        "naam_ontvanger",
                        "naam_ontvanger_img_file",
                        "reden_id",
                        "extrainfo1",
                        "extrainfo2",
                        "extrainfo3",
                        "km_start",
                        "km_eind",
                        "gps_la",
                        "gps_lo",
                        "updatestatus",
                        "afleverdatum",
                        "rit_nr",
                        "volg_nr",
                        "waarde_text",
                        "waarde_text2",
                        "auto_id",
                        "NFC",
                        "Tagen_order_id",
                        "Opmerking",
                        "bloktijd_id",
                        "mail_bevestiging",
                        "orderKey",
                        "geplande_uren",
                        "geplande_minuten",
                        "order_mail_status",
                        "geplande_levertijd",
                        "emballage_order",
                        "gewicht",
                        "home_naam",
                        "home_huisnummer",
                        "home_straat",
                        "home_plaats",
                        "fmsgpsla",
                        "fmsgpslo",
                        "foto_taken",
                        "questions_taken",
                        "fotos_made",
                        "template_order",
                        "adr",
                        "aflever_naam",
                        "aflever_opmerking",
                        "home_opmerking",
                        "aflever_telefoon",
                        "mail_ontvanger",
                        "REGIO",
                        "EMBALLAGENUMMERS",
                        "aflever_land",
                        "aflever_postcode",
                        "breukvrij",
                        "is_adres_aangepast",
                        "pauze",
                        "leveren_zonder_emballage",
                        "ptv_rit_id",
                        "handtekening_gezet"

                },
                "werknemer_id = ? AND afleverdatum = ? AND ptv_rit_id = ?", new String[]{ String.valueOf(orderData.getWerknemer_id()), orderData.getAfleverdatum(), String.valueOf(orderData.getPtv_rit_id()) },
                null, null, null, null);

        // The row count is logged before reading, using the same tag as getAll(Order).
        Log.d("cursorsize", "count rows: " + cursor.getCount());

        // moveToNext from the initial position reads every matching row. An empty result leaves
        // the returned list empty.
        while (cursor.moveToNext()) {
            Order order = new Order();

            // The mapping is a fourth copy of the one in get(long) and must be changed together
            // with it.
            order.setOrderId((int)cursor.getLong(0));
            order.setAflever_plaats(cursor.getString(1));
            order.setAflever_adres(cursor.getString(2));
            order.setAflever_huisnummer(cursor.getString(3));
            order.setLeveren_voor(cursor.getString(4));
            order.setStatus_id((int)cursor.getLong(5));
            order.setWerknemer_id((int)cursor.getLong(6));
            order.setTypeorder(cursor.getString(7));
            order.setStatus(cursor.getString(8));
            order.setKlanten_id((int)cursor.getLong(9));
            order.setKlanten_ref(cursor.getString(10));
            order.setKlanten_naam(cursor.getString(11));
            order.setKlanten_adres(cursor.getString(12));
            order.setKlanten_huisnummer(cursor.getString(13));
            order.setKlanten_pc_1(cursor.getString(14));
            order.setKlanten_pc_2(cursor.getString(15));
            order.setKlanten_woonplaat(cursor.getString(16));
            order.setKlanten_telefoon(cursor.getString(17));
            order.setAantal_colli((int)cursor.getLong(18));
            order.setAantal_drops((int)cursor.getLong(19));
            order.setIsOrderSpecial((int)cursor.getLong(20) != 0);
            order.setStartWorkYear((int)cursor.getLong(21));
            order.setStartWorkMonth((int)cursor.getLong(22));
            order.setStartWorkMonthDay((int)cursor.getLong(23));
            order.setStartWorkHour((int)cursor.getLong(24));
            order.setStartWorkMin((int)cursor.getLong(25));
            order.setStartWorkSecond((int)cursor.getLong(26));
            order.setEndWorkHour((int)cursor.getLong(27));
            order.setEndWorkMin((int)cursor.getLong(28));
            order.setEndWorkSecond((int)cursor.getLong(29));
            order.setNaam_ontvanger(cursor.getString(30));
            order.setNaam_ontvanger_img_file(cursor.getString(31));
            order.setReden_id((int)cursor.getLong(32));
            order.setExtrainfo1(cursor.getString(33));
            order.setExtrainfo2(cursor.getString(34));
            order.setExtrainfo3(cursor.getString(35));
            order.setKm_start((int)cursor.getLong(36));
            order.setKm_eind((int)cursor.getLong(37));
            order.setGps_la(cursor.getString(38));
            order.setGps_lo(cursor.getString(39));
            order.setUpdatestatus((int)cursor.getLong(40));
            order.setAfleverdatum(cursor.getString(41));
            order.setRit_nr((int)cursor.getLong(42));
            order.setVolg_nr((int)cursor.getLong(43));
            order.setWaardeText(cursor.getString(44));
            order.setWaardeText2(cursor.getString(45));
            order.setAuto_id((int)cursor.getLong(46));
            order.setIsNFC((int)cursor.getLong(47));
            order.setTagenOrderId((int)cursor.getLong(48));
            order.setOpmerking(cursor.getString(49));
            order.setBloktijd_id((int)cursor.getLong(50));
            order.setMail_bevestiging((int)cursor.getLong(51));
            order.setOrderKey(cursor.getString(52));
            order.setGeplandeTijdUur((int)cursor.getLong(53));
            order.setGeplandeTijdMinuut((int)cursor.getLong(54));
            order.setOrderMailStatus((int)cursor.getLong(55));
            order.setGeplandeLostijd((int)cursor.getLong(56));
            order.setEmballageOrder((int)cursor.getLong(57));
            order.setGewicht(cursor.getString(58));
            order.setHomeNaam(cursor.getString(59));
            order.setHomeHuisnummer(cursor.getString(60));
            order.setHomeAdres(cursor.getString(61));
            order.setHomePlaats(cursor.getString(62));
            order.setFmsGps_la(cursor.getString(63));
            order.setFmsGps_lo(cursor.getString(64));
            order.setFotoTaken(cursor.getLong(65) == 1);
            order.setQuestionsTaken(cursor.getLong(66) == 1);
            order.setFotosMade((int)cursor.getLong(67));
            order.setTemplateOrder(cursor.getLong(68) == 1);
            order.setAdr(cursor.getLong(69) == 1);

            order.setAfleverNaam(cursor.getString(70));
            order.setAfleverOpmerking(cursor.getString(71));
            order.setHomeOpmerking(cursor.getString(72));
            order.setAfleverTelefoon(cursor.getString(73));
            order.setMailOntvanger(cursor.getString(74));
            order.setRegio(cursor.getString(75));
            order.setEmballageNumbers(cursor.getString(76));
            order.setAfleverLand(cursor.getString(77));
            order.setAfleverPostcode(cursor.getString(78));
            // A NULL breukvrij is restored as null, not 0.
            if(!cursor.isNull(79)) {
                order.setBreukvrij((int)cursor.getLong(79));
            } else {
                order.setBreukvrij(null);
            }
            order.setIsAdresAangepast(cursor.getLong(80) == 1);
            order.setPauze(cursor.getInt(81));
            order.setLeverenZonderEmballage(cursor.getInt(82) == 1);
            order.setPtv_rit_id(cursor.getInt(83));
            // handtekening_gezet is read with getLong here, giving the same flag as getInt for the
            // stored 1/0.
            order.setHandtekening_gezet(cursor.getLong(84) == 1);
            orders.add(order);
        }

        // The cursor is closed after every row is copied.
        if(!cursor.isClosed()) {
            cursor.close();
        }

        // Logs the final list size for comparison with the row count logged before the loop.
        Log.d("orderlistsize", "listsize: " + orders.size());

        return orders;
    }
}
