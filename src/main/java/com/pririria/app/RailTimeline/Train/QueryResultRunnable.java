/*
 * Delivers QueryRunnable's output on the UI thread by closing the progress dialog first and then
 * passing the page and message to the owner's callback, if one is set.
 */
package com.pririria.app.RailTimeline.Train;

class QueryResultRunnable implements Runnable {
    final QueryRunnable thread;
    final String result;
    final String message;
    QueryResultRunnable(QueryRunnable thread, String result, String message) {
        this.thread = thread; this.result = result; this.message = message;
    }
    public void run() {
        thread.owner.progressDialog.dismiss();
        if (thread.owner.queryCallback != null) {
            thread.owner.queryCallback.onResult(result, message);
        }
    }
}
