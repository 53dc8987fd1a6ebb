package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;
import android.content.Intent;

import com.pririria.analytics.Tracker;

/**
 * Repeats TicketResultOrderClickListener.onClick after the warning dialog. Keep the event name, the reminder
 * call and request code 101 the same in both.
 */
class BeginOrderListener implements DialogInterface.OnClickListener {
	final OrderConfirmClickListener owner;

	BeginOrderListener(OrderConfirmClickListener parent) {
		this.owner = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// open the new ticketing screens
		Tracker.getInstance().trackEvent2(
				owner.activity, "TrainOrder");
		owner.activity.setReminderDays(owner.ticket);

		Intent orderIntent = new Intent(owner.activity,
				TrainOrderTicket1.class);
		owner.activity.startActivityForResult(orderIntent, 101);
		owner.activity.overridePendingTransition(
				android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
