/*
 * Turns device tilt into rotation and scale for a list of target views. The gravity sensor is used
 * if the device has one, otherwise the accelerometer. attach must run first because it supplies
 * the sensor manager and host, and the first addTarget registers the listener. Each reading is
 * remapped to the current display rotation and converted by atan2 into an angle in degrees.
 * updateViews then sizes the views through RotationSolver and, when reveal is set, snaps them to
 * ±90 near a quarter turn, possibly starting a locking animation. Hiding or host destruction
 * unregisters the listener and resets the views to rotation 0 and scale 1.
 */
package com.quadedor.vv.small.detail.widget.rv;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.detail.widget.rv.report.RevealDegreeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rotates and scales the target views following the device tilt reported by the
 * gravity sensor, or the accelerometer when there is no gravity sensor.
 */
public final class RevealDelegate implements SensorEventListener {

    /**
     * Queried on every update for size, pause/destroy state, reporting flag and video id; null
     * until attach.
     */
    private RevealHost host;

    /**
     * Host size, read from the host only while either value is zero, so once both are non-zero
     * later resizes are not picked up.
     */
    private int width;
    private int height;

    /**
     * Screen size in pixels, filled lazily by getScreenWidth/getScreenHeight and then kept.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Set in attach and cleared when the host is destroyed; while null, sensor readings and
     * updates return early and no vibration is made.
     */
    private Context context;

    SensorManager sensorManager;

    /**
     * Reused buffer holding the latest reading after remapping to display orientation.
     */
    private float[] gravity = new float[3];
    /**
     * Guards against handling a reading while the previous one is still being processed.
     */
    private boolean processing = false;

    RotationSolver solver = new RotationSolver();
    AngleHolder angleHolder = new AngleHolder();

    /**
     * Stays null until the first addTarget, which is what triggers sensor registration.
     */
    private List<RevealTarget> targets;
    /**
     * Last applied angle in degrees; zero is treated as "no previous angle" when accumulating
     * movement.
     */
    private float lastAngle;
    /**
     * True while the snap animation runs; updateViews then neither rotates nor scales any target.
     */
    private boolean rotationLocked;
    /**
     * Sum of absolute angle changes in degrees since startTime; divided by elapsed milliseconds it
     * gives the speed that sets the animation duration.
     */
    private float accumulatedAngleDelta;
    private long startTime;
    /**
     * Keeps a second animation from starting while the angle stays in the 65–115 degree band;
     * cleared once the angle leaves it.
     */
    private boolean animating;

    private boolean reveal = false;

    /**
     * Allows one report per hold near the reference angle; re-armed when the angle leaves the
     * band.
     */
    private boolean canReport = true;
    /**
     * Absolute angle and time at which the current hold began; zero means no reference yet.
     */
    private float referenceAngle;
    private long referenceTime;

    /**
     * Must precede addTarget and onVisibilityChanged, which use sensorManager.
     */
    public final void attach(RevealHost view) {
        context = GlobalContext.get();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        host = view;
    }

    /**
     * Null targets or views are ignored. Duplicates are appended again. Only the first accepted
     * target applies the last angle and registers the sensor.
     */
    public final void addTarget(RevealTarget target) {
        if (null == target || null == target.view) {
            return;
        }
        boolean firstExpose = false;
        if (null == targets) {
            targets = new ArrayList<>();
            firstExpose = true;
        }
        targets.add(target);
        if (firstExpose) {
            applyAngle(lastAngle);
            registerSensor();
        }
    }

    public final void addTargets(List<RevealTarget> newTargets) {
        if (null == newTargets) {
            return;
        }
        for (RevealTarget target : newTargets) {
            addTarget(target);
        }
        // Clears reveal and reapplies the last angle so the new views take the current rotation
        // and scale at once, without waiting for a reading.
        reveal = false;
        applyAngle(lastAngle);
    }

    /**
     * targets is created by addTarget, so call this only after a target was added; removeAll drops
     * every equal entry.
     */
    public final void removeTargets(List<RevealTarget> dropping) {
        if (dropping != null) {
            targets.removeAll(dropping);
        }
    }

