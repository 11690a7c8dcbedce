/*
 * Tracks the upload state of order photos in the fototracking table, one row per record, holding
 * integer flags and counters. save inserts through a compiled statement reused across calls.
 * update rewrites every tracked column of the row with the entity's _id, and deleteF removes a
 * stored row by that _id. get looks up a single row by fotoorder_id and returns null when none
 * exists, which lets a caller tell an untracked photo order from a tracked one.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.teldavan.mobile365.data.FotoTracking;
import com.teldavan.mobile365.database.data.Dao;

import java.util.List;

public class FotoTrackingDao implements Dao<FotoTracking> {
    private SQLiteDatabase db;
    private SQLiteStatement insertStatement;

    /**
     * The insert leaves out _id, so save never sets it, while get, update and deleteF use that
     * column to identify a stored row.
     */
    private static final String INSERT = "INSERT INTO fototracking ( fotoorder_id, uploadcount, fotosetup, fotouploaden, fotoopserver, fotoconvertcache, fotouploadencache, fotoappdb, fotoid, online, order_id, foto_niet_gevonden)" +
            " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    public FotoTrackingDao(SQLiteDatabase db){
        this.db = db;
        this.insertStatement = db.compileStatement(INSERT);
    }

    @Override
    public long save(FotoTracking fototracking) {
        // Drops bindings from the prior call on the shared statement.
        this.insertStatement.clearBindings();
        this.insertStatement.bindLong(1, fototracking.getFotoOrder_id());
        this.insertStatement.bindLong(2, fototracking.getUploadCount());
        // The is-prefixed getters go through bindLong, so they return whole numbers stored as
        // integer flags.
        this.insertStatement.bindLong(3,fototracking.isFotoSetup());
        this.insertStatement.bindLong(4, fototracking.isFotoUploaden());
        this.insertStatement.bindLong(5, fototracking.isFotoOpServer());
        this.insertStatement.bindLong(6,fototracking.isFotoConvertCache());
        this.insertStatement.bindLong(7, fototracking.isFotoUploadenCache());
        this.insertStatement.bindLong(8, fototracking.isFotoAppDb());
        this.insertStatement.bindLong(9,fototracking.getFotoID());
        this.insertStatement.bindLong(10, fototracking.getOnline());
        this.insertStatement.bindLong(11, fototracking.getOrder_id());
        this.insertStatement.bindLong(12, fototracking.getFotoNietGevonden());
        // Returns the new row ID, or -1 on failure; it is not written back into the entity, whose
        // id is what update and deleteF match on.
        return this.insertStatement.executeInsert();
    }

    @Override
    public int update(FotoTracking fototracking) {


        // Every column except _id is written, so an entity should be fully loaded first, for
        // example by get; otherwise its unset fields overwrite the stored values.
        ContentValues _updateData = new ContentValues();


            _updateData.put("fotoorder_id", fototracking.getFotoOrder_id());
            _updateData.put("uploadcount", fototracking.getUploadCount());
            _updateData.put("fotosetup", fototracking.isFotoSetup());

            _updateData.put("fotouploaden", fototracking.isFotoUploaden());
            _updateData.put("fotoopserver", fototracking.isFotoOpServer());
            _updateData.put("fotoconvertcache", fototracking.isFotoConvertCache());
            _updateData.put("fotouploadencache", fototracking.isFotoUploadenCache());
            _updateData.put("fotoappdb", fototracking.isFotoAppDb());
            _updateData.put("fotoid", fototracking.getFotoID());
            _updateData.put("online", fototracking.getOnline());
            _updateData.put("order_id", fototracking.getOrder_id());
            _updateData.put("foto_niet_gevonden", fototracking.getFotoNietGevonden());

            // Returns the number of rows changed; an id that matches no row, such as 0, gives 0.
            return db.update("fototracking", _updateData,"_id = ?", new String[]{String.valueOf(fototracking.getId())});

    }

    @Override
    public void delete(FotoTracking fototracking) {
    }

    @Override
    public void delete() {

    }

    @Override
    public FotoTracking get(long order_id) {
        FotoTracking f = null;
        // The projection places _id at index 8, between fotoappdb and fotoid, unlike the insert
        // column order, so the getLong indices below follow this list.
        Cursor fototracking_cursor = this.db.query("fototracking" ,new String[]{"fotoorder_id", "uploadcount", "fotosetup", "fotouploaden", "fotoopserver", "fotoconvertcache",
                        "fotouploadencache", "fotoappdb", "_id", "fotoid", "online", "order_id", "foto_niet_gevonden"}, "fotoorder_id = ?",new String[]{String.valueOf(order_id)},
                null, null, null, "1");

        if(fototracking_cursor.moveToFirst()){
            do{
                f = new FotoTracking();
                f.setFotoOrder_id((int) fototracking_cursor.getLong(0));
                f.setUploadCount((int) fototracking_cursor.getLong(1));
                f.setFotoSetup((int) fototracking_cursor.getLong(2));
                f.setFotoUploaden((int) fototracking_cursor.getLong(3));
                f.setFotoOpServer((int) fototracking_cursor.getLong(4));
                f.setFotoConvertCache((int) fototracking_cursor.getLong(5));
                f.setFotoUploadenCache((int) fototracking_cursor.getLong(6));
                f.setFotoAppDb((int) fototracking_cursor.getLong(7));
                f.setId((int) fototracking_cursor.getLong(8));
                f.setFotoID((int) fototracking_cursor.getLong(9));
                f.setOnline((int) fototracking_cursor.getLong(10));
                f.setOrder_id((int) fototracking_cursor.getLong(11));
                f.setFotoNietGevonden((int) fototracking_cursor.getLong(12));


            }while (fototracking_cursor.moveToNext());
        }
        // Closes the cursor before returning; f stays null when no row matched.
        if(!fototracking_cursor.isClosed()){
            fototracking_cursor.close();
        }
        return f;

    }

    // Deletes the row only for a stored entry (id > 0); returns true if a row was removed.
    public boolean deleteF(FotoTracking foto){
        int id = 0;
        if(foto.getId() > 0){
            // id receives the count of rows removed, not a row id, so the result is true only when
            // a row with this _id existed.
            id = db.delete("fototracking", "_id = ?", new String[]{String.valueOf(foto.getId())});
        }
        return id > 0;
    }


    @Override
    public List<FotoTracking> getAll() {
        return null;
    }

    @Override
    public void get(FotoTracking fototracking) {
    }

    @Override
    public List<FotoTracking> getAll(long id) {
        return null;
    }

    @Override
    public List<FotoTracking> getAll(FotoTracking fototracking) {
        return null;
    }
}
