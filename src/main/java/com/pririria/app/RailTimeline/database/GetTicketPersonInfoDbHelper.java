/*
 * Creates and versions the GetTicketPersionInfoDB file for its adapter. onCreate builds the Data
 * table on first open, and onUpgrade rebuilds it when DATABASE_VERSION exceeds the stored version.
 */
package com.pririria.app.RailTimeline.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class GetTicketPersonInfoDbHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "GetTicketPersionInfoDB";
    private static final int DATABASE_VERSION = 1;

    GetTicketPersonInfoDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) 
    {

    	// create the table.
    	db.execSQL("create table Data (rowId integer primary key autoincrement, "
            + "idType text, idNum text, phone text);"
    	);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
        int newVersion) {
        Log.w(DATABASE_NAME, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
        // The table is dropped before onCreate runs again, so an upgrade discards every stored
        // row.
        db.execSQL("DROP TABLE IF EXISTS Data");
        onCreate(db);
    }
}
