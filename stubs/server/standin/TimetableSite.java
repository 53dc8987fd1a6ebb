// Stand-in for the timetable data server (q.timetable.example): /Rail/json/ver.json lists the
// station files with the SHA-1 of what /Rail/json/<file> serves; /Rail/json/tt_ver.json lists,
// for each of the next seven days, the zip of that day's TRA timetable (/Rail/xmz/<yyyyMMdd>.zip,
// one XML built from RailData) with its SHA-1. A file named in `damaged` is served cut short, as
// by a broken transfer, so its checksum no longer matches.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimetableSite implements RailServer.Site {
    static final String BASE = "http://q.timetable.example/Rail/json/";

    public final Set<String> damaged = ConcurrentHashMap.newKeySet();

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        try {
            Map<String, String> files = RailData.stationFiles();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.equals("tt_ver.json")) {
                JSONArray days = new JSONArray();
                for (int i = 0; i < 7; i++) {
                    LocalDate day = LocalDate.now().plusDays(i);
                    days.put(new JSONObject().put("week", day.getDayOfWeek().getValue() % 7)
                            .put("sha1", sha1(timetableZip(day))).put("date", day.format(SLASHED))
                            .put("xmz", "http://q.timetable.example/Rail/xmz/" + day.format(PLAIN) + ".zip"));
                }
                RailServer.send(exchange, 200, "application/json", new JSONObject().put("err", 0).put("tt_arr", days).toString());
            } else if (name.endsWith(".zip")) {
                byte[] zip = timetableZip(LocalDate.parse(name.substring(0, 8), PLAIN));
                exchange.getResponseHeaders().set("Content-Type", "application/zip");
                exchange.sendResponseHeaders(200, damaged.contains(name) ? zip.length / 2 : zip.length);
                exchange.getResponseBody().write(zip, 0, damaged.contains(name) ? zip.length / 2 : zip.length);
                exchange.getResponseBody().close();
            } else if (name.equals("ver.json")) {
                JSONObject ver = new JSONObject().put("err", 0);
                String[][] keys = { { "tr_stn", "stn.json" }, { "tr_stn_book", "book_stn.json" }, { "tr_area", "area.json" }, { "tr_latlon", "latlon.json" } };
                for (String[] key : keys) {
                    ver.put(key[0] + "_sha1", sha1(files.get(key[1]))).put(key[0] + "_json", BASE + key[1]);
                }
                RailServer.send(exchange, 200, "application/json", ver.toString());
            } else if (files.containsKey(name)) {
                String body = files.get(name);
                RailServer.send(exchange, 200, "application/json", damaged.contains(name) ? body.substring(0, body.length() / 2) : body);
            } else {
                RailServer.send(exchange, 404, "text/plain", "no such file: " + name);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static final DateTimeFormatter SLASHED = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    static final DateTimeFormatter PLAIN = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** The day's trains as the offline timetable XML, zipped as one entry. */
    public static byte[] timetableZip(LocalDate day) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TaiTrainList>\n");
        for (RailData.Train t : RailData.TRAINS) {
            if (!t.runsOn(day)) {
                continue;
            }
            xml.append("<TrainInfo Train=\"").append(t.no).append("\" CarClass=\"").append(t.classCode).append("\" Type=\"0\" Note=\"")
                    .append(t.weekdaysOnly ? "週一至週五行駛" : "每日行駛").append("\">\n");
            for (int i = 0; i < t.stations.length; i++) {
                xml.append("<TimeInfo Station=\"").append(RailData.station(t.stations[i]).code).append("\" Order=\"").append(i + 1)
                        .append("\" DEPTime=\"").append(RailData.hhmm(t.depart[i])).append(":00\" ARRTime=\"")
                        .append(RailData.hhmm(t.arrive[i])).append(":00\">").append(t.stations[i]).append("</TimeInfo>\n");
            }
            xml.append("</TrainInfo>\n");
        }
        xml.append("</TaiTrainList>\n");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        ZipEntry entry = new ZipEntry(day.format(PLAIN) + ".xml");
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(xml.toString().getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    static String sha1(String text) {
        return sha1(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    public static String sha1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
