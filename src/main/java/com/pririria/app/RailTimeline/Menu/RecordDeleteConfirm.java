/*
 * Deletes the confirmed record from the order-ticket table. Only if that succeeds does it remove
 * the matching row map from the list and refresh the adapter.
 */
package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.OrderTicketDao;
import com.pririria.app.RailTimeline.util.AppUtils;

class RecordDeleteConfirm implements DialogInterface.OnClickListener {

	final RecordDeleteClick parent;

	RecordDeleteConfirm(RecordDeleteClick parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		OrderTicketDao dao = new OrderTicketDao(parent.record);
		dao.open();
		boolean deleted = dao.deleteOrderTicket(parent.entry.rowId);
		dao.close();

		if (deleted) {
			// List.remove(Object) finds rowMap by equals. The in-memory row goes only after the
			// database row is gone, so the list matches storage.
			parent.record.records.remove(parent.rowMap);
			parent.record.adapter.notifyDataSetChanged();
		} else {
			AppUtils.showAlert(parent.record, parent.record.getString(R.string.error_delete),
					parent.record.getString(R.string.error_delete_try_later), parent.record.getString(R.string.ok_alert), null);
		}
	}

}
