/*
 * Runnable that queues one launch record, holding the event name and the device's ANDROID_ID,
 * through the given Y1Analysis.
 */
package com.cocos.game;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动上报：发送一条 launch 记录
 */
public class Y1InitTask implements Runnable {
    private final Y1Analysis analysis;
    private final Context context;

    public Y1InitTask(Y1Analysis analysis, Context context) {
        this.analysis = analysis;
        this.context = context;
    }

    @Override
    public void run() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("event", "launch");
            jsonObj.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            analysis.reportMsg(jsonObj.toString());
        } catch (JSONException e) {
            // Both values are strings with fixed keys, so a JSONException here is rethrown
            // unchecked rather than handled.
            throw new RuntimeException(e);
        }
    }
}
