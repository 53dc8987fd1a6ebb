/*
 * Opens the detail screen for a tapped record. entry.hsrOrTrain chooses the HSR or train screen,
 * and entry.rowId is passed under the key "rowId".
 */
package com.pririria.app.RailTimeline.Menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pririria.app.RailTimeline.data.TicketRecord;

class RecordOpenDetailClick implements View.OnClickListener {

	final Record record;
	final TicketRecord entry;

	RecordOpenDetailClick(Record record, TicketRecord entry) {
		this.record = record;
		this.entry = entry;
	}

	@Override
	public void onClick(View view) {
		// Only the exact value "hsr" picks the HSR screen; every other value opens the train
		// screen.
		if (entry.hsrOrTrain.equals("hsr")) {
			Intent intent = new Intent(record, RecordHsrDetail.class);
			Bundle bundle = new Bundle();
			bundle.putInt("rowId", entry.rowId);
			intent.putExtras(bundle);
			record.startActivity(intent);
		} else {
			Intent intent = new Intent(record, RecordTrainDetail.class);
			Bundle bundle = new Bundle();
			bundle.putInt("rowId", entry.rowId);
			intent.putExtras(bundle);
			record.startActivity(intent);
		}

		// The record list finishes after either screen is started, so it is not left beneath the
		// detail screen.
		record.finish();
	}

}
