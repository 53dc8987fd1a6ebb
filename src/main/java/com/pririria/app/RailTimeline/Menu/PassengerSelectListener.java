/*
 * Click handler that passes the passenger it was built with to PassengerList.openPassengerInfo,
 * with 0 as the second argument.
 */
package com.pririria.app.RailTimeline.Menu;

import android.view.View;
import android.view.View.OnClickListener;

import com.pririria.app.RailTimeline.model.PassengerInfo;

class PassengerSelectListener implements OnClickListener {

	final PassengerList passengerList;
	final PassengerInfo passenger;

	PassengerSelectListener(PassengerList _parent, PassengerInfo _passenger) {
		passengerList = _parent;
		passenger = _passenger;
	}

	@Override
	public void onClick(View v) {
		passengerList.openPassengerInfo(passenger, 0);
	}
}
