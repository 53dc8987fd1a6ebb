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
		owner.orderData.idNumber=owner.idNumberInput.getText().toString();
		owner.orderData.idType=owner.idType;
		owner.orderData.phone=owner.mobilePhoneInput.getText().toString();
		owner.orderData.email=owner.mailInput.getText().toString();
		// The inputs and ID type are copied into orderData first, so the saved order holds what was
		// entered on this screen.
		OrderTicketStore.saveOrder(owner.orderData,owner);
		//get order content
		String orderContent = owner.createOrder();

		owner.handler.post(new HsrOrderTicket2ResultRunnable(this, orderContent));
	}
}
