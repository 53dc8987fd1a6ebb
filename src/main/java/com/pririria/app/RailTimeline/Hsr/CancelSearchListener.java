package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

class CancelSearchListener implements DialogInterface.OnCancelListener {
	final HsrOnSearchSelect selectActivity;

	CancelSearchListener(HsrOnSearchSelect selectActivity_) {
		selectActivity = selectActivity_;
	}

	/**
	 * cancelled is set before finishing, so VerificationImageUpdater skips its UI work when the load
	 * completes later.
	 */
	public void onCancel(DialogInterface dialog) {
		selectActivity.cancelled = true;
		selectActivity.finish();
	}
}
