package com.pririria.app.RailTimeline.Menu;

class TrainCancelThread extends Thread {
	final RecordTrainDetail detail;
	final String leg;

	TrainCancelThread(RecordTrainDetail detail, String leg) {
		this.detail = detail;
		this.leg = leg;
	}

	@Override
	public void run() {
		// The cancel request runs on this thread, and its text result is posted back.
		String result = detail.requestCancel(leg);
		detail.handler.post(new TrainCancelResult(this, result));
	}

}
