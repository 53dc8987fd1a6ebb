package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;
import android.view.View;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.TicketRecord;
import com.pririria.app.RailTimeline.util.AppUtils;

import java.util.HashMap;

/**
 * Handles the delete tap on one row of the record list. It asks record.isDeletable about the entry
 * and then either asks for confirmation or explains why the record cannot be deleted. entry
 * supplies the row id, and rowMap is the row map that RecordDeleteConfirm later removes from
 * record.records.
 */
class RecordDeleteClick implements View.OnClickListener {

	final Record record;
	final TicketRecord entry;
	final HashMap rowMap;

	RecordDeleteClick(Record record, TicketRecord entry, HashMap rowMap) {
		this.record = record;
		this.entry = entry;
		this.rowMap = rowMap;
	}

	@Override
	public void onClick(View view) {
		DialogInterface.OnClickListener deleteConfirm = new RecordDeleteConfirm(this);
		// If isDeletable rejects the record, the user only gets an explanation and no confirm
		// dialog.
		if (record.isDeletable(entry)) {
			// Yes runs RecordDeleteConfirm. No passes null, so that button just closes the dialog.
			AppUtils.showConfirm(record, record.getString(R.string.delete_msg_01), record.getString(R.string.yes_alert), record.getString(R.string.no_alert), deleteConfirm, null);
		} else {
			AppUtils.showAlert(record, record.getString(R.string.record_delete_noovertime_title), record.getString(R.string.record_delete_noovertime_content), record.getString(R.string.ok_alert), null);
		}

	}

}
