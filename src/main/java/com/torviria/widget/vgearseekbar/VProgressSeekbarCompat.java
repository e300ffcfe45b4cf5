/*
 * Wraps a seekbar for the responsive grid layer: each constructor that receives an AttributeSet
 * passes it to the shared GridManager, keyed by this view, and grid rules and break-point
 * filtering are also delegated there. The init overloads all end in initProgressBar, and initOnce
 * ends in initOnceBase, both in the base class; callers that omit the width pair get -1 and -2.
 * The remaining setters forward to mBaseSeekbar when it exists, and listener registration falls
 * back to mSeekbar, a platform SeekBar, so these calls do nothing until one of those fields is
 * set.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.grid.container.GridManager;

import grid.GridStateListener;
import grid.GridRule;

public class VProgressSeekbarCompat extends VSeekbarBaseCompat implements GridStateListener {
    private static final String TAG = "VProgressSeekbarCompat";

    public VProgressSeekbarCompat(Context context) {
        super(context);
    }

    /**
     * Forwards to the grid container's own break-point filter and returns true whatever that call
     * decides, so callers always see the break point as handled.
     */
    @Override
    public boolean filterBreakPoint(int breakPoint, Configuration configuration, ResponsiveState responsiveState, Object obj) {
        GridManager.getInstance().getGridContainer().filterBreakPoint(breakPoint, configuration, responsiveState, obj);
        return true;
    }

    /**
     * Shorthand for init with -1 and -2 as minWidth and maxWidth, the same pair that the
     * three-argument init with reset and clear views passes.
     */
    public void init(boolean isPrivate) {
        init(isPrivate, -1, -2);
    }

    /**
     * Registers on whichever underlying seekbar exists, trying mBaseSeekbar before the platform
     * SeekBar; when both are null it only logs an error and registers nothing.
     */
    public void setOnSeekBarChangeListener(SeekbarMarker seekbarMarker) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setOnSeekBarChangeListener(new SeekbarChangeListener() {
                @Override
                public void onProgressChanged(VBaseSeekbar vBaseSeekbar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(VBaseSeekbar vBaseSeekbar) {
                }

                @Override
                public void onStopTrackingTouch(VBaseSeekbar vBaseSeekbar) {
                }
            });
        } else if (mSeekbar != null) {
            mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } else {
            VLogUtils.e(TAG, "mBaseSeekbar is null and mSeekbar is null ");
        }
    }

    /**
     * Grid attributes are parsed only after the base constructor has run; the single-argument
     * constructor has no AttributeSet and skips this step.
     */
    public VProgressSeekbarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridAttrParse(attrs, 0, 0);
    }

    /**
     * Convenience form that reads the configuration from this view's resources and the responsive
     * state from the shared grid container, and passes null as the extra object; like the
     * four-argument form, it returns true.
     */
    public boolean filterBreakPoint(int breakPoint) {
        filterBreakPoint(breakPoint, getView().getContext().getResources().getConfiguration(), GridManager.getInstance().getGridContainer().getResponsiveState(), null);
        return true;
    }

    public void init(boolean isConfigure, int minWidth, int maxWidth) {
        initProgressBar(isConfigure, minWidth, maxWidth, false);
    }

    public void init(boolean isConfigure, int minWidth, int maxWidth, final View resetView, final View clearView) {
        initProgressBar(isConfigure, minWidth, maxWidth, false, resetView, clearView);
    }

    /**
     * Forwarded only when the listener is non-null and isCustomSeekbar() is true, so passing null
     * leaves any listener already set on mBaseSeekbar unchanged.
     */
    @Deprecated
    public void setToastListener(ToastListener toastListener) {
        if (toastListener != null && isCustomSeekbar()) {
            mBaseSeekbar.setToastListener(toastListener);
        }
    }

    /**
     * Both styled constructors pass their own defStyleAttr and defStyleRes (0 here) on to
     * gridAttrParse, so grid attributes resolve against the same styles as the base view.
     */
    public VProgressSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridAttrParse(attrs, defStyleAttr, 0);
    }

    public void init(boolean isConfigure, final View resetView, final View clearView) {
        initProgressBar(isConfigure, -1, -2, false, resetView, clearView);
    }

    public VProgressSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        gridAttrParse(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Unlike the SeekbarMarker overload, this one chooses the custom path through
     * isCustomSeekbar() instead of a null check on mBaseSeekbar, and it logs nothing when neither
     * seekbar is available.
     */
    @Deprecated
    public void setOnSeekBarChangeListener(DeprecatedChangeListener deprecatedChangeListener) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setOnSeekBarChangeListener(new SeekbarChangeListener() {
                @Override
                public void onProgressChanged(VBaseSeekbar vBaseSeekbar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(VBaseSeekbar vBaseSeekbar) {

                }

                @Override
                public void onStopTrackingTouch(VBaseSeekbar vBaseSeekbar) {

                }
            });
        } else if (mSeekbar != null) {
            mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    /**
     * Binds the rule to this view in the shared GridManager; getGridRule reads it back using the
     * same view as the key.
     */
    @Override
    public void bindGridRule(GridRule gridRule) {
        GridManager.getInstance().bindGrid(getView(), gridRule, true);
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getGridRule(getView());
    }

    /**
     * Returns this widget itself, so every GridManager call in this class is keyed by the seekbar
     * view.
     */
    public View getView() {
        return this;
    }

    /**
     * Called from the constructors that take attributes; calling it again repeats GridManager's
     * attribute initialization for this same view.
     */
    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().initFromAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    public void initOnce(boolean isConfigure) {
        initOnceBase(isConfigure, false);
    }

    /**
     * This and the forwarding setters below do nothing while mBaseSeekbar is null, and the
     * argument is not stored here, so a value passed before mBaseSeekbar exists is lost.
     */
    public void refreshTrackAndThumb() {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.refreshTrackAndThumb();
        }
    }

    public void restoreOriginProgressDrawable() {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.restoreOriginProgressDrawable();
        }
    }

    public void restoreOriginThumb() {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.restoreOriginThumb();
        }
    }

    /**
     * Acts only when getProgressBar() returns a BaseVigourSeekbar; for any other progress bar, or
     * null, the update time is ignored.
     */
    public void setAccessibilityUpdateTime(long updateTime) {
        if (getProgressBar() instanceof BaseVigourSeekbar) {
            ((BaseVigourSeekbar) getProgressBar()).setAccessibilityUpdateTime(updateTime);
        }
    }

    public void setCalculateMode(int calculateMode) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setCalculateMode(calculateMode);
        }
    }

    public void setMinSlidingValue(int minSlidingValue) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setMinSlidingValue(minSlidingValue);
        }
    }

    public void setNeedMinSlidingValue(boolean needMinSlidingValue) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setNeedMinSlidingValue(needMinSlidingValue);
        }
    }

    @Override
    public void setTickProgress(int[] progresses) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setTickProgress(progresses);
        }
    }

    public void setUseAllCallbackForAccessibility(boolean removeDuration) {
        if (mBaseSeekbar != null) {
            mBaseSeekbar.setUseAllCallbackForAccessibility(removeDuration);
        }
    }

    /**
     * Both nested interfaces serve in this class only as parameter types of the deprecated
     * overloads above.
     */
    public interface DeprecatedChangeListener {
    }

    public interface ToastListener {
    }
}
