/*
 * Click handler that sets the layout given at construction to GONE, so it is hidden and also takes
 * no space.
 */
package com.pririria.app.RailTimeline.Train;

import android.view.View;
import android.widget.RelativeLayout;

class HideLayoutListener implements View.OnClickListener {
	final TrainDelayList list;
	final RelativeLayout layout;

	HideLayoutListener(TrainDelayList parent, RelativeLayout layout) {
		this.list = parent;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.setVisibility(View.GONE);
	}
}
