/*
 * Hosts the Cocos game and connects native services to the script side. onCreate reads the
 * optional channel.json asset into config first, then starts Firebase analytics, Adjust
 * attribution, FCM messaging and the Y1 analysis reporter; Adjust and analysis read keys from
 * config, so initConfig must run before them. Results go back to the script through JsbBridge
 * callbacks as JSON strings. Push fields push_id and jump are parsed from launch or new intents by
 * dealExtras, and the isStart and isNewIntent flags stop onResume from parsing the same intent
 * twice. The static instance set in onCreate lets the static helpers reach the activity.
 */
package com.cocos.game;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAdidReadListener;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnGoogleAdIdReadListener;
import com.cocos.lib.CocosActivity;
import com.cocos.lib.GlobalObject;
import com.cocos.service.SDKWrapper;
import com.cocos.utils.handle.SavePic;
import com.cocos.utils.handle.Share2;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the volume and locale listener interfaces so the two broadcast receivers registered
 * in onCreate can call back into this activity.
 */
public class AppCcActivity extends CocosActivity implements VolumeReceiver.VolumeChangeListener, LocaleChangeReceiver.LocaleChangeListener {
    private static final String TAG_AF = "TAG_AF";
    private static final String TAG_FCM = "TAG_FCM";
    /**
     * Deep link values start empty, are filled only through setDeepLinkStr and setDeepLinkID, and
     * are sent to the script by GetdeepLinkStrFun.
     */
    public String deepLinkStr = "";
    public String deepLinkID = "";
    public String mAppflyerID = "";
    public String mGid = "";
    public String af_sub3 = "";
    public String af_sub4 = "";
    public String af_sub5 = "";

    public String mJson = "";
    private static final String TAG = "TAG_ACTIVITY";

    /**
     * Set at the start of onCreate; the static helpers getChannelByKey, getPkgType,
     * checkAppInstalled, getVersionCode and clearCaches dereference it, so calling them before
     * onCreate throws NullPointerException.
     */
    public static AppCcActivity instance;
    boolean afGoogle = false;
    private AudioManager mAudioManager;
    private VolumeReceiver volumeReceiver;
    private LocaleChangeReceiver localeChangeReceiver;
    public String firebase_install_id = "";
    public String firebase_analytics_id = "";
    /**
     * Last music-stream volume sent to the script; onVolumeChanged compares against it so an
     * unchanged level is not sent again.
     */
    public Integer mVolumeNum = 0;
    /**
     * Parsed contents of the channel.json asset; stays null when the asset is absent or fails to
     * read or parse, which is why every reader checks for null or catches the failure.
     */
    public JSONObject config = null;

    // 记录登录的次数（只增加不减少）
    private int loginState = 0;



    /**
     * Adjust attribution as JSON, null until the first attribution callback reaches onGetAdjust;
     * reportAdjust sends an empty string while it is null.
     */
    private JSONObject adjustConfig = null;

