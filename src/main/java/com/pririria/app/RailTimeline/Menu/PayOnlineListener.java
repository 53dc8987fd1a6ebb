/*
 * When the dialog button is pressed, this opens a fixed online payment web page with an
 * ACTION_VIEW intent, and the system picks the app that handles it.
 */
package com.pririria.app.RailTimeline.Menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class PayOnlineListener implements DialogInterface.OnClickListener {

	final RecordTrainDetail detail;

	PayOnlineListener(RecordTrainDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("https://ticket.chinatrust.com.tw/railway/pay_bk.php");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		detail.startActivity(intent);
	}

}
