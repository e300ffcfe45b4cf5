/*
 * Decides, from one touch gesture, whether a slide that began in preview mode should carry on
 * after the finger lifts or the gesture is cancelled. Callers pass each MotionEvent to
 * checkContinuePreviewSlide, which records the down position and time, feeds movement to a
 * VelocityTracker and, on up or cancel, stores a verdict that isShouldContinuePreviewSlide later
 * reads. reset clears all state and recycles the tracker between gestures.
 */
package com.vivo.magazine.classloader;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.vivo.base_library.utils.LogUtils2;

public class PreviewContinueTracker {
    private static final String TAG = "PreviewContinueTracker";

    /**
     * Verdict held as an int: positive means continue, zero or negative means stop. It is 1 after
     * a fast enough fling; otherwise it holds the truncated amount by which a distance or speed
     * went past its threshold.
     */
    private int mShouldContinuePreviewSlide = 0;
    private VelocityTracker mVelocityTracker;
    private float mVelocityX = 0;
    private long mDownTime;
    private float mInitX;
    private MotionEvent mLastEvent = null;
    /**
     * Set on each down from inPreviewingMode; while it is false, every non-down event is ignored.
     */
    private boolean mStartingPreview = false;

    private void checkUpEvent(MotionEvent curr, float minTranslationVelocity, float minTranslation) {
        float absVelocity = Math.abs(mVelocityX);

        LogUtils2.info(TAG, "checkContinuePreviewSlide: absVelocity=" + absVelocity + ", velocityThreshold=" + minTranslationVelocity);

        // A fling only needs half the speed threshold; e.g. a threshold of 2000 px/s accepts any
        // speed from 1000 px/s.
        if (absVelocity >= minTranslationVelocity / 2.0f) {
            mShouldContinuePreviewSlide = 1;
            LogUtils2.info(TAG, "checkContinuePreviewSlide: shouldContinuePreviewSlide = true");
        } else {
            float absTranslation = Math.abs(curr.getX() - mInitX);
            LogUtils2.info(TAG, "checkContinuePreviewSlide: absTranslation=" + absTranslation + ", distanceThreshold=" + minTranslation);
            // Positive only when the finger moved at least one whole pixel past minTranslation,
            // since the cast truncates: 130.6 - 120 gives 10 (continue), while 120.4 - 120 gives 0
            // (stop).
            mShouldContinuePreviewSlide = (int)(absTranslation - minTranslation);
        }
    }

    public void checkContinuePreviewSlide(MotionEvent curr, int action, float minTranslationVelocity, float minTranslation, boolean inPreviewingMode) {
        // Down always passes, so a new gesture can begin tracking.
        if (action != MotionEvent.ACTION_DOWN && !mStartingPreview) {
            return;
        }

        LogUtils2.info(TAG, "checkContinuePreviewSlide: " + MotionEvent.actionToString(action)
                + ", time=" + curr.getEventTime()
                + ", startingPreview=" + inPreviewingMode);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mStartingPreview = inPreviewingMode;
                if (!inPreviewingMode) {
                    break;
                }

                mInitX = curr.getX();
                mDownTime = curr.getEventTime();

                initVelocityTracker();
                trackMovement(curr);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!mStartingPreview) {
                    break;
                }

                trackMovement(curr);
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (!mStartingPreview) {
                    break;
                }

                mVelocityX = getVelocityHorizontal();
                checkUpEvent(curr, minTranslationVelocity, minTranslation);
                releaseVelocityTracker();
                mInitX = 0;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (!mStartingPreview) {
                    break;
                }

                // Average speed over the whole gesture rather than the tracker's recent speed;
                // e.g. 300 px in 150 ms gives 300 * 1000 / 150 = 2000 px/s.
                mVelocityX = (curr.getX() - mInitX) * 1000 / (curr.getEventTime() - mDownTime);
                LogUtils2.info(TAG, "checkContinuePreviewSlide: eventX=" + curr.getX()
                        + ", mInitX=" + mInitX
                        + ", v=" + mVelocityX);
                // Cancel ignores distance and uses a third of the speed threshold: with 3000 px/s,
                // 2000 - 1000 leaves 1000, so the slide continues.
                mShouldContinuePreviewSlide = (int)(Math.abs(mVelocityX) - minTranslationVelocity / 3.0f);

                releaseVelocityTracker();
                mInitX = 0;
                break;
            }
        }
    }

    /**
     * Get the velocity based on the MotionEvent
     */
    protected float getVelocityHorizontal() {
        final VelocityTracker vt = mVelocityTracker;
        float vx = 0;
        if (null != vt) {
            // normalized to 1000
            vt.computeCurrentVelocity(1000);
            vx = vt.getXVelocity();
        }
        return vx;
    }

    public float getVelocityX() {
        return mVelocityX;
    }

    protected void initVelocityTracker() {
        // Reset the velocity recorder
        if (null != mVelocityTracker) {
            mVelocityTracker.recycle();
        }
        mVelocityTracker = VelocityTracker.obtain();
    }

    public boolean isShouldContinuePreviewSlide(float minTranslation, float minTranslationVelocity) {
        // Re-evaluates only while still undecided. Its arguments arrive in the opposite order to
        // checkUpEvent's, and checkUpEvent reuses the stored mVelocityX.
        if (mShouldContinuePreviewSlide == 0 && mStartingPreview && mLastEvent != null) {
            checkUpEvent(mLastEvent, minTranslationVelocity, minTranslation);
        }

        return mShouldContinuePreviewSlide > 0;
    }

    protected void releaseVelocityTracker() {
        if (null != mVelocityTracker) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    public void reset() {
        LogUtils2.info(TAG, "reset: ");

        mShouldContinuePreviewSlide = 0;
        mVelocityX = 0;
        mLastEvent = null;
        mDownTime = 0;
        mInitX = 0;
        mStartingPreview = false;
        releaseVelocityTracker();
    }

    protected void trackMovement(MotionEvent event) {
        if (null != mVelocityTracker) {
            mVelocityTracker.addMovement(event);
        }
    }
}
