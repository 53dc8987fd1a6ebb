/*
 * Creates an interstitial video ad request for the result screen and starts loading it;
 * VideoAdStartListener shows the ad once its onStart fires.
 */
package com.pririria.app.RailTimeline.Train;

import com.cynomex.InterstitialVideoReq;

class VideoAdLoadRunnable implements Runnable {
	final TrainOrderTicketResult result;
	VideoAdLoadRunnable(TrainOrderTicketResult result) { this.result = result; }
	public void run() {
		result.adRequest = new InterstitialVideoReq(result,
				"YOUR_CYNOMEX_APP_KEY",
				new VideoAdStartListener(this));
		result.adRequest.load();
	}
}