    public final void onVisibilityChanged(boolean visibility) {
        VideoLog.d("RevealDelegate", "is visiable:" + visibility + ",this:" + this);
        if (visibility) {
            registerSensor();
        } else {
            // Hidden: stop readings and return all targets to rotation 0 and scale 1.
            sensorManager.unregisterListener(this);
            resetViews();
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        // Once the host reports destruction, the listener is removed, the views are reset and the
        // list is emptied. Context becomes null, so the check below returns for this and any later
        // reading.
        if (host != null && host.isDestroyed()) {
            VideoLog.i("RevealDelegate", "destroyInternal");
            sensorManager.unregisterListener(this);
            if (targets != null) {
                resetViews();
                targets.clear();
            }
            context = null;
        }
        if (null == targets || targets.size() == 0 || null == context || host.isPaused() || host.isDestroyed()) {
            return;
        }
        if (processing) {
            return;
        }
        processing = true;
        final Sensor sensor = sensorEvent.sensor;
        final int sensorType = sensor.getType();
        switch (sensorType) {
            // The accelerometer fallback computes the angle the same way as the gravity sensor.
            case Sensor.TYPE_ACCELEROMETER:
            case Sensor.TYPE_GRAVITY: {
                remapForRotation(sensorEvent.values);
                final float[] g = gravity;
                final AngleHolder angleHolder = this.angleHolder;
                // With both in-plane components under 0.25 m/s² the tilt direction is undefined,
                // so the reading is skipped and the views keep their last state.
                if (Math.abs(g[0]) < 0.25f && Math.abs(g[1]) < 0.25f) {
                    break;
                }
                // atan2(x, y) in degrees measures tilt from upright: g=(0, 9.8) gives 0, g=(9.8,
                // 0) gives 90 and g=(-9.8, 0) gives -90.
                angleHolder.angle = Math.atan2(g[0], g[1]) / Math.PI * 180.0;
                // True when under 9 m/s² of gravity falls on the z axis; snapping is allowed only
                // then and only with reveal set.
                boolean flat = Math.abs(g[2]) < 9f;
                updateViews((float) angleHolder.angle, flat && reveal);
                break;
            }
            default: {
                // Other sensor types are ignored, but the guard must be released before returning.
                processing = false;
                return;
            }
        }
        processing = false;
    }

    /**
     * Copies the raw values, then rotates x and y into the coordinates of the current display
     * rotation; ROTATION_0 keeps the copy as is.
     */
    private void remapForRotation(float[] values) {
        gravity[0] = values[0];
        gravity[1] = values[1];
        gravity[2] = values[2];
        if (null == display) {
            display = ((WindowManager) GlobalContext.get().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if (null == display) {
                return;
            }
        }
        long now = System.currentTimeMillis();
        // Display rotation is re-read at most once every 50 ms to keep per-reading cost low.
        if (now - lastRotationTime > 50) {
            lastRotationTime = now;
            lastRotation = display.getRotation();
        }
        switch (lastRotation) {
            case Surface.ROTATION_90: {
                // For example, values (0, 9.8) become gravity (-9.8, 0) in this rotation.
                gravity[0] = -values[1];
                gravity[1] = values[0];
                break;
            }
            case Surface.ROTATION_180: {
                gravity[0] = -values[0];
                gravity[1] = -values[1];
                break;
            }
            case Surface.ROTATION_270: {
                gravity[0] = values[1];
                gravity[1] = -values[0];
                break;
            }
        }
    }

    /**
     * Static, so the cached display and rotation are shared by every instance.
     */
    private static long lastRotationTime;
    private static int lastRotation;
    private static Display display;

    //-----------------------------------------------------------------------------------< rotating >

    private void applyAngle(float angle) {
        updateViews(angle, reveal);
    }

    /**
     * Duration comes from the average turning speed. The animator runs from lastAngle to
     * lastAngle, so each frame sets the target to that captured angle. rotationLocked holds off
     * updateViews until the end.
     */
    private void prepareAnimation(final RevealTarget target) {
        long now = System.currentTimeMillis();
        // Example: 45 degrees accumulated over 900 ms gives 0.05 deg/ms, so the duration is 300 -
        // 0.02 × 3571.43 ≈ 228 ms.
        long duration = computeDuration(accumulatedAngleDelta / (now - startTime));

        rotationLocked = true;
        final float start = lastAngle;
        final ValueAnimator animator = ValueAnimator.ofFloat(start, start);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> applyAnimatedRotation(target, animation));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationStart(Animator animation) {
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                VideoLog.d("RevealDelegate", "vibrator");
                final Context context = RevealDelegate.this.context;
                if (context != null) {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                }
                // Unlocking and restarting the speed window together, so the next animation
                // measures only movement after this one.
                rotationLocked = false;
                accumulatedAngleDelta = 0;
                startTime = System.currentTimeMillis();
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
        animating = true;
    }

    private void updateViews(float angle, boolean rotate) {
        if (null == host || null == targets || targets.size() == 0 || null == context || host.isPaused() || host.isDestroyed()) {
            return;
        }
        // Example: a host that is 0 wide at first is read again on the next reading until both
        // values are non-zero.
        if (0.0 == width || 0.0 == height) {
            width = host.getWidth();
            height = host.getHeight();
        }
        if (0 == width || 0 == height) {
            return;
        }
        // go on only when at least one target view has a context
        boolean attached = false;
        for (RevealTarget target : targets) {
            if (target.view.getContext() != null) {
                attached = true;
                break;
            }
        }
        if (!attached) {
            return;
        }
        if (0 == startTime) {
            startTime = System.currentTimeMillis();
        }
        // The first angle after a zero lastAngle adds no movement, so the first measurement does
        // not count a jump from 0.
        if (0 != lastAngle) {
            accumulatedAngleDelta += Math.abs(lastAngle - angle);
        }
        lastAngle = angle;
        if (referenceAngle == 0) {
            resetReference();
        }
        // The angle is converted to radians for the solver; 90 degrees becomes π/2.
        final float scale = (float) solver.computeScale(getScreenWidth(), getScreenHeight(), width, height, (angle / 180.0f) * Math.PI);
        for (RevealTarget target : targets) {
            if (target.view.getVisibility() != View.VISIBLE) {
                continue;
            }
            int bottom = target.view.getPaddingBottom();
            // A non-zero bottom padding clears all four paddings.
            if (bottom != 0) {
                target.view.setPadding(0, 0, 0, 0);
            }
            final boolean isLeftSensor = angle < 0;
            float sensorAngle = Math.abs(angle);
            if (host.isReportEnabled()) {
                // Reports once when |angle| stays within 25 degrees of the reference for over 2 s.
                // Example: with reference 30, a reading of 50 after 2.5 s is reported; a reading
                // of 60 leaves the band, re-arms reporting and makes 60 the new reference.
                if (referenceAngle != 0 && sensorAngle > (referenceAngle - 25) && sensorAngle < (referenceAngle + 25)) {
                    if ((System.currentTimeMillis() - referenceTime) > 2000 && canReport) {
                        reportDegree(sensorAngle);
                        canReport = false;
                    }
                } else {
                    canReport = true;
                    resetReference();
                }
            }
            float rotation;
            // Band limits are exclusive and the sign picks the side: -80 snaps to -90 and 100
            // snaps to 90.
            if (sensorAngle > 65 && sensorAngle < 115 && rotate) {
                rotation = isLeftSensor ? -90 : 90;
                // Only animated targets start an animation, and only while none is in progress.
                if (!animating && target.animated) {
                    prepareAnimation(target);
                }
            } else {
                animating = false;
                rotation = angle;
            }

            if (target.rotatable && !rotationLocked) {
                target.view.setRotation(rotation);
            }
            // Scales outside (0, 100) are not applied; the view keeps its previous scale.
            if (target.scalable && 0 < scale && scale < 100 && !rotationLocked) {
                target.view.setScaleX(scale);
                target.view.setScaleY(scale);
            }
        }
    }

    private void resetReference() {
        referenceAngle = Math.abs(lastAngle);
        referenceTime = System.currentTimeMillis();
    }

    private static void applyAnimatedRotation(final RevealTarget target, final ValueAnimator animation) {
        final float angle = (Float) animation.getAnimatedValue();
        target.view.setRotation(angle);
    }

    /**
     * Speed is in degrees per ms. Below 0.03 it gives 300 ms and above 0.1 it gives 50 ms. In
     * between it is linear, since 3571.43 = 250 / 0.07: 0.065 gives 175 ms.
     */
    private static long computeDuration(double speed) {
        if (speed < 0.03) {
            return 300L;
        } else if (speed > 0.1) {
            return 50L;
        } else {
            return (long) (300 - (speed - 0.03) * 3571.428571428571);
        }
    }

    private void reportDegree(float base) {
        // Truncated to whole degrees: 47.8 becomes "47".
        String angle = String.valueOf((int) base);
        String videoId = host.getVideoId();
        VideoLog.d("RevealDelegate", "report base degree:" + angle + ",videoId:" + videoId);
        RevealDegreeBean bean = new RevealDegreeBean();
        bean.contentId = videoId;
        bean.angle = angle;
        ReportFacade.onSingleDelayEvent("00016|203", bean);
    }

    /**
     * Gravity is preferred over the accelerometer; with neither present nothing is registered and
     * no updates arrive.
     */
    private void registerSensor() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (null != sensor) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST, SensorManager.SENSOR_DELAY_UI);
        } else {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (null != sensor) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    //-----------------------------------------------------------------------------------< geometry >


    private int getScreenWidth() {
        if (0 == screenWidth) {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = ((WindowManager) GlobalContext.get().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getMetrics(dm);
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    private int getScreenHeight() {
        if (0 == screenHeight) {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = ((WindowManager) GlobalContext.get().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getMetrics(dm);
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    /**
     * Sets rotation to 0 and scale to 1 on every target with a view; the list itself is kept.
     */
    private void resetViews() {
        if (targets != null) {
            for (RevealTarget target : targets) {
                if (target.view == null) {
                    continue;
                }
                target.view.setRotation(0);
                target.view.setScaleX(1);
                target.view.setScaleY(1);
            }
        }
    }

    //-----------------------------------------------------------------------------------< structs >

    public interface RevealHost {
        int getWidth();

        int getHeight();

        String getVideoId();

        boolean isReportEnabled();

        /**
         * Checked on every reading; while true, readings are dropped and views are left as they
         * are.
         */
        boolean isPaused();

        /**
         * Becoming true makes the next reading tear the delegate down for good.
         */
        boolean isDestroyed();
    }

    /**
     * Scaling and rotation are on by default; animation is off unless set.
     */
    public static final class RevealTarget {
        public View view;
        public boolean scalable = true;
        public boolean rotatable = true;
        public boolean animated;

        public RevealTarget(View view) {
            this.view = view;
        }
    }
}
