package com.pririria.app.RailTimeline.Hsr;

import android.view.View;

/**
 * Gives HsrOnSearchResult a click listener whose onClick is empty, so a click on its view has no
 * effect.
 */
class NoOpClickListener implements View.OnClickListener {
    final HsrOnSearchResult resultActivity;

    NoOpClickListener(HsrOnSearchResult resultActivity_)
    {
        resultActivity = resultActivity_;
    }

    public void onClick(View view)
    {
    }
}
