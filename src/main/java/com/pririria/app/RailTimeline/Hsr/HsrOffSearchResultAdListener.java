/*
 * When the offline result screen's video ad reports that it has started, this shows the ad and
 * then removes its listener.
 */
package com.pririria.app.RailTimeline.Hsr;

import com.cynomex.VideoAdListener;

class HsrOffSearchResultAdListener implements VideoAdListener {
	final HsrOffSearchResult owner;

	HsrOffSearchResultAdListener(HsrOffSearchResult owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onStart() {
		owner.adVideo.show();
		// Removes the video delegate listener.
		owner.adVideo.removeListener();
	}
}
