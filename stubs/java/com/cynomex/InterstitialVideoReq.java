// Stand-in for the CynoMex ad SDK (closed, not served by any registry). No ad service is reached:
// a load finds no video, so the listener's onStart is never called.
package com.cynomex;

import android.app.Activity;

public class InterstitialVideoReq {
    private VideoAdListener listener;

    public InterstitialVideoReq(Activity activity, String key, VideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
    }

    public void show() {
    }

    public void removeListener() {
        listener = null;
    }
}
