/*
 * Shows a small badge over whatever this FrameLayout wraps: a dot, a number, or a "live" tag. The
 * constructor fixes the size settings and inflates a single TextView. setNotifyNumber and setLive
 * then restyle that same TextView and resize it through its FrameLayout.LayoutParams. Both finish
 * with requestLayout so the new size takes effect.
 */
package com.quadedor.vv.online.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
import com.quadedor.vv.online.R;

/**
 * 角标View, 小红点的样式、数字的样式
 *
 */
public class NotifyView extends FrameLayout {

    /**
     * Counts above this show as "99+" rather than the exact value.
     */
    private static final int MAX_SHOW_NUMBER = 99;

    private final TextView mBadgeTextView;
    private int mDotWidth;
    private int mDotTopMargin;
    private int mDotLeftMargin;
    private int mNumTextSize;
    private int mNumTextPadding;
    private int mNumTextMinWidth;


    public NotifyView(Context context) {
        this(context, null);
    }

    public NotifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViewSize runs before inflation, so the size fields are ready before any setter is
     * called. Passing this as the parent with attachToRoot false makes the inflated view carry
     * FrameLayout.LayoutParams, which the later casts rely on.
     */
    public NotifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewSize();
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.live_text_tag, this, false);
        mBadgeTextView = inflate.findViewById(R.id.tv_live_tag);
        addView(inflate);
    }

    /**
     * For example, 5 gives "5", 99 gives "99" and 150 gives "99+".
     */
    private String getNumberText(int number) {
        if (number > MAX_SHOW_NUMBER) {
            return MAX_SHOW_NUMBER + "+";
        }
        return String.valueOf(number);
    }


    private void initForUgcVideo() {
        mDotWidth = ResourceUtils.dp2px(7);
        mDotTopMargin = ResourceUtils.dp2px(0);
        mDotLeftMargin = ResourceUtils.dp2px(26);
        mNumTextSize = ResourceUtils.dp2px(10);
    }

    /**
     * initForUgcVideo runs last and overrides four of these values. The final state is dot width
     * 7, top margin 0, left margin 26 and text size 10, while padding 4 and minimum width 13 are
     * kept from here.
     */
    private void initViewSize() {
        mDotWidth = ResourceUtils.dp2px(8);
        mDotTopMargin = ResourceUtils.dp2px(2);
        mDotLeftMargin = ResourceUtils.dp2px(10);
        mNumTextPadding = ResourceUtils.dp2px(4);
        mNumTextMinWidth = ResourceUtils.dp2px(13);
        mNumTextSize = ResourceUtils.dp2px(9);
        initForUgcVideo();
    }

    /**
     * Returns -1 while the badge is visible and 0 otherwise, not the number that was set. A null
     * badge view also gives 0.
     */
    public int getNotifyNumber() {
        if (mBadgeTextView == null) {
            return 0;
        }
        return mBadgeTextView.getVisibility() == VISIBLE ? -1 : 0;
    }


    /**
     * Turns the badge into a fixed 24×13 tag with the live string, an 8-unit pixel text size and
     * its own background. It is aligned to the end with the same left margin as the dot.
     */
    public void setLive() {
        if (mBadgeTextView == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (LayoutParams) mBadgeTextView.getLayoutParams();
        layoutParams.height = ResourceUtils.dp2px(13);
        layoutParams.width = ResourceUtils.dp2px(24);
        TextSizeUtils.adjustTextSize(mBadgeTextView, 1.05f);
        mBadgeTextView.setText(ResourceUtils.getString(R.string.ugc_online_live_string));
        mBadgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.dp2px(8));
        mBadgeTextView.setBackground(ResourceUtils.getDrawable(R.drawable.live_tag_bg_v2));
        layoutParams.gravity = Gravity.END;
        layoutParams.leftMargin = mDotLeftMargin;
        requestLayout();
    }

    /**
     * @param number        为0的时候,隐藏角标(即"红点"或者"商标")
     * @param showAsNumber 是否需要显示数值
     */
    public void setNotifyNumber(int number, boolean showAsNumber) {
        mBadgeTextView.setVisibility(VISIBLE);
        int width;
        int height;

        // Zero or a negative count hides the badge and leaves its layout params untouched.
        if (number <= 0) {
            mBadgeTextView.setVisibility(GONE);
            return;
        }
        // In dot mode the badge is a square of mDotWidth on each side, and its text is not
        // changed.
        width = mDotWidth;
        height = width;

        if (showAsNumber) {
            String numberText = getNumberText(number);
            mBadgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNumTextSize);
            // Measured with the paint at mNumTextSize, which is applied just above.
            int computeWidth = (int) mBadgeTextView.getPaint().measureText(numberText);
            // Padding is added on both sides. If "99+" measures 14 px with padding 4, computeWidth
            // is 22; max(22, 13) gives width 22 and height 13. A short "5" still gets at least 13.
            computeWidth += mNumTextPadding * 2;
            // 限定最小宽高为13
            height = mNumTextMinWidth;
            width = Math.max(computeWidth, mNumTextMinWidth);
            mBadgeTextView.setText(numberText);
        }

        LayoutParams layoutParams = (LayoutParams) mBadgeTextView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.END;
        layoutParams.leftMargin = mDotLeftMargin;
        layoutParams.topMargin = mDotTopMargin;
        requestLayout();
    }
}
