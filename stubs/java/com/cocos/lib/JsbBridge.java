// Stand-in for the game engine's script bridge. The app's side sets a callback for script calls
// and sends messages to the script; the script's end (setScriptCallback, callByScript) is played
// here by the start and the tests.
package com.cocos.lib;

public class JsbBridge {
    public interface ICallback {
        void onScript(String arg0, String arg1);
    }

    private static ICallback callback;
    private static ICallback scriptCallback;

    public static void setCallback(ICallback f) {
        callback = f;
    }

    public static void sendToScript(String arg0, String arg1) {
        if (scriptCallback != null) {
            scriptCallback.onScript(arg0, arg1);
        }
    }

    public static void setScriptCallback(ICallback f) {
        scriptCallback = f;
    }

    public static void callByScript(String arg0, String arg1) {
        if (callback != null) {
            callback.onScript(arg0, arg1);
        }
    }
}
