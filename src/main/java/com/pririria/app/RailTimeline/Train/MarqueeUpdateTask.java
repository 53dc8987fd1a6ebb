/*
 * Shows the fetched marquee text in TextView_Marquee. setSelected(true) lets a marquee TextView
 * scroll.
 */
package com.pririria.app.RailTimeline.Train;

import android.view.View;
import android.widget.TextView;

import com.pririria.app.RailTimeline.R;

class MarqueeUpdateTask implements Runnable {
    final String text;
    final MarqueeLoadThread loadThread;

    MarqueeUpdateTask(MarqueeLoadThread loadThread, String text) {
        this.loadThread = loadThread;
        this.text = text;
    }

    @Override
    public void run() {
        // With empty text the view is left untouched, so it keeps the visibility its layout gave
        // it.
        if (!text.equals("")) {
            TextView v = (TextView) loadThread.owner.findViewById(R.id.TextView_Marquee);
            v.setSelected(true);
            v.setVisibility(View.VISIBLE);
            v.setText(text);
        }
    }
}
