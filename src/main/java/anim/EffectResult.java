package anim;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame clock that effects share: it ticks, on the main thread and at most {@code fps} times a
 * second, every {@link AnimManager} attached to it while any of them has a task playing.
 */
public class EffectResult {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimManager> managers = new ArrayList<>();
    private final Runnable frame = this::doFrame;
    private int fps = 60;
    private boolean scheduled;

    public void setFps(int fps) {
        if (fps > 0) {
            this.fps = fps;
        }
    }

    void attach(AnimManager manager) {
        if (!managers.contains(manager)) {
            managers.add(manager);
        }
    }

    void detach(AnimManager manager) {
        managers.remove(manager);
    }

    /** Schedules the next frame unless one is already due. */
    void requestFrame() {
        if (!scheduled) {
            scheduled = true;
            handler.postDelayed(frame, 1000L / fps);
        }
    }

    private void doFrame() {
        scheduled = false;
        long now = SystemClock.uptimeMillis();
        boolean active = false;
        for (AnimManager manager : new ArrayList<>(managers)) {
            active |= manager.doFrame(now);
        }
        if (active) {
            requestFrame();
        }
    }
}
