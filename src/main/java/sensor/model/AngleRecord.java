package sensor.model;

/**
 * One callback's latest attitude: the angles, their change since the previous update, the
 * rotation quaternion and the time of the update.
 */
public class AngleRecord {
    private float pitch;
    private float roll;
    private float yaw;
    private float pitchDelta;
    private float rollDelta;
    private float yawDelta;
    private float[] quaternion;
    private long timestamp;

    public AngleRecord(float pitch, float roll, float yaw, float[] quaternion, long timestamp) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
        this.quaternion = quaternion;
        this.timestamp = timestamp;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getRoll() {
        return roll;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public void setPitchDelta(float pitchDelta) {
        this.pitchDelta = pitchDelta;
    }

    public void setRollDelta(float rollDelta) {
        this.rollDelta = rollDelta;
    }

    public void setYawDelta(float yawDelta) {
        this.yawDelta = yawDelta;
    }

    public void setQuaternion(float[] quaternion) {
        this.quaternion = quaternion;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
