// Stand-in for the positioning servers: the key check (l.positioning.example/query/k) accepts a
// request that names a key and the app's package, and refuses one without; the Wi-Fi lookup
// (l.cloud-service.example/tool/m) answers the mean position of the access points it knows among
// those sent ({"m":latE6,"n":lngE6,"l":accuracy}), and 404 when it knows none. Collected samples
// (/upload/...) are accepted and kept.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositioningSite implements RailServer.Site {
    /** Known access points: BSSID → {latitude, longitude}. */
    public final Map<String, double[]> accessPoints = new ConcurrentHashMap<>();
    public final List<String> uploads = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        try {
            if (path.startsWith("/upload/")) {
                uploads.add(RailServer.form(exchange).getOrDefault("data", ""));
                RailServer.send(exchange, 200, "application/json", "{}");
                return;
            }
            JSONObject request = new JSONObject(RailServer.body(exchange));
            if (path.startsWith("/query/k")) {
                boolean known = !request.optString("key").isEmpty() && !request.optString("class").isEmpty();
                RailServer.send(exchange, known ? 200 : 403, "application/json", known ? "{\"ok\":1}" : "{}");
            } else if (path.startsWith("/tool/m")) {
                JSONArray seen = request.getJSONArray("m");
                double lat = 0, lng = 0;
                int count = 0;
                for (int i = 0; i < seen.length(); i++) {
                    double[] at = accessPoints.get(seen.getString(i));
                    if (at != null) {
                        lat += at[0];
                        lng += at[1];
                        count++;
                    }
                }
                if (count == 0) {
                    RailServer.send(exchange, 404, "application/json", "{}");
                } else {
                    RailServer.send(exchange, 200, "application/json", new JSONObject().put("m", (int) (lat / count * 1e6))
                            .put("n", (int) (lng / count * 1e6)).put("l", 50).toString());
                }
            } else {
                RailServer.send(exchange, 404, "application/json", "{}");
            }
        } catch (JSONException e) {
            RailServer.send(exchange, 400, "application/json", "{}");
        }
    }
}
