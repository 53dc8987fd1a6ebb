/*
 * Saves and loads Passenger objects in the private "Passenger" preferences file, one slot per
 * integer index, with the index appended to every key. Slot 2, for example, uses "name1_2" for
 * firstName, "name2_2" for lastName, "idNumber_2" and "idType_2". loadPassenger's defaults match
 * Passenger's initial values, so an unsaved slot loads as a new Passenger.
 */
package com.pririria.app.RailTimeline.model;

import android.content.Context;
import android.content.SharedPreferences;

public class PassengerStore {

	
	public static Passenger loadPassenger(Context context, int index) {
		Passenger passenger = new Passenger();

		SharedPreferences preference = context.getSharedPreferences("Passenger",
				Context.MODE_PRIVATE);
		passenger.firstName = preference.getString("name1_"+index, "");
		passenger.lastName = preference.getString("name2_"+index, "");
		passenger.idNumber = preference.getString("idNumber_"+index, "");
		passenger.idType = preference.getString("idType_"+index, "id");
		
		return passenger;
	}
	
	public static void savePassenger(Context context, Passenger passenger, int index) {
		SharedPreferences preference;
		preference = context.getSharedPreferences("Passenger",
				Context.MODE_PRIVATE);
		
		preference.edit().putString("name1_"+index, passenger.firstName).commit();
		preference.edit().putString("name2_"+index, passenger.lastName).commit();
		preference.edit().putString("idNumber_"+index, passenger.idNumber).commit();
		preference.edit().putString("idType_"+index, passenger.idType).commit();
		
	}
	
	/**
	 * Overwrites slots 0 to size-1 with a new Passenger's values. A size of zero or less writes
	 * nothing, and slots at size or above keep their data.
	 */
	public static void resetPassengers(Context context, int size) {
		for(int i=0; i<size; i++) {
			Passenger passenger = new Passenger();	
			savePassenger(context, passenger, i);
		}
		
	}
}
