// The stand-in server's data set: TRA stations (timetable and booking codes, area, position),
// TRA trains (class, days, stops and times, fares) and the high-speed-rail stations, from which
// the sites compute their answers.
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

    /** Kilometres along the west line from 基隆, for running times and fares (沙崙 by its branch). */
    static final Map<String, Double> KM = new LinkedHashMap<>();

    static {
        String[] names = { "基隆", "松山", "台北", "萬華", "板橋", "桃園", "中壢", "新竹", "台中", "新烏日", "嘉義", "台南", "沙崙", "新左營", "高雄" };
        double[] km = { 0, 22.8, 28.3, 31.1, 35.5, 57.9, 66.2, 106.0, 193.8, 202.0, 298.4, 360.8, 369.3, 401.2, 405.4 };
        for (int i = 0; i < names.length; i++) {
            KM.put(names[i], km[i]);
        }
    }

    /** A TRA train: number, class code, whether it runs Monday to Friday only, feature marks, stops. */
    public static final class Train {
        public final String no, classCode;
        public final boolean weekdaysOnly;
        public final String[] features;
        public final String[] stations;
        /** Minutes after midnight: arrival and departure at each stop. */
        public final int[] arrive, depart;

        Train(String no, String classCode, String start, boolean weekdaysOnly, String[] features, String... stations) {
            this.no = no; this.classCode = classCode; this.weekdaysOnly = weekdaysOnly; this.features = features; this.stations = stations;
            arrive = new int[stations.length];
            depart = new int[stations.length];
            double perKm = express() ? 0.5 : classCode.equals("1110") ? 0.6 : 0.75;
            double t = Integer.parseInt(start.substring(0, 2)) * 60 + Integer.parseInt(start.substring(3));
            for (int i = 0; i < stations.length; i++) {
                if (i > 0) {
                    t += Math.abs(KM.get(stations[i]) - KM.get(stations[i - 1])) * perKm;
                }
                arrive[i] = (int) Math.round(t);
                depart[i] = i == 0 || i == stations.length - 1 ? arrive[i] : arrive[i] + 1;
                t = depart[i];
            }
        }

        boolean express() {
            return classCode.startsWith("110");
        }

        /** 自強, 莒光 or 區間車, as the timetable pages name the class. */
        public String typeName() {
            return express() ? "自強" : classCode.equals("1110") ? "莒光" : "區間車";
        }

        /** The sub-brand shown beside the class, or null. */
        public String brand() {
            return classCode.equals("1107") ? "普悠瑪" : classCode.equals("1102") ? "太魯閣" : null;
        }

        public boolean bookable() {
            return !typeName().equals("區間車");
        }

        public int stop(String station) {
            for (int i = 0; i < stations.length; i++) {
                if (stations[i].equals(station)) {
                    return i;
                }
            }
            return -1;
        }

        public boolean runsOn(java.time.LocalDate date) {
            return !weekdaysOnly || date.getDayOfWeek().getValue() <= 5;
        }

        /** The fare between two of its stops, by distance and class. */
        public int fare(String from, String to) {
            double rate = express() ? 2.27 : classCode.equals("1110") ? 1.75 : 1.46;
            return (int) Math.ceil(Math.abs(KM.get(to) - KM.get(from)) * rate);
        }
    }

    public static String hhmm(int minutes) {
        return String.format("%02d:%02d", minutes / 60 % 24, minutes % 60);
    }

    private static final String[] EVERYDAY = { "everyday" };
    private static final String[] WEST_EXPRESS = { "基隆", "台北", "板橋", "桃園", "中壢", "新竹", "台中", "嘉義", "台南", "新左營", "高雄" };
    private static final String[] WEST_ALL = { "基隆", "松山", "台北", "萬華", "板橋", "桃園", "中壢", "新竹", "台中", "新烏日", "嘉義", "台南", "新左營", "高雄" };
    private static final String[] NORTH_LOCAL = { "基隆", "松山", "台北", "萬華", "板橋", "桃園", "中壢", "新竹" };

    public static final java.util.List<Train> TRAINS = new java.util.ArrayList<>();

    static {
        TRAINS.add(new Train("101", "1100", "06:00", false, new String[] { "everyday", "food" }, WEST_EXPRESS));
        TRAINS.add(new Train("105", "1100", "08:00", false, new String[] { "everyday", "bike" }, WEST_EXPRESS));
        TRAINS.add(new Train("111", "1107", "10:00", false, EVERYDAY, "台北", "板橋", "新竹", "台中", "嘉義", "台南", "高雄"));
        TRAINS.add(new Train("115", "1100", "14:00", true, new String[0], WEST_EXPRESS));
        TRAINS.add(new Train("121", "1100", "18:00", false, EVERYDAY, WEST_EXPRESS));
        TRAINS.add(new Train("511", "1110", "07:00", false, EVERYDAY, WEST_ALL));
        TRAINS.add(new Train("521", "1110", "13:00", false, EVERYDAY, WEST_ALL));
        TRAINS.add(new Train("3101", "1131", "08:05", false, EVERYDAY, "台南", "沙崙"));
        TRAINS.add(new Train("3103", "1131", "16:05", false, EVERYDAY, "台南", "沙崙"));
        TRAINS.add(new Train("102", "1100", "06:30", false, new String[] { "everyday", "food" }, reverse(WEST_EXPRESS)));
        TRAINS.add(new Train("108", "1100", "09:30", false, EVERYDAY, reverse(WEST_EXPRESS)));
        TRAINS.add(new Train("116", "1100", "13:30", true, new String[0], reverse(WEST_EXPRESS)));
        TRAINS.add(new Train("122", "1100", "17:30", false, EVERYDAY, reverse(WEST_EXPRESS)));
        TRAINS.add(new Train("512", "1110", "07:30", false, EVERYDAY, reverse(WEST_ALL)));
        TRAINS.add(new Train("522", "1110", "14:30", false, EVERYDAY, reverse(WEST_ALL)));
        TRAINS.add(new Train("3102", "1131", "08:40", false, EVERYDAY, "沙崙", "台南"));
        TRAINS.add(new Train("3104", "1131", "16:40", false, EVERYDAY, "沙崙", "台南"));
        for (int h = 6; h <= 20; h += 2) {
            TRAINS.add(new Train(String.valueOf(1100 + h * 2 + 1), "1131", String.format("%02d:10", h), false,
                    new String[] { "everyday", "bike" }, NORTH_LOCAL));
            TRAINS.add(new Train(String.valueOf(1100 + h * 2 + 2), "1131", String.format("%02d:40", h), false,
                    new String[] { "everyday", "bike" }, reverse(NORTH_LOCAL)));
        }
    }

    private static String[] reverse(String[] stations) {
        String[] out = new String[stations.length];
        for (int i = 0; i < stations.length; i++) {
            out[i] = stations[stations.length - 1 - i];
        }
        return out;
    }

    public static Train train(String no) {
        for (Train t : TRAINS) {
            if (t.no.equals(no)) {
                return t;
            }
        }
        return null;
    }

    /** TRA announcements: date, title, text. */
    public static final String[][] TRA_NEWS = {
            { "2026/12/15", "春節疏運加開列車", "春節期間西部幹線加開自強號與莒光號列車，開放訂票日期另行公告。" },
            { "2026/12/10", "台中站施工期間旅客動線調整", "台中站月台施工，12月20日起旅客請改由後站出入口進出。" },
            { "2026/12/01", "跨年夜延長營運", "跨年夜台北至基隆間區間車延長行駛至凌晨二時。" } };

    public static final String[] HSR_STATIONS = { "台北", "板橋", "桃園", "新竹", "台中", "嘉義", "台南", "左營" };

    /** Minutes from 台北 to each high-speed-rail station, south in the order of HSR_STATIONS. */
    private static final int[] HSR_MINUTES = { 0, 8, 21, 35, 60, 86, 108, 120 };

    /** A high-speed-rail train: number, direction, days (Monday to Sunday), times at each station. */
    public static final class HsrTrain {
        public final String no;
        public final boolean south;
        public final boolean[] days;
        /** Minutes after midnight, in the order of HSR_STATIONS; -1 where it does not stop. */
        public final int[] times = new int[8];

        HsrTrain(String no, boolean south, int start, boolean weekendOnly) {
            this.no = no;
            this.south = south;
            days = new boolean[7];
            for (int d = 0; d < 7; d++) {
                days[d] = !weekendOnly || d >= 5;
            }
            for (int i = 0; i < 8; i++) {
                times[i] = start + (south ? HSR_MINUTES[i] : 120 - HSR_MINUTES[i]);
            }
        }

        public boolean runsOn(java.time.LocalDate date) {
            return days[date.getDayOfWeek().getValue() - 1];
        }

        /** Early-bird fares go to every third train of the day each way. */
        public boolean earlyBird() {
            return (Integer.parseInt(no) - (south ? 603 : 608)) / 20 % 3 == 0;
        }
    }

    /** Every 40 minutes from 06:30 to 22:00 each way; the second pair runs at weekends only. */
    public static final java.util.List<HsrTrain> HSR_TRAINS = new java.util.ArrayList<>();

    static {
        for (int k = 0, start = 6 * 60 + 30; start <= 22 * 60; k++, start += 40) {
            HSR_TRAINS.add(new HsrTrain(String.format("%04d", 603 + k * 20), true, start, k == 1));
            HSR_TRAINS.add(new HsrTrain(String.format("%04d", 608 + k * 20), false, start, k == 1));
        }
    }

    /** The trains from one station to another (indices in HSR_STATIONS) on a day, leaving at or after the minute, in time order. */
    public static java.util.List<HsrTrain> hsrTrains(int from, int to, java.time.LocalDate day, int after) {
        java.util.List<HsrTrain> found = new java.util.ArrayList<>();
        for (HsrTrain t : HSR_TRAINS) {
            if (t.south == from < to && t.runsOn(day) && t.times[from] >= after) {
                found.add(t);
            }
        }
        return found;
    }

    public static HsrTrain hsrTrain(String no) {
        for (HsrTrain t : HSR_TRAINS) {
            if (t.no.equals(no) || t.no.equals("0" + no)) {
                return t;
            }
        }
        return null;
    }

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
