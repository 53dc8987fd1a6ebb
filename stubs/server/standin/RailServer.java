// Stand-in server for the web sites the app talks to (railway, high-speed rail, news and data
// hosts), none of which can be reached here. It listens on a free loopback port; the app's
// requests reach it through the rail.server setting as /<original host>/<path and query>, and
// it routes each on that first segment. A host it does not serve answers 404.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RailServer {

    /** One web site: answers the request for a path (and query) on its host. */
    public interface Site {
        void handle(HttpExchange exchange, String path) throws IOException;
    }

    private final HttpServer server;
    private final Map<String, Site> sites = new HashMap<>();

    public RailServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                route(exchange);
            }
        });
    }

    public RailServer site(String host, Site site) {
        sites.put(host, site);
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts serving and points the app at this server through the rail.server setting. */
    public RailServer start() {
        server.start();
        System.setProperty("rail.server", url());
        return this;
    }

    public void stop() {
        System.clearProperty("rail.server");
        server.stop(0);
    }

    private void route(HttpExchange exchange) throws IOException {
        try {
            String raw = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            int slash = raw.indexOf('/', 1);
            String host = slash < 0 ? raw.substring(1) : raw.substring(1, slash);
            String path = (slash < 0 ? "/" : raw.substring(slash)) + (query == null ? "" : "?" + query);
            Site site = sites.get(host);
            if (site == null) {
                send(exchange, 404, "text/plain", "no such site: " + host);
            } else {
                site.handle(exchange, path);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    public static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    /** The request's form fields: the query string and, for a form post, the body. */
    public static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body(exchange), fields);
        }
        return fields;
    }

    public static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseForm(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A server with every stand-in site on its host. */
    public static RailServer all() throws IOException {
        TraTicketSite tickets = new TraTicketSite();
        return new RailServer().site("q.timetable.example", new TimetableSite()).site("twtraffic.tra.gov.tw", new TraSite())
                .site("www.thsrc.com.tw", new HsrSite()).site("irs.thsrc.com.tw", new HsrTicketSite())
                .site("210.71.181.60", tickets).site("railway.hinet.net", tickets).site("163.29.3.92", new AlishanSite())
                .site("l.positioning.example", new PositioningSite())
                .site("q.reports.example", new ReportSite()).site("push.sled.example", new SledSite());
    }

    /** Runs the server with every site until the process is stopped, printing the rail.server value to use. */
    public static void main(String[] args) throws IOException {
        RailServer server = all().start();
        System.out.println("rail.server=" + server.url());
    }
}
