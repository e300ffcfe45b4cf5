/*
 * Watches for gaps between frame updates on the main looper. Each onFrameUpdate removes the
 * pending message and posts a new one that is delayed by cartonCheckTime. If no update arrives
 * before the delay ends, the handler records the time, increments the counter and asks the
 * callback. When the callback returns true, the next frame update reports onFirstFrameAfterCarton
 * once. startCartonCheck arms the first timer, and stopCartonCheck cancels it and clears the
 * counters.
 */
package com.vivo.playengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

public class CartonCheckTask {
    private CartonCheckCallback callback;
    private int catonCount = 0;
    private long cartonCheckStartTime;
    private long cartonCheckTime;
    private long cartonHappenTime;
    private boolean checkWhenStart;
    /**
     * Message handling runs on the main thread, so both callback methods are invoked there. A
     * message arrives only when onFrameUpdate has not removed it within the delay.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            CartonCheckTask.this.cartonHappenTime = System.currentTimeMillis();
            CartonCheckTask.this.onNotifyCarton();
        }
    };
    /**
     * Holds the callback's last return value, and is read and cleared by the next onFrameUpdate.
     */
    private boolean mUpperCartonHappen;

    public interface CartonCheckCallback {
        boolean onCartonHappen(CartonCheckTask cartonCheckTask);

        void onFirstFrameAfterCarton(CartonCheckTask cartonCheckTask);
    }

    /**
     * build throws IllegalArgumentException unless cartonCheckTime is above zero and a callback is
     * set.
     */
    public static final class Builder {
        private CartonCheckCallback callback;
        private long cartonCheckTime;
        private boolean checkWhenStart;

        public CartonCheckTask build() {
            return new CartonCheckTask(this);
        }

        public Builder callback(CartonCheckCallback cartonCheckCallback) {
            this.callback = cartonCheckCallback;
            return this;
        }

        public Builder cartonCheckTime(long cartonCheckTime) {
            this.cartonCheckTime = cartonCheckTime;
            return this;
        }

        public Builder checkWhenStart(boolean checkWhenStart) {
            this.checkWhenStart = checkWhenStart;
            return this;
        }
    }

    private CartonCheckTask(Builder builder) {
        this.cartonCheckTime = builder.cartonCheckTime;
        this.checkWhenStart = builder.checkWhenStart;
        this.callback = builder.callback;
        // The time is checked before the callback, so a zero time with a null callback reports the
        // time error.
        if (this.cartonCheckTime <= 0) {
            throw new IllegalArgumentException("cartonCheckTime <= 0");
        } else if (this.callback == null) {
            throw new IllegalArgumentException("carton callback == null");
        }
    }

    /**
     * The timer is re-armed only by onFrameUpdate, so this runs at most once per gap between
     * updates, however long the gap lasts.
     */
    private void onNotifyCarton() {
        this.catonCount++;
        CartonCheckCallback cartonCheckCallback = this.callback;
        if (cartonCheckCallback != null) {
            this.mUpperCartonHappen = cartonCheckCallback.onCartonHappen(this);
        }
    }

    private void onNotifyFirstFrameAfterCaton() {
        CartonCheckCallback cartonCheckCallback = this.callback;
        if (cartonCheckCallback != null) {
            cartonCheckCallback.onFirstFrameAfterCarton(this);
        }
    }

    /**
     * Only the per-run counters are cleared; cartonCheckTime, checkWhenStart and the callback
     * stay, so the same task can be started again.
     */
    private void resetInfo() {
        this.cartonCheckStartTime = 0;
        this.cartonHappenTime = 0;
        this.mUpperCartonHappen = false;
        this.catonCount = 0;
    }

    /**
     * Only cartonCheckTime is compared, so two tasks with different callbacks but the same window
     * are equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof CartonCheckTask)) {
            return false;
        }
        if (this.cartonCheckTime == ((CartonCheckTask) obj).cartonCheckTime) {
            return true;
        }
        return false;
    }

    public long getCartonCheckStartTime() {
        return this.cartonCheckStartTime;
    }

    public long getCartonCheckTime() {
        return this.cartonCheckTime;
    }

    public long getCartonHappenTime() {
        return this.cartonHappenTime;
    }

    public int getCatonCount() {
        return this.catonCount;
    }

    @Override
    public int hashCode() {
        // The cast keeps the low 32 bits, which is enough for equal times to give equal hashes as
        // equals requires.
        return (int) this.cartonCheckTime;
    }

    public boolean isCheckWhenStart() {
        return this.checkWhenStart;
    }

    /**
     * Example with a 500 ms window: updates every 40 ms keep replacing the message, so nothing
     * fires. After a 600 ms pause, the message fires 500 ms after the last update, and the next
     * update re-arms the timer.
     */
    public void onFrameUpdate() {
        this.mHandler.removeMessages(0);
        this.cartonCheckStartTime = System.currentTimeMillis();
        Handler handler = this.mHandler;
        handler.sendMessageDelayed(Message.obtain(handler, 0), this.cartonCheckTime);
        // The flag is checked after re-arming, so the recovery callback runs with a fresh timer
        // already pending.
        if (this.mUpperCartonHappen) {
            onNotifyFirstFrameAfterCaton();
            this.mUpperCartonHappen = false;
        }
    }

    /**
     * Starting is the same as a first frame update; a start with no following updates fires once
     * after cartonCheckTime.
     */
    public void startCartonCheck() {
        onFrameUpdate();
    }

    public void stopCartonCheck() {
        this.mHandler.removeCallbacksAndMessages(null);
        resetInfo();
    }
}
