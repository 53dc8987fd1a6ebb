// Stand-in for the high-speed-rail booking site (irs.thsrc.com.tw). /IMINT/ starts a session
// (JSESSIONID cookie) and shows the booking form with its captcha image; /IMINT/captcha draws that
// session's captcha, fresh random digits each time. The booking form posted back checks the
// digits; a quick search (bookingMethod radio18) then lists the trains of RailData's HSR timetable
// between the two stations on the day, from the hour asked for, that still have seats: ten a page,
// with a later-trains link while a page is full. Early-bird trains (every third of the day) carry
// the discount image. A booking (radio20) checks the trains and seats and answers the confirm page
// with prices and the passenger form; that form posted checks the ID, the phone and the senior and
// disabled passengers, takes the seats, gives a fresh booking code and answers the result page.
// The history page (?wicket:bookmarkablePage=...History) finds a booking by its code and ID
// number; its details form and the cancel form after it cancel the booking and free its seats.
// Seats are kept per train and day, bookings by code. Errors carry the site's error span.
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
    /** Booking code → booking. */
    public final Map<String, Booking> bookings = new ConcurrentHashMap<>();
    /** Session id → the booking form it posted last, waiting for its passenger form. */
    private final Map<String, Map<String, String>> pending = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** One booking: the outbound leg and, for a round trip, the return leg. */
    public static final class Booking {
        public final String code, personId, date, train, backDate, backTrain;
        public final int tickets;
        public volatile boolean cancelled;

        Booking(String code, String personId, String date, String train, String backDate, String backTrain, int tickets) {
            this.code = code; this.personId = personId; this.date = date; this.train = train; this.backDate = backDate;
            this.backTrain = backTrain; this.tickets = tickets;
        }
    }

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
            TraTicketSite.sendImage(exchange, digits);
        } else if (path.startsWith("/IMINT/BookingS1Form")) {
            RailServer.send(exchange, 200, "text/html", stepOne(session, form));
        } else if (path.startsWith("/IMINT/BookingS3Form")) {
            RailServer.send(exchange, 200, "text/html", passengers(session, form));
        } else if (path.startsWith("/IMINT/?wicket:bookmarkablePage=:tw.com.mitac.webapp.thsr.viewer.History")) {
            RailServer.send(exchange, 200, "text/html", "<html><body>\n<form id=\"HistoryForm\" method=\"post\" "
                    + "action=\"/IMINT/HistoryForm\">\n</form>\n</body></html>\n");
        } else if (path.startsWith("/IMINT/History")) {
            RailServer.send(exchange, 200, "text/html", history(path, form));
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
        if ("radio18".equals(q.get("bookingMethod"))) {
            return trainList(from, to, q.get("toTimeInputField"), minutes(q.get("toTimeTable")));
        }
        int[] counts = counts(q);
        int tickets = counts[0] + counts[1] + counts[2] + counts[3];
        if (tickets < 1 || tickets > 10) {
            return error("訂票張數錯誤");
        }
        String legs = legs(q, counts);
        if (legs.contains("feedbackPanelERROR")) {
            return legs;
        }
        pending.put(session, q);
        StringBuilder page = new StringBuilder("<html><body>\n<form id=\"BookingS3FormSP\" method=\"post\" action=\"/IMINT/BookingS3Form\">\n<table>\n")
                .append(legs).append("<tr><td><span id=\"TotalPrice\">").append(total(legs)).append("</span></td></tr>\n</table>\n")
                .append("<input type=\"radio\" name=\"idInputRadio\" value=\"radio36\">\n<input type=\"radio\" name=\"idInputRadio\" value=\"radio38\">\n")
                .append("<input type=\"radio\" name=\"eaiPhoneCon:phoneInputRadio\" value=\"radio43\">\n")
                .append("<input type=\"radio\" name=\"eaiPhoneCon:phoneInputRadio\" value=\"radio45\">\n");
        for (int i = counts[0] + counts[1]; i < tickets; i++) {
            for (String value : new String[] { "radio" + (60 + 2 * i), "radio" + (61 + 2 * i) }) {
                page.append("<input type=\"radio\" name=\"TicketPassengerInfoInputPanel:passengerDataView:").append(i)
                        .append(":passengerDataView2:passengerDataInputRadio\" value=\"").append(value).append("\">\n");
            }
        }
        return page.append("</form>\n</body></html>\n").toString();
    }

    /** Adult, child, disabled and senior tickets from the booking form, as "2F", "0H", "1W", "0E". */
    private static int[] counts(Map<String, String> q) {
        int[] counts = new int[4];
        for (int i = 0; i < 4; i++) {
            String amount = q.getOrDefault("ticketPanel:rows:" + i + ":ticketAmount", "").replaceAll("[^0-9]", "");
            counts[i] = amount.isEmpty() ? 0 : Integer.parseInt(amount);
        }
        return counts;
    }

    /** The rows of the booked legs (the return one too for a round trip), or the error page of the first that cannot be booked. */
    private String legs(Map<String, String> q, int[] counts) {
        int from = Integer.parseInt(q.get("selectStartStation"));
        int to = Integer.parseInt(q.get("selectDestinationStation"));
        String car = q.get("trainCon:trainRadioGroup");
        String go = leg(0, q.get("toTimeInputField"), q.get("toTrainIDInputField"), from, to, counts, car);
        return go.contains("feedbackPanelERROR") || !"on".equals(q.get("backTimeCheckBox")) ? go
                : go + leg(1, q.get("backTimeInputField"), q.get("backTrainIDInputField"), to, from, counts, car);
    }

    /** One leg's row of the confirm and result pages, or an error page when it cannot be booked. */
    private String leg(int n, String date, String no, int from, int to, int[] counts, String car) {
        RailData.HsrTrain t = RailData.hsrTrain(no == null ? "" : no);
        if (t == null || t.south != from < to || !t.runsOn(LocalDate.parse(date, DATE))) {
            return error("查無可售車次");
        }
        if (seatsLeft(date, t.no) < counts[0] + counts[1] + counts[2] + counts[3]) {
            return error("您所選擇的車次座位已售完");
        }
        int fare = (50 + 5 * Math.abs(t.times[to] - t.times[from])) * ("1".equals(car) ? 16 : 10) / 10;
        int price = counts[0] * fare + (counts[1] + counts[2] + counts[3]) * (fare / 10 * 5);
        return "<tr>\n<td><span>" + date + "</span></td>\n<td><span id=\"setTrainCode" + n + "\">" + t.no
                + "</span></td>\n<td><span>" + RailData.HSR_STATIONS[from] + "</span></td>\n<td><span>" + RailData.HSR_STATIONS[to]
                + "</span></td>\n<td><span id=\"setTrainDeparture" + n + "\">" + RailData.hhmm(t.times[from])
                + "</span></td>\n<td><span id=\"setTrainArrival" + n + "\">" + RailData.hhmm(t.times[to])
                + "</span></td>\n<td><span id=\"setTrainPrice" + n + "\" price=\"" + price + "\">" + price + "</span></td>\n</tr>\n";
    }

    private static String total(String legs) {
        int sum = 0;
        for (String price : legs.split("price=\"")) {
            sum += Character.isDigit(price.charAt(0)) ? Integer.parseInt(price.substring(0, price.indexOf('"'))) : 0;
        }
        return "TWD " + sum;
    }

    /** The passenger form: checks it against the booking form of the session and books. */
    private synchronized String passengers(String session, Map<String, String> p) {
        Map<String, String> q = session == null ? null : pending.get(session);
        if (q == null) {
            return error("連線逾時，請重新訂位");
        }
        boolean passport = "radio38".equals(p.get("idInputRadio"));
        String personId = passport ? p.get("idInputRadio:passportId") : p.get("idInputRadio:idNumber");
        if (passport ? personId == null || !personId.matches("[A-Za-z0-9]{5,}") : !TraTicketSite.validId(personId)) {
            return error("身分證字號錯誤");
        }
        if (p.getOrDefault("eaiPhoneCon:phoneInputRadio:mobilePhone", p.getOrDefault("eaiPhoneCon:phoneInputRadio:phoneNumber", "")).isEmpty()) {
            return error("請輸入電話號碼");
        }
        int[] counts = counts(q);
        int tickets = counts[0] + counts[1] + counts[2] + counts[3];
        for (int i = counts[0] + counts[1]; i < tickets; i++) {
            String slot = "TicketPassengerInfoInputPanel:passengerDataView:" + i + ":passengerDataView2:";
            if (p.getOrDefault(slot + "passengerDataLastName", "").isEmpty() || p.getOrDefault(slot + "passengerDataFirstName", "").isEmpty()) {
                return error("請輸入乘客姓名");
            }
            boolean slotPassport = ("radio" + (61 + 2 * i)).equals(p.get(slot + "passengerDataInputRadio"));
            String id = p.getOrDefault(slot + "passengerDataInputRadio:" + (slotPassport ? "passengerDataPassportId" : "passengerDataIdNumber"), "");
            if (slotPassport ? id.isEmpty() : !TraTicketSite.validId(id)) {
                return error("乘客身分證字號錯誤");
            }
        }
        boolean back = "on".equals(q.get("backTimeCheckBox"));
        String car = q.get("trainCon:trainRadioGroup");
        String legs = legs(q, counts);
        if (legs.contains("feedbackPanelERROR")) {
            return legs;
        }
        pending.remove(session);
        String code;
        do {
            code = String.format("%08d", random.nextInt(100000000));
        } while (bookings.containsKey(code));
        Booking booking = new Booking(code, personId, q.get("toTimeInputField"), RailData.hsrTrain(q.get("toTrainIDInputField")).no,
                back ? q.get("backTimeInputField") : null, back ? RailData.hsrTrain(q.get("backTrainIDInputField")).no : null, tickets);
        bookings.put(code, booking);
        String seatSpans = take(booking.date, booking.train, tickets) + (back ? take(booking.backDate, booking.backTrain, tickets) : "");
        return "<html><body>\n<table>\n<tr><td width=\"35%\" class=\"content_key\"><span>" + code + "</span></td></tr>\n"
                + legs + "</table>\n<p><span>付款期限：</span><span>" + booking.date + "</span><span></span></p>\n"
                + "<p><strong>車廂：</strong><span>" + ("1".equals(car) ? "商務車廂" : "標準車廂") + "</span></p>\n"
                + "<p><span>全票 " + counts[0] + "</span> 張 <span>孩童票 " + counts[1] + "</span> 張 <span>愛心票 " + counts[2]
                + "</span> 張 <span>敬老票 " + counts[3] + "</span> 張</p>\n<p>" + seatSpans + "</p>\n"
                + "<p><span id=\"setTrainTotalPriceValue\">" + total(legs) + "</span></p>\n</body></html>\n";
    }

    /** The history steps: find the booking, offer its cancel, cancel it. */
    private synchronized String history(String path, Map<String, String> q) {
        Booking booking = bookings.get(q.getOrDefault(path.startsWith("/IMINT/HistoryForm") ? "orderId" : "order", ""));
        String id = "radio9".equals(q.get("idInputRadio")) ? q.get("idInputRadio:passportId") : q.get("idInputRadio:rocId");
        if (booking == null || path.startsWith("/IMINT/HistoryForm") && !booking.personId.equals(id)) {
            return error("查無此筆訂位紀錄");
        }
        if (booking.cancelled) {
            return error("此筆訂位已取消");
        }
        if (path.startsWith("/IMINT/HistoryForm")) {
            return "<html><body>\n<form id=\"HistoryDetailsForm\" action=\"/IMINT/HistoryDetailsForm?order=" + booking.code
                    + "\">\n<p>" + booking.date + " " + booking.train + "</p>\n</form>\n</body></html>\n";
        }
        if (path.startsWith("/IMINT/HistoryDetailsForm")) {
            return "<html><body>\n<form id=\"HistoryDetailsCancelForm\" action=\"/IMINT/HistoryDetailsCancelForm?order="
                    + booking.code + "\">\n</form>\n</body></html>\n";
        }
        if (!"on".equals(q.get("agree"))) {
            return error("請勾選同意取消訂位");
        }
        booking.cancelled = true;
        seats.put(booking.date + " " + booking.train, seatsLeft(booking.date, booking.train) + booking.tickets);
        if (booking.backTrain != null) {
            seats.put(booking.backDate + " " + booking.backTrain, seatsLeft(booking.backDate, booking.backTrain) + booking.tickets);
        }
        return "<html><body>\n<p>訂位已取消</p>\n</body></html>\n";
    }

    /** Takes seats on a train and day, answering each seat as a span in a span, e.g. 05車01A. */
    private String take(String date, String train, int tickets) {
        int taken = CAPACITY - seatsLeft(date, train);
        seats.put(date + " " + train, CAPACITY - taken - tickets);
        StringBuilder spans = new StringBuilder();
        for (int seat = taken; seat < taken + tickets; seat++) {
            spans.append(String.format("<span><span>%02d車%02d%c</span></span>", seat / 100 + 1, seat % 100 / 5 + 1, "ABCDE".charAt(seat % 5)));
        }
        return spans.toString();
    }

    /** The trains from one station to another on the day leaving at or after the minute. */
    private String trainList(int from, int to, String date, int after) {
        List<RailData.HsrTrain> found = new ArrayList<>();
        for (RailData.HsrTrain t : RailData.hsrTrains(from, to, LocalDate.parse(date, DATE), after)) {
            if (seatsLeft(date, t.no) > 0) {
                found.add(t);
            }
        }
        StringBuilder page = new StringBuilder("<html><body>\n<table>\n");
        for (RailData.HsrTrain t : found.subList(0, Math.min(10, found.size()))) {
            page.append("<tr>\n<td><span id=\"QueryCode\">").append(t.no).append("</span></td>\n<td class=\"d\">\n")
                    .append(t.earlyBird() ? "<img src=\"/IMINT/images/eb1.gif\">\n" : "")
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
