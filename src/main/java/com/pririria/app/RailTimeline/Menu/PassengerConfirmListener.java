/*
 * Click handler that hands the chosen passenger back to the activity that started PassengerList,
 * packed into a Bundle as an OK result, and then closes the list.
 */
package com.pririria.app.RailTimeline.Menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.pririria.app.RailTimeline.model.PassengerInfo;

class PassengerConfirmListener implements OnClickListener {

	final PassengerList passengerList;
	final PassengerInfo passenger;

	PassengerConfirmListener(PassengerList _parent, PassengerInfo _passenger) {
		passengerList = _parent;
		passenger = _passenger;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		passenger.writeToBundle(bundle);
		intent.putExtras(bundle);
		// The result is set before finish() so that it is delivered when the list closes.
		passengerList.setResult(Activity.RESULT_OK, intent);
		passengerList.finish();

	}
}
