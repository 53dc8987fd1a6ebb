/*
 * Shows the fetched text in the marquee TextView only when it is non-empty. An empty string leaves
 * the view as it was.
 */
package com.pririria.app.RailTimeline.Hsr;

import android.view.View;
import android.widget.TextView;

import com.pririria.app.RailTimeline.R;

class MarqueeTextUpdater implements Runnable {
	final MarqueeTextLoader loader;
	final String marqueeText;

	MarqueeTextUpdater(MarqueeTextLoader loader_, String marqueeText_) {
		loader = loader_;
		marqueeText = marqueeText_;
	}

	public void run() {
		if (!marqueeText.equals("")) {
			TextView marqueeTextView = (TextView) loader.selectActivity
					.findViewById(R.id.TextView_Marquee);
			// A TextView that uses marquee ellipsizing scrolls only while selected or focused, so
			// this call starts the scrolling.
			marqueeTextView.setSelected(true);
			marqueeTextView.setVisibility(View.VISIBLE);
			marqueeTextView.setText(marqueeText);
		}
	}
}
