// Stand-in for the analytics report server (q.reports.example): it takes a batch of events
// posted as the form field "json" with the app key (and the device id), keeps every batch it accepts,
// and answers {"ret":"0"}; a batch without a key or readable events gets {"ret":"1"}.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportSite implements RailServer.Site {
    /** The events of every accepted batch, in arrival order. */
    public final List<JSONObject> events = new ArrayList<>();
    /** While true, every batch is refused, as by a server that is down for maintenance. */
    public volatile boolean refusing;

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> form = RailServer.form(exchange);
        String ret = "1";
        if (!refusing && path.startsWith("/App/sync/report/") && form.get("appkey") != null) {
            try {
                JSONArray report = new JSONObject(form.get("json")).getJSONArray("report");
                synchronized (events) {
                    for (int i = 0; i < report.length(); i++) {
                        JSONArray batch = report.getJSONArray(i);
                        for (int j = 0; j < batch.length(); j++) {
                            events.add(batch.getJSONObject(j));
                        }
                    }
                }
                ret = "0";
            } catch (JSONException | NullPointerException e) {
                ret = "1";
            }
        }
        RailServer.send(exchange, 200, "application/json", "{\"ret\":\"" + ret + "\"}");
    }
}
