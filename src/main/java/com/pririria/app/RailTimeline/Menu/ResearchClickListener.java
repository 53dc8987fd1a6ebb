/*
 * When the alert's research button is pressed, this closes the TransferList reached through the
 * result's loader.
 */
package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;

class ResearchClickListener implements DialogInterface.OnClickListener {

	final TransferListResult parent;

	ResearchClickListener(TransferListResult parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.loader.list.finish();
	}

}
