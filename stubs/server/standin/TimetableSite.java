// Stand-in for the timetable data server (q.timetable.example): /Rail/json/ver.json lists the
// station files with the SHA-1 of what /Rail/json/<file> serves. A file named in `damaged` is
// served cut short, as by a broken transfer, so its checksum no longer matches.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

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
            if (name.equals("ver.json")) {
                JSONObject ver = new JSONObject().put("err", 0);
                String[][] keys = { { "tr_stn", "stn.json" }, { "tr_stn_book", "book_stn.json" }, { "tr_area", "area.json" } };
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

    static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.ISO_8859_1))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
