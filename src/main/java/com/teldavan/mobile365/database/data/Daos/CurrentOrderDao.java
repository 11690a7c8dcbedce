/*
 * Stores one Order as a row of the currentorder SQLite table and reads it back. The constructor
 * compiles the INSERT once, and save binds the Order's fields to it and runs it. get(long) asks
 * for the same columns in the same order and copies each value back onto a new Order. delete()
 * empties the table. The database handle and the compiled statement are kept in fields and reused
 * by every call, so the constructor must run before any other method.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.Order;
import com.teldavan.mobile365.database.data.Dao;

import java.util.List;

/**
 * Dao implementation for Order that keeps the current order in one table. Only save, get(long) and
 * delete() touch the database; the other overrides return null or 0, or have empty bodies.
 */
public class CurrentOrderDao implements Dao<Order> {

    /**
     * The column order here fixes every bind index in save: the first column is index 1, the
     * second is 2, and so on up to handtekening_gezet at 80. A column added or moved here must be
     * moved the same way in save and in the projection in get(long).
     */
    private static final String INSERT = "INSERT INTO currentorder (order_id, aflever_plaats, aflever_adres, aflever_huisnummer, leveren_voor, status_id, werknemer_id, typeorder, status, klant_id, klanten_ref, klanten_naam, klanten_adres, klanten_huisnummer, klanten_pc_1, klanten_pc_2, klanten_woonplaat, klanten_telefoon, aantal_colli, aantal_drops, isspecial, startWorkYear, startWorkMonth, startWorkMonthDay, startWorkHour, startWorkMin, startWorkSecond, endWorkHour, endWorkMin, endWorkSecond, naam_ontvanger, naam_ontvanger_img_file, reden_id, extrainfo1, extrainfo2, extrainfo3, km_start, km_eind, gps_la, gps_lo, updatestatus, afleverdatum, rit_nr, volg_nr, waarde_text, waarde_text2, auto_id, NFC, Tagen_order_id, Opmerking, bloktijd_id, mail_bevestiging, currentOrder, orderKey, geplande_uren, geplande_minuten, order_mail_status, geplande_levertijd, emballage_order, gewicht, home_naam, home_huisnummer, home_adres, home_plaats, foto_taken, questions_taken, template_order, adr, aflever_naam, aflever_opmerking, home_opmerking, aflever_telefoon, mail_ontvanger, EMBALLAGENUMMERS, aflever_land, aflever_postcode, breukvrij, leveren_zonder_emballage, ptv_rit_id, handtekening_gezet) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Compiled once in the constructor and shared by every save call. Its bindings carry over
     * between executions, which is why save clears them first.
     */
    private SQLiteStatement insertStatemen;
    private SQLiteDatabase db;

    /**
     * compileStatement parses INSERT against the open database, so it throws an SQLException here
     * if the table or any listed column is absent.
     */
    public CurrentOrderDao(SQLiteDatabase db) {
        this.db = db;
        insertStatemen = db.compileStatement(INSERT);
    }

