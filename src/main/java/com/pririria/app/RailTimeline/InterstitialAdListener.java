/*
 * Watches the CynoMex interstitial load. A failure is ignored. A received ad is shown by posting
 * InterstitialShowTask to the activity's handler, so show runs on that handler's thread.
 */
package com.pririria.app.RailTimeline;

import com.cynomex.Ad;
import com.cynomex.AdListener;
import com.cynomex.CynoMexLayout.ErrorCode;

class InterstitialAdListener implements AdListener {
    final RailTimeline activity;

    InterstitialAdListener(RailTimeline activity) {
        this.activity = activity;
    }

    @Override
    public void onFailedToReceiveAd(Ad bannerAd, ErrorCode errorCode) {
        // nothing
    }

    @Override
    public void onReceiveAd(Ad arg0) {
        activity.handler.post(new InterstitialShowTask(this));
    }
}
