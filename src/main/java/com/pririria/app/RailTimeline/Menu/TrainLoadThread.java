/*
 * Loads the train record from the database on this thread, then posts TrainLoadDone to
 * detail.handler.
 */
package com.pririria.app.RailTimeline.Menu;

class TrainLoadThread extends Thread {

	final RecordTrainDetail detail;

	TrainLoadThread(RecordTrainDetail detail) {
		this.detail = detail;
	}

	@Override
	public void run() {
		detail.loadRecordFromDb();
		detail.handler.post(new TrainLoadDone(this));
	}

}
