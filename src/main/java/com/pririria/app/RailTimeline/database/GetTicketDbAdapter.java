/*
 * Reads the getTicket table created by GetTicketDbHelper. open() must be called before
 * queryTickets, because database is null until then. close() releases the database through the
 * helper.
 */
package com.pririria.app.RailTimeline.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GetTicketDbAdapter {
    private SQLiteDatabase database;
	private final Context context;
	private GetTicketDbHelper dbHelper;
	
    public GetTicketDbAdapter(Context _context) 
    {
        this.context = _context;
        dbHelper = new GetTicketDbHelper(this.context);
    }
    
    public GetTicketDbAdapter open() 
    {
        database = dbHelper.getWritableDatabase();
        return this;
    }
    
    public void close()
    {
    	dbHelper.close();
    }
    
    public Cursor queryTickets()
    {
    	// Returns all rows with four columns, so cursor indexes 0 to 3 are _id, idNumber, idType
    	// and phone. The _id column is the key name Android's CursorAdapter requires.
    	return database.query(
    			"getTicket", 
    			new String[] { "_id", "idNumber", "idType", "phone" }, 
    			null, 
    			null, 
    			null, 
    			null, 
    			null 
    			);
    }
	
}
