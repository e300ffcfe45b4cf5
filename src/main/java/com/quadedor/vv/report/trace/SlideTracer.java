/*
 * Measures scrolling smoothness per scene from Android frame metrics. registerActivity reads the
 * display refresh rate and attaches a frame-metrics listener whose callbacks run on a shared
 * background HandlerThread. startTracing, accepted only for the last registered activity, clears
 * the samples and turns tracing on. onFrameMetrics turns frame durations into one frame rate per
 * sample window. stopTracing counts the windows below the refresh rate and sends one report with
 * the drop percentage. The fpsSamples lock guards the tracing flag and the samples between the
 * tracer thread and callers, and each scene is reported at most ten times.
 */
package com.quadedor.vv.report.trace;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.FrameMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.report.ReportFacade;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SlideTracer {
    /**
     * Running total, in whole milliseconds, of frame durations rounded up to refresh periods. Like
     * frameCount and the lastWindow fields, it is never reset, since only differences between them
     * are used.
     */
    private long accumulatedFrameTime = 0L;
    /**
     * Minimum span of accumulated frame time that closes a sample window.
     */
    private long sampleIntervalMs;
    /**
     * Length of one refresh period, set by registerActivity and used to round each frame's
     * duration up to whole periods.
     */
    private float frameIntervalNs;
    private long lastWindowTime = 0L;
    private long startTimeMs;
    private long frameCount = 0L;
    private long lastWindowFrames = 0L;
    private int sampleIndex;
    private HandlerThread traceThread;
    public float refreshRate = 0.0F;
    public boolean tracing = false;
    public String sceneKey;
    /**
     * Held weakly so the tracer does not keep a finished activity alive.
     */
    public WeakReference activityRef;
    /**
     * Maps sample index to frame rate for the current run. It is also the lock object for tracing,
     * sampleIndex and sceneKey.
     */
    public final SparseIntArray fpsSamples = new SparseIntArray();
    /**
     * Keyed by activity hashCode so that unregisterActivity can remove the same listener instance
     * it added.
     */
    private final SparseArray frameListeners = new SparseArray();
    /**
     * Maps a scene to the number of reports already sent for it; at 10, the scene is no longer
     * traced.
     */
    private final Map sceneCounts = new HashMap();
    public final Map extraParams = new HashMap();
    /** Per scene, whether its first play has ended the slide tracing. */
    public final Map playStateMap = new HashMap();

    private static volatile SlideTracer instance;

    /**
     * Maps play scene names to 1 through 6, and anything else, null or empty included, to -1.
     */
    public static int playSceneCode(String scene) {

        if (TextUtils.isEmpty(scene)) {
            return -1;
        }

        switch (scene) {
            case "play_scene_browser_mix":
                return 1;
            case "play_scene_browser_push":
                return 2;
            default: {
                switch (scene) {
                    case "play_scene_video_mix":
                        return 3;
                    case "play_scene_video_push":
                        return 4;
                    case "play_scene_hiboard_recommend":
                        return 5;
                    case "play_scene_magazine_two_column":
                        return 6;
                    default:
                        return -1;
                }
            }
        }
    }

    public static SlideTracer getInstance() {
        if (instance == null) {
            synchronized (SlideTracer.class) {
                if (instance == null) {
                    instance = new SlideTracer();
                }
            }
        }

        return instance;
    }

    /**
     * Runs on the tracer thread. Frames that arrive while tracing is off return before touching
     * any counter, so idle time between runs is not counted.
     */
    private void onFrameMetrics(Window window, FrameMetrics metrics, int pendingCount) {

        if (!this.tracing) {
            return;
        }

        FrameMetrics fmc = new FrameMetrics(metrics);
        // The nanosecond gap is turned into whole refresh periods. At 60 Hz a 5 ms gap becomes one
        // period and a 20 ms gap becomes two. The sum is truncated to a long on each add, so a
        // one-period frame adds 16 ms.
        float frameCostNs = fmc.getMetric(11) - fmc.getMetric(10);
        // 按刷新周期向上取整后累计帧耗时（毫秒）
        long frameCostMs = accumulatedFrameTime += ((long) (frameCostNs / frameIntervalNs) + 1L) * frameIntervalNs / 1000000.0F;
        ++frameCount;
        long timeDelta = frameCostMs - lastWindowTime;
        long framesDelta = frameCount - lastWindowFrames;
        // 每个采样窗口记录一次帧率
        if (timeDelta >= sampleIntervalMs) {
            // At 60 Hz each frame adds at least 16 ms, so every frame closes a window. One period
            // gives 1000 × 1 / 16 = 62.5, capped to 60; a two-period frame adds 33 ms and gives
            // about 30.
            float fps = 1000.0F * (float) framesDelta / timeDelta;
            fps = Math.min(refreshRate, fps);
            synchronized (fpsSamples) {
                // Rechecked under the lock so no sample lands after stopTracing has switched
                // tracing off and read the sample count.
                if (!this.tracing) {
                    return;
                }
                fpsSamples.put(sampleIndex, (int) fps);
                ++sampleIndex;
            }
            lastWindowFrames = frameCount;
            lastWindowTime = frameCostMs;
        }
    }



    /**
     * Accepts only an Activity whose hashCode equals that of the last registered activity,
     * provided that activity is still reachable.
     */
    private boolean isActivityValid(Context activity) {

        if (activity == null) {
            return false;
        }

        if (!(activity instanceof Activity)) {
            return false;
        }

        if (this.activityRef == null) {
            return false;
        }

        Activity refActivity = (Activity) this.activityRef.get();
        if (refActivity == null) {
            return false;
        }
        return activity.hashCode() == refActivity.hashCode();
    }

    private static int slideSceneCode(String scene) {
        if (TextUtils.isEmpty(scene)) {
            return -1;
        } else {
            switch (scene) {
                case "scene_feeds":
                    return 1;
                case "scene_uploader":
                    return 2;
                default: {
                    switch (scene) {
                        case "scene_comment":
                            return 3;
                        case "scene_topic":
                            return 4;
                        case "scene_double":
                            return 5;
                        default:
                            return -1;
                    }
                }
            }
        }
    }

    public final void registerActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        if (this.activityRef != null) {
            if (activity == this.activityRef.get()) {
                VideoLog.debugFormat("SlideTracer", "registerActivity return (already register!!!) -> %s", activity);
                return;
            }
        }

        WindowManager wm = activity.getWindowManager();
        if (wm == null) {
            return;
        }

        Display display = wm.getDefaultDisplay();
        if (display == null) {
            return;
        }

        this.refreshRate = display.getRefreshRate();
        // The rate is truncated before the comparison, so 119.9 Hz still gets the 16 ms window.
        long frameIntervalMs = (int) refreshRate >= 120 ? 8L : 16L;
        this.sampleIntervalMs = (long) frameIntervalMs;
        // For example, 60 Hz gives 1 / 60 × 1e9 ≈ 16,666,667 ns.
        this.frameIntervalNs = 1.0F / refreshRate * 1.0E9F;
        // The rate fields above are already updated even if registration stops here for lack of a
        // window.
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        int activityKey = activity.hashCode();
        Window.OnFrameMetricsAvailableListener listener = (Window.OnFrameMetricsAvailableListener) frameListeners.get(activityKey);

        // Reusing the cached listener means a later registration of the same activity, and its
        // removal, both see one instance.
        if (listener == null) {
            listener = (curWindow, metrics, pendingCount) -> {
                this.onFrameMetrics(curWindow, metrics, pendingCount);
            };

            this.frameListeners.put(activityKey, listener);
        }

        // One tracer thread is started on first registration and shared by all later ones.
        if (this.traceThread == null) {
            this.traceThread = new HandlerThread("slide_tracer");
            this.traceThread.start();
        }
        // Callbacks are delivered on the tracer thread's looper rather than on the calling thread.
        window.addOnFrameMetricsAvailableListener(listener, new Handler(this.traceThread.getLooper()));

        // Only the most recently registered activity counts for startTracing, yet listeners of
        // earlier activities stay attached until unregistered and feed the same counters.
        if (this.activityRef != null) {
            this.activityRef.clear();
        }

        this.activityRef = new WeakReference(activity);
        VideoLog.debugFormat("SlideTracer", "registerActivity rate: %s, dur: %s -> %s",
                (int) this.refreshRate, this.sampleIntervalMs, activity);
    }

    /**
     * Does nothing for an unregistered or collected activity, or for a scene already reported 10
     * times.
     */
    public final void startTracing(Context activity, String scene) {

        if (!this.isActivityValid(activity)) {
            VideoLog.debugFormat("SlideTracer", "startTracing return (activity invalid!) : %s, %s", scene, activity);
            return;
        }

        if (this.sceneCounts.containsKey(scene)) {
            Integer count = (Integer) this.sceneCounts.get(scene);
            if (count != null) {
                if (count >= 10) {
                    VideoLog.debugFormat("SlideTracer", "startTracing return (max count!) : %s, %s", scene, activity);
                    return;
                }
            }
        }

        // The reset and the switch-on happen under the lock, so no sample from before the reset
        // survives it.
        synchronized (this.fpsSamples) {
            this.sampleIndex = 0;
            fpsSamples.clear();
            this.sceneKey = scene;
            this.tracing = true;
        }
        this.startTimeMs = System.currentTimeMillis();
    }

    /**
     * Returns without reporting or counting when no sample window closed; otherwise it bumps the
     * scene's count and reports once.
     */
    public final void stopTracing() {
        int total;
        synchronized (fpsSamples) {
            this.tracing = false;
            total = this.fpsSamples.size();
        }
        if (total <= 0) {
            return;
        }
        // The cap is checked again here because startTracing checks it only when a run begins.
        if (sceneCounts.containsKey(sceneKey)) {
            Integer count = (Integer) sceneCounts.get(sceneKey);
            if (count != null) {
                if (count >= 10) {
                    return;
                }
                sceneCounts.put(sceneKey, count + 1);
            }
        } else {
            this.sceneCounts.put(this.sceneKey, 1);
        }

        // A window counts as dropped when its rate is below the truncated refresh rate: at 60 Hz a
        // capped 60 is not dropped, but 30 is.
        int dropCount = 0;
        int defaultRefreshRate = (int) refreshRate;

        for (int i = 0; i < total; ++i) {
            int fps;
            synchronized (fpsSamples) {
                int tag = fpsSamples.keyAt(i);
                fps = fpsSamples.get(tag);
            }

            if (fps < defaultRefreshRate) {
                dropCount++;
            }
        }
        // For example, 5 dropped out of 40 windows gives 12.5, written as "12.50"; Locale.US keeps
        // the decimal separator a dot.
        float rate = (float) dropCount * 1.0F / total * 100.0F;
        String text;
        text = String.format(Locale.US, "%.2f", new Object[]{rate});
        long cost = System.currentTimeMillis() - startTimeMs;
        VideoLog.debugFormat("SlideTracer", "stopTracing total: %s, drop: %s, rate: %s%%, cost: %sms --> %s in %s", total, dropCount, text,
                cost, sceneKey, this.activityRef.get());

        // fps carries the truncated refresh rate, fps_all the window count, fps_drop the dropped
        // count and per_drop the formatted percentage.
        SlideFpsEvent event = new SlideFpsEvent();
        event.fps = String.valueOf((int) refreshRate);
        event.fpsAll = String.valueOf(total);
        event.fpsDrop = String.valueOf(dropCount);
        event.perDrop = text;
        event.slideCost = String.valueOf(cost);

        int sceneCode = slideSceneCode(sceneKey);
        if (sceneCode > 0) {
            event.slideScene = String.valueOf(sceneCode);
        }

        ReportFacade.onSingleImmediateEvent("00266|203", event);
        // Clearing after the report means a later stopTracing without a new start finds no samples
        // and sends nothing.
        synchronized (fpsSamples) {
            fpsSamples.clear();
        }
    }

    /**
     * Does nothing unless a listener is cached under this activity's hashCode.
     */
    public final void unregisterActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        int activityKey = activity.hashCode();
        Window.OnFrameMetricsAvailableListener listener = (Window.OnFrameMetricsAvailableListener) this.frameListeners.get(activityKey);
        if (listener == null) {
            return;
        }
        window.removeOnFrameMetricsAvailableListener(listener);
        // Clears the held activity reference whichever activity it points to, so startTracing is
        // refused until some activity registers again.
        if (this.activityRef != null) {
            this.activityRef.clear();
        }

        this.frameListeners.remove(activityKey);
        synchronized (fpsSamples) {
            this.fpsSamples.clear();
        }

        VideoLog.debugFormat("SlideTracer", "unRegisterActivity -> %s", activity);
    }

    @Keep
    static class SlideFpsEvent {
        @SerializedName("slide_scene")
        public String slideScene;

        @SerializedName("slide_cost")
        public String slideCost;

        @SerializedName("fps_all")
        public String fpsAll;

        @SerializedName("fps_drop")
        public String fpsDrop;

        @SerializedName("per_drop")
        public String perDrop;

        public String fps;

        private SlideFpsEvent() {
        }
    }

    @Keep
    public static class FirstPlayEvent {

        @SerializedName("play_scene")
        public String playScene;

        @SerializedName("play_cost")
        public String playCost;

        @SerializedName("play_fps")
        public String playFps;

        @SerializedName("play_fps_all")
        public String playFpsAll;

        @SerializedName("play_fps_drop")
        public String playFpsDrop;

        @SerializedName("play_per_drop")
        public String playPerDrop;

        public FirstPlayEvent() {
        }
    }
}
