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
        ticketActivity.order.remark = ticketActivity.remark;
        ticketActivity.order.choice1 = ticketActivity.choices[ticketActivity.firstChoiceIndex];
        ticketActivity.order.choice2 = ticketActivity.choices[ticketActivity.secondChoiceIndex];
        ticketActivity.order.choice3 = ticketActivity.choices[ticketActivity.thirdChoiceIndex];
        ticketActivity.order.choice4 = ticketActivity.choices[ticketActivity.fourthChoiceIndex];

        OrderTicketStore.saveOrder(ticketActivity.order, ticketActivity);

        // With non-negative indices, the sum is above 0 whenever the third or fourth choice is not
        // the first item. For example, 0 + 2 = 2 opens the passenger list and skips validateOrder.
        if (ticketActivity.thirdChoiceIndex + ticketActivity.fourthChoiceIndex > 0) {
            ticketActivity.handler.post(new OpenPassengerListTask(this));
        } else {
            final String error = ticketActivity.validateOrder();
            ticketActivity.handler.post(new OrderResultHandler(this, error));
        }
    }
}
