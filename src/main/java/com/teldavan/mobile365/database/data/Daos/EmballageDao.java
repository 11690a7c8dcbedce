/*
 * Stores and reads packaging records (Emballage) in the SQLite table "emballage". One INSERT
 * statement is compiled once in the constructor and reused by save for each record; update and the
 * delete methods use SQLiteDatabase helpers keyed on _id or on the upload_ready column. Reads
 * select rows by EMBALLAGE_NR_TRUE, by order_id with RMA 0 or 1, or by positive upload_ready, and
 * copy each cursor row into a new Emballage and Barcode by column position, so every projection
 * must stay in step with the indexes its reader uses. The upload_ready value sorts rows into
 * groups: 0 is removed by delete(), -1 by deleteCache(), and values above 0 are listed by
 * getAll(Emballage).
 */
package com.teldavan.mobile365.database.data.Daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.Barcode;
import com.teldavan.mobile365.data.Emballage;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

/**
 * The database handle is supplied by the caller; this class compiles a statement against it and
 * queries it, but never opens or closes it.
 */
public class EmballageDao implements Dao<Emballage> {

    private SQLiteDatabase db;
    /**
     * Built from INSERT in the constructor and shared by every save call, so each call must reset
     * its bindings before binding new values.
     */
    private SQLiteStatement insertStatement;

    /**
     * With OR IGNORE a row that breaks a table constraint is skipped and executeInsert returns -1
     * instead of throwing. The 30 placeholders match the 30 listed columns, and the column order
     * here is the bind index order used in save.
     */
    private static final String INSERT = "INSERT or ignore INTO emballage(emballage_nr, klantnaam, order_id, STATUS, " +
            "afleveradres_naam, afleveradres_straat, afleveradres_postcode_plaats, chauf_id, deb_nr, meegenomen, is_geladen, " +
            "aflever_datum, soort, barcode_id, barcode, colli, gewicht, geleverd, regio, " +
            "EMBALLAGE_NR_TRUE, adres_veranderd, RMA, GELOST, upload_ready, COLLI_EENHEID, added_by_click, REDEN_NIET_GESCAND, laad_work_id, los_work_id, emballage_specs_id) " +
            "VALUES (?, ?, ?, ?,  ?, ?, ?, ?,  ?, ?, ?, ?,  ?, ?, ?, ?,  ?, ?, ?, ?, ?, ?,?,?,?,?,?,?,?,?)";

    public EmballageDao(SQLiteDatabase db) {
        this.db = db;
        // Compiling in the constructor makes a missing table or column fail when the DAO is
        // created, not on the first save.
        insertStatement = this.db.compileStatement(INSERT);
    }

