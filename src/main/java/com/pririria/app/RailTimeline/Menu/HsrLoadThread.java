/*
 * Reads the HSR record from the database on this thread, then posts HsrLoadDone to detail.handler.
 */
package com.pririria.app.RailTimeline.Menu;

class HsrLoadThread extends Thread {

	final RecordHsrDetail detail;

	HsrLoadThread(RecordHsrDetail detail) {
		this.detail = detail;
	}

	@Override
	public void run() {
		detail.readRecordFromDb();
		detail.handler.post(new HsrLoadDone(this));
	}

}
