/*
 * Keeps the direction arrow in step with the delay pager. Each page selection shows the arrow for
 * the current nearStationSelected state, then flips that flag.
 */
package com.pririria.app.RailTimeline.Train;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.pririria.app.RailTimeline.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final TrainDelayList list;

	PageChangeListener(TrainDelayList parent) {
		this.list = parent;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		ImageView iv = (ImageView) list
				.findViewById(R.id.Image_NS);
		// True shows the left arrow and false the right. The flag is flipped afterwards, so it
		// holds the state the next selection reads.
		iv.setImageResource((list.nearStationSelected ? R.drawable.btn_way_left
				: R.drawable.btn_way_right));

		list.nearStationSelected = !list.nearStationSelected;
	}
}
