/*
 * Defines the settingPassengerDisabled database and its passengerDisabled table of required text
 * fields under an autoincrement _id. Android calls onCreate when the file does not yet exist and
 * onUpgrade when DATABASE_VERSION is higher than the stored version.
 */
package com.pririria.app.RailTimeline.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class PassengerDisabledDbHelper extends SQLiteOpenHelper 
{
	protected static final String DATABASE_NAME = "settingPassengerDisabled";
	protected static final String DATABASE_TABLE = "passengerDisabled";
	private static final int DATABASE_VERSION = 1;
	
    PassengerDisabledDbHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * With the not null constraints, an insert missing name1, name2 or idNumber is rejected.
     */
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
				"DBAdapterPassengerDisabled", 
				"Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data"
		);
		// Dropping before recreating wipes all rows on any upgrade. IF EXISTS lets the drop
		// succeed even when the table is already gone.
		db.execSQL
			("DROP TABLE IF EXISTS " + DATABASE_TABLE);
		onCreate(db);
	}
}
