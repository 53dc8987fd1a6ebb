/*
 * Keeps every setting in one private SharedPreferences file, looked up again on each call, so any
 * Context of the app reads and writes the same values. Each public accessor goes through the
 * private typed helpers, which fix the defaults: ints read 0 and each boolean names its own
 * default. Every write calls commit(), which saves before returning, so a setter blocks the
 * calling thread for the file write and a later getter sees the new value. The timetable keys get
 * the slot number appended, so each slot keeps its own date and SHA-1.
 */
package com.pririria.app.RailTimeline.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, all in one preferences file. Every value has one getter and one
 * setter; strings default to "" and never to null.
 */
public class AppSettings {

	/**
	 * Renaming this points every accessor at a new, empty file, so all stored settings would read
	 * back as their defaults.
	 */
	private static final String PREFS_NAME = "RailTimelineSettings";

	/**
	 * Looked up on each call; Android returns the same cached instance for the same name within
	 * one process, so repeated calls are cheap.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A missing key reads as the empty string; a key that was stored as another type makes
	 * getString throw ClassCastException.
	 */
	private static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	/**
	 * commit() writes synchronously and returns a success flag; that flag is not passed back, so
	 * callers cannot tell whether the write reached the file.
	 */
	private static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * A missing key reads as 0, which for the index keys below means the first entry of a list.
	 */
	private static int getInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	private static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	/**
	 * Unlike strings and ints, booleans take their default from each caller, so teachPending
	 * starts true while the other flags start false.
	 */
	private static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	private static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	// Start-up

	/** The versionCode whose data is set up; 0 before the first start. */
	public static int getDataVersion(Context context) {
		return getInt(context, "dataVersion");
	}

	public static void setDataVersion(Context context, int version) {
		putInt(context, "dataVersion", version);
	}

	/** The home screen's teaching overlay shows until it has been seen once. */
	public static boolean isTeachPending(Context context) {
		return getBoolean(context, "teachPending", true);
	}

	/**
	 * Passing false keeps the overlay from showing on later starts; passing true shows it again.
	 */
	public static void setTeachPending(Context context, boolean pending) {
		putBoolean(context, "teachPending", pending);
	}

	/** Set after a booking so the home screen shows an interstitial when it resumes. */
	public static boolean isInterstitialPending(Context context) {
		return getBoolean(context, "interstitialPending", false);
	}

	public static void setInterstitialPending(Context context, boolean pending) {
		putBoolean(context, "interstitialPending", pending);
	}

	public static void setBannerEnabled(Context context, boolean enabled) {
		putBoolean(context, "bannerEnabled", enabled);
	}

	public static boolean isCynoMexEnabled(Context context) {
		return getBoolean(context, "cynoMexEnabled", false);
	}

	public static void setCynoMexEnabled(Context context, boolean enabled) {
		putBoolean(context, "cynoMexEnabled", enabled);
	}

	/** Base name of the bundled high-speed-rail database, assets/HsrTimeline.db. */
	public static String getHsrDatabaseName(Context context) {
		// Returns a constant and ignores the context; nothing is read from the preferences file.
		return "HsrTimeline";
	}

	// Offline TRA timetables, one slot per weekday

	/** The downloaded timetable's date "yyyyMMdd", which is also its file's base name; "" if none. */
	public static String getTimetableDate(Context context, int slot) {
		// The slot is appended to the key, so slot 3 reads timetableDate3; each slot is separate,
		// and any int yields a usable key.
		return getString(context, "timetableDate" + slot);
	}

	public static void setTimetableDate(Context context, String date, int slot) {
		putString(context, "timetableDate" + slot, date);
	}

	public static String getTimetableSha1(Context context, int slot) {
		// Keyed the same way as the date, so slot 0 reads timetableSha10, which pairs with
		// timetableDate0 of that slot.
		return getString(context, "timetableSha1" + slot);
	}

	public static void setTimetableSha1(Context context, String sha1, int slot) {
		putString(context, "timetableSha1" + slot, sha1);
	}

