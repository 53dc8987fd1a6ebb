/*
 * Click handler that deletes one passenger by its row id through a PassengerDao. It then reloads
 * the passenger list on success, or shows an error alert when the delete reports failure.
 */
package com.pririria.app.RailTimeline.Menu;

import android.view.View;
import android.view.View.OnClickListener;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.PassengerDao;
import com.pririria.app.RailTimeline.model.PassengerInfo;
import com.pririria.app.RailTimeline.util.AppUtils;

class PassengerDeleteListener implements OnClickListener {

	final PassengerList passengerList;
	final PassengerInfo passenger;

	PassengerDeleteListener(PassengerList _parent, PassengerInfo _passenger) {
		passengerList = _parent;
		passenger = _passenger;
	}

	@Override
	public void onClick(View v) {
		boolean success = false;
		PassengerDao passengerDao = new PassengerDao(passengerList);
		passengerDao.open();
		success = passengerDao.deletePassenger(passenger.rowId);
		// The DAO is closed before any UI work, whichever way the delete went.
		passengerDao.close();
		if (success) {
			passengerList.loadPassengers();
		} else {
			// On failure the list is left as it was and the user only sees an alert, with the
			// activity as its context.
			AppUtils.showAlert(
					passengerList,
					passengerList.getString(R.string.error_delete),
					passengerList.getString(R.string.error_delete_try_later),
					passengerList.getString(R.string.ok_alert), null);
		}
	}
}
