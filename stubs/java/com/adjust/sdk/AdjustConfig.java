// Stand-in for the Adjust SDK's settings (see Adjust.java).
package com.adjust.sdk;

import android.content.Context;

/**
 * Unlike Adjust's SDK, this ignores the environment, log level and cost data settings.
 */
public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final String appToken;
    OnAttributionChangedListener onAttributionChangedListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
    }

    public void enableCostDataInAttribution() {}

    public void setLogLevel(LogLevel logLevel) {}

    public void setOnAttributionChangedListener(OnAttributionChangedListener onAttributionChangedListener) {
        this.onAttributionChangedListener = onAttributionChangedListener;
    }
}
