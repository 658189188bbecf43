// Stand-in for the Adjust SDK's attribution (see Adjust.java).
package com.adjust.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdjustAttribution {
    public String trackerToken;
    public String network;

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("trackerToken", trackerToken);
        map.put("network", network);
        return map;
    }
}
