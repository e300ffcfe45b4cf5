/*
 * Keeps one orientation sample with current, delta and initial angles, and turns the change since
 * the initial angles into one rotation angle. getRotateAngle changes state: near a vertical pitch
 * it moves the initial roll and yaw by the current deltas and updates roll, so repeated calls give
 * different results even when no setter is called between them.
 */
package sensor;

import sensor.angle.AngleUtils;

import com.vivo.base_library.utils.LogUtils;

import java.util.Locale;

/**
 * Angles are in degrees. The init angles start equal to the constructor's angles and are the
 * reference that getRotateAngle measures change from.
 */
public class SensorData {
    private float roll; //度
    private float pitch;//度
    private float yaw;  //度

    private float deltaRoll;
    private float deltaPitch;
    private float deltaYaw;

    private float initRoll;
    private float initPitch;
    private float initYaw;

    /**
     * Owned copy; setQuaternion copies the first four values, so a shorter array makes
     * System.arraycopy throw.
     */
    private final float[] quaternion = new float[4];
    private long timestamp = 0;

    public SensorData(float roll, float pitch, float yaw, float[] quaternion, long timestamp){
        this.roll = roll;
        this.pitch = pitch;
        this.yaw = yaw;

        this.deltaRoll = 0;
        this.deltaPitch = 0;
        this.deltaYaw = 0;

        this.initRoll = roll;
        this.initPitch = pitch;
        this.initYaw = yaw;

        setQuaternion(quaternion);
        this.timestamp = timestamp;
    }

    private String formatVector(float x, float y, float z) {
        return String.format(Locale.ENGLISH, "[%.7f, %.7f, %.7f]", x, y, z);
    }

    private String formatQuaternion() {
        return String.format(Locale.ENGLISH, "[%.7f, %.7f, %.7f, %.7f]", quaternion[0], quaternion[1], quaternion[2], quaternion[3]);
    }

    public float getPitch(){
        return pitch;
    }

    public float getRoll(){
        return roll;
    }

    /**
     * Returns 1.5 times the summed pitch and roll changes plus the yaw change, wrapped by
     * wrapAngle360.
     */
    public float getRotateAngle(){
        // Near a vertical pitch, fold the yaw delta into the roll and shift the initial roll and yaw
        float newRoll = roll;
        // Example at pitch -90 with deltaRoll 5 and deltaYaw 3: deltaAngle is 8 with the same sign
        // as 5, so the next roll is roll + 8. With deltaRoll 2 and deltaYaw -5, deltaAngle is -3
        // and roll is kept.
        if (this.pitch <= -85.0f) {
            float deltaAngle = this.deltaRoll + this.deltaYaw;
            if (Math.signum(this.deltaRoll) == Math.signum(deltaAngle)) {
                newRoll = this.roll + deltaAngle;
            }

            // These shifts add up on every call while the pitch stays in this band, because the
            // deltas are not reset here.
            this.initRoll = AngleUtils.wrapAngle180(this.initRoll + deltaRoll);
            this.initYaw = AngleUtils.wrapAngle180(this.initYaw + deltaYaw);
        } else if (this.pitch >= 85.0f) {
            // Above +85 the yaw delta is subtracted instead of added, the mirror of the branch
            // above.
            float deltaAngle = this.deltaRoll - this.deltaYaw;
            if (Math.signum(this.deltaRoll) == Math.signum(deltaAngle)) {
                newRoll = this.roll + deltaAngle;
            }

            this.initRoll = AngleUtils.wrapAngle180(this.initRoll + deltaRoll);
            this.initYaw = AngleUtils.wrapAngle180(this.initYaw + deltaYaw);
        }

        // Combine the changes since the initial angles
        float changePitch = AngleUtils.clampTilt(this.pitch - this.initPitch);
        // Roll and yaw changes are negated before combining, so they count against the pitch
        // change.
        float changeRoll = -AngleUtils.clampTilt(this.roll - this.initRoll);
        float changeYaw = -AngleUtils.wrapAngle180(this.yaw - this.initYaw);

        float result = AngleUtils.wrapAngle360(1.5f * (changePitch + changeRoll) + changeYaw);
        if (AngleUtils.DEBUG)
        LogUtils.debug("SensorAngleData", "getRotateAngle(): " + result + ", changePitch=" + changePitch + ", changeRoll=" + changeRoll + ", changeYaw=" + changeYaw + ", " + this);

        // newRoll is stored only after the result is computed, so a folded roll first affects the
        // next call.
        this.roll = newRoll;
        return result;
    }

    public float getYaw(){
        return yaw;
    }

    public void setDeltaPitch(float val){
        deltaPitch = val;
    }
    public void setDeltaRoll(float val){
        deltaRoll = val;
    }
    public void setDeltaYaw(float val){
        deltaYaw = val;
    }

    public void setPitch(float val){
        pitch = val;
    }
    public void setQuaternion(float val[]){
        System.arraycopy(val, 0, this.quaternion, 0, 4);
    }
    public void setRoll(float val){
        roll = val;
    }
    public void setTimestamp(long val){
        timestamp = val;
    }
    public void setYaw(float val){
        yaw = val;
    }

    @Override
    public String toString() {
        return "SensorData{" +
                "angle=" + formatVector(pitch, roll, yaw) +
                ", deltaAngle=" + formatVector(deltaPitch, deltaRoll, deltaYaw) +
                ", initAngle=" + formatVector(initPitch, initRoll, initYaw) +
                ", quaternion=" + formatQuaternion() +
                ", timestamp=" + timestamp +
                '}';
    }
}