    @Override
    public long save(Order order) {
        // The statement is reused, so this drops the values bound by the previous save before the
        // new order's fields are bound.
        insertStatemen.clearBindings();
        // Integer getters are widened to long for bindLong. get(long) narrows them back with an
        // int cast.
        insertStatemen.bindLong(1, order.getOrderId());
        // Android's bindString throws IllegalArgumentException for a null value. Every String
        // getter bound this way must therefore return non-null, or save throws before anything is
        // inserted.
        insertStatemen.bindString(2, order.getAflever_plaats());
        insertStatemen.bindString(3, order.getAflever_adres());
        insertStatemen.bindString(4, order.getAflever_huisnummer());
        insertStatemen.bindString(5, order.getLeveren_voor());
        insertStatemen.bindLong(6, order.getStatus_id());
        insertStatemen.bindLong(7, order.getWerknemer_id());
        insertStatemen.bindString(8, order.getTypeorder());
        insertStatemen.bindString(9, order.getStatus());
        insertStatemen.bindLong(10, order.getKlanten_id());
        insertStatemen.bindString(11, order.getKlanten_ref());
        insertStatemen.bindString(12, order.getKlanten_naam());
        insertStatemen.bindString(13, order.getKlanten_adres());
        insertStatemen.bindString(14, order.getKlanten_huisnummer());
        insertStatemen.bindString(15, order.getKlanten_pc_1());
        insertStatemen.bindString(16, order.getKlanten_pc_2());
        insertStatemen.bindString(17, order.getKlanten_woonplaat());
        insertStatemen.bindString(18, order.getKlanten_telefoon());
        insertStatemen.bindLong(19, order.getAantal_colli());
        insertStatemen.bindLong(20, order.getAantal_drops());
        // Booleans are stored as 1 or 0. get(long) turns this column back into a boolean with !=
        // 0.
        insertStatemen.bindLong(21, order.getIsOrderSpecial() ? 1 : 0);
        insertStatemen.bindLong(22, order.getStartWorkYear());
        insertStatemen.bindLong(23, order.getStartWorkMonth());
        insertStatemen.bindLong(24, order.getStartWorkMonthDay());
        insertStatemen.bindLong(25, order.getStartWorkHour());
        // The currentOrder column is not taken from the order. Every row written here gets the
        // constant 1.
        insertStatemen.bindLong(26, order.getStartWorkMins());
        insertStatemen.bindLong(27, order.getStartWorkSecond());
        insertStatemen.bindLong(28, order.getEndWorkHour());
        insertStatemen.bindLong(29, order.getEndWorkMins());
        insertStatemen.bindLong(30, order.getEndWorkSecond());
        insertStatemen.bindString(31, order.getNaam_ontvanger());
        insertStatemen.bindString(32, order.getNaam_ontvanger_img_file());
        insertStatemen.bindLong(33, order.getReden_id());
        insertStatemen.bindString(34, order.getExtrainfo1());
        insertStatemen.bindString(35, order.getExtrainfo2());
        insertStatemen.bindString(36, order.getExtrainfo3());
        insertStatemen.bindLong(37, order.getKm_start());
        // These four flags are also stored as 1 or 0, but get(long) reads them back with == 1, not
        // != 0.
        insertStatemen.bindLong(38, order.getKm_eind());
        insertStatemen.bindString(39, order.getGps_la());
        insertStatemen.bindString(40, order.getGps_lo());
        insertStatemen.bindLong(41, order.getUpdatestatus());
        insertStatemen.bindString(42, order.getAfleverdatum());
        insertStatemen.bindLong(43, order.getRit_nr());
        insertStatemen.bindLong(44, order.getVolg_nr());
        insertStatemen.bindString(45, order.getWaardeText());
        insertStatemen.bindString(46, order.getWaardeText2());
        insertStatemen.bindLong(47, order.getAuto_id());
        insertStatemen.bindLong(48, order.getNFC());
        insertStatemen.bindLong(49, order.getTagenOrderId());
        insertStatemen.bindString(50, order.getOpmerking());
        insertStatemen.bindLong(51, order.getBloktijd_id());
        insertStatemen.bindLong(52, order.getMail_bevestiging());
        // Index 80 is the last placeholder, matching the last column in INSERT.
        insertStatemen.bindLong(53, 1);
        insertStatemen.bindString(54, order.getOrderKey());
        insertStatemen.bindLong(55, order.getGeplandeTijdUur());
        insertStatemen.bindLong(56, order.getGeplandeTijdMinuut());
        insertStatemen.bindLong(57, order.getOrderMailStatus());
        insertStatemen.bindLong(58, order.getGeplandeLostijd());
        insertStatemen.bindLong(59, order.getEmballageOrder());
        insertStatemen.bindString(60, order.getGewicht());
        insertStatemen.bindString(61, order.getHomeNaam());
        insertStatemen.bindString(62, order.getHomeHuisnummer());
        insertStatemen.bindString(63, order.getHomeAdres());
        insertStatemen.bindString(64, order.getHomePlaats());
        insertStatemen.bindLong(65, order.isFotoTaken() ? 1 : 0);
        insertStatemen.bindLong(66, order.isQuestionsTaken() ? 1 : 0);
        insertStatemen.bindLong(67, order.isTemplateOrder() ? 1 : 0);
        insertStatemen.bindLong(68, order.isAdr() ? 1 : 0);
        insertStatemen.bindString(69, order.getAfleverNaam());
        insertStatemen.bindString(70, order.getAfleverOpmerking());
        insertStatemen.bindString(71, order.getHomeOpmerking());
        insertStatemen.bindString(72, order.getAfleverTelefoon());
        insertStatemen.bindString(73, order.getMailOntvanger());
        insertStatemen.bindString(74, order.getEmballageNumbers());
        insertStatemen.bindString(75, order.getAfleverLand());
        insertStatemen.bindString(76, order.getAfleverPostcode());
        // getBreukvrij returns an object type, since it is compared with null before being
        // unboxed. Binding NULL instead of a number keeps "no value" distinct from 0 in the table,
        // and get(long) relies on that distinction.
        if (order.getBreukvrij() != null) {
            insertStatemen.bindLong(77, order.getBreukvrij());
        } else {
            insertStatemen.bindNull(77);
        }
        insertStatemen.bindLong(78, order.isLeverenZonderEmballage() ? 1 : 0);
        insertStatemen.bindLong(79, order.getPtv_rit_id());
        insertStatemen.bindLong(80, order.isHandtekening_gezet() ? 1 : 0);

        // The label is a log tag only. The line logs the id of each order saved.
        Log.d("SAVING LOCAL DB:", order.getOrderId() + "");
        // executeInsert returns the SQLite rowid of the new row, or -1 if the insert did not
        // succeed. That value is what save hands back to its caller.
        return insertStatemen.executeInsert();
    }

