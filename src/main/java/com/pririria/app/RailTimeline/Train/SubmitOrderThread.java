/*
 * Sends the second booking step off the UI thread. It stores the typed captcha in orderData, saves
 * the order, submits it to ticket.goUrl, and builds an error message from the reply. Only an empty
 * message lets handleResponse process the reply, and the message is always posted to
 * SubmitResultRunnable.
 */
package com.pririria.app.RailTimeline.Train;

import android.util.Log;

import com.pririria.app.RailTimeline.model.TrainOrderPrefs;
import com.pririria.app.RailTimeline.util.RailTicketClient;

class SubmitOrderThread extends Thread {
    final TrainOrderTicket2 ticket;
    SubmitOrderThread(TrainOrderTicket2 ticket) { this.ticket = ticket; }
    public void run() {
        ticket.orderData.verificationCode = ticket.verificationEdit.getText()
                .toString().trim();
        TrainOrderPrefs.saveTrainOrder(ticket, ticket.orderData);
        String orderStep3Content = RailTicketClient.submitOrderWithCode(ticket.orderData, ticket.goUrl);
        Log.d("RailTimeline3", "content 2:\n" + orderStep3Content);
        String error = RailTicketClient.buildErrorMessage(ticket, orderStep3Content);
        // An empty error string is the success signal; any other text skips handleResponse.
        if (error.equals(""))
            ticket.handleResponse(orderStep3Content);
        ticket.handler.post(new SubmitResultRunnable(this, error));
    }
}
