/*
 * Sends one buried report each time the app leaves the foreground or quits, describing the page on
 * top, why it left and how long it stayed in front. AppBackgroundMonitor calls onAppEnterFront,
 * onActivityResumed and onAppEnterBack. Back events are debounced for 800 ms through a
 * CancelableRunnable posted to the main thread, and their reasons collect in a static list until
 * reportExit runs. reportQuit instead reports at once from a fresh instance. The static
 * reportRunning flag blocks further reports until a front or resume event, and the static start
 * time and reason list are shared by all instances and cleared after each report.
 */
package wallpaper.report;

import android.app.Activity;
import android.text.TextUtils;

import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.session.SessionManager;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.PushParamUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.pager.view.PreviewActivity;
import com.vivo.preview_module.pager.view.WebviewActivity;
import com.vivo.preview_module.pager.view.image.CollectionImagePageActivity;
import com.vivo.preview_module.pager.view.image.WallpaperImagePageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.background.AppBackgroundMonitor;
import app.buried.BuriedDataHelper;
import app.magazine.activity.ActivityStackManager;
import app.preview2.PreviewTabManager;
import screen.unlock.UnlockManager;

import task.CancelableRunnable;

/**
 * 进入或者退出后台埋点
 */
public class AppEnterBackgroundReporter implements AppBackgroundMonitor.ProcessListener {
    /**
     * Set by the first onAppEnterFront after a reset and kept through later front events, so
     * duration counts from the start of that foreground period; 0 means not yet set.
     */
    private static long frontStartTime;
    /**
     * Reasons passed to onAppEnterBack since the last report, shared by all instances; reportExit
     * looks for 5 and 4 in it to choose the exit type.
     */
    private static final List backReasons = new ArrayList();
    /**
     * Pending delayed report; scheduling a new one cancels this one first, so only the latest back
     * event within 800 ms reports.
     */
    private CancelableRunnable delayedTask;

    /**
     * Set before a report starts. It is cleared by onActivityResumed, and by onAppEnterFront
     * unless the caller is increaseStartActivityCount. While it is set, new back events and quits
     * are dropped.
     */
    private static boolean reportRunning;
    private String algoId;
    private String requestId;
    private String exitType;
    private String exitTab;
    private String exitPage;
    private String backPage;
    private String duration;
    private String wallpaperId;
    private String imgSize;
    /**
     * -1 means no content type was found, which keeps wpcontent_type out of the report.
     */
    private int wpContentType = -1;
    /**
     * Foreground packages that a reason-2 back event is ignored for; in reportExit they can also
     * give exit type "6".
     */
    private final List ignoredPackages = Arrays.asList(
            "com.android.systemui",
            "com.vivo.systemuiplugin", "com.vivo.magazine", "com.evmerel.launcher2", "com.android.intentresolver");


    /**
     * Reports at once with no delay. A non-empty origin becomes the exit type, and cur "onQuitApp"
     * means no 800 ms is subtracted from duration.
     */
    public static void reportQuit(String origin) {
        if (reportRunning) {
            return;
        }
        reportRunning = true;
        // The new instance has no wallpaper fields of its own, but it still reads and then clears
        // the static reason list and start time.
        new AppEnterBackgroundReporter().reportExit(origin, "", "onQuitApp");

    }

