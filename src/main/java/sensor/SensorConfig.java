/*
 * Mutable holder of sensor settings with fixed defaults. Only angle, axis and mode have getters;
 * the other fields can only be set, and toString lists every field except interval.
 */
package sensor;

public class SensorConfig {
    private int delay = 1;
    private int type = 66629;

    private int mode = 1;
    private int angle = 3;
    private int axis = 0;

    private int interval = 30;

    public int getAngle() {
        return angle;
    }

    public int getAxis() {
        return axis;
    }

    public int getMode() {
        return mode;
    }

    public void setAngle(int angle){
        this.angle = angle;
    }

    public void setAxis(int axis){
        this.axis = axis;
    }

    public void setDelay(int delay){
        this.delay = delay;
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    public void setType(int type){
        this.type = type;
    }

    public void setInterval(int interval){
        this.interval = interval;
    }

    @Override
    public String toString() {
        return "SensorConfig{" +
                "delay=" + delay +
                ", type=" + type +
                ", mode=" + mode +
                ", angle=" + angle +
                ", axis=" + axis +
                '}';
    }
}
