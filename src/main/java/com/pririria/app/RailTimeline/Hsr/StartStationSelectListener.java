/*
 * Records the station picked in the start-station dialog as startIndex and shows
 * stations[startIndex] on the button. It then closes the dialog and calls refreshFavoriteButton
 * last, after the index has changed.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

class StartStationSelectListener implements DialogInterface.OnClickListener {
	final HsrOnSearchSelect selectActivity;

	StartStationSelectListener(HsrOnSearchSelect selectActivity_) {
		selectActivity = selectActivity_;
	}

	public void onClick(DialogInterface dialog, int index) {
		selectActivity.startIndex = index;
		selectActivity.startStationButton
				.setText(selectActivity.stations[selectActivity.startIndex]);
		dialog.dismiss();
		selectActivity.refreshFavoriteButton();
	}
}
