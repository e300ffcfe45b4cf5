package anim;

import android.view.animation.Interpolator;

/**
 * One timed step of a light effect: after {@code delay} ms it runs for {@code duration} ms and
 * hands its listeners the interpolated progress, 0 on its first frame and 1 on its last.
 * An {@link AnimManager} drives it frame by frame.
 */
public class AnimTask {

    public interface StartListener {
        void onStart();
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }

    public interface EndListener {
        void onEnd();
    }

    /**
     * Whether the task may play. A play call starts only tasks that have it set, and a task that
     * loses it while playing is dropped on the next frame without onEnd.
     */
    public boolean running = true;

    private final long delay;
    private final long duration;
    private final Interpolator interpolator;
    private final StartListener startListener;
    private final ProgressListener progressListener;
    private final EndListener endListener;

    /** 1 restarts each pass, 2 plays every other pass backwards, as ValueAnimator's modes. */
    private int repeatMode = 1;
    private int repeatCount = 0;

    private long playTime = -1;
    private long beginTime = -1;
    private int pass;

    public AnimTask(long delay, long duration, ProgressListener progressListener) {
        this(delay, duration, null, null, progressListener, null);
    }

    public AnimTask(long delay, long duration, ProgressListener progressListener, EndListener endListener) {
        this(delay, duration, null, null, progressListener, endListener);
    }

    public AnimTask(long delay, long duration, Interpolator interpolator, ProgressListener progressListener) {
        this(delay, duration, interpolator, null, progressListener, null);
    }

    public AnimTask(long delay, long duration, Interpolator interpolator, ProgressListener progressListener,
                    EndListener endListener) {
        this(delay, duration, interpolator, null, progressListener, endListener);
    }

    public AnimTask(long delay, long duration, Interpolator interpolator, StartListener startListener,
                    ProgressListener progressListener, EndListener endListener) {
        this.delay = delay;
        this.duration = duration;
        this.interpolator = interpolator;
        this.startListener = startListener;
        this.progressListener = progressListener;
        this.endListener = endListener;
    }

    /**
     * Plays the task {@code count} more times after the first pass; onEnd comes after the last.
     */
    public void setRepeat(int mode, int count) {
        this.repeatMode = mode;
        this.repeatCount = count;
    }

    /** Arms the task to start from its delay on the next frame. */
    void reset() {
        playTime = -1;
        beginTime = -1;
        pass = 0;
    }

    /**
     * Advances the task to the frame time {@code now}.
     *
     * @return false once the task has ended, unless its onEnd started it again
     */
    boolean doFrame(long now) {
        if (playTime < 0) {
            playTime = now;
        }
        if (beginTime < 0) {
            if (now - playTime < delay) {
                return true;
            }
            beginTime = now;
            if (startListener != null) {
                startListener.onStart();
            }
        }
        long elapsed = now - beginTime;
        boolean last = elapsed >= duration && pass >= repeatCount;
        float fraction;
        if (elapsed >= duration && !last) {
            // Next pass: it begins where this one would have ended.
            pass++;
            beginTime = duration > 0 ? beginTime + duration : now;
            fraction = duration > 0 ? Math.min(1f, (float) (now - beginTime) / duration) : 0f;
        } else {
            fraction = last ? 1f : (float) elapsed / duration;
        }
        if (repeatMode == 2 && pass % 2 == 1) {
            fraction = 1f - fraction;
        }
        if (progressListener != null) {
            progressListener.onProgress(interpolator != null ? interpolator.getInterpolation(fraction) : fraction);
        }
        if (last && endListener != null) {
            endListener.onEnd();
        }
        // An onEnd that started the task again left it armed, so it stays playing.
        return !last || playTime < 0;
    }
}
