package com.pririria.app.RailTimeline.Train;

class NewsListLoader implements Runnable {
	final TrainNewsList list;

	NewsListLoader(TrainNewsList parent) {
		this.list = parent;
	}

	@Override
	public void run() {
		// The downloaded page is kept in adId and parsed here on the worker thread, before the UI
		// update is posted.
		list.adId = TrainStopState.downloadString(list.newsUrl);

		if (list.adId != null) {
			list.parseNews(list.adId);
		}
		list.handler.post(new NewsListUiUpdater(this));
	}
}