    @Override
    public long save(Emballage emballage) {
        // Removes the values bound by the previous save so no earlier record's data can be carried
        // into this insert.
        insertStatement.clearBindings();
        insertStatement.bindLong(1, emballage.getEmballageNr());
        // bindString throws IllegalArgumentException on null, so every string getter bound in this
        // method must return a non-null value.
        insertStatement.bindString(2, emballage.getKlantNaam());
        insertStatement.bindLong(3, emballage.getOrderId());
        insertStatement.bindLong(4, emballage.getStatus());
        insertStatement.bindString(5, emballage.getAfleveradresNaam());
        insertStatement.bindString(6, emballage.getAfleveradresStraat());
        insertStatement.bindString(7, emballage.getAfleverAdresPostcodePlaatsnaam());
        insertStatement.bindLong(8, emballage.getChaufId());
        insertStatement.bindLong(9, emballage.getDeb_nr());
        insertStatement.bindLong(10, emballage.getMeegenomen());
        insertStatement.bindLong(11, emballage.getIsGeladen());
        insertStatement.bindString(12, emballage.getAfleverDatum());
        insertStatement.bindString(13, emballage.getSoort());
        // A barcode with no code is stored as id 0 and code "-". For example, a Barcode with id 7
        // and a null code is written as barcode_id 0 and barcode "-", and get later reads the code
        // back as "-", not null. getBarcode() itself must not return null.
        if(emballage.getBarcode().getCode()==null){
            insertStatement.bindLong(14, 0);
            insertStatement.bindString(15, "-");
        }else{
            insertStatement.bindLong(14, emballage.getBarcode().getId());
            insertStatement.bindString(15, emballage.getBarcode().getCode());
        }
        insertStatement.bindLong(16, emballage.getColli());
        insertStatement.bindString(17, emballage.getGewicht());
        // Booleans are stored as 1 or 0; the readers turn them back into true only when the column
        // equals 1.
        insertStatement.bindLong(18, emballage.isDelivered()? 1:0);
        insertStatement.bindString(19, emballage.getRegio());
        // EMBALLAGE_NR_TRUE holds the same number as emballage_nr, but as decimal text. For
        // example, 123456 is stored as "123456", which get matches with String.valueOf and the
        // list readers turn back into a long with Long.parseLong.
        insertStatement.bindString(20, String.valueOf(emballage.getEmballageNr()));
        insertStatement.bindLong(21, emballage.getAdresVeranderd());
        insertStatement.bindLong(22, emballage.isRmaEmballage()? 1:0);
        // The GELOST column is filled from isLos_mag, and the readers map it back through
        // setLos_mag.
        insertStatement.bindLong(23, emballage.isLos_mag()?1:0);
        insertStatement.bindLong(24, emballage.getUploadRdy());
        insertStatement.bindString(25, emballage.getColliEenheid());
        insertStatement.bindLong(26, emballage.isAddedByClick()?1:0);
        insertStatement.bindString(27, emballage.getRedenNietGescand());
        insertStatement.bindLong(28, emballage.getLaadWorkId());
        insertStatement.bindLong(29, emballage.getLosWorkId());
        insertStatement.bindLong(30, emballage.getEmballage_specs_id());

        // Returns the new row id, or -1 when OR IGNORE skipped the row.
        return insertStatement.executeInsert();
    }


    @Override
    public int update(Emballage emballage) {
        // Only these columns are rewritten; name, address, barcode, colli, weight and the other
        // insert-only values keep what save stored. The three reden_niet_gescand_*_extra and
        // _lever columns are not part of INSERT, so they only receive values here.
        ContentValues args = new ContentValues();
        args.put("is_geladen",emballage.getIsGeladen());
        args.put("geleverd",emballage.isDelivered() ? 1 : 0);
        args.put("STATUS", emballage.getStatus());
        args.put("REDEN_NIET_GESCAND", emballage.getRedenNietGescand());
        args.put("upload_ready", emballage.getUploadRdy());
        args.put("GELOST", emballage.isLos_mag()?1:0);
        args.put("added_by_click", emballage.isAddedByClick()?1:0);
        args.put("reden_niet_gescand_lever", emballage.getRedenNietGescandLever());
        args.put("reden_niet_gescand_extra", emballage.getRedenNietGescandExtra());
        args.put("reden_niet_gescand_lever_extra", emballage.getRedenNietGescandLeverExtra());
        args.put("laad_work_id", emballage.getLaadWorkId());
        args.put("los_work_id", emballage.getLosWorkId());
        args.put("emballage_specs_id", emballage.getEmballage_specs_id());
        args.put("order_id", emballage.getOrderId());
        args.put("deb_nr", emballage.getDeb_nr());
        // Logs the upload_ready value being written together with the record's number and row id.
        Log.d("emba upload rdy:", args.getAsString("upload_ready") + " For emba: " + emballage.getEmballageNr()+",embaID: "+emballage.getId());
        // Matches the row on _id from getId(), not on the emballage number, and returns the count
        // of changed rows, 0 when no row has that id (for example an object returned by get with
        // id -1).
        return db.update("emballage", args, "_id = ? ", new String[]{String.valueOf(emballage.getId())});
    }

    @Override
    public void delete() {
        // Removes only rows with upload_ready 0; rows with a positive value or with -1 are kept.
        db.delete("emballage","upload_ready = 0 ", null);
    }

    @Override
    public void delete(Emballage emballage) {
        db.delete("emballage", "_id = ? ", new String[]{String.valueOf(emballage.getId())});
    }