    /**
     * Fills the instance fields from the last created activity, sends the event and resets state.
     * exitTabParam only matters for a PreviewActivity with exitPage "34", and cur only decides
     * whether 800 ms is subtracted.
     */
    private void reportExit(String exitTypeParam, String exitTabParam, String cur) {
        Activity currentActivity = ActivityStackManager.getInstance().getLastCreatedActivity();

        // Nothing is reported while the lock screen tab is selected. backReasons and
        // frontStartTime are still cleared in that case by resetState.
        if (PreviewTabManager.INSTANCE.isLockScreenSelected()) {
            resetState();
            return;
        }

        // Read once so that the exit type, back page and log all see the same keyguard state.
        boolean keyguardShowing = UnlockManager.getInstance().isKeyguardShowing();

        // Example: a PreviewActivity with its web view showing gives exitPage "3". Algo id,
        // request id and tab are recorded only for "34", where neither the web view nor a fragment
        // is showing.
        if (currentActivity instanceof PreviewActivity) {
            PreviewActivity previewActivity = (PreviewActivity) currentActivity;
            if (previewActivity.isWebviewShowing()) {
                exitPage = "3";
            } else if (previewActivity.isFragmentShowing()) {
                exitPage = "6";
            } else {
                exitPage = "34";
            }

            BaseWallpaperInfo wallpaperInfo = previewActivity.getCurrentWallpaper();
            if ("34".equals(exitPage)) {
                if (wallpaperInfo != null) {
                    this.algoId = wallpaperInfo.getAlgoId();
                    this.requestId = wallpaperInfo.getRequestId();
                }
                // A non-empty tab from the caller wins over the tab currently selected in the
                // activity.
                if (!TextUtils.isEmpty(exitTabParam)) {
                    this.exitTab = exitTabParam;
                } else {
                    this.exitTab = previewActivity.getSelectedTabName();
                }
            }
            if (wallpaperInfo != null) {
                wpContentType = ReportDataConverter.getInstance().getWpContentType(wallpaperInfo);
                this.imgSize = wallpaperInfo.getLocalUrlSize();
            }
            if (("34".equals(exitPage) || "3".equals(exitPage) || "4".equals(exitPage)) && wallpaperInfo != null) {
                this.wallpaperId = wallpaperInfo.getImageId();
            }
        } else if (currentActivity instanceof WebviewActivity) {
            // Only a web view started from the lock screen gets "2" and its current image id;
            // otherwise it counts as "6", like an unknown activity.
            if (((WebviewActivity) currentActivity).startFromLockscreen()) {
                exitPage = "2";
            } else {
                exitPage = "6";
            }
            if ("2".equals(exitPage)) {
                wallpaperId = ((WebviewActivity) currentActivity).getCurrentImageId();
            }
        } else if (currentActivity instanceof SmallVideoDetailUgcActivity) {
            this.exitPage = "5";
        } else if (currentActivity instanceof WallpaperImagePageActivity) {
            BaseWallpaperInfo wallpaperInfo = ((WallpaperImagePageActivity) currentActivity).getCurrentWallpaper();
            if (wallpaperInfo != null) {
                this.imgSize = wallpaperInfo.getLocalUrlSize();
                wpContentType = ReportDataConverter.getInstance().getWpContentType(wallpaperInfo);
            }
            exitPage = "35";
        } else if (currentActivity instanceof CollectionImagePageActivity) {
            // Unlike the other branches, this page builds its wallpaper info instead of returning
            // the current one, and the content type is computed from the raw fields.
            BaseWallpaperInfo wallpaperInfo = ((CollectionImagePageActivity) currentActivity).buildWallpaperInfo();
            this.imgSize = wallpaperInfo.getLocalUrlSize();
            wpContentType = ReportDataConverter.getInstance().getWpContentType(wallpaperInfo.dataType, wallpaperInfo.groupId, wallpaperInfo.isCollectionWallpaper());
            exitPage = "46";
        } else {
            // Any other activity, including none at all, is reported with exitPage "6".
            exitPage = "6";
        }

        // An empty exitTypeParam means the type is derived. Reason 5 beats reason 4, which beats
        // an ignored foreground package or a showing keyguard ("6"); anything else is "7".
        // Example: reasons [2, 4] give "5".
        if (TextUtils.isEmpty(exitTypeParam)) {
            if (backReasons.contains(5)) {
                this.exitType = "2";
            } else if (backReasons.contains(4)) {
                this.exitType = "5";
            } else if (ignoredPackages.contains(AppBackgroundMonitor.getInstance().getObserverProcessName()) || keyguardShowing) {
                this.exitType = "6";
            } else {
                this.exitType = "7";
            }
        } else {
            this.exitType = exitTypeParam;
        }
        // backPage is set only for exit types other than "7"; for "7" it stays null from the last
        // reset and is left out of the report.
        if (!"7".equals(exitType)) {
            // "1" needs an unlocked, interactive screen with one of the two named packages in
            // front; any other case gives "0".
            if (!keyguardShowing && CommonUtil2.isScreenInteractive(AppContextHolder.getApplication()) &&
                    ("com.evmerel.launcher2".equals(AppBackgroundMonitor.getInstance().getObserverProcessName()) ||
                            "com.vivo.magazine".equals(AppBackgroundMonitor.getInstance().getObserverProcessName()))) {
                this.backPage = "1";
            } else {
                this.backPage = "0";
            }
        }

        long backStartTime = System.currentTimeMillis();
        // The delayed path subtracts the 800 ms it waited. Example: front at 10000 and the task
        // runs at 25800, so duration is 15000. If frontStartTime is still 0, the result is the
        // whole current epoch time.
        this.duration = String.valueOf(backStartTime - frontStartTime - ("onAppEnterBack".equals(cur) ? 800L : 0L));
        LogUtils2.debug("AppEnterBackgroundReporter", "reportAppEnterBack: " +
                ",algoId:" + this.algoId +
                ",mExitType:" + this.exitType +
                ",exitTab:" + this.exitTab +
                ",exitPage:" + this.exitPage +
                ",backPage:" + this.backPage +
                ",duration:" + this.duration +
                ",mWpId:" + this.wallpaperId +
                ",mBackReasonList:" + backReasons +
                ",isKeyguardShowing:" + keyguardShowing +
                ",getObserverProcessName:" + AppBackgroundMonitor.getInstance().getObserverProcessName() +
                ",currentActivity:" + currentActivity);
        // start_time, end_time, exit_wp_type and session_id are always sent; the other fields only
        // when set.
        BuriedReportParam param = BuriedDataHelper.getInstance().newReportParamWithFlag("001|009|01|008");
        param.putLong("start_time", frontStartTime);
        param.putLong("end_time", backStartTime);
        param.putInt("exit_wp_type", 1);

        if (!TextUtils.isEmpty(this.algoId)) {
            param.putString("algo_id", algoId);
        }
        if (!TextUtils.isEmpty(this.requestId)) {
            param.putString("request_id", requestId);
        }
        if (!TextUtils.isEmpty(this.exitType)) {
            param.putString("exit_type", exitType);
        }
        if (!TextUtils.isEmpty(this.exitTab)) {
            param.putString("exit_tab", exitTab);
        }
        if (!TextUtils.isEmpty(this.exitPage)) {
            param.putString("exit_page", exitPage);
        }
        if (!TextUtils.isEmpty(this.backPage)) {
            param.putString("back_page", backPage);
        }
        if (!TextUtils.isEmpty(this.duration)) {
            param.putString("duration", duration);
        }
        if (!TextUtils.isEmpty(this.wallpaperId)) {
            // The wallpaper id goes through PushParamUtils instead of a plain putString.
            PushParamUtils.putPushParam(param, "wpid", wallpaperId);
        }
        if (!TextUtils.isEmpty(this.imgSize)) {
            param.putString("img_size", imgSize);
        }
        if (wpContentType >= 0) {
            param.putInt("wpcontent_type", wpContentType);
        }
        param.putString("session_id", SessionManager.Companion.getInstance().getSessionId());

        param.report();
        // Clearing here gives the next foreground period a fresh start time and reason list;
        // reportRunning stays set until a front or resume event clears it.
        resetState();
    }

