/*
 * Runnable that calls SledPushRegistrar.registerSledPush with the application context.
 * RailTimeline runs it on a new thread once GcmRegistry holds a non-empty ID.
 */
package com.pririria.app.RailTimeline;

import com.pririria.app.RailTimeline.util.SledPushRegistrar;

class AppInitTask implements Runnable {
    final RailTimeline activity;

    AppInitTask(RailTimeline activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SledPushRegistrar.registerSledPush(
                activity.getApplicationContext());
    }
}
