/*
 * Maps Vraag objects to and from rows of the vraag table, ten columns per row. save binds each
 * getter into a reused compiled INSERT. The readers share one column list and one cursor-to-object
 * mapping, filtering by id, by padId, by samenvoeg_id or not at all. Integer columns come back
 * through getLong and are narrowed to int. The no-argument delete clears the whole table and logs
 * how many rows it removed.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.Vraag;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class VraagDao implements Dao<Vraag> {

    /**
     * The placeholder order here is the binding order used by save: position 1 is id and position
     * 10 is samenvoeg_id.
     */
    private static final String INSERT = "INSERT INTO vraag ( id, ld_id, vraag, padId, conf, foto, invoer, opmerking, volgnr, samenvoeg_id) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private SQLiteDatabase db;
    private SQLiteStatement insertStatement;


    public VraagDao(SQLiteDatabase db){
        this.db = db;
        insertStatement = db.compileStatement(INSERT);
    }

    @Override
    public long save(Vraag vraag) {
        // Clearing first stops the compiled statement from carrying values over from the previous
        // Vraag; all ten positions are then rebound from this object.
        insertStatement.clearBindings();
        insertStatement.bindLong(1, vraag.getId() );
        insertStatement.bindLong(2, vraag.getLd_id() );
        // getVraag must be non-null here, because bindString rejects a null value.
        insertStatement.bindString(3, vraag.getVraag() );
        insertStatement.bindLong(4, vraag.getPad_id() );
        insertStatement.bindLong(5, vraag.getConfirmatie() );
        insertStatement.bindLong(6, vraag.getFoto() );
        insertStatement.bindLong(7, vraag.getInvoer() );
        insertStatement.bindLong(8, vraag.getOpmerking() );
        insertStatement.bindLong(9, vraag.getVolg_nr() );
        insertStatement.bindLong(10, vraag.getSamenvoeg_id() );

        // Returns the new row id, or -1 when the insert fails.
        return insertStatement.executeInsert();
    }

    @Override
    public void get(Vraag vraag) {

    }

    @Override
    public Vraag get(long id) {
        Vraag vraag = new Vraag();
        // The id is passed as a bound argument, and DISTINCT over all ten columns only folds rows
        // that are identical in every column.
        Cursor cursor = this.db.query(true, "vraag", new String[] {
                        "id", "ld_id", "vraag", "padId", "conf", "foto", "invoer", "opmerking", "volgnr", "samenvoeg_id"  },
                "id = ?", new String[]{ String.valueOf(id) }, null,null,null,null,null);
        // Only the first matching row is read; if none matches, the freshly built Vraag is
        // returned with its default field values rather than null.
        if (cursor.moveToNext()){
            Vraag v = new Vraag();
            // The (int) casts narrow the stored long, so a value outside the int range would wrap.
            vraag.setId((int)cursor.getLong(0));
            vraag.setLd_id((int) cursor.getLong(1));
            vraag.setVraag((String) cursor.getString(2));
            vraag.setPad_id((int) cursor.getLong(3));
            vraag.setConfirmatie((int) cursor.getLong(4));
            vraag.setFoto((int) cursor.getLong(5));
            vraag.setInvoer((int) cursor.getLong(6));
            vraag.setOpmerking((int) cursor.getLong(7));
            vraag.setVolg_nr((int) cursor.getLong(8));
            vraag.setSamenvoeg_id((int) cursor.getLong(9));
        }
        // The cursor is closed before returning, whether or not a row was found.
        if(!cursor.isClosed())
            cursor.close();
        return vraag;
    }

    @Override
    public List<Vraag> getAll(long moment) {
        List<Vraag> list = new ArrayList<>();

        // The argument is matched against padId and written straight into the WHERE text as a
        // number, so 7 selects every question whose padId is 7.
        Cursor cursor = this.db.query(true, "vraag", new String[] {
                        "id", "ld_id", "vraag", "padId", "conf", "foto", "invoer", "opmerking", "volgnr", "samenvoeg_id"  },
                "padId = " + moment,null,
                null, null, null, null, null);
        Vraag vraag;
        // Each row becomes a new Vraag; an empty result gives an empty list, never null.
        while (cursor.moveToNext()){
            vraag = new Vraag();
            vraag.setId((int)cursor.getLong(0));
            vraag.setLd_id((int) cursor.getLong(1));
            vraag.setVraag((String) cursor.getString(2));
            vraag.setPad_id((int) cursor.getLong(3));
            vraag.setConfirmatie((int) cursor.getLong(4));
            vraag.setFoto((int) cursor.getLong(5));
            vraag.setInvoer((int) cursor.getLong(6));
            vraag.setOpmerking((int) cursor.getLong(7));
            vraag.setVolg_nr((int) cursor.getLong(8));
            vraag.setSamenvoeg_id((int) cursor.getLong(9));
            list.add(vraag);
        }
        if(!cursor.isClosed())
            cursor.close();
        return list;
    }


    /**
     * Collects the questions whose samenvoeg_id equals id; for example, id 12 returns every row
     * with samenvoeg_id 12. The result is a concrete ArrayList rather than a List.
     */
    public ArrayList<Vraag> getAllSamengevoegde(int id) {
        ArrayList<Vraag> list = new ArrayList<Vraag>();

        Cursor cursor = this.db.query(true, "vraag", new String[] {
                        "id", "ld_id", "vraag", "padId", "conf", "foto", "invoer", "opmerking", "volgnr", "samenvoeg_id"  },
                "samenvoeg_id = ? ",new String[]{ String.valueOf(id) },
                null, null, null, null, null);
        Vraag vraag;
        while (cursor.moveToNext()){
            vraag = new Vraag();
            vraag.setId((int)cursor.getLong(0));
            vraag.setLd_id((int) cursor.getLong(1));
            vraag.setVraag(cursor.getString(2));
            vraag.setPad_id((int) cursor.getLong(3));
            vraag.setConfirmatie((int) cursor.getLong(4));
            vraag.setFoto((int) cursor.getLong(5));
            vraag.setInvoer((int) cursor.getLong(6));
            vraag.setOpmerking((int) cursor.getLong(7));
            vraag.setVolg_nr((int) cursor.getLong(8));
            vraag.setSamenvoeg_id((int) cursor.getLong(9));

            list.add(vraag);
        }
        if(!cursor.isClosed())
            cursor.close();
        return list;
    }

    @Override
    public List<Vraag> getAll() {
        List<Vraag> list = new ArrayList<>();

        // No selection is given, so every row of vraag is returned, in whatever order the query
        // yields.
        Cursor cursor = this.db.query(true, "vraag", new String[] {
                        "id", "ld_id", "vraag", "padId", "conf", "foto", "invoer", "opmerking", "volgnr", "samenvoeg_id"  },
                null,null,
                null, null, null, null, null);
        Vraag vraag;
        while (cursor.moveToNext()){
            vraag = new Vraag();
            vraag.setId((int)cursor.getLong(0));
            vraag.setLd_id((int) cursor.getLong(1));
            vraag.setVraag((String) cursor.getString(2));
            vraag.setPad_id((int) cursor.getLong(3));
            vraag.setConfirmatie((int) cursor.getLong(4));
            vraag.setFoto((int) cursor.getLong(5));
            vraag.setInvoer((int) cursor.getLong(6));
            vraag.setOpmerking((int) cursor.getLong(7));
            vraag.setVolg_nr((int) cursor.getLong(8));
            vraag.setSamenvoeg_id((int) cursor.getLong(9));
            list.add(vraag);
        }
        if(!cursor.isClosed())
            cursor.close();
        return list;
    }

    @Override
    public List<Vraag> getAll(Vraag matchItem) {
        return null;
    }

    @Override
    public void delete(Vraag vraag) {
    }

    @Override
    public void delete() {
        // delete returns the number of removed rows; zero means nothing matched, and then nothing
        // is logged.
        int row = db.delete("vraag",null,null);
        if(row > 0)
            Log.v("LogistikAndroid", "Successfully Deleted "+row+" Columns from Table vraag");
    }

    @Override
    public int update(Vraag vraag) {
        return 0;
    }
}
