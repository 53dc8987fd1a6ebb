/*
 * Runs on the handler's thread to set the download progress to index + 1, so version 0 shows
 * progress 1.
 */
package com.pririria.app.RailTimeline.Train;

class ProgressTask implements Runnable {
    final UpdateThread updateThread;
    final int index;

    ProgressTask(UpdateThread thread, int index) {
        this.updateThread = thread;
        this.index = index;
    }

    @Override
    public void run() {
        updateThread.owner.downloadProgress.setProgress(index + 1);
    }
}
