/*
 * Wraps a VMoveBoolButton and a VProgressBar, both centred in this frame; while touch interception
 * is on, every touch goes to the frame's own click listener and from there to the switch. A tap is
 * ignored during loading; otherwise mUserTap is set around the switch's performClick. This lets
 * the switch's change listener tell taps from programmatic changes, report taps through the extra
 * callback when the callback type is 1, and drop programmatic changes while the checked callback
 * is off. The switch's wait callback calls startLoading and passes the event on to the page's wait
 * listener.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.torviria.widget.components.R;
import com.torviria.widget.components.progress.VProgressBar;

/**
 * A {@link VMoveBoolButton} with a loading ring: in wait mode a tap starts the ring and asks the
 * page, which then sets the state and ends the loading.
 */
public class VLoadingMoveBoolButton extends FrameLayout {

    /** Told of each change of the switch; onPerformClickCheckedChanged first for the user's taps. */
    public interface CompatCheckedChangedListener {
        void onCheckedChanged(View view, boolean isChecked);

        default void onPerformClickCheckedChanged(boolean checked) {
        }
    }

    /** Loading types: the ring in place of the switch, or over it. */
    public static final int LOADING_TYPE_REPLACE = 0;
    public static final int LOADING_TYPE_OVER = 1;

    /**
     * Static, so one value is shared by every instance in the process.
     */
    private static boolean sCompatible;

    private final VMoveBoolButton mMoveBoolButton;
    private final VProgressBar mProgressBar;
    private VMoveBoolButton.OnWaitListener mOnWaitListener;
    private VMoveBoolButton.OnBBKCheckedChangeListener mOnBBKCheckedChangeListener;
    private CompatCheckedChangedListener mCompatCheckedChangedListener;
    private boolean mLoading;
    private boolean mCheckedCallBack = true;
    private boolean mTouchIntercept = true;
    /**
     * True only for the duration of performSwitchClick's call to the switch.
     */
    private boolean mUserTap;
    /**
     * Only type 1 has a meaning here.
     */
    private int mCallbackType;
    private int mLoadingType = LOADING_TYPE_REPLACE;

