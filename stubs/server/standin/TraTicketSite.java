// Stand-in for the TRA ticket site, reached both as 210.71.181.60 (seat search) and as
// railway.hinet.net (booking). check_csearch.jsp, ctno1.htm and ctno2.htm start a session
// (JSESSIONID cookie); ImageOut.jsp draws that session's captcha, fresh random digits each time;
// wait_order_search.jsp checks the digits and the ID number and lists, as <a> links, the trains
// between the two stations in the time window that still have the seats asked for. A booking
// (check_ctno1.jsp then order_kind1.jsp; round trip check_ctno2.jsp then ctno2_result.jsp, whose
// legs are order_result.jsp pages) is checked the same way, takes the seats and gets a fresh
// booking code; bookings are kept. ccancel.jsp shows a kept booking for its ID number and code,
// ccancel_rt.jsp cancels it and frees its seats. Seats are kept per train and day. Error pages
// carry the texts the app looks for.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class TraTicketSite implements RailServer.Site {
    /** Seats a bookable train has on a day before any is booked. */
    public static final int CAPACITY = 200;

    /** Session id → that session's current captcha digits. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** "yyyy/MM/dd train" → seats left, once the count differs from CAPACITY. */
    public final Map<String, Integer> seats = new ConcurrentHashMap<>();
    /** Booking code → booking. */
    public final Map<String, Booking> bookings = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** One booked leg. */
    public static final class Booking {
        public final String code, personId, date, train, from, to;
        public final int tickets;
        public volatile boolean cancelled;

        Booking(String code, String personId, String date, String train, String from, String to, int tickets) {
            this.code = code; this.personId = personId; this.date = date; this.train = train; this.from = from; this.to = to; this.tickets = tickets;
        }
    }

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> form = RailServer.form(exchange);
        String session = session(exchange);
        if (path.startsWith("/check_csearch.jsp") || path.startsWith("/ctno1.htm") || path.startsWith("/ctno2.htm")) {
            session = UUID.randomUUID().toString().replace("-", "");
            captchas.put(session, "");
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
            RailServer.send(exchange, 200, "text/html", path.startsWith("/ctno") ? datePage() : page("請輸入亂數驗證碼"));
        } else if (path.startsWith("/check_ctno1.jsp") || path.startsWith("/check_ctno2.jsp")) {
            String action = path.startsWith("/check_ctno1.jsp") ? "order_kind1.jsp" : "ctno2_result.jsp";
            RailServer.send(exchange, 200, "text/html", "<html><body>\n<form method=\"get\" action=\"" + action
                    + "\">\n<img src=\"ImageOut.jsp\">\n<input name=\"randInput\">\n</form>\n</body></html>\n");
        } else if (path.startsWith("/order_kind1.jsp") || path.startsWith("/ctno2_result.jsp")) {
            RailServer.send(exchange, 200, "text/html", book(session, form, path.startsWith("/ctno2_result.jsp")));
        } else if (path.startsWith("/order_result.jsp") && bookings.containsKey(form.getOrDefault("code", ""))) {
            RailServer.send(exchange, 200, "text/html", resultPage(bookings.get(form.get("code"))));
        } else if (path.startsWith("/ImageOut.jsp") && session != null && captchas.containsKey(session)) {
            String digits = String.format("%04d", random.nextInt(10000));
            captchas.put(session, digits);
            sendImage(exchange, digits);
        } else if (path.startsWith("/ccancel.jsp") || path.startsWith("/ccancel_rt.jsp")) {
            RailServer.send(exchange, 200, "text/html", cancel(form, path.startsWith("/ccancel_rt.jsp")));
        } else if (path.equals("/")) {
            RailServer.send(exchange, 200, "text/html", page("台灣鐵路網路訂票"));
        } else if (path.startsWith("/wait_order_search.jsp")) {
            RailServer.send(exchange, 200, "text/html", waitOrderSearch(session, form));
        } else {
            RailServer.send(exchange, 404, "text/html", page("找不到網頁"));
        }
    }

    private String waitOrderSearch(String session, Map<String, String> q) {
        String expected = session == null ? null : captchas.get(session);
        if (expected == null || expected.isEmpty() || !expected.equals(q.get("randInput"))) {
            return page("亂數號碼錯誤，請重新輸入");
        }
        captchas.put(session, "");
        if (!validId(q.get("person_id"))) {
            return page("身分證字號錯誤");
        }
        RailData.Station from = RailData.station(q.get("from_station"));
        RailData.Station to = RailData.station(q.get("to_station"));
        String date = q.getOrDefault("getin_date", "").split("-")[0];
        int wanted = Integer.parseInt(q.getOrDefault("order_qty_str", "1"));
        int start = minutes(q.get("getin_start_dtime"));
        int end = minutes(q.get("getin_end_dtime"));
        StringBuilder links = new StringBuilder();
        if (from != null && to != null && date.length() == 10) {
            for (RailData.Train t : TraSite.trains(from.code, to.code, date, q.get("getin_start_dtime").replace(":", ""), "2")) {
                if (t.bookable() && t.depart[t.stop(from.name)] <= end && seatsLeft(date, t.no) >= wanted) {
                    links.append("<tr><td><a href=\"order.jsp?train_no=").append(t.no).append("\">").append(t.no).append("</a></td><td>")
                            .append(RailData.hhmm(t.depart[t.stop(from.name)])).append("</td></tr>\n");
                }
            }
        }
        if (links.length() == 0) {
            return page("本時段車票訂票額滿");
        }
        return "<html><body>\n<table>\n" + links + "</table>\n</body></html>\n";
    }

    /** Shows a booking (ccancel.jsp) or cancels it (ccancel_rt.jsp), when the ID number is its own. */
    private synchronized String cancel(Map<String, String> q, boolean confirm) {
        Booking booking = bookings.get(q.getOrDefault("orderCode", ""));
        if (booking == null || !booking.personId.equals(q.get("personId"))) {
            return page("<strong>查無此筆訂票紀錄</strong>");
        }
        if (booking.cancelled) {
            return page("<strong>您的訂票已取消</strong>");
        }
        if (!confirm) {
            return page("<strong>您的訂票紀錄如下</strong> " + booking.date + " " + booking.train + " " + booking.from + "-" + booking.to);
        }
        booking.cancelled = true;
        seats.put(booking.date + " " + booking.train, seatsLeft(booking.date, booking.train) + booking.tickets);
        return page("<strong>您的車票取消成功</strong>");
    }

    /** The booking page: the days that can be booked, today and the next two weeks. */
    private static String datePage() {
        StringBuilder page = new StringBuilder("<html><body>\n<select name=\"getin_date\">\n");
        for (int i = 0; i <= 14; i++) {
            String day = java.time.LocalDate.now().plusDays(i).format(java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd"));
            page.append(String.format("<option value=\"%s-%02d\">%s</option>\n", day, i, day));
        }
        return page.append("</select>\n</body></html>\n").toString();
    }

    /** Checks and books one leg, or both legs of a round trip (fields ending in 2). */
    private synchronized String book(String session, Map<String, String> q, boolean roundTrip) {
        String expected = session == null ? null : captchas.get(session);
        if (expected == null || expected.isEmpty() || !expected.equals(q.get("randInput"))) {
            return page("亂數驗證失敗");
        }
        captchas.put(session, "");
        if (!validId(q.get("person_id"))) {
            return page("身分證字號錯誤");
        }
        String[] suffixes = roundTrip ? new String[] { "", "2" } : new String[] { "" };
        String[] stations = { q.get("from_station"), q.get("to_station") };
        for (int leg = 0; leg < suffixes.length; leg++) {
            String error = check(q, suffixes[leg], stations[leg], stations[1 - leg]);
            if (error != null) {
                return page(error);
            }
        }
        StringBuilder frames = new StringBuilder("<html><body>\n");
        Booking last = null;
        for (int leg = 0; leg < suffixes.length; leg++) {
            String date = q.get("getin_date" + suffixes[leg]).split("-")[0];
            String train = q.get("train_no" + suffixes[leg]);
            int wanted = Integer.parseInt(q.get("order_qty_str" + suffixes[leg]));
            seats.put(date + " " + train, seatsLeft(date, train) - wanted);
            String code;
            do {
                code = String.format("%06d", random.nextInt(1000000));
            } while (bookings.containsKey(code));
            last = new Booking(code, q.get("person_id"), date, train, RailData.station(stations[leg]).name,
                    RailData.station(stations[1 - leg]).name, wanted);
            bookings.put(code, last);
            frames.append("<iframe src=\"order_result.jsp?code=").append(code).append("\">\n</iframe>\n");
        }
        return roundTrip ? frames.append("</body></html>\n").toString() : resultPage(last);
    }

    /** Why a leg cannot be booked, or null when it can. */
    private String check(Map<String, String> q, String suffix, String fromCode, String toCode) {
        String date = q.getOrDefault("getin_date" + suffix, "").split("-")[0];
        RailData.Train train = RailData.train(q.getOrDefault("train_no" + suffix, ""));
        RailData.Station from = RailData.station(fromCode);
        RailData.Station to = RailData.station(toCode);
        int wanted = Integer.parseInt(q.getOrDefault("order_qty_str" + suffix, "0"));
        if (wanted > 6) {
            return "訂票數超過6張";
        }
        if (train == null || from == null || to == null || !train.bookable() || date.length() != 10
                || !train.runsOn(java.time.LocalDate.parse(date, java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd")))
                || train.stop(from.name) < 0 || train.stop(to.name) <= train.stop(from.name)) {
            return "本區間無剩餘座位";
        }
        if (seatsLeft(date, train.no) == 0) {
            return "車票已訂完";
        }
        return seatsLeft(date, train.no) < wanted ? "本車次訂票額滿" : null;
    }

    /** A booked leg as the result page shows it. */
    private static String resultPage(Booking b) {
        RailData.Train t = RailData.train(b.train);
        java.time.LocalDate day = java.time.LocalDate.parse(b.date, java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        java.time.LocalDate payBy = day.minusDays(1).isBefore(java.time.LocalDate.now().plusDays(2)) ? day.minusDays(1)
                : java.time.LocalDate.now().plusDays(2);
        String deadline = payBy.format(java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd")) + " 23:59";
        return "<html><body>\n<p><span class=\"t\">電腦代碼：</span> <span class=\"c\">" + b.code + "</span></p>\n"
                + "<p><span class=\"t\">乘車時刻：</span> <span class=\"c\">" + b.date + " " + RailData.hhmm(t.depart[t.stop(b.from)])
                + "</span></p>\n<p>車次 " + t.no + " " + b.from + "到" + b.to + "，" + b.tickets + "張</p>\n"
                + "<p>車站付款期限 <span class=\"c\">" + deadline + "</span></p>\n"
                + "<p>網路付款期限 <span class=\"c\">" + deadline + "</span></p>\n"
                + "<p>超商付款期限 <span class=\"c\">" + deadline + "</span></p>\n</body></html>\n";
    }

    public int seatsLeft(String date, String train) {
        return seats.getOrDefault(date + " " + train, CAPACITY);
    }

    static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    /** A Taiwan ID number: a letter, 1 or 2, then eight digits, the last a check digit. */
    public static boolean validId(String id) {
        if (id == null || !id.matches("[A-Z][12][0-9]{8}")) {
            return false;
        }
        int code = "ABCDEFGHJKLMNPQRSTUVXYWZIO".indexOf(id.charAt(0)) + 10;
        int sum = code / 10 + code % 10 * 9;
        for (int i = 1; i < 9; i++) {
            sum += (id.charAt(i) - '0') * (9 - i);
        }
        return (sum + id.charAt(9) - '0') % 10 == 0;
    }

    static String session(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair[0].equals("JSESSIONID") && pair.length == 2) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    static String page(String text) {
        return "<html><body>\n<p>" + text + "</p>\n</body></html>\n";
    }

    /** Answers with a picture of the text: the captcha digits, or a campaign's name. */
    static void sendImage(HttpExchange exchange, String text) throws IOException {
        byte[] png = captcha(text);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        exchange.getResponseBody().write(png);
        exchange.getResponseBody().close();
    }

    private static byte[] captcha(String digits) throws IOException {
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.BLUE);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
        g.drawString(digits, 10, 22);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