    /*
    * Delete the cache
    * */
    public void deleteCache() {
        // Removes only rows marked with upload_ready -1, leaving rows with 0 or a positive value.
        db.delete("emballage","upload_ready = -1 ", null);
    }


    @Override
    public Emballage get(long embalageNr) {
        // The returned object is never null; when no row matches it keeps id -1 and default
        // values, so callers test getId() to detect a miss.
        Emballage emba = new Emballage();
        emba.setId(-1);
        // This projection lists _id at indexes 0 and 19 and upload_ready at 20 and 25, so its
        // indexes differ from those in the list readers from index 0 onward.
        Cursor cursor = this.db.query("emballage",
                new String[]{"_id","klantnaam","order_id","STATUS", "afleveradres_naam", "afleveradres_straat",
                        "afleveradres_postcode_plaats", "chauf_id", "deb_nr", "meegenomen", "is_geladen",
                        "aflever_datum", "regio", "soort", "barcode_id", "barcode", "colli", "gewicht", "geleverd",
                        "_id", "upload_ready","adres_veranderd","REDEN_NIET_GESCAND","RMA","GELOST","upload_ready","COLLI_EENHEID", "added_by_click","reden_niet_gescand_lever", "reden_niet_gescand_extra", "reden_niet_gescand_lever_extra", "laad_work_id", "los_work_id", "emballage_specs_id"},
                "EMBALLAGE_NR_TRUE = ?",
                new String[]{String.valueOf(embalageNr)}, null, null, null, null);

        // Only the first matching row is read; if several rows share the number, which one comes
        // first is not fixed because the query has no ORDER BY.
        if (cursor.moveToNext()) {
            emba.setEmballageNr(embalageNr);
            // Parses _id from its text form; the value is set again from index 19 further down
            // with the same column.
            emba.setId(Integer.parseInt(cursor.getString(0)));
            emba.setKlantNaam(cursor.getString(1));
            // Integer columns are read as long and cast to int, so a stored value outside the int
            // range would be truncated.
            emba.setOrderId((int)cursor.getLong(2));
            emba.setStatus((int)cursor.getLong(3));
            emba.setAfleveradresNaam(cursor.getString(4));
            emba.setAfleveradresStraat(cursor.getString(5));
            emba.setAfleverAdresPostcodePlaatsnaam(cursor.getString(6));
            emba.setChaufId((int)cursor.getLong(7));
            emba.setDeb_nr((int) cursor.getLong(8));
            emba.setMeegenomen((int) cursor.getLong(9));
            emba.setIsGeladen((int) cursor.getLong(10));
            emba.setAfleverDatum(cursor.getString(11));
            emba.setRegio(cursor.getString(12));
            emba.setSoort(cursor.getString(13));
            Barcode barc = new Barcode();
            barc.setId((int)cursor.getLong(14));
            // The code may be "-" when the row was saved from a barcode without a code.
            barc.setCode(cursor.getString(15));
            emba.setBarcode(barc);
            emba.setColli((int)cursor.getLong(16));
            emba.setGewicht(cursor.getString(17));
            // Only a stored 1 counts as delivered; 0 or any other value gives false.
            emba.setDelivered(cursor.getLong(18) == 1);
            emba.setId((int)cursor.getLong(19));
            emba.setUploadRdy((int)cursor.getLong(20));
            emba.setAdresVeranderd((int)cursor.getLong(21));
            emba.setRedenNietGescand(cursor.getString(22));
            emba.setRmaEmballage(cursor.getLong(23) == 1);
            emba.setLos_mag(cursor.getLong(24) == 1);
            // Reads the second copy of upload_ready, which repeats the value set from index 20.
            emba.setUploadRdy((int)cursor.getLong(25));
            emba.setColliEenheid(cursor.getString(26));
            emba.setAddedByClick(cursor.getLong(27) == 1);
            emba.setRedenNietGescandLever(cursor.getString(28));
            emba.setRedenNietGescandExtra(cursor.getString(29));
            emba.setRedenNietGescandLeverExtra(cursor.getString(30));
            emba.setLaadWorkId((int)cursor.getLong(31));
            emba.setLosWorkId((int)cursor.getLong(32));
            emba.setEmballage_specs_id((int) cursor.getLong(33));
        }

        // Closes the cursor on both the match and the no-match path before the object is returned.
        if(!cursor.isClosed()) {
            cursor.close();
        }

        return emba;
    }

