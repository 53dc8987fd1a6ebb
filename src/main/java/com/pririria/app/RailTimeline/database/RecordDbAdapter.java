/*
 * Reads the recordData table kept by RecordDbHelper. The adapter offers only a query of every row.
 * open() must be called before queryRecords, because database is null until then. close() closes
 * through the helper.
 */
package com.pririria.app.RailTimeline.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class RecordDbAdapter
{
	private SQLiteDatabase database;
	private final Context context;
	private RecordDbHelper dbHelper;
	
    public RecordDbAdapter(Context _context) 
    {
        this.context = _context;
        dbHelper = new RecordDbHelper(this.context);
    }
    
    public RecordDbAdapter open() 
    {
        database = dbHelper.getWritableDatabase();
        return this;
    }
    
    public void close()
    {
    	dbHelper.close();
    }
	
    public Cursor queryRecords()
    {
    	// Names all 34 columns in the same order as the CREATE TABLE in RecordDbHelper, so cursor
    	// index 0 is _id, 1 is highSpeedRailOrTrain, and 33 is trainCancelOrderTicketBack. Adding
    	// a column means updating both lists, or the indexes used by callers shift. The null
    	// arguments select every row with no sorting.
    	return database.query(
    			"recordData", 
    			new String[] { 
    			"_id", 
    			"highSpeedRailOrTrain", 
    			"startStation", 
    			"endStation", 
    			"idNumber", 
    			"highSpeedRailComputerCodeOrTrainGoComputerCode", 
    			"trainComeComputerCode", 
    			"highSpeedRailPayDate", 
    			"trainStationGoPayDate", 
    			"trainWebGoPayDate", 
    			"trainStationComePayDate", 
    			"trainWebComePayDate", 
    			"goDate", 
    			"comeDate", 
    			"goTime", 
    			"comeTime", 
    			"goTrianId", 
    			"comeTrianId", 
    			"highSpeedRailCarType", 
    			"goTrainType", 
    			"comeTrainType", 
    			"goHighSpeedRailSite", 
    			"comeHighSpeedRailSite", 
    			"highSpeedRailAdultTicketNumber", 
    			"highSpeedRailChildTicketNumber", 
    			"highSpeedRailSeniorTicketNumber", 
    			"highSpeedRailDisabledTicketNumber", 
    			"trainTicketNumberGo", 
    			"highSpeedRailPrice", 
    			"trainTicketNumberCome", 
    			"recordDate", 
    			"hsrCancelOrderTicket", 
    			"trainCancelOrderTicketGo", 
    			"trainCancelOrderTicketBack"
    				},
    			null, 
    			null, 
    			null, 
    			null, 
    			null 
    			);
    }
	
}
