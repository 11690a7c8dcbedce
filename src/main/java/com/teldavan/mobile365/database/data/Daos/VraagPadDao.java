/*
 * Persists VraagPad records in vraag_pad and reads them back by pad_id, by order_id or by moment.
 * The object's id travels in the db_id column: save writes getId there, and the readers that
 * select db_id pass it back through setId. The table's own _id is selected but not copied. Each
 * reader fills only the fields its query selects, so objects from getAll(long) carry no id or
 * order id. Deletes work by order id, or clear the whole table.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.VraagPad;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class VraagPadDao implements Dao<VraagPad> {


    private static final String INSERT = "INSERT INTO vraag_pad ( pad_id, moment, volg_nr, order_id, db_id) VALUES(?, ?, ?, ?, ?)";

    private SQLiteDatabase db;
    private SQLiteStatement insertStatement;


    public VraagPadDao(SQLiteDatabase db){
        this.db = db;
        insertStatement = db.compileStatement(INSERT);
    }

    @Override
    public long save(VraagPad moment) {
        // All five positions are rebound after clearing, matching pad_id, moment, volg_nr,
        // order_id and db_id in the INSERT; the debug log repeats these values before the insert
        // runs.
        insertStatement.clearBindings();
        insertStatement.bindLong(1, moment.getPad_id() );
        insertStatement.bindLong(2, moment.getMoment() );
        insertStatement.bindLong(3, moment.getVolg_nr() );
        insertStatement.bindLong(4, moment.getOrderId() );
        insertStatement.bindLong(5, moment.getId() );
        Log.d("saving VP: ", "VP INSERT: " + moment.getPad_id() + " mom: "
                + moment.getMoment() + "volg_nr: " + moment.getVolg_nr()
                + " orderid: " + moment.getOrderId() + " id: " + moment.getId());

        return insertStatement.executeInsert();
    }

    @Override
    public void get(VraagPad vraagPad) {

    }

    @Override
    public VraagPad get(long id) {
        List<VraagPad> list = new ArrayList<>();
        VraagPad vraagPad;

        // The id argument is compared with pad_id, not with _id, and is spliced into the WHERE
        // text as a number.
        Cursor cursor = this.db.query(true, "vraag_pad", new String[] {
                        "_id", "pad_id", "moment", "volg_nr", "db_id", "order_id"  },
                "pad_id = " + id,null,
                null, null, null, null, null);
        while (cursor.moveToNext()){
            vraagPad = new VraagPad();
            vraagPad.setPad_id((int)cursor.getLong(1));
            vraagPad.setMoment((int) cursor.getLong(2));
            vraagPad.setVolg_nr((int) cursor.getLong(3));
            // Column 4 is db_id, which save filled from getId, so the id round-trips; column 0,
            // _id, is not used.
            vraagPad.setId((int) cursor.getLong(4));
            vraagPad.setOrderId((int) cursor.getLong(5));

            list.add(vraagPad);
        }

        cursor.close();
        // Only the first collected row is returned; when no row has this pad_id the list is empty
        // and get(0) throws IndexOutOfBoundsException.
        return list.get(0);
    }


    /**
     * Returns every path row for one order. order_id is not selected, so each object's order id is
     * set from matchItem instead; for example, matchItem 5 gives objects with orderId 5.
     */
    public List<VraagPad> getAllWithOrder(long matchItem) {
        List<VraagPad> list = new ArrayList<>();
        VraagPad vraagPad;

        Cursor cursor = this.db.query(true, "vraag_pad", new String[] {
                        "_id", "pad_id", "moment", "volg_nr", "db_id"  },
                "order_id = " + matchItem,null,
                null, null, null, null, null);
        while (cursor.moveToNext()){
            vraagPad = new VraagPad();
            vraagPad.setPad_id((int)cursor.getLong(1));
            vraagPad.setMoment((int) cursor.getLong(2));
            vraagPad.setVolg_nr((int) cursor.getLong(3));
            vraagPad.setId((int) cursor.getLong(4));
            vraagPad.setOrderId((int) matchItem);

            list.add(vraagPad);
        }

        cursor.close();
        return list;
    }

    @Override
    public List<VraagPad> getAll(long moment) {
        List<VraagPad> list = new ArrayList<>();
        VraagPad vraagPad;

        // Only pad_id, moment and volg_nr are selected, so the cursor indexes are 0, 1 and 2, and
        // the objects get no id or order id.
        Cursor cursor = this.db.query(true, "vraag_pad", new String[] {
                        "pad_id", "moment", "volg_nr"  },
                "moment = " + moment,null,
                null, null, null, null, null);
        // counter is used only for the log line and numbers the rows from 1.
        int counter = 1;
        while (cursor.moveToNext()){
            vraagPad = new VraagPad();
            vraagPad.setPad_id((int)cursor.getLong(0));
            vraagPad.setVolg_nr((int) cursor.getLong(2));
            vraagPad.setMoment((int) cursor.getLong(1));
            list.add(vraagPad);
            Log.d("added Vraagpad", vraagPad.getPad_id() + " count: " + counter);
            counter++;
        }

        if(!cursor.isClosed())
            cursor.close();
        return list;
    }

    @Override
    public List<VraagPad> getAll() {
        return null;
    }

    @Override
    public List<VraagPad> getAll(VraagPad matchItem) {
        return null;
    }

    @Override
    public void delete(VraagPad moment) {
        // Removes every row that shares this object's order id, not a single row; the argument's
        // other fields are ignored.
        db.delete("vraag_pad","order_id = ?",
                new String[] { String.valueOf(moment.getOrderId())});
    }

    @Override
    public void delete() {
        db.delete("vraag_pad",null,null);
    }

    @Override
    public int update(VraagPad vraagPad) {
        return 0;
    }

}
