// Stand-in for the high-speed-rail web site (www.thsrc.com.tw): TimeTable/DailyTimeTable/<yyyyMMdd>
// shows the day's southbound and northbound tables built from RailData's HSR trains that run that
// day, a row a train with a cell a station (empty where it does not stop).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class HsrSite implements RailServer.Site {

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("/tw/TimeTable/DailyTimeTable/")) {
            LocalDate day = LocalDate.parse(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('/') + 9),
                    DateTimeFormatter.ofPattern("yyyyMMdd"));
            RailServer.send(exchange, 200, "text/html", timetable(day));
        } else {
            RailServer.send(exchange, 404, "text/html", "<html><body>404</body></html>");
        }
    }

    private static String timetable(LocalDate day) {
        StringBuilder page = new StringBuilder("<html><body>\n<h1>").append(day.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")))
                .append(" 時刻表</h1>\n");
        for (boolean south : new boolean[] { true, false }) {
            page.append("<table class=\"tt\">\n");
            for (RailData.HsrTrain t : RailData.HSR_TRAINS) {
                if (t.south != south || !t.runsOn(day)) {
                    continue;
                }
                page.append("<tr class=\"r\">\n<td class=\"c\">").append(t.no).append("</td>\n");
                for (int j = 0; j < 8; j++) {
                    int i = south ? j : 7 - j;
                    page.append("<td class=\"t\" title=\"").append(RailData.HSR_STATIONS[i]).append("站\">")
                            .append(t.times[i] < 0 ? "" : RailData.hhmm(t.times[i])).append("</td>\n");
                }
                page.append("</tr>\n");
            }
            page.append("</table>\n");
        }
        return page.append("</body></html>\n").toString();
    }
}
