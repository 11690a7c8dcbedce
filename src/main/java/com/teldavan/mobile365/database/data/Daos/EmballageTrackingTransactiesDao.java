/*
 * Records packaging balance changes per order in the emballage_tracking_transacties table and
 * reads them back. save inserts a row through one reused compiled statement, while update and
 * delete find rows by internID, a column the insert never sets. getAll(long) returns the rows of
 * one order, and getAll() returns only rows whose upload_rdy is 1. Both sort by saldo_mutatie
 * descending and map the same ten-column projection. deleteByOrderid clears every row of one
 * order.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.teldavan.mobile365.data.Emballage_tracking_transacties;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class EmballageTrackingTransactiesDao implements Dao<Emballage_tracking_transacties> {
    private SQLiteStatement insertStatement;
    private SQLiteDatabase db;

    /**
     * internID is not in this list, so save never sets it. Placeholders 8 and 9 are klant_deb_nr
     * then upload_rdy, the reverse of the order in the read projection.
     */
    private static final String INSERT = "INSERT INTO emballage_tracking_transacties ( ID, emballage_specs_id, ld_id, saldo_mutatie, gebruiker_id, order_id, klant_id, klant_deb_nr, upload_rdy) "
            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";

    public EmballageTrackingTransactiesDao(SQLiteDatabase db) {
        this.db =db;
        this.insertStatement = db.compileStatement(INSERT);

    }

    @Override
    public long save(Emballage_tracking_transacties emballage_tracking_transacties) {
        // Clears values from the previous call, because this one compiled statement is shared by
        // every save on this instance.
        this.insertStatement.clearBindings();
        this.insertStatement.bindLong(1, emballage_tracking_transacties.getId());
        this.insertStatement.bindLong(2, emballage_tracking_transacties.getEmballage_specs_id());
        this.insertStatement.bindLong(3, emballage_tracking_transacties.getLd_id());
        this.insertStatement.bindLong(4,emballage_tracking_transacties.getSaldo_mutatie());
        this.insertStatement.bindLong(5, emballage_tracking_transacties.getGebruiker_id());
        this.insertStatement.bindLong(6, emballage_tracking_transacties.getOrder_id());
        this.insertStatement.bindLong(7, emballage_tracking_transacties.getKlant_id());
        this.insertStatement.bindLong(8, emballage_tracking_transacties.getKlant_deb_nr());
        this.insertStatement.bindLong(9,emballage_tracking_transacties.getUpload_ready());
        // Yields the new row ID, or -1 on failure.
        return this.insertStatement.executeInsert();
    }

    @Override
    public int update(Emballage_tracking_transacties emballage_tracking_transacties) {
        // Only seven columns are written, so ld_id and order_id keep their stored values. ID
        // itself can be overwritten, because the row is matched on internID.
        ContentValues _updateData = new ContentValues();

            _updateData.put("ID", emballage_tracking_transacties.getId());
            _updateData.put("emballage_specs_id", emballage_tracking_transacties.getEmballage_specs_id());
            _updateData.put("saldo_mutatie", emballage_tracking_transacties.getSaldo_mutatie());
            _updateData.put("gebruiker_id", emballage_tracking_transacties.getGebruiker_id());
            _updateData.put("klant_id", emballage_tracking_transacties.getKlant_id());
            _updateData.put("upload_rdy", emballage_tracking_transacties.getUpload_ready());
            _updateData.put("klant_deb_nr", emballage_tracking_transacties.getKlant_deb_nr());

            // Returns the number of rows changed; a transaction whose internId matches no row
            // gives 0 and nothing is written.
            return  db.update("emballage_tracking_transacties", _updateData, "internID = ? ", new String[]{String.valueOf(emballage_tracking_transacties.getInternId())});



    }

    @Override
    public void delete(Emballage_tracking_transacties emballage_tracking_transacties) {
        // Removes the row with this internId; if none matches, nothing is removed.
        db.delete("emballage_tracking_transacties", "internID = ? ", new String[]{String.valueOf(emballage_tracking_transacties.getInternId())});
    }

    @Override
    public void delete() {

    }

    @Override
    public Emballage_tracking_transacties get(long id) {
        return null;
    }

    @Override
    public void get(Emballage_tracking_transacties emballage_tracking_transacties) {

    }

    @Override
    public List<Emballage_tracking_transacties> getAll(long orderid) {
        List<Emballage_tracking_transacties> emballage_tracking_transacties = new ArrayList<>();

        // The order ID goes in as a bound argument rather than being spliced into the SQL text.
        String query = "order_id = ? ";
        // The index order of this projection drives the getLong indices below: internID is 0,
        // upload_rdy is 8 and klant_deb_nr is 9.
        Cursor cursor = this.db.query("emballage_tracking_transacties",new String[]{"internID", "ID", "emballage_specs_id", "ld_id", "saldo_mutatie", "gebruiker_id", "order_id", "klant_id", "upload_rdy", "klant_deb_nr"},
                query,new String[]{String.valueOf(orderid)},null,null,
                "saldo_mutatie DESC",null);

        // The cursor starts before the first row, so moveToNext visits each row once and an order
        // with no rows yields an empty list.
        while(cursor.moveToNext()){
            Emballage_tracking_transacties transactie = new Emballage_tracking_transacties();
            transactie.setInternId((int) cursor.getLong(0));
            transactie.setId((int) cursor.getLong(1));
            transactie.setEmballage_specs_id((int) cursor.getLong(2));
            transactie.setLd_id((int) cursor.getLong(3));
            transactie.setSaldo_mutatie((int) cursor.getLong(4));
            transactie.setGebruiker_id((int) cursor.getLong(5));
            transactie.setOrder_id((int) cursor.getLong(6));
            transactie.setKlant_id((int) cursor.getLong(7));
            transactie.setUpload_ready((int) cursor.getLong(8));
            transactie.setKlant_deb_nr((int) cursor.getLong(9));

            emballage_tracking_transacties.add(transactie);
        }
        cursor.close();
        return emballage_tracking_transacties;
    }

    public void deleteByOrderid(int orderId){
        // Removes all transactions of the order in one statement, whatever their upload_rdy value.
        db.delete("emballage_tracking_transacties", "order_id = ? ", new String[]{String.valueOf(orderId)});
    }

    @Override
    public List<Emballage_tracking_transacties> getAll(Emballage_tracking_transacties emballage_tracking_transacties) {
        return null;
    }

    @Override
    public List<Emballage_tracking_transacties> getAll() {
        List<Emballage_tracking_transacties> emballage_tracking_transacties = new ArrayList<>();

        // Selects only rows flagged ready for upload; rows with any other upload_rdy value are
        // left out.
        String query = "upload_rdy = 1 ";
        Cursor cursor = this.db.query("emballage_tracking_transacties",new String[]{"internID", "ID", "emballage_specs_id", "ld_id", "saldo_mutatie", "gebruiker_id", "order_id", "klant_id", "upload_rdy", "klant_deb_nr"},
                query,null,null,null,
                "saldo_mutatie DESC",null);

        // Same mapping as getAll(long), so a change to the projection must be made in both places.
        while(cursor.moveToNext()){
            Emballage_tracking_transacties transactie = new Emballage_tracking_transacties();
            transactie.setInternId((int) cursor.getLong(0));
            transactie.setId((int) cursor.getLong(1));
            transactie.setEmballage_specs_id((int) cursor.getLong(2));
            transactie.setLd_id((int) cursor.getLong(3));
            transactie.setSaldo_mutatie((int) cursor.getLong(4));
            transactie.setGebruiker_id((int) cursor.getLong(5));
            transactie.setOrder_id((int) cursor.getLong(6));
            transactie.setKlant_id((int) cursor.getLong(7));
            transactie.setUpload_ready((int) cursor.getLong(8));
            transactie.setKlant_deb_nr((int) cursor.getLong(9));

            emballage_tracking_transacties.add(transactie);
        }
        cursor.close();
        return emballage_tracking_transacties;
    }

}
