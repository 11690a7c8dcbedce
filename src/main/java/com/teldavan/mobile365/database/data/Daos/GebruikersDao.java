/*
 * Maps DriverInfo objects to and from rows of the gebruikers table through the SQLiteDatabase
 * given to the constructor. Inserts run through one statement that is compiled once and rebound on
 * every save. Updates, single deletes and get(long) use gebruikers_id as the key, while getDriver
 * looks a row up by its loginnaam and wachtwoord pair. Values are bound and read by position, so
 * the column order in INSERT, in both query projections and in the setter sequences that read the
 * cursor must stay in step.
 */
package com.teldavan.mobile365.database.data.Daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.teldavan.mobile365.data.DriverInfo;
import com.teldavan.mobile365.database.data.Dao;

import java.util.List;

public class GebruikersDao implements Dao<DriverInfo>{

    private SQLiteDatabase db;
    /**
     * Compiled once per DAO and reused by every save call, so its bindings are shared state
     * between calls.
     */
    private SQLiteStatement insertStatement;
    /**
     * Holds 25 columns and 25 placeholders: placeholder n is filled by the bind call with index n
     * in save, e.g. gebruikers_id is 1 and akkoord_avg is 25.
     */
    private static final String INSERT = "INSERT INTO gebruikers (" +
            "gebruikers_id, wachtwoord, loginnaam, bedrijfsnaam, voornaam, achternaam, auto_id," +
            " t_id, t_datum_y, t_datum_mm, t_datum_dd, t_starttijd_hh, t_starttijd_min, t_starttijd_sec," +
            " t_auto_id, t_order_list_auto_id, t_km_start, compLogo, LDID, myfmslogin, myfmspass, " +
            "groep_id, chauffeurscode, regio, akkoord_avg) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    public GebruikersDao(SQLiteDatabase db){
        this.db = db;
        // Compiling here prepares the SQL against the schema, so the gebruikers table must already
        // exist when the DAO is constructed, or SQLite throws at this point.
        insertStatement = db.compileStatement(INSERT);
    }

    @Override
    public long save(DriverInfo object) {
        // Drops the values left over from the previous save, so the reused statement starts empty
        // before all 25 indexes are bound again.
        insertStatement.clearBindings();
        insertStatement.bindLong(1, object.getID());
        // bindString throws IllegalArgumentException on null, so every string getter bound here
        // (wachtwoord through regio) must return a non-null value or save fails before anything is
        // written.
        insertStatement.bindString(2, object.getWachtwoord());
        insertStatement.bindString(3, object.getLoginnaam());
        insertStatement.bindString(4, object.getBedrijfsnaam());
        insertStatement.bindString(5, object.getVoornaam());
        insertStatement.bindString(6, object.getAchternaam());
        insertStatement.bindLong(7, object.getAutoId());
        insertStatement.bindLong(8, object.getTID());
        insertStatement.bindLong(9, object.getT_DATUM_Y());
        insertStatement.bindLong(10, object.getT_DATUM_MM());
        insertStatement.bindLong(11, object.getT_DATUM_DD());
        insertStatement.bindLong(12, object.getT_STARTTIJD_HH());
        insertStatement.bindLong(13, object.getT_STARTTIJD_MIN());
        insertStatement.bindLong(14, object.getT_STARTTIJD_SEC());
        insertStatement.bindLong(15, object.getT_AUTO_ID());
        insertStatement.bindLong(16, object.getAutoIdOrderList());
        insertStatement.bindLong(17, object.getT_KM_START());
        insertStatement.bindString(18, object.getCompLogo());
        insertStatement.bindLong(19, object.getLDID());
        insertStatement.bindString(20, object.getMyFmsLogin());
        insertStatement.bindString(21,object.getMyFmsPass());
        insertStatement.bindLong(22,object.getGroepId());
        insertStatement.bindLong(23,object.getChauffeurcode());
        insertStatement.bindString(24,object.getRegio());
        insertStatement.bindLong(25,object.getAkkoord_avg());

        // Returns the rowid SQLite assigns to the new row, or -1 when the insert does not take
        // place.
        return insertStatement.executeInsert();
    }

    @Override
    public int update(DriverInfo object) {
        // Every column except gebruikers_id is written, because that column is the key in the
        // WHERE clause. Unlike save, ContentValues accepts null strings and stores them as NULL.
        ContentValues contentValues = new ContentValues();
        contentValues.put("wachtwoord", object.getWachtwoord());
        contentValues.put("loginnaam", object.getLoginnaam());
        contentValues.put("bedrijfsnaam", object.getBedrijfsnaam());
        contentValues.put("voornaam", object.getVoornaam());
        contentValues.put("achternaam", object.getAchternaam());
        contentValues.put("auto_id", object.getAutoId());
        contentValues.put("t_id", object.getTID());
        contentValues.put("t_datum_y", object.getT_DATUM_Y());
        contentValues.put("t_datum_mm", object.getT_DATUM_MM());
        contentValues.put("t_datum_dd", object.getT_DATUM_DD());
        contentValues.put("t_starttijd_hh", object.getT_STARTTIJD_HH());
        contentValues.put("t_starttijd_min", object.getT_STARTTIJD_MIN());
        contentValues.put("t_starttijd_sec", object.getT_STARTTIJD_SEC());
        contentValues.put("t_auto_id", object.getT_AUTO_ID());
        contentValues.put("t_order_list_auto_id", object.getAutoIdOrderList());
        contentValues.put("t_km_start", object.getT_KM_START());
        contentValues.put("compLogo", object.getCompLogo());
        contentValues.put("LDID", object.getLDID());
        contentValues.put("myfmslogin", object.getMyFmsLogin());
        contentValues.put("myfmspass", object.getMyFmsPass());
        contentValues.put("groep_id", object.getGroepId());
        contentValues.put("chauffeurscode", object.getChauffeurcode());
        contentValues.put("regio", object.getRegio());
        contentValues.put("akkoord_avg", object.getAkkoord_avg());

        // Returns the number of rows changed, which is 0 when no row has this id. For example, an
        // id of 42 becomes the where argument "42".
        return db.update("gebruikers", contentValues, "gebruikers_id = ?", new String[] { String.valueOf(object.getID()) });
    }

    @Override
    public void delete(DriverInfo object) {
        // Ids of 0 or below skip the delete entirely, and because nothing is returned, the caller
        // cannot tell whether a row was removed.
        if(object.getID()>0) {
            db.delete("gebruikers", "gebruikers_id = ?", new String[]{String.valueOf(object.getID())});
        }
    }

    @Override
    public void delete() {
        // An always-true where clause is passed instead of null so that SQLiteDatabase.delete
        // reports how many rows it removed rather than 0.
        int rowsDeleted = db.delete("gebruikers", "1 = 1", null);
        if(rowsDeleted > 0)
            Log.v("LogistikAndroid","Successfully Deleted " + rowsDeleted + " Columns from Table gebruikers");
    }

    @Override
    public List<DriverInfo> getAll() {
        return null;
    }

    @Override
    public List<DriverInfo> getAll(long id){
        return null;
    }

    @Override
    public List<DriverInfo> getAll(DriverInfo object) {
        return null;
    }

    @Override
    public DriverInfo get(long id){
        DriverInfo driverInfo = null;
        // Limits the result to one row, so at most the first row with this gebruikers_id is read.
        Cursor cursor = db.query("gebruikers", new String[] { "gebruikers_id","wachtwoord", "loginnaam", "bedrijfsnaam", "voornaam", "achternaam", "auto_id",
                "t_id", "t_datum_y", "t_datum_mm", "t_datum_dd", "t_starttijd_hh", "t_starttijd_min", "t_starttijd_sec", "t_auto_id", "t_order_list_auto_id",
                "t_km_start","compLogo","LDID", "myfmslogin", "myfmspass", "groep_id","chauffeurscode","regio","akkoord_avg" }, "gebruikers_id = ?",
                new String[]{ String.valueOf(id) }, null, null, null, "1");
        // The result stays null when no row matches, so callers must check for null.
        if(cursor.moveToFirst()) {
            driverInfo = new DriverInfo();
            // Integer columns are read as long and cast to int, so a stored value outside the int
            // range wraps. Cursor indexes 0 to 24 follow the projection order above.
            driverInfo.setID((int) cursor.getLong(0));
            driverInfo.setWachtwoord(cursor.getString(1));
            driverInfo.setLoginnaam(cursor.getString(2));
            driverInfo.setBedrijfsnaam(cursor.getString(3));
            driverInfo.setVoornaam(cursor.getString(4));
            driverInfo.setAchternaam(cursor.getString(5));
            driverInfo.setAutoId((int) cursor.getLong(6));
            driverInfo.setTID((int) cursor.getLong(7));
            driverInfo.setT_DATUM_Y((int) cursor.getLong(8));
            driverInfo.setT_DATUM_MM((int) cursor.getLong(9));
            driverInfo.setT_DATUM_DD((int) cursor.getLong(10));
            driverInfo.setT_STARTTIJD_HH((int) cursor.getLong(11));
            driverInfo.setT_STARTTIJD_MIN((int) cursor.getLong(12));
            driverInfo.setT_STARTTIJD_SEC((int) cursor.getLong(13));
            driverInfo.setT_AUTO_ID((int) cursor.getLong(14));
            driverInfo.setAutoIdOrderList((int) cursor.getLong(15));
            driverInfo.setT_KM_START((int) cursor.getLong(16));
            driverInfo.setCompLogo(cursor.getString(17));
            driverInfo.setLDID((int) cursor.getLong(18));
            driverInfo.setMyFmsLogin(cursor.getString(19));
            driverInfo.setMyFmsPass(cursor.getString(20));
            driverInfo.setGroepId((int) cursor.getLong(21));
            driverInfo.setChauffeurcode((int)cursor.getLong(22));
            driverInfo.setRegio(cursor.getString(23));
            driverInfo.setAkkoord_avg((int)cursor.getLong(24));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }

        return driverInfo;
    }

    /**
     * Trims the login name and password from the given object and looks them up. On a match, every
     * field of that same object is overwritten with the stored row and the object is returned.
     * Without a match, the object comes back unchanged rather than null, so a caller cannot tell
     * the two outcomes apart by the return value. A null argument returns null.
     */
    public DriverInfo getDriver(DriverInfo driverInfo){
        if ( driverInfo == null) {
            return driverInfo;
        }
        Log.d("driverinfo search on: ", driverInfo.getLoginnaam());
        Cursor cursor = db.query("gebruikers", new String[] { "gebruikers_id","wachtwoord", "loginnaam", "bedrijfsnaam", "voornaam", "achternaam", "auto_id",
                "t_id", "t_datum_y", "t_datum_mm", "t_datum_dd", "t_starttijd_hh", "t_starttijd_min", "t_starttijd_sec", "t_auto_id", "t_order_list_auto_id",
                "t_km_start","compLogo","LDID", "myfmslogin", "myfmspass", "groep_id","chauffeurscode","regio","akkoord_avg" }, "loginnaam = ? AND wachtwoord = ?",
                new String[]{ driverInfo.getLoginnaam().trim(), driverInfo.getWachtwoord().trim() }, null, null, null, "1");
        if (cursor.moveToFirst()) {
            // The object now takes the stored values, including the untrimmed stored loginnaam and
            // wachtwoord.
            driverInfo.setID((int) cursor.getLong(0));
            driverInfo.setWachtwoord(cursor.getString(1));
            driverInfo.setLoginnaam(cursor.getString(2));
            driverInfo.setBedrijfsnaam(cursor.getString(3));
            driverInfo.setVoornaam(cursor.getString(4));
            driverInfo.setAchternaam(cursor.getString(5));
            driverInfo.setAutoId((int) cursor.getLong(6));
            driverInfo.setTID((int) cursor.getLong(7));
            driverInfo.setT_DATUM_Y((int) cursor.getLong(8));
            driverInfo.setT_DATUM_MM((int) cursor.getLong(9));
            driverInfo.setT_DATUM_DD((int) cursor.getLong(10));
            driverInfo.setT_STARTTIJD_HH((int) cursor.getLong(11));
            driverInfo.setT_STARTTIJD_MIN((int) cursor.getLong(12));
            driverInfo.setT_STARTTIJD_SEC((int) cursor.getLong(13));
            driverInfo.setT_AUTO_ID((int) cursor.getLong(14));
            driverInfo.setAutoIdOrderList((int) cursor.getLong(15));
            driverInfo.setT_KM_START((int) cursor.getLong(16));
            driverInfo.setCompLogo(cursor.getString(17));
            driverInfo.setLDID((int) cursor.getLong(18));
            driverInfo.setMyFmsLogin(cursor.getString(19));
            driverInfo.setMyFmsPass(cursor.getString(20));
            driverInfo.setGroepId((int) cursor.getLong(21));
            driverInfo.setChauffeurcode((int)cursor.getLong(22));
            driverInfo.setRegio(cursor.getString(23));
            driverInfo.setAkkoord_avg((int)cursor.getLong(24));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return driverInfo;
    }

    @Override
    public void get(DriverInfo object) {

    }
}
