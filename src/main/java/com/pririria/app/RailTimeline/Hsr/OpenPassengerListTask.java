/*
 * Runs on the ticket screen's handler after OrderSubmitThread has saved an order with a senior or
 * disabled count above the first option. It closes the progress dialog and opens HsrPassengerList
 * with a fade transition.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.Intent;

class OpenPassengerListTask implements Runnable {
    final OrderSubmitThread submitThread;

    OpenPassengerListTask(OrderSubmitThread submitThread_)
    {
        submitThread = submitThread_;
    }

    public void run()
    {
        submitThread.ticketActivity.progressDialog.dismiss();
        Intent intent = new Intent(submitThread.ticketActivity, HsrPassengerList.class);
        submitThread.ticketActivity.startActivity(intent);
        submitThread.ticketActivity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
