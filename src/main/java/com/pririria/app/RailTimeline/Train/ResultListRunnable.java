/*
 * Runs on the UI thread after SearchLoadThread has filled mapItems. If the search was cancelled,
 * it returns at once. Otherwise it dismisses the loading dialog, then either offers a new search
 * when no rows were found or binds the rows through a SearchHelper adapter.
 */
package com.pririria.app.RailTimeline.Train;

import android.widget.ImageView;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.SearchHelper;

// Show results or "no results" dialog
class ResultListRunnable implements Runnable {
	final SearchLoadThread owner;

	ResultListRunnable(SearchLoadThread parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		// Checked before touching the dialog or the list, since a cancelled screen is already
		// finishing.
		if (owner.result.cancelled) {
			return;
		}

		owner.result.loadingDialog.dismiss();

		if (owner.result.mapItems.size() == 0) {
			AppUtils.showAlert(owner.result, "",
					owner.result.getString(R.string.no_train),
					owner.result.getString(R.string.research),
					new TicketResultFinishListener(this));
			return;
		}

		owner.result.adapter = new SearchHelper(owner.result,
				owner.result.mapItems,
				R.layout.search_result_listitem_train_on,
				owner.result.adapterKeys, owner.result.viewIds);
		// Selections below index 16 get a More footer. Its clicks go to the result activity
		// itself, which serves as the OnClickListener.
		if (owner.result.timeSettings.selectTimeIndex < 16) {
			// "More" footer for loading the following hours
			owner.result.moreFooter = new ImageView(owner.result);
			owner.result.moreFooter.setId(65);
			owner.result.moreFooter.setImageResource(R.drawable.button_more);
			owner.result.moreFooter.setPadding(50, 20, 50, 20);
			owner.result.moreFooter.setOnClickListener(owner.result);
			owner.result.resultList.addFooterView(owner.result.moreFooter);
		}
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to appear.
		owner.result.resultList.setAdapter(owner.result.adapter);
	}
}
