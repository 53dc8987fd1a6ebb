/*
 * Opens PassengerList for a result so the user can pick a saved passenger for the search.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pririria.app.RailTimeline.Menu.PassengerList;

class PassengerPickClickListener implements View.OnClickListener {
	final LoadMoreTask picker;
	PassengerPickClickListener(LoadMoreTask picker) { this.picker = picker; }
	public void onClick(View v) {
		Intent intent = new Intent(picker.activity, PassengerList.class);
		Bundle extras = new Bundle();
		extras.putInt("fromTag", 11);
		intent.putExtras(extras);
		// Request code 300 comes back with the result in the activity's onActivityResult and marks
		// it as this passenger pick.
		picker.activity.startActivityForResult(intent, 300);
		picker.activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
