package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;

/**
 * Adds a second confirmation before an HSR delete. The click opens another dialog whose Delete
 * button runs the listener given at construction, while its No button has no listener and only
 * closes the dialog.
 */
class HsrDeleteWarningListener implements DialogInterface.OnClickListener {
	final DialogInterface.OnClickListener listener;
	final RecordHsrDetail detail;

	HsrDeleteWarningListener(RecordHsrDetail detail, DialogInterface.OnClickListener listener) {
		this.detail = detail;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.showConfirm(detail, detail.getString(R.string.delete_msg_03), detail.getString(R.string.delete), detail.getString(R.string.no_alert), listener, null);
	}

}
