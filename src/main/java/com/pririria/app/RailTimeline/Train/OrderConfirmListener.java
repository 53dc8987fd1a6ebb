/*
 * Positive button of the order warning dialog. It repeats OrderClickListener's steps with the
 * guard listener's activity and train: log TrainOrder, computeDayDiff, then start
 * TrainOrderTicket1 with request code 101 and a fade.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;
import android.content.Intent;

import com.pririria.analytics.Tracker;

class OrderConfirmListener implements DialogInterface.OnClickListener {
    final OrderGuardClickListener owner;

    OrderConfirmListener(OrderGuardClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Tracker.getInstance().trackEvent2(owner.resultActivity, "TrainOrder");

        owner.resultActivity.computeDayDiff(owner.trainInfo);
        Intent intent = new Intent(owner.resultActivity, TrainOrderTicket1.class);
        owner.resultActivity.startActivityForResult(
            intent, 101);
        owner.resultActivity.overridePendingTransition(android.R.anim.fade_in,
            android.R.anim.fade_out);
    }
}
