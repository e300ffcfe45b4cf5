/*
 * Keeps start-up tasks in static lists that the static initializer fills once, and runs them in
 * phases. runInit runs initTasks in insertion order on the calling thread, logging each task's
 * time, then queues idleTasks on the ExecutorUtils pool. initLate runs lateInitTasks on the
 * calling thread, then queues asyncTasks on the same pool. Within a list, the order of the add
 * calls is the run order, so moving an add changes what has already run before each task.
 */
package com.quadedor.vv.export.init;

import android.content.Context;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.ad.task.UgcSdkAdTask;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class InitTaskManager {

    private static List initTasks = new ArrayList();

    private static List lateInitTasks = new ArrayList();

    private static List idleTasks = new ArrayList();

    private static List asyncTasks = new ArrayList();

    public static boolean sInitDone = false;

    public static boolean sDelayDone = false;

    static {
        initTasks.add(new EnvInitializer());
        initTasks.add(new ListDataInitializer());
        initTasks.add(new AppLifecycleInitializer());
        initTasks.add(new TypefaceInitializer());

        initTasks.add(new RouterInitTask());

        initTasks.add(new AccusationTask());
        initTasks.add(new NoteLikeBridge());
        initTasks.add(new SearchInitTask());
        initTasks.add(new CommentInterestInitializer());
        initTasks.add(new AggregationCallbackInitializer());
        initTasks.add(new SdkIntoReportInitializer());
        initTasks.add(new UnlockSceneInitializer());
        initTasks.add(new SmallVideoTask());
        initTasks.add(new NetworkAndUtilsInitializer());
        initTasks.add(new ConfigInitializer());
        initTasks.add(new AggregationDetailInitializer());
        initTasks.add(new ActivityLifecycleInitializer());
        initTasks.add(new SeekBarCallbackInitializer());
        initTasks.add(new ReportInitTask());

        idleTasks.add(new ImageLoaderInitializer());
        idleTasks.add(new AsyncViewInitializer());

        lateInitTasks.add(new PlayerInitializer());
        // ReportInitTask is also in initTasks; the static flag in its onInit limits the real setup
        // to the first instance that reaches it.
        lateInitTasks.add(new ReportInitTask());
        lateInitTasks.add(new AccountInitTask());

        // Although these two are written after the idle and late lists, they go into initTasks, so
        // they are the last two tasks runInit runs.
        initTasks.add(new UgcSdkAdTask());
        initTasks.add(new BlurInitializer());
    }

    public static void runInit(final Context context) {
        Iterator iterator = initTasks.iterator();
        while (iterator.hasNext()) {
            AppInitTask initTask = (AppInitTask)iterator.next();
            // Duration is measured in wall-clock milliseconds. Nothing here catches a failure from
            // init, so an exception ends the loop and skips every later task as well as the idle
            // queueing.
            long now = System.currentTimeMillis();
            initTask.init(context);
            VideoLog.infoFormat("ZenveNixTaskManager", "init sync Task: %s: duration %s", initTask.getClass().getSimpleName(), System.currentTimeMillis() - now);
        }
        // Idle tasks start on a pool thread only after every synchronous task has returned, and
        // they hold a reference to context until they run.
        ExecutorUtils.getThreadPoolExecutor().execute(() -> runIdleTasks(context));
    }

    public static boolean initLate(Context context) {
        Iterator iterator = lateInitTasks.iterator();
        while (iterator.hasNext()) {
            AppInitTask initTask = (AppInitTask)iterator.next();
            initTask.init(context);
        }
        ExecutorUtils.getThreadPoolExecutor().execute(() -> runAsyncTasks(context));
        // Returns true whenever the loop finishes; a failing task throws instead.
        return true;
    }

    private static void runAsyncTasks(final Context context) {
        Iterator iterator = asyncTasks.iterator();

        while(iterator.hasNext()) {
            AppInitTask initTask = (AppInitTask)iterator.next();
            initTask.init(context);
        }

    }

    private static void runIdleTasks(final Context context) {
        Iterator iterator = idleTasks.iterator();
        while (iterator.hasNext()) {
            AppInitTask initTask = (AppInitTask)iterator.next();
            initTask.init(context);
        }
    }

}
