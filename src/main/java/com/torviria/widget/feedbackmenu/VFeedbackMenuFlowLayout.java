/*
 * Lays out feedback menu items in wrapped rows. onMeasure fills rows left to right, records each
 * row's height and the line count, and sizes the view. The width is no smaller than mMinWidth and
 * a floor shared through FeedbackMenuWidthManager. onLayout regroups the children with the same
 * wrap test and reads the mWidth that onMeasure stored. It widens the narrower children of each
 * row toward an equal share of the content width, and mirrors placement for right-to-left layouts.
 * Theme callbacks from VThemeIconUtils fill the default and highlight color fields, and
 * setTitleColor reads the text colors.
 */
package com.torviria.widget.feedbackmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.airbnb.lottie.NoOp;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.ArrayList;
import java.util.List;

public class VFeedbackMenuFlowLayout extends ViewGroup implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "MusicTagAutoChangeLineLayout";

    public final static int TYPE_LABEL_TITLE = 1;
    /**
     * Width spec size from the latest onMeasure; both passes raise it to at least mMaxWidth before
     * applying the wrap test.
     */
    private int mSizeWidth;
    private int mSizeHeight;
    /**
     * Row count from the latest onMeasure; it starts at 1, so even zero children report one line.
     */
    private int mLineCount;

    /**
     * 存储所有的 View，按行存储
     */
    private List<List<View>> mAllViews = new ArrayList<>();
    /**
     * 每行最大的高度
     */
    private List<Integer> mLineHeight = new ArrayList<>();
    /**
     * 存储需要展示的tag
     */
    private List<FeedbackMenuConfig> mList = new ArrayList<>();

    private int mDefaultBackgroundColor = 0;
    private int mDefaultHighlightBackgroundColor = 0;
    private int mDefaultTextColor = 0;
    private int mDefaultHighlightTextColor = 0;
    /**
     * Per-row heights from onMeasure, each including one mVerticalSpace; getLineHeights returns
     * this list itself.
     */
    private List<Integer> mLineHeights = new ArrayList<>();
    private LayoutInflater mInflater;
    private int mHorizontalSpace;
    private int mVerticalSpace;
    private int mMargin;
    private int mPaddingHorizontal;
    private Context mContext;

    public VFeedbackMenuFlowLayout(Context context) {
        this(context, null);
    }

    public VFeedbackMenuFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Makes children carry margin layout params, so inflated XML margin attributes parse into
     * them.
     */
    @Override
    public MarginLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }


    private int mMaxWidth; // 最大可用宽度
    private int mMinWidth; // 最小可用宽度

    public VFeedbackMenuFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The range array holds the minimum at index 0 and the maximum at index 1.
        int[] ints = FeedbackMenuDimens.getItemWidthRange(context);
        mMaxWidth = ints[1];
        mMinWidth = ints[0];
        mInflater = LayoutInflater.from(context);
        mHorizontalSpace = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vfeedback_menu_grid_view_horizontal_spacing_rom13_5);
        mVerticalSpace = FeedbackMenuDimens.getGridVerticalSpacing(context);
        mMargin = FeedbackMenuDimens.getMarginStartEnd(context);
        mPaddingHorizontal = FeedbackMenuDimens.getSecondItemPadding(context);
        this.mContext = context;
        // Hands this view to VThemeIconUtils as the ISystemColorRom14 receiver, whose callbacks
        // below fill the color fields.
        VThemeIconUtils.setSystemColorOS4(context, true, this);
    }

    private OnItemClickListener mListener;


    /**
     * 添加accessibilityAction
     */
    private void addAccessibilityAction(View view, FeedbackMenuConfig styleEntity) {
        // Relabels the click action with a localized selection string; if building the action
        // fails, the error is logged and the node keeps the info set by super.
        View.AccessibilityDelegate d = new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                try {
                    info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(), VResUtils.getString(mContext, R.string.torviria_vfeedback_menu_selected_rom16_0)));
                } catch (Exception e) {
                    VLogUtils.e(TAG, "onInitializeAccessibilityNodeInfo error");
                }
            }
        };
        view.setAccessibilityDelegate(d);
    }

    public interface OnItemClickListener {

    }

    /**
     * Caps the text width below the widest item width minus both outer margins and both item
     * paddings, e.g. 300 − 2·16 − 2·12 = 244 px; overseas builds also get a custom size and weight
     * 500.
     */
    private void setTextStyle(TextView textView, FeedbackMenuConfig styleEntity) {
        if (VReflectionUtils.isOverSeas()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vfeedback_menu_second_item_text_size_vos7_0));
        }
        textView.setMaxWidth(mMaxWidth - mMargin * 2 - mPaddingHorizontal * 2);
        if (VReflectionUtils.isOverSeas()) {
            VTextWeightUtils.setTextWeightCustom(textView, 500);
        } else {
            VTextWeightUtils.setTextWeight60(textView);
        }
    }

    /**
     * 设置title的颜色
     */
    private void setTitleColor(TextView textView, boolean highLight) {
        // Only the text colors are read here; until a theme callback sets them, both hold their
        // initial 0.
        if (highLight) {
            textView.setTextColor(mDefaultHighlightTextColor);
        } else {
            textView.setTextColor(mDefaultTextColor);
        }
    }

    /**
     * Valid only after onMeasure has run.
     */
    public int getLineCount() {
        return mLineCount;
    }

    public List<Integer> getLineHeights() {
        return mLineHeights;
    }

    /**
     * 点击事件
     */
    public View.OnClickListener getOnClickListener(FeedbackMenuConfig model, TextView mTv) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    public int getVerticalSpace() {
        return mVerticalSpace;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Margin and item padding are re-read because dimension resources can differ per
        // configuration; colors are re-applied, then a new measure and layout are requested.
        super.onConfigurationChanged(newConfig);
        mMargin = FeedbackMenuDimens.getMarginStartEnd(mContext);
        mPaddingHorizontal = FeedbackMenuDimens.getSecondItemPadding(mContext);
        VThemeIconUtils.setSystemColorOS4(mContext, true, this);
        requestLayout();
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are rebuilt from scratch on every layout pass from measured widths, using the same
        // wrap test as onMeasure, so they match the measured height.
        mAllViews.clear();
        mLineHeight.clear();
        int left = mMargin;
        List<View> lineViews = new ArrayList<>();
        List<Integer> lineLefts = new ArrayList<>();
        int childCount = getChildCount();
        boolean rtl = isLayoutRtl();
        // Shadows the field: the wrap limit uses at least mMaxWidth even when the parent offers
        // less.
        int mSizeWidth = Math.max(this.mSizeWidth, mMaxWidth);
        int lineHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // If the very first child already exceeds the limit, an empty row with height 0 is
            // closed here; the empty-row check below handles it.
            if ((left + childWidth + mHorizontalSpace) > (mSizeWidth - getPaddingLeft() - getPaddingRight() - mMargin)) {
                mLineHeight.add(lineHeight);
                mAllViews.add(lineViews);
                lineViews = new ArrayList<>();
                lineViews.add(child);
                // The wrapped child opens the new row, so left restarts at the margin plus this
                // child and one spacing.
                left = childWidth + mMargin + mHorizontalSpace;
                lineHeight = childHeight + mVerticalSpace;
            } else {
                left = left + childWidth + mHorizontalSpace;
                lineHeight = Math.max(lineHeight, childHeight + mVerticalSpace);
                lineViews.add(child);
            }
        }
        // The last row gets one extra mVerticalSpace beyond the spacing already in lineHeight;
        // closed rows do not.
        mLineHeight.add(lineHeight + mVerticalSpace);
        mAllViews.add(lineViews);
        // Left and right cursors for placing a row; both are reset after every row.
        int mLeft = getPaddingLeft() + mMargin;
        int mRight = getMeasuredWidth() - mMargin - getPaddingRight();
        int mTop = getPaddingTop();
        int lineNumber = mAllViews.size();
        for (int i = 0; i < lineNumber; i++) {
            List<View> views = mAllViews.get(i);
            // An empty row gets target width 0, so lineLefts stays aligned with row indices.
            if (views.size() == 0) {
                lineLefts.add(0);
                continue;
            }
            //每个Item的平均宽度
            int mAverageContentWidth = (mWidth - getPaddingLeft() - getPaddingRight() - (mMargin * 2) - ((views.size() - 1) * mHorizontalSpace)) / views.size();
            // mWidth comes from the preceding onMeasure. Children wider than the equal share keep
            // their width, and the rest is split among the narrower ones. E.g. mWidth 300, margin
            // 16, spacing 8, no padding, widths 60/60/120: share (300−32−16)/3 = 84. 120 exceeds
            // it, leaving (180−32−16)/2 = 66 each, and 66+66+120+2·8 = 268 fills the 268 px
            // content width.
            int mRealContentWidth = mWidth;
            int lineMax = views.size();
            for (View view : views) {
                if (view.getMeasuredWidth() > mAverageContentWidth) {
                    mRealContentWidth = mRealContentWidth - view.getMeasuredWidth();
                    lineMax--;
                }
            }
            int lineWidth = 0;

            // When every child exceeds the share, lineMax is 0, the division is skipped and each
            // child keeps its measured width.
            if (lineMax > 0) {
                //去除我们真实的宽度后(默认页边距的16dp或0dp要减去)，计算每个Item的真实宽度
                lineWidth = (mRealContentWidth - getPaddingLeft() - getPaddingRight() - (mMargin * 2) - ((views.size() - 1) * mHorizontalSpace)) / lineMax;
            }
            // lineLefts holds each row's target item width, not a left offset.
            lineLefts.add(lineWidth);
        }
        for (int i = 0; i < lineNumber; i++) {
            List<View> views = mAllViews.get(i);
            int mHeight = mLineHeight.get(i);
            for (View view : views) {
                // GONE children are skipped without moving the cursor, though they still counted
                // in the row grouping and the shares above.
                if (view.getVisibility() == GONE) {
                    continue;
                }
                boolean isOne = views.size() == 1;
                int mAverageContentWidth = lineLefts.get(i);
                if (rtl) {
                    int mViewLeft;
                    // In right-to-left mode a lone child spans from mMargin to the right cursor;
                    // otherwise children go leftward from mRight, each at least the row's target
                    // width.
                    if (isOne) {
                        mViewLeft = mMargin;
                    } else {
                        mViewLeft = mRight - Math.max(view.getMeasuredWidth(), mAverageContentWidth);
                    }
                    view.layout(mViewLeft, mTop, mRight, mTop + view.getMeasuredHeight());
                    mRight -= Math.max(view.getMeasuredWidth(), mAverageContentWidth) + mHorizontalSpace;
                } else {
                    int mViewRight;
                    int measuredWidth = view.getMeasuredWidth();
                    // A lone child wider than half the content width stretches to the right edge,
                    // and a narrower one keeps its width; e.g. mWidth 300, margin 16 gives the
                    // threshold (300−32)/2 = 134.
                    if (isOne) {
                        if (measuredWidth > (mWidth - mMargin * 2) / 2) {
                            mViewRight = mWidth - getPaddingRight() - mMargin;
                        } else {
                            mViewRight = mLeft + measuredWidth;
                        }
                    } else {
                        // Width is at least the row's target width, but the right edge is clamped
                        // to the content end.
                        mViewRight = Math.min(Math.max(view.getMeasuredWidth(), mAverageContentWidth) + mLeft, mWidth - getPaddingRight() - mMargin);
                    }
                    view.layout(mLeft, mTop, mViewRight, mTop + view.getMeasuredHeight());
                    mLeft += Math.max(mAverageContentWidth, view.getMeasuredWidth()) + mHorizontalSpace;
                }
            }
            mLeft = getPaddingLeft() + mMargin;
            mRight = getMeasuredWidth() - mMargin - getPaddingRight();
            // Rows advance by their recorded height, which already includes the vertical spacing.
            mTop += mHeight;
        }
    }

    /**
     * Measured size from onMeasure; onLayout reads mWidth for its width shares, so measure must
     * run before layout.
     */
    private int mWidth;
    private int mHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        mSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // Same effective width as onLayout, so both passes wrap at the same children.
        int mSizeWidth = Math.max(this.mSizeWidth, mMaxWidth);
        // Row width starts at the start margin, and each child adds its width plus one horizontal
        // spacing.
        int lineWidth = mMargin;
        int height = 0;
        int mMaxChildWidth = 0;
        int lineHeight = 0;
        mLineHeights.clear();
        mLineCount = 1;
        int cCount = getChildCount();
        // A lone child is never wrapped: the width is mMaxWidth, or the child plus both margins if
        // that is wider.
        if (getChildCount() == 1) {
            View child = getChildAt(0);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            mMaxChildWidth = Math.max(child.getMeasuredWidth() + mMargin * 2, mMaxWidth);
            lineHeight = child.getMeasuredHeight() + mVerticalSpace;
            height = child.getMeasuredHeight() + mVerticalSpace;
        } else {
            for (int i = 0; i < cCount; i++) {
                View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // Trace with margin 16, spacing 8, effective width 300, no padding and three 100
                // px children: the limit is 284 and rows grow to 124, then 232. The third child
                // makes 340 > 284 and wraps, closing the first row at 232+16−8 = 240 px and
                // starting the second at 124.
                if (lineWidth + childWidth + mHorizontalSpace > mSizeWidth - getPaddingLeft() - getPaddingRight() - mMargin) {
                    mMaxChildWidth = Math.max(mMaxChildWidth, lineWidth + mMargin - mHorizontalSpace);
                    lineWidth = childWidth + mMargin + mHorizontalSpace;
                    height += lineHeight;
                    mLineHeights.add(lineHeight);
                    lineHeight = childHeight + mVerticalSpace;
                    mLineCount++;
                } else {
                    lineWidth = lineWidth + childWidth + mHorizontalSpace;
                    lineHeight = Math.max(lineHeight, childHeight + mVerticalSpace);
                }
                // The last child closes the final row: its width joins the maximum, capped at the
                // effective width, and its height joins the total.
                if (i == cCount - 1) {
                    mMaxChildWidth = Math.min(mSizeWidth, Math.max(lineWidth + mMargin - mHorizontalSpace, mMaxChildWidth));
                    height += lineHeight;
                }
            }
        }
        // Always records the last open row; each closed row was added as it wrapped, so the list
        // holds mLineCount entries.
        mLineHeights.add(lineHeight);
        // Width is the largest of the manager's floor, mMinWidth, and the widest row plus padding;
        // the result goes back through expandMinWidth on the same manager instance.
        mWidth = Math.max(FeedbackMenuWidthManager.getInstance(mContext).getMinWidth(), Math.max(mMinWidth, mMaxChildWidth + getPaddingLeft() + getPaddingRight()));
        FeedbackMenuWidthManager.getInstance(mContext).expandMinWidth(mWidth);
        // An EXACTLY height spec is used as given; otherwise the height is the sum of row heights
        // plus vertical padding.
        mHeight = modeHeight == MeasureSpec.EXACTLY ? mSizeHeight : (height + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(mWidth, mHeight);
    }

    public void setData(List<FeedbackMenuConfig> items) {
        // An empty list returns early, keeping the current children and mList.
        if (VCollectionUtils.isEmpty(items)) {
            return;
        }
        // Existing children are removed and the contents of mList are replaced with the new items.
        removeAllViews();
        mList.clear();
        mList.addAll(items);
        for (FeedbackMenuConfig styleEntity : mList) {
            NoOp.ignore(styleEntity);
        }
    }

    /**
     * This setter and the three below only store the value; it takes effect at the next measure
     * and layout, which they do not request.
     */
    public void setHorizontalSpace(int horizontalSpace) {
        mHorizontalSpace = horizontalSpace;
    }

    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
    }

    public void setMinWidth(int minWidth) {
        mMinWidth = minWidth;
    }

    @Override
    public void setMyDynamicColor() {
        // Day palette: neutral index 10 for text and primary index 40 for highlights, with
        // backgrounds derived through colorPlusAlpha at 0.04 and 0.15.
        mDefaultTextColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
        mDefaultBackgroundColor = VViewUtils.colorPlusAlpha(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10), 0.04f);
        mDefaultHighlightBackgroundColor = VViewUtils.colorPlusAlpha(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40), 0.15f);
        mDefaultHighlightTextColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);

    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Night palette uses neutral index 90 and primary index 80, with both backgrounds at 0.15.
        mDefaultTextColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
        mDefaultBackgroundColor = VViewUtils.colorPlusAlpha(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90), 0.15f);
        mDefaultHighlightBackgroundColor = VViewUtils.colorPlusAlpha(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80), 0.15f);
        mDefaultHighlightTextColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        // colors[2] is the highlight source, so the array needs at least three entries.
        mDefaultTextColor = VResUtils.getColor(mContext, R.color.torviria_vfeedback_menu_second_item_normal_text_color_light_rom15_0);
        mDefaultBackgroundColor = VResUtils.getColor(mContext, R.color.torviria_vfeedback_menu_second_item_background_rom15_0);
        mDefaultHighlightBackgroundColor = VViewUtils.colorPlusAlpha(colors[2], 0.1f);
        mDefaultHighlightTextColor = colors[2];
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        mDefaultTextColor = VResUtils.getColor(mContext, R.color.torviria_vfeedback_menu_second_item_normal_text_color_light_rom15_0);
        mDefaultBackgroundColor = VResUtils.getColor(mContext, R.color.torviria_vfeedback_menu_second_item_background_rom15_0);
        // Night highlight colors pass through overlayColorWhite, and the background uses alpha
        // 0.2.
        mDefaultHighlightBackgroundColor = VThemeIconUtils.overlayColorWhite(VViewUtils.colorPlusAlpha(colors[2], 0.2f));
        mDefaultHighlightTextColor = VThemeIconUtils.overlayColorWhite(colors[2]);
    }

    @Override
    public void setSystemColorRom13AndLess(float v) {
        // The float argument is ignored; the default palette is applied instead.
        setViewDefaultColor();
    }

    public void setVerticalSpace(int verticalSpace) {
        this.mVerticalSpace = verticalSpace;
    }

    @Override
    public void setViewDefaultColor() {
        // Fallback palette: fixed resource colors for normal text and background, and the theme
        // main color for highlights.
        int primaryColor = VThemeIconUtils.getThemeMainColor(mContext);
        mDefaultTextColor = VResUtils.getColor(mContext, R.color.torviria_vfeedback_menu_second_item_normal_text_color_light_rom15_0);
        mDefaultBackgroundColor = VResUtils.getColor(mContext, R.color.torviria_vfeedback_menu_second_item_background_rom15_0);
        mDefaultHighlightBackgroundColor = VViewUtils.colorPlusAlpha(primaryColor, 0.1f);
        mDefaultHighlightTextColor = primaryColor;
    }
}
