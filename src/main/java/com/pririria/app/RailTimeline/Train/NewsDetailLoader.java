/*
 * Worker-thread task that downloads the detail page into owner.html, then posts
 * NewsDetailUiUpdater to the owner's handler.
 */
package com.pririria.app.RailTimeline.Train;

class NewsDetailLoader implements Runnable {
	final TrainNewsDetail owner;

	NewsDetailLoader(TrainNewsDetail parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		owner.html = TrainStopState.downloadString(owner.url);
		owner.handler.post(new NewsDetailUiUpdater(this));
	}
}
