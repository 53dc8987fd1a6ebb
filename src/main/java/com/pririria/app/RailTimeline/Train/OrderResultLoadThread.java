/*
 * Fills the train record off the UI thread, then posts ResultShowRunnable to show it on the UI
 * thread.
 */
package com.pririria.app.RailTimeline.Train;

class OrderResultLoadThread extends Thread {
	final TrainOrderTicketResult result;
	OrderResultLoadThread(TrainOrderTicketResult result) { this.result = result; }
	public void run() {
		result.fillTrainRecord();
		result.handler.post(new ResultShowRunnable(this));
	}
}
