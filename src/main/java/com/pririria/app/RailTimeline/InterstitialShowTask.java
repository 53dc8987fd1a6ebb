/*
 * Shows the ad in the activity's interstitialAd field, which it reaches through the listener that
 * posted this task.
 */
package com.pririria.app.RailTimeline;

class InterstitialShowTask implements Runnable {
    final InterstitialAdListener listener;

    InterstitialShowTask(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.interstitialAd.show();
    }
}
