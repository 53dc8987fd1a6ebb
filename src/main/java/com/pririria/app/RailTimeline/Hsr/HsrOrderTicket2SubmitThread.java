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
		owner.trainSearchInfo.idNumber=owner.idNumberInput.getText().toString();
		owner.trainSearchInfo.idType=owner.idType;
		owner.trainSearchInfo.phone=owner.mobilePhoneInput.getText().toString();
		owner.trainSearchInfo.email=owner.mailInput.getText().toString();
		// The inputs and choice are copied into orderData first, so the saved order holds what was
		// entered on this screen.
		OrderTicketStore.saveOrder(owner.trainSearchInfo,owner);
		//get order content
		String orderContent = owner.createOrder();

		owner.handler.post(new HsrOrderTicket2ResultRunnable(this, orderContent));
	}
}
