/*
 * A Function passed to computeIfAbsent that captures one update's angles, quaternion and
 * timestamp, and builds a fresh AngleRecord from them in apply. apply runs only when a callback
 * has no record yet. The quaternion array is kept by reference, not copied.
 */
package sensor.angle;

import java.util.function.Function;

public final class AttitudeRecordFactory implements Function {
    public final float pitch;
    public final float row;
    public final float yaw;
    public final float[] quaternion;
    public final long timestamp;

    public AttitudeRecordFactory(float pitch, float row, float yaw, float[] quaternion, long timestamp) {
        this.pitch = pitch;
        this.row = row;
        this.yaw = yaw;
        this.quaternion = quaternion;
        this.timestamp = timestamp;
    }

    @Override
    public final Object apply(Object callback) {
        return AttitudeDispatcher.createRecord(
                pitch,
                row,
                yaw,
                quaternion,
                timestamp,
                (SensorAngleManager.AngleCallback) callback);
    }
}
