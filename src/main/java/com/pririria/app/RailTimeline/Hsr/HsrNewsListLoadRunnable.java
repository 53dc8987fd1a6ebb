/*
 * Background step of the news list load: downloads the page, parses it into the owner's items if
 * the download returned text, then posts the list update to the UI handler.
 */
package com.pririria.app.RailTimeline.Hsr;

import com.pririria.app.RailTimeline.Train.TrainStopState;

class HsrNewsListLoadRunnable implements Runnable {
	final HsrNewsList owner;

	HsrNewsListLoadRunnable(HsrNewsList owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.pageHtml = TrainStopState.downloadString(owner.newsUrl);

		if (owner.pageHtml != null) {
			owner.parseNewsList(owner.pageHtml);
		}

		// Posted on both paths, so a failed download still closes the progress dialog.
		owner.handler.post(new HsrNewsListUpdateRunnable(this));
	}
}
