/*
 * Creates and upgrades the app's SQLite database file through Android's SQLiteOpenHelper
 * lifecycle, handing each table's schema to a static onCreate and onUpgrade pair in its table
 * class. Android calls onCreate when the file does not exist and onUpgrade when the stored version
 * is below DATABASE_VERSION. onOpen runs on every open and switches on foreign keys for writable
 * connections. Before the table upgrades run, onUpgrade clears the cache directory through
 * deleteDir and asks the system to erase the app's user data.
 */
package com.teldavan.mobile365.database.data;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.teldavan.mobile365.database.data.Table.AntwoordTable;
import com.teldavan.mobile365.database.data.Table.AutosTable;
import com.teldavan.mobile365.database.data.Table.BackgroundTable;
import com.teldavan.mobile365.database.data.Table.CurrentOrderTable;
import com.teldavan.mobile365.database.data.Table.EmballageSpecsTable;
import com.teldavan.mobile365.database.data.Table.EmballageTable;
import com.teldavan.mobile365.database.data.Table.EmballageTrackingTransactiesTable;
import com.teldavan.mobile365.database.data.Table.FotoTrackingTable;
import com.teldavan.mobile365.database.data.Table.GebruikersTable;
import com.teldavan.mobile365.database.data.Table.LastUpdatedTable;
import com.teldavan.mobile365.database.data.Table.LogTable;
import com.teldavan.mobile365.database.data.Table.MyFmsAutoTable;
import com.teldavan.mobile365.database.data.Table.NFCTagTable;
import com.teldavan.mobile365.database.data.Table.OrderFotoTable;
import com.teldavan.mobile365.database.data.Table.OrderMetaDataTable;
import com.teldavan.mobile365.database.data.Table.OrderNotDeliveredTable;
import com.teldavan.mobile365.database.data.Table.OrderRegelDataTable;
import com.teldavan.mobile365.database.data.Table.OrderRegelPullDownDataTable;
import com.teldavan.mobile365.database.data.Table.OrdersTable;
import com.teldavan.mobile365.database.data.Table.ParameterTable;
import com.teldavan.mobile365.database.data.Table.PauzeregistratieTable;
import com.teldavan.mobile365.database.data.Table.RegelInformatieTable;
import com.teldavan.mobile365.database.data.Table.RitTable;
import com.teldavan.mobile365.database.data.Table.TypeOrderTable;
import com.teldavan.mobile365.database.data.Table.VraagPadTable;
import com.teldavan.mobile365.database.data.Table.VraagTable;
import com.teldavan.mobile365.database.data.Table.VraagVariableTable;
import com.teldavan.mobile365.database.data.Table.WearableOrderTable;
import com.teldavan.mobile365.database.data.Table.gpsLocatieTable;

import java.io.File;

public class OpenHelper extends SQLiteOpenHelper{
    /**
     * Kept so onUpgrade can reach the cache directory and the ActivityManager.
     */
    private Context context;
	
	/**
	 * Raising this number makes Android run onUpgrade on existing installs the next time the
	 * database opens. A value below the stored version makes the default onDowngrade throw when
	 * opening.
	 */
	private static final int DATABASE_VERSION = 382;

