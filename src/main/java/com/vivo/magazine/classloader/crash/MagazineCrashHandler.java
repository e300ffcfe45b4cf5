/*
 * Records crashes that can be traced to the magazine code and, after a process restart, decides
 * whether the process is restarting in a crash loop. interceptUncaughtException checks the
 * throwable's message, then the thread name, then the stack frames for the package prefix, and on
 * a hit leaves a marker file in a hidden external-storage directory. init posts isLoopCrashing to
 * the worker thread, and that method consumes the marker at most once per pid. It keeps a restart
 * counter and a timestamp in Settings.Global. blockingService reads the result of that check, so
 * it returns false until the posted task has run.
 */
package com.vivo.magazine.classloader.crash;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.util.WorkerThread;
import com.vivo.magazine.crashhandler.IUncaughtCrashInterceptor;

import java.io.File;
import java.io.IOException;

/**
 * 记录由杂志引起的崩溃，并在进程重启后判断是否处于频繁崩溃状态
 */
public class MagazineCrashHandler implements IUncaughtCrashInterceptor {
    private static final String TAG = "MagazineCrashHandler";
    /**
     * The marker writer and the marker reader both build the same file path from this directory,
     * so the two must stay in step.
     */
    private static final String MAGAZINE_HIDE_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + ".yuetu_unlock" + File.separator;
    public static final boolean ENABLE = true;
    private static final String KEY_LAST_VERSION_CODE = "last_version_code";
    private static final String KEY_LAST_TIME_TRY_TO_BIND = "last_bind_time";
    private static final String KEY_FREQUENTLY_START_COUNT = "frequently_bind_count";
    private static final String KEY_LAST_PID = "last_pid";
    /**
     * This is the upper limit of the restart counter; once the stored count reaches it, both
     * isLoopCrashing and isBlocking report blocking.
     */
    private static final int MAX_COUNT_FREQUENT_BIND = 8;
    /**
     * A restart that comes within 10,000 ms of the previous counted restart adds one to the
     * counter.
     */
    private static final int INTERVAL_BIND = 10 * 1000;
    public static final int INTERVAL_ALLOW_BIND = 12 * 3600 * 1000;
    /**
     * Volatile because the worker thread writes it in init while other threads read it in
     * blockingService.
     */
    private volatile boolean mIsLoopCrashing = false;
    private static volatile MagazineCrashHandler sInstance = null;
    private boolean mEnableOnceBind = false;
    public static final String MAGAZINE_TAG = "com.vivo.magazine.";

