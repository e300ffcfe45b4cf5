/*
 * Produces a short progress sweep from 0 to 1 over durationMs, driven by Choreographer frame
 * callbacks and throttled to about fps updates per second. start records the start time and posts
 * the first callback. Each frame then either skips, reports progress and reposts, or reports 1 and
 * stops. start is ignored while running, so a restart needs stop first, and stop removes any
 * pending callback.
 */
package sensor.angle;

import android.os.SystemClock;
import android.view.Choreographer;

import com.vivo.base_library.utils.LogUtils2;

/**
 * 角度动画器
 * */
class AngleAnimator {
    private int fps = 30;
    /**
     * Integer division makes this 33 ms at 30 fps.
     */
    private int frameIntervalMs = 1000 / fps;
    private int durationMs = 100;

    private boolean running = false;

    private long startTime;
    private long lastUpdateTime;
    private float progress = 0f;
    private AngleUpdateListener listener;

    interface AngleUpdateListener {
        void onUpdate(long elapsedMs, float progress);
    }

    int getFps() {
        return fps;
    }

    boolean isRunning() {
        return running;
    }

    void setListener(AngleUpdateListener listener) {
        this.listener = listener;
    }

    void start() {
        if (running) return;
        startTime = SystemClock.uptimeMillis();
        running = true;
        progress = 0f;
        Choreographer.getInstance().postFrameCallback(frameCallback);

        if (AngleUtils.DEBUG) LogUtils2.debug("SensorAngleAnimator", "start(): fps=" + fps + ", duration=" + durationMs + ", frameIntervalMs=" + frameIntervalMs);
    }

    void stop() {
        running = false;
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (!running) return;

            // Converts the frame time from nanoseconds to milliseconds so it can be compared with
            // lastUpdateTime and startTime.
            long currentTimeMs = frameTimeNanos / 1000000;

            long elapsedSinceLast = currentTimeMs - lastUpdateTime;

            if (AngleUtils.DEBUG) LogUtils2.debug("SensorAngleAnimator", "doFrame(): currentTimeMs=" + currentTimeMs + ", lastUpdateTime=" + lastUpdateTime + ", elapsedMs=" + elapsedSinceLast + ", frameInterval=" + frameIntervalMs + ", frameTimeNanos=" + frameTimeNanos);

            // A frame arriving less than frameIntervalMs − 2 ms (31 ms at 30 fps) after the last
            // reported update is skipped, but the callback stays posted. start does not reset
            // lastUpdateTime, so the first frame compares against the previous run.
            if (elapsedSinceLast < frameIntervalMs - 2) {
                Choreographer.getInstance().postFrameCallback(this);
                return;
            }

            long elapsed = currentTimeMs - startTime;
            if (elapsed >= durationMs) {
                progress = 1f;
                if (listener != null) {
                    // lastUpdateTime moves only when a listener is set, so without one the
                    // throttle keeps comparing against the older time.
                    lastUpdateTime = currentTimeMs;
                    listener.onUpdate(elapsed, progress);
                }
                stop();
                return;
            }

            // Example: elapsed 66 ms of 100 gives progress 0.66. Once elapsed reaches 100, the
            // branch above reports exactly 1 and stops.
            progress = (float) elapsed / durationMs;

            if (listener != null) {
                lastUpdateTime = currentTimeMs;
                listener.onUpdate(elapsed, progress);
            }
            Choreographer.getInstance().postFrameCallback(this);
        }
    };
}
