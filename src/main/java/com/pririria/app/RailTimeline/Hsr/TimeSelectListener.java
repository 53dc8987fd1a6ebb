/*
 * Records the position picked in the time dialog as timeIndex and shows the matching entry of the
 * static TIMES array. It then closes the dialog and refreshes the favourite button after the index
 * has changed.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

class TimeSelectListener implements DialogInterface.OnClickListener {
	final HsrOnSearchSelect selectActivity;

	TimeSelectListener(HsrOnSearchSelect selectActivity_) {
		selectActivity = selectActivity_;
	}

	public void onClick(DialogInterface dialog, int index) {
		selectActivity.timeIndex = index;
		selectActivity.fromTimeButton
				.setText(HsrOnSearchSelect.TIMES[selectActivity.timeIndex]);
		dialog.dismiss();
		selectActivity.refreshFavoriteButton();
	}
}
