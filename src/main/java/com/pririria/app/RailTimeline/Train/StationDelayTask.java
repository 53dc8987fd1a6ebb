/*
 * Works in three steps. onPreExecute decides whether to show the progress dialog and sets
 * isFirstPage. doInBackground fetches the station page text for the given id. onPostExecute passes
 * that text to the list only if isFirstPage is still set, then resets the arrow and the station
 * button.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.StationNames;

/**
 * Loads the delay list for a station and shows it in the list.
 */
class StationDelayTask extends AsyncTask<Integer, Integer, Boolean> {
	final TrainDelayList list;
	/**
	 * Initial code, replaced by the first argument in doInBackground.
	 */
	String stationCode = "1008";
	String delayText = "";

	@Override
	protected Boolean doInBackground(Integer... stationIds) {
		// Only the first id is used. Calling execute with no arguments throws here.
		stationCode = String.valueOf(stationIds[0]);
		delayText = TrainStopState.fetchStationPage(stationCode);
		// The Boolean result is always false, and onPostExecute does not read it.
		return false;
	}

	StationDelayTask(TrainDelayList parent) {
		this.list = parent;
	}

	@Override
	protected void onPreExecute() {
		SharedPreferences prefs = list.getSharedPreferences(
				"MySharedPrefernces", Activity.MODE_PRIVATE);
		// The progress dialog is skipped on the very first run, which this preference flag tracks.
		Boolean isStationFirst = prefs.getBoolean("isStationDelayFirst", true);
		if (!isStationFirst) {
			list.progressDialog
					.setMessage(list.getString(R.string.reading));
			list.progressDialog.show();
		}
		list.isFirstPage = true;
		// commit writes the preference synchronously on the UI thread.
		prefs.edit().putBoolean("isStationDelayFirst", false).commit();
	}

	@Override
	protected void onProgressUpdate(Integer... stationCodes) {
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// If the location dialog was cancelled in the meantime, isFirstPage is false and the
		// fetched text is dropped.
		if (list.isFirstPage) {
			list.onDelayDataLoaded(delayText);

			list.progressDialog.dismiss();
			list.isFirstPage = false;

			ImageView iv = (ImageView) list
					.findViewById(R.id.Image_NS);
			iv.setImageResource(R.drawable.btn_way_left);
			// Matches the left arrow just set. PageChangeListener flips this state on each page
			// change.
			list.nearStationSelected = false;

			String displayName = StationNames.getStationName(
					list, stationCode);
			list.nearStationButton.setText(displayName);
		}
	}

}
