// Stand-in for the high-speed-rail web site (www.thsrc.com.tw): TimeTable/DailyTimeTable/<yyyyMMdd>
// shows the day's southbound and northbound tables built from RailData's HSR trains that run that
// day, a row a train with a cell a station (empty where it does not stop). tw/News lists the news
// items it keeps, each linking to tw/News/Detail/<n>, whose article sits in one of the site's two
// article formats. tw/EarlyBird lists the early-bird trains (every third of the day).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class HsrSite implements RailServer.Site {
    /** News items: date, title, article text. */
    public static final String[][] NEWS = {
            { "2026/12/01", "春節疏運期間車票開賣", "春節疏運期間之車票於12月15日開賣。" },
            { "2026/11/20", "週末加開班次", "週末加開南下及北上班次各一班。" },
            { "2026/11/02", "站區施工公告", "台中站南側出口施工期間暫停使用。" } };

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("/tw/TimeTable/DailyTimeTable/")) {
            LocalDate day = LocalDate.parse(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('/') + 9),
                    DateTimeFormatter.ofPattern("yyyyMMdd"));
            RailServer.send(exchange, 200, "text/html", timetable(day));
        } else if (path.equals("/tw/EarlyBird")) {
            StringBuilder page = new StringBuilder("<html><body>\n<h1>早鳥優惠</h1>\n<ul>\n");
            for (RailData.HsrTrain t : RailData.HSR_TRAINS) {
                if (t.earlyBird()) {
                    page.append("<li>").append(t.no).append(" ").append(RailData.hhmm(t.times[t.south ? 0 : 7])).append("</li>\n");
                }
            }
            RailServer.send(exchange, 200, "text/html", page.append("</ul>\n</body></html>\n").toString());
        } else if (path.equals("/tw/News")) {
            StringBuilder page = new StringBuilder("<html><body>\n<div class=\"news_list\">\n<ul>\n");
            for (int i = 0; i < NEWS.length; i++) {
                page.append("<li><a href=\"#\" onkeypress=\"goNews('/tw/News/Detail/").append(i).append("')\"><strong>")
                        .append(NEWS[i][0]).append("</strong>").append(NEWS[i][1]).append("</a></li>\n");
            }
            RailServer.send(exchange, 200, "text/html", page.append("</ul>\n</div>\n</body></html>\n").toString());
        } else if (path.matches("/tw/News/Detail/[0-9]+") && Integer.parseInt(path.substring(16)) < NEWS.length) {
            String[] item = NEWS[Integer.parseInt(path.substring(16))];
            RailServer.send(exchange, 200, "text/html", "<html><body>\n<div class=\""
                    + (item[0].compareTo("2026/11/15") < 0 ? "common_content" : "common_article word_size") + "\"><h2>"
                    + item[1] + "</h2><p>" + item[2] + "</p></div>\n</body></html>\n");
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
