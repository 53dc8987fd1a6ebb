/*
 * Fetches the marquee text through SledPushRegistrar.fetchRawContent on a background thread. It
 * then posts a MarqueeUpdater to the activity's handler so the TextView changes on the UI thread.
 * onCreate starts it only when a network is available.
 */
package com.pririria.app.RailTimeline;

import com.pririria.app.RailTimeline.util.SledPushRegistrar;

class MarqueeLoader implements Runnable {
    final RailTimeline activity;

    MarqueeLoader(RailTimeline activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String rawHtml = SledPushRegistrar.fetchRawContent(
                activity, "YOUR_MARQUEE_KEY");

        // Handle UI update on the UI thread.

        activity.handler.post(new MarqueeUpdater(this, rawHtml));
    }
}
