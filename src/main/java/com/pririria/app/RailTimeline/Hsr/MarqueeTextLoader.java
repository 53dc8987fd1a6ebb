/*
 * Fetches text through SledPushRegistrar and posts it to the select screen's handler, where
 * MarqueeTextUpdater shows it.
 */
package com.pririria.app.RailTimeline.Hsr;

import com.pririria.app.RailTimeline.util.SledPushRegistrar;

class MarqueeTextLoader implements Runnable {
	final HsrOnSearchSelect selectActivity;

	MarqueeTextLoader(HsrOnSearchSelect selectActivity_) {
		selectActivity = selectActivity_;
	}

	public void run() {
		String s = SledPushRegistrar.fetchRawContent(selectActivity,
				"YOUR_APP_KEY");

		selectActivity.handler.post(new MarqueeTextUpdater(this, s));
	}
}
