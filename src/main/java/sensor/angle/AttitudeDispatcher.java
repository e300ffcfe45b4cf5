/*
 * Receives attitude updates from SensorAngleCalculator and sends them to every callback registered
 * on the owning SensorAngleManager. It keeps one AngleRecord per callback in the manager's
 * recordsByCallback map. Each update restarts a 2-second timer on the manager's handler that runs
 * the stable check. Records are created lazily through AttitudeRecordFactory and updated with
 * deltas against their previous values before the callback receives them.
 */
package sensor.angle;

import sensor.model.AngleRecord;
import com.vivo.base_library.utils.LogUtils2;

import java.util.Arrays;
import java.util.List;

/**
 * 用于接收姿态更新通知，并对其进行更新。
 * */
class AttitudeDispatcher implements AttitudeListener {
    final SensorAngleManager owner;

    AttitudeDispatcher(SensorAngleManager sensorAngleManager) {
        this.owner = sensorAngleManager;
    }

    public static AngleRecord createRecord(float pitch, float row, float yaw, float[] quaternion, long timestamp, SensorAngleManager.AngleCallback angleCallback) {
        return newRecord(pitch, row, yaw, quaternion, timestamp, angleCallback);
    }

    /**
     * Builds the record from the angles, quaternion and timestamp; the callback argument is not
     * stored in it.
     */
    private static AngleRecord newRecord(float pitch, float row, float yaw, float[] quaternion, long timestamp, SensorAngleManager.AngleCallback angleCallback) {
        return new AngleRecord(pitch, row, yaw, quaternion, timestamp);
    }

    private void updateRecord(AngleRecord angleRecord, float pitch, float row, float yaw, float[] quaternion, long timestamp) {
        // Deltas are computed before the old values are overwritten. For example, a stored pitch
        // of 10 and a new value of 12 give pitchDelta 2. A record just created from the same
        // values therefore starts with zero deltas.
        angleRecord.setPitchDelta(pitch - angleRecord.getPitch());
        angleRecord.setRollDelta(row - angleRecord.getRoll());
        angleRecord.setYawDelta(yaw - angleRecord.getYaw());
        angleRecord.setPitch(pitch);// pitch
        angleRecord.setRoll(row);// row
        angleRecord.setYaw(yaw);// yaw
        angleRecord.setTimestamp(timestamp);
        angleRecord.setQuaternion(quaternion);
    }

    @Override
    public void onAttitudeUpdate(float[] euler, float[] quaternion, long timestamp) {
        float pitch = euler[0];
        float roll = euler[1];
        float yaw = euler[2];

        if (AngleUtils.DEBUG) {
            LogUtils2.debug("SensorAngleManager", "onAttitudeUpdate(): euler=" + Arrays.toString(euler) + ", quaternion=" + Arrays.toString(quaternion) + ", timestamp=" + timestamp);
        }

        // While the manager is disabled, updates are dropped before the timer is touched.
        if (!this.owner.enabled) return;

        // Removing and then reposting debounces the check, so stableRunnable fires only after 2000
        // ms with no update.
        this.owner.handler.removeCallbacks(this.owner.stableRunnable);
        this.owner.handler.postDelayed(this.owner.stableRunnable, 2000L);

        for (SensorAngleManager.AngleCallback callback : (List<SensorAngleManager.AngleCallback>) this.owner.callbacks) {
            try {
                // 记录中前两个角度的顺序与欧拉角数组相反
                AngleRecord angleRecord = (AngleRecord) this.owner.recordsByCallback.computeIfAbsent(callback, new AttitudeRecordFactory(roll, pitch, yaw, quaternion, timestamp));
                updateRecord(angleRecord, roll, pitch, yaw, quaternion, timestamp);
                callback.onAngle(angleRecord);
            } catch (Exception e) {
                LogUtils2.errorWithThrowable("SensorAngleManager", "onAttitudeUpdate(): ", e);
            }
        }
    }
}
