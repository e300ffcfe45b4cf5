/*
 * Drives self-update checks through the upgrade library and posts update notifications. doCommand
 * dispatches numeric commands once the upgrade SDK is initialized: automatic check, user check,
 * stop query and download, download retry, and notification post. Automatic checks are throttled
 * by a stored timestamp. When the library reports an update, the user is notified at most three
 * times per version code, with repeats at least a week after the previous update notification. The
 * preference keys key_noti_v, key_noti_c, key_last_time_u and key_last_time_c are state shared by
 * these methods, and the order of their writes drives the de-duplication.
 */
package app.config;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.vivo.base_library.beans.interfaces.MSResult;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.NotificationUtils;
import com.vivo.base_library.utils.SystemPropertyUtil2;
import com.vivo.base_library.utils.ProcessExitUtils;
import com.vivo.base_library.AppContextHolder;
import com.vivo.magazine.service_module.notification.ActiveNotificationManager;
import com.vivo.service_module.R;
import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.Map;

import app.sdk.init.ThirdSdkInitializer;
import app.report2.DataReporter;

public class VersionUpgradeManager {
    private Context context;
    private SharedPreferences preferences;
    private NotificationManager notificationManager;

    private final int startHour = 7;
    private final int endHour = 22;
    /**
     * Given to the upgrade library with each query and download call. When invoked, it ends this
     * process through ProcessExitUtils with code 0.
     */
    private final OnExitApplicationCallback exitCallback = () -> ProcessExitUtils.exitProcess(0, "updating exit.");

    private final OnUpgradeButtonOnClickListener buttonClickListener = new OnUpgradeButtonOnClickListener() {
        @Override
        public boolean onUpgradeButtonOnClick(int updateOption, int type, View view, View.OnClickListener originalClickListener, Map upmodeListeners) {
            switch (type) {
                case 0: {
                    reportVersionAction(1);
                    break;
                }
                case 5:{
                    reportVersionAction(0);
                    break;
                }
            }
            return true;
        }
    };

