/*
 * Runs a polling loop for an AVPlayer: each 1001 message reports volume and position changes to
 * the player and queues the next 1001 a second later, so the loop stops once playback is inactive.
 */
package com.inmobi.androidsdk.ai.controller.util;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

class PlayerUpdateHandler extends Handler {
	
	final AVPlayer player;
	
	PlayerUpdateHandler(AVPlayer player) {
		this.player = player;
	}
	
    @Override
    public void handleMessage(Message msg) {
		switch (msg.what) {
	    case 1001:
	        // Polls the stream volume and the playback position once a second
	        if (player.isPlaybackActive()) {
	            synchronized (this) {
	                int currentVolume = player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	                // Only a real change fires onVolumeChanged, and savedVolume is overwritten
	                // with the new level too.
	                if (currentVolume != player.lastVolume) {
	                    player.lastVolume = currentVolume;
	                    player.savedVolume = player.lastVolume;
	                    player.onVolumeChanged();
	                }
	            }

	            int seconds = Math.round(player.getCurrentPosition() / 1000);
	            int duration1 = Math.round(player.getDuration() / 1000);
	            // Reports only when the whole-second value changes, so polls within the same
	            // second send nothing.
	            if (player.lastReportedSeconds != seconds) {
	                player.reportTimeUpdate(seconds, duration1);
	                player.lastReportedSeconds = seconds;
	            }
	            player.updateHandler.sendEmptyMessageDelayed(1001, 1000);
	        }
	        break;
	     }
	}

}
