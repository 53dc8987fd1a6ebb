/*
 * Deletes the shown train ticket from the order-ticket table by detail.rowId. Success shows a
 * short toast and closes the screen; failure keeps the screen open with an error alert.
 */
package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.OrderTicketDao;
import com.pririria.app.RailTimeline.util.AppUtils;

class TrainDeleteConfirmListener implements DialogInterface.OnClickListener {
	final RecordTrainDetail detail;

	TrainDeleteConfirmListener(RecordTrainDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		OrderTicketDao dao = new OrderTicketDao(detail);
		dao.open();
		boolean deleted = dao.deleteOrderTicket(detail.rowId);
		// The DAO is closed before the result is checked, so it ends up closed on both branches.
		dao.close();

		if (deleted) {
			Toast.makeText(detail, detail.getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
			detail.finish();
		} else {
			AppUtils.showAlert(detail, detail.getString(R.string.error_delete), detail.getString(R.string.error_delete_try_later),
					detail.getString(R.string.ok_alert), null);
		}
	}

}
