/*
 * Tests the reporter against a real local HTTP server. serve starts it, records each request body
 * and points Y1Config.reportUrl at it, and record polls those bodies for a given event. Sending
 * happens on the reporter's own thread, so each check waits up to a deadline instead of asserting
 * at once.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class Y1AnalysisTest extends Host {
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private HttpServer server;

    private int serve(int port) throws IOException {
        // Port 0 picks a free port. Passing a known port restarts the server on the same address,
        // so records still queued reach it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Status 200 with length -1 sends no response body. A 200 is what makes the reporter
            // drop a record from its queue.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Y1Config.reportUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/collect_data";
        return server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private JSONObject record(String event, long waitMillis) throws Exception {
        // Polls every 50 ms. A wait of 0 still scans once, so it checks only the bodies already
        // received.
        for (long end = System.currentTimeMillis() + waitMillis; ; Thread.sleep(50)) {
            for (String body : bodies) {
                JSONObject record = new JSONObject(body);
                if (event.equals(record.optString("event"))) {
                    return record;
                }
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
        }
    }

    @Test
    public void launchAndReportMsgReachTheServerWithTheConfigFields() throws Exception {
        serve(0);
        call("reportMsg", "{\"event\":\"level_up\",\"level\":3}");
        JSONObject record = record("level_up", 10000);
        assertEquals(3, record.getInt("level"));
        assertEquals("YOUR_ANALYSIS_APP_KEY", record.getString("appKey"));
        assertEquals("com.cocos.game", record.getString("packageName"));
        // Rerunning initAnalysis with data_url aimed at this server sends a launch record with
        // Host's device id and osVersion 35.
        activity.config.put("data_url", Y1Config.reportUrl);
        activity.initAnalysis();
        JSONObject launch = record("launch", 10000);
        assertEquals("a1b2c3d4", launch.getString("deviceId"));
        assertEquals(35, launch.getInt("osVersion"));
        assertNotNull(launch.getString("netType"));
    }

    @Test
    public void nothingIsSentWhileReportingIsOff() throws Exception {
        serve(0);
        call("setReportEnable", "0");
        call("reportMsg", "{\"event\":\"off\"}");
        call("setReportEnable", "1");
        call("reportMsg", "{\"event\":\"on\"}");
        assertNotNull(record("on", 10000));
        // The off record was dropped while reporting was off rather than queued, so it never
        // arrives, even after on is sent.
        assertNull(record("off", 0));
    }

    @Test
    public void failedRecordIsSentOnPauseOnceTheServerIsUp() throws Exception {
        int port = serve(0);
        // With the server down, the first post fails and the record stays queued. Restarting on
        // the same port does not resend it; only pause triggers the next flush.
        server.stop(0);
        call("reportMsg", "{\"event\":\"retry\"}");
        Thread.sleep(1000);
        serve(port);
        assertNull(record("retry", 500));
        controller.pause();
        assertNotNull(record("retry", 10000));
    }
}
