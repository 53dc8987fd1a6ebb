/*
 * Defines the settingPassengerSenior database and its passengerSenior table of required text
 * fields under an autoincrement _id. onCreate runs on first open, and onUpgrade runs when the
 * stored version is below DATABASE_VERSION.
 */
package com.pririria.app.RailTimeline.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class PassengerSeniorDbHelper extends SQLiteOpenHelper 
{
	protected static final String DATABASE_NAME = "settingPassengerSenior";
	protected static final String DATABASE_TABLE = "passengerSenior";
	/**
	 * With this at 2, a device whose file was stored at version 1 has onUpgrade(db, 1, 2) run on
	 * its next open, emptying the table.
	 */
	private static final int DATABASE_VERSION = 2;
	
    PassengerSeniorDbHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
	public void onCreate(SQLiteDatabase db) 
    {
    	// create the table
    	db.execSQL(
    			"create table " + DATABASE_TABLE + " ("
    					+ "_id integer primary key autoincrement, "
    					+ "name1 text not null, "
    					+ "name2 text not null, "
    					+ "idNumber text not null);"
    					);
    }

	@Override
	public void onUpgrade(
			SQLiteDatabase db, 
			int oldVersion,
			int newVersion
			) 
	{
		Log.w
		(
				"DBAdapterPassengerSenior", 
				"Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data"
		);
		// The drop and recreate discard all stored passengers rather than migrating them.
		db.execSQL
			("DROP TABLE IF EXISTS " + DATABASE_TABLE);
		onCreate(db);
	}
}
