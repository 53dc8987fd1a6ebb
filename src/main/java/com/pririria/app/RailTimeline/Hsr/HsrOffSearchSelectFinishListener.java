/*
 * Finishes the offline search selection screen whichever button this is attached to; the button
 * index is ignored.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

/**
 * Closes the offline search selection screen when clicked.
 */
class HsrOffSearchSelectFinishListener implements DialogInterface.OnClickListener {
	final HsrOffSearchSelect owner;
	
	HsrOffSearchSelectFinishListener(HsrOffSearchSelect owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.finish();
	}
}
