/*
 * Runnable that releases the listener's player, with argument false, when run.
 */
package com.inmobi.androidsdk.ai.controller.util;

class ReleasePlayerTask implements Runnable {
	 final SurfaceStateListener callback;
	 
	 ReleasePlayerTask(SurfaceStateListener listener) {
		 callback = listener;
	 }

	 public void run() {
		 callback.player.releasePlayer(false);
	 }
}
