/*
 * Defines the settingGetTicket database and its getTicket table. Every field is required text
 * under an autoincrement _id. Android runs onCreate when the file is first opened and onUpgrade
 * when DATABASE_VERSION rises above the stored version.
 */
package com.pririria.app.RailTimeline.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class GetTicketDbHelper extends SQLiteOpenHelper 
{
	protected static final String DATABASE_NAME = "settingGetTicket";
	protected static final String DATABASE_TABLE = "getTicket";
	private static final int DATABASE_VERSION = 1;
	
    GetTicketDbHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Because of the not null constraints, an insert that leaves out idNumber, idType or phone
     * fails.
     */
    @Override
	public void onCreate(SQLiteDatabase db) 
    {

    	// create the table
    	db.execSQL(
    			"create table " + DATABASE_TABLE + " ("
    					+ "_id integer primary key autoincrement, "
    					+ "idNumber text not null, "
    					+ "idType text not null, "
    					+ "phone text not null);"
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
				"DBAdapterGetTicket", 
				"Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data"
		);
		// Dropping and then recreating means any version rise, for example from 1 to 2, leaves an
		// empty table with all earlier rows gone.
		db.execSQL
			("DROP TABLE IF EXISTS " + DATABASE_TABLE);
		onCreate(db);
	}
}
