/*
 * Singleton reporter that turns script JSON messages into records carrying the Y1Config fields,
 * and posts them one at a time in queue order. reportMsg, onPause and onExit each schedule a flush
 * on one single-thread executor, so posts never overlap; init must create that executor before any
 * of them runs. A record leaves the queue only after an HTTP 200, so records behind a failed one
 * wait for the next flush.
 */
package com.cocos.game;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Y1 上报：记录加上 Y1Config 的字段后排队，由一个后台线程 POST 到 Y1Config.reportUrl
 * 发送失败的记录留在队列里，下次发送时再试
 */
public class Y1Analysis {
    private static final String TAG = "Y1 ANALYSIS";
    private static final Y1Analysis instance = new Y1Analysis();

    /**
     * A concurrent queue, because reportMsg adds from the caller's thread while flush removes from
     * the sender thread.
     */
    private final Queue<JSONObject> records = new ConcurrentLinkedQueue<>();
    private ExecutorService sender;
    /**
     * Volatile so a change made by setReportEnable on one thread is seen by reportMsg on another.
     */
    private volatile boolean reportEnable = true;

    public static Y1Analysis getInstance() {
        return instance;
    }

    public synchronized void init() {
        // Makes a new executor after onExit has shut the old one down, so calling init again lets
        // sending resume.
        if (sender == null || sender.isShutdown()) {
            sender = Executors.newSingleThreadExecutor();
        }
    }

    public void reportMsg(String msg) {
        // 关闭上报时既不发送也不保留
        if (!reportEnable) {
            return;
        }
        try {
            // msg must parse as a JSON object; otherwise it is logged and dropped, never queued.
            // The config fields overwrite any keys of the same name in msg.
            JSONObject record = new JSONObject(msg);
            record.put("appKey", Y1Config.appKey);
            record.put("appVersion", Y1Config.appVersion);
            record.put("deviceModel", Y1Config.deviceModel);
            record.put("osVersion", Y1Config.osVersion);
            record.put("packageName", Y1Config.packageName);
            record.put("timeZone", Y1Config.timeZone);
            record.put("netType", Y1Config.netType);
            records.add(record);
            send();
        } catch (JSONException e) {
            Log.e(TAG, "reportMsg not json: " + msg, e);
        }
    }

    public void setReportEnable(boolean enable) {
        Log.i(TAG, "setReportEnable " + enable);
        reportEnable = enable;
    }

    public void onPause() {
        send();
    }

    public synchronized void onExit() {
        send();
        // The flush queued just above still runs after shutdown; init must run before sending
        // again.
        sender.shutdown();
    }

    private synchronized void send() {
        sender.execute(this::flush);
    }

    private void flush() {
        JSONObject record;
        // peek keeps the head in the queue until post returns true. The first failure stops the
        // loop and leaves that record and all later ones for the next flush: with A and B queued
        // and A failing, both stay.
        while ((record = records.peek()) != null && post(record.toString())) {
            records.poll();
        }
    }

    private boolean post(String body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(Y1Config.reportUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            conn.disconnect();
            Log.i(TAG, "report " + code + ": " + body);
            // Only 200 counts as delivered. Any other status, such as 201 or 500, leaves the
            // record queued.
            return code == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            Log.w(TAG, "report failed, kept in queue: " + e.getMessage());
            return false;
        }
    }
}
