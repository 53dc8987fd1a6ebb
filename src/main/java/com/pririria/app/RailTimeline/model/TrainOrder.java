package com.pririria.app.RailTimeline.model;

/**
 * A TRA booking being made: the stations, the outbound (go) and return (come) legs, the ticket
 * holder and the captcha answer. TrainOrderPrefs stores it; RailTicketClient books it.
 */
public class TrainOrder {
	/** The booking has a return leg. */
	public boolean selectGoOrCome = false;
	public String goDateNum = "";
	public String comeDateNum = "";
	public String startStation = "";
	public String endStation = "";
	public String startStationNum = "";
	public String endStationNum = "";
	public String goDate = "";
	public String goStartTime = "";
	public String goEndTime = "";
	public String goTrainId = "";
	public String goTrainType = "";
	public String goTicketNum = "";
	public String comeDate = "";
	public String comeStartTime = "";
	public String comeEndTime = "";
	public String comeTrainId = "";
	public String comeTrainType = "";
	public String comeTicketNum = "";
	public String idNumber = "";
	public String verificationCode = "";
}
