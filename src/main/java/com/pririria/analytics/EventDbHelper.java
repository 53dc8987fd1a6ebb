/*
 * Creates the SQLite table that EventStore reads and writes, at schema version 1 in a single
 * database file.
 */
package com.pririria.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventDbHelper extends SQLiteOpenHelper {
	final EventStore store;
	Context context;
	
	public EventDbHelper(EventStore store, Context context) {
		super(context, "PriririaAnaltyicsPlatform.db", null, 1);
		this.store=store;
		this.context=context;
	}
	@Override
	public void onCreate(SQLiteDatabase sqlitedatabase) {
		// isUpload is -1 for rows awaiting upload; otherwise it holds the id of the batch that
		// claimed them. Both timestamps also default to -1.
		sqlitedatabase.execSQL("CREATE TABLE PriririaAnaltyics (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "eventID TEXT," +
				"type TEXT,value TEXT,"+
				"refID TEXT,"+
				"endTS INTEGER DEFAULT -1,"+
				"startTS INTEGER DEFAULT -1,"+
				"isUpload INTEGER DEFAULT -1"+
				")");
}

	@Override
	public void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion,
			int newVersion) {
		
	}

}
