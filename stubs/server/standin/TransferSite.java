// Stand-in for the TRA site's transfer pages (twrail/TransferResult1.aspx TRA to high-speed rail,
// TransferResult2.aspx high-speed rail to TRA, TRAtoTRA.aspx), served by TraSite. Each computes
// from RailData's TRA and HSR timetables the connections for the day from the time asked: the
// transfer is at the high-speed-rail station nearest the TRA end (or, TRA to TRA, the station asked
// for, else the first station between the two that gives a connection); every first train that
// reaches it lists the onward trains leaving 10 minutes to the waiting time (two hours between the
// two railways) after it arrives. The answer is the page's second table: a header row naming the
// transfer station in 《》, then a row a connection; none gives the site's no-result text.
package standin;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TransferSite {
    /** The TRA stations of the high-speed-rail stations, in the order of RailData.HSR_STATIONS. */
    static final String[] HSR_CODES = { "1008", "1011", "1015", "1025", "1324", "1215", "1228", "1242" };

    private TransferSite() {
    }

    /** One leg: type, number, departure and arrival in minutes. */
    private static final class Leg {
        final String type, no;
        final int depart, arrive;

        Leg(String type, String no, int depart, int arrive) {
            this.type = type; this.no = no; this.depart = depart; this.arrive = arrive;
        }
    }

    public static String page(String path, Map<String, String> q) {
        String date = q.get("searchdate");
        int after = minutes(q.getOrDefault("fromtime", "0000"));
        int type = path.startsWith("/twrail/TransferResult1") ? 0 : path.startsWith("/twrail/TransferResult2") ? 1 : 2;
        String from = q.get("fromstation");
        String to = q.get("tostation");
        List<String> via = new ArrayList<>();
        if (type == 2 && !q.getOrDefault("transferstation", "").isEmpty()) {
            via.add(q.get("transferstation"));
        } else if (type == 2) {
            double a = km(from), b = km(to);
            List<RailData.Station> between = new ArrayList<>();
            for (RailData.Station s : RailData.STATIONS) {
                if (Math.min(a, b) < km(s.code) && km(s.code) < Math.max(a, b)) {
                    between.add(s);
                }
            }
            between.sort((s, t) -> Double.compare(Math.abs(km(s.code) - a), Math.abs(km(t.code) - a)));
            for (RailData.Station s : between) {
                via.add(s.code);
            }
        } else {
            String end = type == 0 ? from : to;
            String best = null;
            for (String code : HSR_CODES) {
                if (!code.equals(type == 0 ? to : from) && (best == null || Math.abs(km(code) - km(end)) < Math.abs(km(best) - km(end)))) {
                    best = code;
                }
            }
            via.add(best);
        }
        int wait = type == 2 ? Integer.parseInt(q.getOrDefault("waittime", "30")) : 120;
        int until = type == 2 ? minutes(q.getOrDefault("totime", "2359")) : 24 * 60;
        for (String transfer : via) {
            StringBuilder rows = new StringBuilder();
            for (Leg first : legs(type == 1, from, transfer, date, after)) {
                List<Leg> onward = new ArrayList<>();
                for (Leg next : legs(type == 0, transfer, to, date, first.arrive + 10)) {
                    if (next.depart <= first.arrive + wait && next.arrive <= until) {
                        onward.add(next);
                    }
                }
                if (!onward.isEmpty()) {
                    rows.append(row(type, first, onward));
                }
            }
            if (rows.length() > 0) {
                String name = RailData.station(transfer).name;
                for (int i = 0; i < HSR_CODES.length && type != 2; i++) {
                    name = HSR_CODES[i].equals(transfer) ? RailData.HSR_STATIONS[i] : name;
                }
                return "<html><body>\n<table class=\"head\"><tr><td>" + date + "</td></tr></table>\n<table class=\"result\">\n"
                        + "<tr><td></td><td>車種</td><td>車次</td><td>開車</td><td>《" + name + "》</td><td>《" + name
                        + "》</td><td></td><td></td><td></td><td></td></tr>\n" + rows + "</table>\n</body></html>\n";
            }
        }
        return "<html><body>\n<p>查詢條件無轉乘資訊!</p>\n</body></html>\n";
    }

    /** The legs from one station to another leaving at or after the minute, by TRA or high-speed rail. */
    private static List<Leg> legs(boolean hsr, String fromCode, String toCode, String date, int after) {
        List<Leg> legs = new ArrayList<>();
        if (hsr) {
            int a = hsrIndex(fromCode), b = hsrIndex(toCode);
            for (RailData.HsrTrain t : RailData.hsrTrains(a, b, LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy/MM/dd")), after)) {
                legs.add(new Leg("高鐵", t.no, t.times[a], t.times[b]));
            }
        } else if (after < 24 * 60) {
            String fromName = RailData.station(fromCode).name, toName = RailData.station(toCode).name;
            for (RailData.Train t : TraSite.trains(fromCode, toCode, date, RailData.hhmm(after).replace(":", ""), null)) {
                legs.add(new Leg(t.brand() != null ? t.brand() : t.typeName(), t.no, t.depart[t.stop(fromName)], t.arrive[t.stop(toName)]));
            }
        }
        return legs;
    }

    /** One connection in the cell positions of its page. */
    private static String row(int type, Leg first, List<Leg> onward) {
        StringBuilder deps = new StringBuilder(), arrs = new StringBuilder(), types = new StringBuilder(), nos = new StringBuilder();
        for (Leg next : onward) {
            String br = deps.length() == 0 ? "" : "<br>";
            deps.append(br).append(RailData.hhmm(next.depart));
            arrs.append(br).append(RailData.hhmm(next.arrive));
            types.append(br).append(next.type);
            nos.append(br).append(next.no);
        }
        String dep = RailData.hhmm(first.depart), arr = RailData.hhmm(first.arrive);
        String[] cells = type == 0 ? new String[] { "", first.type, first.no, dep, arr, "", "", deps.toString(), arrs.toString(), nos.toString() }
                : type == 1 ? new String[] { "", first.no, dep, arr, "", deps.toString(), arrs.toString(), types.toString(), nos.toString() }
                : new String[] { "", first.type, first.no, dep, arr, "", deps.toString(), arrs.toString(), types.toString(), nos.toString() };
        StringBuilder row = new StringBuilder("<tr>");
        for (String cell : cells) {
            row.append("<td>").append(cell).append("</td>");
        }
        return row.append("</tr>\n").toString();
    }

    private static int hsrIndex(String code) {
        for (int i = 0; i < HSR_CODES.length; i++) {
            if (HSR_CODES[i].equals(code)) {
                return i;
            }
        }
        return -1;
    }

    private static double km(String code) {
        return RailData.KM.get(RailData.station(code).name);
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2, 4));
    }
}
