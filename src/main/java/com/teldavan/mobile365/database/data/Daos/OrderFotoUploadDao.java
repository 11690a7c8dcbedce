/*
 * Stores photo upload records in the OrderFotoUpload table and reads them back as OrderFoto
 * objects. Each row has a local _id key, separate from the ID column, which holds the photo's
 * order id. Update and single-row lookup go by _id, deletion goes by photo name, and one lookup
 * goes by answer id. Inserts reuse one statement compiled in the constructor. Two list readers map
 * columns by position, one over every row and one over rows with upload_ready set, sorted by
 * countFotoUpload.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.OrderFoto;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class OrderFotoUploadDao implements Dao<OrderFoto> {


    /**
     * _id is not listed, so the database assigns it. ID is filled with the order id, which save
     * binds first.
     */
    private static final String INSERT = "INSERT INTO OrderFotoUpload ( ID, ansId, gebruikersId, ld_id, naamFoto, fotoOrderFilePath, countFotoUpload, fotoFilePath, upload_ready, emballage_id, date_created) Values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";



    private SQLiteDatabase db;
    private SQLiteStatement insertStatement;

    public OrderFotoUploadDao(SQLiteDatabase sqLiteDatabase) {
        try {
            db = sqLiteDatabase;
            // save depends on this compiled statement; a failure here is logged, not thrown.
            this.insertStatement = db.compileStatement(INSERT);
        } catch (Exception e) {
            Log.d("FOTOLOCALDB", ""+ e);
        }
    }

    @Override
    public long save(OrderFoto object) {
        // There is no clearBindings call, but all eleven parameters are bound again on each save,
        // which replaces the previous values.
        insertStatement.bindLong( 1, object.getOrderId() );
        insertStatement.bindLong( 2, object.getAnsId() );
        insertStatement.bindLong( 3, object.getGebruikersId() );
        insertStatement.bindLong( 4, object.getLd_id() );
        // bindString rejects null, so the name, both file paths and the creation date must be set
        // before saving.
        insertStatement.bindString( 5, object.getNaamFoto() );
        insertStatement.bindString( 6, object.getFotoOrderFilePath() );
        insertStatement.bindLong( 7, object.getCountFotoUpload() );
        insertStatement.bindString( 8, object.getFotoFilePath() );
        insertStatement.bindLong( 9, object.getUploadReady() );
        insertStatement.bindLong( 10, object.getEmballageId());
        insertStatement.bindString( 11, object.getDateCreated());

        Log.v("FotoInsert: ", "Antwoord: " + object.getAnsId() + "orderId = " + object.getOrderId() + ", naam foto = " + object.getNaamFoto() + ", file path: " + object.getFotoFilePath());

        // Returns the rowid of the new row, or -1 if the insert failed.
        return insertStatement.executeInsert();
    }


    @Override
    public int update(OrderFoto object) {
        ContentValues updateQuery = new ContentValues();

        // ID receives the order id, as in save. date_created is not in this set, so an update
        // leaves the stored date unchanged.
        updateQuery.put("ID", object.getOrderId());
        updateQuery.put("ansId", object.getAnsId());
        updateQuery.put("gebruikersId", object.getGebruikersId());
        updateQuery.put("ld_id", object.getLd_id());
        updateQuery.put("naamFoto", object.getNaamFoto());
        updateQuery.put("fotoOrderFilePath", object.getFotoOrderFilePath());
        updateQuery.put("countFotoUpload", object.getCountFotoUpload());
        updateQuery.put("fotoFilePath", object.getFotoFilePath());
        updateQuery.put("upload_ready", object.getUploadReady());
        updateQuery.put("emballage_id", object.getEmballageId());

        // The row is chosen by the local _id from getId, not by ID. The return value is the number
        // of rows changed.
        return db.update("OrderFotoUpload", updateQuery, "_id = ?", new String[]{String.valueOf(object.getId())});

    }


    @Override
    public void delete(OrderFoto orderFoto) {
        // The guard checks the order id and the answer id, but the delete matches on naamFoto.
        // Every row with that photo name is removed, whatever its ids.
        if(orderFoto.getOrderId() > 0 || orderFoto.getAnsId() > 0)
        {
            db.delete("OrderFotoUpload", "naamFoto = ?", new String[]{orderFoto.getNaamFoto()});
            Log.d("FOTOLOCALDB", "foto is deleted from OrderID: " + orderFoto.getNaamFoto());
        }
    }

    @Override
    public void delete() {

    }

    @Override
    public List<OrderFoto> getAll(long id) {
        return null;
    }


    @Override
    public OrderFoto get(long id) {
        Cursor cursor;
        // The object is created before the query, so a missing _id returns an empty OrderFoto
        // rather than null.
        OrderFoto finFoto = new OrderFoto();
        // This column list puts _id first, and the indexes below follow that order.
        cursor = db.query("OrderFotoUpload", new String[]{ "_id", "ID", "ansId", "gebruikersId", "ld_id", "naamFoto", "fotoOrderFilePath", "countFotoUpload", "fotoFilePath", "upload_ready", "emballage_id", "date_created"}, "_id = ?", new String[]{String.valueOf(id)}, null, null, null, null);
        if(cursor.moveToFirst()) {
            finFoto.setId((int) cursor.getLong(0));
            finFoto.setOrderId((int) cursor.getLong(1));
            finFoto.setAnsId((int) cursor.getLong(2));
            finFoto.setGebruikersId((int) cursor.getLong(3));
            finFoto.setLd_id((int) cursor.getLong(4));
            finFoto.setNaamFoto(cursor.getString(5));
            finFoto.setFotoOrderFilePath(cursor.getString(6));
            finFoto.setCountFotoUpload((int) cursor.getLong(7));
            finFoto.setFotoFilePath(cursor.getString(8));
            finFoto.setUploadReady((int)cursor.getLong(9));
            finFoto.setEmballageId(cursor.getLong(10));
            finFoto.setDateCreated(cursor.getString(11));
        }
        cursor.close();
        Log.v("Foto retrieved ID", "With Local ID: " + id + ", naamFoto " + finFoto.getNaamFoto());
        return finFoto;
    }

    /**
     * Finds the photo for an answer id. If several rows share that id, only the first is read; if
     * none does, an empty OrderFoto is returned.
     */
    public OrderFoto getFotoAntwoord(int antwoordid)
    {
        Cursor cursor;
        OrderFoto foto = new OrderFoto();
        cursor = db.query("OrderFotoUpload", new String[]{ "_id", "ID", "ansId", "gebruikersId", "ld_id", "naamFoto", "fotoOrderFilePath", "countFotoUpload", "fotoFilePath", "upload_ready", "emballage_id", "date_created"}, "ansId = ?", new String[]{String.valueOf(antwoordid)}, null, null, null, null);
        if(cursor.moveToFirst()) {
            foto.setId((int)cursor.getLong(0));
            foto.setOrderId((int) cursor.getLong(1));
            foto.setAnsId((int) cursor.getLong(2));
            foto.setGebruikersId((int) cursor.getLong(3));
            foto.setLd_id((int)cursor.getLong(4));
            foto.setNaamFoto(cursor.getString(5));
            foto.setFotoOrderFilePath(cursor.getString(6));
            foto.setCountFotoUpload((int)cursor.getLong(7));
            foto.setFotoFilePath(cursor.getString(8));
            foto.setUploadReady((int) cursor.getLong(9));
            foto.setEmballageId(cursor.getLong(10));
            foto.setDateCreated(cursor.getString(11));
        }
        cursor.close();
        Log.v("Foto retrieved ID", "With Local ID: " + foto.getId() + ", naamFoto " + foto.getFotoOrderFilePath());
        return foto;
    }

    public List<OrderFoto> getAllFotos() {
        Cursor cursor;
        OrderFoto newFoto;

        List<OrderFoto> fotoList = new ArrayList();

        // Unlike get, this column list puts _id at index 9, so setId reads index 9 here.
        cursor = db.query("OrderFotoUpload", new String[]{"ID", "ansId", "gebruikersId", "ld_id", "naamFoto", "fotoOrderFilePath", "countFotoUpload", "fotoFilePath", "upload_ready", "_id", "emballage_id", "date_created"}, null, null, null, null, null, null);
        // The first row is read under moveToFirst and the rest in the while loop. Both blocks must
        // change together whenever the columns change.
        if(cursor.moveToFirst()) {
            newFoto = new OrderFoto();
            newFoto.setOrderId((int) cursor.getLong(0));
            newFoto.setAnsId((int) cursor.getLong(1));
            newFoto.setGebruikersId((int) cursor.getLong(2));
            newFoto.setLd_id((int) cursor.getLong(3));
            newFoto.setNaamFoto(cursor.getString(4));
            newFoto.setFotoOrderFilePath(cursor.getString(5));
            newFoto.setCountFotoUpload((int) cursor.getLong(6));
            newFoto.setFotoFilePath(cursor.getString(7));
            newFoto.setUploadReady((int)cursor.getLong(8));
            newFoto.setId((int) cursor.getLong(9));
            newFoto.setEmballageId(cursor.getLong(10));
            newFoto.setDateCreated(cursor.getString(11));
            fotoList.add(newFoto);

            while (cursor.moveToNext()) {
                newFoto = new OrderFoto();
                newFoto.setOrderId((int) cursor.getLong(0));
                newFoto.setAnsId((int) cursor.getLong(1));
                newFoto.setGebruikersId((int) cursor.getLong(2));
                newFoto.setLd_id((int) cursor.getLong(3));
                newFoto.setNaamFoto(cursor.getString(4));
                newFoto.setFotoOrderFilePath(cursor.getString(5));
                newFoto.setCountFotoUpload((int) cursor.getLong(6));
                newFoto.setFotoFilePath(cursor.getString(7));
                newFoto.setUploadReady((int)cursor.getLong(8));
                newFoto.setId((int) cursor.getLong(9));
                newFoto.setEmballageId(cursor.getLong(10));
                newFoto.setDateCreated(cursor.getString(11));

                fotoList.add(newFoto);
            }
        }
        cursor.close();
        return fotoList;
    }

    @Override
    public List<OrderFoto> getAll(OrderFoto softType) {
        return null;
    }

    // Only photos marked ready for upload, fewest upload attempts first
    @Override
    public List<OrderFoto> getAll() {
        Cursor cursor;
        OrderFoto newFoto;

        List<OrderFoto> fotoList = new ArrayList();

        // Uses the same column order as getAllFotos, with _id at index 9. An empty list comes back
        // when no row is ready.
        cursor = db.query("OrderFotoUpload", new String[]{"ID", "ansId", "gebruikersId", "ld_id", "naamFoto", "fotoOrderFilePath", "countFotoUpload", "fotoFilePath", "upload_ready", "_id", "emballage_id", "date_created"}, "upload_ready = 1", null, null, null, "countFotoUpload ASC", null);
        if(cursor.moveToFirst()) {
            newFoto = new OrderFoto();
            newFoto.setOrderId((int) cursor.getLong(0));
            newFoto.setAnsId((int) cursor.getLong(1));
            newFoto.setGebruikersId((int) cursor.getLong(2));
            newFoto.setLd_id((int) cursor.getLong(3));
            newFoto.setNaamFoto(cursor.getString(4));
            newFoto.setFotoOrderFilePath(cursor.getString(5));
            newFoto.setCountFotoUpload((int) cursor.getLong(6));
            newFoto.setFotoFilePath(cursor.getString(7));
            newFoto.setUploadReady((int) cursor.getLong(8));
            newFoto.setId((int) cursor.getLong(9));
            newFoto.setEmballageId(cursor.getLong(10));
            newFoto.setDateCreated(cursor.getString(11));
            fotoList.add(newFoto);

            while (cursor.moveToNext()) {
                newFoto = new OrderFoto();
                newFoto.setOrderId((int) cursor.getLong(0));
                newFoto.setAnsId((int) cursor.getLong(1));
                newFoto.setGebruikersId((int) cursor.getLong(2));
                newFoto.setLd_id((int) cursor.getLong(3));
                newFoto.setNaamFoto(cursor.getString(4));
                newFoto.setFotoOrderFilePath(cursor.getString(5));
                newFoto.setCountFotoUpload((int) cursor.getLong(6));
                newFoto.setFotoFilePath(cursor.getString(7));
                newFoto.setUploadReady((int) cursor.getLong(8));
                newFoto.setId((int) cursor.getLong(9));
                newFoto.setEmballageId(cursor.getLong(10));
                newFoto.setDateCreated(cursor.getString(11));
                fotoList.add(newFoto);
            }
        }
        cursor.close();
        return fotoList;
    }

    @Override
    public void get(OrderFoto object) {

    }
}
