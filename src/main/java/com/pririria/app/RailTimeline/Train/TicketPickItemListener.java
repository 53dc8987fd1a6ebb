/*
 * Applies a picked ticket count. The index goes back into LoadMoreTask so the list reopens on it,
 * the label goes into ticketData.orderQtyStr and onto the button, and the list closes.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class TicketPickItemListener implements DialogInterface.OnClickListener {
	final TicketPickClickListener picker;
	TicketPickItemListener(TicketPickClickListener picker) { this.picker = picker; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		picker.picker.selectedTicketNumIndex = which;
		picker.picker.ticketData.orderQtyStr = picker.picker.ticketNumOptions[which];
		picker.picker.ticketNumButton
				.setText(picker.picker.ticketNumOptions[which]);
		dialog.dismiss();
	}
}
