/*
 * Opens a single-choice list of ticket counts with the owner's current index preselected;
 * TicketPickItemListener handles a pick, and Cancel only closes the list.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.AlertDialog;
import android.view.View;

import com.pririria.app.RailTimeline.R;

class TicketPickClickListener implements View.OnClickListener {
	final LoadMoreTask picker;
	TicketPickClickListener(LoadMoreTask picker) { this.picker = picker; }
	public void onClick(View v) {
		AlertDialog.Builder ticketPickDialog = new AlertDialog.Builder(
				picker.activity);
		// selectedTicketNumIndex must be a valid index into ticketNumOptions, or -1 for no
		// preselection.
		ticketPickDialog
				.setTitle(picker.activity.getString(R.string.select_ticket))
				.setIcon(android.R.drawable.btn_star)
				.setSingleChoiceItems(picker.ticketNumOptions,
						picker.selectedTicketNumIndex, new TicketPickItemListener(this))
				.setNegativeButton(picker.activity.getString(R.string.cancel_alert),
						null).show();
	}
}
