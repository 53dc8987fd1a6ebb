/*
 * Pager adapter over a fixed list of views that are already inflated, here the two teaching pages.
 * Each page object is the View itself, so isViewFromObject compares by identity. instantiateItem
 * adds the list's view to the container, and destroyItem removes that same view again.
 */
package com.pririria.app.RailTimeline;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TeachPagerAdapter extends PagerAdapter {
    final RailTimeline activity;
    private List pages;

    public TeachPagerAdapter(RailTimeline activity, List pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) pages.get(position));
    }
}
