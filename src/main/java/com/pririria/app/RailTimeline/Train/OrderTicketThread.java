/*
 * Runs the first booking request off the UI thread. It copies form input into orderData, turns the
 * start and end station names into booking codes, saves the order, and submits it. It then posts
 * either OrderDateErrorRunnable or OpenOrderStep2Runnable to the ticket's handler.
 */
package com.pririria.app.RailTimeline.Train;

import android.util.Log;

import com.pririria.app.RailTimeline.data.StationNames;
import com.pririria.app.RailTimeline.model.TrainOrderPrefs;
import com.pririria.app.RailTimeline.util.RailTicketClient;

class OrderTicketThread extends Thread {
    final TrainOrderTicket1 ticket;
    OrderTicketThread(TrainOrderTicket1 ticket) { this.ticket = ticket; }
    public void run() {
        ticket.orderData.idNumber = ticket.idNumberEdit.getText().toString();
        // The stored indices pick labels from ticketCounts, so each index must be within the
        // array's range.
        ticket.orderData.goTicketNum = TrainOrderTicket1.ticketCounts[ticket.goTicketIndex];
        ticket.orderData.comeTicketNum = TrainOrderTicket1.ticketCounts[ticket.comeTicketIndex];
        ticket.orderData.startStationNum = StationNames.getBookingStationCode(ticket, ticket.orderData.startStation);
        ticket.orderData.endStationNum = StationNames.getBookingStationCode(ticket, ticket.orderData.endStation);
        // The order is saved before it is submitted, so the input is kept even if the request
        // fails.
        TrainOrderPrefs.saveTrainOrder(ticket, ticket.orderData);
        String orderStep1Content = RailTicketClient.submitOrder(ticket.orderData);
        // The string "-1" from submitOrder marks a date that cannot be ordered, and the thread
        // stops there without parsing the page.
        if ("-1".equals(orderStep1Content)) {
            ticket.handler.post(new OrderDateErrorRunnable(this));
            return;
        }
        Log.d("RailTimeline3", "content 1:\n" + orderStep1Content);
        String orderStep2Url = RailTicketClient.parseFormAction(orderStep1Content);
        Log.d("RailTimeline3", "orderTicketStep2_Url:\n" + orderStep2Url);
        ticket.handler.post(new OpenOrderStep2Runnable(this, orderStep2Url));
    }
}
