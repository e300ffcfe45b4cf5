/*
 * Maps animation progress through one of three curves chosen by mode. Mode 0 reads a physical
 * spring model, mode 1 uses a normalized exponential ease, and any other value returns the input
 * unchanged. configure starts the spring from 0 to the given distance and stores its duration plus
 * 20 as the timeline length that spring mode scales input by. Every constructor calls configure,
 * and setSpringValue and startSpring restart the spring through it. A registered ScrollEndListener
 * is told when input reaches 1 or the spring settles.
 */
package view.interpolator;

import android.view.animation.Interpolator;

import sybenix.SpringLog;
import physics.SpringModel;
import spring.SpringConfig;

public class SpringInterpolator implements Interpolator {
    protected float currentValue;
    private ScrollEndListener scrollEndListener;
    private float startOffset = 0.0f;
    private float lastValue;
    /**
     * Holds the tension and friction that setSpringValue uses. The constructors overwrite them
     * through configure.
     */
    private final SpringConfig springConfig = new SpringConfig(90.0d, 20.0d);
    private static float defaultMinVelocity;
    private static float defaultMaxVelocity;
    // scales the ease curve so that it reaches 1 at the end
    private static final float normalizer = 1.0f / easeCurve(1.0f);
    /**
     * This is the leftover between 1 and normalizer × easeCurve(1) from float rounding. It is
     * added to positive ease results so that input 1 lands on 1.
     */
    private static final float offset = 1.0f - normalizer * easeCurve(1.0f);
    private int mode = 0;
    private final SpringModel springModel = new SpringModel(null);

    public interface ScrollEndListener {
        void endScroll();
    }

    static {
        defaultMinVelocity = 1.0f;
        defaultMaxVelocity = 10.0f;
    }

    public SpringInterpolator() {
        this(1000.0f);
    }

    public SpringInterpolator(float distance) {
        this(distance, 0, 90.0d, 20.0d);
    }

    public SpringInterpolator(float distance, int velocity, double tension, double friction) {
        this(distance, velocity, tension, friction, defaultMinVelocity, defaultMaxVelocity);
    }

    public SpringInterpolator(float distance, int velocity, double tension, double friction, float minVelocity, float maxVelocity) {
        configure(distance, velocity, tension, friction, minVelocity, maxVelocity);
    }

    public float getCurrentValue() {
        return this.currentValue;
    }

    /**
     * Velocity is only meaningful in spring mode; every other mode reports 0.
     */
    public float getSpringVelocity() {
        if(this.mode == 0) {
            return this.springModel.getVelocity();
        }
        return 0.0f;
    }

    /**
     * Worked example: with currentValue 500, input 0.5 becomes spring time 0.25, and the result is
     * the spring's position divided by its travel range. Input exactly 1 short-circuits to 1
     * without consulting the model.
     */
    public float getSpringInterpolation(float input) {
        if (Float.compare(input, 1.0f) == 0) {
            if (this.scrollEndListener != null) {
                this.scrollEndListener.endScroll();
            }
            return 1.0f;
        }
        float position = input * this.currentValue / 1000.0f;
        float currentPosition =  this.springModel.getPosition(position);
        // The listener can fire on every frame after the spring settles, not just once, because
        // nothing records that it has already fired.
        if (this.springModel.isAtEquilibrium(position)) {
            SpringLog.verbose("VPInterpolator2", "equilibrium at" + position);
            if (this.scrollEndListener != null) {
                this.scrollEndListener.endScroll();
            }
        }
        float initialOffset = Math.abs(this.springModel.getInitialOffset());
        float range = this.springModel.getEndValue() - this.springModel.getStartValue();
        float totalDistance = initialOffset + range;
        // A near-zero range would blow up the division below, so the result is taken relative to
        // initialOffset plus range instead.
        if (Math.abs(range) < 1.0E-5f) {
            return (currentPosition + totalDistance) / totalDistance;
        }
        this.lastValue = currentPosition / range;
        SpringLog.verbose("VPInterpolator2", "getInterpolation mValue=" + this.lastValue);
        return this.lastValue;
    }

    /**
     * Stretches u by 8. Inputs below 1/8 take the first branch and the rest take the second. At u
     * = 0 the result is 0 - (1 - 1) = 0.
     */
    private static float easeCurve(float u) {
        u *= 8.0f;
        return u < 1.0f ? u - (1.0f - ((float)Math.exp(-u))) : 0.36787945f + (1.0f - ((float)Math.exp(1.0f - u))) * 0.63212055f;
    }

    public float getEaseInterpolation(float input) {
        if(Float.compare(input, 1.0f) == 0 && this.scrollEndListener != null) {
            this.scrollEndListener.endScroll();
        }

        // Input 0 gives sc = 0 and returns 0 without the offset. Input 1 gives normalizer ×
        // easeCurve(1) plus offset, which is 1.
        float sc = normalizer * easeCurve(input);
        return sc > 0.0f?offset + sc:sc;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    public void setScrollEndListener(ScrollEndListener scrollEndListener) {
        this.scrollEndListener = scrollEndListener;
    }

    /**
     * Only copies tension and friction into this object's own config. The running spring keeps its
     * old values until setSpringValue restarts it.
     */
    public void setSpringConfig(SpringConfig springConfig) {
        this.springConfig.tension = springConfig.tension;
        this.springConfig.friction = springConfig.friction;
    }

    @Override
    public float getInterpolation(float input) {
        if(this.mode == 0) {
            return this.getSpringInterpolation(input);
        }
        return this.mode == 1?this.getEaseInterpolation(input):input;
    }

    public void setSpringValue(float distance, int velocity) {
        SpringLog.verbose("VPInterpolator2", "setValue distance=" +  distance + " , tension=" + this.springConfig.tension + ", friction=" + this.springConfig.friction);
        this.startSpring(distance, velocity, this.springConfig.tension, this.springConfig.friction);
    }

    public void startSpring(float distance, int velocity, double tension, double friction) {
        this.configure(distance, velocity, tension, friction, defaultMinVelocity, defaultMaxVelocity);
    }

    /**
     * Must run before any spring-mode interpolation, because currentValue and the model's range
     * both come from it. The 20 added to the duration lengthens the timeline used to scale input.
     */
    public void configure(float distance, int velocity, double tension, double friction, float minVelocity, float maxVelocity) {
        this.springConfig.tension = tension;
        this.springConfig.friction = friction;
        SpringLog.verbose("VPInterpolator2", "tension=" + tension + " , friction=" + friction);
        this.springModel.start(0.0f, distance, velocity, this.springConfig, minVelocity, maxVelocity);
        this.currentValue = this.springModel.getDuration() + 20.0f;
    }

}