    /**
     * Clears the static reason list and start time as well as this instance's fields, so it
     * affects every instance.
     */
    private void resetState() {
        backReasons.clear();
        delayedTask = null;
        frontStartTime = 0;
        algoId = null;
        requestId = null;
        exitType = null;
        exitTab = null;
        exitPage = null;
        backPage = null;
        duration = null;
        wallpaperId = null;
        imgSize = null;
        wpContentType = -1;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils2.debug("AppEnterBackgroundReporter", "onActivityChanged: " +
                ",resumedActivity:" + activity);
        // Any resumed activity lets the next back event or quit report again.
        reportRunning = false;
    }

    @Override
    public void onAppEnterBack(int reason, String packageName, String backReasonList) {
        LogUtils2.debug("AppEnterBackgroundReporter", "onAppEnterBack: " +
                ",reason:" + reason +
                ",reasonName:" + backReasonList +
                ",getObserverProcessName:" + AppBackgroundMonitor.getInstance().getObserverProcessName() +
                ",isReportRunning:" + reportRunning);
        // Reasons 1 and 6 never schedule a report or enter the reason list.
        if (reason == 1 || reason == 6) {
            return;
        }
        if (reason == 2 && ignoredPackages.contains(AppBackgroundMonitor.getInstance().getObserverProcessName())) {
            return;
        }

        // While a report is running, back events are dropped without touching the reason list.
        if (reportRunning) {
            return;
        }

        // Reasons accumulate across debounced events, duplicates included, so the exit type later
        // sees every reason since the last report.
        backReasons.add(reason);
        if (delayedTask != null) {
            delayedTask.cancel();
        }
        delayedTask = new CancelableRunnable() {
            @Override
            public void run() {
                // The task reports only if isActive() holds and no report is running, and it sets
                // reportRunning first so that later back events are dropped.
                if (isActive() && !reportRunning) {
                    reportRunning = true;
                    reportExit("", "", "onAppEnterBack");
                }
            }
        };
        // An 800 ms debounce; any back event that arrives sooner replaces this task.
        ThreadDispatcher.getInstance().postMainDelayed(delayedTask, 800L);
    }

    @Override
    public void onAppEnterFront(String packageName, String cur) {
        LogUtils2.debug("AppEnterBackgroundReporter", "onAppEnterFront: " +
                ",currentProcess:" + packageName +
                ",caller:" + cur);

        // Only the first front event after a reset sets the start time, so repeated front events
        // do not shorten duration.
        if (frontStartTime == 0) {
            frontStartTime = System.currentTimeMillis();
        }

        // A front event from increaseStartActivityCount records the start time but leaves
        // reportRunning as it is.
        if ("increaseStartActivityCount".equals(cur)) {
            return;
        }
        reportRunning = false;
    }
}
