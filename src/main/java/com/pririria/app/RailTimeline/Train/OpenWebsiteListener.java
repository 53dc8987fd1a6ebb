/*
 * Neutral-button handler of the order warning dialog. It opens a fixed railway website in whatever
 * app handles ACTION_VIEW, using the same fade transition as other screens.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenWebsiteListener implements DialogInterface.OnClickListener {
	final OrderConfirmClickListener owner;

	OpenWebsiteListener(OrderConfirmClickListener parent) {
		this.owner = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent railIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://railway.hinet.net/"));

		// startActivity throws ActivityNotFoundException if no installed app can view the URI.
		owner.activity.startActivity(railIntent);
		owner.activity.overridePendingTransition(
				android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
