package com.pririria.app.RailTimeline.Menu;

/**
 * Reads the stored passengers off the UI thread, then shows them by type. The lists and sections
 * are emptied first, since the list reloads on every resume.
 */
class PassengerLoader extends Thread {
	final PassengerList list;

	PassengerLoader(PassengerList list) {
		this.list = list;
	}

	@Override
	public void run() {
		list.adultPassengers.clear();
		list.childPassengers.clear();
		list.disabledPassengers.clear();
		list.seniorPassengers.clear();
		list.readPassengersFromDb();
		list.handler.post(new Runnable() {
			@Override
			public void run() {
				list.adultLayout.removeAllViews();
				list.childLayout.removeAllViews();
				list.disabledLayout.removeAllViews();
				list.seniorLayout.removeAllViews();
				list.populateSection(list.adultPassengers, list.adultLayout, list.adultText);
				list.populateSection(list.childPassengers, list.childLayout, list.childText);
				list.populateSection(list.disabledPassengers, list.disabledLayout, list.disabledText);
				list.populateSection(list.seniorPassengers, list.seniorLayout, list.seniorText);
				list.loadingDialog.dismiss();
			}
		});
	}
}
