// Stand-in for the Adjust SDK's listener (see Adjust.java).
package com.adjust.sdk;

public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
