/*
 * Handles the choice made in the per-row action list. Position 0 adds the row's ticket to the
 * calendar. Position 1 builds a TrainInfo from the ticket and the current search, then opens
 * TrainOnSearchDetail with it. The activity and the ticket are both read through the owning
 * TicketResultActionClickListener.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.model.TrainInfo;

/**
 * which is the index into the rowActions array built by TicketResultActionClickListener.
 */
class ActionChoiceListener implements DialogInterface.OnClickListener {
	final TicketResultActionClickListener owner;

	ActionChoiceListener(TicketResultActionClickListener parent) {
		this.owner = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// Add ticket to calendar
			owner.activity.addToCalendar(owner.ticket);
			break;
		case 1:
			// launch full station timeline
			Tracker.getInstance().trackEvent2(owner.activity,
					"TrainOnGoToSearchDetail");

			// The start and end stations come from the activity's search parameters, not from the
			// ticket. The other fields are copied from the ticket as they stand.
			TrainInfo info = new TrainInfo();
			info.trainId = owner.ticket.trainCode;
			info.trainType = owner.ticket.destination;
			info.startStation = owner.activity.searchParams.startStation;
			info.endStation = owner.activity.searchParams.endStation;

			info.detailLink = "http://twtraffic.tra.gov.tw/twrail/"
					+ owner.ticket.origin;
			info.note = owner.ticket.platform;

			// Set up intent argument Bundle
			Intent intent = new Intent(owner.activity, TrainOnSearchDetail.class);
			Bundle bundle = new Bundle();
			// TrainOnSearchDetail receives the train only through this Bundle, so any field it
			// needs must be written by writeToBundle.
			info.writeToBundle(bundle);
			intent.putExtras(bundle);
			owner.activity.startActivity(intent);
			owner.activity.overridePendingTransition(
					android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		// Any other position does nothing.
		default:
			break;
		}
	}
}