	/** The text shown for the last timetable download. */
	public static String getDownloadDate(Context context) {
		return getString(context, "downloadDate");
	}

	public static void setDownloadDate(Context context, String date) {
		putString(context, "downloadDate", date);
	}

	// Station data (JSON) and their SHA-1 sums

	public static String getAreaJson(Context context) {
		// The whole JSON text is held as one string value; an empty string means nothing stored,
		// and a JSON parser would reject it.
		return getString(context, "areaJson");
	}

	public static void setAreaJson(Context context, String json) {
		putString(context, "areaJson", json);
	}

	public static String getStationJson(Context context) {
		return getString(context, "stationJson");
	}

	public static void setStationJson(Context context, String json) {
		putString(context, "stationJson", json);
	}

	public static String getBookStationJson(Context context) {
		return getString(context, "bookStationJson");
	}

	public static void setBookStationJson(Context context, String json) {
		putString(context, "bookStationJson", json);
	}

	public static String getLatlonJson(Context context) {
		return getString(context, "latlonJson");
	}

	public static void setLatlonJson(Context context, String json) {
		putString(context, "latlonJson", json);
	}

	public static String getAreaSha1(Context context) {
		// Each SHA-1 key is written separately from its JSON key, so the setters here never change
		// the JSON text when the sum changes.
		return getString(context, "areaSha1");
	}

	public static void setAreaSha1(Context context, String sha1) {
		putString(context, "areaSha1", sha1);
	}

	public static String getStationSha1(Context context) {
		return getString(context, "stationSha1");
	}

	public static void setStationSha1(Context context, String sha1) {
		putString(context, "stationSha1", sha1);
	}

	public static String getBookStationSha1(Context context) {
		return getString(context, "bookStationSha1");
	}

	public static void setBookStationSha1(Context context, String sha1) {
		putString(context, "bookStationSha1", sha1);
	}

	public static String getLatlonSha1(Context context) {
		return getString(context, "latlonSha1");
	}

	public static void setLatlonSha1(Context context, String sha1) {
		putString(context, "latlonSha1", sha1);
	}

	// Favorites

	public static String getFavoritesJson(Context context) {
		// FavoriteItem writes the empty string here to clear its list, and reads it back as no
		// stored favorites.
		return getString(context, "favoritesJson");
	}

	public static void setFavoritesJson(Context context, String json) {
		putString(context, "favoritesJson", json);
	}

	// Ticket holder

	/** "id" or "passport". */
	public static String getIdType(Context context) {
		// Reads the preferences directly so that an unset value gives "id" instead of the empty
		// string that the getString helper would return.
		return prefs(context).getString("idType", "id");
	}

	public static void setIdType(Context context, String idType) {
		putString(context, "idType", idType);
	}

	public static String getIdNumber(Context context) {
		return getString(context, "idNumber");
	}

	public static void setIdNumber(Context context, String idNumber) {
		putString(context, "idNumber", idNumber);
	}

	public static String getMobilePhone(Context context) {
		return getString(context, "mobilePhone");
	}

	public static void setMobilePhone(Context context, String phone) {
		putString(context, "mobilePhone", phone);
	}

	public static String getMail(Context context) {
		return getString(context, "mail");
	}

	public static void setMail(Context context, String mail) {
		putString(context, "mail", mail);
	}

	// TRA online search picks

	public static int getStartAreaIndex(Context context) {
		// An index into the area list; it reads 0 both when nothing was saved and when the first
		// area was saved.
		return getInt(context, "startAreaIndex");
	}

	public static void setStartAreaIndex(Context context, int index) {
		putInt(context, "startAreaIndex", index);
	}

	public static int getStartStationIndex(Context context) {
		return getInt(context, "startStationIndex");
	}

	public static void setStartStationIndex(Context context, int index) {
		putInt(context, "startStationIndex", index);
	}

	public static String getStartStationName(Context context) {
		// Stored under its own key apart from the indices; setting a name leaves the area and
		// station indices unchanged, and the reverse also holds.
		return getString(context, "startStationName");
	}

