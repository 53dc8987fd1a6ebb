/*
 * Click handler for ordering a ticket row when a date restriction may apply. If checkRestriction
 * is set and the activity marks the date as far in the future, it shows a warning dialog. The
 * positive button starts ordering through BeginOrderListener, the neutral button opens the website
 * through OpenWebsiteListener, and cancel only closes the dialog.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.AlertDialog;
import android.view.View;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.TrainTimeEntry;

class OrderConfirmClickListener implements View.OnClickListener {
	final TrainSearchTicketResult activity;
	final boolean checkRestriction;
	final TrainTimeEntry ticket;

	OrderConfirmClickListener(TrainSearchTicketResult activity,
			boolean checkRestriction, TrainTimeEntry ticket) {
		this.activity = activity;
		this.checkRestriction = checkRestriction;
		this.ticket = ticket;
	}

	@Override
	public void onClick(final View v) {
		// check if two weeks are in the past
		if (checkRestriction && activity.isFarFuture) {
			// show warning with ordering and website options
			AlertDialog.Builder warningDialog = new AlertDialog.Builder(v.getContext());
			// When either condition is false, the click does nothing. Both button listeners get
			// this object and read the activity, and for ordering the ticket, from it.
			warningDialog.setTitle(
					activity.getString(R.string.title_not_two_weeks_ago_order))
					.setMessage(
							activity.getString(R.string.message_not_two_weeks_ago_order))
					.setPositiveButton(
							activity.getString(R.string.begin_order),
							// open the new ticketing screens
							new BeginOrderListener(this))
					.setNeutralButton(
							activity.getString(R.string.go_to_web_broad), new OpenWebsiteListener(this))
					.setNegativeButton(android.R.string.cancel, null).create()
					.show();
		}

	}
}
