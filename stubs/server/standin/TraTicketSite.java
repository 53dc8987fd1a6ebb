// Stand-in for the TRA ticket site, reached both as 210.71.181.60 (seat search) and as
// railway.hinet.net (booking). check_csearch.jsp starts a session (JSESSIONID cookie) and keeps
// the query; ImageOut.jsp draws that session's captcha, fresh random digits each time;
// wait_order_search.jsp checks the digits and the ID number and lists, as <a> links, the trains
// between the two stations in the time window that still have the seats asked for. Seats are
// kept per train and day. Error pages carry the texts the app looks for.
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
    private final SecureRandom random = new SecureRandom();

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> form = RailServer.form(exchange);
        String session = session(exchange);
        if (path.startsWith("/check_csearch.jsp")) {
            session = UUID.randomUUID().toString().replace("-", "");
            captchas.put(session, "");
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
            RailServer.send(exchange, 200, "text/html", page("請輸入亂數驗證碼"));
        } else if (path.startsWith("/ImageOut.jsp") && session != null && captchas.containsKey(session)) {
            String digits = String.format("%04d", random.nextInt(10000));
            captchas.put(session, digits);
            byte[] png = captcha(digits);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.getResponseBody().close();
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
