/*
 * Maps AutoInfo vehicle records to the automobile table and back. Rows are keyed by auto_id for
 * update, delete and get. The three boolean flags FMS, garmin and ptv_navigatie are stored as 1 or
 * 0, and they read back as true only when the stored value is exactly 1. save reuses one statement
 * compiled in the constructor, and both read paths use the same column-to-setter mapping, so a
 * schema change must be applied to the INSERT string, update, get and getAll together. delete()
 * with no argument empties the table.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.AutoInfo;
import com.teldavan.mobile365.database.data.Dao;

import java.util.ArrayList;
import java.util.List;

public class AutosDao implements Dao<AutoInfo> {

    /**
     * Ten placeholders are bound by index 1 to 10 in save, in the column order listed here.
     */
    private static final String INSERT = "INSERT INTO automobile (auto_id, elseautoid, kenteken, kmsStand, kmsEndStand, FMS, REGIO, profiel, garmin, ptv_navigatie) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    private SQLiteDatabase db;
    private SQLiteStatement insertStatement;

    public AutosDao(SQLiteDatabase db) {

        this.db = db;
        this.insertStatement = db.compileStatement(INSERT);

    }

    @Override
    public long save(AutoInfo object) {

        // Resets the values bound by the previous call, because this statement is shared across
        // all saves on the instance.
        insertStatement.clearBindings();
        insertStatement.bindLong(1, object.getID());
        insertStatement.bindLong(2, object.getElseAutoID());
        // kenteken, REGIO and profiel go through bindString, which throws IllegalArgumentException
        // on null, so these getters must return non-null values.
        insertStatement.bindString(3, object.getKenteken());
        insertStatement.bindLong(4, object.getKmsStand());
        insertStatement.bindLong(5, object.getKmsEndStand());

        long fms;
        // Each flag is bound as an integer, true as 1 and false as 0, and get and getAll turn only
        // 1 back into true.
        fms = (object.getKmFms()) ? 1 : 0;
        insertStatement.bindLong(6, fms);
        insertStatement.bindString(7, object.getRegio());
        insertStatement.bindString(8, object.getProfiel());
        long garmin = (object.getGarmin()) ? 1 : 0;
        long navi = (object.getPtv_navigatie()) ? 1 : 0;
        insertStatement.bindLong(9, garmin);
        insertStatement.bindLong(10, navi);

        // The statement's toString shows its SQL text, not the bound values.
        Log.v("insertauto: ", insertStatement.toString() + " insertString");

        // Returns the new row ID, or -1 if the insert failed.
        return insertStatement.executeInsert();

    }

    @Override
    public int update(AutoInfo object) {

        ContentValues updateValues = new ContentValues();

        updateValues.put("auto_id", object.getID());
        updateValues.put("elseautoid", object.getElseAutoID());
        updateValues.put("kenteken", object.getKenteken());
        updateValues.put("kmsStand", object.getKmsStand());
        updateValues.put("kmsEndStand", object.getKmsEndStand());
        updateValues.put("FMS", (object.getKmFms())? 1 : 0);
        updateValues.put("REGIO", object.getRegio());
        updateValues.put("profiel", object.getProfiel());
        updateValues.put("garmin", (object.getGarmin())? 1 : 0);
        updateValues.put("ptv_navigatie", (object.getPtv_navigatie())? 1 : 0);

        // Rows are matched by the same auto_id that is written back, so update can never move a
        // car to a different auto_id.
        String where = "auto_id = ?";

        // Returns how many rows matched. A result of 0 means no car with that auto_id is stored,
        // and nothing is inserted in that case.
        return this.db.update("automobile", updateValues, where, new String[]{ String.valueOf(object.getID()) } );

    }

    @Override
    public void delete(AutoInfo object) {

        // IDs of 0 or less are ignored, so nothing is deleted for them.
        if (object.getID() > 0) {
            this.db.delete("automobile", "auto_id = ?", new String[] { String.valueOf(object.getID()) } );
        }

    }

    @Override
    public void delete() {
        // A where clause of "1" matches every row, and unlike a null clause it makes delete return
        // the number of rows removed.
        int rowsAffected = this.db.delete("automobile",  "1", null);

        if (rowsAffected > 0) {
            Log.v("LogistikAndroid", "Successfully Deleted " + rowsAffected + " Columns from Table automobile");
        }
    }

    @Override
    public AutoInfo get(long id) {

        AutoInfo auto = null;

        // The limit "1" returns at most one row even if several rows share the auto_id, and a
        // missing id leaves auto null.
        Cursor autoCursor = this.db.query("automobile", new String[] { "auto_id", "elseautoid", "kenteken", "kmsStand", "kmsEndStand", "FMS", "REGIO", "profiel", "garmin", "ptv_navigatie" }, "auto_id = ?",
                new String[] { String.valueOf(id) }, null, null, null, "1");

        if (autoCursor.moveToFirst()) {

            auto = new AutoInfo();
            auto.setID((int) autoCursor.getLong(0));
            auto.setElseAutoID((int) autoCursor.getLong(1));
            auto.setKenteken(autoCursor.getString(2));
            auto.setKmsStand((int) autoCursor.getLong(3));
            auto.setEndKmsStand((int) autoCursor.getLong(4));
            // Any stored value other than 1, such as 0 or 2, reads as false.
            boolean fms = ((int) autoCursor.getLong(5) == 1) ? true : false;
            auto.setKmFms(fms);
            auto.setRegio(autoCursor.getString(6));
            auto.setProfiel(autoCursor.getString(7));
            boolean garmin  = ((int) autoCursor.getLong(8) == 1) ? true : false;
            auto.setGarmin(garmin);
            boolean navi  = ((int) autoCursor.getLong(9) == 1) ? true : false;
            auto.setPtv_navigatie(navi);

        }

        if(!autoCursor.isClosed())
        {
            autoCursor.close();
        }

        return auto;

    }

    @Override
    public List<AutoInfo> getAll() {

        List<AutoInfo> carList = new ArrayList<AutoInfo>();

        Cursor  autoCursor = this.db.query("automobile", new String[] { "auto_id", "elseautoid", "kenteken", "kmsStand", "kmsEndStand", "FMS", "REGIO", "profiel", "garmin", "ptv_navigatie" }, null,
                null, null, null, null, null);

        // On an empty table moveToFirst returns false, so the do-while body never runs and an
        // empty list is returned.
        if (autoCursor.moveToFirst()) {

            do {

                AutoInfo auto = new AutoInfo();
                auto.setID((int) autoCursor.getLong(0));
                auto.setElseAutoID((int) autoCursor.getLong(1));
                auto.setKenteken(autoCursor.getString(2));
                auto.setKmsStand((int) autoCursor.getLong(3));
                auto.setEndKmsStand((int) autoCursor.getLong(4));
                boolean fms = ((int) autoCursor.getLong(5) == 1) ? true : false;
                auto.setKmFms(fms);
                auto.setRegio(autoCursor.getString(6));
                auto.setProfiel(autoCursor.getString(7));
                boolean garmin = ((int) autoCursor.getLong(8) == 1) ? true : false;
                auto.setGarmin(garmin);
                boolean navi = ((int) autoCursor.getLong(9) == 1) ? true : false;
                auto.setPtv_navigatie(navi);

                carList.add(auto);

            } while (autoCursor.moveToNext());

        }

        if(!autoCursor.isClosed())
        {
            autoCursor.close();
        }

        return carList;

    }

    @Override
    public List<AutoInfo> getAll(AutoInfo autoInfo) {

        // The argument is ignored, and the call returns every stored car, the same as getAll().
        return getAll();
    }

    @Override
    public List<AutoInfo> getAll(long id) {
        return null;
    }

    @Override
    public void get(AutoInfo object) {

    }
}
