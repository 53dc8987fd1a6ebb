/*
 * Creates the order result screen's interstitial video request with a listener that shows it when
 * it starts, stores it on the screen, and starts loading it.
 */
package com.pririria.app.RailTimeline.Hsr;

import com.cynomex.InterstitialVideoReq;

class HsrOrderTicketResultAdRunnable implements Runnable {
	final HsrOrderTicketResult owner;

	HsrOrderTicketResultAdRunnable(HsrOrderTicketResult owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		// It is stored on the owner before loading because the listener reaches the same request
		// through runnable.owner.
		owner.interstitialVideo = new InterstitialVideoReq(owner, "YOUR_CYNOMEX_AD_KEY", new HsrOrderTicketResultAdListener(this));

		/** load the video */
		owner.interstitialVideo.load();
	}
}
