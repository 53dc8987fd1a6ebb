/*
 * Once the video ad reports that it has started, shows the result activity's adVideo and then
 * calls removeListener on it, in that order.
 */
package com.pririria.app.RailTimeline.Train;

import com.cynomex.VideoAdListener;

class AdStartListener implements VideoAdListener {
    final TrainOnSearchResult resultActivity;

    AdStartListener(TrainOnSearchResult activity) {
        this.resultActivity = activity;
    }

    @Override
    public void onStart() {
        resultActivity.adVideo.show();
        resultActivity.adVideo.removeListener();
    }
}
