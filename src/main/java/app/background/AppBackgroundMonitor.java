/*
 * Decides whether the app is in front or in background by combining several signals: counts of
 * started activities, window focus of the last resumed activity, ProcessObserverHelper reports of
 * which package is in front, screen-off and system-dialog broadcasts, and a scan of running
 * processes. Every signal ends in onAppEnterFront or onAppEnterBack, which update foregroundState
 * and backReason and notify the registered ProcessListeners. Uncertain background signals are
 * confirmed by delayed checks, which a later front signal cancels or makes moot.
 * setMonitorProcessName supplies the name that observer reports are compared with and starts the
 * observer and the receivers.
 */
package app.background;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.ActivityUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.ProcessObserverHelper;
import com.vivo.base_library.utils.ThreadDispatcher;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import permission.NetPermissionHelper;

import app.receiver.LifecycleListener;
import app.receiver.MSSysReceiverManager;

import task.CancelableRunnable;

/***
 * 统一集中管理应用前后台状态
 * 监听各个场景处理前台后台逻辑
 */
public class AppBackgroundMonitor implements ProcessObserverHelper.ForegroundListener {

    /**
     * Created lazily by getInstance; volatile lets other threads see it only once it is fully
     * built.
     */
    private static volatile AppBackgroundMonitor INSTANCE;

    //监听列表
    private final CopyOnWriteArrayList<ProcessListener> listeners = new CopyOnWriteArrayList<>();

    private String currentProcessName;

    //监听进程名
    private String monitorProcessName;

    //观察到的前台进程名
    private String observerProcessName;

    /**
     * 释放系统广播监听
     */
    private final Runnable monitorTask = this::stopProcessObserver;

    //记录状态
    private int foregroundState = AppBackgroundMonitor.BACK_STATE_INIT;

    //记录进入后台原因
    private int backReason = AppBackgroundMonitor.BACK_REASON_INIT;

    public static final int BACK_REASON_INIT = -1;
    /**
     * Equal to neither 1 nor 2, so the first front or back event always passes the repeat checks
     * in onAppEnterFront and onAppEnterBack.
     */
    public static final int BACK_STATE_INIT = -1;

    //前台状态
    private static final int FORE_GROUND_STATE_IN_FOREGROUND = 1;
    //后台状态
    private static final int BACK_STATE_IN_BACKGROUND = 2;

    //进入后台原因1：当前获取不到Activity Focus
    private static final int BACK_REASON_LOSE_WINDOW_FOCUS = 1;
    //进入后台原因2：进程状态更新为后台
    private static final int BACK_REASON_PROCESS_CHANGE = 2;
    //进入后台原因3：主动监测Activity状态发现APP内所有acitity销毁
    private static final int BACK_REASON_APP_ACTIVITY_ALL_STOP = 3;
    //HOME
    private static final int BACK_REASON_HOME_KEY = 5;
    //锁屏
    private static final int BACK_REASON_SCREEN_OFF = 4;
    //进入后台原因6：自检发现所有Activity已停止且无焦点
    private static final int BACK_REASON_SELF_CHECK_APP_ACTIVITY_ALL_STOP = 6;
    //进入后台原因7：通过getRunningAppProcesses检查状态
    private static final int BACK_REASON_CHECK_APP_RUNNING_PROCESS = 7;
    //锁屏界面是否显示
    private boolean unlockShowing;

    //是否需要检测进入后台
    private boolean backCheckAllowed = true;
    //记录起动的activity数量
    private int startActivityCount;

    //窗口focus检查
    private CancelableRunnable focusCheckTask;
    //判断当前是否有焦点的Activity
    private WeakReference lastResumedActivity;
    //焦点改变判断
    private WeakReference focusListenerRef;

    //进程切换后延迟判断进入后台
    private long processObserverBackDelay = 0;

    /**
     * Broadcast callbacks added in registerAppMonitors: onShow reports background with reason 5
     * (home key) and onHide with reason 4 (screen off), and both of these reasons also start the
     * 30-second release through scheduleBackgroundCheck.
     */
    private final LifecycleListener lifecycleListener = new LifecycleListener() {
        @Override
        public void onShow() {
            onAppEnterBack(BACK_REASON_HOME_KEY, "action_close_system_dialogs");
        }

        @Override
        public void onHide() {
            onAppEnterBack(BACK_REASON_SCREEN_OFF, "action_screen_off");
        }
    };

