/*
 * Posted to the screen's handler by DownloadThread; it sets the progress to index + 1, so
 * timetable 0 shows as 1.
 */
package com.pririria.app.RailTimeline.Train;

class ProgressRunnable implements Runnable {
	public void run()
	{
		parent.screen.progressDialog.setProgress(index + 1);
	}

	final DownloadThread parent;
	final int index;

	ProgressRunnable(DownloadThread parent, int index)
	{
		this.parent = parent;
		this.index = index;
	}
}
