/*
 * Binds views in a favorite row: a LinearLayout is shown or hidden from a Boolean, and an
 * ImageView gets a train icon from an Integer index. It returns whether it handled the view.
 */
package com.pririria.app.RailTimeline.Menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.RowActionListener;

class FavoriteRowBinder implements RowActionListener {

	final Favorite favorite;

	FavoriteRowBinder(Favorite _parent) {
		favorite = _parent;
	}

	@Override
	public boolean onRowAction(View _view, Object _data, String _valueKey) {
		boolean processed = false;
		if (_view instanceof LinearLayout && _data instanceof Boolean) {
			_view.setVisibility(((Boolean) _data) ? View.VISIBLE : View.GONE);
			processed = true;
		} else if (_view instanceof ImageView && _data instanceof Integer) {
			int type = (Integer) _data;
			// The index picks by position, so it must lie in 0 to 4; for example 1 selects
			// train_highspeed and 4 selects train_rtor.
			int[] images = { R.drawable.train_railways,
					R.drawable.train_highspeed, R.drawable.train_rtoh,
					R.drawable.train_htor, R.drawable.train_rtor };
			((ImageView) _view).setImageResource(images[type]);
			processed = true;
		}
		// Any other pairing of view and data leaves the view untouched and returns false.
		return processed;
	}
}
