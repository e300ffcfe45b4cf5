package androidx.recyclerview.widget;

/**
 * Pager snap helper that keeps the velocity of the last fling, so that a spring layout around the
 * list rebounds at an edge with it.
 */
public class VivoPagerSnapHelper extends PagerSnapHelper implements IVivoHelper {
    private float mLastVelocity;

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        mLastVelocity = Math.abs(velocityX) > Math.abs(velocityY) ? velocityX : velocityY;
        return super.onFling(velocityX, velocityY);
    }

    @Override
    public float getVPInterpolatorVel() {
        return mLastVelocity;
    }
}
