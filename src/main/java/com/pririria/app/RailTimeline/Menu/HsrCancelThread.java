package com.pririria.app.RailTimeline.Menu;

class HsrCancelThread extends Thread {

	final RecordHsrDetail detail;

	HsrCancelThread(RecordHsrDetail detail) {
		this.detail = detail;
	}

	@Override
	public void run() {
		String error = detail.requestCancel();

		// An empty error string means success. Only then is the local record marked cancelled.
		if (error.equals("")) {
			detail.markRecordCancelled();
		}

		detail.handler.post(new HsrCancelResult(this, error));
	}

}
