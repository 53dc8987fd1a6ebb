package com.pririria.app.RailTimeline.Hsr;

class HsrOnSearchDetailLoadThread extends Thread {
	final HsrOnSearchDetail owner;

	HsrOnSearchDetailLoadThread(HsrOnSearchDetail owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loadTrainPage();
		// Posted even after cancel; the update checks cancelled itself.
		owner.handler.post(new HsrOnSearchDetailUpdateRunnable(this));
	}

}
