/*
 * Two independent axes each run either a fling that decays and stops at its bounds or a damped
 * spring toward an end. The public calls choose the axis and the {tension, friction} array. A
 * spring call on one axis marks the other finished, so isFinished then follows the moving axis
 * alone. After starting a motion, the caller calls computeScrollOffset once per frame and reads
 * getCurrX and getCurrY. Each update integrates in one-millisecond steps from the axis's last time
 * up to the animation clock.
 */
package constants;

import android.content.Context;
import android.view.animation.AnimationUtils;

/**
 * Scroller of the spring layouts: a fling that slows down under friction, and springs (tension and
 * friction on a unit mass) that carry a position to its end with a start velocity. Velocities are
 * in pixels per second; the time is the animation clock.
 */
public class SpringScroller {
    /**
     * Default spring: with unit mass, the damping ratio is 30 / (2 * sqrt(250)) ≈ 0.95, just under
     * critical, so a spring back overshoots only slightly.
     */
    private static final double DEFAULT_TENSION = 250.0d;
    private static final double DEFAULT_FRICTION = 30.0d;
    /**
     * Bounce spring for overScroll and overFling: the ratio is 24 / (2 * sqrt(200)) ≈ 0.85, so it
     * overshoots more than the default.
     */
    private static final double DEFAULT_BOUNCE_TENSION = 200.0d;
    private static final double DEFAULT_BOUNCE_FRICTION = 24.0d;
    /**
     * Per-second decay: each 1 ms step multiplies the velocity by 1 - 0.0042, so 1000 px/s falls
     * to about 15 px/s after one second.
     */
    private static final float FLING_DECAY = 4.2f;
    private static final float DEFAULT_DISPLACEMENT_THRESHOLD = 0.5f;
    private static final float DEFAULT_VELOCITY_THRESHOLD = 10.0f;

    private final Axis mX = new Axis();
    private final Axis mY = new Axis();
    /**
     * Each config array is {tension, friction}; Axis.spring reads index 0 and index 1.
     */
    private double[] mSpringConfig = {DEFAULT_TENSION, DEFAULT_FRICTION};
    private double[] mBounceConfig = {DEFAULT_BOUNCE_TENSION, DEFAULT_BOUNCE_FRICTION};
    private double[] mFlingSnapConfig = {DEFAULT_TENSION, DEFAULT_FRICTION};
    private float mDisplacementThreshold = DEFAULT_DISPLACEMENT_THRESHOLD;
    private float mVelocityThreshold = DEFAULT_VELOCITY_THRESHOLD;
    private boolean mFlywheel = true;
    private boolean mDebugEnabled;

    public SpringScroller(Context context) {
    }

    public void setFlywheel(boolean flywheel) {
        this.mFlywheel = flywheel;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.mDebugEnabled = debugEnabled;
    }

    public void setSpringConfig(double tension, double friction) {
        // Setters replace the array, so an axis already springing keeps the tension and friction
        // it copied when it started.
        this.mSpringConfig = new double[]{tension, friction};
    }

    public void setBounceConfig(double tension, double friction) {
        this.mBounceConfig = new double[]{tension, friction};
    }

    public void setFlingSnapConfig(double tension, double friction) {
        this.mFlingSnapConfig = new double[]{tension, friction};
    }

    public void setDisplacementThreshold(float threshold) {
        this.mDisplacementThreshold = threshold;
    }

    public void setVelocityThreshold(float threshold) {
        this.mVelocityThreshold = threshold;
    }

    public void resetDisplacementThreshold() {
        this.mDisplacementThreshold = DEFAULT_DISPLACEMENT_THRESHOLD;
    }

    public void resetVelocityThreshold() {
        this.mVelocityThreshold = DEFAULT_VELOCITY_THRESHOLD;
    }

