/*
 * Fetches marquee text for a fixed id on whatever thread runs this task. It then posts
 * MarqueeUpdateTask to the owner's handler, so the view is changed there.
 */
package com.pririria.app.RailTimeline.Train;

import com.pririria.app.RailTimeline.util.SledPushRegistrar;

class MarqueeLoadThread implements Runnable {
    final TrainOnSearchSelect owner;

    MarqueeLoadThread(TrainOnSearchSelect owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String content = SledPushRegistrar.fetchRawContent(owner,
            "YOUR_MARQUEE_APP_ID");
        owner.handler.post(new MarqueeUpdateTask(this, content));
    }
}
