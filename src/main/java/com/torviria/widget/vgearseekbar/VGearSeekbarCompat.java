/*
 * Adds grid-responsive layout to the compat seekbar wrapper through the GridManager singleton,
 * using this view as the key. The constructors that take attributes hand them to GridManager,
 * bindGridRule and getGridRule register and look up this view's rule, and filterBreakPoint
 * forwards to the grid container. The init overloads all end in initProgressBar with a final true
 * argument and pass -1 and -2 when no layout values are given. The overloads that take a style
 * flag assign isNewStyle before delegating. The deprecated listener setter adapts a
 * GearChangeListener to whichever inner bar is in use.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.grid.container.GridManager;

import grid.GridRule;
import grid.GridStateListener;

public class VGearSeekbarCompat extends VSeekbarBaseCompat implements GridStateListener {
    private static final String TAG = "VGearSeekbarCompat";

    /**
     * Gear callbacks that receive this compat as the source instead of the inner bar.
     */
    public interface GearChangeListener {
        void onStartTrackingTouch(VGearSeekbarCompat seekbarCompat);

        void onProgressChanged(VGearSeekbarCompat seekbarCompat, int progress, boolean fromUser);

        void onStopTrackingTouch(VGearSeekbarCompat seekbarCompat);
    }

    /**
     * There is no attribute set here, so this constructor gives GridManager no attribute
     * initialisation.
     */
    public VGearSeekbarCompat(Context context) {
        super(context);
    }

    public VGearSeekbarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Grid attributes are read only after the superclass has set the view up.
        gridAttrParse(attrs, 0, 0);
    }

    public VGearSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridAttrParse(attrs, defStyleAttr, 0);
    }

    public VGearSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        gridAttrParse(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Uses the -1 and -2 layout defaults shared by the short overloads.
     */
    public void init(boolean useVSeekbarMax) {
        init(useVSeekbarMax, -1, -2);
    }

    public void initOnce(boolean useDefaultNewStyle) {
        // Both initOnce overloads reach initOnceBase with true as its second argument.
        initOnceBase(useDefaultNewStyle, true);
    }

    @Override
    public boolean filterBreakPoint(int breakPoint, Configuration configuration, ResponsiveState state, Object object) {
        // Always claims the break point was handled, whatever the container does with it.
        GridManager.getInstance().getGridContainer().filterBreakPoint(breakPoint, configuration, state, object);
        return true;
    }

    public boolean filterBreakPoint(int breakPoint) {
        Context context = getView().getContext();
        // Builds the arguments from this view's current configuration and the container's
        // responsive state, with a null object; the result is ignored.
        filterBreakPoint(breakPoint, context.getResources().getConfiguration(), GridManager.getInstance().getGridContainer().getResponsiveState(), null);
        return true;
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        // Rules are keyed by this view, the same key getGridRule looks up.
        GridManager.getInstance().bindGrid(getView(), gridRule, true);
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getGridRule(getView());
    }

    public View getView() {
        // The compat itself is the view that GridManager keys its rules and attributes on.
        return this;
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().initFromAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * @param useVSeekbarMax     使用vsekbar最大值
     * @param useDefaultNewStyle 使用默认新样式
     */
    public void init(boolean useVSeekbarMax, boolean useDefaultNewStyle) {
        init(useVSeekbarMax, -1, -2, useDefaultNewStyle);
    }

    public void initOnce(boolean useDefaultNewStyle, boolean newStyle) {
        // Assigned before delegating, so the flag is already set when initOnceBase runs.
        isNewStyle = newStyle;
        initOnce(useDefaultNewStyle);
    }

    public void init(boolean useVSeekbarMax, int right, int marginStart, boolean useDefaultNewStyle) {
        // isNewStyle takes the useDefaultNewStyle value before the bar is initialised.
        isNewStyle = useDefaultNewStyle;
        init(useVSeekbarMax, right, marginStart);
    }

    public void init(boolean useVSeekbarMax, int right, int marginStart) {
        initProgressBar(useVSeekbarMax, right, marginStart, true);
    }

    public void init(boolean useVSeekbarMax, int right, int marginStart, View startLabel, View endLabel) {
        initProgressBar(useVSeekbarMax, right, marginStart, true, startLabel, endLabel);
    }

    /**
     * 设置默认的左右两边label
     *
     * @param useVSeekbarMax
     * @param startLabel
     * @param endLabel
     */
    public void init(boolean useVSeekbarMax, View startLabel, View endLabel) {
        initProgressBar(useVSeekbarMax, -1, -2, true, startLabel, endLabel);
    }

    /**
     * 设置滑块速度的阈值
     *
     * @param threshold
     */
    public void setVelocityThreshold(int threshold) {
        // Only new-style custom bars have a velocity threshold; for any other bar the call does
        // nothing.
        if (mBaseSeekbar instanceof VAbsSeekbarNewStyle) {
            ((VAbsSeekbarNewStyle) mBaseSeekbar).setVelocityThreshold(threshold);
        }
    }

    /**
     * 废弃方法，使用setOnSeekBarChangeListener
     */
    @Deprecated
    public void setOnSeekBarChangeListener(final GearChangeListener l) {
        // A custom bar receives an adapter listener; otherwise the platform SeekBar does if
        // present, and with neither bar nothing is installed.
        if (isCustomSeekbar()) {
            mBaseSeekbar.setOnSeekBarChangeListener(new SeekbarChangeListener() {
                @Override
                public void onProgressChanged(VBaseSeekbar seekbar, int progress, boolean fromUser) {
                    if (l != null) {
                        // Each callback checks l for null and reports this compat, not the inner
                        // bar, as the source.
                        l.onProgressChanged(VGearSeekbarCompat.this, progress, fromUser);
                    }
                }

                @Override
                public void onStopTrackingTouch(VBaseSeekbar seekbar) {
                    if (l != null) {
                        l.onStopTrackingTouch(VGearSeekbarCompat.this);
                    }
                }

                @Override
                public void onStartTrackingTouch(VBaseSeekbar seekbar) {
                    if (l != null) {
                        l.onStartTrackingTouch(VGearSeekbarCompat.this);
                    }
                }
            });
        } else if (mSeekbar != null) {
            // The same forwarding, adapted to the platform SeekBar listener interface.
            mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (l != null) {
                        l.onProgressChanged(VGearSeekbarCompat.this, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (l != null) {
                        l.onStartTrackingTouch(VGearSeekbarCompat.this);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (l != null) {
                        l.onStopTrackingTouch(VGearSeekbarCompat.this);
                    }
                }
            });
        }
    }

    public void setOnSeekBarChangeListener(final SeekbarMarker l) {
        if (isCustomSeekbar()) {
            mBaseSeekbar.setOnSeekBarChangeListener(new SeekbarChangeListener() {
                @Override
                public void onProgressChanged(com.torviria.widget.vgearseekbar.VBaseSeekbar seekbar, int progress, boolean b) {
                }

                @Override
                public void onStopTrackingTouch(com.torviria.widget.vgearseekbar.VBaseSeekbar seekbar) {
                }

                @Override
                public void onStartTrackingTouch(com.torviria.widget.vgearseekbar.VBaseSeekbar seekbar) {
                }
            });
        } else if (mSeekbar != null) {
            mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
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

}
