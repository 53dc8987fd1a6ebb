/*
 * When the video ad reports that it has started, this shows record.adVideo and then calls its
 * removeListener.
 */
package com.pririria.app.RailTimeline.Menu;

import com.cynomex.VideoAdListener;

class AdStartListener implements VideoAdListener {

	final Record record;

	AdStartListener(Record record) {
		this.record = record;
	}

	@Override
	public void onStart() {
		record.adVideo.show();
		record.adVideo.removeListener();
	}

}
