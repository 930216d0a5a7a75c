/*
 * Runs a local HTTP server that hands out a numbered token on any path ending in auth/account and
 * answers every other path with HTTP status and body code 491, counting delete-user calls and
 * tokens issued. The cloud host property is pointed at that server and a user id and token are
 * stored. Then one postDeleteUser is sent and the main looper is pumped for about three seconds.
 * The test expects exactly two deletes and two tokens.
 */
package com.talletia.sports.iot.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.utils.http.CloudHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A cloud that refuses every IoT token (491): the call is sent once more with a refreshed token,
 * not again and again.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {
    @Test
    public void a491IsAnsweredWithOneRefreshAndOneResend() throws Exception {
        AtomicInteger tokens = new AtomicInteger();
        AtomicInteger deletes = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            boolean auth = ex.getRequestURI().getPath().endsWith("auth/account");
            String json = auth ? "{\"code\":200,\"data\":{\"token\":\"t" + tokens.incrementAndGet() + "\"}}"
                    : "{\"code\":491,\"msg\":\"token\"}";
            // Delete calls are counted apart from token requests, so a resend shows as a second
            // delete.
            if (ex.getRequestURI().getPath().endsWith("ext/delUser")) deletes.incrementAndGet();
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(auth ? 200 : 491, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // The property is set before the first call so every request goes to the local server.
        System.setProperty(CloudHosts.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        SharedPreferencesManager.putString("USER_ID", "u7");
        SharedPreferencesManager.putString("USER_TOKEN", "access-u7");

        NetRequestManager.getInstance().postDeleteUser();
        // Sixty rounds of advancing the main looper's clock 50 ms and sleeping 50 ms give network
        // threads and main-thread callbacks time to run; any extra resend in that window would
        // push the counts above two.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        server.stop(0);
        assertEquals(2, deletes.get());
        assertEquals(2, tokens.get());
    }
}
