/*
 * Creates and versions the record database holding one recordData table. Android calls onCreate
 * when the file is first opened and onUpgrade when DATABASE_VERSION exceeds the stored version.
 * Its column list must stay in step with the projection in RecordDbAdapter.queryRecords.
 */
package com.pririria.app.RailTimeline.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class RecordDbHelper extends SQLiteOpenHelper 
{
	protected static final String DATABASE_NAME = "record";
	protected static final String DATABASE_TABLE = "recordData";
	private static final int DATABASE_VERSION = 1;
    
    RecordDbHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The schema has 34 columns. highSpeedRailOrTrain is the only integer column. Ticket counts,
     * price and dates are text with no not null constraint, so any of them may be stored as null.
     * Text columns compare as strings in SQL, so '10' sorts before '9'.
     */
    @Override
	public void onCreate(SQLiteDatabase db) 
    {

    	// create the table
    	db.execSQL(
    			"create table " + DATABASE_TABLE + " ("
    					+ "_id integer primary key autoincrement, "
    					+ "highSpeedRailOrTrain integer, "
    					+ "startStation text, "
    					+ "endStation text, "
    					+ "idNumber text, "
    					+ "highSpeedRailComputerCodeOrTrainGoComputerCode text, "
    					+ "trainComeComputerCode text, "
    					+ "highSpeedRailPayDate text, "
    					+ "trainStationGoPayDate text, "
    					+ "trainWebGoPayDate text, "
    					+ "trainStationComePayDate text, "
    					+ "trainWebComePayDate text, "
    					+ "goDate text, "
    					+ "comeDate text, "
    					+ "goTime text, "
    					+ "comeTime text, "
    					+ "goTrianId text, "
    					+ "comeTrianId text, "
    					+ "highSpeedRailCarType text, "
    					+ "goTrainType text, "
    					+ "comeTrainType text, "
    					+ "goHighSpeedRailSite text, "
    					+ "comeHighSpeedRailSite text, "
    					+ "highSpeedRailAdultTicketNumber text, "
    					+ "highSpeedRailChildTicketNumber text, "
    					+ "highSpeedRailSeniorTicketNumber text, "
    					+ "highSpeedRailDisabledTicketNumber text, "
    					+ "trainTicketNumberGo text, "
    					+ "highSpeedRailPrice text, "
    					+ "trainTicketNumberCome text, "
    					+ "recordDate text, "
    					+ "hsrCancelOrderTicket text, "
    					+ "trainCancelOrderTicketGo text, "
    					+ "trainCancelOrderTicketBack text"
    					+ ");"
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
				"DBAdapterRecord", 
				"Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data"
		);
		// Dropping and rebuilding the table on upgrade removes every stored record.
		db.execSQL
			("DROP TABLE IF EXISTS " + DATABASE_TABLE);
		onCreate(db);
	}
}
