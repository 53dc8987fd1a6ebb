/*
 * Reads the passengerDisabled table kept by PassengerDisabledDbHelper. open() has to be called
 * before queryPassengers, because database is null until then. close() goes through the helper,
 * which closes any database it opened.
 */
package com.pririria.app.RailTimeline.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PassengerDisabledDbAdapter {

	private SQLiteDatabase database;
	private final Context context;
	private PassengerDisabledDbHelper dbHelper;
	
    public PassengerDisabledDbAdapter(Context _context) 
    {
        this.context = _context;
        dbHelper = new PassengerDisabledDbHelper(this.context);
    }
    
    public PassengerDisabledDbAdapter open() 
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
    	// Returns all rows with cursor indexes 0 to 3 mapped to _id, name1, name2 and idNumber.
    	// The _id name is the key column Android's CursorAdapter requires.
    	return database.query(
    			"passengerDisabled", 
    			new String[] { "_id", "name1", "name2", "idNumber" }, 
    			null, 
    			null, 
    			null, 
    			null, 
    			null 
    			);
    }
	
}
