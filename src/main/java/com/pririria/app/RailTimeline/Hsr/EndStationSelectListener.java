/*
 * Records the station picked in the end-station dialog as endIndex and shows stations[endIndex] on
 * the button. It then closes the dialog and calls refreshFavoriteButton last, after the index has
 * changed.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

class EndStationSelectListener implements DialogInterface.OnClickListener {
	final HsrOnSearchSelect selectActivity;

	EndStationSelectListener(HsrOnSearchSelect selectActivity_) {
		selectActivity = selectActivity_;
	}

	public void onClick(DialogInterface dialog, int index) {
		selectActivity.endIndex = index;
		selectActivity.endStationButton
				.setText(selectActivity.stations[selectActivity.endIndex]);
		dialog.dismiss();
		selectActivity.refreshFavoriteButton();
	}
}
