/*
 * Shows a single-line, end-ellipsized subtitle under the toolbar title that follows the title
 * while it collapses. The toolbar drives it through collapsingOthers. While its own collapsing
 * item is not collapsed, the view only shifts vertically during upward scrolls. Once collapsed, it
 * sets its visibility and feeds the scroll fraction into the item unless land style is set. One
 * collapsing item is attached in the constructor, handed to the text wrapper layout and returned
 * by both getters, so every path shares that state. Measured height is forced to the font's full
 * extent plus padding.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;

import b5.LogUtils;
import b5.NestedScrollListener;
import b5.WrapperPercentLayout;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.ToolbarStyleUtils;

/**
 * 作用:标题view，支持折叠
 */

public class VToolbarSubTitleView extends VFontLimitedTextView {
    private final static String TAG = "VToolbarSubTitleView";
    private NestedScrollListener mCollapsingItem = new NestedScrollListener();
    private VToolbar mVToolbar;
    /**
     * Read by collapsingOthers: when true the view stays visible and the collapsing item's percent
     * is left untouched.
     */
    private boolean mCanUseLandStyle;// 关联在横屏的主工具栏/子工具栏下时，toolbar会设置一直显示展开状态

    /**
     * Updates the shared item's position and returns it; the offset argument is not read here.
     */
    public NestedScrollListener getCollapsingItem(float fixOffset, int offsetGroup) {
        mCollapsingItem.setPosition(offsetGroup);
        return mCollapsingItem;
    }

    public NestedScrollListener getCollapsingItem() {
        return mCollapsingItem;
    }

    public VToolbarSubTitleView(Context context, VToolbar toolbar) {
        super(context);
        // The id is fixed, so each toolbar holds at most one view with this id for lookups.
        this.setId(R.id.torviria_vtoolbar_normal_sub_title_rom14_0);
        mVToolbar = toolbar;
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setIncludeFontPadding(false);

        // Needs mVToolbar assigned first, because the style helper reads the toolbar to configure
        // the item.
        initCollapsedItem();
    }

    /**
     * 初始化折叠效果
     */
    private void initCollapsedItem() {
        // The item is attached before the style helper runs, and is then forced collapsible,
        // non-land and starting at offset 0 whatever the helper set.
        mCollapsingItem.attachTo(this);
        ToolbarStyleUtils.initSubTitleCollapsingItem(mVToolbar, mCollapsingItem);
        mCollapsingItem.setCollapsible(true);
        mCollapsingItem.setLandStyle(false);
        mCollapsingItem.setStartOffset(0);
    }

    /**
     * 跟随主标题折叠时更新子标题的位移与显示
     */
    public void collapsingOthers(float fixOffset, int offsetGroup) {
        // Not collapsed: only translationY changes here, and the method returns before touching
        // visibility or percent.
        if (!mCollapsingItem.isCollapsed()) {
            VToolbarTitleView titleView = (VToolbarTitleView) mVToolbar.getTitleTextView();
            if (titleView == null) {
                this.setTranslationY(0);
                return;
            }
            NestedScrollListener tempCollapsingItem = titleView.getCollapsingItem();
            // The ends of the range (-1, 0), a fully expanded title and a downward pull all reset
            // the shift to zero.
            if (fixOffset == -1.0f) {
                this.setTranslationY(0);
            } else if (fixOffset == 0.0f) {
                this.setTranslationY(0);
            } else if (tempCollapsingItem.getPercent() >= 1.0f) {
                this.setTranslationY(0);
            } else if (fixOffset > 0) {
                // 往下拉
                this.setTranslationY(0);
            } else if (fixOffset < 0) {
                // 往上滚动，子标题跟随移动
                float translationY = fixOffset * mCollapsingItem.getOffsetY();
                // Example: fixOffset -0.5 with an item offsetY of 40 gives translationY -20,
                // moving the subtitle up half its offset.
                this.setTranslationY(translationY);
                if (LogUtils.DEBUG_ALL) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("percentF  = " + fixOffset + ";");
                    sb.append("getSubTitleTextOffsetY  = " + mCollapsingItem.getOffsetY() + ";");
                    sb.append("translationY  = " + translationY + ";");
                    sb.append("getTranslationY  = " + this.getTranslationY() + ";");
                    VLogUtils.e(TAG, "collapsingOthers: sb = " + sb);
                }
            }
            return;
        }

        // Collapsed: a fraction above -1 keeps the view shown at full alpha; exactly -1 hides it
        // unless land style forces it visible.
        if (fixOffset > -1.0f || mCanUseLandStyle) {
            this.setVisibility(VISIBLE);
            this.setAlpha(1);
        } else {
            this.setVisibility(GONE);
        }

        if (!mCanUseLandStyle) {
            // Maps the fraction onto the item's percent; fixOffset -0.25 gives 0.75 and -1 gives
            // 0.
            mCollapsingItem.setPercent(fixOffset + 1.0f);
        }
    }

    @Override
    protected WrapperPercentLayout createWrapperLayout(Layout layout) {
        // Shares the same collapsing item with the wrapper, so text drawing and collapsingOthers
        // see one state.
        return new WrapperPercentLayout(layout, this, mCollapsingItem);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // Height covers the font's top-to-bottom extent, not the text layout; e.g. top -30.2 and
        // bottom 8.1 round to 38, plus padding 4 and 4 gives 46.
        int measureHeight = Math.round(fontMetrics.bottom - fontMetrics.top) + getPaddingTop() + getPaddingBottom();
        // Width from the superclass is kept; only the height is replaced, and only when it
        // differs.
        if (getMeasuredHeight() != measureHeight) {
            setMeasuredDimension(getMeasuredWidth(), measureHeight);
        }
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        // resid 为 0 时不处理
        if (resid == 0) {
            return;
        }

        super.setTextAppearance(context, resid);
    }

    /**
     * 关联在横屏的主工具栏/子工具栏下时，toolbar会设置一直显示展开状态
     *
     * @param canUseLandStyle
     */
    public void setUseLandStyle(boolean canUseLandStyle) {
        // Only stored; the effect appears on the next collapsingOthers call.
        mCanUseLandStyle = canUseLandStyle;
    }
}
