/*
 * Processes the page returned by a follow-up ticket query. The error text taken from the content
 * picks one of three paths: a specific error message, a message with a second fixed marker, or
 * success. On success the content is stored, parsed for train ids and added as result rows.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.AlertDialog;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.TrainTimeEntry;
import com.pririria.app.RailTimeline.util.RailTicketClient;

// Handles the response of a follow-up ticket query for the given index
class QueryResultCallback implements QueryCallback {
	final TrainSearchTicketResult activity;
	final int index;

	QueryResultCallback(TrainSearchTicketResult parent, int index) {
		this.activity = parent;
		this.index = index;
	}

	@Override
	public void onResult(String content, String errorMessage) {
		// Dismissed first, so the loading dialog closes on every path.
		activity.loadingDialog.dismiss();
		String msg = RailTicketClient.getErrorMessage(
				activity, content);
		if (msg.equals("亂數號碼錯誤")) {
			new AlertDialog.Builder(activity)
					.setTitle(R.string.error_xpath)
					.setMessage(msg)
					.setPositiveButton(R.string.ok_alert, null).show();

			// Both start hour and time index go back to this callback's index.
			activity.timeSettings.setStartHour(index);
			activity.timeSettings.setTimeIndex(index);
		} else if (msg.contains("額滿")) {
			// Once the end hour is 23 or later there are no further hours to load, so the More
			// footer is removed.
			if (activity.timeSettings.getEndHour() >= 23) {
				activity.resultList
						.removeFooterView(activity.moreFooter);
			}
			// The alert title shows the queried date and the start and end times.
			String timeTitle = activity.timeSettings.getinDate + "-"
					+ activity.timeSettings.getinStartDtime
					+ activity.getString(R.string.to)
					+ activity.timeSettings.getinEndDtime;
			new AlertDialog.Builder(activity)
					.setTitle(timeTitle)
					.setMessage(msg)
					.setPositiveButton(R.string.ok_alert, null).show();
		} else {
			activity.timeSettings.content = content;

			activity.parseTrainIds(activity.timeSettings.content);
			if (activity.timeSettings.getEndHour() >= 23) {
				activity.resultList
						.removeFooterView(activity.moreFooter);
			}

			for (Object entry : activity.allResults) {
				TrainTimeEntry currRow = (TrainTimeEntry) entry;
				// A row is added when its hour lies in [startHour, endHour) and its train id
				// matches. For example, start 8 and end 10 add hours 8 and 9.
				if (currRow.getHour() >= activity.timeSettings.getStartHour()
						&& currRow.getHour() < activity.timeSettings.getEndHour()
						&& activity.matchesTrainId(currRow)) {
					activity.addResultRow(currRow);
					// continue stops a row that passes both tests from being added twice.
					continue;
				}
				// When endHour is exactly 23, rows from selectTimeIndex onward also pass. This
				// takes in hour 23, which the first test excludes.
				if (currRow.getHour() >= activity.timeSettings.selectTimeIndex
						&& activity.timeSettings.getEndHour() == 23
						&& activity.matchesTrainId(currRow)) {
					activity.addResultRow(currRow);
				}
			}
			activity.adapter.notifyDataSetChanged();
		}
	}
}
