/*
 * Runs on the main thread before an upload. It creates the CellStore and WifiScanner singletons
 * and fills Tracker's static app key and device id if they are still null, then hands the upload
 * callback to Tracker's executor.
 */
package com.pririria.analytics;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import com.pririria.location.CellStore;
import com.pririria.location.WifiScanner;
import com.pririria.util.DeviceUtils;

class InitTask implements Runnable {
	final Tracker tracker;
	final Context context;
	final Runnable callback;
	
	InitTask(Tracker tracker,Context context, Runnable callback) {
		this.tracker=tracker;
		this.context=context;
		this.callback=callback;
	}
	
	@Override
	public void run(){
		CellStore.getInstance(context);
		WifiScanner.getInstance(context);
		if (Tracker.appKey == null) {
			Tracker.appKey = DeviceUtils.getMetaData(this.context, "ANA_APPKEY");
		}

		if (Tracker.deviceId == null) {
			Tracker.deviceId = DeviceUtils.getAndroidId(this.context);
		}

		// The callback runs on the executor's single worker thread, the same one that runs saves
		// and sends.
		tracker.executor.schedule(this.callback, 0L, TimeUnit.SECONDS);
	}
}
