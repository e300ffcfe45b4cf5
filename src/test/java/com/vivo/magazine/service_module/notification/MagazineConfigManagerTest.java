/*
 * Three tests run the daily config sync end to end. Each marks the phone provisioned and unlocked,
 * stubs config.do on a local MagazineServer and creates MagazineService. It then reports screen on
 * through the binder and fires by hand the SYNC_CONFIG alarm this schedules. Each test advances
 * the main looper a second at a time, sleeping briefly for worker threads, until the expected
 * value shows up in preferences or system settings. The second and third tests clear today's sync
 * mark both before and after the run.
 */
package com.vivo.magazine.service_module.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.service_module.MagazineService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowUserManager;

import java.time.Duration;

import prefs.PreferenceHelper;

/** After the lock screen tells the service the screen came on, the day's config sync asks the server and stores what it answers. */
@RunWith(RobolectricTestRunner.class)
public class MagazineConfigManagerTest {

    @Test
    public void theConfigSyncedAfterScreenOnLandsWhereTheScreensReadIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        Settings.Global.putInt(app.getContentResolver(), "lock_screen_setup", 1);
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app, Settings.Global.DEVICE_PROVISIONED, "lock_screen_setup");
        shadowOf(app.getSystemService(UserManager.class)).setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        MagazineServer server = MagazineServer.start(null);
        try {
            // The stubbed config sets unlockRequestMaxTimes 9, jsSdkVersion 3.1 and
            // immerseCrossContract 2, each checked below in a different store; the three dynamic
            // configs are present but empty.
            server.put("/balance/magazine/config.do", "{\"stat\":200,\"msg\":\"ok\",\"data\":{\"unlockRequestMaxTimes\":\"9\","
                    + "\"jsSdkVersion\":\"3.1\",\"immerseCrossContract\":2,\"dynamicGuideWordConfig\":{},"
                    + "\"dynamicContentSubscribeConfig\":{},\"dynamicContentLocalConfig\":{}}}");
            MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
            IMagazineService binder = (IMagazineService) service.onBind(new Intent())
                    .queryLocalInterface("com.vivo.magazine.IMagazineService");
            Bundle screenOn = new Bundle();
            screenOn.putInt("operation_method", 5300);
            screenOn.putString("method_name", "notifyScreenState");
            screenOn.putBoolean("screen_on", true);
            binder.updateSettings(screenOn);
            // Idling runs what the screen-on report posted to the main thread before the pending
            // alarms are read.
            shadowOf(Looper.getMainLooper()).idle();

            // the sync waits a random delay on its own alarm, then the screen-on policy's few seconds
            ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
            // Takes the first pending alarm whose saved intent has the SYNC_CONFIG action; get
            // throws if none was scheduled, failing the test here.
            ShadowAlarmManager.ScheduledAlarm syncAlarm = alarms.getScheduledAlarms().stream()
                    .filter(a -> a.operation != null && "vivo.intent.action.SYNC_CONFIG".equals(shadowOf(a.operation).getSavedIntent().getAction()))
                    .findFirst().get();
            // Sending the PendingIntent now skips the random wait the alarm would have had.
            syncAlarm.operation.send();
            PreferenceHelper prefs = PreferenceHelper.getInstance(StorageContextUtils.getStorageContext(app));
            // Up to 200 rounds: each moves the main looper's clock on by a second, which covers
            // the screen-on policy's delay, and sleeps 50 ms for background work. The loop ends
            // once the stored value is 9 instead of the default 5.
            for (int i = 0; i < 200 && prefs.getInt("un_lock_request_max_times", 5) != 9; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(50);
            }

            // A recorded request is the path, a space and the body, so this finds a config.do
            // request whose JSON body includes an imgScale field.
            assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("balance/magazine/config.do {") && r.contains("\"imgScale\"")));
            assertEquals(9, prefs.getInt("un_lock_request_max_times", 5));
            // js_sdk_version lands in system settings on its own, so it gets a separate wait of up
            // to 100 rounds of 50 ms.
            for (int i = 0; i < 100 && !"3.1".equals(SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(app, "js_sdk_version", "")); i++) {
                Thread.sleep(50);
            }
            assertEquals("3.1", SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(app, "js_sdk_version", ""));
            assertEquals(2, MagazineSettingsManager.getInstance(app).getImmerseCrossContract());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aConfigWithoutTheDynamicGuideConfigsStillStoresTheFlagsAfterThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the phone has not synced the config today
        PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(app)).edit()
                .remove("offline_request_time_for_preview").commit();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        Settings.Global.putInt(app.getContentResolver(), "lock_screen_setup", 1);
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app, Settings.Global.DEVICE_PROVISIONED, "lock_screen_setup");
        shadowOf(app.getSystemService(UserManager.class)).setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        MagazineServer server = MagazineServer.start(null);
        try {
            // the answer leaves out the dynamic guide word, subscribe and local configs
            server.put("/balance/magazine/config.do", "{\"stat\":200,\"msg\":\"ok\",\"data\":{\"multiCarouselFlag\":\"1\"}}");
            MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
            IMagazineService binder = (IMagazineService) service.onBind(new Intent())
                    .queryLocalInterface("com.vivo.magazine.IMagazineService");
            Bundle screenOn = new Bundle();
            screenOn.putInt("operation_method", 5300);
            screenOn.putString("method_name", "notifyScreenState");
            screenOn.putBoolean("screen_on", true);
            binder.updateSettings(screenOn);
            shadowOf(Looper.getMainLooper()).idle();

            ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
            // Same alarm lookup as the first test, fired at once.
            alarms.getScheduledAlarms().stream()
                    .filter(a -> a.operation != null && "vivo.intent.action.SYNC_CONFIG".equals(shadowOf(a.operation).getSavedIntent().getAction()))
                    .findFirst().get().operation.send();
            // multiCarouselFlag 1 must appear under key_multi_carouse_switch_flag in system
            // settings; reaching it shows the parsing went on past the absent dynamic configs.
            for (int i = 0; i < 200 && !"1".equals(SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(app, "key_multi_carouse_switch_flag", "")); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(50);
            }

            assertEquals("1", SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(app, "key_multi_carouse_switch_flag", ""));
        } finally {
            server.stop();
            // the stored context outlives the test, so today's sync mark is taken back
            PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(app)).edit()
                    .remove("offline_request_time_for_preview").commit();
        }
    }

    @Test
    public void aFunctionsRuleForEveryPhoneAppliesAfterARuleForAnotherModel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the sync mark first keeps a mark left by an earlier test in the same process
        // from holding back this sync.
        PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(app)).edit()
                .remove("offline_request_time_for_preview").commit();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        Settings.Global.putInt(app.getContentResolver(), "lock_screen_setup", 1);
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app, Settings.Global.DEVICE_PROVISIONED, "lock_screen_setup");
        shadowOf(app.getSystemService(UserManager.class)).setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        MagazineServer server = MagazineServer.start(null);
        try {
            // the function's first rule is for another model, its second for every phone
            server.put("/function.xml", "<config><module name=\"yuetu\" version=\"1\"><function key=\"rule_demo\" value=\"0\">"
                    + "<Rule project=\"PD2000\" value=\"1\"/><Rule value=\"2\"/></function></module></config>");
            // uploadFile.clientNeedFile points the sync at the function file on the same local
            // server.
            server.put("/balance/magazine/config.do", "{\"stat\":200,\"msg\":\"ok\",\"data\":{\"uploadFile\":{\"clientNeedFile\":\""
                    + server.getUrl() + "/function.xml\"}}}");
            MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
            IMagazineService binder = (IMagazineService) service.onBind(new Intent())
                    .queryLocalInterface("com.vivo.magazine.IMagazineService");
            Bundle screenOn = new Bundle();
            screenOn.putInt("operation_method", 5300);
            screenOn.putString("method_name", "notifyScreenState");
            screenOn.putBoolean("screen_on", true);
            binder.updateSettings(screenOn);
            shadowOf(Looper.getMainLooper()).idle();

            shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                    .filter(a -> a.operation != null && "vivo.intent.action.SYNC_CONFIG".equals(shadowOf(a.operation).getSavedIntent().getAction()))
                    .findFirst().get().operation.send();
            // Waits while rule_demo still reads as the empty default, that is, until the function
            // file has been applied.
            for (int i = 0; i < 200 && "".equals(SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(app, "rule_demo", "")); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(50);
            }

            // 2 is the project-less rule's value: the PD2000 rule is passed over on this device,
            // and the function's own 0 is not used.
            assertEquals("2", SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(app, "rule_demo", ""));
        } finally {
            server.stop();
            PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(app)).edit()
                    .remove("offline_request_time_for_preview").commit();
        }
    }
}