	/**
	 * Package-private, so only classes in this package can build the helper. It opens
	 * DataConstants.DATABASE_NAME, not DATABASE_NAME_2.
	 */
	OpenHelper(Context context) {
		super(context, DataConstants.DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
	}

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLite foreign-key enforcement is a per-connection setting, so it is set on every
        // writable open rather than once in onCreate. Read-only connections skip it.
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
            // "PRAGMA foreign_keys" will return a cursor with one row and one column,
            // the integer value 1 if foreign key constraints are enabled and 0 if they are disabled.
            Cursor cursor = db.rawQuery("PRAGMA foreign_keys", null);
            if (cursor.moveToFirst()) {
                Log.i("LogistikAndroid", "SQLite foreign key support (1 is on, 0 is off): " + cursor.getInt(0));
            } else {
                Log.i("LogistikAndroid", "SQLite foreign key support NOT AVAILABLE");
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

	@Override
	public void onCreate(SQLiteDatabase database) {
		Log.i("LogistikAndroid", "DataHelper.OpenHelper onCreate creating database " + DataConstants.DATABASE_PATH);
        // Tables are created in this listed order inside one try. An SQLiteException from any of
        // them ends the remaining calls and is logged instead of propagated.
        try {

            LastUpdatedTable.onCreate(database);
            GebruikersTable.onCreate(database);
            OrdersTable.onCreate(database);
            CurrentOrderTable.onCreate(database);
            OrderNotDeliveredTable.onCreate(database);
            AutosTable.onCreate(database);
            NFCTagTable.onCreate(database);
            gpsLocatieTable.onCreate(database);
		    PauzeregistratieTable.onCreate(database);
            OrderFotoTable.onCreate(database);
            FotoTrackingTable.onCreate(database);
            OrderRegelDataTable.onCreate(database);
            RegelInformatieTable.onCreate(database);
            OrderRegelPullDownDataTable.onCreate(database);
            VraagTable.onCreate(database);
            VraagPadTable.onCreate(database);
            AntwoordTable.onCreate(database);
            MyFmsAutoTable.onCreate(database);
            WearableOrderTable.onCreate(database);
            TypeOrderTable.onCreate(database);
            VraagVariableTable.onCreate(database);
            OrderMetaDataTable.onCreate(database);
            BackgroundTable.onCreate(database);
            EmballageTable.onCreate(database);
            LogTable.onCreate(database);
            RitTable.onCreate(database);
            ParameterTable.onCreate(database);
            EmballageSpecsTable.onCreate(database);
            EmballageTrackingTransactiesTable.onCreate(database);

        }
        catch (SQLiteException e) {
            Log.d("DBLOG", "Exception creating DB" + e);
        }

	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		Log.i("LogistikAndroid", "SQLiteOpenHelper onUpgrade - oldVersion: " + oldVersion + " newVersion:" + newVersion);

        // The result of the cache delete is only logged, so a failed or partial delete does not
        // stop the upgrade. The cache directory itself is removed along with its contents.
        File dir = context.getCacheDir();
        if (dir != null && dir.isDirectory()) {
            if (deleteDir(dir)) {
                Log.d("database deleted", "succes"); } else{
                Log.d("database still exists", "delete unsuccesfull.");
            }
        }
        // Asks the system to erase this app's own data, which includes the database files.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.clearApplicationUserData();

        // This list matches the tables in onCreate, apart from the pauze and gps calls swapping
        // places. A new table must be added to both methods so that new installs and upgraded
        // installs both get it.
        LastUpdatedTable.onUpgrade(database, oldVersion, newVersion);
        GebruikersTable.onUpgrade(database, oldVersion, newVersion);
        OrdersTable.onUpgrade(database, oldVersion, newVersion);
        CurrentOrderTable.onUpgrade(database, oldVersion, newVersion);
        OrderNotDeliveredTable.onUpgrade(database, oldVersion, newVersion);
        AutosTable.onUpgrade(database, oldVersion, newVersion);
        NFCTagTable.onUpgrade(database, oldVersion, newVersion);
        PauzeregistratieTable.onUpgrade(database, oldVersion, newVersion);
        gpsLocatieTable.onUpgrade(database, oldVersion, newVersion);
        OrderFotoTable.onUpgrade(database, oldVersion, newVersion);
        FotoTrackingTable.onUpgrade(database, oldVersion, newVersion);
        OrderRegelDataTable.onUpgrade(database, oldVersion, newVersion);
        RegelInformatieTable.onUpgrade(database, oldVersion, newVersion);
        OrderRegelPullDownDataTable.onUpgrade(database, oldVersion, newVersion);
        VraagTable.onUpgrade(database, oldVersion, newVersion);
        VraagPadTable.onUpgrade(database, oldVersion, newVersion);
        AntwoordTable.onUpgrade(database, oldVersion, newVersion);
        MyFmsAutoTable.onUpgrade(database, oldVersion, newVersion);
        WearableOrderTable.onUpgrade(database, oldVersion, newVersion);
        TypeOrderTable.onUpgrade(database, oldVersion, newVersion);
        VraagVariableTable.onUpgrade(database, oldVersion, newVersion);
        OrderMetaDataTable.onUpgrade(database, oldVersion, newVersion);
        BackgroundTable.onUpgrade(database, oldVersion, newVersion);
        EmballageTable.onUpgrade(database, oldVersion, newVersion);
        LogTable.onUpgrade(database, oldVersion, newVersion);
        RitTable.onUpgrade(database, oldVersion, newVersion);
        ParameterTable.onUpgrade(database, oldVersion, newVersion);
        EmballageSpecsTable.onUpgrade(database, oldVersion, newVersion);
        EmballageTrackingTransactiesTable.onUpgrade(database, oldVersion, newVersion);
	}

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory, and stops at the
     * first child that cannot be deleted, returning false and leaving the rest. A plain file skips
     * the loop and is deleted directly. For example, cache/a/b.txt is removed as b.txt, then a,
     * then cache.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