    /**
     * Creates the single instance lazily on the first call.
     */
    public static MagazineCrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new MagazineCrashHandler();
        }
        return sInstance;
    }

    private MagazineCrashHandler() {
    }

    /**
     * Returns true only when the marker file exists, this restart comes within 10 s of the last
     * one, and the counter is already 8. For example, with a counter of 7 and a restart 5 s later,
     * the counter becomes 8 and the method returns false; a further restart 5 s after that returns
     * true.
     */
    private boolean isLoopCrashing(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        int pid = android.os.Process.myPid();
        int lastPid = Settings.Global.getInt(contentResolver, KEY_LAST_PID, -1);
        MSLog.d(TAG, "curPid=" + pid + ", lastPid=" + lastPid);
        // A matching pid means this process already ran the check, so the counter is not adjusted
        // twice.
        if (pid == lastPid) {
            //进程杀掉启动才进行逻辑判断
            return false;
        }
        Settings.Global.putInt(contentResolver, KEY_LAST_PID, pid);
        File crashFile = new File(MAGAZINE_HIDE_DIR + "magazine_crash");
        boolean isCrash = crashFile.exists();
        MSLog.d(TAG, "lastCrashFlag=" + isCrash);
        if (isCrash) {
            // Deleting the marker makes sure each crash is counted only once.
            crashFile.delete();
            long nowTime = System.currentTimeMillis();
            // When no time has been stored yet, the default of -1 makes interval equal to now+1.
            // That exceeds 72 h, so the counter resets to 0.
            long interval = Math.abs(nowTime - Settings.Global.getLong(contentResolver, KEY_LAST_TIME_TRY_TO_BIND, -1));
            // The time is saved in every branch, so the next interval is measured from this
            // restart.
            Settings.Global.putLong(contentResolver, KEY_LAST_TIME_TRY_TO_BIND, nowTime);
            int lastStartFrequentlyCount = Settings.Global.getInt(contentResolver, KEY_FREQUENTLY_START_COUNT, 0);
            int count = lastStartFrequentlyCount;
            MSLog.d(TAG, "interval=" + interval + ", lastStartFrequentlyCount=" + lastStartFrequentlyCount);
            if (interval <= INTERVAL_BIND) {
                if (lastStartFrequentlyCount >= MAX_COUNT_FREQUENT_BIND) {
                    // Returns without rewriting the count, which stays at its cap.
                    return true;
                }
                count = Math.min(MAX_COUNT_FREQUENT_BIND, lastStartFrequentlyCount + 1);
            } else if (interval > INTERVAL_BIND && interval <= 72 * 3600 * 1000) {
                count = Math.max(0, lastStartFrequentlyCount - 1);
            } else {
                count = 0;
            }
            // The setting is written only when the count changed.
            if (lastStartFrequentlyCount != count) {
                Settings.Global.putInt(contentResolver, KEY_FREQUENTLY_START_COUNT, count);
            }
            MSLog.d(TAG, "new count=" + count);
        }
        return false;
    }

    private void preHandleException(Thread thread, Throwable throwable) {
        //外部存储未挂载时直接返回
        String sdState = Environment.getExternalStorageState();
        // Without mounted storage no marker is written, so this crash never reaches the counter.
        if (!TextUtils.equals(sdState, Environment.MEDIA_MOUNTED)) {
            return;
        }
        boolean crashByMagazine = false;
        if (throwable != null && throwable.getMessage() != null) {
            if (throwable.getMessage().contains(MAGAZINE_TAG)) {
                MSLog.e(TAG, "throwable=" + throwable.getMessage());
                crashByMagazine = true;
            }
        }
        if (!crashByMagazine) {
            if (thread != null && thread.getName() != null) {
                if (thread.getName().contains(MAGAZINE_TAG)) {
                    MSLog.e(TAG, "thread=" + thread.getName());
                    crashByMagazine = true;
                }
            }
        }
        if (!crashByMagazine) {
            if (throwable != null) {
                StackTraceElement[] stackTrace = throwable.getStackTrace();
                // Each frame is logged up to and including the first frame that matches.
                for (StackTraceElement stackTraceElement : stackTrace) {
                    MSLog.e(TAG, stackTraceElement.toString());
                    if (stackTraceElement.toString().contains(MAGAZINE_TAG)) {
                        crashByMagazine = true;
                        break;
                    }
                }
            }
        }
        if (!crashByMagazine) {
            MSLog.e(TAG, "crash in SystemUI");
        } else {
            File crashFile = new File(MAGAZINE_HIDE_DIR + "magazine_crash");

            // An existing marker is deleted and created again; an IOException is only logged,
            // which leaves no marker behind.
            try {
                if (crashFile.exists()) {
                    MSLog.e(TAG, "magazine_crash already exist");
                    crashFile.delete();
                }
                crashFile.createNewFile();
            } catch (IOException e) {
                MSLog.e(TAG, "crashFile.createNewFile " + e);

            }
            MSLog.e(TAG, "preHandleException crashByMagazine end >> " + crashByMagazine);
        }
    }

    public boolean blockingService() {
        // True only when init found a crash loop and the one-time bind override is off.
        return mIsLoopCrashing && !mEnableOnceBind;
    }

    public void init(final Context context) {
        // The check runs asynchronously, and the runnable holds the context until it executes.
        WorkerThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                mIsLoopCrashing = isLoopCrashing(context);
                MSLog.i(TAG, " init loop crashing >>> " + mIsLoopCrashing);
            }
        });
    }

    @Override
    public void interceptUncaughtException(Thread thread, Throwable throwable) {
        preHandleException(thread, throwable);
    }

    public boolean isBlocking(Context context) {
        // Reads the stored counter directly, with no pid check and no dependence on init.
        int lastStartFrequentlyCount = Settings.Global.getInt(context.getContentResolver(), KEY_FREQUENTLY_START_COUNT, 0);
        return lastStartFrequentlyCount >= MAX_COUNT_FREQUENT_BIND;
    }

    public void setEnableOnceBind(boolean enabled) {
        // While this flag is true, blockingService returns false whatever the crash state; it
        // stays set until false is passed.
        mEnableOnceBind = enabled;
    }


}
