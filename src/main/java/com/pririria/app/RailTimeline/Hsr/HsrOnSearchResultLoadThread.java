/*
 * Background load of the online search result: it empties the shared rows, fetches and parses the
 * page, then posts the update to the UI handler.
 */
package com.pririria.app.RailTimeline.Hsr;

class HsrOnSearchResultLoadThread extends Thread {
	final HsrOnSearchResult owner;

	HsrOnSearchResultLoadThread(HsrOnSearchResult owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.rows.clear();//clear for rebuild
		owner.fetchPage();
		owner.handler.post(new HsrOnSearchResultUpdateRunnable(this));
	}
}
