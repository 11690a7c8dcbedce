/*
 * Stores GPS fix rows in the SQLite table gpsLocaties and reads them back as gpsLocaties objects
 * through the Dao interface. The constructor keeps the writable database and compiles a single
 * INSERT. Each save binds one object's fields into that statement and runs it. The getAll variants
 * map cursor rows into new objects by column position. The delete variants remove one row by id or
 * empty the whole table. The constructor must have compiled the statement before save is called,
 * because save reuses it.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.gpsLocaties;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class gpsLocatieDao implements Dao<gpsLocaties>{

    private final String whereClause = "id";
    /**
     * Compiled once in the constructor and reused by every save; each save binds all thirteen
     * parameters, so values left from the previous call are always overwritten.
     */
    private SQLiteStatement insertStatement;
    /**
     * Kept separately from the statement so getAll and delete can query and delete through the
     * same connection.
     */
    private SQLiteDatabase db;

    /**
     * Parameter positions 1 to 13 follow this column list, and save binds by position, so adding
     * or reordering a column means changing the list and the bind indexes together.
     */
    private static final String INSERT = "INSERT INTO gpsLocaties (id, chauffeur_id, autoid, ld_id, jaar, maand, dag, Hour, Minute, Second, gps_lo, gps_la, snelheid) Values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * If compileStatement throws, for example because the table does not exist yet, the exception
     * is only logged and insertStatement stays null, so save cannot work on that instance.
     */
    public gpsLocatieDao(SQLiteDatabase writableDatabase) {
        try {
            // Assigned before compiling, so db is set even when compiling fails and the query and
            // delete methods can still reach the database.
            db = writableDatabase;
            insertStatement = writableDatabase.compileStatement(INSERT);
        } catch (Exception e) {
            Log.d("DBLOG2","gpsLocatieProbrleem: "+e);
        }

    }

    @Override
    public long save(gpsLocaties objectToSave) {
        insertStatement.bindLong(1, objectToSave.getId());
        insertStatement.bindLong(2, objectToSave.getChauffeur_id());
        insertStatement.bindLong(3, objectToSave.getAutoId());
        // Column ld_id is filled from getIdId, matching the fourth placeholder in INSERT.
        insertStatement.bindLong(4, objectToSave.getIdId());
        insertStatement.bindLong(5, objectToSave.getJaar());
        insertStatement.bindLong(6, objectToSave.getMaand());
        insertStatement.bindLong(7, objectToSave.getDag());
        insertStatement.bindLong(8, objectToSave.getHour());
        insertStatement.bindLong(9, objectToSave.getMinute());
        insertStatement.bindLong(10, objectToSave.getSecond());
        // SQLiteStatement.bindString throws IllegalArgumentException for a null value, so both
        // coordinate strings must be non-null when save is called.
        insertStatement.bindString(11, objectToSave.getGps_lo());
        insertStatement.bindString(12, objectToSave.getGps_la());
        insertStatement.bindLong(13, objectToSave.getSnelheid());

        // executeInsert returns the row ID of the new row, or -1 if the insert failed. That value
        // is passed straight back to the caller.
        long id = insertStatement.executeInsert();
        return id;
    }



    @Override
    public gpsLocaties get(long id) {
        return null;
    }

    @Override
    public void get(gpsLocaties objectToSearch) {
    }

    @Override
    public List<gpsLocaties> getAll() {
        List<gpsLocaties> gpslocatieList = new ArrayList<gpsLocaties>();

        // No selection, grouping or ordering, so every row comes back in whatever order SQLite
        // returns it; the projection order fixes the cursor indexes 0 to 12 used below.
        Cursor cursor = db.query(
                "gpsLocaties",
                new String[] { "id", "chauffeur_id", "autoid","ld_id","jaar","maand","dag","Hour","Minute","Second","gps_lo", "gps_la", "snelheid"},
                null, null, null, null, null, null);

        // On an empty table moveToFirst returns false, and the method returns an empty list rather
        // than null.
        if (cursor.moveToFirst()) {
            gpsLocaties gpslocatie = new gpsLocaties();

            // Each integer column is read as a long and cast to int, so a stored value above
            // Integer.MAX_VALUE keeps only its low 32 bits.
            gpslocatie.setId((int) cursor.getLong(0));
            gpslocatie.setChaufId((int) cursor.getLong(1));
            gpslocatie.setAutoId((int) cursor.getLong(2));
            gpslocatie.setIdId((int) cursor.getLong(3));
            gpslocatie.setJaar((int) cursor.getLong(4));
            gpslocatie.setMaand((int) cursor.getLong(5));
            gpslocatie.setDag((int) cursor.getLong(6));
            gpslocatie.setHour((int) cursor.getLong(7));
            gpslocatie.setMinute((int) cursor.getLong(8));
            gpslocatie.setSecond((int) cursor.getLong(9));
            gpslocatie.setGps_lo(cursor.getString(10));
            gpslocatie.setGps_la(cursor.getString(11));
            gpslocatie.setSnelheid((int) cursor.getLong(12));

            gpslocatieList.add(gpslocatie);

            // Handles the second and later rows with the same mapping as the first row.
            while (cursor.moveToNext()) {
                gpsLocaties Other_gpslocatie = new gpsLocaties();

                Other_gpslocatie.setId((int) cursor.getLong(0));
                Other_gpslocatie.setChaufId((int) cursor.getLong(1));
                Other_gpslocatie.setAutoId((int) cursor.getLong(2));
                Other_gpslocatie.setIdId((int) cursor.getLong(3));
                Other_gpslocatie.setJaar((int) cursor.getLong(4));
                Other_gpslocatie.setMaand((int) cursor.getLong(5));
                Other_gpslocatie.setDag((int) cursor.getLong(6));
                Other_gpslocatie.setHour((int) cursor.getLong(7));
                Other_gpslocatie.setMinute((int) cursor.getLong(8));
                Other_gpslocatie.setSecond((int) cursor.getLong(9));
                Other_gpslocatie.setGps_lo(cursor.getString(10));
                Other_gpslocatie.setGps_la(cursor.getString(11));
                Other_gpslocatie.setSnelheid((int) cursor.getLong(12));
                gpslocatieList.add(Other_gpslocatie);
            }
        }
        if(!cursor.isClosed()) {
            cursor.close();
        }

        return gpslocatieList;
    }

    @Override
    public List<gpsLocaties> getAll(long chauffeur) {
        List<gpsLocaties> gpslocatieList = new ArrayList<gpsLocaties>();

        // This projection leaves out Hour, Minute and Second, so the indexes shift: gps_lo is at
        // index 7 here instead of 10, and the time-of-day fields of each result keep whatever the
        // new object starts with.
        Cursor cursor = db.query(
                "gpsLocaties",
                new String[] { "id", "chauffeur_id", "autoid","ld_id","jaar","maand","dag", "gps_lo", "gps_la", "snelheid"},
                "chauffeur_id = ?", new String[]{String.valueOf(chauffeur)}, null, null ,null, null);

        if (cursor.moveToFirst()) {
            gpsLocaties gpslocatie = new gpsLocaties();

            gpslocatie.setId((int) cursor.getLong(0));
            gpslocatie.setChaufId((int) cursor.getLong(1));
            gpslocatie.setAutoId((int) cursor.getLong(2));
            gpslocatie.setIdId((int) cursor.getLong(3));
            gpslocatie.setJaar((int) cursor.getLong(4));
            gpslocatie.setMaand((int) cursor.getLong(5));
            gpslocatie.setDag((int) cursor.getLong(6));
            gpslocatie.setGps_lo(cursor.getString(7));
            gpslocatie.setGps_la(cursor.getString(8));
            gpslocatie.setSnelheid((int) cursor.getLong(9));

            gpslocatieList.add(gpslocatie);

            while (cursor.moveToNext()) {
                gpsLocaties Other_gpslocatie = new gpsLocaties();

                Other_gpslocatie.setId((int) cursor.getLong(0));
                Other_gpslocatie.setChaufId((int) cursor.getLong(1));
                Other_gpslocatie.setAutoId((int) cursor.getLong(2));
                Other_gpslocatie.setIdId((int) cursor.getLong(3));
                Other_gpslocatie.setJaar((int) cursor.getLong(4));
                Other_gpslocatie.setMaand((int) cursor.getLong(5));
                Other_gpslocatie.setDag((int) cursor.getLong(6));
                Other_gpslocatie.setGps_lo(cursor.getString(7));
                Other_gpslocatie.setGps_la(cursor.getString(8));
                Other_gpslocatie.setSnelheid((int) cursor.getLong(9));
                gpslocatieList.add(Other_gpslocatie);
            }
        }
        if(!cursor.isClosed()) {
            cursor.close();
        }

        return gpslocatieList;
    }

    @Override
    public List<gpsLocaties> getAll(gpsLocaties objectToSearch) {
        return null;
    }

    @Override
    public int update(gpsLocaties objectToUpdate) {
        return 0;
    }

    @Override
    public void delete(gpsLocaties objectToDelete)
    {

        // db.delete returns the number of rows removed; it is 0 when no row has that id, and the
        // call does not fail in that case.
        int id = db.delete(
                "gpsLocaties", "id = ?",
                new String[] { String.valueOf(objectToDelete.getId()) });

        Log.d("GpsLocatieDel: ", "Deleted GPSLOCATION: " + objectToDelete.getId() + " rows: " + id);

    }


    @Override
    public void delete() {
        // A null where clause deletes every row, and the returned count is the number of rows that
        // were removed.
        int rows = db.delete(
                "gpsLocaties", null,
                null );

        // Logs only when at least one row was removed, so deleting from an empty table gives no
        // log line.
        if(rows > 0){
            Log.v("LogistikAndroid", "Successfully Deleted " + rows + " Columns from Table gpsLocaties");
        }
    }
}
