/*
 * Handles a tap in the date dialog: it stores the tapped row index on the owning selector, reports
 * the resulting date to the selector's listener when one is set, then closes the dialog.
 */
package com.pririria.app.RailTimeline.model;

import android.content.DialogInterface;

class DateClickListener implements DialogInterface.OnClickListener {

    final DateSelector owner;

    DateClickListener(DateSelector selector) {
    	owner = selector;
    }

    public void onClick(DialogInterface dialog, int which) {
    	// The dialog's row index matches the label index, so getSelectedDate can read the label
    	// directly.
    	owner.selectedIndex = which;
    	String date = owner.getSelectedDate();
		if(owner.listener != null) {
			owner.listener.onDateSelected(owner, date);
		}
		dialog.dismiss();
    }
}
