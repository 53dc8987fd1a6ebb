/*
 * On each click of the dialog button, passes the train detail screen to a new ShareHelper's share.
 */
package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;

import com.pririria.app.RailTimeline.util.ShareHelper;

class TrainShareListener implements DialogInterface.OnClickListener {

	final RecordTrainDetail detail;

	TrainShareListener(RecordTrainDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new ShareHelper().share(detail);
	}

}
