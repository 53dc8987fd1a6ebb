/*
 * Runs on the UI handler after the online search fetch. Unless the screen was cancelled, it closes
 * the progress dialog and then either binds the rows to the result list or, when there are none,
 * shows an alert with a research button.
 */
package com.pririria.app.RailTimeline.Hsr;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.SearchHelper;

class HsrOnSearchResultUpdateRunnable implements Runnable {
	final HsrOnSearchResultLoadThread thread;

	HsrOnSearchResultUpdateRunnable(HsrOnSearchResultLoadThread thread) {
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
			if (thread.owner.rows.size() == 0) {
				// A non-empty errorMessage is shown as it is, and an empty one falls back to the
				// generic no-train text; errorMessage must not be null, since equals is called on
				// it.
				AppUtils.showAlert(thread.owner, "", thread.owner.errorMessage.equals("")
						? thread.owner.getString(R.string.no_train) : thread.owner.errorMessage,
						thread.owner.getString(R.string.research),
						new OwnerFinishListener(this));
			} else {
				thread.owner.adapter = new SearchHelper(thread.owner,
						thread.owner.rows, R.layout.search_result_listitem_hsr_on,
						thread.owner.rowKeys, thread.owner.rowViewIds);
				thread.owner.resultList.setAdapter(thread.owner.adapter);
			}// if no result else

		}// if cancelled
	}
}
