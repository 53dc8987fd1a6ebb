/*
 * Creates and versions the DisabledPassengerInfoDB file used by its adapter. Android calls
 * onCreate the first time the file is opened, and onUpgrade when the stored version is below
 * DATABASE_VERSION.
 */
package com.pririria.app.RailTimeline.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DisabledPassengerInfoDbHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "DisabledPassengerInfoDB";
    private static final int DATABASE_VERSION = 1;

    DisabledPassengerInfoDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    	// create the table.
    	db.execSQL("create table Data (rowId integer primary key autoincrement, "
            + "name1 text, name2 text, idNum text);"
    	);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
        int newVersion) {
        Log.w(DATABASE_NAME, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
        // Upgrading drops the table and rebuilds it, so every stored row is lost. IF EXISTS keeps
        // the drop from failing when the table is absent.
        db.execSQL("DROP TABLE IF EXISTS Data");
        onCreate(db);
    }
}
