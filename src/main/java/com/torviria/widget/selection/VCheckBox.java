/*
 * Keeps a three-valued status (unchecked, checked, part checked) beside CheckBox's own checked
 * flag. Both setChecked and setCheckMultiStatus end in updateStatus, which stores the status,
 * retints the button through refreshColors and calls the listener. Part checked is shown with the
 * checked tint. The mInitialized flag holds back updateStatus and refreshColors until the
 * constructor has set the colours.
 */
package com.torviria.widget.selection;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * VCheckBox
 * 复选框控件：未选、选中、部分选中三种状态，框与背景颜色可设置，可设置是否跟随系统色
 */
public class VCheckBox extends CheckBox {
    public static final int CHECK_MULTI_STATUS_UNCHECKED = 0;
    public static final int CHECK_MULTI_STATUS_CHECKED = 1;
    public static final int CHECK_MULTI_STATUS_PART_CHECKED = 2;

    private int mCheckMultiStatus = CHECK_MULTI_STATUS_UNCHECKED;
    private int mCheckBoxType;
    private int mCheckFrameColor;
    private int mCheckBackgroundColor;
    private boolean mFollowSystemColor = VThemeIconUtils.getFollowSystemColor();
    private OnCheckMultiStatusChangeListener mCheckMultiStatusChangeListener;
    // CompoundButton's constructor calls setChecked before this class's fields are set.
    private boolean mInitialized;

    public VCheckBox(Context context) {
        this(context, null);
    }

    public VCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCheckBackgroundColor = VThemeIconUtils.getThemeMainColor(context);
        mCheckFrameColor = getCurrentTextColor();
        // Field initialisers run only after the superclass constructor returns, so the status is
        // read back from the checked flag set during it; a box inflated as checked starts as
        // CHECKED.
        mCheckMultiStatus = isChecked() ? CHECK_MULTI_STATUS_CHECKED : CHECK_MULTI_STATUS_UNCHECKED;
        mInitialized = true;
        // refreshColors returned early during super construction, so this is the first tint.
        refreshColors();
    }

    /**
     * 设置复选框样式类型
     */
    public void changeCheckBoxType(int type) {
        mCheckBoxType = type;
        refreshColors();
    }

    public int getCheckBoxType() {
        return mCheckBoxType;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (mInitialized) {
            // A plain toggle maps only to CHECKED or UNCHECKED, so tapping a part-checked box,
            // which is shown checked, makes it UNCHECKED.
            updateStatus(checked ? CHECK_MULTI_STATUS_CHECKED : CHECK_MULTI_STATUS_UNCHECKED);
        }
    }

    public int getCurrentCheckMultiStatus() {
        return mCheckMultiStatus;
    }

    /**
     * 修改选中状态；部分选中显示为选中
     */
    public void setCheckMultiStatus(int status) {
        // Calls super.setChecked rather than setChecked, so the override's own mapping does not
        // first fire the listener with CHECKED before PART_CHECKED is stored.
        super.setChecked(status != CHECK_MULTI_STATUS_UNCHECKED);
        updateStatus(status);
    }

    private void updateStatus(int status) {
        // Repeating the current status does nothing: no retint and no listener call.
        if (status == mCheckMultiStatus) {
            return;
        }
        mCheckMultiStatus = status;
        refreshColors();
        if (mCheckMultiStatusChangeListener != null) {
            mCheckMultiStatusChangeListener.onStatusChanged(this, status);
        }
    }

    public void setCheckMultiStatusChangeListener(OnCheckMultiStatusChangeListener listener) {
        mCheckMultiStatusChangeListener = listener;
    }

    /**
     * 当前状态下复选框边框的颜色
     */
    protected int getCurrentCheckFrameColor(int checkMultiStatus) {
        // refreshColors asks this for the tint of the unchecked state; here every status gets the
        // same frame colour.
        return mCheckFrameColor;
    }

    public void setCheckFrameColor(int color) {
        mCheckFrameColor = color;
        refreshColors();
    }

    public void setCheckBackgroundColor(int color) {
        mCheckBackgroundColor = color;
        refreshColors();
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        // Turning following off only stores the flag; the background colour already taken from the
        // theme stays.
        mFollowSystemColor = followSystemColor;
        if (followSystemColor) {
            mCheckBackgroundColor = VThemeIconUtils.getThemeMainColor(getContext());
            refreshColors();
        }
    }

    public boolean isFollowSystemColor() {
        return mFollowSystemColor;
    }

    /**
     * 限制字体放大等级
     */
    public void setFontLimit(int level) {
        float size = VFontSizeLimitUtils.getFontSizeIfNeeded(getContext(), getTextSize(), level);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private void refreshColors() {
        if (!mInitialized) {
            return;
        }
        int frameColor = getCurrentCheckFrameColor(mCheckMultiStatus);
        // A ColorStateList takes the first state set that matches: the checked entry gives the
        // background colour and the empty set matches everything else, so the frame colour shows
        // only when unchecked.
        setButtonTintList(new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{mCheckBackgroundColor, frameColor}));
    }
}
