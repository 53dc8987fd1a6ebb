/*
 * Helpers for a train's stop timeline and its live delay data. An instance holds the current stop
 * index, its label and the stop count. Its per-row methods turn a row index i into a label, icon
 * or colour by comparing i with currentIndex - 3, currentIndex + 1 and currentIndex. The static
 * methods find the nearest station in a JSON coordinate map, fetch pages over HTTP, and turn delay
 * text into minutes, display text and colours.
 */
package com.pririria.app.RailTimeline.Train;

import com.pririria.http.ServerSetting;
import android.content.Context;
import android.location.Location;

import com.pririria.app.RailTimeline.R;
import com.pririria.http.HttpRequest2;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainStopState {
    /**
     * ARGB colours returned by dotColor, held as signed ints.
     */
    int colorDone = -2093040;
    int colorNext = -16696984;
    int colorPending = -6710887;
    int colorAhead = -9868951;
    int colorBlack = -16777216;
    String currentLabel;
    int currentIndex;
    int stopCount;

    /**
     * Leaves currentIndex and stopCount at 0 and currentLabel null, so dotColor returns
     * colorPending for every row.
     */
    public TrainStopState() {
        super();
    }

    public TrainStopState(int index, String currentText, int total) {
        super();
        currentIndex = index;
        currentLabel = currentText;
        stopCount = total;
    }

    /**
     * desc is a JSON object mapping station number strings to [latitude, longitude] string pairs.
     * A parse failure is only printed, and then gives 1008 as when no station is near.
     */
    public static int findNearestIndexFromJson(Location userLoc, String desc)
    {
        JSONObject stationJson = null;
        try {
            stationJson = new JSONObject(desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return findNearestIndex(stationJson, userLoc);
    }

    public static String currentDate() {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    }

    /**
     * Scans every key of stationJson and keeps a station only when it is strictly closer than the
     * best so far, starting from 500000 metres as distanceTo measures. A tie keeps the earlier
     * key. Keys must be integer strings and each value a two-string array. A null map, or no
     * station under the limit, gives 1008. An entry that fails JSON access is skipped.
     */
    public static int findNearestIndex(JSONObject stationJson, Location userLoc) {
        int nearestIndex = 1008;
        double nearestDistance = 500000.0;
        JSONArray stations = stationJson == null ? null : stationJson.names();

        for (int station_index = 0; stations != null && station_index < stations.length(); station_index++) {
            try {
                JSONArray loc = stationJson.getJSONArray((String) stations.get(station_index));
                Location station_loc = new Location("");
                station_loc.setLatitude(Double.valueOf(loc.getString(0)));
                station_loc.setLongitude(Double.valueOf(loc.getString(1)));
                if (userLoc.distanceTo(station_loc) < nearestDistance) {
                    nearestDistance = userLoc.distanceTo(station_loc);
                    nearestIndex = Integer.valueOf((String) stations.get(station_index));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return nearestIndex;
    }

    /**
     * With currentIndex 5, row 2 gets the has_departured text, row 6 gets currentLabel, and every
     * other row gets a fixed placeholder string.
     */
    public String stateText(Context cont, int current) {
        if (currentIndex - 3 == current) {
            return cont.getString(R.string.has_departured);
        } else if (currentIndex + 1 == current) {
            return currentLabel;
        }

        return "\u3000\u3000\u3000";
    }

    public int nextIcon(int i) {
        return (currentIndex + 1) == i ? R.drawable.cicon_next : R.drawable.cicon_next0;
    }

    public int stationBackground(int i) {
        return (currentIndex - 3) == i ? R.drawable.cc_onbg : R.drawable.cicon_next0;
    }

    /**
     * The checks run in order, so currentIndex 0 makes every row pending. With currentIndex 5: row
     * 2 is done, row 6 is next, rows 0, 1, 3 and 4 are pending, rows 7 onward are ahead, and only
     * row 5 falls through to black.
     */
    public int dotColor(int i) {
        if (currentIndex == 0) {
            return colorPending;
        }
        if ((currentIndex - 3) == i) {
            return colorDone;
        }
        if (currentIndex + 1 == i) {
            return colorNext;
        }
        if (i < currentIndex) {
            return colorPending;
        }
        if (i > currentIndex) {
            return colorAhead;
        }
        return colorBlack;
    }

    /**
     * Row 0 always gets cline_x. With currentIndex 5: row 6 gets cline_1, rows 5 and 7 onward get
     * cline_2, and rows 1 to 4 keep cline_0.
     */
    public int lineBottomIcon(int i) {
        int imageId = R.drawable.cline_0;
        if (i == 0) {
            imageId = R.drawable.cline_x;
        } else if ((currentIndex - 3) == i) {
            imageId = R.drawable.cline_0;
        } else if ((currentIndex + 1) == i) {
            imageId = R.drawable.cline_1;
        } else if (i >= currentIndex) {
            imageId = R.drawable.cline_2;
        }
        return imageId;
    }

    /**
     * With currentIndex 5: row 2 gets cc_1, row 6 gets cc_2, the other rows below 5 get cc_0, and
     * row 5 and every row above 6 get cc_3.
     */
    public int stationIcon(int i) {
        int imageId = R.drawable.cc_0;
        if ((currentIndex - 3) == i) {
            imageId = R.drawable.cc_1;
        } else if ((currentIndex + 1) == i) {
            imageId = R.drawable.cc_2;
        } else if (i < currentIndex) {
            imageId = R.drawable.cc_0;
        } else {
            imageId = R.drawable.cc_3;
        }

        return imageId;
    }

    /**
     * The first matching check wins. With stopCount 20 and currentIndex 5: row 16 gets cline_x,
     * row 2 gets cline_1, rows 0, 1, 3, 4 and 5 get cline_0, and rows 6 to 15 and 17 onward get
     * cline_2.
     */
    public int lineTopIcon(int i) {
        int imageId = R.drawable.cline_2;
        if (currentIndex == 0 && i == 0) {
            imageId = R.drawable.cline_2;
        } else if (i == stopCount - 4) {
            imageId = R.drawable.cline_x;
        } else if ((currentIndex - 3) == i) {
            imageId = R.drawable.cline_1;
        } else if ((currentIndex + 1) == i) {
            imageId = R.drawable.cline_2;
        } else if (i <= currentIndex) {
            imageId = R.drawable.cline_0;
        } else {
            imageId = R.drawable.cline_2;
        }

        return imageId;
    }

    /**
     * Pads numbers from 0 to 99 to two characters, so 7 gives " 7" and 12 gives "12". A negative
     * number also gets the leading space.
     */
    public static String padNumber(int q) {
        if (q == 0) {
            return " 0";
        } else if (q < 10) {
            return " " + q;
        } else {
            return String.valueOf(q);
        }
    }

    /**
     * "0" and "" map to fixed messages, and any other text must parse as an integer. Under 60 it
     * gives padded minutes; otherwise it gives hours and padded minutes. For example, "125" gives
     * 2 hours and " 5" minutes between the unit strings.
     */
    public static String formatDelay(Context cont, String delayMinutes) {
        String delayText;
        if (delayMinutes.equals("0")) {
            delayText = cont.getString(R.string.departure_time_on_time);
        } else if (delayMinutes.equals("")) {
            delayText = cont.getString(R.string.no_departure);
        } else {
            int total_minutes = Integer.valueOf(delayMinutes);
            if (total_minutes < 60) {
                delayText = cont.getString(R.string.delay_departure)
                    + padNumber(total_minutes)
                    + cont.getString(R.string.minute);
            } else {
                delayText = cont.getString(R.string.delay_departure)
                   + " " + total_minutes / 60
                   + cont.getString(R.string.hour)
                   + padNumber(total_minutes % 60)
                   + cont.getString(R.string.minute);
            }
        }
        return delayText;
    }

    /**
     * Goes through downloadString, so it returns null when the request fails.
     */
    public static String fetchStationPage(String originStation) {
        return downloadString("http://twtraffic.tra.gov.tw/twrail/mobile/StationSearchResult.aspx?searchdate="
                      + currentDate()
                      + "&fromstation="
                      + originStation);
    }

    public static String fetchPage(String url, int timeout) {
        final int timeoutMs = timeout;
        HttpRequest2 webPage = new HttpRequest2();
        webPage.setTimeout(timeoutMs);
        webPage.setUrl(url);
        webPage.run();
        return webPage.getResult();
    }

    /**
     * parseDelayMinutes first turns the delay text into whole minutes, so the query carries a
     * number. The request passes 5000 as the timeout to fetchPage.
     */
    public static String fetchTrainDetail(String trainId, String delay) {
        final String delayMinutes = String.valueOf(parseDelayMinutes(delay));
        return fetchPage("http://twtraffic.tra.gov.tw/twrail/mobile/TrainDetail.aspx?searchtype=1&searchdate="
                + currentDate()
                + "&traincode="
                + trainId
                + "&delaytime="
                + delayMinutes, 5000);
    }

    /**
     * Returns null if the request fails with a protocol or I/O error. execute blocks, and each
     * call creates a new DefaultHttpClient, shut down when the call ends.
     */
    public static String downloadString(String url) {
        String result = null;

        HttpClient httpClient = new DefaultHttpClient();

        HttpGet method = new HttpGet(ServerSetting.url(url));
        try {
            HttpResponse response = httpClient.execute(method);
            result = EntityUtils.toString(response.getEntity());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Shutting down in finally releases the client's connections whether the request
            // succeeded or failed.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }


    /**
     * Three exact strings pick the red, orange and green icons. Any other text, empty text
     * included, gets the blue one.
     */
    public static int trainTypeIcon(String typeString) {
        if (typeString.equals("\u81ea\u5f37")) {
            return R.drawable.train_type_red;
        } else if (typeString.equals("\u8392\u5149")) {
            return R.drawable.train_type_orange;
        } else if (typeString.equals("\u5fa9\u8208")) {
            return R.drawable.train_type_green;
        } else {
            return R.drawable.train_type_blue;
        }
    }

    /**
     * Returns one colour for "0", one for "" and a third for any other text, the same three cases
     * that formatDelay handles.
     */
    public static Integer statusColor(String delayMinutes) {
        if (delayMinutes.equals("0")) {
            return Integer.valueOf(0xFF007595);
        } else if (delayMinutes.equals("")) {
            return Integer.valueOf(0xFFA7A7A7);
        } else {
            return Integer.valueOf(0xFFD91E1E);
        }
    }

    /**
     * Reads a fixed-width delay string by character position. Empty text and one fixed string give
     * 0. A 7-character text reads hours from position 2 and minutes from positions 4 to 5, using
     * only position 5 when position 4 is a space. A 4-character text reads minutes from positions
     * 1 to 2 in the same way. For example, 1 at position 2 with " 5" at positions 4 to 5 gives 65.
     * Any other length gives 0.
     */
    public static int parseDelayMinutes(String delayText) {
        int vall = 0;
        if (delayText.equals("") || delayText.equals("\u6e96\u3000\u9ede")) {
            vall = 0;
        } else if (delayText.length() == 7) {
            vall += Integer.valueOf(delayText.substring(2, 3)) * 60;
            if (delayText.substring(4, 5).equals(" ")) {
                vall += Integer.valueOf(delayText.substring(5, 6));
            } else {
                vall += Integer.valueOf(delayText.substring(4, 6));
            }
        } else if (delayText.length() == 4) {
            if (delayText.substring(1, 2).equals(" ")) {
                vall += Integer.valueOf(delayText.substring(2, 3));
            } else {
                vall += Integer.valueOf(delayText.substring(1, 3));
            }
        }
        return vall;
    }
}
