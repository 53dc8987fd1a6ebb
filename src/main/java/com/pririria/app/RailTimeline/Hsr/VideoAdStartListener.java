/*
 * When the video ad reports that it has started, shows the ad on the result screen and then calls
 * removeListener on it.
 */
package com.pririria.app.RailTimeline.Hsr;

import com.cynomex.VideoAdListener;

class VideoAdStartListener implements VideoAdListener {

    final HsrOnSearchResult resultActivity;

    VideoAdStartListener(HsrOnSearchResult activity){
        resultActivity = activity;
    }

    @Override
    public void onStart() {
        resultActivity.videoAd.show();
        resultActivity.videoAd.removeListener();
    }
}
