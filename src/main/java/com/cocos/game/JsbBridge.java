/*
 * Routes named calls from the script engine to AppCcActivity and sends results back to the script.
 * start registers one callback with the engine's bridge, and each incoming (name, arg) pair is
 * handed to the UI thread, where onScript dispatches it, so activity methods run on the main
 * thread. The public ...CallBack methods and localeChange each forward one string to the script
 * under their own name through sendToScript, which logs it first.
 */
package com.cocos.game;

import android.util.Log;

/**
 * 脚本层与 AppCcActivity 之间的桥
 * 脚本调用 (name, arg) 在 UI 线程上执行 activity 的同名方法，结果以 ...CallBack 消息回传脚本
 */
public class JsbBridge {
    private static final String TAG = "TAG_JSB";

    public static void start(AppCcActivity activity) {
        // runOnUiThread runs the dispatch at once when the caller is already on the UI thread, and
        // otherwise queues it, so the engine's call may return before the activity method runs.
        com.cocos.lib.JsbBridge.setCallback((name, arg) -> activity.runOnUiThread(() -> onScript(activity, name, arg)));
    }

    /**
     * Set-style names pass arg through, while Get-style names and appLogin ignore it. Since
     * onScript returns nothing, any answer reaches the script as a separate message.
     */
    private static void onScript(AppCcActivity activity, String name, String arg) {
        Log.d(TAG, "onScript " + name + " " + arg);
        switch (name) {
            case "setAppflyerID" -> activity.setAppflyerID(arg);
            case "setGID" -> activity.setGID(arg);
            case "setDeepLinkStr" -> activity.setDeepLinkStr(arg);
            case "setDeepLinkID" -> activity.setDeepLinkID(arg);
            case "setOrientation" -> activity.setOrientation(arg);
            case "saveKBPPicture" -> activity.saveKBPPicture(arg);
            case "savePicture" -> activity.savePicture(arg);
            case "reportMsg" -> activity.reportMsg(arg);
            case "setReportEnable" -> activity.setReportEnable(arg);
            case "GetFCMToken" -> activity.GetFCMToken();
            case "GetPkgPackNameFun" -> activity.GetPkgPackNameFun();
            case "GetNotifyPushId" -> activity.GetNotifyPushId();
            case "GetdeepLinkIDFun" -> activity.GetdeepLinkIDFun();
            case "GetGIDFun" -> activity.GetGIDFun();
            case "GetAppflyerIDFun" -> activity.GetAppflyerIDFun();
            case "GetdeepLinkStrFun" -> activity.GetdeepLinkStrFun();
            case "GetDeviceIDFun" -> activity.GetDeviceIDFun();
            case "appLogin" -> activity.appLogin();
            // Names are compared with String.equals, so an unknown or differently cased name is
            // only logged and has no other effect.
            default -> Log.d(TAG, "unknown script call: " + name);
        }
    }

    /**
     * Shared by every outgoing message, so each one is logged under TAG before it reaches the
     * engine.
     */
    private static void sendToScript(String name, String value) {
        Log.d(TAG, name + " " + value);
        com.cocos.lib.JsbBridge.sendToScript(name, value);
    }

    public static void GetMediaVolumeCallBack(String volume) {
        sendToScript("GetMediaVolumeCallBack", volume);
    }

    public static void localeChange(String json) {
        sendToScript("localeChange", json);
    }

    public static void GetFCMTokenCallBack(String token) {
        sendToScript("GetFCMTokenCallBack", token);
    }

    public static void GetPkgNameCallBack(String json) {
        sendToScript("GetPkgNameCallBack", json);
    }

    public static void TapedNotifyCallBack(String json) {
        sendToScript("TapedNotifyCallBack", json);
    }

    public static void GetdeepLinkIDCallBack(String json) {
        sendToScript("GetdeepLinkIDCallBack", json);
    }

    public static void GetAFIDCallBack(String json) {
        sendToScript("GetAFIDCallBack", json);
    }

    public static void GetDeviceIDCallBack(String json) {
        sendToScript("GetDeviceIDCallBack", json);
    }

    public static void MessageReceivedCallBack(String json) {
        sendToScript("MessageReceivedCallBack", json);
    }
}
