/*
 * Click handler that toggles the visibility of one section.
 */
package com.pririria.app.RailTimeline.Menu;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

class SectionToggleListener implements OnClickListener {

	final QA qa;
	final LinearLayout layout;

	SectionToggleListener(QA _parent, LinearLayout _layout) {
		qa = _parent;
		layout = _layout;
	}

	@Override
	public void onClick(View v) {
		// isShown() is also false while any ancestor is hidden, so such a section is set to
		// VISIBLE rather than GONE.
		final int visibility = layout.isShown() ? View.GONE : View.VISIBLE;
		layout.setVisibility(visibility);
	}
}
