/*
 * Row click handler that offers two actions in a list dialog. ActionChoiceListener receives the
 * chosen position and reaches the activity and ticket through this object's fields.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.AlertDialog;
import android.view.View;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.TrainTimeEntry;

// Provide options per row: add to calendar or view stations
class TicketResultActionClickListener implements View.OnClickListener {
	final TrainSearchTicketResult activity;
	final TrainTimeEntry ticket;

	TicketResultActionClickListener(TrainSearchTicketResult activity,
			TrainTimeEntry ticket) {
		this.activity = activity;
		this.ticket = ticket;
	}

	@Override
	public void onClick(View row) {
		// pop up dialog
		String[] rowActions = { activity.getString(R.string.add_calender),
				activity.getString(R.string.view_stops) };
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The array order fixes the positions ActionChoiceListener switches on: calendar is 0 and
		// stops is 1.
		builder.setItems(rowActions,
				new ActionChoiceListener(this)).show();
	}
}