    /**
     * From API 33 notifications need the runtime POST_NOTIFICATIONS permission, so it is requested
     * with request code 1 when currently denied; below 33 there is no runtime permission, so if
     * the user turned notifications off, the system settings page is opened instead.
     */
    public static void requestNotificationPermission(Activity activity) {
        int androidVersion = Build.VERSION.SDK_INT;
        Log.d(TAG, "requestNotificationPermission" + androidVersion);
        if (androidVersion >= Build.VERSION_CODES.TIRAMISU) {
            // 33以上必须申请  29 30 31 32默认开启
            Log.d("@@@@#####TAG", "requestNotificationPermission4444: ");
            // 检查是否已经有了权限
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                    // 用户首次请求权限或已选择“不再询问”
                    Log.d("@@@@#####TAG", "requestNotificationPermission22222: ");
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
                } else {
                    // 用户之前拒绝过权限
                    Log.d("@@@@#####TAG", "requestNotificationPermission3333: ");
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
                }
            }
        } else {
            // 判断通知权限有没有被开启
            boolean areNotificationsEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
            // Only reached below API 33; when notifications are already enabled nothing is shown.
            if (!areNotificationsEnabled) {
                // 打开应用通知权限的页面
                Log.d("@@@@#####TAG", "requestNotificationPermission55555: ");
                enableNotification(activity);
            }
        }
    }

    /**
     * First tries the per-app notification settings screen, passing the package and uid under both
     * the platform extra names and the older app_package and app_uid names; if starting it throws,
     * it falls back to the general app details screen, whose own startActivity is not guarded.
     */
    public static void enableNotification(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }

    /**
     * Scans every installed package and matches by substring, so a query of "com.example" also
     * counts "com.example.other" as installed; null or empty input returns false without scanning.
     */
    public static boolean checkAppInstalled(String pkgName) {
        Log.d("chow", pkgName);


        if (TextUtils.isEmpty(pkgName)) {
            Log.d("chow", "empty pkgName");
            return false;
        }
        Context ctx = AppCcActivity.getInstance();
        List<PackageInfo> packages = ctx.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                if (packages.get(i).packageName.contains(pkgName)) {
                    Log.d("chow", "pkgName installed");
                    return true;
                }
            }
        }
        Log.d("chow", "pkgName not installed");
        return false;
    }

    /**
     * Starts from the app's files directory and moves up to its parent, the app's data directory,
     * so the recursive delete removes files, caches and every sibling directory, including the
     * files directory itself.
     */
    public static void clearCaches() {
        File files = AppCcActivity.getInstance().getFilesDir();
        Log.d("chow", files.toString());
        if (files.exists())//获取当前程序的files目录，以便删除上级目录下的所有目录，包括自己
            files = files.getParentFile();
        Log.d("chow", files.toString());
        if (files.exists())
            AppCcActivity.getInstance().deleteFile(files);
    }

    /**
     * Depth-first: children are deleted before their directory because File.delete only removes a
     * directory once it is empty.
     */
    private void deleteFile(File file) {//递归删除
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files)
                AppCcActivity.getInstance().deleteFile(f);
        }
        Log.d("chow", file.toString());
        file.delete();//删除文件和空目录
    }

    /**
     * Takes the language of the first locale in the default list, for example "hi" for a Hindi
     * first locale; any exception leaves the "en" default.
     */
    public static String getLocaleLanguage() {
        String lang = "en";
        try {
            LocaleList locales = LocaleList.getDefault();
            lang = locales.get(0).getLanguage();
        } catch (Exception ignored) {
        }
        Log.d("chow", "getLocaleLanguage: " + lang);
        return lang;

    }


    /**
     * Reads the deep_link_value extra from the intent the activity currently holds; returns null
     * when that extra is absent or the extras were cleared by resetExtras.
     */
    private String getDeepLinkID() {
        Intent intent = getIntent();
        return intent.getStringExtra("deep_link_value");
    }

    private String getAFAndroidUrl() {
        Intent intent = getIntent();
        return intent.getStringExtra("af_android_url");
    }


    public static AppCcActivity getInstance() {
        return instance;
    }

    /**
     * Returns pkg_type from config, or a fixed default when no config was loaded; when config
     * exists but lacks the key, the JSONException propagates to the caller.
     */
    public static String getPkgType() throws JSONException {
        String pkgType;
        if (instance.config != null) {
            pkgType = instance.config.getString("pkg_type");
        } else {
            pkgType = "officail";
        }
        Log.d("chow", "getPkgType " + pkgType);
        return pkgType;
    }

    /**
     * Returns the integer versionCode as text, such as "42", or an empty string when the package
     * lookup fails.
     */
    public static String getVersionCode() {
        Context ctx = AppCcActivity.getInstance();
        PackageManager packageManager = ctx.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            return String.valueOf(packageInfo.versionCode);
        } else {
            return "";
        }
    }


    /**
     * Strips colons from the Wi-Fi MAC, turning "aa:bb:cc:dd:ee:ff" into "aabbccddeeff"; any
     * failure or empty MAC yields an empty string, which GetDeviceIDFun then reports as an error.
     */
    private String getMac() {
        String macAddress = "";
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            if (wifiManager != null) {
                wifiInfo = wifiManager.getConnectionInfo();
            }
            if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getMacAddress())) {
                macAddress = wifiInfo.getMacAddress().replace(":", "");
            }
            return macAddress;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Reads the Settings.Secure ANDROID_ID; an exception yields an empty string so GetDeviceIDFun
     * falls back to the MAC.
     */
    private String getAndroidId() {
        try {
            return Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Order matters: instance is set before any helper uses it, config loads before initAdjust and
     * initAnalysis read af_key, adjust_open and data_url, and initFcm parses the launch extras
     * before the first onResume, which isStart makes skip.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables remote WebView debugging for every WebView in this process.
        WebView.setWebContentsDebuggingEnabled(true);
        instance = this;

        Log.d(TAG, "onCreate");

        // Makes the first onResume after creation return early, because initFcm has already parsed
        // the launch intent.
        instance.isStart = true;
        SDKWrapper.shared().init(this);

        JsbBridge.start(this);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 注册广播接收器
        volumeReceiver = new VolumeReceiver(this);
        // This system broadcast fires on changes to any audio stream; onVolumeChanged narrows it
        // to the music stream and ignores repeats.
        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(volumeReceiver, filter);
        // The locale receiver is kept in a field so onDestroy can unregister the same object.
        registerReceiver(localeChangeReceiver = new LocaleChangeReceiver(this), new IntentFilter(Intent.ACTION_LOCALE_CHANGED));

        initFb();
        initConfig();
        initAdjust();
        initFcm();
        initAnalysis();
    }

    /**
     * The app token comes from the af_key config entry, with a fixed default when it is empty.
     * Attribution changes go to onGetAdjust, and the adid and Google ad id arrive asynchronously,
     * each one stored and followed by reportAdjust, which sends nothing until appLogin has been
     * called. An open event is tracked last, using the adjust_open entry as its token.
     */
    private void initAdjust() {
        String AdjustAppToken = getChannelByKey("af_key");
        if(AdjustAppToken.isEmpty()){
            AdjustAppToken = "YOUR_ADJUST_APP_TOKEN";
        }
        Log.d("chow", "adjust appToken = " + AdjustAppToken);
        AdjustConfig config = new AdjustConfig(this, AdjustAppToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.enableCostDataInAttribution();

        config.setLogLevel(LogLevel.VERBOSE);

        // Captured so the anonymous listeners below can write this activity's fields and call
        // reportAdjust.
        final AppCcActivity self = this; //保存Activity对象

        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                self.onGetAdjust(attribution);
            }
        });

        Adjust.initSdk(config);
        Adjust.getAdid(new OnAdidReadListener() {
                    @Override
                    public void onAdidRead(String adid) {
                        Log.d("chow","GetAdId="+adid);
                        self.adid = adid;
                        self.reportAdjust();
                    }
                });
        Adjust.getGoogleAdId(this, new OnGoogleAdIdReadListener() {
            @Override
            public void onGoogleAdIdRead(String s) {
                Log.d("chow","GetGoogleAdId="+s);
                self.googleAdId = s;
                self.reportAdjust();
            }
        });

        // The event token is an empty string when adjust_open is missing from config.
        AdjustEvent adjustEvent = new AdjustEvent(getChannelByKey("adjust_open"));
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Each attribution change replaces the previous JSON entirely and triggers a fresh report, so
     * the script always gets the latest attribution once logged in.
     */
    public final void onGetAdjust(AdjustAttribution attribution) {
        adjustConfig = new JSONObject(attribution.toMap());
        Log.d("chow", "adjustConfig = " + adjustConfig);
        reportAdjust();
    }


    /**
     * Filled by the Adjust ad id callback; empty until it fires.
     */
    public String googleAdId = "";
    String adid = "";
    /**
     * fcmToken is set by setFCMToken; push_id and jump are set by dealExtras and cleared only by
     * GetNotifyPushId or by the FCMNotificationSource branch of dealExtras.
     */
    public String fcmToken = "";
    public String push_id = "";
    public String jump = "";
    /**
     * 处理通知信息
     * 这里分为两种情况：
     *  1：app 在前台时，广播信息的获取
     *  2：app 启动时，广播信息的获取，如果是首次安装第一次打开
     */
    public void dealExtras(boolean sendToLua, boolean pushTapped, Intent intent){
        // A null intent means the activity's current intent, which is the path used by initFcm and
        // onResume; onNewIntent passes the new intent explicitly.
        if(intent == null) intent = getIntent();
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "Intent getExtras : " + bundle);
        boolean find = false;
        if(bundle != null) {
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    Log.d(TAG_FCM, "Key: " + key + " Value: " + value);
                    // A direct push_id extra or a push_id inside the payload JSON sets find, which
                    // later blocks the "from" fallback.
                    if (Objects.equals(key, "push_id") && value != null) {
                        push_id = value.toString();
                        Log.d(TAG_FCM, "push_id 111111 : " + push_id);
                        find = true;
                    }
                    // A payload that is not valid JSON makes this throw a RuntimeException out of
                    // dealExtras.
                    if (Objects.equals(key, "payload") && value != null) {
                        try {
                            JSONObject payloadObject = new JSONObject(value.toString());
                            if(payloadObject.has("push_id")){
                                push_id = payloadObject.getString("push_id");
                                find = true;
                            }
                            Log.d(TAG_FCM, "push_id 222222 : " + push_id);
                        }catch (JSONException e){
                            throw new RuntimeException(e);
                        }
                    }

                    if (Objects.equals(key, "jump") && value != null) {
                        jump = value.toString();
                        Log.d(TAG_FCM, "jump 1111 : " + jump);
                    }
                }
        }

        String FCMNotificationSource = intent.getStringExtra("FCMNotificationSource");
        String FCMPushId = intent.getStringExtra("FCMPushId");
        Log.d(TAG_FCM, "FCMNotificationSource : " + FCMNotificationSource);
        Log.d(TAG_FCM, "FCMPushId : " + FCMPushId);
        // When FCMNotificationSource is present, both values are reset and re-read: FCMPushId
        // overrides push_id, so extras {push_id: "a", FCMPushId: "b"} yield "b", and jump comes
        // only from FCMJump.
        if(FCMNotificationSource != null && !FCMNotificationSource.isEmpty()){
            push_id = "";
            jump = "";
            if(bundle != null){
                Object id = bundle.get("push_id");
                Log.d(TAG_FCM, "get push id : " + id);
                if(id != null){
                    push_id = id.toString();
                    Log.d(TAG_FCM, "push_id 333333 : " + push_id);
                }
                Object pid = bundle.get("FCMPushId");
                Log.d(TAG_FCM, "get FCMPushId : " + pid);
                if(pid != null){
                    push_id = pid.toString();
                    Log.d(TAG_FCM, "push_id 444444 : " + push_id);
                }

                Object jid = bundle.get("FCMJump");
                Log.d(TAG_FCM, "get FCMJump : " + jid);
                if(jid != null){
                    jump = jid.toString();
                    Log.d(TAG_FCM, "jump 222222 : " + jump);
                }
            }
        }else{
            // Without that source and without any push_id found above, the sender in "from"
            // becomes push_id; for extras {from: "123"} push_id becomes "123".
            if(bundle != null && !find) {
                Object from = bundle.get("from");
                Log.d(TAG_FCM, "from : " + from);
                if (from != null) {
                    push_id = from.toString();
                    Log.d(TAG_FCM, "push_id 555555 : " + push_id);
                }
            }
        }


        // Only push_id is sent here, and it keeps any earlier value not yet cleared, so an intent
        // without push data can resend the previous id.
        if(sendToLua && push_id != null && !push_id.isEmpty()) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("push_id", push_id);
                JsbBridge.MessageReceivedCallBack(jsonObj.toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        // Only onNewIntent passes true, so only a tapped notification delivered to the running
        // activity reports push_id and jump and clears them.
        if(pushTapped){
            GetNotifyPushId();
        }

        // Clears the extras of the activity's stored intent so a later onResume cannot read the
        // same push again; when called from onNewIntent this clears the older stored intent, not
        // the parameter.
        this.resetExtras();
    }

    /**
     * Replaces the extras with an empty bundle and stores the intent back, so getIntent afterwards
     * returns an intent without extras.
     */
    private void resetExtras(){
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        intent.replaceExtras(bundle);
        setIntent(intent);
    }

    /**
     * Returns fb_key from config, or an empty string when config is null or lacks the key.
     */
    public String getFbKey() {
        String fbKey = "";
        try {
            if (config != null) {
                fbKey = config.getString("fb_key");
            }
        } catch (JSONException e) {
            Log.d("chow", "no value for fb_key");
        }
        return fbKey;
    }

    /**
     * Never returns null: a missing config or key gives an empty string, and non-string values are
     * converted to text, so {"af_key": 123} yields "123".
     */
    public static String getChannelByKey(final String key) {
        String value = "";
        try {
            if (instance.config != null) {
                value = instance.config.getString(key);
            }
        } catch (JSONException e) {
            Log.d("chow", "no value for " + key);
        }
        Log.d("chow", "getChannelByKey key = " + key + " value = " + value);
        return value;
    }

    /**
     * Prompts the user to install or update Google Play Services if needed. The token fetch is
     * asynchronous and forwards a successful result to the script through setFCMToken. On API 26
     * and above a default-importance channel is created from string resources looked up by name,
     * which throw when either resource is absent. Launch extras are then parsed without being
     * sent, and notification permission is requested last.
     */
    public void initFcm() {
        // 检查并尝试使Google Play Services可用
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.w("FCM", "Fetching FCM token failed", task.getException());
                return;
            }
            // Get new FCM registration token
            String token = task.getResult();
            this.setFCMToken(token);
        });

        // 通知渠道的id
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O) {
            String id = getString(getResources().getIdentifier("default_notification_channel_id", "string", getPackageName()));
            // 用户可以看到的通知渠道的名字.
            CharSequence name =  getString(getResources().getIdentifier("default_notification_channel_name", "string", getPackageName()));

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.enableLights(true);
            channel.enableVibration(true);
            // Pattern in milliseconds: start at once, vibrate 1000, pause 500, vibrate 1000.
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationManager.createNotificationChannel(channel);
        }
        dealExtras(false,false, null);
        requestNotificationPermission(this);
    }

    /**
     * The instance id arrives asynchronously; until it does, firebase_analytics_id stays empty and
     * reportAdjust sends it empty.
     */
    public void initFb() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        mFirebaseAnalytics.getAppInstanceId()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        firebase_analytics_id = task.getResult();
                        Log.d("FirebaseAnalytics", "Firebase analytics ID: " + firebase_analytics_id);
                    } else {
                        Log.e("FirebaseAnalytics", "Failed to get Firebase analytics ID", task.getException());
                    }
                });
    }

    /**
     * Reads the whole channel.json asset into one buffer sized by available() and parses it as
     * UTF-8 JSON; a missing asset returns early and any read or parse error leaves config null.
     */
    private void initConfig() {
        String filename = "channel.json";
        if (!isFileExists(filename)) {
            return;
        }

        try {
            Log.d("chow", "initConfig");
            InputStream is = getAssets().open(filename);
            int length = is.available();
            byte[] data = new byte[length];
            is.read(data);
            is.close();
            String result = new String(data, "UTF-8");
            config = new JSONObject(result);
            Log.d("chow", "channel = " + result);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks only the top level of the assets folder, comparing exact names against the trimmed
     * argument, so a name inside a subfolder is reported as missing.
     */
    private boolean isFileExists(String file) {
        try {
            //根据路径读取资源文件夹
            String[] names = getAssets().list("");
            //循环遍历判断
            for (int i = 0; i < names.length; i++) {
                //如果存在的话
                if (names[i].equals(file.trim())) {
                    System.out.println(file + "存在");
                    return true;
                }
            }
            System.out.println(file + "不存在");
        } catch (IOException e1) {
            e1.printStackTrace();
            System.out.println(file + "不存在");
        }
        return false;
    }

    /**
     * Forwards activity results to SDKWrapper after the base class handles them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receivers are unregistered before the base teardown; SDKWrapper teardown runs only when this
     * activity is the root of its task.
     */
    public void onDestroy() {
        unregisterReceiver(volumeReceiver);
        unregisterReceiver(localeChangeReceiver);
        super.onDestroy();
        y1Analysis.onExit();
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.shared().onDestroy();
    }

    public void onBackPressed() {
        SDKWrapper.shared().onBackPressed();
        super.onBackPressed();
    }

    public void onConfigurationChanged(Configuration config) {
        SDKWrapper.shared().onConfigurationChanged(config);
        super.onConfigurationChanged(config);
    }

    public void onLowMemory() {

        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    /**
     * Flags the resume that follows so onResume skips it, then parses the new intent, sends
     * push_id and reports the tap.
     */
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
        this.isNewIntent = true;
        this.dealExtras(true, true,intent);
    }

    /**
     * Pauses the analysis reporter, the wrapped SDKs and the Adjust session tracking.
     */
    public void onPause() {
        super.onPause();
        Log.i("Y1 ANALYSIS", "onPause....................");
        y1Analysis.onPause();

        SDKWrapper.shared().onPause();
        Adjust.onPause();
    }

    public void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * isStart is cleared by the first onResume; isNewIntent is set by onNewIntent and cleared by
     * the next onResume.
     */
    public boolean isStart = true;
    public boolean isNewIntent = false;
    /**
     * Trace: launch sets isStart, so the first resume only clears it; a notification tap through
     * onNewIntent makes the next resume only clear isNewIntent. Any other resume, such as
     * returning from the background, resumes Adjust and re-parses the current intent, sending
     * push_id but not reporting a tap.
     */
    public void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();

        Log.d(TAG, "onResume");
        if (isStart) {
            isStart = false;
            return;
        }

        if(isNewIntent) {
            isNewIntent = false;
            return;
        }
        Adjust.onResume();
        this.dealExtras(true,false,null);
    }

    public void onSaveInstanceState(Bundle outState) {
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public void onStart() {
        SDKWrapper.shared().onStart();
        super.onStart();
    }

    public void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
    }

    /**
     * Reads only the music stream; a change from 5 to 5 sends nothing, while 5 to 6 sends "6".
     * Since mVolumeNum starts at 0, the first nonzero level is always sent.
     */
    @Override
    public void onVolumeChanged() {
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  // 获取当前音量
        if(mVolumeNum == volume){
            return;
        }
        mVolumeNum = volume;
        JsbBridge.GetMediaVolumeCallBack(Integer.toString(volume));
    }

    /**
     * Sends the new default language, for example {"language":"fr"}, after the system locale
     * changes.
     */
    @Override
    public void onLocaleChange() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("language", Locale.getDefault().getLanguage());
            JsbBridge.localeChange(jsonObj.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Exactly "V" gives portrait; any other value, including "v", gives landscape, and a null item
     * throws.
     */
    public void setOrientation(String item){
        if(item.equals("V")){
            GlobalObject.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            GlobalObject.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 记录登录成功后调用此函数
     */
    public void appLogin()
    {
        // Only increases; reportAdjust sends once this is at least 1, but this call does not
        // itself trigger a report.
        loginState++;
    }

    /**
     * 获取fcm token
     */
    public void GetFCMToken()
    {
        // Sends the cached token, which is empty if the asynchronous fetch in initFcm has not yet
        // finished.
        Log.d(TAG_FCM, "GetFCMToken " + fcmToken);
        JsbBridge.GetFCMTokenCallBack(fcmToken);
    }

    /**
     * 获取包名
     */
    public void GetPkgPackNameFun()
    {

        // Sends the package name as {"pkg": name}.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("pkg", instance.getPackageName());
            JsbBridge.GetPkgNameCallBack(jsonObj.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * 回传点击通知的推送id
     */
    public void GetNotifyPushId()
    {
        // Sends push_id and jump only when push_id is non-empty, then clears both, so each tap is
        // reported once.
        Log.d(TAG_FCM, "GetNotifyPushId function");
        if(push_id != null && !push_id.isEmpty()) {
            Log.d(TAG_FCM, "GetNotifyPushId push_id " + push_id);
            Log.d(TAG_FCM, "GetNotifyPushId jump " + jump);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("push_id", push_id);
                jsonObj.put("jump", jump);
                JsbBridge.TapedNotifyCallBack(jsonObj.toString());
                push_id = "";
                jump = "";
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Triggers the same snapshot report as the Adjust callbacks; it sends nothing before appLogin.
     */
    public void GetdeepLinkIDFun()
    {
        this.reportAdjust();
    }

    /**
     * Each call after login sends the full current snapshot, so callbacks arriving in any order
     * each resend every value; adjustConfig is nested as a JSON string, not an object.
     */
    public void reportAdjust(){

        Log.d("chow", "loginState = " + loginState + " adjustConfig = " + adjustConfig + "  googleAdId = " + googleAdId + " adid = " + adid + "  firebase_analytics_id = " + firebase_analytics_id);
        if(loginState >= 1) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("adjustConfig", adjustConfig != null ? adjustConfig.toString() : "");
                jsonObj.put("adid", adid);
                jsonObj.put("googleAdId", googleAdId);
                jsonObj.put("firebase_analytics_id", firebase_analytics_id);
            } catch (JSONException e) {

            }
            // GetdeepLinkStrFun uses this same callback with different keys, so the script
            // receives two payload shapes on it.
            JsbBridge.GetdeepLinkIDCallBack(jsonObj.toString());
        }
    }

    /**
     * Sends the same payload as GetAppflyerIDFun: the stored GID and AppflyerID values, both empty
     * until their setters run, plus the package name.
     */
    public void GetGIDFun()
    {
        Log.d(TAG_AF, "##GetGIDFun" + mGid);
        Log.d(TAG_AF, "2###gid" + mGid + "#AppflyerID" + mAppflyerID);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("GID", mGid);
            jsonObj.put("AppflyerID", mAppflyerID);
            jsonObj.put("packageName", getPackageName());
            JsbBridge.GetAFIDCallBack(jsonObj.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    public void GetAppflyerIDFun() {
        Log.d(TAG_AF, "##GetAppflyerIDFun" + mAppflyerID);
        Log.d(TAG_AF, "3###gid" + mGid + "#AppflyerID" + mAppflyerID);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("GID", mGid);
            jsonObj.put("AppflyerID", mAppflyerID);
            jsonObj.put("packageName", getPackageName());
            JsbBridge.GetAFIDCallBack(jsonObj.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取深度链接信息
     */
    public void GetdeepLinkStrFun() {
        // FBID carries deepLinkID and deepLinkStr carries the stored string, both empty until
        // their setters run.
        Log.d(TAG_AF, "##GetdeepLinkStrFun deepLinkStr" + deepLinkStr);
        Log.d(TAG_AF, "###GetdeepLinkStrFun deepLinkID" + deepLinkID + "#deepLinkStr" + deepLinkStr);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("FBID", deepLinkID);
            jsonObj.put("deepLinkStr", deepLinkStr);
            JsbBridge.GetdeepLinkIDCallBack(jsonObj.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * 获取设备id
     */
    public void GetDeviceIDFun() {
        //获取设备id
        String id = getAndroidId();
        // Prefers the Android ID and falls back to the colon-free MAC; an empty or all-zero
        // twelve-character id is logged as an error but still sent.
        if ("".equals(id)) {
            id = getMac();
        }
        if ("".equals(id) || "000000000000".equals(id)) {
            Log.d(TAG_AF, "设备码出错：" + id);
        }
        Log.d(TAG_AF, "设备码：" + id);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("deviceID", id);
            JsbBridge.GetDeviceIDCallBack(jsonObj.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Plain setters that store and log values for the Get*Fun senders; nothing is sent until those
     * are called.
     */
    public void setAppflyerID(String AppflyerID) {
        Log.d(TAG_AF, "##AppflyerID" + AppflyerID);
        this.mAppflyerID = AppflyerID;
    }

    public void setGID(String gid) {
        Log.d(TAG_AF, "##GID" + gid);
        this.mGid = gid;
    }

    public void setDeepLinkStr(String DeepLinkStr) {
        Log.d(TAG_AF, "##deepLinkStr222" + DeepLinkStr);
        this.deepLinkStr = DeepLinkStr;
    }

    public void setDeepLinkID(String DeepLinkID) {
        Log.d(TAG_AF, "## setDeepLinkID" + DeepLinkID);
        this.deepLinkID = DeepLinkID;
    }



    /**
     * Builds a system share with an image MIME type, the given content URI and a fixed target
     * package with an empty class name passed to setShareToComponent.
     */
    public void shareImage(Uri uri) {
        Share2.Builder build = new Share2.Builder(this);
        build.setContentType("image/*")
                .setShareFileUri(uri)
                .setTitle("Share Image")
                .setShareToComponent("com.facebook.katana", "");
        Share2 share2 = build.build();
        share2.shareBySystem();
    }

    /**
     * Copies the file into the shared image store under the title kbp_rummy.png and shares the
     * returned URI; a missing file shows a "file not found" toast, and any other failure,
     * including a null URI string, shows the exception message.
     */
    public void saveKBPPicture(String path) {
        File file = new File(path);
        try {
            String pathStr = MediaStore.Images.Media.insertImage(
                    getContentResolver(),
                    file.getAbsolutePath(),
                    "kbp_rummy.png", null);
            Uri uri = Uri.parse(pathStr);
            shareImage(uri);
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
            Toast.makeText(this, "分享失败：文件未找到", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "分享失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Delegates saving to SavePic with this activity and the given path.
     */
    public void savePicture(String path) {
        SavePic savePic = new SavePic();
        savePic.handle(this, path);
    }

    /**
     * Stores the new token and pushes it to the script at once, so the script does not have to
     * poll.
     */
    public void setFCMToken(String token) {
        Log.d(TAG_FCM, "new fcm token: " + token);
        fcmToken = token;
        GetFCMToken();
    }

    /**
     * Null until initAnalysis runs; onPause, onDestroy, reportMsg and setReportEnable all
     * dereference it.
     */
    private Y1Analysis y1Analysis;

    /**
     * 上报接口
     * @param msg  String类型的json格式数据
     */
    public void reportMsg(String msg){
        Log.i("Y1 ANALYSIS","Report: " + msg);
        // This needs initAnalysis to have run, because y1Analysis is only set there.
        y1Analysis.reportMsg(msg);
    }

    /**
     * Fills static Y1Config fields: the report URL comes from data_url, and any exception,
     * including a null config, selects the fixed default. The reporter is initialised before the
     * version, device, OS, package, time zone and network fields are set, and Y1InitTask then runs
     * on a new background thread.
     */
    public void initAnalysis() {
        Y1Config.appKey = "YOUR_ANALYSIS_APP_KEY";
        try {
           Y1Config.reportUrl = config.getString("data_url");
        }catch (Exception e){
           Y1Config.reportUrl = "https://collect.example/collect_data";
        }

        y1Analysis = Y1Analysis.getInstance();
        y1Analysis.init();
        // app 版本
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            Y1Config.appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Joins brand and model with a dash, so brand "acme" and model "X1" give "acme-X1".
        Y1Config.deviceModel = Build.BRAND + "-" + Build.MODEL;

        // Android版本号
        Y1Config.osVersion = Build.VERSION.SDK_INT;
        // 获取包名
        Y1Config.packageName = getPackageName();
        // 设备时区
        Y1Config.timeZone = TimeZone.getDefault().getID();

        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if(info != null && info.isAvailable()){
            // Only Wi-Fi and mobile set netType; other connection types and no network leave it
            // unchanged.
            switch (info.getType()){
                case ConnectivityManager.TYPE_WIFI:
                    Y1Config.netType = "wifi";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    Y1Config.netType = "mobile";
            }
        }
        new Thread(new Y1InitTask(y1Analysis, this)).start();

    }

    /**
     * Only the exact string "1" enables reporting; "true" or "0" disable it, and null throws.
     */
    public void setReportEnable(String mode){
        Log.i("Y1 ANALYSIS", "ccActivity setReportEnable...................." + mode);
        y1Analysis.setReportEnable(mode.equals("1"));
    }

}
