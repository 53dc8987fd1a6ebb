package com.pririria.app.RailTimeline.Train;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.SearchHelper;

class SearchDetailUiUpdater implements Runnable {
	final SearchDetailThread owner;

	SearchDetailUiUpdater(SearchDetailThread parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		// The cancel listener sets cancelled before finishing. In that case the dialog and list are
		// left untouched.
		if (!owner.detail.cancelled) {
			owner.detail.progressDialog.dismiss();
			owner.detail.adapter = new SearchHelper(
					owner.detail,
					owner.detail.resultMaps,
					R.layout.search_detail_listitem_train,
					owner.detail.mapKeys,
					owner.detail.mapViewIds);
			owner.detail.resultList.setAdapter(owner.detail.adapter);
		}
	}
}
