package com.pririria.app.RailTimeline.Hsr;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.SearchHelper;

class HsrOffSearchDetailUpdateRunnable implements Runnable {
	final HsrOffSearchDetailLoadThread thread;

	HsrOffSearchDetailUpdateRunnable(HsrOffSearchDetailLoadThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public void run() {
		// The cancel listener sets cancelled; the screen is then finishing, so the list is left
		// alone.
		if (!thread.owner.cancelled) {
			thread.owner.progressDialog.dismiss();

			thread.owner.adapter = new SearchHelper(thread.owner,
					thread.owner.items, R.layout.search_detail_listitem_hsr,
					thread.owner.keys, thread.owner.viewIds);
			thread.owner.resultList.setAdapter(thread.owner.adapter);
		}
	}
}
