package com.pririria.app.RailTimeline.Hsr;

import com.pririria.app.RailTimeline.model.OrderTicketStore;

/**
 * Copies the form values into the order, stores it, and then decides on the next screen.
 */
class OrderSubmitThread extends Thread {
    final HsrOrderTicket1 ticketActivity;

    OrderSubmitThread(HsrOrderTicket1 ticketActivity_ )
    {
        ticketActivity = ticketActivity_ ;
    }

    public void run()
    {
        ticketActivity.orderData.carType = ticketActivity.carType;
        ticketActivity.orderData.ticketAdult = ticketActivity.ticketOptions[ticketActivity.adultCount];
        ticketActivity.orderData.ticketChild = ticketActivity.ticketOptions[ticketActivity.childCount];
        ticketActivity.orderData.ticketSenior = ticketActivity.ticketOptions[ticketActivity.seniorCount];
        ticketActivity.orderData.ticketDisabled = ticketActivity.ticketOptions[ticketActivity.disabledCount];

        OrderTicketStore.saveOrder(ticketActivity.orderData, ticketActivity);

        // With non-negative indices, the sum is above 0 whenever the senior or disabled count is not
        // the first item. For example, 0 + 2 = 2 opens the passenger list and skips fetchOrderUrls.
        if (ticketActivity.seniorCount + ticketActivity.disabledCount > 0) {
            ticketActivity.handler.post(new OpenPassengerListTask(this));
        } else {
            final String error = ticketActivity.fetchOrderUrls();
            ticketActivity.handler.post(new OrderResultHandler(this, error));
        }
    }
}