    public static AppBackgroundMonitor getInstance() {
        // The unlocked check avoids locking once the instance exists; the check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (null == INSTANCE) {
            synchronized (AppBackgroundMonitor.class) {
                if (null == INSTANCE) {
                    INSTANCE = new AppBackgroundMonitor();
                }
            }
        }
        return INSTANCE;
    }

    private AppBackgroundMonitor() {
    }

    /**
     * 前后台状态监听
     */
    public interface ProcessListener {
        /**
         * Called for every resumed activity, including excluded ones, before any state change.
         */
        void onActivityResumed(Activity activity);

        /**
         * 应用进入前台
         */
        void onAppEnterFront(String processName, String reason);

        /**
         * 应用进入后台
         */
        void onAppEnterBack(int backReason,
                            String processName,
                            String backReasonStr);
    }

    public void resetUnlockShowing() {
        unlockShowing = false;
    }

    /**
     * Shared sink for every background signal. A repeat of the current reason while already in
     * background is dropped, but a different reason is reported again, so listeners may get
     * several back events in a row, such as reason 1 and then reason 3.
     */
    private void onAppEnterBack(int reason, String from) {
        LogUtils2.debug("AppBackgroundMonitor", "onAppEnterBack:" +
                ",caller:" + from +
                ",mMonitorProcessName:" + monitorProcessName +
                ",mCurrentProcessName:" + currentProcessName +
                ",mObserverProcessName:" + observerProcessName +
                ",mForegroundBackgroundState:" + foregroundState +
                ",reason:" + reason +
                ",mBackReason:" + backReason);

        // 切换到 intentresolver 以外的进程时，关闭后台检查
        if (BACK_REASON_PROCESS_CHANGE == reason &&
                !"com.android.intentresolver".equals(getObserverProcessName())) {
            // For a process change toward any observed package other than the intent resolver,
            // back checks are turned off; this runs before the repeat check, so it applies even
            // when the event itself is dropped, and the next onAppEnterFront sets the flag back to
            // true.
            setBackCheckAllowed(false);
        }

        if (foregroundState == BACK_STATE_IN_BACKGROUND &&
                backReason == reason) return;
        // 延迟释放系统广播监听
        if (reason == BACK_REASON_SCREEN_OFF || reason == BACK_REASON_HOME_KEY)
            scheduleBackgroundCheck();
        // Set before notifying, so a listener that calls isForeground already sees false.
        foregroundState = BACK_STATE_IN_BACKGROUND;
        backReason = reason;
        // The copy-on-write list lets listeners add or remove themselves during a callback; the
        // try surrounds the whole loop, so a listener that throws ends delivery to the listeners
        // after it.
        try {
            for (ProcessListener listener : listeners) {
                if (listener != null) {
                    listener.onAppEnterBack(reason,
                            currentProcessName, getBackReasonName(reason));
                }
            }
        } catch (Exception e) {
            LogUtils2.error("AppBackgroundMonitor", "onAppEnterBack :e " + e);
        }
    }

    /**
     * Its first steps run on every front signal, even when already in front: back checks are
     * allowed again, pending focus and running-process checks are cancelled, and the observed name
     * is reset. Only a real transition re-registers receivers and notifies listeners.
     */
    private void onAppEnterFront(String from) {
        LogUtils2.debug("AppBackgroundMonitor", "onAppEnterFront:" +
                ",caller:" + from +
                ",mMonitorProcessName:" + monitorProcessName +
                ",mCurrentProcessName:" + currentProcessName +
                ",mObserverProcessName:" + observerProcessName +
                ",mForegroundBackgroundState:" + foregroundState);
        backCheckAllowed = true;
        if (focusCheckTask != null) {
            focusCheckTask.cancel();
        }
        runningProcessesTask.cancel();
        // With both names set, this makes isObserverInMonitorProcess true, so a later focus loss
        // alone does not report background until the observer names another package.
        observerProcessName = monitorProcessName;
        if (foregroundState == FORE_GROUND_STATE_IN_FOREGROUND)
            return;
        // This also removes a pending 30-second release, so returning soon after screen off or
        // home keeps the receivers.
        registerAppMonitors();
        foregroundState = FORE_GROUND_STATE_IN_FOREGROUND;
        try {
            for (ProcessListener listener : listeners) {
                if (listener != null)
                    listener.onAppEnterFront(currentProcessName, from);
            }
        } catch (Exception e) {
            LogUtils2.error("AppBackgroundMonitor", "onAppEnterFront :e " + e);
        }
    }

    /**
     * Entry point: the monitored and observed names start equal, then the process observer and
     * broadcast receivers are started; foregroundState is not changed here.
     */
    public void setMonitorProcessName(String processName) {
        monitorProcessName = processName;
        observerProcessName = processName;
        currentProcessName = CommonUtil2.getProcessName(AppContextHolder.getApplication());
        addProcessObserver();
        registerAppMonitors();
    }

    //注册系统广播监听（锁屏、Home键）
    private void registerAppMonitors() {
        Application application = AppContextHolder.getApplication();
        if (application == null) return;
        // Cancels a release queued by scheduleBackgroundCheck so it cannot undo the registration
        // made now; skipped when no application is available.
        ThreadDispatcher.getInstance().removeMainCallbacks(monitorTask);
        final MSSysReceiverManager receiverManager = MSSysReceiverManager.INSTANCE;
        receiverManager.init(application);
        receiverManager.addListener(lifecycleListener);
    }

    /**
     * Runs checkAllActivitiesStopped 200 ms later; nothing cancels it, but if an activity started
     * meanwhile, the count check inside makes it do nothing.
     */
    public void scheduleAllActivityStopCheck() {
        ThreadDispatcher.getInstance().postMainDelayed(this::checkAllActivitiesStopped, 200L);
    }

    /**
     * Runs as monitorTask and calls MSSysReceiverManager.destroy, the counterpart of the init in
     * registerAppMonitors; the ProcessObserverHelper subscription is not touched.
     */
    private void stopProcessObserver() {
        //清除所有
        Application application = AppContextHolder.getApplication();
        if (application == null) return;
        MSSysReceiverManager.INSTANCE.destroy();
    }

    /**
     * Removing before posting keeps a single pending release, so the 30 000 ms countdown restarts
     * at the latest screen-off or home-key event.
     */
    private void scheduleBackgroundCheck() {
        ThreadDispatcher.getInstance().removeMainCallbacks(monitorTask);
        ThreadDispatcher.getInstance()
                .postMainDelayed(monitorTask, 30000);
    }

    /**
     * 恢复时记录当前Activity，并监测其Focus
     */
    public void onActivityResumed(Activity activity) {
        // Listeners hear of every resumed activity first. Excluded activities stop there; others
        // mark the app front and move the window-focus listener from the previous activity's decor
        // view to this one.
        LogUtils2.debug("AppBackgroundMonitor", "onActivityResumed:" +
                ",activity:" + activity);
        try {
            for (ProcessListener listener : listeners) {
                if (listener != null) listener.onActivityResumed(activity);
            }
        } catch (Exception e) {
            LogUtils2.error("AppBackgroundMonitor", "onActivityResumed :e " + e);
        }
        if (activity instanceof AppBackgroundMonitor.ExcludedActivity) {
            LogUtils2.debug("AppBackgroundMonitor",
                    "It's exclude monitor Activity when call onActivityResumed and return");
            return;
        }
        addProcessObserver();
        onAppEnterFront("onActivityResumed");
        // 移除上一个Activity的焦点监听
        final Activity lastActivity = (Activity) NumberUtil.getReferent(lastResumedActivity);
        if (null != lastActivity) {
            final View decorView = ActivityUtils.getDecorView(lastActivity);
            if (null != decorView) {
                final ViewTreeObserver.OnWindowFocusChangeListener oldListener = (ViewTreeObserver.OnWindowFocusChangeListener)
                        NumberUtil.getReferent(focusListenerRef);
                if (null != oldListener) {
                    try {
                        decorView.getViewTreeObserver().removeOnWindowFocusChangeListener(oldListener);
                    } catch (Exception e) {
                        LogUtils2.error("AppBackgroundMonitor",
                                "removeOnWindowFocusChangeListener:" +
                                        ",Exception:" + e);
                    }
                }
            }
        }
        // 设置
        lastResumedActivity = new WeakReference<>(activity);
        // With no decor view, the activity is still recorded as last resumed, but no listener is
        // attached and focusListenerRef keeps its old value.
        final View decorView = ActivityUtils.getDecorView(activity);
        if (null == decorView) {
            return;
        }
        final ViewTreeObserver.OnWindowFocusChangeListener focusListener = this::onWindowFocusChanged;
        //保存私有变量
        focusListenerRef = new WeakReference<>(focusListener);
        try {
            decorView.getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
        } catch (Exception e) {
            LogUtils2.error("AppBackgroundMonitor",
                    "addOnWindowFocusChangeListener:" +
                            ",Exception:" + e);
        }
    }

    //检测focus变更
    private void onWindowFocusChanged(boolean hasFocus) {
        LogUtils2.debug("AppBackgroundMonitor", "onWindowFocusChangeListener:" +
                ",hasFocus:" + hasFocus +
                ",getFromWeak:" + NumberUtil.getReferent(lastResumedActivity));
        // Gaining focus marks front at once; losing it only queues a check 150 ms later, which
        // reports background if focus has not returned and the observed process is outside the
        // monitored one.
        if (hasFocus) {
            addProcessObserver();
            onAppEnterFront("OnWindowFocusChangeListener");
        } else {
            scheduleFocusCheck(150);
        }
    }

    /**
     * 是否处于前台
     */
    public boolean isForeground() {
        return foregroundState == FORE_GROUND_STATE_IN_FOREGROUND;
    }

    /**
     * Only the sign matters: any positive value makes onForeground confirm a mismatch after a
     * fixed 200 ms rather than at once.
     */
    public void setProcessObserverBackDelay(long millis) {
        processObserverBackDelay = millis;
    }

    /**
     * Gives listeners the constant's name; unknown codes, including -1, give null.
     */
    private String getBackReasonName(int reason) {
        switch (reason) {
            case BACK_REASON_LOSE_WINDOW_FOCUS:
                return "BACK_REASON_LOSE_WINDOW_FOCUS";
            case BACK_REASON_PROCESS_CHANGE:
                return "BACK_REASON_PROCESS_CHANGE";
            case BACK_REASON_APP_ACTIVITY_ALL_STOP:
                return "BACK_REASON_APP_ACTIVITY_ALL_STOP";
            case BACK_REASON_HOME_KEY:
                return "BACK_REASON_HOME_KEY";
            case BACK_REASON_SCREEN_OFF:
                return "BACK_REASON_SCREEN_OFF";
            case BACK_REASON_SELF_CHECK_APP_ACTIVITY_ALL_STOP:
                return "BACK_REASON_SELF_CHECK_APP_ACTIVITY_ALL_STOP";
            case BACK_REASON_CHECK_APP_RUNNING_PROCESS:
                return "BACK_REASON_CHECK_APP_RUNNING_PROCESS";
            default:
                return null;
        }
    }


    /**
     * 延迟后检查Activity的Focus
     */
    private void scheduleFocusCheck(long delay) {
        // Only the latest request counts, because an earlier pending check is removed first; while
        // the lock screen is shown, nothing is posted.
        if (focusCheckTask != null) {
            ThreadDispatcher.getInstance().removeMainCallbacks(focusCheckTask);
        }
        if (unlockShowing) {
            LogUtils2.debug("AppBackgroundMonitor",
                    "checkLastResumeActivityHasFocus" + " mIsUnlockShowing.");
            return;
        }
        // Created once and reused; reset precedes each post, onAppEnterFront calls cancel, and run
        // acts only while isActive holds, so a cancel after posting still stops it.
        if (focusCheckTask == null) {
            focusCheckTask = new CancelableRunnable() {
                @Override
                public void run() {
                    if (!isActive()) return;
                    if (unlockShowing) {
                        LogUtils2.debug("AppBackgroundMonitor",
                                "checkLastResumeActivityHasFocus" + " mIsUnlockShowing.");
                        return;
                    }
                    // Regained focus means front; otherwise background is reported only when the
                    // observed name does not start with the monitored one. For example, observer
                    // a.b:x with monitor a.b counts as inside, so nothing is reported.
                    if (isLastResumeActivityHasFocus("checkLastResumeActivityHasFocus")) {
                        onAppEnterFront("checkLastResumeActivityHasFocus");
                    } else {
                        if (!isObserverInMonitorProcess()) {
                            onAppEnterBack(BACK_REASON_LOSE_WINDOW_FOCUS,
                                    "checkLastResumeActivityHasFocus");
                        }
                    }
                }
            };
        }
        focusCheckTask.reset();
        ThreadDispatcher.getInstance().postMainDelayed(focusCheckTask, delay);
    }

    /**
     * 最后恢复的Activity当前是否有焦点
     */
    public boolean isLastResumeActivityHasFocus(String callFrom) {
        boolean hasFocus = false;
        final Activity lastActivity = (Activity) NumberUtil.getReferent(lastResumedActivity);
        if (null != lastActivity) {
            hasFocus = lastActivity.hasWindowFocus();
        }
        LogUtils2.debug("AppBackgroundMonitor", "isLastResumeActivityHasFocus:" +
                ",hasWindowFocus:" + hasFocus +
                ",caller:" + callFrom +
                ",mCurrentProcessName:" + currentProcessName +
                ",mObserverProcessName:" + observerProcessName);
        return hasFocus;
    }

    /**
     * 锁屏界面显示
     */
    public void onUnlockShown() {
        unlockShowing = true;
    }

    /**
     * 锁屏界面隐藏
     */
    public void onUnlockHidden() {
        unlockShowing = false;
    }

    public void addProcessObserver() {
        ProcessObserverHelper.getInstance().addListener(this);
    }

    /**
     * Activity启动计数加一，并进入前台
     */
    public void increaseStartActivityCount(Activity activity) {
        //检查是否为排除的Activity
        if (activity instanceof AppBackgroundMonitor.ExcludedActivity) {
            LogUtils2.debug("AppBackgroundMonitor",
                    "It's exclude monitor Activity when call increaseStartActivityCount and return");
            return;
        }
        // Any positive count after the increment sends a front signal, e.g. going 0 to 1 or 1 to
        // 2; excluded activities change neither the count nor the state.
        if (++startActivityCount > 0) {
            addProcessObserver();
            onAppEnterFront("increaseStartActivityCount");
        }
        LogUtils2.debug("AppBackgroundMonitor", "increaseStartActivityCount:" +
                ",mStartActivityCount:" + startActivityCount +
                ",mCurrentProcessName:" + currentProcessName);
    }

    /**
     * Activity启动计数减一，为0时延迟检查是否进入后台
     */
    public void decreaseStartActivityCount(Activity activity) {
        if (activity instanceof AppBackgroundMonitor.ExcludedActivity) {
            LogUtils2.debug("AppBackgroundMonitor",
                    "It's exclude monitor Activity when call decreaseStartActivityCount and return");
            return;
        }
        // Only reaching exactly zero queues two checks 200 ms later: a recount in
        // onStartActivityCountZero and a running-process scan. Excluded activities are skipped
        // here too, which keeps increments and decrements paired.
        if (--startActivityCount == 0) {
            ThreadDispatcher.getInstance().postMainDelayed(this::onStartActivityCountZero, 200);
            // 延迟检查运行中的进程状态
            scheduleRunningProcessesCheck(200);
        }
    }

    /**
     * If an activity started during the 200 ms, the count is above zero and nothing happens.
     * Otherwise the observer is detached, so its reports stop until a resume, focus gain or start
     * adds it again, and background is reported with reason 3.
     */
    private void onStartActivityCountZero() {
        LogUtils2.debug("AppBackgroundMonitor", "decreaseStartActivityCount.run:" +
                ",mStartActivityCount:" + startActivityCount +
                ",mCurrentProcessName:" + currentProcessName);
        if (startActivityCount == 0) {
            unregisterProcessListener();
            onAppEnterBack(BACK_REASON_APP_ACTIVITY_ALL_STOP,
                    "decreaseStartActivityCount");
        }
    }

    public void unregisterProcessListener() {
        ProcessObserverHelper.getInstance().removeListener(this);
    }

    /**
     * Not read inside this class; cleared by process-change background events and set true by
     * every front signal.
     */
    public void setBackCheckAllowed(boolean allowed) {
        backCheckAllowed = allowed;
    }

    public boolean isBackCheckAllowed() {
        return backCheckAllowed;
    }

    /**
     * Clears only when the recorded activity is this same instance, so clearing an older activity
     * keeps a newer one; its focus listener stays attached.
     */
    public void clearLastResumedActivity(Activity activity) {
        if (null != activity && null != lastResumedActivity
                && null != lastResumedActivity.get()) {
            if (activity == lastResumedActivity.get()) {
                lastResumedActivity = null;
            }
        }
    }

    /**
     * Reports reason 6 only when no counted activity is started and the last resumed activity
     * lacks window focus.
     */
    private void checkAllActivitiesStopped() {
        if (startActivityCount == 0) {
            if (!isLastResumeActivityHasFocus("checkAllActivityStopped")) {
                onAppEnterBack(BACK_REASON_SELF_CHECK_APP_ACTIVITY_ALL_STOP,
                        "checkAllActivityStopped");
            }
        }
    }

    //进入后台检查2：主动检查其他应用处于前台
    public void scheduleRunningProcessesCheck(long delay) {
        runningProcessesTask.reset();
        ThreadDispatcher.getInstance()
                .postWorkDelayed(runningProcessesTask, delay);
    }

    /**
     * Does nothing without the permission from NetPermissionHelper. Any process with foreground
     * importance ends the scan with no change; if none has it, background is reported with reason
     * 7.
     */
    private final CancelableRunnable runningProcessesTask = new CancelableRunnable() {
        @Override
        public void run() {
            if (!isActive()) return;
            if (!NetPermissionHelper.hasPermission()) {
                return;
            }
            try {
                ActivityManager activityManager =
                        (ActivityManager) AppContextHolder.getApplication()
                                .getSystemService(Context.ACTIVITY_SERVICE);
                if (null == activityManager) return;
                List<ActivityManager.RunningAppProcessInfo> appProcesses =
                        activityManager.getRunningAppProcesses();
                if (null == appProcesses) {
                    return;
                }
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (null == appProcess) return;
                    LogUtils2.debug("AppBackgroundMonitor", "checkRunningAppProcessesInBack:" +
                            ",mCurrentProcessName:" + currentProcessName +
                            ",processName:" + appProcess.processName +
                            ",importance:" + appProcess.importance);
                    // 有前台进程则不处理
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return;
                    }
                }
                // The report goes through postMainDelayed with no delay, and isActive is checked
                // again so a front signal arriving in between still cancels it.
                ThreadDispatcher.getInstance().postMainDelayed(() -> {
                    if (!isActive()) return;
                    onAppEnterBack(BACK_REASON_CHECK_APP_RUNNING_PROCESS,
                            "checkRunningAppProcessesInBack");
                }, 0);
            } catch (Exception e) {
                LogUtils2.error("AppBackgroundMonitor", "mCheckRunningAppProcessesInBackRunnable:" +
                        ",Exception:" + e);
            }
        }
    };

    public void removeListener(ProcessListener listener) {
        if (null != listener) {
            listeners.remove(listener);
        }
    }

    /**
     * Null and already present listeners are ignored, so each listener is called once per event.
     */
    public void addListener(ProcessListener listener) {
        if (null != listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public boolean isProcessObserverEnabled() {
        return ProcessObserverHelper.getInstance().isMagazineForeground();
    }

    public String getObserverProcessName() {
        return observerProcessName;
    }

    //观察到的进程是否属于监听进程
    public boolean isObserverInMonitorProcess() {
        return null != observerProcessName && null != monitorProcessName &&
                observerProcessName.startsWith(monitorProcessName);
    }

    /**
     * Receives the package that ProcessObserverHelper reports in front. A match with the monitored
     * name means front; anything else means background reason 2, either at once or after a 200 ms
     * recheck when a back delay is set. A mismatch also queues a focus check 300 ms later, which
     * returns the state to front if the app's window still has focus.
     */
    @Override
    public void onForeground(String packageName, String magazinePackageName, int priority) {
        observerProcessName = magazinePackageName;
        LogUtils2.debug("AppBackgroundMonitor", "ProcessObserver:" +
                ",mCheckProcessObserverBackDelay:" + processObserverBackDelay +
                ",mObserverProcessName:" + observerProcessName +
                ",mMonitorProcessName:" + monitorProcessName +
                ",mCurrentProcessName:" + currentProcessName);
        // String.valueOf turns a null package into the text null, so a null report never matches
        // and counts as another process.
        if (!TextUtils.equals(monitorProcessName, String.valueOf(magazinePackageName))) {
            if (processObserverBackDelay > 0) {
                //延迟确认是否进入后台
                ThreadDispatcher.getInstance()
                        .postMainDelayed(this::initProcessObserver, 200);
            } else {
                onAppEnterBack(BACK_REASON_PROCESS_CHANGE, "mProcessObserverHelper");
            }
            scheduleFocusCheck(300);
        } else {
            onAppEnterFront("mProcessObserverHelper");
        }
    }

    public boolean isUnlockShowing() {
        return unlockShowing;
    }

    /**
     * Uses exact equality, unlike the prefix match of isObserverInMonitorProcess; a front signal
     * during the delay resets the observed name and so prevents the report.
     */
    private void initProcessObserver() {
        if (!TextUtils.equals(monitorProcessName, observerProcessName)
                && !isLastResumeActivityHasFocus("initProcessObserver")) {
            //未聚焦，进程为后台进程
            onAppEnterBack(BACK_REASON_PROCESS_CHANGE, "mProcessObserverHelper");
        }
    }

    /**
     * 不参与前后台统计的Activity
     */
    public interface ExcludedActivity {
        // This interface is a marker, no methods to implement.
    }
}