    public VersionUpgradeManager(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(
                StorageContextUtils.getStorageContext(context));
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    private void checkUpdateAutomatically(MSResult result) {

        // This early return never calls result, so a caller waiting on it gets no answer when
        // isOverseas() is true.
        if(SystemPropertyUtil2.isOverseas()){
            // overseas do not check upgrade;
            LogUtils2.warn("VersionUpgradeManager", "do not queryUpdate in oversea environment,return");
            return;
        }

        // isQueryTimeAllowed has a side effect, so it is evaluated once and the value is kept in a
        // local for both the log and the branch.
        boolean queryUpdateTimeAllow = isQueryTimeAllowed();
        LogUtils2.debug("VersionUpgradeManager", "checkUpdateByAutomatic,queryUpdateTimeAllow = " + queryUpdateTimeAllow);
        if (queryUpdateTimeAllow) {
            UpgrageModleHelper.getInstance().doQueryProgress(UpgradeConfigure.getConfigure(0x00000008),
                    new OnUpgradeQueryListener() {
                        @Override
                        public void onUpgradeQueryResult(AppUpdateInfo info) {
                            // A null result returns before result.onResult, so the caller gets no
                            // answer in that case.
                            if (info == null) {
                                return;
                            }

                            LogUtils2.info("VersionUpgradeManager", "checkUpdateByAutomatic,info = " + info);

                            // Level 5 results skip notification, but their version is
                            // still recorded below.
                            if (info.originalLevel != 5) {
                                handleQueryResult(info);
                            }

                            // This is stored after handleQueryResult, so handleQueryResult sees
                            // the previously notified version.
                            preferences.edit().putInt("key_noti_v", info.vercode)
                                    .apply();

                            // The library's needUpdate is reported here. The stored key_noti_v
                            // only supplies the answer when the query is throttled.
                            if (result != null) {
                                result.onResult(info.needUpdate);
                            }
                        }
                    }, exitCallback);
        } else {
            if (result != null) {
                // Without querying, the answer comes from the last version code an automatic query
                // recorded. For example, a stored 120 against 118 from getVersionCodeWithFlag
                // gives true.
                result.onResult(isNewerThanInstalled());
            }

        }

    }

    private void downloadNewVersion() {
        LogUtils2.info("VersionUpgradeManager", "downloadNewVersion");
        // The update notification (id 1095) is cancelled only when a network is available.
        // checkUpdateByUser runs either way and performs its own query.
        boolean connected = NetworkUtils2.isNetworkAvailable(AppContextHolder.getApplication());
        if (connected) {
            LogUtils2.info("VersionUpgradeManager", "network is ok ");
            notificationManager.cancel(1095);
        }
        checkUpdateByUser();
    }

    private void handleQueryResult(AppUpdateInfo info) {
        // Outside the allowed hours this returns before reading or writing anything, yet the
        // caller still records info.vercode afterwards. A version first seen at such a time is
        // then treated as already notified and reaches the user only through the weekly branch.
        boolean isTimeAllowed = CommonUtil2.isNotificationTimeAllowed();
        if (!isTimeAllowed) {
            LogUtils2.debug("VersionUpgradeManager", "handleQueryResult,current time not in 07:00-23:00,forbid send notification,return");
            return;
        }

        LogUtils2.debug("VersionUpgradeManager", "handleQueryResult,updateNotificationTime = " + isTimeAllowed
                + ",info.needUpdate = " + info.needUpdate);
        if (info.needUpdate) {
            // Defaults to 0 when nothing is stored, so the first reported version takes the
            // new-version branch unless its vercode is 0.
            int notifiedVersion = preferences.getInt("key_noti_v", 0);

            LogUtils2.verbose("VersionUpgradeManager", "notifiedVersion = " + notifiedVersion);

            if (notifiedVersion != info.vercode) {
                // A newly seen version restarts the counter at 1, counting this first notification
                // toward the limit of three.
                preferences.edit().putInt("key_noti_c", 1).apply();

                sendUpdateNotification(info);
            } else {
                // key_last_time_u is refreshed whenever an update notification is sent. The
                // weekly gap is therefore measured between notifications.
                long lastQueryTimeMills = preferences.getLong("key_last_time_u", 0);

                // The 604800000 ms below is 7 × 24 × 3600 × 1000, one week. A missing
                // key_last_time_u reads as 0 and so passes the gap check at once.
                long current = System.currentTimeMillis();

                LogUtils2.info("VersionUpgradeManager", "last time " + DateUtils2.formatCachedDate(lastQueryTimeMills) +
                        ", now = " + DateUtils2.formatCachedDate(current));

                // re-notify the same version at most weekly
                if (current - lastQueryTimeMills >= 604800000L) {
                    int notifiedCount = preferences.getInt("key_noti_c", 0);

                    LogUtils2.verbose("VersionUpgradeManager", "notifiedCount = " + notifiedCount);

                    // Counter trace for one version: 1 after the first notification, then 1→2 and
                    // 2→3 on weekly repeats. After that, 3 < 3 fails and nothing more is sent for
                    // that version code.
                    if (notifiedCount < 3) {
                        preferences.edit().putInt("key_noti_c", notifiedCount + 1).apply();

                        sendUpdateNotification(info);
                    }
                }
            }
        }
    }

    private boolean isQueryTimeAllowed() {
        // 43200000 ms is 12 × 3600 × 1000. With no stored time, the default 0 lets the first Wi-Fi
        // check through. A clock set backwards gives a negative gap that blocks queries until the
        // clock catches up.
        long lastQueryTimeMills = preferences.getLong("key_last_time_c", 0);
        long current = System.currentTimeMillis();
        // automatic query at most every 12 hours and only on Wi-Fi
        if ((current - lastQueryTimeMills) >= 43200000L &&
                NetworkUtils2.isWifiAvailable(AppContextHolder.getApplication())) {
            // The timestamp is written only when the check passes, and before the query runs, so a
            // query that later fails still uses up the 12-hour window.
            preferences.edit().putLong("key_last_time_c", current).apply();
            return true;
        }
        return false;
    }

    private void reportVersionAction(int clickid) {
        // Builds the dialog-click payload: clickid 1 yields the name ver-1 and clickid 0 yields
        // ver-0.
        Bundle data = new Bundle();
        data.putString("type", "ver");
        data.putString("name", "ver-" + clickid);
        DataReporter.getInstance().reportClickDialog(data);
    }

    private void reportUpdateNotificationShown() {
        // Reports the same event id as UpgradeGuideNotifier, but with value 2 instead of 1, which
        // separates update notifications from guide notifications.
        DataReporter.getInstance().reportNotification("009|001|02|008", 2);
    }

    private void sendVersionCommand() {
        // Reports a dialog-show event with cmd 35 and type ver. checkUpdateByUser sends it only
        // when an update is needed.
        Bundle data = new Bundle();
        data.putInt("cmd", 35);
        data.putString("type", "ver");
        DataReporter.getInstance().reportShowDialog(data);
    }

    /**
     * Posts the version update notification with placeholder version text.
     */
    private void sendDownloadNotification() {

        // Unlike sendUpdateNotification, this path checks the allowed hours itself. It does not
        // report the display, stamp key_last_time_u or touch the counter, so command 4 leaves the
        // re-notify schedule unchanged.
        boolean updateNotificationTime = CommonUtil2.isNotificationTimeAllowed();
        if (!updateNotificationTime) {
            LogUtils2.debug("VersionUpgradeManager", "handleQueryResult,current time not in 07:00-23:00,forbid send notification,return");
            return;
        }

        LogUtils2.debug("VersionUpgradeManager", "sendUpdateNotification,updateNotificationTime = " + updateNotificationTime);

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.vivo.magazine", "com.vivo.preview_module.ui.MagazineSettings"));
        intent.setAction("com.vivo.magazine.ACTION_DOWNLOAD_VRESION");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Uses the same component, action, request code 0 and flags as sendUpdateNotification, so
        // both notifications resolve to the same PendingIntent and open the same settings screen.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        Notification notification;
        // Uses the Android 8 check, like sendUpdateNotification.
        if (VersionUtils.isAtLeastAndroid8()) {
            Bundle extras = ActiveNotificationManager.createSummaryBundle();
            NotificationUtils.createNotificationChannel(notificationManager, "magazine_version_update",
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.vivo_magazine_status_bar_app_icon)
                    .setContentTitle(context.getString(R.string.vivo_magazine_notification_title))
                    .setContentText(String.format(context.getString(R.string.vivo_magazine_notification_des), "TEST"))
                    .setContentIntent(contentIntent)
                    .setExtras(extras)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setTicker(context.getString(R.string.vivo_magazine_notification_title))
                    .setAutoCancel(true);
            NotificationUtils.setChannelId(builder, "magazine_version_update");
            notification = builder.build();
        } else {
            notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.vivo_push_icon)
                    .setContentTitle(context.getString(R.string.vivo_magazine_notification_title))
                    .setContentText(String.format(context.getString(R.string.vivo_magazine_notification_des), "TEST"))
                    .setContentIntent(contentIntent)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setTicker(context.getString(R.string.vivo_magazine_notification_title))
                    .setAutoCancel(true).build();
        }
        // Uses id 1095 like sendUpdateNotification, so it replaces any update notification
        // currently shown.
        notificationManager.notify(1095, notification);
    }

