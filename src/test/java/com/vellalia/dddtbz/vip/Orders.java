/*
 * Counts the orders the backend holds by asking checkOrder about order-1, order-2 and so on until
 * one answers 404.
 */
package com.vellalia.dddtbz.vip;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Orders on the backend stand-in, seen through its own checkOrder answer (402 = unpaid, 404 = no such order). */
final class Orders {
    static int check(int n) throws Exception {
        // The address comes from a system property, the same one a test can clear to make backend
        // calls fail.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(backend.StubServer.BASE_PROPERTY) + "/checkOrder").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"\":\"order-" + n + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        c.disconnect();
        return code;
    }

    static int count() throws Exception {
        int n = 0;
        while (check(n + 1) != 404) n++;
        return n;
    }
}
