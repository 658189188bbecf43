/*
 * Robolectric tests that drive AppCcActivity as the engine would. Script calls go through the
 * engine bridge via call, system broadcasts via broadcast, and lifecycle steps via the controller.
 * Each test then checks the messages the script side received or the Android state left behind.
 * Each test starts from a freshly launched activity, whose launch has already sent one FCM token
 * message.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;

public class AppCcActivityTest extends Host {

    /**
     * Clears received first so that only messages caused by this broadcast are returned. Idling
     * the main looper delivers the broadcast and runs anything it posts before the list is read.
     * The list returned is the shared one, so the next call clears it.
     */
    private List<String> broadcast(String action) {
        received.clear();
        activity.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return received;
    }

    @Test
    public void launchStartsEachPartAndDestroyStopsTheReceivers() throws Exception {
        // Launch sends exactly one message, the token, and registers two receivers; after destroy
        // none remain registered.
        assertEquals(List.of("GetFCMTokenCallBack " + activity.fcmToken), received);
        assertFalse(activity.fcmToken.isEmpty());
        // The same value reappears as the adjustConfig trackerToken in
        // attributionIsSentOnlyAfterLogin.
        assertEquals("adjusttoken1", activity.config.getString("af_key"));
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("default_channel"));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(2, shadowOf(app).getRegisteredReceivers().size());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void volumeChangeIsSentOnlyWhenItChanged() {
        // Sets the music volume to 3. The first broadcast reports it, and the second, with no
        // change, sends nothing, so the activity remembers the last volume it sent.
        activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        assertEquals(List.of("GetMediaVolumeCallBack 3"), broadcast("android.media.VOLUME_CHANGED_ACTION"));
        assertEquals(List.of(), broadcast("android.media.VOLUME_CHANGED_ACTION"));
    }

    @Test
    public void localeChangeSendsTheLanguage() {
        // The message carries only the language code, so FRANCE gives fr.
        Locale.setDefault(Locale.FRANCE);
        assertEquals(List.of("localeChange {\"language\":\"fr\"}"), broadcast(Intent.ACTION_LOCALE_CHANGED));
    }

    @Test
    public void pushExtrasAreKeptThenSentWhenTappedOrResumed() {
        Bundle extras = new Bundle();
        extras.putString("push_id", "p1");
        extras.putString("jump", "shop");
        // Push extras in the launch intent are stored on the activity but not sent at launch, when
        // only the token message goes out.
        launch(extras);
        assertEquals("p1", activity.push_id);
        assertEquals("shop", activity.jump);
        assertEquals(List.of("GetFCMTokenCallBack " + activity.fcmToken), received);

        received.clear();
        // An intent delivered through newIntent, followed by a resume, yields
        // MessageReceivedCallBack and then TapedNotifyCallBack with push_id and jump.
        controller.newIntent(new Intent().putExtra("push_id", "p2").putExtra("jump", "bag"));
        controller.pause().resume();
        assertEquals(List.of("MessageReceivedCallBack {\"push_id\":\"p2\"}",
                "TapedNotifyCallBack {\"push_id\":\"p2\",\"jump\":\"bag\"}"), received);

        received.clear();
        // An intent replaced with setIntent, carrying push_id and no jump, yields only
        // MessageReceivedCallBack on resume.
        activity.setIntent(new Intent().putExtra("push_id", "p3"));
        controller.pause().resume();
        assertEquals(List.of("MessageReceivedCallBack {\"push_id\":\"p3\"}"), received);
    }

    @Test
    public void dealExtrasTakesPushIdFromFcmSourceThenPayloadThenFrom() {
        // Precedence traced: with FCMNotificationSource set, FCMPushId b beats push_id a and
        // FCMJump sets jump. Without it, the push_id inside the payload JSON, c, beats from. With
        // only from, f becomes push_id.
        activity.dealExtras(false, false, new Intent().putExtra("FCMNotificationSource", "fcm")
                .putExtra("push_id", "a").putExtra("FCMPushId", "b").putExtra("FCMJump", "j"));
        assertEquals("b", activity.push_id);
        assertEquals("j", activity.jump);
        activity.dealExtras(false, false, new Intent().putExtra("payload", "{\"push_id\":\"c\"}").putExtra("from", "f"));
        assertEquals("c", activity.push_id);
        activity.dealExtras(false, false, new Intent().putExtra("from", "f"));
        assertEquals("f", activity.push_id);
    }

    @Test
    public void getCallsAnswerTheScript() {
        // Each get call answers with one message. GetNotifyPushId sends push_id and jump once and
        // nothing on the next call, so the first call consumes them.
        assertEquals(List.of("GetFCMTokenCallBack " + activity.fcmToken), call("GetFCMToken", ""));
        assertEquals(List.of("GetPkgNameCallBack {\"pkg\":\"com.cocos.game\"}"), call("GetPkgPackNameFun", ""));
        assertEquals(List.of("GetDeviceIDCallBack {\"deviceID\":\"a1b2c3d4\"}"), call("GetDeviceIDFun", ""));
        activity.push_id = "p9";
        activity.jump = "bag";
        assertEquals(List.of("TapedNotifyCallBack {\"push_id\":\"p9\",\"jump\":\"bag\"}"), call("GetNotifyPushId", ""));
        assertEquals(List.of(), call("GetNotifyPushId", ""));
    }

    @Test
    public void attributionIsSentOnlyAfterLogin() throws Exception {
        // Before appLogin the attribution request sends nothing. After it, the reply carries
        // adjustConfig with the af_key tracker token and three ids, each non-empty.
        assertEquals(List.of(), call("GetdeepLinkIDFun", ""));
        call("appLogin", "");
        List<String> sent = call("GetdeepLinkIDFun", "");
        assertTrue(sent.get(0).startsWith("GetdeepLinkIDCallBack "));
        JSONObject json = json(sent.get(0));
        assertEquals("adjusttoken1", new JSONObject(json.getString("adjustConfig")).getString("trackerToken"));
        assertEquals(activity.adid, json.getString("adid"));
        assertEquals(activity.googleAdId, json.getString("googleAdId"));
        assertEquals(activity.firebase_analytics_id, json.getString("firebase_analytics_id"));
        assertFalse(activity.adid.isEmpty() || activity.googleAdId.isEmpty() || activity.firebase_analytics_id.isEmpty());
    }

    @Test
    public void idsAndDeepLinkAreKeptForTheScript() {
        call("setAppflyerID", "af1");
        call("setGID", "g1");
        // GetGIDFun and GetAppflyerIDFun give the same message, holding both ids set above and the
        // package name.
        String ids = "GetAFIDCallBack {\"GID\":\"g1\",\"AppflyerID\":\"af1\",\"packageName\":\"com.cocos.game\"}";
        assertEquals(List.of(ids), call("GetGIDFun", ""));
        assertEquals(List.of(ids), call("GetAppflyerIDFun", ""));
        call("setDeepLinkStr", "link1");
        call("setDeepLinkID", "fb1");
        // The reply pairs the value from setDeepLinkID, as FBID, with the string from
        // setDeepLinkStr.
        assertEquals(List.of("GetdeepLinkIDCallBack {\"FBID\":\"fb1\",\"deepLinkStr\":\"link1\"}"), call("GetdeepLinkStrFun", ""));
    }

    @Test
    public void orientationIsPortraitOnlyForV() {
        // Only uppercase V gives portrait; lowercase v gives landscape, so the match is
        // case-sensitive.
        call("setOrientation", "V");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        call("setOrientation", "v");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void staticCallsAnswerFromThePackageAndChannel() throws Exception {
        // The app's own package counts as installed; an unknown name or an empty name does not.
        assertTrue(AppCcActivity.checkAppInstalled("com.cocos.game"));
        assertFalse(AppCcActivity.checkAppInstalled("com.example.absent"));
        assertFalse(AppCcActivity.checkAppInstalled(""));
        assertEquals("en", AppCcActivity.getLocaleLanguage());
        assertEquals("1", AppCcActivity.getVersionCode());
        assertEquals("openevent1", AppCcActivity.getChannelByKey("adjust_open"));
        // An absent key gives an empty string, not null.
        assertEquals("", AppCcActivity.getChannelByKey("absent"));
        assertEquals("fbkey1", activity.getFbKey());
        assertEquals("official", AppCcActivity.getPkgType());
        // With config cleared, getPkgType returns a fixed fallback instead of the official value
        // read from config.
        activity.config = null;
        assertEquals("officail", AppCcActivity.getPkgType());

        File cached = new File(activity.getFilesDir(), "cache.txt");
        assertTrue(cached.createNewFile());
        AppCcActivity.clearCaches();
        assertFalse(cached.exists());
    }

    @Test
    public void notificationSettingsOpenAndGrantedPermissionIsNotAskedAgain() {
        // Opens the notification settings page for this app's package.
        AppCcActivity.enableNotification(activity);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals("com.cocos.game", settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

        while (shadowOf(activity).getNextStartedActivity() != null);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppCcActivity.requestNotificationPermission(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
