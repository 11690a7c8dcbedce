/*
 * Defines the SQLite schema for the VraagVariable table and the create and upgrade hooks a
 * database helper calls. Each row pairs an order_id with a variabel name and a waarde text value,
 * keyed by an autoincrementing _ID.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class VraagVariableTable
{
	public static final String TABLE_NAME = "VraagVariable";

	/**
	 * Column names added to the _ID column inherited from BaseColumns.
	 */
	public static class VraagVariableTableColumns implements BaseColumns
	{
		public static final String order_id = "order_id";
		public static final String variabel = "variabel";
		public static final String waarde = "waarde";
	}

	public static void onCreate(SQLiteDatabase database)
	{
		String newTable = "CREATE TABLE " + TABLE_NAME + " (" +
				VraagVariableTableColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
				VraagVariableTableColumns.order_id + " INTEGER, " +
				VraagVariableTableColumns.variabel + " TEXT, " +
				VraagVariableTableColumns.waarde + " TEXT);";
		Log.d("create vraagvariable: ", newTable);
		database.execSQL(newTable);
	}

	/**
	 * Upgrading discards all stored rows. The table is dropped and rebuilt whatever oldVersion and
	 * newVersion are.
	 */
	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(database);
	}
}
