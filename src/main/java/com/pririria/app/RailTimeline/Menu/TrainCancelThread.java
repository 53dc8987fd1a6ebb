package com.pririria.app.RailTimeline.Menu;

class TrainCancelThread extends Thread {
	final RecordTrainDetail detail;
	final String text;

	TrainCancelThread(RecordTrainDetail detail, String text) {
		this.detail = detail;
		this.text = text;
	}

	@Override
	public void run() {
		// The status check runs on this thread, and its text result is posted back.
		String result = detail.checkTicketStatus(text);
		detail.handler.post(new TrainCancelResult(this, result));
	}

}
