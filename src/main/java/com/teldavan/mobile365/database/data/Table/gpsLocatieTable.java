/*
 * Defines the SQLite schema for the gpsLocaties table and the create and upgrade hooks a database
 * helper calls. A row holds chauffeur_id, autoid and ld_id identifiers and a timestamp split into
 * separate jaar, maand, dag, Hour, Minute and Second integer columns. It also holds gps_lo and
 * gps_la as TEXT and snelheid as an integer. onCreate builds and runs the CREATE statement, and
 * onUpgrade drops the table and calls onCreate again.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class gpsLocatieTable
{
	public static final String TABLE_NAME = "gpsLocaties";

	public static class gpsLocatiesTableColumns implements BaseColumns
	{
		//_id => autoincrement key
		public static final String id= "id";
		public static final String chauffeur_id = "chauffeur_id";
		/**
		 * The constant is named auto_id, but the column string it supplies is autoid, so SQL built
		 * from it refers to autoid.
		 */
		public static final String auto_id = "autoid";
		public static final String ld_id = "ld_id";
		public static final String jaar = "jaar";
		public static final String maand = "maand";
		public static final String dag = "dag";
		public static final String Hour = "Hour";
		public static final String Minute = "Minute";
		public static final String Second = "Second";
		public static final String gps_lo = "gps_lo";
		public static final String gps_la = "gps_la";
		public static final String snelheid = "snelheid";
	}

	public static void onCreate(SQLiteDatabase database)
	{
		// The id column is a plain INTEGER separate from the autoincrementing _ID key. It has no
		// UNIQUE constraint, so duplicate id values are accepted.
		String createStr = "CREATE TABLE " + TABLE_NAME + "(" +
				gpsLocatiesTableColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
				gpsLocatiesTableColumns.id + " INTEGER, " +
				gpsLocatiesTableColumns.chauffeur_id + " INTEGER, " +
				gpsLocatiesTableColumns.auto_id + " INTEGER, " +
				gpsLocatiesTableColumns.ld_id + " INTEGER, " +
				gpsLocatiesTableColumns.jaar + " INTEGER, " +
				gpsLocatiesTableColumns.maand + " INTEGER, " +
				gpsLocatiesTableColumns.dag + " INTEGER, " +
				gpsLocatiesTableColumns.Hour + " INTEGER, " +
				gpsLocatiesTableColumns.Minute + " INTEGER, " +
				gpsLocatiesTableColumns.Second + " INTEGER, " +
				gpsLocatiesTableColumns.gps_lo + " TEXT, " +
				gpsLocatiesTableColumns.gps_la + " TEXT, " +
				gpsLocatiesTableColumns.snelheid + " INTEGER " +
                ");";

		Log.d("Jaay create GPS", "create string " + createStr);
		database.execSQL(createStr);
	}

	/**
	 * Dropping the table on upgrade deletes every stored location before onCreate recreates it
	 * empty.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(database);
	}
}
