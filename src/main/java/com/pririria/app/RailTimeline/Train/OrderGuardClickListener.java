/*
 * Order button handler that puts a warning dialog in front of ordering. A click does something
 * only when canOrder and the activity's beyondTenDays are both true. The dialog then offers three
 * choices: the positive button runs OrderConfirmListener, the neutral button runs
 * OpenWebClickListener, and cancel only dismisses. Both listeners read resultActivity and
 * trainInfo back from this object.
 */
package com.pririria.app.RailTimeline.Train;

import android.app.AlertDialog;
import android.view.View;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.model.TrainTimeEntry;

class OrderGuardClickListener implements View.OnClickListener {
    final TrainOnSearchResult resultActivity;
    final boolean canOrder;
    final TrainTimeEntry trainInfo;

    OrderGuardClickListener(TrainOnSearchResult activity, boolean canOrder,
            TrainTimeEntry info) {
        this.resultActivity = activity;
        this.canOrder = canOrder;
        this.trainInfo = info;
    }

    @Override
    public void onClick(View v) {
        if (canOrder) {
            if (resultActivity.beyondTenDays) {
                // The dialog is built on the clicked view's context, while its strings come from
                // resultActivity.
                new AlertDialog.Builder(v.getContext())
                    .setTitle(resultActivity.getString(R.string.title_not_two_weeks_ago_order))
                    .setMessage(resultActivity.getString(R.string.message_not_two_weeks_ago_order))
                    .setPositiveButton(
                        resultActivity.getString(R.string.begin_order),
                        new OrderConfirmListener(this))
                    .setNeutralButton(
                        resultActivity.getString(R.string.go_to_web_broad),
                        new OpenWebClickListener(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .create().show();
            }
        }
    }
}
