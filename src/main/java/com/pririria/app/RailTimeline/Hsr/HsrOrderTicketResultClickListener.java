package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

import com.pririria.app.RailTimeline.util.ShareHelper;

/**
 * Hands the order result screen to a {@link ShareHelper} when clicked.
 */
class HsrOrderTicketResultClickListener implements DialogInterface.OnClickListener {
	final HsrOrderTicketResult owner;

	HsrOrderTicketResultClickListener(HsrOrderTicketResult owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A fresh ShareHelper is built on every click, and which button was pressed is not
		// checked.
		ShareHelper share = new ShareHelper();
		share.share(owner);
	}
}
