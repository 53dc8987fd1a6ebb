package com.pririria.app.RailTimeline.Hsr;

class HsrOffSearchResultLoadThread extends Thread {
	final HsrOffSearchResult owner;

	HsrOffSearchResultLoadThread(HsrOffSearchResult owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loadFromDatabase();
		// Posted even after cancel; the update checks cancelled itself.
		owner.handler.post(new HsrOffSearchResultUpdateRunnable(this));
	}
}
