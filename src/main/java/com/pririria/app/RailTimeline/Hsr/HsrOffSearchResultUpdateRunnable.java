/*
 * Runs on the UI handler after the offline database load and does nothing once the screen is
 * cancelled. Otherwise it closes the progress dialog and then does one of two things: it shows a
 * no-train alert whose button finishes the screen, or it binds the loaded items to the result
 * list.
 */
package com.pririria.app.RailTimeline.Hsr;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.SearchHelper;

class HsrOffSearchResultUpdateRunnable implements Runnable {
	final HsrOffSearchResultLoadThread thread;

	HsrOffSearchResultUpdateRunnable(HsrOffSearchResultLoadThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public void run() {
		/*
		 * display the result list; if there is no data, ask
		 * researching
		 */
		if (!thread.owner.cancelled) {
			thread.owner.progressDialog.dismiss();
			// if no result
			if (thread.owner.items.size() == 0) {
				// The empty string gives the alert no title, and the retry listener gets this
				// runnable so it can reach the owner screen.
				AppUtils.showAlert(thread.owner, "", thread.owner.getString(R.string.no_train),
						thread.owner.getString(R.string.research),
						new HsrOffSearchResultRetryListener(this));
			} else {
				thread.owner.adapter = new SearchHelper(thread.owner,
						thread.owner.items, R.layout.search_result_listitem_hsr_off,
						thread.owner.keys, thread.owner.viewIds);
				thread.owner.resultList.setAdapter(thread.owner.adapter);
			}
		}
	}
}
