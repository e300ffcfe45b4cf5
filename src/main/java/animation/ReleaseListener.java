package animation;

/**
 * Told when a {@link DynamicAnimationWrapper} has run to its end, so whoever handed the wrapper out
 * can let it go. success is false when the animation was cancelled.
 */
public interface ReleaseListener {
    void onRelease(Object object, DynamicAnimationWrapper animation, boolean success);
}
