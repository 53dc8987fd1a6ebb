package com.pririria.app.RailTimeline.Train;

// Builds the station rows in the background, then updates the list on the UI
// thread
class SearchDetailThread extends Thread {
	final TrainOffSearchDetail detail;

	SearchDetailThread(TrainOffSearchDetail parent) {
		this.detail = parent;
	}

	@Override
	public void run() {
		// Rows are built on this thread. Only the adapter and list changes are posted to the
		// handler.
		detail.buildStationRows();
		detail.handler.post(new SearchDetailUiUpdater(this));
	}
}
