/*
 * Drains pending events in batches, claiming each batch in the table and scheduling its send.
 * Loading and claiming happen together under Tracker's lock, so rows saved meanwhile stay pending
 * for the next round. Sends are queued on the same single-thread executor, so they run only after
 * this loop returns. When a load finds nothing, the uploading flag is cleared and the cycle ends.
 */
package com.pririria.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UploadTask implements Runnable {
	final Tracker tracker;
	final Context context;
	final String pageName;
	
	UploadTask(Tracker tracker, Context context, String pageName) {
		this.tracker = tracker;
		this.context = context;
		this.pageName = pageName;
	}
	
	@Override
	public void run(){
		// Sends pending events in batches of 50 until none are left
		while (true) {
			// The current millisecond becomes the batch id written into isUpload and later used to
			// delete or reset this batch.
			long uploadId = System.currentTimeMillis();
			int count;
			ArrayList<Event> events;
			synchronized (this.tracker.lock) {
				EventStore store= new EventStore(this.context).open();
				events = store.loadEvents(50);
				count = events.size();
				if (count > 0) {
					// Rows come back in _id order, so the last row's id bounds the batch; with 50
					// rows from 7 to 56, markUploaded claims all pending rows up to 56.
					Event event = (Event)events.get(count-1);
					store.markUploaded(event.id, uploadId);
				}
				store.close();
			}

			if (count == 0) {
				synchronized (this.tracker.uploading) {
					this.tracker.uploading.set(false);
				}
				return;
			}

			JSONArray eventJsonArray = new JSONArray();
			Iterator iterator = events.iterator();
			while (iterator.hasNext()) {
				Event event = (Event) iterator.next();
				if (pageName == null) {
					eventJsonArray.put(event.toJson());
				} else {
					eventJsonArray.put(event.toShortJson());
				}

			}
			JSONArray reportJsonArray = new JSONArray();
			// The batch array is nested inside an outer array, giving a report value of the form
			// [[event, event, ...]].
			reportJsonArray.put(eventJsonArray);
			JSONObject reportObject = new JSONObject();
			try {
				reportObject.put("report", reportJsonArray);
			} catch (JSONException e) {
			}

			this.tracker.executor.schedule(
					new SendReportTask(this.tracker, this.context,
							reportObject.toString(), uploadId, this.pageName),
					0L, TimeUnit.SECONDS);
		}	
		
	}
}
