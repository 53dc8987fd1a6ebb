/*
 * Starts ticket ordering for a row with no warning. It logs the event, lets the activity set
 * reminder days from the ticket, then opens TrainOrderTicket1 for a result.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.Intent;
import android.view.View;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.model.TrainTimeEntry;

class TicketResultOrderClickListener implements View.OnClickListener {
	final TrainSearchTicketResult activity;
	final TrainTimeEntry ticket;

	TicketResultOrderClickListener(TrainSearchTicketResult activity,
			TrainTimeEntry ticket) {
		this.activity = activity;
		this.ticket = ticket;
	}

	@Override
	public void onClick(View v) {
		Tracker.getInstance().trackEvent2(
				activity, "TrainOrder");
		activity.setReminderDays(ticket);

		Intent orderIntent = new Intent(activity,
				TrainOrderTicket1.class);
		// The result comes back to the activity under request code 101, the same code
		// BeginOrderListener uses.
		activity.startActivityForResult(orderIntent, 101);
		activity.overridePendingTransition(
				android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
