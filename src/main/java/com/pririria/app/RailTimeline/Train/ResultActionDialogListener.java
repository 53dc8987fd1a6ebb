/*
 * Acts on the choice made in a result row's action list. Position 0 adds the train to the
 * calendar. Position 1 logs an event, copies fields into a TrainInfo, writes it into a Bundle and
 * opens TrainOnSearchDetail with it. Any other position does nothing.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.model.TrainInfo;

class ResultActionDialogListener implements DialogInterface.OnClickListener {
    final ResultActionClickListener owner;

    ResultActionDialogListener(ResultActionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            owner.resultActivity.addToCalendar(owner.trainInfo);
        } else if (which == 1) {
            Tracker.getInstance().trackEvent2(owner.resultActivity, "TrainOnGoToSearchDetail");
            // The fields are paired as the code shows: trainCode to trainId, destination to
            // trainType, origin appended to a fixed address as detailLink, and platform to note.
            // The stations come from the activity's search condition.
            TrainInfo info = new TrainInfo();
            info.trainId = owner.trainInfo.trainCode;
            info.trainType = owner.trainInfo.destination;
            info.startStation = owner.resultActivity.searchCondition.startStation;
            info.endStation = owner.resultActivity.searchCondition.endStation;
            info.detailLink = "http://twtraffic.tra.gov.tw/twrail/" + owner.trainInfo.origin;
            info.note = owner.trainInfo.platform;

            Intent intent = new Intent(owner.resultActivity, TrainOnSearchDetail.class);
            Bundle bundle = new Bundle();
            info.writeToBundle(bundle);
            intent.putExtras(bundle);
            owner.resultActivity.startActivity(intent);
            owner.resultActivity.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);

        }
    }
}
