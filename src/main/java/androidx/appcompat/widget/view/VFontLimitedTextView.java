package androidx.appcompat.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.torviria.core.utils.VFontSizeLimitUtils;

/**
 * 字号限制的TextView: a text whose size follows the system font scale no further than its font
 * limited level allows (see VFontSizeLimitUtils; a level below 1 sets no limit).
 */
public class VFontLimitedTextView extends TextView {
    private int mFontLimitedLevel = -1;
    /** The size as set, at the full system font scale (px); -1 until a limit is first applied. */
    private float mUnlimitedTextSize = -1;

    public VFontLimitedTextView(Context context) {
        super(context);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置字号限制等级
     */
    public void setFontLimitedLevel(int level) {
        if (mFontLimitedLevel == level) {
            return;
        }
        mFontLimitedLevel = level;
        applyFontLimit();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mUnlimitedTextSize = getTextSize();
        applyFontLimit();
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        mUnlimitedTextSize = getTextSize();
        applyFontLimit();
    }

    private void applyFontLimit() {
        if (mUnlimitedTextSize < 0) {
            mUnlimitedTextSize = getTextSize();
        }
        float size = mFontLimitedLevel < 1 ? mUnlimitedTextSize
                : VFontSizeLimitUtils.getFontSizeIfNeeded(getContext(), mUnlimitedTextSize, mFontLimitedLevel);
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
