/*
 * Callback contract that receives Euler angles, a quaternion and a timestamp for each attitude
 * update.
 */
package sensor.angle;

interface AttitudeListener {
    void onAttitudeUpdate(float[] euler, float[] quaternion, long timestamp);
}
