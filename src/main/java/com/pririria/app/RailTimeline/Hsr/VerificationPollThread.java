/*
 * Loads the verification image from verificationCodeUrl until one loads or ten tries have been
 * made. It then posts VerificationResultUpdater to the screen's handler.
 */
package com.pririria.app.RailTimeline.Hsr;

class VerificationPollThread extends Thread {
    final HsrOrderTicket1_1 ticketActivity;

    VerificationPollThread(HsrOrderTicket1_1 ticketActivity_)
    {
        ticketActivity = ticketActivity_;
    }

    public void run()
    {
        int attempts = 0;

        // The do-while always makes at least one try. For example, three nulls followed by an
        // image stop after four tries, while ten nulls stop with verificationDrawable still null.
        do {
            ticketActivity.verificationDrawable = ticketActivity.loadVerificationImage(ticketActivity.verificationCodeUrl);
            attempts += 1;
        } while (attempts < 10 && ticketActivity.verificationDrawable == null);

        ticketActivity.handler.post(new VerificationResultUpdater(this));
    }
}
