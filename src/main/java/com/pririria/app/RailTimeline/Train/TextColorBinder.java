package com.pririria.app.RailTimeline.Train;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

// convenience class for binding data with color
class TextColorBinder implements SimpleAdapter.ViewBinder {
	final TrainDelayList list;

	TextColorBinder(TrainDelayList parent) {
		this.list = parent;
	}

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		// Integer values on text views are applied as the text color
		if ((view instanceof TextView) && (data instanceof Integer)) {
			TextView tv = (TextView) view;
			tv.setTextColor((Integer) data);
			return true;
		}
		return false;
	}
}
