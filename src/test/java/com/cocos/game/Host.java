package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The Android host and the script side around AppCcActivity, shared by the start and the tests:
 * Android starts the activity from the launcher entry, with a media store and a device id, and
 * the script side keeps what it receives as "name value".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    protected final List<String> received = new ArrayList<>();
    protected Application app;
    protected HostMediaStore mediaStore;
    protected ActivityController<AppCcActivity> controller;
    protected AppCcActivity activity;

    /**
     * Runs before every test, so each test starts with a fresh activity and an empty received
     * list.
     */
    @Before
    public void launch() {
        launch(new Bundle());
    }

    protected void launch(Bundle extras) {
        received.clear();
        // Set before setup, so messages sent during launch are caught too. Each message is kept as
        // "name value".
        com.cocos.lib.JsbBridge.setScriptCallback((name, value) -> received.add(name + " " + value));
        app = RuntimeEnvironment.getApplication();
        // Fixed device id that the tests expect in deviceId fields.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Registered before the activity starts, so picture saves find a "media" provider.
        mediaStore = Robolectric.setupContentProvider(HostMediaStore.class, "media");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(AppCcActivity.class, intent.putExtras(extras)).setup();
        activity = controller.get();
    }

    /** A script call through the engine's bridge; gives what the script side received. */
    protected List<String> call(String name, String arg) {
        received.clear();
        com.cocos.lib.JsbBridge.callByScript(name, arg);
        // Script calls are posted to the UI thread, so the looper must idle before received is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return received;
    }

    protected static JSONObject json(String message) throws JSONException {
        // Drops the name and the first space. The rest must be a JSON object.
        return new JSONObject(message.substring(message.indexOf(' ') + 1));
    }
}
