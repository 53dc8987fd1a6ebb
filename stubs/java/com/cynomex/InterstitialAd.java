// Stand-in for the CynoMex ad SDK (closed, not served by any registry). No ad service is reached:
// every load reports "no ad" to the listener, and show() has nothing to show.
package com.cynomex;

import android.app.Activity;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Activity activity, String key) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onFailedToReceiveAd(null, CynoMexLayout.ErrorCode.NO_FILL);
        }
    }

    public void show() {
    }
}
