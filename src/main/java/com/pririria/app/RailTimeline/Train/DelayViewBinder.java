/*
 * Binds Integer values in a SimpleAdapter row: a value equal to one of the item's five colors
 * becomes the text color, and any other Integer is used as a background resource ID.
 */
package com.pririria.app.RailTimeline.Train;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

class DelayViewBinder implements SimpleAdapter.ViewBinder {
	final TrainDelayItem item;
	DelayViewBinder(TrainDelayItem item) { this.item = item; }
	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		if (view instanceof TextView && data instanceof Integer) {
			TextView v = (TextView) view;
			int color = (Integer) data;
			if (color != item.colorRed && color != item.colorBlue &&
				color != item.colorDarkGray && color != item.colorGray &&
				color != item.colorBlack) {
				v.setBackgroundResource(color);
			} else {
				v.setTextColor(color);
			}
			return true;
		}
		// Returning false lets SimpleAdapter bind non-Integer data and non-TextView views itself.
		return false;
	}
}
