/*
 * HttpRequest2Test serves a page with cookies, one of them empty, and no Content-Type header from
 * a local RailServer. It checks that HttpRequest2 reads the UTF-8 body and keeps the empty cookie.
 * A second check trims a trailing slash with FileStore.
 */
package com.pririria.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.RailServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequest2Test {

    @Test
    public void aPageWithAnEmptyCookieAndNoContentTypeIsRead() throws Exception {
        // The handler sends two Set-Cookie headers, the second with an empty value, and sets no
        // Content-Type.
        RailServer server = new RailServer().site("www.example.test", (exchange, path) -> {
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=abc; Path=/");
            exchange.getResponseHeaders().add("Set-Cookie", "notice=; Path=/");
            byte[] body = "時刻表".getBytes(StandardCharsets.UTF_8);
            // The length is the byte count: three characters take nine bytes in UTF-8.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }).start();
        // The finally block stops the server even when an assertion fails.
        try {
            HttpRequest2 request = new HttpRequest2("http://www.example.test/page");
            request.setUseCookies(true);
            request.run();
            assertFalse(request.isFailed());
            assertEquals("時刻表", request.getResult());
            // The empty cookie must be kept as "" rather than dropped.
            assertEquals("", request.getCookies().get("notice"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTrailingSlashIsTrimmed() {
        assertEquals("/Android/data/app", FileStore.trimTrailingSlash("/Android/data/app/"));
    }
}
