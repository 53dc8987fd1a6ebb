/*
 * Reads the passengerSenior table kept by PassengerSeniorDbHelper. open() must run before
 * queryPassengers, since database stays null until then. close() releases the database through the
 * helper.
 */
package com.pririria.app.RailTimeline.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PassengerSeniorDbAdapter {
	private SQLiteDatabase database;
	private final Context context;
	private PassengerSeniorDbHelper dbHelper;
	
    public PassengerSeniorDbAdapter(Context _context) 
    {
        this.context = _context;
        dbHelper = new PassengerSeniorDbHelper(this.context);
    }
    
    public PassengerSeniorDbAdapter open() 
    {
        database = dbHelper.getWritableDatabase();
        return this;
    }
    
    public void close()
    {
    	dbHelper.close();
    }
    
    public Cursor queryPassengers()
    {
    	// Returns all rows with cursor indexes 0 to 3 holding _id, name1, name2 and idNumber. The
    	// _id column is the name Android's CursorAdapter expects.
    	return database.query(
    			"passengerSenior", 
    			new String[] { "_id", "name1", "name2", "idNumber" }, 
    			null, 
    			null, 
    			null, 
    			null, 
    			null 
    			);
    }
}
