// Stand-in for the Adjust attribution SDK, whose attribution comes from Adjust's servers. Here
// initSdk reports an organic attribution made from the config's app token, the ids are made once
// per run, and events are only logged.
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class Adjust {
    private static final String adid = UUID.randomUUID().toString().replace("-", "");
    private static final String googleAdId = UUID.randomUUID().toString();
    private static AdjustConfig config;

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
        if (config.onAttributionChangedListener != null) {
            AdjustAttribution attribution = new AdjustAttribution();
            attribution.trackerToken = config.appToken;
            attribution.network = "Organic";
            config.onAttributionChangedListener.onAttributionChanged(attribution);
        }
    }

    public static void getAdid(OnAdidReadListener onAdidReadListener) {
        onAdidReadListener.onAdidRead(adid);
    }

    public static void getGoogleAdId(Context context, OnGoogleAdIdReadListener onGoogleAdIdReadListener) {
        onGoogleAdIdReadListener.onGoogleAdIdRead(googleAdId);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.d("Adjust", "trackEvent " + event.eventToken);
    }

    /**
     * Adjust's real onResume and onPause track sessions; these do nothing.
     */
    public static void onResume() {}

    public static void onPause() {}
}
