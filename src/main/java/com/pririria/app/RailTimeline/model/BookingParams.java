package com.pririria.app.RailTimeline.model;

/**
 * A high-speed-rail booking being made: stations, the outbound (go) and return (come) legs,
 * tickets per passenger type, the ticket holder and the booking site's answers. OrderTicketStore
 * stores it; ThsrcPageParser builds the site's forms from it and reads its pages into it.
 */
public class BookingParams {
	public boolean selectGoOrCome = false;
	public String startStation = "";
	public String endStation = "";
	public int startStationNum = 0;
	public int endStationNum = 0;
	public String goDate = "";
	public String goStartTime = "";
	public String goEndTime = "";
	public String goTrainId = "";
	public String comeDate = "";
	public String comeStartTime = "";
	public String comeEndTime = "";
	public String comeTrainId = "";
	public String ticketAdult = "";
	public String ticketChild = "";
	public String ticketSenior = "";
	public String ticketDisabled = "";
	public String carType = "";
	public String idNumber = "";
	public String idType = "";
	public String phone = "";
	public String verificationCode = "";
	public String computerCode = "";
	public String payDate = "";
	public String totalPrice = "";
	public String goSite = "";
	public String comeSite = "";
	public String email = "";

	// Read from the booking site's result page.
	public String goTime = "";
	public String goArrivalTime = "";
	public String comeTime = "";
	public String comeArrivalTime = "";
	public String outboundDate = "";
	public String outboundDuration = "";
}
