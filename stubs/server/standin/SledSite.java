// Stand-in for the sled push server (push.sled.example): it keeps the GCM registration ids that
// apps post to /register, and serves the marquee text published under an app key at
// /content?key=...; a key with nothing published gets an empty page. For big-view pushes it serves
// campaign images at /bigview/<name> (a picture of the name) and keeps the pings sent to /response.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SledSite implements RailServer.Site {
    /** Registration id by app package. */
    public final Map<String, String> registrations = new ConcurrentHashMap<>();
    /** Marquee text by app key. */
    public final Map<String, String> contents = new ConcurrentHashMap<>();
    /** The queries of the pings to /response, in order. */
    public final List<String> pings = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        Map<String, String> form = RailServer.form(exchange);
        if (path.startsWith("/register") && form.get("app") != null && form.get("regId") != null) {
            registrations.put(form.get("app"), form.get("regId"));
            RailServer.send(exchange, 200, "text/plain", "OK");
        } else if (path.startsWith("/bigview/")) {
            TraTicketSite.sendImage(exchange, path.substring(9));
        } else if (path.startsWith("/response?")) {
            pings.add(path.substring(10));
            RailServer.send(exchange, 200, "text/plain", "OK");
        } else if (path.startsWith("/content")) {
            RailServer.send(exchange, 200, "text/plain", contents.getOrDefault(form.get("key"), ""));
        } else {
            RailServer.send(exchange, 400, "text/plain", "bad request");
        }
    }
}
