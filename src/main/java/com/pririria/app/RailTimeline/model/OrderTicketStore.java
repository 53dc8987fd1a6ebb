/*
 * Persists one BookingParams order in the private SharedPreferences file "HsrOrderTicketObj", with
 * one key per field, each spelled like its field. saveOrder writes every field and loadOrder reads
 * them back into a new BookingParams. clearOrder overwrites them with the same defaults loadOrder
 * falls back on, so a load after a clear gives the same result as a load before any save. The
 * three methods must list the same keys with the same types. A key misspelled in one of them reads
 * as its default with no error, and reading a key as another type than it was stored makes
 * getString or getInt throw ClassCastException.
 */
package com.pririria.app.RailTimeline.model;

import android.content.Context;
import android.content.SharedPreferences;

public class OrderTicketStore {
	
	
	/**
	 * Returns a fresh BookingParams on every call. A missing key leaves its field at "", false or
	 * 0, never null, because every getter is given a non-null default.
	 */
	public static BookingParams loadOrder(Context context) {
		SharedPreferences preference;
		preference = context.getSharedPreferences("HsrOrderTicketObj",
				Context.MODE_PRIVATE);
		
		BookingParams booking = new BookingParams();

		booking.selectGoOrCome = preference.getBoolean("selectGoOrCome", false);
		
		booking.startStation = preference.getString("startStation", "");
		booking.endStation = preference.getString("endStation", "");
		// The station numbers and selectGoOrCome are the only non-string entries, so they default
		// to 0 and false rather than "".
		booking.startStationNum = preference.getInt("startStationNum", 0);
		booking.endStationNum = preference.getInt("endStationNum", 0);
		booking.goDate = preference.getString("goDate", "");
		booking.goStartTime = preference.getString("goStartTime", "");
		booking.goEndTime = preference.getString("goEndTime", "");
		booking.goTrainId = preference.getString("goTrainId", "");
		booking.comeDate = preference.getString("comeDate", "");
		booking.comeStartTime = preference.getString("comeStartTime", "");
		booking.comeEndTime = preference.getString("comeEndTime", "");
		booking.comeTrainId = preference.getString("comeTrainId", "");
		booking.ticketAdult = preference.getString("ticketAdult", "");
		booking.ticketChild = preference.getString("ticketChild", "");
		booking.ticketSenior = preference.getString("ticketSenior", "");
		booking.ticketDisabled = preference.getString("ticketDisabled", "");
		booking.carType = preference.getString("carType", "");
		booking.idNumber = preference.getString("idNumber", "");
		booking.idType = preference.getString("idType", "");
		booking.phone = preference.getString("phone", "");
		booking.verificationCode = preference.getString("verificationCode", "");

		booking.computerCode = preference.getString("computerCode", "");
		booking.payDate = preference.getString("payDate", "");
		booking.totalPrice = preference.getString("totalPrice", "");
		booking.goSite = preference.getString("goSite", "");
		booking.comeSite = preference.getString("comeSite", "");
		booking.email = preference.getString("email", "");


		return booking;
	}
	
	
	/**
	 * Each line opens its own editor and commits it alone, so the 28 fields are written one after
	 * another rather than in a single commit. The boolean each commit() returns is not checked.
	 */
	public static void saveOrder(BookingParams order, Context context) {
		SharedPreferences preference;
		preference = context.getSharedPreferences("HsrOrderTicketObj",
				Context.MODE_PRIVATE);
		
		preference.edit().putBoolean("selectGoOrCome", order.selectGoOrCome).commit();
		
		// Under the SharedPreferences.Editor contract, putString with a null value removes the
		// key, so a null field here loads back as "".
		preference.edit().putString("startStation", order.startStation).commit();
		preference.edit().putString("endStation", order.endStation).commit();
		preference.edit().putInt("startStationNum", order.startStationNum).commit();
		preference.edit().putInt("endStationNum", order.endStationNum).commit();
		preference.edit().putString("goDate", order.goDate).commit();
		preference.edit().putString("goStartTime", order.goStartTime).commit();
		preference.edit().putString("goEndTime", order.goEndTime).commit();
		preference.edit().putString("goTrainId", order.goTrainId).commit();
		preference.edit().putString("comeDate", order.comeDate).commit();
		preference.edit().putString("comeStartTime", order.comeStartTime).commit();
		preference.edit().putString("comeEndTime", order.comeEndTime).commit();
		preference.edit().putString("comeTrainId", order.comeTrainId).commit();
		preference.edit().putString("ticketAdult", order.ticketAdult).commit();
		preference.edit().putString("ticketChild", order.ticketChild).commit();
		preference.edit().putString("ticketSenior", order.ticketSenior).commit();
		preference.edit().putString("ticketDisabled", order.ticketDisabled).commit();
		preference.edit().putString("carType", order.carType).commit();
		preference.edit().putString("idNumber", order.idNumber).commit();
		preference.edit().putString("idType", order.idType).commit();
		preference.edit().putString("phone", order.phone).commit();
		preference.edit().putString("verificationCode", order.verificationCode).commit();

		preference.edit().putString("computerCode", order.computerCode).commit();
		preference.edit().putString("payDate", order.payDate).commit();
		preference.edit().putString("totalPrice", order.totalPrice).commit();
		preference.edit().putString("goSite", order.goSite).commit();
		preference.edit().putString("comeSite", order.comeSite).commit();
		preference.edit().putString("email", order.email).commit();
	}
	
	/**
	 * Writes the default values instead of removing the keys, so all 28 entries stay in the file.
	 * Any key added to saveOrder needs a matching line here, or its old value survives a clear.
	 */
	public static void clearOrder(Context context) {
		SharedPreferences preference;
		preference = context.getSharedPreferences("HsrOrderTicketObj",
				Context.MODE_PRIVATE);
		
		preference.edit().putBoolean("selectGoOrCome", false).commit();
		
		preference.edit().putString("startStation", "").commit();
		preference.edit().putString("endStation", "").commit();
		preference.edit().putInt("startStationNum", 0).commit();
		preference.edit().putInt("endStationNum", 0).commit();
		preference.edit().putString("goDate", "").commit();
		preference.edit().putString("goStartTime", "").commit();
		preference.edit().putString("goEndTime", "").commit();
		preference.edit().putString("goTrainId", "").commit();
		preference.edit().putString("comeDate", "").commit();
		preference.edit().putString("comeStartTime", "").commit();
		preference.edit().putString("comeEndTime", "").commit();
		preference.edit().putString("comeTrainId", "").commit();
		preference.edit().putString("ticketAdult", "").commit();
		preference.edit().putString("ticketChild", "").commit();
		preference.edit().putString("ticketSenior", "").commit();
		preference.edit().putString("ticketDisabled", "").commit();
		preference.edit().putString("carType", "").commit();
		preference.edit().putString("idNumber", "").commit();
		preference.edit().putString("idType", "").commit();
		preference.edit().putString("phone", "").commit();
		preference.edit().putString("verificationCode", "").commit();

		preference.edit().putString("computerCode", "").commit();
		preference.edit().putString("payDate", "").commit();
		preference.edit().putString("totalPrice", "").commit();
		preference.edit().putString("goSite", "").commit();
		preference.edit().putString("comeSite", "").commit();
		preference.edit().putString("email", "").commit();
			
	}
}
