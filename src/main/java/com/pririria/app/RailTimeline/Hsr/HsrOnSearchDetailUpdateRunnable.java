/*
 * Runs on the UI handler after the online train page loads. Unless the screen was cancelled, it
 * closes the progress dialog and binds the parsed rows to the list, using the same row layout as
 * the offline detail screen.
 */
package com.pririria.app.RailTimeline.Hsr;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.SearchHelper;

class HsrOnSearchDetailUpdateRunnable implements Runnable {
	final HsrOnSearchDetailLoadThread thread;

	HsrOnSearchDetailUpdateRunnable(HsrOnSearchDetailLoadThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public void run() {
		// Skipped once the cancel listener has set cancelled, since the screen is then finishing.
		if (!thread.owner.cancelled) {
			thread.owner.progressDialog.dismiss();

			thread.owner.adapter = new SearchHelper(thread.owner,
					thread.owner.rows, R.layout.search_detail_listitem_hsr,
					thread.owner.rowKeys, thread.owner.rowViewIds);

			thread.owner.listView.setAdapter(thread.owner.adapter);

		}
	}
}
