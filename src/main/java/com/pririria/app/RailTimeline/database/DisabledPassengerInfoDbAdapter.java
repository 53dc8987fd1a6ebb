/*
 * Stores and reads name1, name2 and idNum rows in the Data table of the database kept by
 * DisabledPassengerInfoDbHelper. The constructor only builds the helper. open() must run before
 * insert, queryAll or close, because the database field stays null until then. The table name Data
 * does not clash with other adapters' Data tables, since each helper opens its own database file.
 */
package com.pririria.app.RailTimeline.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DisabledPassengerInfoDbAdapter
{
	private final Context context;
    private DisabledPassengerInfoDbHelper dbHelper;
    private SQLiteDatabase database;

    public DisabledPassengerInfoDbAdapter(Context _context) {
        this.context = _context;
        dbHelper = new DisabledPassengerInfoDbHelper(this.context);
    }
    
    public long insert(DisabledPassengerInfo userBookLog) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("name1", userBookLog.name1);
        initialValues.put("name2", userBookLog.name2);
        initialValues.put("idNum", userBookLog.idNum);

        // Returns the new rowId, or -1 when SQLite reports an error. The object's rowId field is
        // not written, so the autoincrement key chooses it.
        return this.database.insert("Data", null, initialValues);
    }

    public DisabledPassengerInfoDbAdapter open() 
    {
        this.database = dbHelper.getWritableDatabase();
        return this;
    }
    
    public void close() {
        database.close();
    }
    
	public Cursor queryAll()
	{
        // Null columns and clauses select every column of every row, in schema order: rowId,
        // name1, name2, idNum.
        return this.database.query("Data", null, null, null, null, null, null);
	}
}
