/*
 * Background thread that loads the records and then posts a RecordListUpdater to the screen's
 * handler.
 */
package com.pririria.app.RailTimeline.Menu;

class RecordLoader extends Thread {

	final Record record;

	RecordLoader(Record _parent) {
		super();
		record = _parent;
	}

	@Override
	public void run() {
		record.loadRecords();
		record.handler.post(new RecordListUpdater(this));
	}
}
