/*
 * Starts booking for one search result row. It logs an event, lets the result screen prepare the
 * booking through openBooking, then opens HsrOrderTicket1 for a result with request code 101.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.Intent;
import android.view.View;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.model.TrainTimeEntry;

class OrderClickListener implements View.OnClickListener {
    final TrainTimeEntry searchItem;
    final HsrOnSearchResult resultActivity;

    OrderClickListener(HsrOnSearchResult resultActivity_, TrainTimeEntry searchItem_)
    {
        resultActivity = resultActivity_;
        searchItem = searchItem_;
    }

    public void onClick(View view)
    {
        Tracker.getInstance().trackEvent2(resultActivity, "HsrOrder");
        // openBooking runs before the next screen starts, so whatever it sets up is in place when
        // HsrOrderTicket1 opens.
        resultActivity.openBooking(searchItem);

        Intent intent = new Intent(resultActivity, HsrOrderTicket1.class);
        resultActivity.startActivityForResult(intent, 101);
        resultActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
