// The stand-in server's data set: TRA stations (timetable and booking codes, area, position)
// and the high-speed-rail stations, from which the sites compute their answers.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RailData {

    /** A TRA station: name, timetable code, booking code, area index, latitude, longitude. */
    public static final class Station {
        public final String name, code, bookCode;
        public final int area;
        public final double lat, lng;

        Station(String name, String code, String bookCode, int area, double lat, double lng) {
            this.name = name; this.code = code; this.bookCode = bookCode; this.area = area; this.lat = lat; this.lng = lng;
        }
    }

    public static final String[][] AREAS = { { "1", "臺北市", "Taipei" }, { "2", "桃園縣", "Taoyuan" }, { "3", "新竹市", "Hsinchu" },
            { "4", "臺中市", "Taichung" }, { "5", "嘉義市", "Chiayi" }, { "6", "臺南市", "Tainan" }, { "7", "高雄市", "Kaohsiung" } };

    public static final Station[] STATIONS = {
            new Station("基隆", "1001", "001", 0, 25.1318, 121.7386), new Station("松山", "1007", "099", 0, 25.0493, 121.5782),
            new Station("台北", "1008", "100", 0, 25.0478, 121.5170), new Station("萬華", "1009", "101", 0, 25.0335, 121.5000),
            new Station("板橋", "1011", "102", 0, 25.0144, 121.4637), new Station("桃園", "1015", "106", 1, 24.9892, 121.3143),
            new Station("中壢", "1017", "108", 1, 24.9538, 121.2256), new Station("新竹", "1025", "115", 2, 24.8016, 120.9716),
            new Station("台中", "1319", "146", 3, 24.1370, 120.6869), new Station("新烏日", "1324", "148", 3, 24.1095, 120.6154),
            new Station("嘉義", "1215", "166", 4, 23.4792, 120.4408), new Station("台南", "1220", "175", 5, 22.9972, 120.2127),
            new Station("沙崙", "1228", "178", 5, 22.9240, 120.2859), new Station("新左營", "1242", "184", 6, 22.6872, 120.3079),
            new Station("高雄", "1238", "185", 6, 22.6397, 120.3025) };

    public static final String[] HSR_STATIONS = { "台北", "板橋", "桃園", "新竹", "台中", "嘉義", "台南", "左營" };

    private RailData() {
    }

    public static Station station(String nameOrCode) {
        for (Station s : STATIONS) {
            if (s.name.equals(nameOrCode) || s.code.equals(nameOrCode) || s.bookCode.equals(nameOrCode)) {
                return s;
            }
        }
        return null;
    }

    /** The station files the app keeps, by file name, as the app reads them: ASCII JSON. */
    public static Map<String, String> stationFiles() throws JSONException {
        JSONArray areas = new JSONArray();
        for (int a = 0; a < AREAS.length; a++) {
            JSONArray names = new JSONArray();
            for (Station s : STATIONS) {
                if (s.area == a) {
                    names.put(s.name);
                }
            }
            areas.put(new JSONObject().put("id", AREAS[a][0]).put("cname", AREAS[a][1]).put("ename", AREAS[a][2]).put("stn", names));
        }
        JSONObject stn = new JSONObject();
        JSONObject rev = new JSONObject();
        JSONObject book = new JSONObject();
        JSONObject latlon = new JSONObject();
        for (Station s : STATIONS) {
            stn.put(s.name, s.code);
            rev.put(s.code, s.name);
            book.put(s.name, s.bookCode);
            latlon.put(s.code, new JSONArray().put(String.valueOf(s.lat)).put(String.valueOf(s.lng)));
        }
        stn.put("rev", rev);
        Map<String, String> files = new LinkedHashMap<>();
        files.put("stn.json", ascii(stn.toString()));
        files.put("book_stn.json", ascii(book.toString()));
        files.put("area.json", ascii(areas.toString()));
        files.put("latlon.json", ascii(latlon.toString()));
        return files;
    }

    /** The text with every non-ASCII character written as a \\uXXXX escape. */
    public static String ascii(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            out.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return out.toString();
    }
}
