/*
 * Opens TrainDelayItem for a tapped delay row. It passes the code, delay and type strings read
 * back from the row's own text views, not from the adapter data.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pririria.app.RailTimeline.R;

class DelayItemClickListener implements AdapterView.OnItemClickListener {
	final TrainDelayList list;

	DelayItemClickListener(TrainDelayList parent) {
		this.list = parent;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The row layout must contain all three ids. A missing one gives null, and its getText
		// call below throws.
		TextView codeView = (TextView) v
				.findViewById(R.id.Text_Code);
		TextView delayView = (TextView) v
				.findViewById(R.id.Text_Delay);
		TextView typeView = (TextView) v
				.findViewById(R.id.Text_Type);

		Intent resultIntent = new Intent();
		resultIntent.putExtra("Code", codeView.getText().toString());
		resultIntent.putExtra("Delay", delayView.getText().toString());
		resultIntent.putExtra("Type", typeView.getText().toString());

		resultIntent.setClass(list, TrainDelayItem.class);
		list.startActivity(resultIntent);
	}
}
