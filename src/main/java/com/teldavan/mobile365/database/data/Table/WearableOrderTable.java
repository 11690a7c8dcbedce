/*
 * Defines the SQLite schema for the wearable_order table and the create and upgrade hooks a
 * database helper calls. Each row holds adres, place, opdracht_gever, soort, chauffeur and date as
 * text, plus an integer uploaded column, keyed by an autoincrementing _ID.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class WearableOrderTable
{
	public static final String TABLE_NAME = "wearable_order";

	/**
	 * Column name constants; _ID comes from BaseColumns.
	 */
	public static class WearableOrderTableColumns implements BaseColumns
	{
		public static final String ADRES ="adres";
		public static final String PLACE ="place";
		public static final String OPDRACHTGEVER = "opdracht_gever";
		public static final String SOORT = "soort";
		public static final String UPLOADED = "uploaded";
		public static final String CHAUFFEUR = "chauffeur";
		public static final String DATE = "date";
	}

	public static void onCreate(SQLiteDatabase database)
	{
			String newTable = "CREATE TABLE " + TABLE_NAME + " (" +
					WearableOrderTableColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
					WearableOrderTableColumns.ADRES + " TEXT, " +
					WearableOrderTableColumns.PLACE + " TEXT, " +
					WearableOrderTableColumns.OPDRACHTGEVER + " TEXT, " +
					WearableOrderTableColumns.SOORT + " TEXT, " +
                    WearableOrderTableColumns.CHAUFFEUR + " TEXT, " +
					WearableOrderTableColumns.UPLOADED + " INTEGER, " +
					WearableOrderTableColumns.DATE + " TEXT" +
					");";
			database.execSQL(newTable);
	}

	/**
	 * Upgrading drops the table with every row in it and recreates it empty. Both version numbers
	 * are ignored.
	 */
	public  static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(database);
	}

}
