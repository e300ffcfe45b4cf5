/*
 * Drag handle for a bottom sheet that mirrors the sheet's state for accessibility. setState keeps
 * the last stable state and announces changes. onInitializeAccessibilityNodeInfo presents the bar
 * as a scrollable seek bar with a state description. performAccessibilityAction turns scroll
 * forward and backward into expand and collapse steps on the VBottomSheetBehavior given through
 * setBehavior; that behavior must be set before any scroll action, because it is used without a
 * null check.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torviria.core.utils.VReflectionUtils;

/**
 * 拖拽条
 */
public class VSheetHandleBar extends RelativeLayout {
    private Context mContext;
    private VBottomSheetBehavior mBehavior;
    private ImageView mSheetBarIcon;
    /**
     * Starts hidden, so the first stable state reported through setState is stored without an
     * announcement.
     */
    private int mState = STATE_HIDDEN;  // 默认的是隐藏状态
    /**
     * These state values are passed unchanged to VBottomSheetBehavior.setState in
     * performAccessibilityAction.
     */
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_HALF_EXPANDED = 6;

    public VSheetHandleBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public VSheetHandleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public VSheetHandleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public VSheetHandleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating into this attaches the layout; the icon must exist in it, because init
        // dereferences it right away.
        View view = LayoutInflater.from(mContext).inflate(R.layout.torviria_sheet_handle_bar_rom14_0, this);
        mSheetBarIcon = view.findViewById(R.id.sheet_bar_icon);
        VReflectionUtils.setNightMode(mSheetBarIcon, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mSheetBarIcon.setForceDarkAllowed(false);
        }
    }

    public ImageView getHandleBarIcon() {
        return mSheetBarIcon;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // The role description travels as a node extra, so the bar gets its own spoken role
        // instead of the generic seek-bar wording.
        info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", getResources().getString(R.string.torviria_sheet_drag_view_roledescription_rom14_0));
        // Marked scrollable with both scroll actions, so accessibility users can swipe to move the
        // sheet between states.
        info.setScrollable(true);
        info.setClassName(android.widget.SeekBar.class.getName());
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        // State descriptions need Android 11+. Hidden, dragging and settling get none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            switch (mState) {
                case STATE_EXPANDED:
                    info.setStateDescription(getResources().getString(R.string.torviria_sheet_expand_state_rom14_0));
                    break;
                case STATE_COLLAPSED:
                    info.setStateDescription(getResources().getString(R.string.torviria_sheet_collapse_state_rom14_0));
                    break;
                case STATE_HALF_EXPANDED:
                    info.setStateDescription(getResources().getString(R.string.torviria_sheet_half_expand_state_rom14_0));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // Backward from expanded goes to collapsed when the sheet fits its contents, otherwise to
        // half-expanded; half-expanded goes to collapsed. Collapsed and hidden do nothing, but
        // true is still returned. mState itself changes only through setState.
        if (action == AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD.getId()) {
            switch (mState) {
                case STATE_EXPANDED:
                    if (mBehavior.isFitToContents()) {
                        mBehavior.setState(STATE_COLLAPSED);
                    } else {
                        mBehavior.setState(STATE_HALF_EXPANDED);
                    }
                    break;
                case STATE_HALF_EXPANDED:
                    mBehavior.setState(STATE_COLLAPSED);
                    break;
                default:
                    break;
            }
            return true;
        } else if (action == AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD.getId()) {
            switch (mState) {
                case STATE_HALF_EXPANDED:
                    mBehavior.setState(STATE_EXPANDED);
                    break;
                case STATE_COLLAPSED:
                    if (mBehavior.isFitToContents()) {
                        mBehavior.setState(STATE_EXPANDED);
                    } else {
                        mBehavior.setState(STATE_HALF_EXPANDED);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
        return super.performAccessibilityAction(action, arguments);
    }

    /**
     * 设置行为
     */
    public void setBehavior(VBottomSheetBehavior behavior) {
        mBehavior = behavior;
    }

    @Override
    public void setBackground(Drawable background) {
        // Guards the call View's constructor may make before init assigns the icon; afterwards
        // backgrounds land on the icon instead of the bar.
        if (mSheetBarIcon == null) {
            return;
        }
        mSheetBarIcon.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        mSheetBarIcon.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        mSheetBarIcon.setBackgroundResource(resid);
    }

    /**
     * 设置状态
     */
    public void setState(int state) {
        // While the bar is not visible, updates are ignored entirely, so mState can lag until the
        // next update arrives with the bar shown.
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        // Transient states are dropped, so mState always holds the last stable state. Trace:
        // mState hidden, setState(expanded) stores silently; then setState(collapsed) stores and
        // announces collapse; a repeated setState(collapsed) says nothing.
        if (state == STATE_DRAGGING || state == STATE_SETTLING) {
            return;
        } else if (mState == STATE_HIDDEN || mState == state) {
            mState = state;
            return;
        }

        mState = state;
        Resources res = getResources();
        // Only collapsed, expanded and half-expanded are announced; moving to hidden is recorded
        // without an announcement.
        switch (mState) {
            case STATE_COLLAPSED:
                announceForAccessibility(res.getString(
                        R.string.torviria_sheet_state_change_to_collapse_rom14_0));
                break;
            case STATE_EXPANDED:
                announceForAccessibility(res.getString(
                        R.string.torviria_sheet_state_change_to_expan_rom14_0));
                break;
            case STATE_HALF_EXPANDED:
                announceForAccessibility(res.getString(
                        R.string.torviria_sheet_state_change_to_half_expan_rom14_0));
                break;
            default:
                break;
        }

    }
}
