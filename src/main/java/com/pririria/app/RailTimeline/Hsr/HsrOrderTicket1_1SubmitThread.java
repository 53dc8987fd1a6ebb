/*
 * Runs the first order submit off the UI thread. It copies the typed verification code into the
 * order data, saves the order, posts the booking form, pulls any error messages out of the reply,
 * and hands the reply and the errors to the result runnable.
 */
package com.pririria.app.RailTimeline.Hsr;

import com.pririria.app.RailTimeline.model.OrderTicketStore;
import com.pririria.app.RailTimeline.util.ThsrcPageParser;

class HsrOrderTicket1_1SubmitThread extends Thread {
	final HsrOrderTicket1_1 owner;

	HsrOrderTicket1_1SubmitThread(HsrOrderTicket1_1 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.orderData.verificationCode=owner.verificationCodeInput.getText().toString();
		//get order content
		OrderTicketStore.saveOrder(owner.orderData,owner);
		String orderContent = ThsrcPageParser.postBookingSearchForm(owner.postUrl,owner.orderData);
		String err = ThsrcPageParser.getErrorMessages(orderContent);

		owner.handler.post(new HsrOrderTicket1_1ResultRunnable(this, orderContent, err));
	}
}