    public VLoadingMoveBoolButton(Context context) {
        this(context, null);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMoveBoolButton = new VMoveBoolButton(context);
        addView(mMoveBoolButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mProgressBar = new VProgressBar(context);
        mProgressBar.setVisibility(GONE);
        int size = getResources().getDimensionPixelSize(R.dimen.torviria_moveboolbutton_height);
        // The ring takes the switch's height on both sides, so it fits in the switch's place.
        addView(mProgressBar, new LayoutParams(size, size, Gravity.CENTER));
        // The ring is shown before the page hears of the wait, so it is already visible whatever
        // the page does next.
        mMoveBoolButton.setOnWaitListener(button -> {
            startLoading();
            if (mOnWaitListener != null) {
                mOnWaitListener.onWait(button);
            }
        });
        mMoveBoolButton.setOnBBKCheckedChangeListener((button, isChecked) -> {
            // The flag is read and cleared at once, so only the first change in a tap counts as
            // that tap.
            boolean tap = mUserTap;
            mUserTap = false;
            if (tap && mCallbackType == 1 && mCompatCheckedChangedListener != null) {
                mCompatCheckedChangedListener.onPerformClickCheckedChanged(isChecked);
            }
            // Taps are always reported; programmatic changes are dropped while the checked
            // callback is off.
            if (!tap && !mCheckedCallBack) {
                return;
            }
            if (mCompatCheckedChangedListener != null) {
                // The compat listener gets this wrapper as its view, while the other listener gets
                // the inner switch.
                mCompatCheckedChangedListener.onCheckedChanged(this, isChecked);
            }
            if (mOnBBKCheckedChangeListener != null) {
                mOnBBKCheckedChangeListener.onCheckedChanged(button, isChecked);
            }
        });
        // Intercepted touches end here, so a tap anywhere on the frame clicks the switch.
        setOnClickListener(v -> performSwitchClick());
    }

    private void performSwitchClick() {
        // Taps while loading are dropped, so the state cannot change until the page calls
        // endLoading.
        if (mLoading) {
            return;
        }
        mUserTap = true;
        mMoveBoolButton.performClick();
        // Cleared afterwards in case the click reported no change, so a later setChecked is not
        // taken for a tap.
        mUserTap = false;
    }

    /** Taps anywhere on this view go to the switch, unless touch interception is off. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true keeps every touch from reaching the children, so they go to this view's
        // click handling.
        return mTouchIntercept;
    }

    public VMoveBoolButton getMoveBoolButton() {
        return mMoveBoolButton;
    }

    public boolean isChecked() {
        return mMoveBoolButton.isChecked();
    }

    /** Slides to the state; the listeners hear of it while the checked callback is on. */
    public void setChecked(boolean checked) {
        mMoveBoolButton.setChecked(checked);
    }

    public void setCheckedDirectly(boolean checked) {
        mMoveBoolButton.setCheckedDirectly(checked);
    }

    public void setCheckedCallBack(boolean callBack) {
        mCheckedCallBack = callBack;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void startLoading() {
        mLoading = true;
        mProgressBar.setVisibility(VISIBLE);
        // REPLACE hides the switch with INVISIBLE rather than GONE, so it keeps its space and the
        // layout does not shift.
        mMoveBoolButton.setVisibility(mLoadingType == LOADING_TYPE_REPLACE ? INVISIBLE : VISIBLE);
    }

    public void endLoading() {
        mLoading = false;
        mProgressBar.setVisibility(GONE);
        mMoveBoolButton.setVisibility(VISIBLE);
    }

    /** LOADING_TYPE_REPLACE or LOADING_TYPE_OVER; false for any other type. */
    public boolean setLoadingType(int type) {
        // Other values leave the current type unchanged.
        if (type != LOADING_TYPE_REPLACE && type != LOADING_TYPE_OVER) {
            return false;
        }
        mLoadingType = type;
        return true;
    }

    public boolean setLoadingType(int type, int color) {
        if (!setLoadingType(type)) {
            return false;
        }
        // The same colour for the base circle and the arc gives a one-colour ring, unless system
        // colour following later replaces the arc colour.
        mProgressBar.setLoaingColor(color, color);
        return true;
    }

    public void setNotWait(boolean notWait) {
        mMoveBoolButton.setNotWait(notWait);
    }

    public void setOnWaitListener(VMoveBoolButton.OnWaitListener listener) {
        mOnWaitListener = listener;
    }

    public void setOnBBKCheckedChangeListener(VMoveBoolButton.OnBBKCheckedChangeListener listener) {
        mOnBBKCheckedChangeListener = listener;
    }

    public void setComptCheckedChangedListener(CompatCheckedChangedListener listener) {
        mCompatCheckedChangedListener = listener;
    }

    /** 1: the user's taps are also told through onPerformClickCheckedChanged. */
    public void setCallbackType(int type) {
        mCallbackType = type;
    }

    public void setTouchIntercept(boolean intercept) {
        mTouchIntercept = intercept;
    }

    /** The compatible (domestic) behaviour for every switch of the app. */
    public static void setCompatible(boolean compatible) {
        sCompatible = compatible;
    }

    public static boolean isCompatible() {
        return sCompatible;
    }

    public void removeAnimation() {
        mMoveBoolButton.removeAnimation();
    }

    public void enableFollowSystemColor(boolean follow) {
        mMoveBoolButton.enableFollowSystemColor(follow);
        // The ring's arc follows the system colour together with the switch.
        mProgressBar.setFollowSystemColor(follow);
    }

    public void setFollowSystemColor(boolean follow) {
        enableFollowSystemColor(follow);
    }

    public void setColorFromSystem() {
        mMoveBoolButton.setColorFromSystem();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The inner switch keeps its own enabled state, so it is updated along with the frame.
        mMoveBoolButton.setEnabled(enabled);
    }
}
