/*
 * Writes one event to the table on the executor thread, holding Tracker's lock so the insert
 * cannot interleave with an upload claiming or releasing rows.
 */
package com.pririria.analytics;

import android.content.Context;

class SaveEventTask implements Runnable {
	Context context;
	Event event;
	final Tracker tracker;
	
	public SaveEventTask(Tracker tracker, Context context, Event event) {
		this.tracker=tracker;
		this.context = context;
		this.event = event;
	}

	@Override
	public void run() {
		synchronized (this.tracker.lock) {
			EventStore store=new EventStore(this.context).open();
			store.insertEvent(this.event);
			store.close();
		    
		};
	}
}
