/*
 * Listener for the video ad request that shows the ad in onStart, then removes itself from the
 * request.
 */
package com.pririria.app.RailTimeline.Train;

import android.util.Log;

import com.cynomex.VideoAdListener;

class VideoAdStartListener implements VideoAdListener {
	final VideoAdLoadRunnable runnable;
	VideoAdStartListener(VideoAdLoadRunnable runnable) { this.runnable = runnable; }
	@Override
	public void onStart() {
		// adRequest is assigned before load is called in VideoAdLoadRunnable, so it is set by the
		// time this callback runs.
		runnable.result.adRequest.show();
		runnable.result.adRequest.removeListener();
		Log.d("------------CynoMex video---------", "--------------------- onStart-------------------");
	}
}
