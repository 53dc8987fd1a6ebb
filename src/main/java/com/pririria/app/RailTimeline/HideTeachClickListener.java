/*
 * Click handler for the Start button on the second teaching page. It hides the homeTeach overlay
 * that showTeachOverlay made visible.
 */
package com.pririria.app.RailTimeline;

import android.view.View;

class HideTeachClickListener implements View.OnClickListener {
    final RailTimeline activity;

    HideTeachClickListener(RailTimeline activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.homeTeach).setVisibility(View.GONE);
    }
}
