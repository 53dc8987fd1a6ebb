package com.pririria.app.RailTimeline.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.pririria.app.RailTimeline.R;

/**
 * Saves and restores one ReminderData in the SharedPreferences file "TrainOrderTicketObj". Both
 * methods must use the same file name and keys.
 */
public class TrainOrderPrefs
{

    public TrainOrderPrefs()
    {
    }

    /**
     * Mode 0 is the value of Context.MODE_PRIVATE, so this opens the same file that saveTrainOrder
     * writes. A missing key yields false or "", never null.
     */
    public static ReminderData loadTrainOrder(Context context)
    {
        SharedPreferences TrainOrderTicket = context.getSharedPreferences("TrainOrderTicketObj", 0);
        ReminderData trainorder = new ReminderData();
        trainorder.selectGoOrCome = TrainOrderTicket.getBoolean("selectGoOrCome", false);
        trainorder.goDateNum = TrainOrderTicket.getString("goDateNum", "");
        trainorder.comeDateNum = TrainOrderTicket.getString("comeDateNum", "");
        trainorder.startStation = TrainOrderTicket.getString("startStation", "");
        trainorder.endStation = TrainOrderTicket.getString("endStation", "");
        trainorder.startStationNum = TrainOrderTicket.getString("startStationNum", "");
        trainorder.endStationNum = TrainOrderTicket.getString("endStationNum", "");
        trainorder.goDate = TrainOrderTicket.getString("goDate", "");
        trainorder.goStartTime = TrainOrderTicket.getString("goStartTime", "");
        trainorder.goEndTime = TrainOrderTicket.getString("goEndTime", "");
        trainorder.goTrainId = TrainOrderTicket.getString("goTrainId", "");
        trainorder.goTrainType = TrainOrderTicket.getString("goTrainType", "");
        trainorder.goTicketNum = TrainOrderTicket.getString("goTicketNum", "");
        trainorder.comeDate = TrainOrderTicket.getString("comeDate", "");
        trainorder.comeStartTime = TrainOrderTicket.getString("comeStartTime", "");
        trainorder.comeEndTime = TrainOrderTicket.getString("comeEndTime", "");
        trainorder.comeTrainId = TrainOrderTicket.getString("comeTrainId", "");
        trainorder.comeTrainType = TrainOrderTicket.getString("comeTrainType", "");
        trainorder.comeTicketNum = TrainOrderTicket.getString("comeTicketNum", "");
        trainorder.idNumber = TrainOrderTicket.getString("idNumber", "");
        trainorder.verificationCode = TrainOrderTicket.getString("verificationCode", "");
        return trainorder;
    }

    /**
     * Each key gets its own edit().commit(), a synchronous write, so keys land one at a time in
     * the order of these lines. loadTrainOrder reads back whatever has been committed.
     */
    public static void saveTrainOrder(Context context_, ReminderData trainorder)
    {
        SharedPreferences TrainOrderTicket = context_.getSharedPreferences ("TrainOrderTicketObj" , Context.MODE_PRIVATE);
        TrainOrderTicket.edit().putBoolean("selectGoOrCome", trainorder.selectGoOrCome).commit();
        TrainOrderTicket.edit().putString("goDateNum", trainorder.goDateNum).commit();
        TrainOrderTicket.edit().putString("comeDateNum", trainorder.comeDateNum).commit();
        TrainOrderTicket.edit().putString("startStation", trainorder.startStation).commit();
        TrainOrderTicket.edit().putString("endStation", trainorder.endStation).commit();
        TrainOrderTicket.edit().putString("startStationNum", trainorder.startStationNum).commit();
        TrainOrderTicket.edit().putString("endStationNum", trainorder.endStationNum).commit();
        TrainOrderTicket.edit().putString("goDate", trainorder.goDate).commit();
        TrainOrderTicket.edit().putString("goStartTime", trainorder.goStartTime).commit();
        TrainOrderTicket.edit().putString("goEndTime", trainorder.goEndTime).commit();
        TrainOrderTicket.edit().putString("goTrainId", trainorder.goTrainId).commit();
	    // A train type containing one of these labels is stored as the matching localized string
	    // resource. Any other value is stored unchanged. The checks run in order and the first
	    // match wins: a value containing both "自強" and "區間車" is stored as tze_chiang. A null
	    // goTrainType throws here. Because the translated text is what gets stored, loadTrainOrder
	    // returns it rather than the original value.
	    if(trainorder.goTrainType.contains("太魯閣"))TrainOrderTicket.edit().putString("goTrainType", context_.getString(R.string.taroko)).commit();
	    else if(trainorder.goTrainType.contains("普悠瑪"))TrainOrderTicket.edit().putString("goTrainType", context_.getString(R.string.puyuma)).commit();
	    else if(trainorder.goTrainType.contains("自強"))TrainOrderTicket.edit().putString("goTrainType", context_.getString(R.string.tze_chiang)).commit();
	    else if(trainorder.goTrainType.contains("莒光"))TrainOrderTicket.edit().putString("goTrainType", context_.getString(R.string.chu_kuang)).commit();
	    else if(trainorder.goTrainType.contains("區間車"))TrainOrderTicket.edit().putString("goTrainType", context_.getString(R.string.shuttle_train)).commit();
	    else TrainOrderTicket.edit().putString("goTrainType", trainorder.goTrainType).commit();
        
        
        TrainOrderTicket.edit().putString("goTicketNum", trainorder.goTicketNum).commit();
        TrainOrderTicket.edit().putString("comeDate", trainorder.comeDate).commit();
        TrainOrderTicket.edit().putString("comeStartTime", trainorder.comeStartTime).commit();
        TrainOrderTicket.edit().putString("comeEndTime", trainorder.comeEndTime).commit();
        TrainOrderTicket.edit().putString("comeTrainId", trainorder.comeTrainId).commit();
        
        // Same mapping as for goTrainType, applied to the return leg. Keep both lists in the same
        // order so both legs translate alike.
        if(trainorder.comeTrainType.contains("太魯閣"))TrainOrderTicket.edit().putString("comeTrainType", context_.getString(R.string.taroko)).commit();
	   	else if(trainorder.comeTrainType.contains("普悠瑪"))TrainOrderTicket.edit().putString("comeTrainType", context_.getString(R.string.puyuma)).commit();
	   	else if(trainorder.comeTrainType.contains("自強"))TrainOrderTicket.edit().putString("comeTrainType", context_.getString(R.string.tze_chiang)).commit();
	   	else if(trainorder.comeTrainType.contains("莒光"))TrainOrderTicket.edit().putString("comeTrainType", context_.getString(R.string.chu_kuang)).commit();
	   	else if(trainorder.comeTrainType.contains("區間車"))TrainOrderTicket.edit().putString("comeTrainType", context_.getString(R.string.shuttle_train)).commit();	   	
	   	else TrainOrderTicket.edit().putString("comeTrainType", trainorder.comeTrainType).commit();
        
        
        
        TrainOrderTicket.edit().putString("comeTicketNum", trainorder.comeTicketNum).commit();
        TrainOrderTicket.edit().putString("idNumber", trainorder.idNumber).commit();
        TrainOrderTicket.edit().putString("verificationCode", trainorder.verificationCode).commit();
    }
}
