/*
 * Adds heading-only pieces to the content-row layout, and all of them are children of the shared
 * host view group. The title gets its size and colour only when this class first creates it. The
 * loading spinner is added hidden when first needed, and onLayout places it once the parent layout
 * has positioned the title. End widgets are built new on each call from the widget type and the
 * optional styled attributes. The colour and text setters change only widgets that already exist.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The list heading's layout for the non-domestic style (overseas builds up to VOS 6.0), to which
 * VListHeading hands each call on such builds: the content row's layout with a smaller title, a
 * loading spinner and the heading's end widgets (a blue, up or down arrow, or a text button).
 */
public class VListHeadingCompat extends VListContentCompat {
    /**
     * Created by addLoadingView on first need and null until then, so every use creates it or
     * checks it first.
     */
    private ProgressBar mLoadingView;
    /**
     * Set only when getWidgetView builds a text widget; the text setters do nothing while it is
     * null.
     */
    private TextView mTextWidget;

    public VListHeadingCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, ViewGroup host) {
        super(context, attrs, defStyleAttr, defStyleRes, host);
        // Headings use a 40dp minimum height instead of the inherited value.
        mMinHeight = dp(40);
    }

    @Override
    public void addTitleView() {
        // Checked before the parent call because that call creates the title; styling only a new
        // title keeps a later call from resetting a size or colour set afterwards.
        boolean created = mTitleView == null;
        super.addTitleView();
        if (created) {
            mTitleView.setTextSize(13);
            mTitleView.setTextColor(0xFF808080);
        }
    }

    public void addLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = new ProgressBar(mContext);
            mLoadingView.setIndeterminate(true);
            mLoadingView.setVisibility(View.GONE);
            // Added hidden as a fixed 16dp square, so showing it later only changes its
            // visibility.
            mHost.addView(mLoadingView, new ViewGroup.LayoutParams(dp(16), dp(16)));
        }
    }

    public void setLoadingVisible(boolean visible) {
        // Creates the spinner if needed, so this works even when addLoadingView was never called.
        addLoadingView();
        mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // A visibility change alone needs a new layout pass so that layoutLoadingView can place or
        // skip the spinner.
        mHost.requestLayout();
    }

    public void layoutLoadingView() {
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            int size = dp(16);
            mLoadingView.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
            // Sits one gap after the title's right edge, or at the padding when there is no title;
            // a title ending at 120 with a gap of 8 gives left 128.
            int left = mTitleView != null ? mTitleView.getRight() + mGap : mPadding;
            layoutChild(mLoadingView, left, left + size, mHost.getHeight());
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the parent layout so the title's right edge it reads is already final.
        layoutLoadingView();
    }

    /** The heading's end widget for its type: an arrow image or a text button. */
    public View getWidgetView(int headWidgetType, TypedArray ta) {
        if (headWidgetType == VListHeading.TEXT) {
            // A new text view replaces any earlier one, so the setters below act on the latest
            // widget returned.
            mTextWidget = new TextView(mContext);
            mTextWidget.setTextColor(0xFF456FFF);
            if (ta != null && ta.hasValue(R.styleable.VListHeading_textWidgetStr)) {
                mTextWidget.setText(ta.getString(R.styleable.VListHeading_textWidgetStr));
            }
            return mTextWidget;
        }
        int resId;
        if (headWidgetType == VListHeading.ARROW_BLUE) {
            resId = R.drawable.torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5;
        } else if (headWidgetType == VListHeading.ARROW_UP) {
            resId = R.drawable.torviria_vlistitem_icon_arrow_up_normal_rom13_5;
        } else if (headWidgetType == VListHeading.ARROW_DOWN) {
            resId = R.drawable.torviria_vlistitem_icon_arrow_down_normal_rom13_5;
        } else {
            // An unknown type gets no widget.
            return null;
        }
        ImageView arrow = new ImageView(mContext);
        arrow.setImageResource(resId);
        arrow.setScaleType(ImageView.ScaleType.CENTER);
        // The arrow is only decorative, so accessibility services skip it.
        arrow.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        return arrow;
    }

    /** The colour with a 30% alpha for the disabled state. */
    public ColorStateList getSystemColorStateList(int primaryColor) {
        // The empty state set matches every state, so it must come after the disabled entry for
        // that entry to take effect.
        int[][] states = new int[][]{{-android.R.attr.state_enabled}, {}};
        // Keeps the RGB bits and puts 77 (0x4D) in the alpha byte, so 0xFF2060C0 becomes
        // 0x4D2060C0 when disabled.
        int[] colors = new int[]{(primaryColor & 0x00FFFFFF) | (77 << 24), primaryColor};
        return new ColorStateList(states, colors);
    }

    @Override
    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
        updateArrowBlueWidgetColor(colorStateList);
    }

    public void updateArrowBlueWidgetColor(ColorStateList colorStateList) {
        // Only an image end widget can take the tint; a text widget or a null list leaves things
        // unchanged.
        if (mCustomWidget instanceof ImageView && colorStateList != null) {
            ((ImageView) mCustomWidget).setImageTintList(colorStateList);
        }
    }

    @Override
    public void setTextWidgetColor(ColorStateList colorStateList) {
        if (mTextWidget != null && colorStateList != null) {
            mTextWidget.setTextColor(colorStateList);
        }
    }

    @Override
    public void setTextWidgetStr(String str) {
        if (mTextWidget != null) {
            mTextWidget.setText(str);
        }
    }

    public void updateColor() {
        // Only redraws the host; no colour is worked out again here.
        mHost.invalidate();
    }

    public void setEnabled(boolean enabled) {
        // Every direct child of the host, the spinner and end widget included, takes the same
        // enabled state.
        for (int i = 0; i < mHost.getChildCount(); i++) {
            mHost.getChildAt(i).setEnabled(enabled);
        }
    }
}
