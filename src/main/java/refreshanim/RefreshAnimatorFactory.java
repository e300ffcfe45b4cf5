package refreshanim;

/**
 * Makes the refresh animation of a channel header.
 */
public final class RefreshAnimatorFactory {
    private RefreshAnimatorFactory() {
    }

    public static RefreshAnimator create() {
        return new RefreshAnimator();
    }
}
