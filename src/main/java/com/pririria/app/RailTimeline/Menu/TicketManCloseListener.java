/*
 * Closes the TicketMan screen when the view this listener is set on is clicked.
 */
package com.pririria.app.RailTimeline.Menu;

import android.view.View;

class TicketManCloseListener implements View.OnClickListener {

	final TicketMan man;

	TicketManCloseListener(TicketMan man) {
		this.man = man;
	}

	@Override
	public void onClick(View v) {
		man.finish();
	}

}
