/*
 * Cancel listener held by a TrainOrderTicket1. Its onCancel returns without doing anything, so
 * cancelling has no side effect here.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;

class OrderCancelListener implements DialogInterface.OnCancelListener {
    final TrainOrderTicket1 global;

    OrderCancelListener(TrainOrderTicket1 global) {
        this.global = global;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
