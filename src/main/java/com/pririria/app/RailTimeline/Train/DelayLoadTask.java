/*
 * Loads a train's delay detail page in the background for TrainDelayItem. A spinner opens before
 * the fetch, the page is stored in item.html, and on the UI thread either the delay list is built
 * or an alert offers to close through FinishDialogListener.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pririria.app.RailTimeline.R;

class DelayLoadTask extends AsyncTask<Void, Integer, Boolean> {
	final TrainDelayItem item;
	DelayLoadTask(TrainDelayItem item) { this.item = item; }

	@Override
	protected void onPreExecute() {
		item.progressDialog = new ProgressDialog(item);
		item.progressDialog.setMessage(item.getString(R.string.reading));
		// The spinner cannot be cancelled, so the user stays on it while the fetch runs.
		item.progressDialog.setCancelable(false);
		item.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		item.progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... nothing) {
		// Runs off the UI thread, and its result reaches onPostExecute only through item.html.
		item.html = TrainStopState.fetchTrainDetail(item.trainCode, item.delay);
		return false;
	}

	@Override
	protected void onPostExecute(Boolean status) {
		// The loaded page itself decides success; the returned flag is not used.
		if (item.html != null)
			item.loadDelayList();
		else {
			AlertDialog dialog = new AlertDialog.Builder(item)
					.setMessage(item.getString(R.string.message_too_many_people_using))
					.setPositiveButton(android.R.string.ok, new FinishDialogListener(this)).create();
			dialog.show();
		}
		// Dismissed after either branch, so the spinner closes on success and on failure.
		item.progressDialog.dismiss();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
	}
}
