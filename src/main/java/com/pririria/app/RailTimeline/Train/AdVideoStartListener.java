/*
 * When the video ad starts, shows it on the news list, removes the ad's listener and logs the
 * start.
 */
package com.pririria.app.RailTimeline.Train;

import android.util.Log;

import com.cynomex.VideoAdListener;

class AdVideoStartListener implements VideoAdListener {
	final TrainNewsList list;

	AdVideoStartListener(TrainNewsList parent) {
		this.list = parent;
	}

	@Override
	public void onStart() {
		list.videoAd.show();
		list.videoAd.removeListener();
		Log.d("------------CynoMex video---------",
				"--------------------- onStart-------------------");
	}
}
