/*
 * Tapping the second teaching page moves teachPager back to its first page, index 0.
 */
package com.pririria.app.RailTimeline;

import android.view.View;

class PrevPageClickListener implements View.OnClickListener {
    final RailTimeline activity;

    PrevPageClickListener(RailTimeline activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.teachPager.setCurrentItem(0);
    }
}
