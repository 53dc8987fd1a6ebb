/*
 * Fetches search results off the UI thread, then posts ResultListRunnable to show them on the UI
 * thread.
 */
package com.pririria.app.RailTimeline.Train;

class SearchLoadThread extends Thread {
	final TrainSearchTicketResult result;
	SearchLoadThread(TrainSearchTicketResult result) { this.result = result; }
	public void run() {
		result.fetchResults();
		result.handler.post(new ResultListRunnable(this));
	}
}
