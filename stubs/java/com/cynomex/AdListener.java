// Stand-in for the CynoMex ad SDK (closed, not served by any registry): interstitial load callbacks.
package com.cynomex;

public interface AdListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, CynoMexLayout.ErrorCode errorCode);
}
