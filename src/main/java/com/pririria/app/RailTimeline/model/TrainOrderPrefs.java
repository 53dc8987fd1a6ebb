/*
 * Persists an order that has a go leg and a come leg, plus the stations, ID number and
 * verification code, with one preferences key per TrainOrder field. saveTrainOrder writes the
 * fields in a fixed order. For each leg it replaces the train type with a string resource when the
 * type contains one of five known type names. loadTrainOrder reads every key back with a default.
 * Because of that replacement, a loaded train type can differ from the value that was saved.
 */
package com.pririria.app.RailTimeline.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.pririria.app.RailTimeline.R;

/**
 * Saves and restores one TrainOrder in the SharedPreferences file "TrainOrderTicketObj". Both
 * methods must use the same file name and keys.
 */
public class TrainOrderPrefs
{

    /**
     * Holds no state, since both methods are static.
     */
    public TrainOrderPrefs()
    {
    }

    /**
     * This opens the same private file that saveTrainOrder writes. A missing key yields false or
     * "", never null.
     */
    public static TrainOrder loadTrainOrder(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("TrainOrderTicketObj", Context.MODE_PRIVATE);
        // Each key is read on its own with its own default, so an order whose keys were never
        // written loads with selectGoOrCome false and every String "".
        TrainOrder order = new TrainOrder();
        order.selectGoOrCome = prefs.getBoolean("selectGoOrCome", false);
        order.goDateNum = prefs.getString("goDateNum", "");
        order.comeDateNum = prefs.getString("comeDateNum", "");
        order.startStation = prefs.getString("startStation", "");
        order.endStation = prefs.getString("endStation", "");
        order.startStationNum = prefs.getString("startStationNum", "");
        order.endStationNum = prefs.getString("endStationNum", "");
        order.goDate = prefs.getString("goDate", "");
        order.goStartTime = prefs.getString("goStartTime", "");
        order.goEndTime = prefs.getString("goEndTime", "");
        order.goTrainId = prefs.getString("goTrainId", "");
        order.goTrainType = prefs.getString("goTrainType", "");
        order.goTicketNum = prefs.getString("goTicketNum", "");
        order.comeDate = prefs.getString("comeDate", "");
        order.comeStartTime = prefs.getString("comeStartTime", "");
        order.comeEndTime = prefs.getString("comeEndTime", "");
        order.comeTrainId = prefs.getString("comeTrainId", "");
        order.comeTrainType = prefs.getString("comeTrainType", "");
        order.comeTicketNum = prefs.getString("comeTicketNum", "");
        order.idNumber = prefs.getString("idNumber", "");
        order.verificationCode = prefs.getString("verificationCode", "");
        return order;
    }

    /**
     * Stores every field under a key of the same name. goTrainType and comeTrainType must be
     * non-null, because contains is called on them. A null in any other String field is stored as
     * removal of its key, so it later loads as "".
     */
    public static void saveTrainOrder(Context context, TrainOrder order)
    {
        SharedPreferences prefs = context.getSharedPreferences ("TrainOrderTicketObj" , Context.MODE_PRIVATE);
        // Each value gets its own edit, and commit() writes it to disk synchronously before the
        // next line runs.
        prefs.edit().putBoolean("selectGoOrCome", order.selectGoOrCome).commit();
        prefs.edit().putString("goDateNum", order.goDateNum).commit();
        prefs.edit().putString("comeDateNum", order.comeDateNum).commit();
        prefs.edit().putString("startStation", order.startStation).commit();
        prefs.edit().putString("endStation", order.endStation).commit();
        prefs.edit().putString("startStationNum", order.startStationNum).commit();
        prefs.edit().putString("endStationNum", order.endStationNum).commit();
        prefs.edit().putString("goDate", order.goDate).commit();
        prefs.edit().putString("goStartTime", order.goStartTime).commit();
        prefs.edit().putString("goEndTime", order.goEndTime).commit();
        prefs.edit().putString("goTrainId", order.goTrainId).commit();
	    // Checks the five type names in this order and stores the string resource of the first
	    // name found. If none matches, the raw value is stored. The order matters when a value
	    // holds two names: one containing both "普悠瑪" and "自強" hits the second test and saves
	    // R.string.puyuma.
	    if(order.goTrainType.contains("太魯閣"))prefs.edit().putString("goTrainType", context.getString(R.string.taroko)).commit();
	    else if(order.goTrainType.contains("普悠瑪"))prefs.edit().putString("goTrainType", context.getString(R.string.puyuma)).commit();
	    else if(order.goTrainType.contains("自強"))prefs.edit().putString("goTrainType", context.getString(R.string.tze_chiang)).commit();
	    else if(order.goTrainType.contains("莒光"))prefs.edit().putString("goTrainType", context.getString(R.string.chu_kuang)).commit();
	    else if(order.goTrainType.contains("區間車"))prefs.edit().putString("goTrainType", context.getString(R.string.shuttle_train)).commit();
	    else prefs.edit().putString("goTrainType", order.goTrainType).commit();
        
        
        prefs.edit().putString("goTicketNum", order.goTicketNum).commit();
        prefs.edit().putString("comeDate", order.comeDate).commit();
        prefs.edit().putString("comeStartTime", order.comeStartTime).commit();
        prefs.edit().putString("comeEndTime", order.comeEndTime).commit();
        prefs.edit().putString("comeTrainId", order.comeTrainId).commit();
        
        // Applies the same five checks in the same order to the come leg. A type with none of the
        // names is stored unchanged.
        if(order.comeTrainType.contains("太魯閣"))prefs.edit().putString("comeTrainType", context.getString(R.string.taroko)).commit();
	   	else if(order.comeTrainType.contains("普悠瑪"))prefs.edit().putString("comeTrainType", context.getString(R.string.puyuma)).commit();
	   	else if(order.comeTrainType.contains("自強"))prefs.edit().putString("comeTrainType", context.getString(R.string.tze_chiang)).commit();
	   	else if(order.comeTrainType.contains("莒光"))prefs.edit().putString("comeTrainType", context.getString(R.string.chu_kuang)).commit();
	   	else if(order.comeTrainType.contains("區間車"))prefs.edit().putString("comeTrainType", context.getString(R.string.shuttle_train)).commit();	   	
	   	else prefs.edit().putString("comeTrainType", order.comeTrainType).commit();
        
        
        
        prefs.edit().putString("comeTicketNum", order.comeTicketNum).commit();
        prefs.edit().putString("idNumber", order.idNumber).commit();
        prefs.edit().putString("verificationCode", order.verificationCode).commit();
    }
}
