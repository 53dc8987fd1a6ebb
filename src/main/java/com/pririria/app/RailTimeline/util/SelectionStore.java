/*
 * Persists the selection dialogs' choices in a private SharedPreferences file named
 * "SelectionStore": per trip (outbound, transfer, return) a trip type, an area index, and start
 * and end station indexes and names, plus the transfer screen's trip type, self-transfer flag and
 * transfer-time index. Every method is static and reopens the file from the given Context, so any
 * screen can read what another saved. Each save commits at once, so a load right after it sees the
 * new value.
 */
package com.pririria.app.RailTimeline.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The area and station picks of the TRA selection dialogs, kept per trip (outbound,
 * transfer, return), and the transfer screen's own choices. Names default to "", indexes to 0.
 */
public class SelectionStore {

	/**
	 * Every accessor goes through here, so all keys share one file; renaming it would make every
	 * stored choice fall back to its default.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("SelectionStore", Context.MODE_PRIVATE);
	}

	// Outbound trip
	public static int loadOutboundTripType(Context context) {
		// 0 comes back both for a saved 0 and for a value never saved, so callers cannot tell the
		// two apart.
		return prefs(context).getInt("outboundTripType", 0);
	}

	public static void saveOutboundTripType(Context context, int value) {
		// commit() writes synchronously on the calling thread, and its success flag is ignored.
		prefs(context).edit().putInt("outboundTripType", value).commit();
	}

	public static int loadOutboundAreaIndex(Context context) {
		// The area index is stored under the key "outboundTrainTypeIndex"; changing that key
		// string would lose values already saved under it.
		return prefs(context).getInt("outboundTrainTypeIndex", 0);
	}

	public static void saveOutboundAreaIndex(Context context, int value) {
		prefs(context).edit().putInt("outboundTrainTypeIndex", value).commit();
	}

	public static int loadOutboundStartIndex(Context context) {
		return prefs(context).getInt("outboundStartIndex", 0);
	}

	public static void saveOutboundStartIndex(Context context, int value) {
		prefs(context).edit().putInt("outboundStartIndex", value).commit();
	}

	public static String loadOutboundStartName(Context context) {
		// Index and name are separate keys saved by separate calls, so one can change without the
		// other and the two may disagree.
		return prefs(context).getString("outboundStartName", "");
	}

	public static void saveOutboundStartName(Context context, String value) {
		prefs(context).edit().putString("outboundStartName", value).commit();
	}

	public static int loadOutboundEndIndex(Context context) {
		return prefs(context).getInt("outboundEndIndex", 0);
	}

	public static void saveOutboundEndIndex(Context context, int value) {
		prefs(context).edit().putInt("outboundEndIndex", value).commit();
	}

	public static String loadOutboundEndName(Context context) {
		return prefs(context).getString("outboundEndName", "");
	}

	public static void saveOutboundEndName(Context context, String value) {
		prefs(context).edit().putString("outboundEndName", value).commit();
	}

	// Transfer trip
	public static int loadTransferTripType(Context context) {
		return prefs(context).getInt("transferTripType", 0);
	}

	public static void saveTransferTripType(Context context, int value) {
		prefs(context).edit().putInt("transferTripType", value).commit();
	}

	public static int loadTransferAreaIndex(Context context) {
		// As for the outbound trip, the transfer trip's area index lives under a "TrainTypeIndex"
		// key, here "transferTrainTypeIndex".
		return prefs(context).getInt("transferTrainTypeIndex", 0);
	}

	public static void saveTransferAreaIndex(Context context, int value) {
		prefs(context).edit().putInt("transferTrainTypeIndex", value).commit();
	}

	public static int loadTransferStartIndex(Context context) {
		return prefs(context).getInt("transferStartIndex", 0);
	}

	public static void saveTransferStartIndex(Context context, int value) {
		prefs(context).edit().putInt("transferStartIndex", value).commit();
	}

	public static String loadTransferStartName(Context context) {
		return prefs(context).getString("transferStartName", "");
	}

	public static void saveTransferStartName(Context context, String value) {
		prefs(context).edit().putString("transferStartName", value).commit();
	}

	public static int loadTransferEndIndex(Context context) {
		return prefs(context).getInt("transferEndIndex", 0);
	}

	public static void saveTransferEndIndex(Context context, int value) {
		prefs(context).edit().putInt("transferEndIndex", value).commit();
	}

	public static String loadTransferEndName(Context context) {
		return prefs(context).getString("transferEndName", "");
	}

	public static void saveTransferEndName(Context context, String value) {
		prefs(context).edit().putString("transferEndName", value).commit();
	}

	// Return trip
	public static void saveReturnTripType(Context context, int value) {
		// The return trip has its own keys, so saving here leaves the outbound and transfer picks
		// untouched.
		prefs(context).edit().putInt("returnTripType", value).commit();
	}

	public static int loadReturnAreaIndex(Context context) {
		return prefs(context).getInt("returnTrainTypeIndex", 0);
	}

	public static void saveReturnAreaIndex(Context context, int value) {
		prefs(context).edit().putInt("returnTrainTypeIndex", value).commit();
	}

	public static int loadReturnStartIndex(Context context) {
		return prefs(context).getInt("returnStartIndex", 0);
	}

	public static void saveReturnStartIndex(Context context, int value) {
		prefs(context).edit().putInt("returnStartIndex", value).commit();
	}

	public static String loadReturnStartName(Context context) {
		return prefs(context).getString("returnStartName", "");
	}

	public static void saveReturnStartName(Context context, String value) {
		prefs(context).edit().putString("returnStartName", value).commit();
	}

	public static void saveReturnEndIndex(Context context, int value) {
		prefs(context).edit().putInt("returnEndIndex", value).commit();
	}

	public static void saveReturnEndName(Context context, String value) {
		prefs(context).edit().putString("returnEndName", value).commit();
	}

	// Transfer screen

	/** 0 TRA to HSR, 1 HSR to TRA, 2 TRA to TRA. */
	public static int getTripType(Context context) {
		// The key "tripType" is separate from the per-trip "…TripType" keys, so the transfer
		// screen's choice and the dialogs' choices are stored independently.
		return prefs(context).getInt("tripType", 0);
	}

	public static void saveTripType(Context context, int type) {
		prefs(context).edit().putInt("tripType", type).commit();
	}

	public static boolean getSelfTransfer(Context context) {
		// Self-transfer stays off until setSelfTransfer(context, true) has been committed.
		return prefs(context).getBoolean("selfTransfer", false);
	}

	public static void setSelfTransfer(Context context, boolean selfTransfer) {
		prefs(context).edit().putBoolean("selfTransfer", selfTransfer).commit();
	}

	public static int getTransferTimeIndex(Context context) {
		// Stored and returned as given; no range check happens here, so callers must bound it
		// against their own list.
		return prefs(context).getInt("transferTimeIndex", 0);
	}

	public static void saveTransferTimeIndex(Context context, int index) {
		prefs(context).edit().putInt("transferTimeIndex", index).commit();
	}
}