    /**
     * Empty body: calling this reads nothing and leaves the passed order unchanged.
     */
    @Override
    public void get(Order order) {

    }

    /**
     * The query has no selection, so id does not narrow it. The method returns an Order built from
     * the first row the cursor yields, or null.
     */
    @Override
    public Order get(long id) {

        // Stays null when the table is empty or when the query itself throws.
        Order order = null;
        try {

            // Each cursor index is one less than its insert position: breukvrij is bound at 77 and
            // read at 76, and handtekening_gezet is bound at 80 and read at 79.
            Cursor cursor = db.query("currentorder", new String[]{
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
                            "currentOrder",
                            "orderKey",
                            "geplande_uren",
                            "geplande_minuten",
                            "order_mail_status",
                            "geplande_levertijd",
                            "emballage_order",
                            "gewicht",
                            "home_naam",
                            "home_huisnummer",
                            "home_adres",
                            "home_plaats",
                            "foto_taken",
                            "questions_taken",
                            "template_order",
                            "adr",
                            "aflever_naam",
                            "aflever_opmerking",
                            "home_opmerking",
                            "aflever_telefoon",
                            "mail_ontvanger",
                            "EMBALLAGENUMMERS",
                            "aflever_land",
                            "aflever_postcode",
                            "breukvrij",
                            "leveren_zonder_emballage",
                            "ptv_rit_id",
                            "handtekening_gezet"
                    }, null, null, null, null, null, null
            );
            // moveToFirst is also called inside this log message. The call on the next line
            // repositions the cursor again, so the log does not change which row is read.
            Log.v("cursor", cursor.getCount() + " " + cursor.moveToFirst());
            // Only the first row is mapped. If save ran more than once without delete(), later
            // rows are ignored, and which row is first is not fixed because the query gives no
            // ordering.
            if (cursor.moveToFirst()) {
                Log.v("id order in dB", cursor.getLong(0) + "");
                order = new Order();
                // getLong followed by an int cast keeps only the low 32 bits. A stored value above
                // Integer.MAX_VALUE would come back as a different, possibly negative, number.
                order.setOrderId((int) cursor.getLong(0));

                order.setAflever_plaats(cursor.getString(1));
                order.setAflever_adres(cursor.getString(2));
                order.setAflever_huisnummer(cursor.getString(3));
                order.setLeveren_voor(cursor.getString(4));
                order.setStatus_id((int) cursor.getLong(5));
                order.setWerknemer_id((int) cursor.getLong(6));
                order.setTypeorder(cursor.getString(7));
                order.setStatus(cursor.getString(8));
                order.setKlanten_id((int) cursor.getLong(9));
                order.setKlanten_ref(cursor.getString(10));
                order.setKlanten_naam(cursor.getString(11));
                order.setKlanten_adres(cursor.getString(12));
                order.setKlanten_huisnummer(cursor.getString(13));
                order.setKlanten_pc_1(cursor.getString(14));
                order.setKlanten_pc_2(cursor.getString(15));
                order.setKlanten_woonplaat(cursor.getString(16));
                order.setKlanten_telefoon(cursor.getString(17));
                order.setAantal_colli((int) cursor.getLong(18));
                order.setAantal_drops((int) cursor.getLong(19));
                // Any non-zero value reads as true here. For example, a stored 2 gives true for
                // isspecial but false for foto_taken below, which tests == 1.
                order.setIsOrderSpecial(((int) cursor.getLong(20)) != 0);
                order.setStartWorkYear((int) cursor.getLong(21));
                order.setStartWorkMonth((int) cursor.getLong(22));
                order.setStartWorkMonthDay((int) cursor.getLong(23));
                order.setStartWorkHour((int) cursor.getLong(24));
                order.setStartWorkMin((int) cursor.getLong(25));
                order.setStartWorkSecond((int) cursor.getLong(26));
                order.setEndWorkHour((int) cursor.getLong(27));
                order.setEndWorkMin((int) cursor.getLong(28));
                order.setEndWorkSecond((int) cursor.getLong(29));
                order.setNaam_ontvanger(cursor.getString(30));
                order.setNaam_ontvanger_img_file(cursor.getString(31));
                order.setReden_id((int) cursor.getLong(32));
                order.setExtrainfo1(cursor.getString(33));
                order.setExtrainfo2(cursor.getString(34));
                order.setExtrainfo3(cursor.getString(35));
                order.setKm_start((int) cursor.getLong(36));
                order.setKm_eind((int) cursor.getLong(37));
                order.setGps_la(cursor.getString(38));
                order.setGps_lo(cursor.getString(39));
                order.setUpdatestatus((int) cursor.getLong(40));
                order.setAfleverdatum(cursor.getString(41));
                order.setRit_nr((int) cursor.getLong(42));
                order.setVolg_nr((int) cursor.getLong(43));
                order.setWaardeText(cursor.getString(44));
                order.setWaardeText2(cursor.getString(45));
                order.setAuto_id((int) cursor.getLong(46));
                // The NFC column is copied into setIsNFC as an int, not as a boolean.
                order.setIsNFC((int) cursor.getLong(47));
                order.setTagenOrderId((int) cursor.getLong(48));
                order.setOpmerking(cursor.getString(49));
                order.setBloktijd_id((int) cursor.getLong(50));
                order.setMail_bevestiging((int) cursor.getLong(51));
                // the currentOrder column is read but not used
                cursor.getLong(52);
                order.setOrderKey(cursor.getString(53));
                order.setGeplandeTijdUur((int) cursor.getLong(54));
                order.setGeplandeTijdMinuut((int) cursor.getLong(55));
                order.setOrderMailStatus((int) cursor.getLong(56));
                order.setGeplandeLostijd((int) cursor.getLong(57));
                order.setEmballageOrder((int) cursor.getLong(58));
                order.setGewicht(cursor.getString(59));
                order.setHomeNaam(cursor.getString(60));
                order.setHomeHuisnummer(cursor.getString(61));
                order.setHomeAdres(cursor.getString(62));
                order.setHomePlaats(cursor.getString(63));
                // These flags count as true only when the column holds exactly 1. Any other value,
                // including 2 or -1, reads as false.
                order.setFotoTaken(cursor.getLong(64) == 1);
                order.setQuestionsTaken(cursor.getLong(65) == 1);
                order.setTemplateOrder(cursor.getLong(66) == 1);
                order.setAdr(cursor.getLong(67) == 1);
                order.setAfleverNaam(cursor.getString(68));
                order.setAfleverOpmerking(cursor.getString(69));
                order.setHomeOpmerking(cursor.getString(70));
                order.setAfleverTelefoon(cursor.getString(71));
                order.setMailOntvanger(cursor.getString(72));
                order.setEmballageNumbers(cursor.getString(73));
                order.setAfleverLand(cursor.getString(74));
                order.setAfleverPostcode(cursor.getString(75));

                // Android leaves the result of getLong on a NULL column up to the cursor
                // implementation. Checking isNull first makes sure a NULL bound by save comes back
                // as null, not as some number.
                if (!cursor.isNull(76))
                    order.setBreukvrij((int) cursor.getLong(76));
                else
                    order.setBreukvrij(null);

                order.setLeverenZonderEmballage(cursor.getLong(77) == 1);
                // getInt reads the value as an int directly, so no cast is needed, unlike the
                // getLong reads above.
                order.setPtv_rit_id(cursor.getInt(78));
                order.setHandtekening_gezet(cursor.getLong(79) == 1);

            }
            // The cursor is closed only when control reaches this line without an exception.
            if (!cursor.isClosed())
                cursor.close();
            Log.v("getting info", "failed obviously");
        } catch (Exception e) {
            // An exception is printed and swallowed, so callers never see it. If it happens after
            // the Order was created, the method returns that Order with only the fields set before
            // the failure.
            e.printStackTrace();
        }

        return order;
    }

    @Override
    public List<Order> getAll() {
        // Always returns null, so callers of getAll() must check for null rather than for an empty
        // list.
        return null;
    }

    @Override
    public List<Order> getAll(Order order) {
        // Always returns null, whatever order is passed.
        return null;
    }

    @Override
    public List<Order> getAll(long id) {
        // Always returns null, whatever id is passed.
        return null;
    }

    /**
     * Empty body: no row is removed for the given order.
     */
    @Override
    public void delete(Order order) {

    }

    @Override
    public void delete() {
        // The where clause "1" is true for every row, so the whole table is cleared. Per Android's
        // delete contract, a non-null clause like this makes the call return the number of rows
        // removed, whereas a null clause would not give that count.
        int delete = db.delete("currentorder", "1", null);
        // Logged on every call, including when the table was already empty.
        Log.v("rows deleted", "deleted");
        // The count message appears only when at least one row was removed. For example, after two
        // saves and no delete in between, it reports 2.
        if (delete > 0)
            Log.v("rows deleted", "Successfully Deleted " + delete + " Columns from Table " + "currentorder");
    }

    @Override
    public int update(Order instance) {
        // Always returns 0, and no row in the table is changed.
        return 0;
    }
}
