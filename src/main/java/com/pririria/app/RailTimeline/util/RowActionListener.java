/*
 * Callback for an action on a row, passing its view, data and key.
 */
package com.pririria.app.RailTimeline.util;

import android.view.View;

public interface RowActionListener {
	boolean onRowAction(View view, final Object data, String key);
}
