/*
 * Shows the outcome of SubmitOrderThread on the UI thread: a non-empty message goes to showError,
 * while an empty one opens TrainOrderTicketResult with the ticket's result pages.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.Intent;
import android.os.Bundle;

class SubmitResultRunnable implements Runnable {
    final SubmitOrderThread thread;
    final String result;
    SubmitResultRunnable(SubmitOrderThread thread, String result) { this.thread = thread; this.result = result; }
    public void run() {
        thread.ticket.progressDialog.dismiss();
        if (!result.equals("")) {
            thread.ticket.showError(result);
        } else {
            Intent intent = new Intent(thread.ticket, TrainOrderTicketResult.class);
            Bundle extras = new Bundle();
            extras.putString("goContent", thread.ticket.goResultPage);
            extras.putString("comeContent", thread.ticket.comeResultPage);
            extras.putString("errorMsg", thread.ticket.errorMessage);
            intent.putExtras(extras);
            thread.ticket.startActivity(intent);
            thread.ticket.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
