/*
 * Opens TransferDetail for the tapped transfer route. The route's data travels in a Bundle filled
 * by TransferRoute.toBundle.
 */
package com.pririria.app.RailTimeline.Menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pririria.app.RailTimeline.model.TransferRoute;

class TransferItemClick implements View.OnClickListener {

	final TransferList list;
	final TransferRoute item;

	TransferItemClick(TransferList list, TransferRoute item) {
		this.list = list;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(list, TransferDetail.class);
		Bundle bundle = new Bundle();
		item.toBundle(bundle);
		intent.putExtras(bundle);
		list.startActivity(intent);
		// The fade override has to come right after startActivity so that it applies to this
		// transition.
		list.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

}
