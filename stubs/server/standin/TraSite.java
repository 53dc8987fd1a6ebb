// Stand-in for the TRA timetable site (twtraffic.tra.gov.tw): SearchResult.aspx lists the trains
// of RailData that stop at fromstation and then at tostation on searchdate, leaving at or after
// fromtime, of the classes in trainclass ("2" is every class), as rows of the page's result grid;
// TrainDetail.aspx lists one train's stops. An unknown station or no train gives no rows.
// AnnounceInfo.aspx links RailData's announcements, AnnounceDetail.aspx shows one. The
// mobile pages (mobile/StationSearchResult.aspx, mobile/TrainDetail.aspx) list, as
// TRSearchResult.push('...') lines, a station's trains of the day with their delays, and one
// train's stops with the stop it last left; the delay of each train is kept here (minutes late).
// The transfer pages are TransferSite's.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class TraSite implements RailServer.Site {
    /** Minutes late, by train; a train not listed runs on time. */
    public final Map<String, Integer> delays = new java.util.concurrent.ConcurrentHashMap<>();
    /** The time of day the delay pages go by; null means the clock's. */
    public volatile java.time.LocalTime now;

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> q = RailServer.form(exchange);
        if (path.startsWith("/twrail/SearchResult.aspx")) {
            RailServer.send(exchange, 200, "text/html", searchResult(q));
        } else if (path.startsWith("/twrail/TransferResult") || path.startsWith("/twrail/TRAtoTRA.aspx")) {
            RailServer.send(exchange, 200, "text/html", TransferSite.page(path, q));
        } else if (path.startsWith("/twrail/AnnounceInfo.aspx")) {
            StringBuilder page = new StringBuilder("<html><body>\n<ul>\n");
            for (int i = 0; i < RailData.TRA_NEWS.length; i++) {
                page.append("<li>").append(RailData.TRA_NEWS[i][0]).append(" <a href=\"AnnounceDetail.aspx?id=").append(i).append("\">")
                        .append(RailData.TRA_NEWS[i][1]).append("</a></li>\n");
            }
            RailServer.send(exchange, 200, "text/html", page.append("</ul>\n</body></html>\n").toString());
        } else if (path.startsWith("/twrail/AnnounceDetail.aspx")) {
            String[] item = RailData.TRA_NEWS[Integer.parseInt(q.get("id"))];
            RailServer.send(exchange, 200, "text/html", "<html><body>\n<h1>" + item[1] + "</h1>\n<div class=\"divStyle\">"
                    + item[2] + "</div>\n</body></html>\n");
        } else if (path.startsWith("/twrail/mobile/StationSearchResult.aspx")) {
            RailServer.send(exchange, 200, "text/html", stationDelays(q.get("fromstation"), q.get("searchdate")));
        } else if (path.startsWith("/twrail/mobile/TrainDetail.aspx")) {
            RailServer.send(exchange, 200, "text/html", trainProgress(RailData.train(q.get("traincode"))));
        } else if (path.startsWith("/twrail/TrainDetail.aspx")) {
            RailServer.send(exchange, 200, "text/html", trainDetail(RailData.train(q.get("traincode"))));
        } else {
            RailServer.send(exchange, 404, "text/html", "<html><body>404</body></html>");
        }
    }

    /** The trains from one station to another on a day, after a time, in departure order. */
    public static List<RailData.Train> trains(String fromCode, String toCode, String date, String fromTime, String classes) {
        List<RailData.Train> found = new ArrayList<>();
        RailData.Station from = RailData.station(fromCode);
        RailData.Station to = RailData.station(toCode);
        if (from == null || to == null) {
            return found;
        }
        LocalDate day = LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        int after = Integer.parseInt(fromTime.substring(0, 2)) * 60 + Integer.parseInt(fromTime.substring(2, 4));
        for (RailData.Train t : RailData.TRAINS) {
            int a = t.stop(from.name);
            int b = t.stop(to.name);
            if (a >= 0 && b > a && t.runsOn(day) && t.depart[a] >= after
                    && (classes == null || classes.equals("2") || classes.contains("'" + t.classCode + "'"))) {
                found.add(t);
            }
        }
        found.sort(Comparator.comparingInt(t -> t.depart[t.stop(from.name)]));
        return found;
    }

    private static String searchResult(Map<String, String> q) {
        StringBuilder page = new StringBuilder("<html><body>\n<table class=\"ResultGrid\">\n");
        List<RailData.Train> found = trains(q.get("fromstation"), q.get("tostation"), q.get("searchdate"),
                q.getOrDefault("fromtime", "0000"), q.get("trainclass"));
        for (RailData.Train t : found) {
            String from = RailData.station(q.get("fromstation")).name;
            String to = RailData.station(q.get("tostation")).name;
            int a = t.stop(from);
            int b = t.stop(to);
            page.append("<tr class=\"GridRow\">\n<td><div>\n<div class=\"t\">\n<span>").append(t.typeName()).append("</span>\n");
            if (t.brand() != null) {
                page.append("<img src=\"brand.gif\" title=\"").append(t.brand()).append("\" alt=\"\">\n");
            }
            page.append("</div>\n</div></td><td><span>\n<a id=\"c").append(t.no).append("\" href=\"TrainDetail.aspx?searchtype=1&amp;searchdate=")
                    .append(q.get("searchdate")).append("&amp;traincode=").append(t.no).append("\">").append(t.no).append("</a>\n")
                    .append("</span></td><td><span>").append(t.stations[0]).append("</span></td><td><span>")
                    .append(t.stations[t.stations.length - 1]).append("</span></td><td><span>").append(RailData.hhmm(t.depart[a]))
                    .append("</span></td><td><span>").append(RailData.hhmm(t.arrive[b])).append("</span></td><td><span>")
                    .append(t.stations.length - 2).append("站</span></td>\n<td>\n");
            for (String feature : t.features) {
                page.append("<img src=\"").append(feature).append(".gif\">\n");
            }
            page.append("<span class=\"n\">").append(t.weekdaysOnly ? "週一至週五行駛" : "每日行駛").append("</span>\n</td>\n<td>\n<span>")
                    .append(t.fare(from, to)).append("</span>\n</td>\n");
            if (t.bookable()) {
                page.append("<a id=\"TicketingLink").append(t.no).append("\" href=\"http://railway.hinet.net/ctno1.htm\">訂票</a>\n");
            }
            page.append("</tr>\n");
        }
        return page.append("</table>\n</body></html>\n").toString();
    }

    private int minuteNow() {
        java.time.LocalTime time = now != null ? now : java.time.LocalTime.now();
        return time.getHour() * 60 + time.getMinute();
    }

    private static String push(String value) {
        return "TRSearchResult.push('" + value + "');\n";
    }

    /** The day's trains at a station: class, number, time there, terminus, way (0 south, 1 north), delay. */
    private String stationDelays(String code, String date) {
        StringBuilder page = new StringBuilder("<html><body><script>\nvar TRSearchResult = [];\n");
        RailData.Station station = RailData.station(code);
        LocalDate day = LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        List<RailData.Train> found = new ArrayList<>();
        for (RailData.Train t : RailData.TRAINS) {
            if (station != null && t.stop(station.name) >= 0 && t.runsOn(day)) {
                found.add(t);
            }
        }
        found.sort(Comparator.comparingInt(t -> t.depart[t.stop(station.name)]));
        for (RailData.Train t : found) {
            boolean south = RailData.KM.get(t.stations[t.stations.length - 1]) > RailData.KM.get(t.stations[0]);
            page.append(push(t.brand() == null ? t.typeName() : t.typeName() + "(" + t.brand() + ")")).append(push(t.no))
                    .append(push(RailData.hhmm(t.depart[t.stop(station.name)]))).append(push(t.stations[t.stations.length - 1]))
                    .append(push(south ? "0" : "1"))
                    .append(push(minuteNow() < t.depart[0] ? "" : String.valueOf(delays.getOrDefault(t.no, 0))));
        }
        return page.append("</script></body></html>\n").toString();
    }

    /** One train's stops (name, arrival, departure, flag); the flag of the stop it last left is '30'. */
    private String trainProgress(RailData.Train t) {
        StringBuilder page = new StringBuilder("<html><body><script>\nvar TRSearchResult = [];\n");
        if (t != null) {
            int late = delays.getOrDefault(t.no, 0);
            for (int i = 0; i < t.stations.length; i++) {
                boolean last = t.depart[i] + late <= minuteNow() && (i + 1 == t.stations.length || t.depart[i + 1] + late > minuteNow());
                page.append(push(t.stations[i])).append(push(RailData.hhmm(t.arrive[i]))).append(push(RailData.hhmm(t.depart[i])))
                        .append(push(last ? "30" : ""));
            }
        }
        return page.append("</script></body></html>\n").toString();
    }

    private static String trainDetail(RailData.Train t) {
        StringBuilder page = new StringBuilder("<html><body>\n<table>\n");
        if (t != null) {
            for (int i = 0; i < t.stations.length; i++) {
                page.append("<tr><td align=\"center\"><font size=\"2\">").append(i + 1).append("</font></td><td align=\"c\"><font size=\"2\">")
                        .append(t.stations[i]).append("</font></td><td align=\"c\"><font size=\"2\">").append(i == 0 ? "" : RailData.hhmm(t.arrive[i]))
                        .append("</font></td><td align=\"c\"><font size=\"2\">")
                        .append(i == t.stations.length - 1 ? "" : RailData.hhmm(t.depart[i])).append("</font></td></tr>\n");
            }
        }
        return page.append("</table>\n</body></html>\n").toString();
    }
}
