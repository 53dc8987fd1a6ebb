package com.pririria.app.RailTimeline.Train;

import com.pririria.app.RailTimeline.util.SearchHelper;

class NewsListUiUpdater implements Runnable {
	final NewsListLoader owner;

	NewsListUiUpdater(NewsListLoader parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		owner.list.progressDialog.dismiss();
		// A failed download (no page in pageHtml) closes the screen. Otherwise a new adapter replaces
		// any earlier one.
		if (owner.list.pageHtml != null) {
			owner.list.newsAdapter = new SearchHelper(
					owner.list,
					owner.list.newsItems,
					owner.list.itemLayoutId,
					owner.list.itemKeys,
					owner.list.itemViewIds);
			owner.list.newsListView
					.setAdapter(owner.list.newsAdapter);
		} else {
			owner.list.finish();
		}
	}
}