    /**
     * Flings from the start with the velocity, slowing down, kept within the bounds. A fling that
     * starts while the last one still runs adds its velocity when the flywheel is on and the two
     * go the same way.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        float vx = velocityX;
        float vy = velocityY;
        if (mFlywheel && !isFinished()) {
            // Math.signum compares directions: a running 800 px/s and a new 1200 px/s fling give
            // 2000, while opposite signs leave the new velocity as it is.
            if (Math.signum(mX.velocity) == Math.signum(vx)) {
                vx += mX.velocity;
            }
            if (Math.signum(mY.velocity) == Math.signum(vy)) {
                vy += mY.velocity;
            }
        }
        mX.fling(startX, vx, minX, maxX);
        mY.fling(startY, vy, minY, maxY);
    }

    public void springBack(int start, int end, int velocity) {
        // Only the horizontal axis springs here.
        springBackX(start, end, velocity);
    }

    public void springBackX(int start, int end, int velocity) {
        mX.spring(start, end, velocity, mSpringConfig);
        // Marking Y finished lets isFinished follow X alone; Y keeps its last position.
        mY.finished = true;
    }

    public void springBackY(int start, int end, int velocity) {
        mY.spring(start, end, velocity, mSpringConfig);
        mX.finished = true;
    }

    public void viewPagerSpringBackX(int start, int end, int velocity) {
        springBackX(start, end, velocity);
    }

    public void viewPagerSpringBackY(int start, int end, int velocity) {
        springBackY(start, end, velocity);
    }

    public void overScrollX(int start, int end, int velocity) {
        // overScroll and overFling use the softer bounce config.
        mX.spring(start, end, velocity, mBounceConfig);
        mY.finished = true;
    }

    public void overScrollY(int start, int end, int velocity) {
        mY.spring(start, end, velocity, mBounceConfig);
        mX.finished = true;
    }

    public void overFlingX(int start, int end, int velocity) {
        overScrollX(start, end, velocity);
    }

    public void overFlingY(int start, int end, int velocity) {
        overScrollY(start, end, velocity);
    }

    public void flingSnapSpringBackX(int start, int end, int velocity) {
        // Like springBackX but with the fling-snap config, which starts with the same values as
        // the spring config.
        mX.spring(start, end, velocity, mFlingSnapConfig);
        mY.finished = true;
    }

    public void flingSnapSpringBackY(int start, int end, int velocity) {
        mY.spring(start, end, velocity, mFlingSnapConfig);
        mX.finished = true;
    }

    /**
     * Moves both axes to the current time.
     *
     * @return false once both have come to rest
     */
    public boolean computeScrollOffset() {
        if (isFinished()) {
            // Once both axes have settled this returns false without touching the positions.
            return false;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        mX.update(now);
        mY.update(now);
        // Returns true even on the call in which both axes settle, so the caller still draws the
        // final snapped position; only the next call returns false.
        return true;
    }

    public boolean isFinished() {
        return mX.finished && mY.finished;
    }

    public void abortAnimation() {
        // Positions stay where they were, so getCurrX and getCurrY keep returning them after an
        // abort.
        mX.finished = true;
        mY.finished = true;
        mX.velocity = 0;
        mY.velocity = 0;
    }

    public int getCurrX() {
        return Math.round(mX.position);
    }

    public int getCurrY() {
        return Math.round(mY.position);
    }

    public float getCurrVelocityX() {
        // A finished axis reports 0, whatever its stored velocity is.
        return mX.finished ? 0 : mX.velocity;
    }

    public float getCurrVelocityY() {
        return mY.finished ? 0 : mY.velocity;
    }

    /**
     * One axis: a fling between bounds, or a spring to its end.
     */
    private class Axis {
        boolean finished = true;
        boolean spring;
        float position;
        float velocity;
        float end;
        float min;
        float max;
        double tension;
        double friction;
        long lastTime;

        void fling(int start, float startVelocity, int minimum, int maximum) {
            this.spring = false;
            this.position = start;
            this.velocity = startVelocity;
            this.min = minimum;
            this.max = maximum;
            this.lastTime = AnimationUtils.currentAnimationTimeMillis();
            // A zero-velocity fling is done at once; bounds are only checked in update, so a start
            // outside them is clamped on the first step.
            this.finished = startVelocity == 0;
        }

        void spring(int start, int target, int startVelocity, double[] config) {
            this.spring = true;
            this.position = start;
            this.end = target;
            this.velocity = startVelocity;
            this.tension = config[0];
            this.friction = config[1];
            this.lastTime = AnimationUtils.currentAnimationTimeMillis();
            // Starting at rest on the end needs no animation.
            this.finished = start == target && startVelocity == 0;
        }

        void update(long now) {
            if (finished) {
                return;
            }
            // Steps of one millisecond keep the spring stable for any tension.
            for (long t = lastTime; t < now && !finished; t++) {
                float dt = 0.001f;
                if (spring) {
                    // A spring force plus damping on a unit mass, integrated semi-implicitly: the
                    // velocity is updated first, then the position moves with the new velocity.
                    float force = (float) (-tension * (position - end) - friction * velocity);
                    velocity += force * dt;
                    position += velocity * dt;
                    // Settles only when both are small, by default under 0.5 px from the end and
                    // under 10 px/s, and then snaps exactly to the end.
                    if (Math.abs(position - end) < mDisplacementThreshold && Math.abs(velocity) < mVelocityThreshold) {
                        position = end;
                        velocity = 0;
                        finished = true;
                    }
                } else {
                    velocity -= velocity * FLING_DECAY * dt;
                    position += velocity * dt;
                    // Reaching a bound clamps the position and stops the axis at once, with no
                    // bounce.
                    if (position <= min || position >= max) {
                        position = Math.max(min, Math.min(max, position));
                        velocity = 0;
                        finished = true;
                    } else if (Math.abs(velocity) < mVelocityThreshold) {
                        velocity = 0;
                        finished = true;
                    }
                }
            }
            // Set after the loop, so the next frame integrates only the time since this one.
            lastTime = now;
        }
    }
}
