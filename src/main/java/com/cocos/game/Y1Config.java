/*
 * Static fields that Y1Analysis copies into every record, plus the report endpoint. They are read
 * at report time, so a value set later applies to later records.
 */
package com.cocos.game;

/**
 * Y1 上报的配置，由 AppCcActivity.initAnalysis 设置
 */
public class Y1Config {
    public static String appKey;
    public static String reportUrl;
    public static String appVersion;
    public static String deviceModel;
    public static int osVersion;
    public static String packageName;
    public static String timeZone;
    public static String netType;
}
