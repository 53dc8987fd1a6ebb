/*
 * Records the passenger type picked in a list dialog. which indexes passengerTypeNames, is stored
 * on info, and sets the button label before the dialog closes.
 */
package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;

class PassengerTypeSelectListener implements DialogInterface.OnClickListener {

	final SettingPassengerInfo info;

	PassengerTypeSelectListener(SettingPassengerInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		info.passengerTypeIndex = which;
		// which must fall inside the names array, or this lookup throws.
		info.passengerTypeButton.setText(SettingPassengerInfo.passengerTypeNames(info)[info.passengerTypeIndex]);
		dialog.dismiss();
	}
}
