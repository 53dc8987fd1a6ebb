/*
 * Background half of the wait-order query: it fetches the page using the owner's ticketData,
 * derives an error message from it, and posts both to the UI thread through QueryResultRunnable.
 */
package com.pririria.app.RailTimeline.Train;

import com.pririria.app.RailTimeline.util.RailTicketClient;

class QueryRunnable implements Runnable {
    final LoadMoreTask owner;
    QueryRunnable(LoadMoreTask owner) { this.owner = owner; }
    public void run() {
        String waitOrderContent = RailTicketClient.queryWaitOrder(owner.ticketData);
        String errorMessage = RailTicketClient.getErrorMessage(owner.activity, waitOrderContent);
        owner.handler.post(new QueryResultRunnable(this, waitOrderContent, errorMessage));
    }
}
