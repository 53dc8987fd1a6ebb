/*
 * Supplies the drag-sort list's auto-scroll speed while a favourite is being dragged.
 */
package com.pririria.app.RailTimeline.Menu;

import com.mobeta.android.dslv.DragSortListView;

class FavoriteDragEaseListener implements DragSortListView.DragScrollProfile {
	final Favorite favorite;

	FavoriteDragEaseListener(final Favorite favorite) {
		this.favorite = favorite;
	}

	@Override
	public float getSpeed(float n, final long intervalTime) {
		// Above 0.8 the speed is the favourite count times 1000, so 5 items gives 5000. At or
		// below 0.8 it is 10 times n, so 0.5 gives 5.
		return (n > 0.8f) ? (favorite.adapter.getCount() / 0.0010f) : (10 * n);
	}
}
