package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class QACancelListener implements OnCancelListener {

	final QA qa;

	QACancelListener(QA _parent) {
		qa = _parent;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Marks loading as cancelled, so that a QAViewsUpdater already posted does nothing after the
		// screen closes.
		qa.cancelled = true;
		qa.finish();
	}
}