	public static void setStartStationName(Context context, String name) {
		putString(context, "startStationName", name);
	}

	public static int getEndAreaIndex(Context context) {
		return getInt(context, "endAreaIndex");
	}

	public static void setEndAreaIndex(Context context, int index) {
		putInt(context, "endAreaIndex", index);
	}

	public static int getEndStationIndex(Context context) {
		return getInt(context, "endStationIndex");
	}

	public static void setEndStationIndex(Context context, int index) {
		putInt(context, "endStationIndex", index);
	}

	public static String getEndStationName(Context context) {
		return getString(context, "endStationName");
	}

	public static void setEndStationName(Context context, String name) {
		putString(context, "endStationName", name);
	}

	/** The TRA search form's offline toggle. */
	public static boolean isOfflineMode(Context context) {
		return getBoolean(context, "offlineMode", false);
	}

	public static void setOfflineMode(Context context, boolean offline) {
		putBoolean(context, "offlineMode", offline);
	}

	// TRA offline search picks

	public static String getStartArea(Context context) {
		// The offline picks keep area and station as strings rather than as indices, under keys of
		// their own that the online picks do not share.
		return getString(context, "startArea");
	}

	public static void setStartArea(Context context, String area) {
		putString(context, "startArea", area);
	}

	public static String getStartStation(Context context) {
		return getString(context, "startStation");
	}

	public static void setStartStation(Context context, String station) {
		putString(context, "startStation", station);
	}

	public static String getEndArea(Context context) {
		return getString(context, "endArea");
	}

	public static void setEndArea(Context context, String area) {
		putString(context, "endArea", area);
	}

	public static String getEndStation(Context context) {
		return getString(context, "endStation");
	}

	public static void setEndStation(Context context, String station) {
		putString(context, "endStation", station);
	}

	// High-speed-rail picks: online search form, offline search form

	public static int getHsrStartStation(Context context) {
		// hsrStartStation and hsrStartStationIndex below are two independent int keys; writing one
		// never changes the other.
		return getInt(context, "hsrStartStation");
	}

	public static void setHsrStartStation(Context context, int index) {
		putInt(context, "hsrStartStation", index);
	}

	public static int getHsrEndStation(Context context) {
		return getInt(context, "hsrEndStation");
	}

	public static void setHsrEndStation(Context context, int index) {
		putInt(context, "hsrEndStation", index);
	}

	public static int getHsrStartStationIndex(Context context) {
		return getInt(context, "hsrStartStationIndex");
	}

	public static void setHsrStartStationIndex(Context context, int index) {
		putInt(context, "hsrStartStationIndex", index);
	}

	public static int getHsrEndStationIndex(Context context) {
		return getInt(context, "hsrEndStationIndex");
	}

	public static void setHsrEndStationIndex(Context context, int index) {
		putInt(context, "hsrEndStationIndex", index);
	}

	// Return legs of the booking forms

	/**
	 * The high-speed-rail booking has a return leg being chosen: the search form then shows the
	 * stations swapped and locked.
	 */
	public static boolean isHasComeTrip(Context context) {
		return getBoolean(context, "hasComeTrip", false);
	}

	public static void setHasComeTrip(Context context, boolean hasComeTrip) {
		putBoolean(context, "hasComeTrip", hasComeTrip);
	}

	/**
	 * The TRA booking has a return leg being chosen: the search form then shows the stations
	 * swapped and locked.
	 */
	public static boolean isReturnTripEnabled(Context context) {
		return getBoolean(context, "returnTripEnabled", false);
	}

	public static void setReturnTripEnabled(Context context, boolean enabled) {
		putBoolean(context, "returnTripEnabled", enabled);
	}

	// High-speed-rail page cache

	public static String getCachedPage(Context context) {
		// A single page stored as text; each save overwrites the previous page, so only the latest
		// one is kept.
		return getString(context, "cachedPage");
	}

	public static void saveCachedPage(Context context, String page) {
		putString(context, "cachedPage", page);
	}
}
