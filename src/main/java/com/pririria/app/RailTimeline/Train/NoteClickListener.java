package com.pririria.app.RailTimeline.Train;

import android.content.Context;
import android.view.View;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.TrainTimeEntry;
import com.pririria.app.RailTimeline.util.AppUtils;

class NoteClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
	Tracker.getInstance().trackEvent2((Context) resultScreen, "TrainOffNote");
	String title = entry.trainCode + resultScreen.getString(R.string.order_des_03) + "  " + entry.destination;
	String message = entry.platform;

	AppUtils.showAlert(resultScreen, title, message, resultScreen.getString(R.string.ok_alert), null);
    }

    final TrainOffSearchResult resultScreen;
    final TrainTimeEntry entry;

    NoteClickListener(TrainOffSearchResult trainoffsearchresult, TrainTimeEntry trainoffsearchentry) {
        resultScreen = trainoffsearchresult;
        entry = trainoffsearchentry;
    }
}
