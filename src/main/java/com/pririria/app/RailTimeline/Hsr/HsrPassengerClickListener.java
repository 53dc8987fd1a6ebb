/*
 * Opens the passenger setting screen for one row, passing it that row's index and passenger type,
 * and waits for a result.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Starts the passenger detail screen when a passenger row is clicked.
 */
class HsrPassengerClickListener implements View.OnClickListener {
	final HsrPassengerList list;
	final int index;
	final int passengerType;

	HsrPassengerClickListener(HsrPassengerList list, int index, int passengerType) {
		super();
		this.list = list;
		this.index = index;
		this.passengerType = passengerType;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(list, HsrPassengerSet.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putInt("passengerType", passengerType);
		intent.putExtras(bundle);
		// The reply comes back to the list's onActivityResult with request code 200.
		list.startActivityForResult(intent, 200);
		list.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
