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
		// Marks loading as done, so that a QAViewsUpdater already posted does nothing after the
		// screen closes.
		qa.loaded = true;
		qa.finish();
	}
}
