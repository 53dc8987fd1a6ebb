package com.pririria.app.RailTimeline.Train;

class ResultLoadThread2 extends Thread {
	final TrainOrderTicketResult result;
	ResultLoadThread2(TrainOrderTicketResult result) { this.result = result; }
	public void run() {
		// Builds the record off the UI thread; it is displayed only after the post.
		result.fillTrainRecord();
		result.handler.post(new ResultShowRunnable(this));
	}
}
