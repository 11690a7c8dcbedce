/*
 * Declares the schema and column constants for the myfmsauto table. onCreate logs the CREATE
 * statement and runs it only if the table is absent. onUpgrade drops the table and recreates it
 * empty, regardless of the versions passed in.
 */
package com.teldavan.mobile365.database.data.Table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class MyFmsAutoTable {
    public static final String TABLE_NAME = "myfmsauto";

    public static void onCreate(SQLiteDatabase database) {
        Log.d("MyFmsAutoDB: ",
                "CREATE TABLE IF NOT EXISTS myfmsauto (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, UID TEXT NOT NULL, Identifier TEXT, Description TEXT, Brand TEXT, Model TEXT, Registration TEXT, AssetType TEXT, Odometer TEXT, GroupUID TEXT, thirdparty TEXT);");
        // Only UID is required. Every other column, including Odometer, is TEXT, so sorting or
        // comparing Odometer in SQL compares strings: "900" sorts after "1000".
        database.execSQL("CREATE TABLE IF NOT EXISTS myfmsauto (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, UID TEXT NOT NULL, Identifier TEXT, Description TEXT, Brand TEXT, Model TEXT, Registration TEXT, AssetType TEXT, Odometer TEXT, GroupUID TEXT, thirdparty TEXT);");
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS myfmsauto");
        onCreate(database);
    }

    public static class MyFmsAutoTableColumns implements BaseColumns {

        public static final String UID = "UID";
        public static final String Identifier = "Identifier";
        public static final String Description = "Description";
        public static final String Brand = "Brand";
        public static final String Model = "Model";
        /**
         * The Java name RegistrationNumber maps to the shorter column Registration.
         */
        public static final String RegistrationNumber = "Registration";
        public static final String AssetType = "AssetType";
        public static final String Odometer = "Odometer";
        public static final String GroupUID = "GroupUID";
        /**
         * The Java name ThirdPartyID maps to the lowercase column thirdparty.
         */
        public static final String ThirdPartyID = "thirdparty";


    }

}
