/*
 * Estimates a fling whose speed decays exponentially at the friction rate. setParams stores the
 * speed's size and sign. getEstimatedDuration solves for when the speed reaches the threshold and
 * keeps that time. getEstimatedValue evaluates getX at that kept time, so the duration must be
 * queried first.
 */
package com.vivo.ic.rebound.springkit.rebound.duration;

import com.vivo.base_library.utils.LogUtils;

/**
 * 通过指定的起始速度和摩擦系数来计算一次Fling的持续时长以及最终位置。
 *
 */
public class FlingEstimateUtils {
    private static final String TAG = "FlingEstimateUtils";

    private float mFriction = 2.2f;
    // 起始位置
    private float mStartValue = 0;
    // velocity_threshold
    private float mVelocityThreshold = Float.MIN_VALUE;
    // start_velocity
    private float mStartVelocity = Float.MIN_VALUE;

    private float mSignum;
    private float mEstimateDuration;
    private float mEstimateValue;

    private static int sRestDisplacementThreshold = 5;
    private static int sRestThresholdVelocity = 25; // 保留参考值,不要删除

    public FlingEstimateUtils() {

    }

    public void setParams(float startVelocity) {
        setParams(0f, startVelocity, sRestThresholdVelocity, mFriction);
    }

    public void setParams(float startVelocity, float friction) {
        setParams(0f, startVelocity, sRestThresholdVelocity, friction);
    }

    public void setParams(float startValue, float startVelocity, float velocityThreshold,
                                 float friction) {
        mVelocityThreshold = velocityThreshold;
        // Only the magnitude is kept; the direction goes to mSignum and is reapplied in getX, e.g.
        // -800 becomes 800 with sign -1.
        mStartVelocity = Math.abs(startVelocity);
        mFriction = friction;
        mSignum = Math.signum(startVelocity);
        mStartValue = startValue;
    }

    public float getEstimatedDuration() {
        if (mStartVelocity == 0){
            LogUtils.e(TAG, "StartVelocity shouldn't be 0");
            return 0;
        }
        if (mFriction == 0){
            LogUtils.e(TAG, "Friction shouldn't be 0");
            return 0;
        }
        // Solving v0*e^(-f*t) = threshold gives t; with v0 2500, threshold 25 and friction 2.2
        // this is ln(0.01)/2.2 ≈ -2.093, hence the abs and about 2093 ms returned.
        mEstimateDuration = (float) (Math.log(mVelocityThreshold / mStartVelocity) / mFriction);
        mEstimateDuration = Math.abs(mEstimateDuration);
        return mEstimateDuration * 1000; // 转换毫秒
    }

    public float getEstimatedValue() {
        if (mStartVelocity == 0){
            LogUtils.e(TAG, "StartVelocity shouldn't be 0");
            return 0;
        }
        if (mFriction == 0){
            LogUtils.e(TAG, "Friction shouldn't be 0");
            return 0;
        }

        // Before getEstimatedDuration runs, this stored time is 0 and getX returns 0.
        mEstimateValue = getX(mEstimateDuration);
        return mEstimateValue;
    }


    public float getX(float time) {
        // Integral of the decaying speed; in the example above, 1136.4*0.99 ≈ 1125.
        return mSignum * (float) ((mStartVelocity / -mFriction) * (Math.exp(-mFriction * time) - 1.0));
    }
}
