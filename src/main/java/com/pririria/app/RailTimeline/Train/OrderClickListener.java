/*
 * Order button handler. It logs a TrainOrder event and has the result activity compute the day
 * difference for this train. It then starts TrainOrderTicket1 for a result, with a fade
 * transition.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.Intent;
import android.view.View;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.model.TrainTimeEntry;

class OrderClickListener implements View.OnClickListener {
    final TrainOnSearchResult resultActivity;
    final TrainTimeEntry trainInfo;

    OrderClickListener(TrainOnSearchResult activity, TrainTimeEntry info) {
        this.resultActivity = activity;
        this.trainInfo = info;
    }

    @Override
    public void onClick(View v) {
        Tracker.getInstance().trackEvent2(resultActivity, "TrainOrder");

        resultActivity.computeDayDiff(trainInfo);
        Intent intent = new Intent(resultActivity, TrainOrderTicket1.class);
        // Request code 101 identifies this launch in any result returned to the activity.
        resultActivity.startActivityForResult(intent, 101);
        resultActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
