/*
 * Posted by the search thread to report its outcome: unless the search was cancelled, it closes
 * the progress dialog, then shows the error message, or a no-train alert whose button closes the
 * screen, or binds the collected rows to the list through a new SearchHelper adapter.
 */
package com.pririria.app.RailTimeline.Train;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.SearchHelper;

class SearchResultUpdater implements Runnable {
    /**
     * Does nothing once cancelled is set. An empty message means the search succeeded.
     */
    public void run() {
        if (!owner.result.cancelled)
        {
        	owner.result.progressDialog.dismiss();
        	if (message.equals(""))
        	{
	            // With no rows, the alert's FinishOnClickListener closes the screen instead of
	            // leaving an empty list.
	            if (owner.result.resultMaps.size() == 0)
	            {
	            	AppUtils.showAlert(owner.result, "", owner.result.getString(R.string.no_train), owner.result.getString(R.string.research), new FinishOnClickListener(this));
	            }
	            else
	            {
	            	owner.result.adapter = new SearchHelper(owner.result, owner.result.resultMaps, R.layout.search_result_listitem_train_off, owner.result.mapKeys, owner.result.mapViewIds);
	            	owner.result.resultList.setAdapter(owner.result.adapter);
	            }
        	}
        	else
        		AppUtils.showAlert(owner.result, "", message, owner.result.getString(R.string.ok_alert), null);
        }
    }

    final SearchResultThread owner;
    final String message;

    SearchResultUpdater(SearchResultThread owner, String message) {
        this.owner = owner;
        this.message = message;
    }
}
