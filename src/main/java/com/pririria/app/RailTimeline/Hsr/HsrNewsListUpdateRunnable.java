/*
 * Runs on the UI handler after the news download, closes the progress dialog, then binds the
 * parsed items to the list or shows a toast when there are none.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.widget.Toast;

import com.pririria.app.RailTimeline.util.SearchHelper;

class HsrNewsListUpdateRunnable implements Runnable {
	final HsrNewsListLoadRunnable runnable;

	HsrNewsListUpdateRunnable(HsrNewsListLoadRunnable runnable) {
		super();
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.owner.progressDialog.dismiss();

		if (!runnable.owner.newsItems.isEmpty()) {
			// A new adapter is built each time from the items, layout, keys and view ids that the
			// owner holds.
			runnable.owner.adapter = new SearchHelper(runnable.owner,
					runnable.owner.newsItems, runnable.owner.itemLayout,
					runnable.owner.itemKeys, runnable.owner.itemViewIds);
			runnable.owner.newsList.setAdapter(runnable.owner.adapter);
		} else {
			Toast.makeText(runnable.owner, "Sorry", 3000).show();
		}
	}
}
