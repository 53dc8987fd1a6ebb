/*
 * Tapping the first teaching page moves teachPager to its second page, index 1.
 */
package com.pririria.app.RailTimeline;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
    final RailTimeline activity;

    NextPageClickListener(RailTimeline activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.teachPager.setCurrentItem(1);
    }
}
