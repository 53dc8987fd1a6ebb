/*
 * When the dialog is cancelled, logs the event and shows the area picker instead.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

import com.pririria.analytics.Tracker;

class LocationCancelListener implements DialogInterface.OnCancelListener {
	final TrainDelayList list;

	LocationCancelListener(TrainDelayList parent) {
		this.list = parent;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Tracker.getInstance().trackEvent2(list,
				"TrainDelay_CancelLocation");
		list.showAreaDialog();
		// With isFirstPage false, UserLocationTask will not start a delay load and
		// StationDelayTask will drop its result.
		list.isFirstPage = false;
	}
}