    private void sendUpdateNotification(AppUpdateInfo info) {
        // There is no hours check here: callers must check the allowed hours first, and this
        // method posts unconditionally.
        LogUtils2.debug("VersionUpgradeManager", "sendUpdateNotification");
        reportUpdateNotificationShown();
        preferences.edit().putLong("key_last_time_u", System.currentTimeMillis()).apply();
        // Cancelling id 1095 first removes the previous notification, so the new one is posted
        // fresh rather than updated in place.
        notificationManager.cancel(1095);

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.vivo.magazine", "com.vivo.preview_module.ui.MagazineSettings"));
        intent.setAction("com.vivo.magazine.ACTION_DOWNLOAD_VRESION");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        Notification notification;
        if (VersionUtils.isAtLeastAndroid8()) {
            Bundle extras = ActiveNotificationManager.createSummaryBundle();
            NotificationUtils.createNotificationChannel(notificationManager,
                    "magazine_version_update",
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            // The description string is formatted with info.vername, the version name from the
            // query result.
            builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.vivo_magazine_status_bar_app_icon)
                    .setContentTitle(context.getString(R.string.vivo_magazine_notification_title))
                    .setContentText(String.format(context.getString(R.string.vivo_magazine_notification_des), info.vername))
                    .setContentIntent(contentIntent)
                    .setExtras(extras)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setTicker(context.getString(R.string.vivo_magazine_notification_title))
                    .setAutoCancel(true);
            NotificationUtils.setChannelId(builder, "magazine_version_update");
            notification = builder.build();
        } else {
            notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.vivo_push_icon)
                    .setContentTitle(context.getString(R.string.vivo_magazine_notification_title))
                    .setContentText(String.format(context.getString(R.string.vivo_magazine_notification_des), info.vername))
                    .setContentIntent(contentIntent)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setTicker(context.getString(R.string.vivo_magazine_notification_title))
                    .setAutoCancel(true).build();
        }
        notificationManager.notify(1095, notification);
    }

    private void stopUpgradeCheck() {
        LogUtils2.debug("VersionUpgradeManager", "stopCheck");
        // Stops both an ongoing query and a download in the upgrade library. Command 2 reaches
        // here.
        UpgrageModleHelper.getInstance().doStopQuery();
        UpgrageModleHelper.getInstance().tryStopDownload();
    }

    public void checkUpdateByUser() {
        if(SystemPropertyUtil2.isOverseas()){

            // This path shows the latest-version toast instead of querying, so the user sees the
            // same message as when already up to date.
            ToastUtil2.showLongToastRes(context, R.string.vivo_upgrade_msg_latest_version);

            // overseas do not check upgrade;
            LogUtils2.warn("VersionUpgradeManager", "do not allow checkUpdateByUser in oversea environment");
            return;
        }
        LogUtils2.debug("VersionUpgradeManager", "checkUpdateByUser");
        // Theme mapping is switched off on the shared library builder before this user-started
        // query.
        UpgrageModleHelper.getInstance().getBuilder().setIsUseThemeMapping(false);

        // Unlike the automatic check, the result goes straight to doDownloadProgress with the
        // button listener whether or not an update is needed. No notification is posted and no
        // version is stored.
        UpgrageModleHelper.getInstance().doQueryProgress(UpgradeConfigure.getConfigure(0x04000000),
                info -> {
                    LogUtils2.info("VersionUpgradeManager", "needUpdate = " + info.needUpdate
                            + " update = " + info.toString());
                    if(info.needUpdate){
                        sendVersionCommand();
                    }
                    UpgrageModleHelper.getInstance().doDownloadProgress(info, exitCallback, buttonClickListener);
                }, exitCallback);
    }

    public void doCommand(int command, MSResult result) {

        // Until the upgrade SDK is initialized, every command is ignored and result is never
        // called.
        if (!ThirdSdkInitializer.isUpgradeInitialized()) {
            LogUtils2.warn("VersionUpgradeManager", "current is fbe mode or net no permission, do command return");
            return;
        }

        LogUtils2.debug("VersionUpgradeManager", "doCommand,command = " + command);
        // Unknown command values fall through without any action. Only command 3 passes result on.
        switch (command) {
            case 3:
                checkUpdateAutomatically(result);
                break;
            case 2:
                stopUpgradeCheck();
                break;
            case 1:
                checkUpdateByUser();
                break;
            case 0:
                downloadNewVersion();
                break;
            case 4:
                sendDownloadNotification();
                break;
        }
    }

    public boolean isNewerThanInstalled() {
        // With no stored version the left side is 0, which gives false for any positive version
        // code.
        return preferences.getInt("key_noti_v", 0) >
                CommonUtil2.getVersionCodeWithFlag(context, false);
    }

}
