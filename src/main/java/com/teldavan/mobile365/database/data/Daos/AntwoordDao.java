/*
 * Stores and reads answer rows in the antwoord table of an SQLite database. The constructor
 * compiles one INSERT statement, and save reuses it on each call, while update and delete go
 * through the database's ContentValues and where-clause helpers. Two read paths turn cursor rows
 * back into Antwoord objects: getAll(long) lists every answer for one order_id, and getAll() lists
 * the answers whose upload_ready flag is 1. Rows are found by different keys: update matches _id,
 * while delete matches the vraag_id and order_id pair.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.Antwoord;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class AntwoordDao  implements Dao<Antwoord> {
    /**
     * Thirteen placeholders are bound by position in save, so the column order here must match
     * bind indexes 1 to 13. dbid is not inserted here; update is the only method in this class
     * that writes it.
     */
    private static final String INSERT = "INSERT INTO antwoord ( vraag_id, order_id, jaar, maand, dag, uur, min, sec, ans, mom, opmerking, upload_ready, padorderid) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    private String version = "VRESION_NO";


    private SQLiteDatabase db;
    private SQLiteStatement insertStatement;

    public AntwoordDao(SQLiteDatabase db) {
        this.db = db;
        // Compiling here means the constructor needs an open database that already has the
        // antwoord table, or compileStatement throws.
        this.insertStatement = db.compileStatement(INSERT);
    }

    @Override
    public long save(Antwoord antwoord) {
        Log.d("INSERTING ANSWER", "data: " + antwoord.getAntwoord() + " for question ID: " + antwoord.getVraag_id() );

        // Clears the values left by the previous save, since the same compiled statement is reused
        // for every insert.
        insertStatement.clearBindings();
        insertStatement.bindLong(1, antwoord.getVraag_id());
        insertStatement.bindLong(2, antwoord.getOrder_id());
        insertStatement.bindLong(3, antwoord.getJaar());
        insertStatement.bindLong(4, antwoord.getMaand());
        insertStatement.bindLong(5, antwoord.getMaandDag());
        insertStatement.bindLong(6, antwoord.getUur());
        insertStatement.bindLong(7, antwoord.getMinuut());
        insertStatement.bindLong(8, antwoord.getSeconde());
        // bindString rejects null with IllegalArgumentException, so both the answer text here and
        // the remark at index 11 must be non-null.
        insertStatement.bindString(9, antwoord.getAntwoord());
        insertStatement.bindLong(10, antwoord.getMoment());
        insertStatement.bindString(11, antwoord.getOpmerking());
        insertStatement.bindLong(12, antwoord.getUploadReady());
        insertStatement.bindLong(13, antwoord.getPadorderid());

        // Returns the row ID of the new row, or -1 if the insert failed.
        return insertStatement.executeInsert();
    }

    @Override
    public int update(Antwoord antwoord) {

        ContentValues updateValues = new ContentValues();

        updateValues.put("vraag_id", antwoord.getVraag_id());
        updateValues.put("order_id", antwoord.getOrder_id());
        updateValues.put("jaar", antwoord.getJaar());
        updateValues.put("maand", antwoord.getMaand());
        updateValues.put("dag", antwoord.getMaandDag());
        updateValues.put("uur", antwoord.getUur());
        updateValues.put("min", antwoord.getMinuut());
        updateValues.put("sec", antwoord.getSeconde());
        updateValues.put("ans", antwoord.getAntwoord());
        updateValues.put("mom", antwoord.getMoment());
        updateValues.put("opmerking", antwoord.getOpmerking());
        updateValues.put("upload_ready", antwoord.getUploadReady());
        updateValues.put("padorderid", antwoord.getPadorderid());
        // Unlike save, update also writes dbid, and every column is overwritten with the object's
        // current values, not only the changed ones.
        updateValues.put("dbid", antwoord.getDbid());

        String where = "_id = ?";

        // Returns the number of rows changed, which is 0 when no row has the object's _id.
        return this.db.update("antwoord", updateValues, where, new String[]{ String.valueOf(antwoord.getId()) } );

    }

    @Override
    public void delete(Antwoord object) {
        // A vraag_id of 0 or less skips the delete. Otherwise every row with that question and
        // order pair is removed, so duplicate answers are removed together.
        if (object.getVraag_id() > 0 ) {
            this.db.delete("antwoord", "vraag_id = ? AND order_id = ?", new String[] { String.valueOf(object.getVraag_id()), String.valueOf(object.getOrder_id()) } );
            Log.d("LOCAL DB ANS: ", "Deleted antwoord from local DB Vraag Order ID combo: " + String.valueOf(object.getVraag_id()) + ":" + String.valueOf(object.getOrder_id()) );
        }
    }

    @Override
    public void delete() {

    }

    @Override
    public Antwoord get(long id) {
        return null;
    }

    @Override
    public void get(Antwoord object) {

    }

    @Override
    public List<Antwoord> getAll(Antwoord order) {
        return null;
    }

    @Override
    public List<Antwoord> getAll(long id) {

        List<Antwoord> antwoordList = new ArrayList<>();

        // Distinct query filtered by order_id, with the long id concatenated into the clause. The
        // getLong indexes below follow this column array, so reordering it means shifting every
        // index. dbid is not selected, so answers read here leave dbid unset.
        Cursor antwoorden = this.db.query(true, "antwoord", new String[] { "vraag_id", "order_id", "jaar", "maand", "dag", "uur", "min", "sec", "ans", "mom", "opmerking", "upload_ready", "padorderid", "_id" }, "order_id = " + id, null,
                null, null, null, null,
                null);

        while (antwoorden.moveToNext()) {

            Antwoord answer = new Antwoord();

            // Each value is read as a long and cast to int, so anything outside the int range is
            // truncated.
            answer.setVraag_id((int) antwoorden.getLong(0));
            answer.setOrder_id((int) antwoorden.getLong(1));
            answer.setJaar((int) antwoorden.getLong(2));
            answer.setMaand((int) antwoorden.getLong(3));
            answer.setMaandDag((int) antwoorden.getLong(4));
            answer.setUur((int) antwoorden.getLong(5));
            answer.setMinuut((int) antwoorden.getLong(6));
            answer.setSeconde((int) antwoorden.getLong(7));
            answer.setAntwoord(antwoorden.getString(8));
            answer.setMoment((int) antwoorden.getLong(9));
            answer.setOpmerking(antwoorden.getString(10));
            answer.setUploadReady((int) antwoorden.getLong(11));
            // Index 13 is _id and index 12 is padorderid, matching the column array rather than
            // the order of these setters.
            answer.setId((int) antwoorden.getLong(13));
            answer.setPadorderid((int) antwoorden.getLong(12));

            antwoordList.add(answer);

        }

        // An empty result skips the loop and returns an empty list, never null.
        antwoorden.close();
        return antwoordList;
    }

    @Override
    public List<Antwoord> getAll() {

        List<Antwoord> antwoordList = new ArrayList<>();

        // Only rows with upload_ready = 1 are listed. This query adds dbid at index 13, which
        // moves _id to index 14.
        Cursor antwoorden = this.db.query(true, "antwoord", new String[] { "vraag_id", "order_id", "jaar", "maand", "dag", "uur", "min", "sec", "ans", "mom", "opmerking", "upload_ready", "padorderid", "dbid", "_id" }, "upload_ready = 1", null,
                null, null, null, null,
                null);

        while (antwoorden.moveToNext()) {

            Antwoord answer = new Antwoord();

            answer.setVraag_id((int) antwoorden.getLong(0));
            answer.setOrder_id((int) antwoorden.getLong(1));
            answer.setJaar((int) antwoorden.getLong(2));
            answer.setMaand((int) antwoorden.getLong(3));
            answer.setMaandDag((int) antwoorden.getLong(4));
            answer.setUur((int) antwoorden.getLong(5));
            answer.setMinuut((int) antwoorden.getLong(6));
            answer.setSeconde((int) antwoorden.getLong(7));
            answer.setAntwoord(antwoorden.getString(8));
            answer.setMoment((int) antwoorden.getLong(9));
            answer.setOpmerking(antwoorden.getString(10));
            answer.setUploadReady((int) antwoorden.getLong(11));
            answer.setPadorderid((int) antwoorden.getLong(12));
            answer.setDbid((int) antwoorden.getLong(13));
            answer.setId((int) antwoorden.getLong(14));

            antwoordList.add(answer);

        }

        antwoorden.close();
        return antwoordList;
    }
}
