/*
 * Runnable posted one second after Back finishes RailTimeline. It creates the CynoMex video
 * request, stores it in activity.videoAd, and starts loading it.
 */
package com.pririria.app.RailTimeline;

import com.cynomex.InterstitialVideoReq;

class VideoAdLoader implements Runnable {
    final RailTimeline activity;

    VideoAdLoader(RailTimeline activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.videoAd = new InterstitialVideoReq(activity, "YOUR_CYNOMEX_KEY",
                new VideoAdStartListener(this));
        activity.videoAd.load();
    }
}