    @Override
    public void get(Emballage entity) {
    }

    @Override
    public List<Emballage> getAll() {
        return null;
    }

    @Override
    public List<Emballage> getAll(long OrderId) {

        // Collects every non-RMA row of one order; the list is empty, not null, when nothing
        // matches.
        List<Emballage> listEmballage = new ArrayList<Emballage>();
        // Unlike get, index 0 here is EMBALLAGE_NR_TRUE and upload_ready appears once, so from
        // COLLI_EENHEID on every index is one lower than in get.
        Cursor cursor = this.db.query("emballage",
                new String[]{"EMBALLAGE_NR_TRUE", "klantnaam","order_id","STATUS", "afleveradres_naam", "afleveradres_straat",
                        "afleveradres_postcode_plaats", "chauf_id", "deb_nr", "meegenomen", "is_geladen",
                        "aflever_datum", "regio", "soort", "barcode_id", "barcode", "colli", "gewicht", "geleverd", "_id",
                        "upload_ready","adres_veranderd","REDEN_NIET_GESCAND","RMA","GELOST","COLLI_EENHEID", "added_by_click","reden_niet_gescand_lever", "reden_niet_gescand_extra", "reden_niet_gescand_lever_extra", "laad_work_id", "los_work_id", "emballage_specs_id"},
                "order_id = ? AND RMA = 0 ",
                new String[]{String.valueOf(OrderId)}, null, null, null, null);
        while (cursor.moveToNext()) {
            Emballage embas = new Emballage();
            // Long.parseLong throws NumberFormatException if the stored text is null or not a
            // whole number, which ends the loop with the cursor still open.
            embas.setEmballageNr(Long.parseLong(cursor.getString(0)));
            embas.setKlantNaam(cursor.getString(1));
            embas.setOrderId((int)cursor.getLong(2));
            embas.setStatus((int)cursor.getLong(3));
            embas.setAfleveradresNaam(cursor.getString(4));
            embas.setAfleveradresStraat(cursor.getString(5));
            embas.setAfleverAdresPostcodePlaatsnaam(cursor.getString(6));
            embas.setChaufId((int)cursor.getLong(7));
            embas.setDeb_nr((int) cursor.getLong(8));
            embas.setMeegenomen((int) cursor.getLong(9));
            embas.setIsGeladen((int) cursor.getLong(10));
            embas.setAfleverDatum(cursor.getString(11));
            embas.setRegio(cursor.getString(12));
            embas.setSoort(cursor.getString(13));
            Barcode barcode = new Barcode();
            barcode.setId((int)cursor.getLong(14));
            barcode.setCode(cursor.getString(15));
            embas.setBarcode(barcode);
            embas.setColli((int)cursor.getLong(16));
            embas.setGewicht(cursor.getString(17));
            embas.setDelivered(cursor.getLong(18) == 1);
            // The row id is set from _id at index 19, which update and delete(Emballage) later use
            // as their key.
            embas.setId((int)cursor.getLong(19));
            embas.setUploadRdy((int)cursor.getLong(20));
            embas.setAdresVeranderd((int)cursor.getLong(21));
            embas.setRedenNietGescand(cursor.getString(22));
            embas.setRmaEmballage(cursor.getLong(23) == 1);
            embas.setLos_mag(cursor.getLong(24) == 1);
            embas.setColliEenheid(cursor.getString(25));
            embas.setAddedByClick(cursor.getLong(26) == 1);
            embas.setRedenNietGescandLever(cursor.getString(27));
            embas.setRedenNietGescandExtra(cursor.getString(28));
            embas.setRedenNietGescandLeverExtra(cursor.getString(29));
            embas.setLaadWorkId((int)cursor.getLong(30));
            embas.setLosWorkId((int)cursor.getLong(31));
            embas.setEmballage_specs_id((int)cursor.getLong(32));

            listEmballage.add(embas);
        }

        if(!cursor.isClosed()) {
            cursor.close();
        }

        return listEmballage;
    }

