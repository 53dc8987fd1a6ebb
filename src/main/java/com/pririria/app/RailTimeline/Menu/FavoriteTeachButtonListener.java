/*
 * Hides the tutorial panel on the favourites screen and shows the usage button and the drag list
 * in its place.
 */
package com.pririria.app.RailTimeline.Menu;

import android.view.View;

import com.pririria.app.RailTimeline.R;

class FavoriteTeachButtonListener implements View.OnClickListener {

	final Favorite favorite;

	FavoriteTeachButtonListener(Favorite favorite) {
		this.favorite = favorite;
	}

	@Override
	public void onClick(View view) {
		favorite.findViewById(R.id.RelativeLayout_Teach).setVisibility(View.GONE);

		favorite.findViewById(R.id.Button_UseDes).setVisibility(View.VISIBLE);
		favorite.findViewById(R.id.dragList).setVisibility(View.VISIBLE);
		// The edit button is shown only when at least one favourite exists. With an empty list its
		// visibility is left as it was.
		if (favorite.items.size() > 0) {
			favorite.findViewById(R.id.Button_Edit).setVisibility(View.VISIBLE);
		}

	}

}
