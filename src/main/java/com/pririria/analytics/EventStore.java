/*
 * Wraps the event table with the queries the upload cycle needs: insert, load pending rows, claim
 * them for a batch, then delete or release them. open must be called before any other method,
 * because database stays null until then. Each task opens a fresh store under Tracker's lock and
 * closes it afterwards.
 */
package com.pririria.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

class EventStore {
	private SQLiteDatabase database = null;
	private EventDbHelper dbHelper = null;
	
	public EventStore(Context context) {
		dbHelper=new EventDbHelper(this, context);
	}
	
	public long insertEvent(Event event) {
		ContentValues values = new ContentValues();
		values.put("eventID", event.eventId);
		values.put("type", event.type);
		values.put("value", event.value);
		values.put("refID", event.refId);
		values.put("endTS", Long.valueOf(event.endTs));
		values.put("startTS", Long.valueOf(event.startTs));
		return database.insert("PriririaAnaltyics", null,
				values);
	}
	
	/**
	 * Returns up to limit pending rows in ascending _id order, so the last element has the highest
	 * id; with rows 1 to 70 pending and a limit of 50, the first call gets rows 1 to 50.
	 */
	public ArrayList loadEvents(int limit) {
		Cursor cursor =database.query("PriririaAnaltyics", 
				null,
			    "isUpload=-1", 
			    null, 
			    null, 
			    null, 
			    "_id",
			    String.valueOf(limit));
		ArrayList<Event> events=new  ArrayList<Event>();
		while(cursor.moveToNext()){
			long id= cursor.getLong(cursor.getColumnIndex("_id"));
			String eventId=cursor.getString(cursor.getColumnIndex("eventID"));
			String type=cursor.getString(cursor.getColumnIndex("type"));
			String value=cursor.getString(cursor.getColumnIndex("value"));
			String refId=cursor.getString(cursor.getColumnIndex("refID"));
			long startTs=cursor.getLong(cursor.getColumnIndex("startTS"));
			long endTs=cursor.getLong(cursor.getColumnIndex("endTS"));
			events.add(new Event(id, eventId, type, value, refId, startTs, endTs));	
		}
		cursor.close();
		return events;
	}
	
	public void close(){
		dbHelper.close();
	}
	
	/**
	 * Claims every pending row with _id up to lastEventId by writing uploadId into isUpload. Rows
	 * already claimed by another batch are left alone, and rows inserted after the load get higher
	 * AUTOINCREMENT ids, so they stay pending.
	 */
	public void markUploaded(long lastEventId, long uploadId){
		ContentValues values=new ContentValues();
		values.put("isUpload", uploadId);
		database.update("PriririaAnaltyics", values, 
				String.format("%s<=%d AND %s=-1","_id",lastEventId,"isUpload" ), null);
	}
	
	/**
	 * After a send, deleteData true removes the batch's rows; false sets them back to -1 so a
	 * later upload picks them up again.
	 */
	public void deleteOrReset(long uploadId, boolean deleteData){
		if(deleteData){
			database.delete("PriririaAnaltyics", "isUpload="+uploadId, null);
		}else{
			ContentValues values=new ContentValues();
			values.put("isUpload", -1);
			database.update("PriririaAnaltyics", values, "isUpload="+uploadId, null);
		}
	}
	
	public synchronized EventStore open(){
		database=dbHelper.getWritableDatabase();
		return this;
	}
}
