package com.pririria.app.RailTimeline.Hsr;

class HsrOffSearchDetailLoadThread extends Thread {
	final HsrOffSearchDetail owner;

	HsrOffSearchDetailLoadThread(HsrOffSearchDetail owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loadFromDatabase();
		// Posted even after cancel; the update checks cancelled itself.
		owner.handler.post(new HsrOffSearchDetailUpdateRunnable(this));
	}
}
