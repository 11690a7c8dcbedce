/*
 * Holds database file names and storage paths, built once when the class loads from Android's data
 * and external-storage directories. The private constructor keeps the class from being
 * instantiated.
 */
package com.teldavan.mobile365.database.data;

import android.os.Environment;

public class DataConstants {
	private DataConstants() { }
	
	private static final String APP_PACKAGE_NAME = "com.teldavan.com.afc.mobile365.com.afc.com.afc.mobile365.database";
	public static final String DATABASE_NAME = "suredb.db";
    public static final String DATABASE_NAME_2 = "suredbtwo.db";
    private static final String EXTERNAL_DATA_DIR_NAME = "logisticdata";

	/**
	 * Evaluated once at class load, joining the data directory, "/data/", APP_PACKAGE_NAME,
	 * "/databases/" and the file name. DATABASE_PATH_2 differs only in its file name.
	 */
	public static final String DATABASE_PATH = Environment.getDataDirectory()
			+ "/data/" + APP_PACKAGE_NAME + "/databases/" + DATABASE_NAME;
    public static final String DATABASE_PATH_2 = Environment.getDataDirectory()
            + "/data/" + APP_PACKAGE_NAME + "/databases/" + DATABASE_NAME_2;
    public static final String EXTERNAL_DATA_PATH = Environment.getExternalStorageDirectory()+"/"+EXTERNAL_DATA_DIR_NAME;
}
