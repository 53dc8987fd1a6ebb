/*
 * Runnable posted after the records load. Unless the screen was cancelled, it dismisses the
 * loading dialog and shows the loaded records through a new SearchHelper adapter.
 */
package com.pririria.app.RailTimeline.Menu;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.SearchHelper;

class RecordListUpdater implements Runnable {

	final RecordLoader loader;

	RecordListUpdater(RecordLoader _loader) {
		loader = _loader;
	}

	@Override
	public void run() {
		if (loader.record.cancelled) {
			return;
		}
		loader.record.loadingDialog.dismiss();
		loader.record.adapter = new SearchHelper(loader.record,
				loader.record.records, R.layout.record_listitem,
				loader.record.mapKeys, loader.record.viewIds);
		loader.record.recordList.setAdapter(loader.record.adapter);
	}
}
