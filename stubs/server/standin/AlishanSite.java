// Stand-in for the Alishan Forest Railway page (163.29.3.92/alirail): a page with the line's
// stations and the day's departures.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class AlishanSite implements RailServer.Site {
    private static final String[][] DEPARTURES = { { "嘉義", "阿里山", "09:00" }, { "阿里山", "嘉義", "13:30" } };

    @Override
    public void handle(HttpExchange exchange, String path) throws IOException {
        StringBuilder page = new StringBuilder("<html><body>\n<h1>阿里山林業鐵路</h1>\n<table>\n");
        for (String[] d : DEPARTURES) {
            page.append("<tr><td>").append(d[0]).append("</td><td>").append(d[1]).append("</td><td>").append(d[2]).append("</td></tr>\n");
        }
        RailServer.send(exchange, path.startsWith("/alirail") ? 200 : 404, "text/html", page.append("</table>\n</body></html>\n").toString());
    }
}
