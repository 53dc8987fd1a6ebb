/*
 * Runs parseResults on this background thread, then posts ResultLoadUiTask through the owner's
 * handler to show the outcome.
 */
package com.pririria.app.RailTimeline.Train;

class ResultLoadThread extends Thread {
    final TrainOnSearchResult owner;

    ResultLoadThread(TrainOnSearchResult owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.parseResults();
        owner.handler.post(new ResultLoadUiTask(this));
    }
}
