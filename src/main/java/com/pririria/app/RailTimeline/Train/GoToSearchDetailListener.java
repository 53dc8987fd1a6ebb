/*
 * Click handler for one result row: it logs a tracking event, then asks the result screen to open
 * the detail view for the entry captured at construction.
 */
package com.pririria.app.RailTimeline.Train;

import android.view.View;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.model.TrainTimeEntry;

class GoToSearchDetailListener implements View.OnClickListener {

    public void onClick(View v) {
    	Tracker.getInstance().trackEvent2(resultScreen, "TrainOffGoToSearchDetail");
    	resultScreen.openDetail(entry);
    }

    final TrainOffSearchResult resultScreen;
    final TrainTimeEntry entry;

    GoToSearchDetailListener(TrainOffSearchResult resultScreen, TrainTimeEntry entry) {
        this.resultScreen = resultScreen;
        this.entry = entry;
    }
}
