package com.pririria.app.RailTimeline.Hsr;

import com.pririria.app.RailTimeline.model.OrderTicketStore;

class HsrOrderTicket2SubmitThread extends Thread {
	final HsrOrderTicket2 owner;

	HsrOrderTicket2SubmitThread(HsrOrderTicket2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.orderData.firstInputValue=owner.firstInput.getText().toString();
		owner.orderData.choice=owner.choice;
		owner.orderData.secondInputValue=owner.secondInput.getText().toString();
		owner.orderData.thirdInputValue=owner.thirdInput.getText().toString();
		// The inputs and choice are copied into orderData first, so the saved order holds what was
		// entered on this screen.
		OrderTicketStore.saveOrder(owner.orderData,owner);
		//get order content
		String orderContent = owner.buildOrderContent();

		owner.handler.post(new HsrOrderTicket2ResultRunnable(this, orderContent));
	}
}
