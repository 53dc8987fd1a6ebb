package com.pririria.app.RailTimeline.Train;

class NewsListLoader implements Runnable {
	final TrainNewsList list;

	NewsListLoader(TrainNewsList parent) {
		this.list = parent;
	}

	@Override
	public void run() {
		// The downloaded page is kept in pageHtml and parsed here on the worker thread, before the UI
		// update is posted.
		list.pageHtml = TrainStopState.downloadString(list.newsUrl);

		if (list.pageHtml != null) {
			list.parseNews(list.pageHtml);
		}
		list.handler.post(new NewsListUiUpdater(this));
	}
}
