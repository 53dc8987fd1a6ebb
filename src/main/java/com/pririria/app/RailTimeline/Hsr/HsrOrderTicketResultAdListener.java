/*
 * Callback for the order result screen's interstitial video: once the video starts, it shows it,
 * removes its listener, and writes a debug log line.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.util.Log;

import com.cynomex.VideoAdListener;

class HsrOrderTicketResultAdListener implements VideoAdListener {
	final HsrOrderTicketResultAdRunnable runnable;

	HsrOrderTicketResultAdListener(HsrOrderTicketResultAdRunnable runnable) {
		super();
		this.runnable = runnable;
	}

	@Override
	public void onStart() {
		runnable.owner.interstitialVideo.show();
		// Removes the video delegate listener.
		runnable.owner.interstitialVideo.removeListener();

		Log.d("------------CynoMex video---------", "--------------------- onStart-------------------");
	}
}
