// Stand-in for the high-speed-rail booking site (irs.thsrc.com.tw). /IMINT/ starts a session
// (JSESSIONID cookie) and shows the booking form with its captcha image; /IMINT/captcha draws that
// session's captcha, fresh random digits each time. The booking form posted back checks the
// digits; a quick search (bookingMethod radio18) then lists the trains of RailData's HSR timetable
// between the two stations on the day, from the hour asked for, that still have seats: ten a page,
// with a later-trains link while a page is full. Early-bird trains (every third of the day) carry
// the discount image. Seats are kept per train and day. Errors carry the site's error span.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class HsrTicketSite implements RailServer.Site {
    /** Seats a train has on a day before any is booked. */
    public static final int CAPACITY = 300;
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    /** Session id → that session's current captcha digits. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** "yyyy/MM/dd train" → seats left, once the count differs from CAPACITY. */
    public final Map<String, Integer> seats = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> form = RailServer.form(exchange);
        String session = TraTicketSite.session(exchange);
        if (path.equals("/IMINT/")) {
            session = UUID.randomUUID().toString().replace("-", "");
            captchas.put(session, "");
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
            RailServer.send(exchange, 200, "text/html", "<html><body>\n"
                    + "<form id=\"BookingS1Form\" method=\"post\" action=\"/IMINT/BookingS1Form\">\n"
                    + "<img id=\"BookingS1Form_homeCaptcha_passCode\" class=\"captcha\" src=\"/IMINT/captcha\">\n"
                    + "</form>\n</body></html>\n");
        } else if (path.startsWith("/IMINT/captcha") && session != null && captchas.containsKey(session)) {
            String digits = String.format("%04d", random.nextInt(10000));
            captchas.put(session, digits);
            byte[] png = TraTicketSite.captcha(digits);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.getResponseBody().close();
        } else if (path.startsWith("/IMINT/BookingS1Form")) {
            RailServer.send(exchange, 200, "text/html", stepOne(session, form));
        } else if (path.startsWith("/IMINT/later")) {
            RailServer.send(exchange, 200, "text/html", trainList(Integer.parseInt(form.get("from")),
                    Integer.parseInt(form.get("to")), form.get("date"), Integer.parseInt(form.get("after"))));
        } else {
            RailServer.send(exchange, 404, "text/html", error("找不到網頁"));
        }
    }

    private String stepOne(String session, Map<String, String> q) {
        String expected = session == null ? null : captchas.get(session);
        if (expected == null || expected.isEmpty() || !expected.equals(q.get("homeCaptcha:securityCode"))) {
            return error("檢測碼輸入錯誤，請確認後重新輸入");
        }
        captchas.put(session, "");
        int from = Integer.parseInt(q.get("selectStartStation"));
        int to = Integer.parseInt(q.get("selectDestinationStation"));
        return trainList(from, to, q.get("toTimeInputField"), minutes(q.get("toTimeTable")));
    }

    /** The trains from one station to another on the day leaving at or after the minute. */
    private String trainList(int from, int to, String date, int after) {
        LocalDate day = LocalDate.parse(date, DATE);
        List<RailData.HsrTrain> found = new ArrayList<>();
        for (RailData.HsrTrain t : RailData.HSR_TRAINS) {
            if (t.south == from < to && t.runsOn(day) && t.times[from] >= after && seatsLeft(date, t.no) > 0) {
                found.add(t);
            }
        }
        StringBuilder page = new StringBuilder("<html><body>\n<table>\n");
        for (RailData.HsrTrain t : found.subList(0, Math.min(10, found.size()))) {
            int k = (Integer.parseInt(t.no) - (t.south ? 603 : 608)) / 20;
            page.append("<tr>\n<td><span id=\"QueryCode\">").append(t.no).append("</span></td>\n<td class=\"d\">\n")
                    .append(k % 3 == 0 ? "<img src=\"/IMINT/images/eb1.gif\">\n" : "")
                    .append("</td>\n<td class=\"t\"><span id=\"QueryDeparture\">").append(RailData.hhmm(t.times[from]))
                    .append("</span></td>\n<td><span id=\"QueryArrival\">").append(RailData.hhmm(t.times[to]))
                    .append("</span></td>\n<td><span>").append(RailData.hhmm(Math.abs(t.times[to] - t.times[from])))
                    .append("</span></td>\n</tr>\n");
        }
        page.append("</table>\n");
        if (found.size() >= 10) {
            page.append("<a id=\"laterTrainLink\" onclick=\"javascript:load('/IMINT/later?from=").append(from)
                    .append("&to=").append(to).append("&date=").append(date).append("&after=")
                    .append(found.get(9).times[from] + 1).append("')\">較晚車次</a>\n");
        }
        return page.append("</body></html>\n").toString();
    }

    int seatsLeft(String date, String train) {
        return seats.getOrDefault(date + " " + train, CAPACITY);
    }

    /** The site's hour codes: 1201A midnight, 600A six in the morning, 1200N noon, 100P one. */
    private static int minutes(String code) {
        int hour = Integer.parseInt(code.substring(0, code.length() - 1)) / 100 % 12;
        return (code.endsWith("A") ? hour : hour + 12) * 60;
    }

    static String error(String text) {
        return "<html><body>\n<ul><li><span class=\"feedbackPanelERROR\">" + text + "</span></li></ul>\n</body></html>\n";
    }
}
