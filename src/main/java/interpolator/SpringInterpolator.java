package interpolator;

import android.view.animation.Interpolator;

/**
 * A damped spring that moves from one value to another, as an interpolator. The spring is set by
 * its response (the period, in seconds, of the undamped spring) and its bounce (0 no overshoot, up
 * to 1 an undamped swing). Its duration is the time it takes to settle within the value threshold
 * of the target.
 */
public class SpringInterpolator implements Interpolator {
    private static final float FRAME = 1f / 240f;
    private static final float MAX_SECONDS = 10f;

    private final float from;
    private final float to;
    private final double stiffness;
    private final double dampingRatio;
    private final int type;
    private int mode;
    private float valueThreshold = 0.001f;
    private float durationSeconds = -1f;

    public SpringInterpolator(float from, float to, float response, float bounce, int type) {
        this.from = from;
        this.to = to;
        double omega = 2 * Math.PI / Math.max(response, 0.01f);
        this.stiffness = omega * omega;
        this.dampingRatio = Math.max(0.0, 1.0 - bounce);
        this.type = type;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setValueThreshold(float valueThreshold) {
        this.valueThreshold = valueThreshold;
        durationSeconds = -1f;
    }

    /** The settling time, in milliseconds. */
    public float getDuration() {
        return seconds() * 1000f;
    }

    private float seconds() {
        if (durationSeconds < 0) {
            float range = Math.abs(to - from);
            float threshold = range > 0 ? valueThreshold * range : valueThreshold;
            float t = 0f;
            float settledSince = -1f;
            while (t < MAX_SECONDS) {
                float offset = Math.abs(position(t) - to);
                if (offset <= threshold) {
                    if (settledSince < 0) {
                        settledSince = t;
                    }
                } else {
                    settledSince = -1f;
                }
                if (settledSince >= 0 && t - settledSince > 0.1f) {
                    break;
                }
                t += FRAME;
            }
            durationSeconds = settledSince >= 0 ? Math.max(settledSince, FRAME) : MAX_SECONDS;
        }
        return durationSeconds;
    }

    /** The spring's value t seconds after it is let go from rest at the start value. */
    private float position(float t) {
        double x0 = from - to;
        double omega = Math.sqrt(stiffness);
        double x;
        if (dampingRatio < 1) {
            double wd = omega * Math.sqrt(1 - dampingRatio * dampingRatio);
            double decay = Math.exp(-dampingRatio * omega * t);
            x = decay * (x0 * Math.cos(wd * t) + (dampingRatio * omega * x0 / wd) * Math.sin(wd * t));
        } else if (dampingRatio == 1) {
            x = (x0 + omega * x0 * t) * Math.exp(-omega * t);
        } else {
            double s = omega * Math.sqrt(dampingRatio * dampingRatio - 1);
            double r1 = -dampingRatio * omega + s;
            double r2 = -dampingRatio * omega - s;
            double c2 = (r1 * x0) / (r1 - r2);
            double c1 = x0 - c2;
            x = c1 * Math.exp(r1 * t) + c2 * Math.exp(r2 * t);
        }
        return (float) (to + x);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f) {
            return to;
        }
        return position(input * seconds());
    }
}
