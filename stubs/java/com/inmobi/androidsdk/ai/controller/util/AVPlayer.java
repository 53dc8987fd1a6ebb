// Stand-in for InMobi's AVPlayer (closed ad SDK, not served by any registry): a VideoView with the
// fields and callbacks its helpers in this package use. It plays no ads.
package com.inmobi.androidsdk.ai.controller.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.widget.VideoView;

public class AVPlayer extends VideoView {
    AudioManager audioManager;
    int lastVolume;
    int savedVolume;
    int lastReportedSeconds = -1;
    Handler updateHandler = new PlayerUpdateHandler(this);

    public AVPlayer(Context context) {
        super(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    boolean isPlaybackActive() {
        return isPlaying();
    }

    void onVolumeChanged() {
    }

    void reportTimeUpdate(int seconds, int duration) {
    }

    void releasePlayer(boolean userAction) {
        updateHandler.removeMessages(1001);
        stopPlayback();
    }
}
