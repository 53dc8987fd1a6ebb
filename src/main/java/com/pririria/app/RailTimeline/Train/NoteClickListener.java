/*
 * Logs a tracking event, then shows a row's note in an alert; the title joins the train code, a
 * string resource and the destination, and the message is the entry's platform field.
 */
package com.pririria.app.RailTimeline.Train;

import android.view.View;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.TrainTimeEntry;
import com.pririria.app.RailTimeline.util.AppUtils;

class NoteClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
	Tracker.getInstance().trackEvent2(resultScreen, "TrainOffNote");
	// Example: train code 123 and destination X give "123", then the order_des_03 text, two spaces
	// and "X".
	String title = entry.trainCode + resultScreen.getString(R.string.order_des_03) + "  " + entry.destination;
	String message = entry.platform;

	AppUtils.showAlert(resultScreen, title, message, resultScreen.getString(R.string.ok_alert), null);
    }

    final TrainOffSearchResult resultScreen;
    final TrainTimeEntry entry;

    NoteClickListener(TrainOffSearchResult resultScreen, TrainTimeEntry entry) {
        this.resultScreen = resultScreen;
        this.entry = entry;
    }
}
