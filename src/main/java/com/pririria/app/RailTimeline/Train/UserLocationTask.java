/*
 * Finds the station nearest the user and, while isFirstPage is set, starts StationDelayTask for
 * it. onPreExecute logs the current hour. doInBackground matches the first location against the
 * station coordinates JSON from settings. onPostExecute logs the station's name.
 */
package com.pririria.app.RailTimeline.Train;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.data.StationNames;
import com.pririria.app.RailTimeline.util.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

class UserLocationTask extends AsyncTask<Location, Integer, Boolean> {
	final TrainDelayList list;

	/**
	 * Initial id, overwritten by the lookup in doInBackground.
	 */
	int stationId = 1008;

	@Override
	protected Boolean doInBackground(Location... userLocations) {
		String stationPlaces = AppSettings.getLatlonJson(list);
		stationId = TrainStopState.findNearestIndexFromJson(
				userLocations[0], stationPlaces);

		return false;
	}

	UserLocationTask(TrainDelayList parent) {
		this.list = parent;
	}

	@Override
	protected void onPreExecute() {
		// Log the hour of use
		String timeStamp = new SimpleDateFormat("HH").format(new Date());
		Tracker.getInstance().trackEventWithValue(
				list, "TrainDelay_Time", timeStamp);
		Log.d("使用者登入時間", timeStamp);
	}

	@Override
	protected void onProgressUpdate(Integer... stationId) {
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Cancelling the location dialog clears isFirstPage, which stops the delay load from
		// starting here.
		if (list.isFirstPage) {
			// Start up the background station delay task from here
			new StationDelayTask(list).execute(stationId);
		}

		// The name is looked up from the numeric id converted to text.
		String userStation = String.valueOf(stationId);

		String displayName = StationNames.getStationName(
				list, userStation);

		Tracker.getInstance().trackEventWithValue(list,
				"TrainDelay_UserStation", displayName);
		Log.d("使用者所在車站", displayName);
	}
}
