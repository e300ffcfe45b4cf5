/*
 * Turns rotation sensor events into smoothed pitch, roll and yaw in degrees. onSensorChanged takes
 * a target quaternion from the rotation vector or a vendor sensor. startInterpolation then slerps
 * from the last emitted quaternion toward that target during an AngleAnimator run. Each step goes
 * through processInterpolatedQuaternion, which throttles to 15 ms, converts to Euler angles and
 * calls the AttitudeListener. quaternion holds the latest target and interpolatedQuat the latest
 * emitted value, and both persist across events.
 */
package sensor.angle;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import sensor.SensorConfig;
import com.vivo.base_library.utils.LogUtils2;

import java.util.Arrays;

class SensorAngleCalculator implements SensorEventListener {
    private SensorConfig config;
    private AttitudeListener listener;
    private SensorManager sensorManager;
    /**
     * The listener receives this same array on every emission, and the next emission overwrites
     * it.
     */
    private float[] eulerAngles = new float[3];

    /**
     * Zero means no event has been seen yet, which makes the first event emit its quaternion
     * immediately.
     */
    private long lastTimestamp = 0;
    private long lastProcessedTimestamp = 0;
    private final float[] quaternion = new float[4];
    private final float[] interpolatedQuat = new float[4];
    private final float[] fromQuat = new float[4];
    private final float[] toQuat = new float[4];
    private final float[] rotationMatrix = new float[9];
    private final float[] tmpQuat = new float[4];

    private final AngleAnimator animator = new AngleAnimator();

    /**
     * Taking the absolute dot treats q and −q as the same rotation, and the angle is 2·acos(dot).
     * For example, dot 0.9996 gives about 0.0566 rad, or 3.24°. An all-zero stored quaternion
     * gives dot 0, so the angle is π (180°) and any threshold is exceeded.
     */
    private float quaternionAngle(float[] q1, float[] q2) {
        double dot = Math.abs(q1[0] * q2[0] + q1[1] * q2[1] + q1[2] * q2[2] + q1[3] * q2[3]);
        double angleRad = 2 * Math.acos(Math.min(1.0, dot));
        return (float) angleRad;
    }

    private void quaternionToEuler(float[] q, float[] euler) {
        // SensorManager.getQuaternionFromVector writes w first, while the rotation-vector APIs
        // expect x, y, z, w, so the components are rotated before conversion.
        reorderQuat(tmpQuat, q);
        rotationVectorToEuler(tmpQuat, euler);
    }

