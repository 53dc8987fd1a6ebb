/*
 * Cancel handler for the loading dialog that flags the record screen as cancelled, so a pending
 * RecordListUpdater returns early, and then closes the screen.
 */
package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class RecordCancelListener implements OnCancelListener {

	final Record record;

	RecordCancelListener(Record _parent) {
		record = _parent;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		record.cancelled = true;
		record.finish();
	}

}
