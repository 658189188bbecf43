// Stand-in for Firebase Analytics: the app instance id is made once per run.
package com.google.firebase.analytics;

import android.content.Context;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();
    private final String appInstanceId = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public Task<String> getAppInstanceId() {
        return new Task<>(appInstanceId);
    }
}
