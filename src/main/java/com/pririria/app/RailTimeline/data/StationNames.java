/*
 * Keeps four JSON datasets in AppSettings, each paired with a stored SHA-1: station codes, booking
 * station codes, areas and station coordinates. The load methods seed them from bundled assets.
 * fetchVersionInfo then reads the server's version file, and updateStationData downloads only the
 * datasets whose stored SHA-1 differs from the advertised one. Each download is stored only when
 * its text hashes to that value. The lookup methods and buildStationList parse the stored JSON
 * afresh on every call, so they see whatever the latest load or update wrote.
 */
package com.pririria.app.RailTimeline.data;

import com.pririria.http.ServerSetting;
import android.content.Context;
import android.util.Log;

import com.pririria.app.RailTimeline.model.VersionInfo;
import com.pririria.app.RailTimeline.util.AppSettings;
import com.pririria.app.RailTimeline.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationNames
{
    /**
     * Returns the body as text, or an empty string when the URL is malformed or the connection or
     * read fails; the connect timeout is 10 seconds. A null stream throws a RuntimeException that
     * is not caught here. The URL and the full body go to the debug log.
     */
    private static String downloadText(final String url)
    {
        String readStream = "";
        try {
            final URLConnection connection = new URL(ServerSetting.url(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.connect();
            final InputStream inputStream = connection.getInputStream();
            if (inputStream == null || inputStream.equals("")) 
                throw new RuntimeException("Inputstream is null");
            readStream = readStream(inputStream);
            if (readStream == null) {
                readStream = "";
            }
            inputStream.close();
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("RailTimeline3", "url:" + url);
        Log.d("RailTimeline3", "content:" + readStream);
        return readStream;
    }
    
    /**
     * Turns the stored area JSON array into one StationEntry per element whose "stn" array is not
     * empty. regionIndex is the position of the normalised Chinese name inside that array: if
     * normalising gives the string at position 3 of "stn", regionIndex is 3. A JSONException
     * returns the list as built up to that point.
     */
    public static List buildStationList(final Context context) {
        final List<StationEntry> list = new ArrayList<StationEntry>();
        try {
            final JSONArray jsonArray = new JSONArray(AppSettings.getAreaJson(context));
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject optJSONObject = jsonArray.optJSONObject(i);
                final JSONArray optJSONArray = optJSONObject.optJSONArray("stn");
                if (optJSONArray.length() != 0) {
                    final StationEntry stationEntry = new StationEntry();
                    stationEntry.stationId = optJSONObject.optString("id");
                    stationEntry.chineseName = optJSONObject.optString("cname");
                    stationEntry.englishName = optJSONObject.optString("ename");
                    final ArrayList<Object> codes = new ArrayList<Object>();
                    for (int j = 0; j < optJSONArray.length(); ++j) {
                        codes.add(optJSONArray.getString(j));
                    }
                    stationEntry.stationNames = codes.toArray(new String[codes.size()]);
                    // indexOf also gives 0 when the name is absent, so a missing name looks like
                    // the first station.
                    stationEntry.regionIndex = indexOf(stationEntry.stationNames, normalizeStationName(stationEntry.chineseName));
                    list.add(stationEntry);
                }
            }
            return list;
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            return list;
        }
    }
    
    /**
     * The four datasets are updated independently, so one failed download does not stop the
     * others. Each is fetched only when its stored SHA-1 differs from the advertised one. When the
     * downloaded text does not hash to that value, nothing is stored and the next call tries
     * again; on a match the SHA-1 and its JSON are stored together.
     */
    public static void updateStationData(final Context context, final VersionInfo versionInfo) {
        Log.d("RailTimeline3", "trainSearchStationJsonUrl:" + versionInfo.stationJsonUrl);
        Log.d("RailTimeline3", "trainSearchStationSha1:" + versionInfo.stationSha1);
        Log.d("RailTimeline3", "trainSearchStationSha1_sp:" + AppSettings.getStationSha1(context));
        Log.d("RailTimeline3", "trainOrderStationJsonUrl:" + versionInfo.bookStationJsonUrl);
        Log.d("RailTimeline3", "trainOrderStationSha1:" + versionInfo.bookStationSha1);
        Log.d("RailTimeline3", "trainOrderStationSha1_sp:" + AppSettings.getBookStationSha1(context));
        Log.d("RailTimeline3", "trainAreaJsonUrl:" + versionInfo.areaJsonUrl);
        Log.d("RailTimeline3", "trainAreaSha1:" + versionInfo.areaSha1);
        Log.d("RailTimeline3", "trainAreaSha1_sp:" + AppSettings.getAreaSha1(context));
        Log.d("RailTimeline3", "trainStationLatlonJsonUrl:" + versionInfo.latlonJsonUrl);
        Log.d("RailTimeline3", "trainStationLatlonSha1:" + versionInfo.latlonSha1);
        Log.d("RailTimeline3", "trainStationLatlonSha1_sp:" + AppSettings.getLatlonSha1(context));
        if (!AppSettings.getStationSha1(context).equals(versionInfo.stationSha1)) {
            final String downloadText = downloadText(versionInfo.stationJsonUrl);
            if (AppUtils.sha1Hex(downloadText).equals(versionInfo.stationSha1)) {
                AppSettings.setStationSha1(context, versionInfo.stationSha1);
                AppSettings.setStationJson(context, downloadText);
            }
        }
        if (!AppSettings.getBookStationSha1(context).equals(versionInfo.bookStationSha1)) {
            final String downloadText2 = downloadText(versionInfo.bookStationJsonUrl);
            if (AppUtils.sha1Hex(downloadText2).equals(versionInfo.bookStationSha1)) {
                AppSettings.setBookStationSha1(context, versionInfo.bookStationSha1);
                AppSettings.setBookStationJson(context, downloadText2);
            }
        }
        if (!AppSettings.getAreaSha1(context).equals(versionInfo.areaSha1)) {
            final String downloadText3 = downloadText(versionInfo.areaJsonUrl);
            if (AppUtils.sha1Hex(downloadText3).equals(versionInfo.areaSha1)) {
                AppSettings.setAreaSha1(context, versionInfo.areaSha1);
                AppSettings.setAreaJson(context, downloadText3);
            }
        }
        if (!AppSettings.getLatlonSha1(context).equals(versionInfo.latlonSha1)) {
            final String downloadText4 = downloadText(versionInfo.latlonJsonUrl);
            if (AppUtils.sha1Hex(downloadText4).equals(versionInfo.latlonSha1)) {
                AppSettings.setLatlonSha1(context, versionInfo.latlonSha1);
                AppSettings.setLatlonJson(context, downloadText4);
            }
        }
    }
    
    /**
     * Reads the whole stream into memory in 16 KiB chunks and decodes it as ISO-8859-1, which maps
     * each byte to exactly one char, so no byte sequence is rejected or lost. An IOException gives
     * an empty string. The stream is not closed here; callers close it.
     */
    private static String readStream(final InputStream inputStream) {
        String result;
        try {
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            final byte[] buffer = new byte[16384];
            while (true) {
                final int read = inputStream.read(buffer, 0, 16384);
                if (read == -1) {
                    return new String(outputStream.toByteArray(), "ISO-8859-1");
                }
                outputStream.write(buffer, 0, read);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            result = "";
        }
        return result;
    }
    
    /**
     * Checks the name against a fixed list of substrings in order and returns the label paired
     * with the first one found, so when a name contains two keys the earlier check wins. For
     * several keys the returned label is a different string from the key itself. A name matching
     * none gives an empty string, and a null name throws because contains is called on it.
     */
    public static String normalizeStationName(final String name) {
        String station;
        if (name.contains("\u81fa\u5317")) {
            station = "\u53f0\u5317";
        }
        else if (name.contains("\u6843\u5712")) {
            station = "\u6843\u5712";
        }
        else if (name.contains("\u65b0\u7af9")) {
            station = "\u65b0\u7af9";
        }
        else if (name.contains("\u82d7\u6817")) {
            station = "\u82d7\u6817";
        }
        else if (name.contains("\u81fa\u4e2d")) {
            station = "\u53f0\u4e2d";
        }
        else if (name.contains("\u5f70\u5316")) {
            station = "\u5f70\u5316";
        }
        else if (name.contains("\u96f2\u6797")) {
            station = "\u6597\u516d";
        }
        else if (name.contains("\u5609\u7fa9")) {
            station = "\u5609\u7fa9";
        }
        else if (name.contains("\u81fa\u5357")) {
            station = "\u53f0\u5357";
        }
        else if (name.contains("\u9ad8\u96c4")) {
            station = "\u9ad8\u96c4";
        }
        else if (name.contains("\u5c4f\u6771")) {
            station = "\u5c4f\u6771";
        }
        else if (name.contains("\u81fa\u6771")) {
            station = "\u53f0\u6771";
        }
        else if (name.contains("\u82b1\u84ee")) {
            station = "\u82b1\u84ee";
        }
        else if (name.contains("\u5b9c\u862d")) {
            station = "\u5b9c\u862d";
        }
        else if (name.contains("\u5e73\u6eaa")) {
            station = "\u5e73\u6eaa";
        }
        else if (name.contains("\u5167\u7063")) {
            station = "\u5167\u7063";
        }
        else if (name.contains("\u96c6\u96c6")) {
            station = "\u96c6\u96c6";
        }
        else {
            station = "";
            if (name.contains("\u6c99\u5d19")) {
                station = "\u6c99\u5d19";
            }
        }
        return station;
    }
    
    /**
     * Linear search for the first element equal to str. Returns 0 both for a match at position 0
     * and for no match, including an empty array; a null element throws because equals is called
     * on it.
     */
    public static int indexOf(final String[] array, final String str) {
        for (int i = 0; i < array.length; ++i) {
            if (array[i].equals(str)) {
                return i;
            }
        }
        return 0;
    }
    
    /**
     * Copies the bundled area.json into AppSettings, replacing any stored area JSON but leaving
     * the stored area SHA-1 as it is. Run after an update, it would put the bundled data back
     * while the SHA-1 still matches the server, and updateStationData would not download it again;
     * seeding therefore belongs before any update.
     */
    public static void loadAreaJson(final Context context) {
        try {
            final InputStream open = context.getAssets().open("area.json");
            if (open == null || open.equals("")) {
                throw new RuntimeException("Inputstream is null");
            }
            final String stream = readStream(open);
            if (stream != null) {
                AppSettings.setAreaJson(context, stream);
            }
            open.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Same as loadAreaJson, for book_stn.json and the booking station JSON; its stored SHA-1 is
     * likewise left unchanged.
     */
    public static void loadBookStationJson(final Context context) {
        try {
            final InputStream open = context.getAssets().open("book_stn.json");
            if (open == null || open.equals("")) {
                throw new RuntimeException("Inputstream is null");
            }
            final String stream = readStream(open);
            if (stream != null) {
                AppSettings.setBookStationJson(context, stream);
            }
            open.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Same pattern for latlon.json, stored as the lat/lon JSON without touching its SHA-1.
     */
    public static void loadLatlonJson(final Context context) {
        try {
            final InputStream open = context.getAssets().open("latlon.json");
            if (open == null || open.equals("")) {
                throw new RuntimeException("Inputstream is null");
            }
            final String stream = readStream(open);
            if (stream != null) {
                AppSettings.setLatlonJson(context, stream);
            }
            open.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Same pattern for stn.json, which feeds getStationCode and getStationName.
     */
    public static void loadStationJson(final Context context) {
        try {
            final InputStream open = context.getAssets().open("stn.json");
            if (open == null || open.equals("")) {
                throw new RuntimeException("Inputstream is null");
            }
            final String stream = readStream(open);
            if (stream != null) {
                AppSettings.setStationJson(context, stream);
            }
            open.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Reads the server's version file into a VersionInfo. Unlike fetchTimetableVersions, getInt
     * throws when "err" is missing. A missing key, an unparsable body or the empty body of a
     * failed download therefore all return the VersionInfo with its fields as the constructor left
     * them. Absent keys on success give empty strings.
     */
    public static VersionInfo fetchVersionInfo() {
        final VersionInfo versionInfo = new VersionInfo();
        try {
            final String downloadText = downloadText("https://q.timetable.example/Rail/json/ver.json");
            if (downloadText != null) {
                final JSONObject jsonObject = new JSONObject(downloadText);
                if (jsonObject.getInt("err") == 0) {
                    versionInfo.stationSha1 = jsonObject.optString("tr_stn_sha1");
                    versionInfo.stationJsonUrl = jsonObject.optString("tr_stn_json");
                    versionInfo.bookStationSha1 = jsonObject.optString("tr_stn_book_sha1");
                    versionInfo.bookStationJsonUrl = jsonObject.optString("tr_stn_book_json");
                    versionInfo.areaSha1 = jsonObject.optString("tr_area_sha1");
                    versionInfo.areaJsonUrl = jsonObject.optString("tr_area_json");
                    versionInfo.latlonSha1 = jsonObject.optString("tr_latlon_sha1");
                    versionInfo.latlonJsonUrl = jsonObject.optString("tr_latlon_json");
                }
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            return versionInfo;
        }
        return versionInfo;
    }
    
    /**
     * Parses the stored station JSON on each call and returns the string under the given key; a
     * missing key or unparsable JSON gives an empty string.
     */
    public static String getStationCode(final Context context, final String name) {
        String optString = "";
        try {
            optString = new JSONObject(AppSettings.getStationJson(context)).optString(name);
            return optString;
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            return optString;
        }
    }
    
    /**
     * Same lookup against the booking station JSON.
     */
    public static String getBookingStationCode(final Context context, final String name) {
        String optString = "";
        try {
            optString = new JSONObject(AppSettings.getBookStationJson(context)).optString(name);
            return optString;
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            return optString;
        }
    }
    
    /**
     * Looks the name up in the "rev" object nested inside the station JSON, giving the value for
     * that key, or an empty string when the key is missing from "rev" or the JSON does not parse.
     */
    public static String getStationName(final Context context, final String name) {
        String optString = "";
        try {
            optString = new JSONObject(AppSettings.getStationJson(context)).optJSONObject("rev").optString(name);
            return optString;
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            return optString;
        }
    }
}
