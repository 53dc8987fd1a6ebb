package com.pririria.app.RailTimeline;

import com.pririria.app.RailTimeline.util.SledPushRegistrar;

/**
 * Sled push registration on a background thread, started from onCreate only when a GCM id is
 * stored.
 */
class SledRegistrationTask implements Runnable {
    final RailTimeline activity;

    SledRegistrationTask(RailTimeline activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SledPushRegistrar.registerSledPush(
                activity.getApplicationContext());
    }
}
