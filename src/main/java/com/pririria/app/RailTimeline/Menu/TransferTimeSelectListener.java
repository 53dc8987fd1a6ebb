/*
 * Stores the chosen transfer wait time. The picked index sets searchCondition.waitTime, relabels
 * the button, and is saved through SelectionStore.
 */
package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;

import com.pririria.app.RailTimeline.util.SelectionStore;

class TransferTimeSelectListener implements DialogInterface.OnClickListener {

	final Transfer transfer;

	TransferTimeSelectListener(Transfer transfer) {
		this.transfer = transfer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		transfer.selectedTransferTimeIndex = which;
		// Indexes 0, 1 and 2 map to "30", "60" and "120". Any other index keeps the previous
		// waitTime but is still stored, shown and saved.
		if (which == 0) {
			transfer.searchCondition.waitTime = "30";
		}
		if (which == 1) {
			transfer.searchCondition.waitTime = "60";
		}
		if (which == 2) {
			transfer.searchCondition.waitTime = "120";
		}
		transfer.transferTimeButton.setText(transfer.getTransferTimeOptions()[which]);
		SelectionStore.saveTransferTimeIndex(transfer, which);

		dialog.dismiss();
	}
}
