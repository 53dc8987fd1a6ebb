/*
 * Fetches the booking captcha image off the UI thread and hands the bitmap to the ticket screen's
 * handler, which runs CaptchaShowRunnable to show it on the UI thread.
 */
package com.pririria.app.RailTimeline.Train;

import android.graphics.Bitmap;
import android.util.Log;

import com.pririria.app.RailTimeline.util.RailTicketClient;

class CaptchaLoadThread extends Thread {
    final TrainOrderTicket2 ticket;
    CaptchaLoadThread(TrainOrderTicket2 ticket) { this.ticket = ticket; }
    public void run() {
        // The referer follows the trip direction: selectGoOrCome false uses check_ctno1, true uses
        // check_ctno2.
        String referer = !ticket.orderData.selectGoOrCome
            ? "http://railway.hinet.net/check_ctno1.jsp"
            : "http://railway.hinet.net/check_ctno2.jsp";
        Log.d("RailTimeline3", "Image referer:\n" + referer);
        Bitmap verificationBitmap = RailTicketClient.loadCaptchaWithRetry(referer);
        ticket.handler.post(new CaptchaShowRunnable(this, verificationBitmap));
    }
}
