/*
 * Runs on the handler's thread after ResultLoadThread has parsed the results. It dismisses the
 * progress dialog, then either reports that no train was found or binds the rows to resultList
 * through a SearchHelper.
 */
package com.pririria.app.RailTimeline.Train;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppUtils;
import com.pririria.app.RailTimeline.util.SearchHelper;

class ResultLoadUiTask implements Runnable {
    final ResultLoadThread owner;

    ResultLoadUiTask(ResultLoadThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // cancelled set means the progress dialog was cancelled and the activity is finishing, so
        // nothing is shown.
        if (!owner.owner.cancelled) {
            owner.owner.progressDialog.dismiss();
            // An empty rows list shows an alert with a research button. Through
            // NoResultDialogListener, that button finishes the activity.
            if (owner.owner.rows.size() == 0) {
                AppUtils.showAlert(owner.owner, "",
                    owner.owner.getString(R.string.no_train),
                    owner.owner.getString(R.string.research),
                    new NoResultDialogListener(this));
            } else {
                owner.owner.adapter = new SearchHelper(owner.owner,
                    owner.owner.rows, R.layout.search_result_listitem_train_on,
                    owner.owner.mapKeys, owner.owner.viewIds);
                owner.owner.resultList.setAdapter(owner.owner.adapter);
            }
        }
    }
}
