/*
 * Stores saved searches as one JSON array string kept through AppSettings. saveFavorites
 * serializes an item with toJson and puts it ahead of the stored entries, and loadFavorites reads
 * the array back and rebuilds each entry with fromJson. fromJson takes its defaults from a fresh
 * instance's field values. type 0 marks a plain train search and 2 to 4 mark transfer searches set
 * by setTypeFromQuery; getDisplayText and equals both branch on it.
 */
package com.pririria.app.RailTimeline.model;

import android.content.Context;
import android.util.Log;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteItem {

    public static String textViewNoteKey = "textViewNote";
    public static String layoutSearchKey = "layoutSearch";
    public static String layoutDeleteKey = "layoutDelete";
    public static String buttonDefaultKey = "buttonDefault";
    public static String buttonCustomKey = "buttonCustom";
    public static String buttonDeleteKey = "buttonDelete";
    public static String layoutItemKey = "layoutItem";

    /**
     * JSON keys shared by toJson and fromJson; renaming one makes previously stored entries load
     * that field with its default.
     */
    public static String typeKey = "type";
    public static String trainTypeKey = "trainType";
    public static String searchDateKey = "searchDate";
    public static String fromCityKey = "fromCity";
    public static String fromStationKey = "fromStation";
    public static String fromStationNameKey = "fromStationName";
    public static String fromTimeKey = "fromTime";
    public static String transferCityKey = "transferCity";
    public static String transferStationKey = "transferStation";
    public static String transferStationNameKey = "transferStationName";
    public static String transferTimeKey = "transferTime";
    public static String toCityKey = "toCity";
    public static String toStationKey = "toStation";
    public static String toStationNameKey = "toStationName";
    public static String toTimeKey = "toTime";

    // type 2 : transfer, TRA_TO_HSR
    // type 3 : transfer, HSR_TO_TRA
    // type 4 : transfer, TRA_TO_TRA
    public int type = 0;
    /**
     * getDisplayText recognises TRAIN_TYPE_ALL, TRAIN_TYPE_EXPRESS and TRAIN_TYPE_ORDINARY; any
     * other value shows an empty type label.
     */
    public String trainType = "TRAIN_TYPE_ALL";
    public String searchDate = "";
    public int fromCity = 0;
    public String fromStation = "1001"; // from station code, 基隆=1001
    public String fromStationName = "基隆";
    /**
     * Time as HHmm without a colon.
     */
    public String fromTime = "0600";
    public int transferCity = 0;
    public String transferStation = "";
    public String transferStationName = "";
    /**
     * Minutes to wait at the transfer; getDisplayText appends the minute unit to it.
     */
    public String transferTime = "30";
    public int toCity = 0;
    public String toStation = "1008"; // to station code, 台北=1008
    public String toStationName = "台北";
    public String toTime = "2359";

    /**
     * Returns null when nothing is stored or the stored text does not parse as a JSON array, so
     * callers must check for null.
     */
    public static JSONArray readJsonArray(Context context) {
        String jString = AppSettings.getFavoritesJson(context);
        JSONArray array = null;
        if (jString != null && !jString.equals("")) {
            try {
                array = new JSONArray(jString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Entries that are not JSON objects are skipped. The list holds FavoriteItem objects in stored
     * order.
     */
    public static List loadFavorites(Context context) {
        List list = new ArrayList();
        JSONArray array = readJsonArray(context);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    // fromJson runs on a fresh instance, so any key missing from the stored object
                    // takes the class default.
                    list.add(new FavoriteItem()
                            .fromJson(array.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    // missing keys fall back to this instance's values
    public FavoriteItem fromJson(JSONObject jobject) {
        // Always returns a new object; the receiver only supplies fallback values, so calling this
        // on a fresh instance yields the class defaults.
        FavoriteItem favorite = new FavoriteItem();
        favorite.type = jobject.optInt(typeKey, type);
        favorite.trainType = jobject.optString(trainTypeKey, trainType);
        favorite.searchDate = jobject.optString(searchDateKey, searchDate);
        favorite.fromCity = jobject.optInt(fromCityKey, fromCity);
        favorite.fromStation = jobject.optString(fromStationKey, fromStation);
        favorite.fromStationName = jobject.optString(fromStationNameKey, fromStationName);
        favorite.fromTime = jobject.optString(fromTimeKey, fromTime);
        favorite.toCity = jobject.optInt(toCityKey, toCity);
        favorite.toStation = jobject.optString(toStationKey, toStation);
        favorite.toStationName = jobject.optString(toStationNameKey, toStationName);
        favorite.toTime = jobject.optString(toTimeKey, toTime);
        favorite.transferCity = jobject.optInt(transferCityKey, transferCity);
        favorite.transferStation = jobject.optString(transferStationKey, transferStation);
        favorite.transferStationName = jobject.optString(
                transferStationNameKey, transferStationName);
        favorite.transferTime = jobject.optString(transferTimeKey, transferTime);

        Log.d("getFavoriteByJson",favorite.fromStationName + favorite.type);
        return favorite;
    }

    public JSONObject toJson() {
        JSONObject jobject = new JSONObject();
        try {
            // putOpt skips null values, so a null field is left out and reads back as its default
            // in fromJson.
            jobject.putOpt(typeKey, this.type);
            jobject.putOpt(trainTypeKey, this.trainType);
            jobject.putOpt(searchDateKey, this.searchDate);
            jobject.putOpt(fromCityKey, this.fromCity);
            jobject.putOpt(fromStationKey, this.fromStation);
            jobject.putOpt(fromStationNameKey, this.fromStationName);
            jobject.putOpt(fromTimeKey, this.fromTime);
            jobject.putOpt(toCityKey, this.toCity);
            jobject.putOpt(toStationKey, this.toStation);
            jobject.putOpt(toStationNameKey, this.toStationName);
            jobject.putOpt(toTimeKey, this.toTime);
            jobject.putOpt(transferCityKey, this.transferCity);
            jobject.putOpt(transferStationKey, this.transferStation);
            jobject.putOpt(transferStationNameKey, this.transferStationName);
            jobject.putOpt(transferTimeKey, this.transferTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jobject;
    }

    public void clearFavorites(Context context) {
        // An empty string makes readJsonArray return null and loadFavorites return an empty list.
        AppSettings.setFavoritesJson(context, "");
    }

    /**
     * The numbering shifts: TransferQuery's 0, 1 and 2 become 2, 3 and 4 here, and any other query
     * type leaves this.type unchanged.
     */
    public void setTypeFromQuery(TransferQuery query) {
        if (query.type == TransferQuery.TRA_TO_HSR) {
            this.type = 2;
        } else if (query.type == TransferQuery.HSR_TO_TRA) {
            this.type = 3;
        } else if (query.type == TransferQuery.TRA_TO_TRA) {
            this.type = 4;
        }
    }

    // inserts this favorite at the head of the stored list
    public void saveFavorites(Context context) {
        String jString = AppSettings.getFavoritesJson(context);
        JSONObject jobject = toJson();
        JSONArray jArray = null;

        // A missing or empty store starts a new array; a stored string that fails to parse leaves
        // jArray null, so only this favorite is written.
        if (jString == null || jString.equals("")) {
            jArray = new JSONArray();
        } else {
            try {
                jArray = new JSONArray(jString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            JSONArray newArray = new JSONArray();
            // put at index 0 fills the first slot of the empty array, and the old entries are
            // appended after it in their stored order.
            newArray.put(0, jobject);
            if (jArray != null) {
                // No duplicate check is made, so saving an item equal to a stored one adds a
                // second copy.
                for (int i = 0; i < jArray.length(); i++) {
                    newArray.put(jArray.getJSONObject(i));
                }
            }
            jArray = newArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppSettings.setFavoritesJson(context, jArray.toString());
    }

	/**
	 * Starts with fromTime and the "after" text. Type 0 adds a train-type label, type 4 adds the
	 * transfer station and wait, and types 2 and 3 add nothing. For example, type 4 with an empty
	 * transferStationName and transferTime "30" gives "0600", then the "after" text, "｜", the
	 * "automatic" text, "｜30" and the minute text.
	 */
	public String getDisplayText(Context context) {
        String text = fromTime + context.getString(R.string.after);
        String trainTypeString = "";

        if (type == 0) {
            if (trainType.equals("TRAIN_TYPE_ALL")) {
                trainTypeString = context.getString(R.string.all_types_train);
            } else if (trainType.equals("TRAIN_TYPE_EXPRESS")) {
                trainTypeString = context
                        .getString(R.string.train_type_express);
            } else if (trainType.equals("TRAIN_TYPE_ORDINARY")) {
                trainTypeString = context
                        .getString(R.string.train_type_ordinary);
            }

            text = text + "｜" + trainTypeString;
        } else if (type == 2 || type == 3) {

        } else if (type == 4) {
            text = text
                    + "｜"
                    + (transferStationName.equals("") ? context
                    .getString(R.string.automatic) : transferStationName)
                    + "｜" + transferTime
                    + context.getString(R.string.minute);
        }

        return text;
    }

    /**
     * Compares stations, names, fromTime and trainType; the transfer fields only count when the
     * argument's type is 4. type, searchDate, the city numbers and toTime are not compared.
     */
    public boolean equals(Object o) {
        if (o instanceof FavoriteItem) {
            FavoriteItem f = (FavoriteItem) o;
            return f.fromStation.equals(fromStation)
                    && f.fromStationName.equals(fromStationName)
                    && f.toStation.equals(toStation)
                    && f.toStationName.equals(toStationName)
                    && (f.type == 4 ? f.transferStation
                    .equals(transferStation)
                    && f.transferStationName.equals(transferStationName)
                    && f.transferTime.equals(transferTime) : true)
                    && f.fromTime.equals(fromTime)
                    && f.trainType.equals(trainType);
        }

        // For anything that is not a FavoriteItem, this falls back to identity and so returns false.
        return super.equals(o);
    }
}
