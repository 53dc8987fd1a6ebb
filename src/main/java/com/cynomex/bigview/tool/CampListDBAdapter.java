/*
 * Keeps a local SQLite record of campaign IDs, each stored once along with the time in
 * milliseconds it was last added. Every data method takes the shared static lock, opens the
 * writable database through the inner helper, runs its statement and closes the database again. As
 * a result, calls from different adapter instances do not overlap and no connection stays open
 * between calls. The static delete removes the whole database file under the same lock, and the
 * helper recreates the table the next time the database is opened.
 */
package com.cynomex.bigview.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateUtils;

import java.io.File;
import java.util.ArrayList;

public class CampListDBAdapter {
	private static final String DB_NAME = "galog.db";
	private static final String TABLE_NAME = "galog";
	private static final int DB_VERSION = 1;
	private SQLiteDatabase mSQLiteDatabase = null;
    private DatabaseHelper mDBHelper = null;
    /**
     * This lock is static, so it serializes work across all adapter instances, unlike the
     * instance-level synchronized on open.
     */
    private static final Object LOCK = new Object();
	
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TIME = "time";
    
    /**
     * The ID is the primary key, so a second plain insert of the same ID would fail; addCampID
     * avoids this by trying an update first.
     */
    private static final String CREATE_TABLE =
		    "CREATE TABLE " + TABLE_NAME + " ("
		    + "_id TEXT PRIMARY KEY,"
		    + "time INTEGER DEFAULT -1"
		    + ")";

	public CampListDBAdapter(Context context) {
        this.mDBHelper = new DatabaseHelper(context);
    }
	
    public synchronized CampListDBAdapter open() {
        this.mSQLiteDatabase = this.mDBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        this.mDBHelper.close();
    }
	
	public static void delete(Context context) {
        synchronized (LOCK) {
            File db = context.getDatabasePath(DB_NAME);
            db.delete();
        }
    }
	
	private String tsToString(Context context, long ts) {
        return DateUtils.formatDateTime(context, ts,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }
	
	/**
	 * Works as an upsert. The update refreshes the time on an existing row for this ID, and a new
	 * row is inserted only when the update changed zero rows. For example, adding "A" twice leaves
	 * a single row that holds the second call's time.
	 */
	public void addCampID(String campID) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUMN_ID, campID);
		initialValues.put(COLUMN_TIME, System.currentTimeMillis());
		
		synchronized (LOCK) {
			open();
			
			int result = mSQLiteDatabase.update(TABLE_NAME, initialValues, "_id=?", new String[] {campID});
			
			if (result <= 0) {
				mSQLiteDatabase.insert(TABLE_NAME, null, initialValues);
			}
			
			close();
		}
	}
	
	
	/**
	 * Returns every stored ID sorted by its text in ascending order; an empty table yields an
	 * empty list.
	 */
	public ArrayList getAllCampID() {
		synchronized (LOCK) {
			open();
			
			ArrayList result = new ArrayList();
			
			Cursor cursor = mSQLiteDatabase.query(
	                TABLE_NAME, null,
	                null, null, null, null,
	                COLUMN_ID);
			
			while (cursor.moveToNext()) {
				String campID = cursor.getString(cursor
                     .getColumnIndex(COLUMN_ID));
				
				result.add(campID);
			}
			
			cursor.close();
			close();
			return result;
		}
	}
	
	public boolean hasCampID(String campID) {
		synchronized (LOCK) {
			open();
			
			Cursor cursor = mSQLiteDatabase.query(
	                TABLE_NAME, null,
	                "_id=?", new String[] {campID}, null, null, null);
			
			// moveToNext is true only if at least one row matched, so it serves as the existence
			// test.
			boolean hasCamp = cursor.moveToNext();
			
			cursor.close();
			close();
			return hasCamp;
		} 
	}

	public class DatabaseHelper extends SQLiteOpenHelper {
		Context mContext;
		

		public DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
			this.mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}

	}

	public static class Event {
		public long ts;
		public String event;
		public String id;
		public String status;

		public Event() {
			
		}
		
	}
}
