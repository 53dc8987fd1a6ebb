package com.pririria.app.RailTimeline.Train;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.SearchHelper;

class DetailLoadUiTask implements Runnable {
    final DetailLoadThread owner;

    DetailLoadUiTask(DetailLoadThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // cancelled true means the progress dialog was cancelled and the activity is finishing, so
        // its dialog and list are left alone.
        if (!owner.owner.cancelled) {
            owner.owner.progressDialog.dismiss();
            owner.owner.adapter = new SearchHelper(owner.owner,
                owner.owner.rows, R.layout.search_detail_listitem_train,
                owner.owner.columnKeys, owner.owner.viewIds);
            owner.owner.listView.setAdapter(owner.owner.adapter);
        }
    }
}
