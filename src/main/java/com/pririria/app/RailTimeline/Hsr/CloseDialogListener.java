/*
 * Handles the positive button of the dialog that VerificationResultUpdater shows when loading the
 * image fails. It finishes the HsrOrderTicket1_1 screen, then dismisses the dialog.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final VerificationResultUpdater resultUpdater;

    CloseDialogListener(VerificationResultUpdater resultUpdater_)
    {
        resultUpdater = resultUpdater_;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        resultUpdater.pollThread.ticketActivity.finish();
        dialog.dismiss();
    }
}
