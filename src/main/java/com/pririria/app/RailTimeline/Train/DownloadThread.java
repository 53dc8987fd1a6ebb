package com.pririria.app.RailTimeline.Train;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.pririria.app.RailTimeline.data.CarClassMapper;
import com.pririria.app.RailTimeline.data.TimetableVersion;
import com.pririria.app.RailTimeline.util.AppSettings;

/**
 * Runs off the UI thread, so all screen updates go through screen.handler.
 */
class DownloadThread extends Thread {
	public void run()
	{
		List timetableInfos = CarClassMapper.fetchTimetableVersions();
		// Each download starts ready; an unread version list or a failed update below clears it
		// for this download only.
		screen.dbReady = !timetableInfos.isEmpty();
		
		for (int i = 0; i < timetableInfos.size(); i++)
		{
			screen.handler.post(new ProgressRunnable(this, i)); //更新進度
			TimetableVersion info = (TimetableVersion)timetableInfos.get(i);
			String storedSha1 = AppSettings.getTimetableSha1(screen, info.weekNumber);
			// A timetable is downloaded only when its stored SHA-1 differs. Any failed update
			// clears dbReady.
			if (!storedSha1.equals(info.sha1) && !CarClassMapper.updateTimetable(screen, info))
				screen.dbReady = false;
		} //end for
		
		// The check date is saved only when every update succeeded; otherwise the stored one stays.
		String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		if (screen.dbReady)
			AppSettings.setDownloadDate(screen, date);
		screen.handler.post(new FinishDownloadRunnable(this, AppSettings.getDownloadDate(screen))); //更新日期、提示下載結束
	}

	DownloadThread(TrainOffSearchSelect screen) {
		this.screen = screen;
	}
	
	final TrainOffSearchSelect screen;
}