    /**
     * Reads the same columns with the same index mapping as getAll(long) but keeps only rows with
     * RMA 1; together the two methods split an order's rows by RMA 0 and 1.
     */
    public List<Emballage> getAllRma(int OrderId) {

        List<Emballage> listEmballage = new ArrayList<Emballage>();
        Cursor cursor = this.db.query("emballage",
                new String[]{"EMBALLAGE_NR_TRUE", "klantnaam","order_id","STATUS", "afleveradres_naam", "afleveradres_straat",
                        "afleveradres_postcode_plaats", "chauf_id", "deb_nr", "meegenomen", "is_geladen",
                        "aflever_datum", "regio", "soort", "barcode_id", "barcode", "colli", "gewicht", "geleverd", "_id",
                        "upload_ready","adres_veranderd","REDEN_NIET_GESCAND","RMA","GELOST","COLLI_EENHEID", "added_by_click", "reden_niet_gescand_lever", "reden_niet_gescand_extra", "reden_niet_gescand_lever_extra", "laad_work_id", "los_work_id", "emballage_specs_id"},
                "RMA = 1 AND order_id = ?",
                new String[]{String.valueOf(OrderId)}, null, null, null, null);

        // Each row gets its own Emballage and Barcode, so entries in the returned list share no
        // objects.
        while (cursor.moveToNext()) {
            Emballage embas = new Emballage();
            embas.setEmballageNr(Long.parseLong(cursor.getString(0)));
            embas.setKlantNaam(cursor.getString(1));
            embas.setOrderId((int)cursor.getLong(2));
            embas.setStatus((int)cursor.getLong(3));
            embas.setAfleveradresNaam(cursor.getString(4));
            embas.setAfleveradresStraat(cursor.getString(5));
            embas.setAfleverAdresPostcodePlaatsnaam(cursor.getString(6));
            embas.setChaufId((int)cursor.getLong(7));
            embas.setDeb_nr((int) cursor.getLong(8));
            embas.setMeegenomen((int) cursor.getLong(9));
            embas.setIsGeladen((int) cursor.getLong(10));
            embas.setAfleverDatum(cursor.getString(11));
            embas.setRegio(cursor.getString(12));
            embas.setSoort(cursor.getString(13));
            Barcode barcode = new Barcode();
            barcode.setId((int)cursor.getLong(14));
            barcode.setCode(cursor.getString(15));
            embas.setBarcode(barcode);
            embas.setColli((int)cursor.getLong(16));
            embas.setGewicht(cursor.getString(17));
            embas.setDelivered(cursor.getLong(18) == 1);
            embas.setId((int)cursor.getLong(19));
            embas.setUploadRdy((int)cursor.getLong(20));
            embas.setAdresVeranderd((int)cursor.getLong(21));
            embas.setRedenNietGescand(cursor.getString(22));
            embas.setRmaEmballage(cursor.getLong(23) == 1);
            embas.setLos_mag(cursor.getLong(24) == 1);
            embas.setColliEenheid(cursor.getString(25));
            embas.setAddedByClick(cursor.getLong(26) == 1);
            embas.setRedenNietGescandLever(cursor.getString(27));
            embas.setRedenNietGescandExtra(cursor.getString(28));
            embas.setRedenNietGescandLeverExtra(cursor.getString(29));
            embas.setLaadWorkId((int)cursor.getLong(30));
            embas.setLosWorkId((int)cursor.getLong(31));
            embas.setEmballage_specs_id((int)cursor.getLong(32));


            listEmballage.add(embas);
        }

        if(!cursor.isClosed()) {
            cursor.close();
        }

        // The list is empty, not null, when the order has no RMA rows.
        return listEmballage;
    }

