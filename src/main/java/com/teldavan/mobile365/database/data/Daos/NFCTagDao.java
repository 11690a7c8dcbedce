/*
 * Maps NFCTag objects to rows of the nfctag table in a SQLite database that the caller passes in.
 * Inserts use one statement that is compiled once in the constructor and bound again on each call.
 * Updates, deletes and lookups use the database's ContentValues and query helpers. Every read
 * builds NFCTag objects by position from the same fifteen-column list, so the column order in each
 * query must match the index each setter reads. A row is found by its id, or, when the id is
 * negative, by the two order ids together with the NFC id.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.NFCTag;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class NFCTagDao implements Dao<NFCTag> {

    /**
     * The fifteen placeholders are bound by position in save, so the column order here fixes the
     * index used for each bind.
     */
    private static final String INSERT = "INSERT INTO nfctag (id, order_id_laad, order_id_los, nfc_id, werknemer_id_laad, werknemer_id_los, laadGPS_la, laadGPS_lo, losGPS_la, losGPS_lo, omschrijving, geladen, gelost, tagState, updatestatus) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private SQLiteDatabase db;
    /**
     * Compiled once and reused by every save, so its bindings belong to a single call, not to the
     * dao.
     */
    private SQLiteStatement insertStatement;

    public NFCTagDao(SQLiteDatabase sqLiteDatabase){
        db = sqLiteDatabase;
        // Compiling here prepares the statement against the nfctag table, so that table must
        // already exist when the dao is built.
        this.insertStatement = db.compileStatement(INSERT);
    }

    @Override
    public long save(NFCTag nfcTag) {
        // Drops the values left over from the previous save before the new ones are bound.
        insertStatement.clearBindings();

        // The id column is written from the object rather than left for the database to fill.
        insertStatement.bindLong( 1, nfcTag.getID() );
        insertStatement.bindLong( 2, nfcTag.getOrderIDLaad() );
        insertStatement.bindLong( 3, nfcTag.getOrderIDLos() );
        // bindString rejects null, so the NFC id, the four GPS strings and the description must be
        // non-null before saving.
        insertStatement.bindString( 4, nfcTag.getNFCID() );
        insertStatement.bindLong( 5, nfcTag.getWerknemerIdlaad() );
        insertStatement.bindLong( 6, nfcTag.getWerknemerIdlos() );
        insertStatement.bindString( 7, nfcTag.getLaadGPS_la() );
        insertStatement.bindString( 8, nfcTag.getLaadGPS_lo() );
        insertStatement.bindString( 9, nfcTag.getLosGPS_la() );
        insertStatement.bindString( 10, nfcTag.getLosGPS_lo() );
        insertStatement.bindString( 11, nfcTag.getOmschrijving() );
        insertStatement.bindLong( 12, nfcTag.getGaladen() );
        insertStatement.bindLong( 13, nfcTag.getGelost() );
        insertStatement.bindLong( 14, nfcTag.getTagState() );
        insertStatement.bindLong( 15, nfcTag.getUpdatestatus() );

        // Returns the rowid of the new row, or -1 if the insert failed, as executeInsert reports.
        return insertStatement.executeInsert();

    }

    @Override
    public int update(NFCTag nfcTag) {
        // Every column, id included, is written back on update.
        ContentValues values = new ContentValues();

        values.put("id", nfcTag.getID());
        values.put("order_id_laad", nfcTag.getOrderIDLaad());
        values.put("order_id_los", nfcTag.getOrderIDLos());
        values.put("nfc_id", nfcTag.getNFCID());
        values.put("werknemer_id_laad", nfcTag.getWerknemerIdlaad());
        values.put("werknemer_id_los", nfcTag.getWerknemerIdlos());
        values.put("laadGPS_la", nfcTag.getLaadGPS_la());
        values.put("laadGPS_lo", nfcTag.getLaadGPS_lo());
        values.put("losGPS_la", nfcTag.getLosGPS_la());
        values.put("losGPS_lo", nfcTag.getLosGPS_lo());
        values.put("omschrijving", nfcTag.getOmschrijving());
        values.put("geladen", nfcTag.getGaladen());
        values.put("gelost", nfcTag.getGelost());
        values.put("tagState", nfcTag.getTagState());
        values.put("updatestatus", nfcTag.getUpdatestatus());

        // A non-negative id selects the row by id. A negative id switches to matching
        // order_id_laad, order_id_los and nfc_id together. Example: id -1, laad 12, los 0, nfc
        // "A1" updates only the rows whose three columns are 12, 0 and "A1". The return value is
        // the number of rows changed, which is 0 when nothing matched.
        if(nfcTag.getID() >= 0) {
            return db.update("nfctag", values, "id = ?", new String[]{String.valueOf(nfcTag.getID())});
        } else {
            return db.update("nfctag", values, "order_id_laad = ? AND order_id_los = ? AND nfc_id = ?", new String[]{String.valueOf(nfcTag.getOrderIDLaad()), String.valueOf(nfcTag.getOrderIDLos()), nfcTag.getNFCID()});
        }
    }

    @Override
    public void delete(NFCTag nfcTag) {
        // A tag with a negative id is left in place, because deletion here uses no other key.
        if(nfcTag.getID() >= 0) {
            db.delete("nfctag", "id = ?", new String[]{String.valueOf(nfcTag.getID())});
        }
    }

    @Override
    public void delete() {
        // The where clause "1" matches every row and makes delete return the number of rows
        // removed; that count only feeds the log message.
        int rowsAffected = db.delete("nfctag", "1", null);
        if(rowsAffected > 0) {
            Log.v("LogistikAndroid", "Successfully Deleted " + rowsAffected + " Columns from Table " + "nfctag");
        }
    }

    @Override
    public NFCTag get(long id) {
        NFCTag nfcTag = null;

        // The limit "1" caps the result at one row. If no row has this id, nfcTag stays null and
        // null is returned.
        Cursor cursor = db.query("nfctag", new String[] {"id", "order_id_laad", "order_id_los", "nfc_id", "werknemer_id_laad", "werknemer_id_los", "laadGPS_la", "laadGPS_lo", "losGPS_la", "losGPS_lo", "omschrijving", "geladen", "gelost", "tagState", "updatestatus"}, "id = ?", new String[]{String.valueOf(id)}, null, null, null, "1");

        if(cursor.moveToFirst()) {
            nfcTag = new NFCTag();
            // Integer columns are read as long and narrowed to int, so a stored value outside the
            // int range would wrap.
            nfcTag.setID((int) cursor.getLong(0));
            nfcTag.setOrderIDLaad((int) cursor.getLong(1));
            nfcTag.setOrderIDLos((int) cursor.getLong(2));
            nfcTag.setNFCID(cursor.getString(3));
            nfcTag.setWerknemerIdlaad((int) cursor.getLong(4));
            nfcTag.setWerknemerIdlos((int) cursor.getLong(5));
            nfcTag.setLaadGPS_la(cursor.getString(6));
            nfcTag.setLaadGPS_lo(cursor.getString(7));
            nfcTag.setLosGPS_la(cursor.getString(8));
            nfcTag.setLosGPS_lo(cursor.getString(9));
            nfcTag.setOmschrijving(cursor.getString(10));
            nfcTag.setGaladen((int) cursor.getLong(11));
            nfcTag.setGelost((int) cursor.getLong(12));
            nfcTag.setTagState((int) cursor.getLong(13));
            nfcTag.setUpdatestatus((int) cursor.getLong(14));
        }

        // Closes the cursor on both the found and the not-found path before returning.
        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return nfcTag;
    }

    @Override
    public List<NFCTag> getAll(long status) {

        NFCTag nfcTag;
        List<NFCTag> list = new ArrayList();

        // Selects every tag whose updatestatus equals the given value. When none match, an empty
        // list comes back, not null.
        Cursor cursor = db.query("nfctag", new String[] {"id", "order_id_laad", "order_id_los", "nfc_id", "werknemer_id_laad", "werknemer_id_los", "laadGPS_la", "laadGPS_lo", "losGPS_la", "losGPS_lo", "omschrijving", "geladen", "gelost", "tagState", "updatestatus"}, "updatestatus = ?", new String[]{String.valueOf(status)}, null, null, null, null);

        // moveToFirst returns false on an empty result, so the do-while body runs only when at
        // least one row exists.
        if(cursor.moveToFirst()) {

            do{
                nfcTag = new NFCTag();
                nfcTag.setID((int) cursor.getLong(0));
                nfcTag.setOrderIDLaad((int) cursor.getLong(1));
                nfcTag.setOrderIDLos((int) cursor.getLong(2));
                nfcTag.setNFCID(cursor.getString(3));
                nfcTag.setWerknemerIdlaad((int) cursor.getLong(4));
                nfcTag.setWerknemerIdlos((int) cursor.getLong(5));
                nfcTag.setLaadGPS_la(cursor.getString(6));
                nfcTag.setLaadGPS_lo(cursor.getString(7));
                nfcTag.setLosGPS_la(cursor.getString(8));
                nfcTag.setLosGPS_lo(cursor.getString(9));
                nfcTag.setOmschrijving(cursor.getString(10));
                nfcTag.setGaladen((int) cursor.getLong(11));
                nfcTag.setGelost((int) cursor.getLong(12));
                nfcTag.setTagState((int) cursor.getLong(13));
                nfcTag.setUpdatestatus((int) cursor.getLong(14));
                list.add(nfcTag);

            } while (cursor.moveToNext());
        }

        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return list;

    }

    @Override
    public List<NFCTag> getAll(NFCTag nfcTag) {
        NFCTag nfcTagFound;
        List<NFCTag> list = new ArrayList();

        // A null tag, or one with both order ids negative, returns an empty list without querying.
        if(nfcTag != null && ( nfcTag.getOrderIDLaad() >= 0 || nfcTag.getOrderIDLos() >= 0)) {
            Cursor cursor = null;
            // When exactly one order id is positive and the other is negative, the query filters
            // on that single column. Every other combination, including zero values, filters on
            // both columns. Example: laad 7, los -1 filters on order_id_laad = 7. Laad 0, los -1
            // reaches the last branch and matches order_id_laad = 0 AND order_id_los = -1.
            if( nfcTag.getOrderIDLaad() > 0 && nfcTag.getOrderIDLos() < 0) {
                cursor = db.query("nfctag", new String[]{"id", "order_id_laad", "order_id_los", "nfc_id", "werknemer_id_laad", "werknemer_id_los", "laadGPS_la", "laadGPS_lo", "losGPS_la", "losGPS_lo", "omschrijving", "geladen", "gelost", "tagState", "updatestatus"}, "order_id_laad = ?", new String[]{String.valueOf(nfcTag.getOrderIDLaad())}, null, null, null, null);
            } else if( nfcTag.getOrderIDLaad() < 0 && nfcTag.getOrderIDLos() > 0) {
                cursor = db.query("nfctag", new String[]{"id", "order_id_laad", "order_id_los", "nfc_id", "werknemer_id_laad", "werknemer_id_los", "laadGPS_la", "laadGPS_lo", "losGPS_la", "losGPS_lo", "omschrijving", "geladen", "gelost", "tagState", "updatestatus"}, "order_id_los = ?", new String[]{String.valueOf(nfcTag.getOrderIDLos())}, null, null, null, null);
            } else {
                cursor = db.query("nfctag", new String[]{"id", "order_id_laad", "order_id_los", "nfc_id", "werknemer_id_laad", "werknemer_id_los", "laadGPS_la", "laadGPS_lo", "losGPS_la", "losGPS_lo", "omschrijving", "geladen", "gelost", "tagState", "updatestatus"}, "order_id_laad = ? AND order_id_los = ?", new String[]{String.valueOf(nfcTag.getOrderIDLaad()), String.valueOf(nfcTag.getOrderIDLos())}, null, null, null, null);
            }


            if (cursor.moveToFirst()) {

                do {
                    nfcTagFound = new NFCTag();
                    nfcTagFound.setID((int) cursor.getLong(0));
                    nfcTagFound.setOrderIDLaad((int) cursor.getLong(1));
                    nfcTagFound.setOrderIDLos((int) cursor.getLong(2));
                    nfcTagFound.setNFCID(cursor.getString(3));
                    nfcTagFound.setWerknemerIdlaad((int) cursor.getLong(4));
                    nfcTagFound.setWerknemerIdlos((int) cursor.getLong(5));
                    nfcTagFound.setLaadGPS_la(cursor.getString(6));
                    nfcTagFound.setLaadGPS_lo(cursor.getString(7));
                    nfcTagFound.setLosGPS_la(cursor.getString(8));
                    nfcTagFound.setLosGPS_lo(cursor.getString(9));
                    nfcTagFound.setOmschrijving(cursor.getString(10));
                    nfcTagFound.setGaladen((int) cursor.getLong(11));
                    nfcTagFound.setGelost((int) cursor.getLong(12));
                    nfcTagFound.setTagState((int) cursor.getLong(13));
                    nfcTagFound.setUpdatestatus((int) cursor.getLong(14));
                    list.add(nfcTagFound);

                } while (cursor.moveToNext());
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;

    }

    @Override
    public List<NFCTag> getAll() {
        return null;
    }

    /**
     * Looks up a tag by the same three-column key that update uses for a negative id. It returns
     * the first matching row, or null when none matches.
     */
    public NFCTag getNFCTagByOrderIdLadOrderIdLosAndNFCId(int orderIDLaad, int orderIDLos, String nfcID){
        NFCTag nfcTag = null;

        // No limit is set, so when several rows share the key, the row the cursor reports first is
        // the one returned.
        Cursor cursor = db.query("nfctag", new String[] {"id", "order_id_laad", "order_id_los", "nfc_id", "werknemer_id_laad", "werknemer_id_los", "laadGPS_la", "laadGPS_lo", "losGPS_la", "losGPS_lo", "omschrijving", "geladen", "gelost", "tagState", "updatestatus"}, "order_id_laad = ? AND order_id_los = ? AND nfc_id = ?", new String[]{String.valueOf(orderIDLaad), String.valueOf(orderIDLos), nfcID}, null, null, null, null);

        if(cursor.moveToFirst()) {
            nfcTag = new NFCTag();
            nfcTag.setID((int) cursor.getLong(0));
            nfcTag.setOrderIDLaad((int) cursor.getLong(1));
            nfcTag.setOrderIDLos((int) cursor.getLong(2));
            nfcTag.setNFCID(cursor.getString(3));
            nfcTag.setWerknemerIdlaad((int) cursor.getLong(4));
            nfcTag.setWerknemerIdlos((int) cursor.getLong(5));
            nfcTag.setLaadGPS_la(cursor.getString(6));
            nfcTag.setLaadGPS_lo(cursor.getString(7));
            nfcTag.setLosGPS_la(cursor.getString(8));
            nfcTag.setLosGPS_lo(cursor.getString(9));
            nfcTag.setOmschrijving(cursor.getString(10));
            nfcTag.setGaladen((int) cursor.getLong(11));
            nfcTag.setGelost((int) cursor.getLong(12));
            nfcTag.setTagState((int) cursor.getLong(13));
            nfcTag.setUpdatestatus((int) cursor.getLong(14));
        }

        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return nfcTag;
    }


    @Override
    public void get(NFCTag softType) {

    }
}
