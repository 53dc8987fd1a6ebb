package com.pririria.app.RailTimeline.data;

/**
 * One booking as kept in OrderTicketInfoDB: a field per column of its Data table, named as the
 * column. hsrOrTrain is "hsr" or "train"; the *Go and *Come fields are the two legs of a train
 * booking, the *Hsr fields a high-speed-rail booking's.
 */
public class TicketRecord {
	public int rowId;
	public String hsrOrTrain = "";
	public String startStation = "";
	public String endStation = "";
	public String idNumber = "";
	public String idType = "";
	public String computerCodeHsr = "";
	public String computerCodeTrainGo = "";
	public String computerCodeTrainCome = "";
	public String payDateHsr = "";
	public String payDateTrainStationGo = "";
	public String payDateTrainStationCome = "";
	public String payDateTrainWebGo = "";
	public String payDateTrainWebCome = "";
	public String payDateTrainStoreGo = "";
	public String payDateTrainStoreCome = "";
	public String dateGo = "";
	public String dateCome = "";
	public String timeGo = "";
	public String timeCome = "";
	public String trainIdGo = "";
	public String trainIdCome = "";
	public String hsrCarType = "";
	public String trainTypeGo = "";
	public String trainTypeCome = "";
	public String siteGo = "";
	public String siteCome = "";
	public String ticketNumHsrAdult = "";
	public String ticketNumHsrChild = "";
	public String ticketNumHsrSenior = "";
	public String ticketNumHsrDisabled = "";
	public String ticketNumTrainGo = "";
	public String ticketNumTrainCome = "";
	public String priceHsr = "";
	public String recordDate = "";
	public String cancelHsr = "";
	public String cancelTrainGo = "";
	public String cancelTrainCome = "";
}
