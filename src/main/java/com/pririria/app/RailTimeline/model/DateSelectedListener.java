/*
 * Callback that receives a selector and the date it reports as chosen.
 */
package com.pririria.app.RailTimeline.model;

public interface DateSelectedListener {
	public void onDateSelected(DateSelector dateSelector, String date);
}
