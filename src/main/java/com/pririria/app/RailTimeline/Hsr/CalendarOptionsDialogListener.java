/*
 * Acts on the choice made in the dialog from CalendarOptionsClickListener. Position 0 adds the row
 * to the calendar. Position 1 logs an event and opens HsrOnSearchDetail for that row's train.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.model.TrainInfo;

class CalendarOptionsDialogListener implements DialogInterface.OnClickListener {
    final CalendarOptionsClickListener parent;

    CalendarOptionsDialogListener(CalendarOptionsClickListener parent_)
    {
        parent = parent_;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // Any position other than 0 or 1 does nothing.
        if (which == 0) {
            parent.resultActivity.addToCalendar(parent.searchItem);
        } else if (which == 1) {
            Tracker.getInstance().trackEvent2(parent.resultActivity,
                    "HsrOnGoToSearchDetail");
            // Builds a TrainInfo from the search's start station, end station and selected date
            // plus this row's train code. writeToBundle turns it into the extras that
            // HsrOnSearchDetail receives.
            final TrainInfo searchInfo = new TrainInfo();
            searchInfo.startStation = parent.resultActivity.searchInfo.startStation;
            searchInfo.trainId = parent.searchItem.trainCode;
            searchInfo.endStation = parent.resultActivity.searchInfo.endStation;
            searchInfo.date = parent.resultActivity.searchInfo.selectDate;

            Intent intent = new Intent(parent.resultActivity, HsrOnSearchDetail.class);
            Bundle bundle = new Bundle();

            searchInfo.writeToBundle(bundle);
            intent.putExtras(bundle);
            parent.resultActivity.startActivity(intent);
            parent.resultActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

}
