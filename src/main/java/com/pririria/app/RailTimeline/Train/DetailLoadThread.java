/*
 * Runs parseTimetable on this background thread, then posts DetailLoadUiTask through the owner's
 * handler to fill the list.
 */
package com.pririria.app.RailTimeline.Train;

class DetailLoadThread extends Thread {
    final TrainOnSearchDetail owner;

    DetailLoadThread(TrainOnSearchDetail owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.parseTimetable();
        owner.handler.post(new DetailLoadUiTask(this));
    }
}
