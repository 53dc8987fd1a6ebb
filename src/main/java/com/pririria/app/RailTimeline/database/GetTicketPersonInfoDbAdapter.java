/*
 * Stores and reads idType, idNum and phone rows in the Data table of the GetTicketPersionInfoDB
 * file kept by its helper. open() must run before insert, queryAll or close, since the database
 * field is null until open() assigns it. Each call works on that single writable handle.
 */
package com.pririria.app.RailTimeline.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GetTicketPersonInfoDbAdapter {

	private final Context context;

    private GetTicketPersonInfoDbHelper dbHelper;
    private SQLiteDatabase database;

    public GetTicketPersonInfoDbAdapter(Context _context) 
    {
        this.context = _context;
        dbHelper = new GetTicketPersonInfoDbHelper(this.context);
    }

    public long insert(GetTicketPersonInfo bookLog) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("idType", bookLog.idType);
        initialValues.put("idNum", bookLog.idNum);
        initialValues.put("phone", bookLog.phone);

        // Returns the new rowId, or -1 if SQLite rejects the row. bookLog.rowId is not written, so
        // the autoincrement key picks the value.
        return this.database.insert("Data", null, initialValues);
    }
    
    public GetTicketPersonInfoDbAdapter open() 
    {
        this.database = dbHelper.getWritableDatabase();
        return this;
    }
    
    public void close() {
        this.database.close();
    }
    
	public Cursor queryAll()
	{
        // Passing null for every argument returns all rows and all columns in schema order: rowId,
        // idType, idNum, phone.
        return this.database.query("Data", null, null, null, null, null, null);
	}
}
