/*
 * Pager adapter over a fixed list of ready-made page views. instantiateItem inserts the view for a
 * position and returns that same view as the key, which isViewFromObject compares by identity.
 */
package com.pririria.app.RailTimeline.Train;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TrainPagerAdapter extends PagerAdapter {
	final TrainDelayList list;
	private List pages;

	public TrainPagerAdapter(TrainDelayList parent, List pages) {
		this.list = parent;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		// Each element must be a View, since the casts below assume it.
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view looked up by position rather than the object argument. The two are the
		// same view, because instantiateItem returned it.
		container.removeView((View) pages.get(position));

	}
}
