/*
 * Shows the transfer search outcome on the handler. With noResult it shows an alert whose button
 * closes the list through ResearchClickListener. Otherwise it fills the header and builds the list
 * adapter.
 */
package com.pririria.app.RailTimeline.Menu;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.SearchHelper;

class TransferListResult implements Runnable {

	final TransferListLoader loader;
	final Boolean noResult;
	final Boolean busy;

	TransferListResult(TransferListLoader loader, Boolean noResult, Boolean busy) {
		this.loader = loader;
		this.noResult = noResult;
		this.busy = busy;
	}

	@Override
	public void run() {
		loader.list.progressDialog.dismiss();

		if (noResult) {
			// busy chooses the busy message; otherwise the no-train message is shown.
			String message =
					(busy) ? loader.list.getString(R.string.busy) : loader.list.getString(R.string.no_train);
			AppUtils.showAlert(loader.list, "", message, loader.list.getString(R.string.research),
					new ResearchClickListener(this));
		} else {
			loader.list.updateHeader();
			// The adapter is built only here, after the loader has filled list.items, from items,
			// layoutId, keys and viewIds.
			loader.list.adapter = new SearchHelper(loader.list, loader.list.items, loader.list.layoutId, loader.list.keys, loader.list.viewIds);
			loader.list.resultList.setAdapter(loader.list.adapter);
		}
	}
}
