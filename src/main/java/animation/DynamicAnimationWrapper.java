package animation;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Springs an owner's values with androidx SpringAnimation. Each setter names the property it
 * applies to; a null property is the owner itself, which is then a FloatValueHolder. The setters
 * return the wrapper so that they chain. When the last running spring ends, the release listener
 * is told, with success false if it was cancelled.
 */
public class DynamicAnimationWrapper {

    private final Object owner;
    private final ReleaseListener releaseListener;
    private final Map<FloatPropertyCompat, SpringAnimation> animations = new LinkedHashMap<>();

    private final DynamicAnimation.OnAnimationEndListener releaseOnEnd = new DynamicAnimation.OnAnimationEndListener() {
        @Override
        public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
            if (releaseListener != null && !isRunning()) {
                releaseListener.onRelease(owner, DynamicAnimationWrapper.this, !canceled);
            }
        }
    };

    public DynamicAnimationWrapper(Object owner, ReleaseListener releaseListener) {
        this.owner = owner;
        this.releaseListener = releaseListener;
    }

    @SuppressWarnings("unchecked")
    private SpringAnimation animationFor(FloatPropertyCompat property) {
        SpringAnimation animation = animations.get(property);
        if (animation == null) {
            animation = property == null
                    ? new SpringAnimation((FloatValueHolder) owner)
                    : new SpringAnimation(owner, property);
            animation.setSpring(new SpringForce());
            animation.addEndListener(releaseOnEnd);
            animations.put(property, animation);
        }
        return animation;
    }

    /**
     * Springs the property to finalPosition. response is the spring's period in seconds (smaller
     * is faster) and bounce how far it overshoots: 0 settles without overshoot, towards 1 it rings.
     */
    public DynamicAnimationWrapper setSpringParams(FloatPropertyCompat property, float finalPosition, float response, float bounce) {
        SpringForce spring = animationFor(property).getSpring();
        double frequency = 2 * Math.PI / response;
        spring.setFinalPosition(finalPosition);
        spring.setStiffness((float) (frequency * frequency));
        spring.setDampingRatio(1f - bounce);
        return this;
    }

    public DynamicAnimationWrapper setSpring(FloatPropertyCompat property, float finalPosition, float response, float bounce) {
        return setSpringParams(property, finalPosition, response, bounce);
    }

    /** The spring is at rest once it is within threshold of its final position. */
    public DynamicAnimationWrapper setValueThreshold(FloatPropertyCompat property, float threshold) {
        animationFor(property).setMinimumVisibleChange(threshold);
        return this;
    }

    /** The smallest change that shows, for every spring; 0 or less keeps each spring's default. */
    public DynamicAnimationWrapper setMinimumVisibleChange(float minimumVisibleChange) {
        if (minimumVisibleChange > 0) {
            for (SpringAnimation animation : animations.values()) {
                animation.setMinimumVisibleChange(minimumVisibleChange);
            }
        }
        return this;
    }

    public DynamicAnimationWrapper setStartVelocity(float velocity) {
        for (SpringAnimation animation : animations.values()) {
            animation.setStartVelocity(velocity);
        }
        return this;
    }

    public DynamicAnimationWrapper addUpdateListener(FloatPropertyCompat property, DynamicAnimation.OnAnimationUpdateListener listener) {
        animationFor(property).addUpdateListener(listener);
        return this;
    }

    public DynamicAnimationWrapper addEndListener(FloatPropertyCompat property, DynamicAnimation.OnAnimationEndListener listener) {
        animationFor(property).addEndListener(listener);
        return this;
    }

    public void start() {
        for (SpringAnimation animation : animations.values()) {
            animation.start();
        }
    }

    public void cancel() {
        for (SpringAnimation animation : animations.values()) {
            animation.cancel();
        }
    }

    public boolean isRunning() {
        for (SpringAnimation animation : animations.values()) {
            if (animation.isRunning()) {
                return true;
            }
        }
        return false;
    }
}
