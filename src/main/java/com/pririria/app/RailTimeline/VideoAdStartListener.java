/*
 * When the video request reports onStart, shows the ad held in activity.videoAd, removes the
 * request's listener, and writes a debug log line.
 */
package com.pririria.app.RailTimeline;

import android.util.Log;

import com.cynomex.VideoAdListener;

class VideoAdStartListener implements VideoAdListener {
    final VideoAdLoader loader;

    VideoAdStartListener(VideoAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onStart() {
        loader.activity.videoAd.show();
        loader.activity.videoAd.removeListener();
        Log.d("------------CynoMex video---------", "--------------------- onStart-------------------");
    }
}
