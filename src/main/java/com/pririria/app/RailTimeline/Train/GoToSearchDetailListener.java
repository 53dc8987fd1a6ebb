package com.pririria.app.RailTimeline.Train;

import android.content.Context;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.model.TrainTimeEntry;

class GoToSearchDetailListener implements android.view.View.OnClickListener {

    /**
     * Logs the event first, then opens the detail screen for the entry bound at construction.
     */
    public void onClick(android.view.View v) {
    	Tracker.getInstance().trackEvent2((Context) resultScreen, "TrainOffGoToSearchDetail");
    	resultScreen.openDetail(entry);
    }

    final TrainOffSearchResult resultScreen;
    final TrainTimeEntry entry;

    GoToSearchDetailListener(TrainOffSearchResult trainoffsearchresult, TrainTimeEntry trainoffsearchentry) {
        resultScreen = trainoffsearchresult;
        entry = trainoffsearchentry;
    }
}
