/*
 * Writes and reads packaging specification rows in a local SQLite table through the shared Dao
 * interface. The constructor compiles one INSERT statement that save reuses for every row. The
 * no-argument delete empties the whole table, so a full reload is that delete followed by one save
 * per item. getAll reads every row back into new Emballage_specs objects, using the same
 * seven-column order as the insert.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.teldavan.mobile365.data.Emballage_specs;
import com.teldavan.mobile365.database.data.Dao;
import com.teldavan.mobile365.database.data.Table.EmballageSpecsTable;

import java.util.ArrayList;
import java.util.List;

public class EmballageSpecsDao implements Dao<Emballage_specs> {
    private SQLiteStatement insertStatement;
    private SQLiteDatabase db;

    /**
     * Placeholders 1 to 7 follow this column list, and save binds by those positions, so
     * reordering the columns means renumbering the binds.
     */
    private static final String INSERT = "INSERT INTO " + EmballageSpecsTable.TABLE_NAME
            + " (id, nummering, soort, oppervlakte, max_glas_hoogte, tot_hoogte, gewicht) "
            + " VALUES (?, ?, ?, ?, ?, ?, ?)";

    public EmballageSpecsDao(SQLiteDatabase db) {
        this.db = db;
        this.insertStatement = db.compileStatement(INSERT);
    }

    @Override
    public long save(Emballage_specs emballage) {
        // Resets the parameters left from the previous save, because one compiled statement serves
        // every call on this instance.
        this.insertStatement.clearBindings();
        this.insertStatement.bindLong(1, emballage.getId());
        // bindString rejects null with an IllegalArgumentException, so nummering and soort must be
        // set before saving.
        this.insertStatement.bindString(2, emballage.getNummering());
        this.insertStatement.bindString(3, emballage.getSoort());
        this.insertStatement.bindDouble(4, emballage.getOppervlakte());
        this.insertStatement.bindLong(5, emballage.getMax_glas_hoogte());
        this.insertStatement.bindLong(6,emballage.getTot_hoogte());
        this.insertStatement.bindLong(7, emballage.getGewicht());
        // Returns the new row ID, or -1 if the insert fails.
        return this.insertStatement.executeInsert();
    }

    @Override
    public int update(Emballage_specs emballage) {
        return 0;
    }

    @Override
    public void delete(Emballage_specs emballage) {

    }

    @Override
    public void delete() {
        // A null where clause removes every row in the table.
        this.db.delete(EmballageSpecsTable.TABLE_NAME, null, null);
    }

    @Override
    public Emballage_specs get(long id) {
        return null;
    }

    @Override
    public void get(Emballage_specs klantnaw) {

    }

    @Override
    public List<Emballage_specs> getAll(long klant_id) {
        return null;
    }

    @Override
    public List<Emballage_specs> getAll(Emballage_specs klantnaw) {
        return null;
    }

    @Override
    public List<Emballage_specs> getAll() {
        List<Emballage_specs> self = new ArrayList<>();

        Cursor emballage_cursor = this.db.query(EmballageSpecsTable.TABLE_NAME,
                new String[] {"id", "nummering", "soort", "oppervlakte", "max_glas_hoogte", "tot_hoogte", "gewicht"}
                , null, null, null, null,
                null, null);
        // moveToFirst is false on an empty table, so the loop is skipped and an empty list, not
        // null, is returned.
        if (emballage_cursor.moveToFirst()) {
            do {
                Emballage_specs emballage = new Emballage_specs();
                // Each integer column is read as a long and narrowed to int to match the setters.
                emballage.setId((int) emballage_cursor.getLong(0));
                emballage.setNummering(emballage_cursor.getString(1));
                emballage.setSoort(emballage_cursor.getString(2));
                emballage.setOppervlakte(emballage_cursor.getDouble(3));
                emballage.setMax_glas_hoogte((int) emballage_cursor.getLong(4));
                emballage.setTot_hoogte((int) emballage_cursor.getLong(5));
                emballage.setGewicht((int) emballage_cursor.getLong(6));
                self.add(emballage);
            } while (emballage_cursor.moveToNext());
        }
        emballage_cursor.close();
        return self;
    }

}
