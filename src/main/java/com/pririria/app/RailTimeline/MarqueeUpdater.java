/*
 * Puts fetched text into TextView_Marquee and makes it visible. It leaves the view untouched when
 * the text is empty.
 */
package com.pririria.app.RailTimeline;

import android.view.View;
import android.widget.TextView;

class MarqueeUpdater implements Runnable {
    final MarqueeLoader loader;
    final String text;

    MarqueeUpdater(MarqueeLoader loader, String text) {
        this.loader = loader;
        this.text = text;
    }

    @Override
    public void run() {
        if (!text.equals("")) {
            TextView m = (TextView)
                loader.activity.findViewById(R.id.TextView_Marquee);

            // A marquee TextView scrolls only while it is selected or focused, so selecting it
            // starts the scrolling.
            m.setSelected(true);
            m.setVisibility(View.VISIBLE);
            m.setText(text);
        }
    }
}
