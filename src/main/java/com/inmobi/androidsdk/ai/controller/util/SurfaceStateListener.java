/*
 * Watches the player's drawing surface and, once it is destroyed, posts a task that releases the
 * player; creation and size changes are ignored.
 */
package com.inmobi.androidsdk.ai.controller.util;

import android.view.SurfaceHolder;

class SurfaceStateListener implements SurfaceHolder.Callback {
	final AVPlayer player;
	
	SurfaceStateListener(AVPlayer player) {
		this.player = player;
	}
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        player.post(new ReleasePlayerTask(this));
    }
    
}
