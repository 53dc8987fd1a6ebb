/*
 * Runs on the UI thread after OrderTicketThread parses the first order page. It closes the
 * progress dialog and opens TrainOrderTicket2 with the parsed form URL as the orderStep2GoUrl
 * extra.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.Intent;
import android.os.Bundle;

class OpenOrderStep2Runnable implements Runnable {
    final OrderTicketThread thread;
    final String url;
    OpenOrderStep2Runnable(OrderTicketThread thread, String url) { this.thread = thread; this.url = url; }
    public void run() {
        thread.ticket.progressDialog.dismiss();
        Intent intent = new Intent(thread.ticket, TrainOrderTicket2.class);
        Bundle extras = new Bundle();
        extras.putString("orderStep2GoUrl", url);
        intent.putExtras(extras);
        thread.ticket.startActivity(intent);
        thread.ticket.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
