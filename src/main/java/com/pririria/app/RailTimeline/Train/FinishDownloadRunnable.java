/*
 * Posted to the screen's handler by DownloadThread as its last step; it shows the stored check
 * date, closes the progress dialog, and then shows the finished or unfinished alert according to
 * dbReady.
 */
package com.pririria.app.RailTimeline.Train;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;

class FinishDownloadRunnable implements Runnable {
	public void run()
	{
		// summary is the stored check date string from DownloadThread.
		parent.screen.downloadDateText.setText(summary);
		parent.screen.progressDialog.dismiss();
		// dbReady is false when the version list came back empty or any timetable update failed.
		if (parent.screen.dbReady)
			AppUtils.showAlert(parent.screen, "", parent.screen.getString(R.string.download_finish), parent.screen.getString(R.string.ok_alert), null);
		else
			AppUtils.showAlert(parent.screen, "", parent.screen.getString(R.string.download_unfinish), parent.screen.getString(R.string.ok_alert), null);
	}

	final DownloadThread parent;
	final String summary;

	FinishDownloadRunnable(DownloadThread parent, String summary)
	{
		this.parent = parent;
		this.summary = summary;
	}
}
