/*
 * Runs on the second order screen's handler once VerificationPollThread stops. It closes the
 * progress dialog, then shows the loaded image or, if every try failed, an error dialog with three
 * buttons.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.app.AlertDialog;

import com.pririria.app.RailTimeline.R;

class VerificationResultUpdater implements Runnable {
    final VerificationPollThread pollThread;

    VerificationResultUpdater(VerificationPollThread pollThread_)
    {
        pollThread = pollThread_;
    }

    public void run()
    {
        pollThread.ticketActivity.progressDialog.dismiss();
        // The positive button finishes this screen through CloseDialogListener, and the neutral
        // button returns to RailTimeline through HomeNavigationListener. The negative button has a
        // null listener, so pressing it only closes the dialog.
        if (pollThread.ticketActivity.verificationDrawable == null) {
            new AlertDialog.Builder(pollThread.ticketActivity)
            .setTitle(pollThread.ticketActivity.getString(R.string.error_order))
            .setMessage(pollThread.ticketActivity.getString(R.string.error_verification_code))
            .setIcon(android.R.drawable.btn_star)
            .setPositiveButton(pollThread.ticketActivity.getString(R.string.error_order_back_retry),
                    new CloseDialogListener(this))
            .setNeutralButton(pollThread.ticketActivity.getString(R.string.back_home),
                    new HomeNavigationListener(this))
            .setNegativeButton(pollThread.ticketActivity.getString(R.string.cancel_alert), null)
            .show();
        } else {
            pollThread.ticketActivity.verificationImage.setImageDrawable(pollThread.ticketActivity.verificationDrawable);
        }
    }
}
