// Stand-in for the positioning service's licence (key) check, l.positioning.example/query/k: it
// refuses every request, whatever key and package it names, so the nearest-station lookup stops
// at that check here.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class PositioningSite implements RailServer.Site {

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        RailServer.send(exchange, path.startsWith("/query/k") ? 403 : 404, "application/json", "{}");
    }
}