    /**
     * The argument is not used; the result is every row waiting for upload, whatever its order.
     */
    @Override
    public List<Emballage> getAll(Emballage entity) {

        List<Emballage> listEmballage = new ArrayList<Emballage>();
        // Only rows with upload_ready above 0 are returned, sorted by upload_ready, then geleverd,
        // is_geladen, RMA, order_id and the reason columns, each descending. For example, a row
        // with upload_ready 2 comes before one with 1, and among rows with equal upload_ready the
        // delivered ones (geleverd 1) come first.
        Cursor cursor = this.db.query("emballage",
                new String[]{"EMBALLAGE_NR_TRUE", "klantnaam","order_id","STATUS", "afleveradres_naam", "afleveradres_straat",
                        "afleveradres_postcode_plaats", "chauf_id", "deb_nr", "meegenomen", "is_geladen",
                        "aflever_datum", "regio", "soort", "barcode_id", "barcode", "colli", "gewicht", "geleverd", "_id",
                        "upload_ready","adres_veranderd","REDEN_NIET_GESCAND","RMA","GELOST","COLLI_EENHEID", "added_by_click", "reden_niet_gescand_lever", "reden_niet_gescand_extra", "reden_niet_gescand_lever_extra", "laad_work_id", "los_work_id", "emballage_specs_id"},
                "upload_ready > 0",
                null, null, null,"upload_ready DESC, geleverd DESC, is_geladen DESC, RMA DESC, order_id DESC, REDEN_NIET_GESCAND DESC, reden_niet_gescand_lever DESC, reden_niet_gescand_extra DESC, reden_niet_gescand_lever_extra DESC", null);


        // The mapping from column index to setter is the same as in getAll(long) and getAllRma,
        // since all three share one projection.
        while (cursor.moveToNext()) {
            Emballage embas = new Emballage();
            embas.setEmballageNr(Long.parseLong(cursor.getString(0)));
            embas.setKlantNaam(cursor.getString(1));
            embas.setOrderId((int)cursor.getLong(2));
            embas.setStatus((int)cursor.getLong(3));
            embas.setAfleveradresNaam(cursor.getString(4));
            embas.setAfleveradresStraat(cursor.getString(5));
            embas.setAfleverAdresPostcodePlaatsnaam(cursor.getString(6));
            embas.setChaufId((int)cursor.getLong(7));
            embas.setDeb_nr((int) cursor.getLong(8));
            embas.setMeegenomen((int) cursor.getLong(9));
            embas.setIsGeladen((int) cursor.getLong(10));
            embas.setAfleverDatum(cursor.getString(11));
            embas.setRegio(cursor.getString(12));
            embas.setSoort(cursor.getString(13));
            Barcode barcode = new Barcode();
            barcode.setId((int)cursor.getLong(14));
            barcode.setCode(cursor.getString(15));
            embas.setBarcode(barcode);
            embas.setColli((int)cursor.getLong(16));
            embas.setGewicht(cursor.getString(17));
            embas.setDelivered(cursor.getLong(18) == 1);
            embas.setId((int)cursor.getLong(19));
            embas.setUploadRdy((int)cursor.getLong(20));
            embas.setAdresVeranderd((int)cursor.getLong(21));
            embas.setRedenNietGescand(cursor.getString(22));
            embas.setRmaEmballage(cursor.getLong(23) == 1);
            embas.setLos_mag(cursor.getLong(24) == 1);
            embas.setColliEenheid(cursor.getString(25));
            embas.setAddedByClick(cursor.getLong(26) == 1);
            embas.setRedenNietGescandLever(cursor.getString(27));
            embas.setRedenNietGescandExtra(cursor.getString(28));
            embas.setRedenNietGescandLeverExtra(cursor.getString(29));
            embas.setLaadWorkId((int)cursor.getLong(30));
            embas.setLosWorkId((int)cursor.getLong(31));
            embas.setEmballage_specs_id((int)cursor.getLong(32));

            listEmballage.add(embas);
        }

        // Closes the cursor once all rows have been copied, so the returned objects do not depend
        // on it.
        if(!cursor.isClosed()) {
            cursor.close();
        }

        return listEmballage;
    }


}