    private void rotationVectorToEuler(float[] rotationVector, float[] outEuler) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);
        // getOrientation writes azimuth, pitch and roll in radians into outEuler[0], [1] and [2].
        SensorManager.getOrientation(rotationMatrix, outEuler);
    }

    private void quaternionFromVector(float[] outQuat, float[] rotationVector) {
        SensorManager.getQuaternionFromVector(outQuat, rotationVector);
    }

    private void reorderQuat(float[] dst, float[] src) {
        dst[0] = src[1];
        dst[1] = src[2];
        dst[2] = src[3];
        dst[3] = src[0];
    }

    private void interpolateStep(SensorEvent event, long elapsedMs, float progress) {
        float[] q = slerp(fromQuat, toQuat, progress);
        System.arraycopy(q, 0, interpolatedQuat, 0, 4);
        // The step timestamp is the source event's nanosecond time plus the elapsed milliseconds;
        // for example, 33 ms adds 33,000,000 ns.
        long timestamp = event.timestamp + elapsedMs * 1000000;
        processInterpolatedQuaternion(interpolatedQuat, timestamp);
    }

    private float[] negateQuat(float[] q) {
        q[0] = -q[0];
        q[1] = -q[1];
        q[2] = -q[2];
        q[3] = -q[3];
        return q;
    }

    private float[] lerp(float[] q1, float[] q2, float progress) {
        float x = q1[0] + (q2[0] - q1[0]) * progress;
        float y = q1[1] + (q2[1] - q1[1]) * progress;
        float z = q1[2] + (q2[2] - q1[2]) * progress;
        float w = q1[3] + (q2[3] - q1[3]) * progress;
        return normalizeQuat(new float[]{x, y, z, w});
    }

    private float[] normalizeQuat(float[] q) {
        float x = q[0];
        float y = q[1];
        float z = q[2];
        float w = q[3];
        float mag = (float) Math.sqrt(x * x + y * y + z * z + w * w);
        // A near-zero quaternion cannot be normalized, so it becomes the identity with w (index 0)
        // set to 1.
        if (mag > 0.0001F) {
            q[0] /= mag;
            q[1] /= mag;
            q[2] /= mag;
            q[3] /= mag;
        } else {
            q[0] = 1;
            q[1] = q[2] = q[3] = 0;
        }
        return q;
    }

    private float[] slerp(float[] q1, float[] q2O, float progress) {
        if (progress <= 0.001f) return Arrays.copyOf(q1, 4);
        // q2 is copied so that negating it below does not change toQuat.
        float[] q2 = Arrays.copyOf(q2O, 4);
        float dot = q1[0] * q2[0] + q1[1] * q2[1] + q1[2] * q2[2] + q1[3] * q2[3];
        // When the dot is negative, flipping q2 takes the shorter arc, since q and −q describe the
        // same rotation.
        if (dot < 0) {
            dot = -dot;
            negateQuat(q2);
        }
        if (progress >= 0.999f) return q2;
        // Above 0.9999 the two are treated as equal and the start is returned. Between 0.995 and
        // 0.9999 a normalized lerp avoids dividing by a tiny sinTheta.
        if (dot > 0.9999f) return Arrays.copyOf(q1, 4);
        if (dot > 0.995f) return lerp(q1, q2, progress);

        float theta = (float) Math.acos(dot);
        float sinTheta = (float) Math.sin(theta);
        // Example: dot 0 gives theta π/2 and sinTheta 1, so progress 0.5 weights both quaternions
        // by sin(π/4) ≈ 0.7071.
        float wq1 = (float) (Math.sin((1 - progress) * theta) / sinTheta);
        float wq2 = (float) (Math.sin(progress * theta) / sinTheta);

        return new float[]{
                q1[0] * wq1 + q2[0] * wq2,
                q1[1] * wq1 + q2[1] * wq2,
                q1[2] * wq1 + q2[2] * wq2,
                q1[3] * wq1 + q2[3] * wq2
        };
    }

    private void processBorderEffect(SensorEvent event) {
        // The target is stored as it arrives; startInterpolation normalizes only its own copy.
        System.arraycopy(event.values, 6, this.quaternion, 0, 4);
        // The first event is emitted directly and seeds interpolatedQuat, so the first
        // interpolation starts from it.
        if (lastTimestamp == 0) {
            System.arraycopy(this.quaternion, 0, this.interpolatedQuat, 0, 4);
            processInterpolatedQuaternion(this.quaternion, event.timestamp);
        }
        float escaped = (event.timestamp - lastTimestamp) * 1e-6F;
        lastTimestamp = event.timestamp;
        if (AngleUtils.DEBUG)
            LogUtils2.debug("SensorAngleCalculator", "processBorderEffectData(): " + Arrays.toString(event.values) + ", timestamp=" + lastTimestamp + ", escaped=" + escaped);
        // Unlike the rotation-vector path there is no angle threshold here: every event restarts
        // interpolation.
        startInterpolation(event, this.quaternion);
    }

    private void processInterpolatedQuaternion(float[] quat, long timestamp) {
        float escaped = (timestamp - this.lastProcessedTimestamp) * 1e-6F;
        // An emission less than 15 ms after the last accepted one, by sensor timestamp, is dropped
        // before lastProcessedTimestamp moves. Steps 33 ms apart pass, while one 10 ms later does
        // not.
        if (escaped < 15) {
            return;
        }
        this.lastProcessedTimestamp = timestamp;
        float[] euler = new float[3];
        quaternionToEuler(quat, euler);
        // Pitch comes from orientation[1], yaw from the azimuth at [0], and roll is orientation[2]
        // negated, all in degrees.
        float pitch = (float) Math.toDegrees(euler[1]);
        float yaw = (float) Math.toDegrees(euler[0]);
        float roll = -(float) Math.toDegrees(euler[2]);
        if (AngleUtils.DEBUG)
            LogUtils2.debug("SensorAngleCalculator", "processInterpolatedQuaternion(): " + "pitch=" + pitch + ", roll=" + roll + ", yaw=" + yaw + ", timestamp=" + timestamp + ", escaped=" + escaped + ", quat=" + Arrays.toString(quat));
        eulerAngles[0] = pitch;
        eulerAngles[1] = roll;
        // Axis 1 reports yaw as 0, while a null config or any other axis keeps it.
        eulerAngles[2] = config != null && config.getAxis() == 1 ? 0 : yaw;
        if (listener != null) listener.onAttitudeUpdate(eulerAngles, quat, timestamp);
    }

    private void processRotationVector(SensorEvent event) {
        float[] newQuat = new float[4];
        quaternionFromVector(newQuat, event.values);
        normalizeQuat(newQuat);

        if (lastTimestamp == 0) {
            System.arraycopy(newQuat, 0, interpolatedQuat, 0, 4);
            processInterpolatedQuaternion(newQuat, event.timestamp);
        }

        float escaped = (event.timestamp - lastTimestamp) * 1e-6F;
        lastTimestamp = event.timestamp;
        // In mode 1 a new reading is accepted only if it has rotated more than config.getAngle()
        // degrees from the last accepted target. With the manager's default of 3, a 3.24° change
        // passes.
        if (config != null && config.getMode() == 1) {
            float quatAngle = (float) Math.toDegrees(quaternionAngle(newQuat, quaternion));
            if (AngleUtils.DEBUG)
                LogUtils2.debug("SensorAngleCalculator", "processRotationVector(): quat = " + Arrays.toString(newQuat) + ", quaternion = " + Arrays.toString(quaternion) + ", quatAngle = " + quatAngle + ", timeSpan=" + event.timestamp + ", escaped=" + escaped);
            // A rejected reading leaves quaternion unchanged, so small drifts add up until they
            // exceed the threshold measured from the last accepted target.
            if (quatAngle > config.getAngle()) {
                System.arraycopy(newQuat, 0, quaternion, 0, 4);
                startInterpolation(event, quaternion);
            }
        } else {
            if (AngleUtils.DEBUG)
                LogUtils2.debug("SensorAngleCalculator", "processRotationVector(): quaternion = " + Arrays.toString(quaternion) + ", timeSpan=" + event.timestamp + ", escaped=" + escaped);
            System.arraycopy(newQuat, 0, quaternion, 0, 4);
            startInterpolation(event, quaternion);
        }
    }

    private void startInterpolation(SensorEvent event, float[] targetQuat) {
        // The animation starts from the last emitted quaternion, so retargeting mid-animation
        // continues from the current pose instead of jumping.
        System.arraycopy(interpolatedQuat, 0, fromQuat, 0, 4);
        System.arraycopy(targetQuat, 0, toQuat, 0, 4);
        normalizeQuat(fromQuat);
        normalizeQuat(toQuat);
        // At 0 fps the target is emitted directly without animation.
        if (animator.getFps() == 0) {
            processInterpolatedQuaternion(targetQuat, event.timestamp);
            return;
        }
        // stop comes first because AngleAnimator.start ignores calls while it is running.
        if (animator.isRunning()) animator.stop();
        // The lambda captures this event, so every step's timestamp is offset from this event's
        // time.
        animator.setListener((elapsedMs, progress) -> interpolateStep(event, elapsedMs, progress));
        animator.start();
    }

    void setListener(AttitudeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events of any other sensor type are ignored.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ROTATION_VECTOR:
                processRotationVector(event);
                break;
            // 厂商传感器类型，四元数位于 values[6..9]
            case 66629:
                processBorderEffect(event);
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    void stop() {
        // Stopping the animator as well ensures that no further interpolated steps reach the
        // listener after unregistering.
        if (sensorManager != null) sensorManager.unregisterListener(this);
        animator.stop();
        LogUtils2.info("SensorAngleCalculator", "stop()");
    }
}
