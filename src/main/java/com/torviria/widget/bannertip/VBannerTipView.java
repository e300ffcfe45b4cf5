/*
 * A banner tip view that sizes and places child views held by its base class: background, icon, a
 * title wrapped in a scroll view, arrow, close button and custom widget. It also takes part in a
 * responsive grid through GridManager. The constructor reads dimension resources, then styled
 * attributes, then grid attributes. onMeasure measures every visible child, derives the width left
 * for the title, caps the title to it, and bounds the scroll view's height. adjustHeight then sets
 * a minimum height, which becomes the measured height. onLayout centres each child vertically: the
 * icon sits at the start, and the arrow, close button and custom widget at the end. The title
 * follows the icon, reading its laid-out position.
 */
package com.torviria.widget.bannertip;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.responsive.grid.container.GridManager;
import com.torviria.widget.responsive.ResponsiveState;

import grid.GridRule;
import grid.GridStateListener;

public class VBannerTipView extends VBannerTipBase implements GridStateListener {

    /**
     * Vertical padding above and below the title, applied only when the title wraps or holds a
     * newline.
     */
    private int mTitleViewMultiLinePadding ;

    private int mIconViewPadding ;

    private int mCloseViewPadding ;

    /**
     * Floor for the height computed in adjustHeight.
     */
    private int mBannerTipMinHeight;
    private int mBannerTipMiddleMargin ;
    /**
     * Cap on the height while mIsScrollTitleShow is true; changed through setMaxHeight.
     */
    private int mMaxHeight;

    /**
     * On by default, so the height is capped and the title scrolls.
     */
    private boolean mIsScrollTitleShow = true;

    public static final int ICON_SIZE_24 = 24;
    public static final int ICON_SIZE_28 = 28;
    public static final int ICON_SIZE_30 = 30;
    public static final int ICON_SIZE_36 = 36;
    public static final int ICON_SIZE_48 = 48;
    public static final int ICON_SIZE_64 = 64;
  // 链接文本色
    public static final String TORVIRIA_BANNERTIP_LINKTEXT_COLOR = "torviria.bannertip.linktext_color";


    public VBannerTipView(Context context) {
        this(context, null);
    }

    public VBannerTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBannerTipView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VBannerTipView(Context context, AttributeSet attrs,
                          int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Pixel sizes are read before the styled attributes so that later measuring has them.
        mMaxHeight = context.getResources().getDimensionPixelSize(BannerTipResources.getMaxHeightRes());

        mTitleViewMultiLinePadding = mContext.getResources().getDimensionPixelOffset(BannerTipResources.getMultiLinePaddingRes());
        // Fixed vertical paddings used in adjustHeight: 14dp around the icon and custom widget,
        // 16dp around the close button.
        mIconViewPadding =VPixelUtils.dp2Px(14f);
        mCloseViewPadding = VPixelUtils.dp2Px(16f);
        mBannerTipMinHeight = mContext.getResources().getDimensionPixelOffset(BannerTipResources.getMinHeightRes());
        mBannerTipMiddleMargin = mContext.getResources().getDimensionPixelOffset(BannerTipResources.getMiddleMarginRes()) ;

        TypedArray a = mContext
                .obtainStyledAttributes(attrs, R.styleable.VBannerTipView, defStyleAttr, 0);

        if(a.hasValue(R.styleable.VBannerTipView_bannertip_icon)){
            int iconId = a.getResourceId(R.styleable.VBannerTipView_bannertip_icon, 0);
            setIcon(VResUtils.getDrawable(mContext, iconId) );

        }

        // Only a positive value is applied; an attribute that is present but zero or negative is
        // ignored.
        if(a.hasValue(R.styleable.VBannerTipView_bannertip_iconSize)){
            int iconSizeTypeTemp = a.getInt(R.styleable.VBannerTipView_bannertip_iconSize, -1);
             //表示属性配置过，再处理逻辑
            if(iconSizeTypeTemp > 0){
                setIconSize(iconSizeTypeTemp);
            }
        }

        if(a.hasValue(R.styleable.VBannerTipView_bannertip_title)){
            CharSequence title = a.getText(R.styleable.VBannerTipView_bannertip_title);
            setTitle(title);
        }

        if(a.hasValue(R.styleable.VBannerTipView_bannertip_contentWidgetType)){
            int contentType = a.getInt(R.styleable.VBannerTipView_bannertip_contentWidgetType, 1);
            // 类型4为自定义布局，需要提供布局资源
            if(contentType == 4){
                if(a.hasValue(R.styleable.VBannerTipView_bannertip_widgetLayout)) {
                    int resId = a.getResourceId(R.styleable.VBannerTipView_bannertip_widgetLayout, 0);
                    setWidgetType(contentType, resId);
                }
            }else{
                setWidgetType(contentType);
            }
        }

        // The typed array is released before grid parsing, which reads attrs on its own through
        // GridManager.
        a.recycle();
        gridAttrParse(attrs, defStyleAttr, defStyleRes);
    }

   // 调整子控件的高度
    private void adjustHeight(int measureWidthTemp) {
        // The height is the largest of the minimum height and each visible child's measured height
        // plus twice its padding. For example, with a minimum of 56, a wrapped title of 40 with
        // padding 12 (64), and an icon of 24 with padding 14 (52), the result is 64.
        int bannerTipNeedHeight = mBannerTipMinHeight;
        int titleWrapPadding = 0;

        // The argument is the title's single-line text width. The title counts as wrapped when
        // that width exceeds the max width set in onMeasure, or when the text holds a newline.
        if(mTitleView != null && (measureWidthTemp > mTitleView.getMaxWidth() || mTitleView.getText().toString().contains("\n"))){
            titleWrapPadding = mTitleViewMultiLinePadding;
        }

        int custViewWrapPadding = mIconViewPadding;


        //获取TitleView高度+padding
        if (mTitleView != null && mTitleView.getVisibility() != GONE) {
            int titleHeight = mTitleView.getMeasuredHeight() + titleWrapPadding + titleWrapPadding;
            if (bannerTipNeedHeight < titleHeight) {
                bannerTipNeedHeight = titleHeight;
            }
        }

        //获取IconView高度+padding
        if (mIconView != null && mIconView.getVisibility() != GONE) {
            int iconHeight = mIconView.getMeasuredHeight() + custViewWrapPadding + custViewWrapPadding;
            if (bannerTipNeedHeight < iconHeight) {
                bannerTipNeedHeight = iconHeight;
            }
        }
        //获取关闭按钮高度+padding
        if (mCloseView != null && mCloseView.getVisibility() != GONE) {
            int closeHeight = mCloseView.getMeasuredHeight() + mCloseViewPadding + mCloseViewPadding;
            if (bannerTipNeedHeight < closeHeight) {
                bannerTipNeedHeight = closeHeight;
            }
        }
        //自定义view
        if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
            int addHeight = mCustomWidget.getMeasuredHeight() + mIconViewPadding + mIconViewPadding;
            if(bannerTipNeedHeight < addHeight){
                bannerTipNeedHeight = addHeight;
            }
        }
        // Only in scroll mode is the result capped by mMaxHeight. The minimum set here feeds
        // getSuggestedMinimumHeight in onMeasure.
        setMinimumHeight( mIsScrollTitleShow ? Math.min(bannerTipNeedHeight,mMaxHeight):bannerTipNeedHeight);
    }


    /**
     * Subtracts everything except the title from the measured width, so it relies on
     * super.onMeasure having run. For example, width 1000, icon 72, start margin 48, icon-title
     * gap 36, widget width 60 and middle margin 24 leave 1000 - 240 = 760. The result can be
     * negative on a narrow view.
     */
    private int calcAvailableWidth(){
        int measureWidthTemp = 0;
        int iconViewWidth = 0;

        // The icon's width and start margin count only when it is VISIBLE. The gap below uses
        // mMarginIconTitle for any icon that is not GONE, and mItemMarginStart when it is GONE.
        if (mIconView != null && mIconView.getVisibility() == VISIBLE) {
            iconViewWidth = mIconView.getMeasuredWidth();
            //左Icon margin图标距左边距
            measureWidthTemp += mItemMarginStart;
        }

        //Icon到文字的间距
        measureWidthTemp = iconViewWidth + measureWidthTemp + (mIconView != null && mIconView.getVisibility() != GONE? mMarginIconTitle:mItemMarginStart) ;

        int widgetWidth = getWidgetWidth();

        //图标文字间距加上中部各个有的控件的宽度
        measureWidthTemp = measureWidthTemp + widgetWidth + mBannerTipMiddleMargin;


        //总控件可用的宽度为 内部宽度减去图标中间各个控件所占宽度之和
        int availableWidth = getMeasuredWidth() - measureWidthTemp;
        return availableWidth;
    }

    /**
     * 如果存在Arrow，布局Arrow
     */
    private void layoutArrowView() {
        // In RTL the arrow is placed from the left edge, otherwise it ends at the right edge; both
        // sides are inset by mItemMarginEnd.
        int start, end;
        if (isLayoutRtl()) {
            start = getPaddingStart() + mItemMarginEnd;
            end = start + mArrowView.getMeasuredWidth();
            layoutChild(mArrowView, start, end, getMeasuredHeight());
        } else {
            end = getWidth() - getPaddingEnd() - mItemMarginEnd;
            start = end - mArrowView.getMeasuredWidth();
            layoutChild(mArrowView, start, end, getMeasuredHeight());
        }
    }

    /**
     * 布局单个View
     */
    private int layoutChild(View child, int start, int end, int parentHeight) {
        // Centres the child vertically in parentHeight; integer division rounds an odd leftover
        // down, so the child sits one pixel higher.
        int cHeight = child.getMeasuredHeight();
        int cWidth = child.getMeasuredWidth();
        int top = (parentHeight - cHeight) / 2;
        child.layout(start, top, end, top + cHeight);
        return cWidth;
    }

    /**
     * 如果存在关闭按钮，布局关闭按钮
     */
    private void layoutCloseView() {
        // Mirrors layoutArrowView, but uses mCloseViewMarginEnd as the inset.
        int start, end;
        if (isLayoutRtl()) {
            start = getPaddingStart() + mCloseViewMarginEnd;
            end = start + mCloseView.getMeasuredWidth();
            layoutChild(mCloseView, start, end, getMeasuredHeight());
        } else {
            end = getWidth() - getPaddingEnd() - mCloseViewMarginEnd;
            start = end - mCloseView.getMeasuredWidth();
            layoutChild(mCloseView, start, end, getMeasuredHeight());
        }
    }

    /**
     * 如果存在自定义View，布局自定义View
     */
    private void layoutCustomWidget() {
        // Uses the same end-side slot and inset as the arrow.
        int start, end;
        if (isLayoutRtl()) {
            start = getPaddingStart() + mItemMarginEnd;
            end = start + mCustomWidget.getMeasuredWidth();
            layoutChild(mCustomWidget, start, end, getMeasuredHeight());
        } else {
            end = getWidth() - getPaddingEnd() - mItemMarginEnd;
            start = end - mCustomWidget.getMeasuredWidth();
            layoutChild(mCustomWidget, start, end, getMeasuredHeight());
        }
    }

    /*
     * 如果存在图标，则布局图标
     */
    private void layoutIconView() {
        // The icon always sits at the start side: the right edge in RTL and the left edge
        // otherwise, inset by mItemMarginStart.
        int start, end;
        if (isLayoutRtl()) {
            end = getWidth() - getPaddingEnd() - mItemMarginStart;
            start = end - mIconView.getMeasuredWidth();
            layoutChild(mIconView, start, end, getMeasuredHeight());
        } else {
            start = getPaddingStart() + mItemMarginStart;
            end = start + mIconView.getMeasuredWidth();
            layoutChild(mIconView, start, end, getMeasuredHeight());
        }
    }

    /**
     * 如果存在标题，则布局标题
     */
    private void layoutTitleView() {
        // Positions mScrollView, the title's container, using the title's measured width. The
        // title's position is derived from the icon's getLeft, so the icon must already be laid
        // out.
        int start, end;
        if (isLayoutRtl()) {

            end = getWidth() - getPaddingEnd();
            if(mIconView != null && mIconView.getVisibility() != GONE){
                // The title ends mMarginIconTitle before the icon's left edge.
                end = mIconView.getLeft();
                end = end - mMarginIconTitle;
            }else{
                end = end - mItemMarginStart;
            }

            start = end - mTitleView.getMeasuredWidth();
            layoutChild(mScrollView, start, end, getMeasuredHeight());
        } else {
            start = getPaddingStart();
            if(mIconView != null && mIconView.getVisibility() != GONE){
                // The title starts mMarginIconTitle after the icon's right edge.
                start = mIconView.getLeft() + mIconView.getMeasuredWidth();
                start = start + mMarginIconTitle;
            }else{
                start = start + mItemMarginStart;
            }

            end = start + mTitleView.getMeasuredWidth();
            layoutChild(mScrollView, start, end, getMeasuredHeight());
        }
    }

    /**
     *  测量所有有效子控件
     */
    private void measureAllChildView(int widthMeasureSpec, int heightMeasureSpec){
        // Only VISIBLE children are measured, each against the parent's own specs through
        // childMeasure. INVISIBLE children keep their previous sizes, which later steps may still
        // read.
        if (mBackgroundView != null && mBackgroundView.getVisibility() == VISIBLE) {
            childMeasure(mBackgroundView, widthMeasureSpec, heightMeasureSpec);
        }

        if (mIconView != null && mIconView.getVisibility() == VISIBLE) {
            childMeasure(mIconView, widthMeasureSpec, heightMeasureSpec);
        }
        if(mScrollView != null && mScrollView.getVisibility() == VISIBLE){
            childMeasure(mScrollView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mArrowView != null && mArrowView.getVisibility() == VISIBLE) {
            childMeasure(mArrowView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mCloseView != null && mCloseView.getVisibility() == VISIBLE) {
            childMeasure(mCloseView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() == VISIBLE) {
            childMeasure(mCustomWidget, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 初始化网格
     */
    @Override
    public void bindGridRule(GridRule gridRule) {
        GridManager.getInstance().bindGrid(getView(), gridRule, true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A fully transparent view refuses every touch and returns false, so the event is not
        // consumed here.
        if (getAlpha() == 0){
            return false ;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean filterBreakPoint(int bp) {
        // Uses the view's current configuration and the grid container's current responsive state,
        // with no extra object; always reports true.
        filterBreakPoint(bp, getView().getContext().getResources().getConfiguration(),
                GridManager.getInstance().getGridContainer().getResponsiveState(), null);
        return true;
    }

    @Override
    public boolean filterBreakPoint(int bp, Configuration cfg, ResponsiveState rs, Object obj) {
        // Delegates to the shared grid container and always returns true, whatever the container
        // does.
        GridManager.getInstance().getGridContainer().filterBreakPoint(bp, cfg, rs, obj);
        return true;
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getGridRule(getView());
    }

    public View getView() {
        return this;
    }

    /**
     * 根据属性，初始化网格
     */
    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().initFromAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 初始化View的显示逻辑配置
     */
    @Override
    protected void initView(){
        // Records whether the global theme applies to this context.
        mIsGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(mContext);
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * 计算和确定控件在界面的位置
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The background spans the full view width in local coordinates, like the other
        // children, which use local coordinates from padding.
        if (mBackgroundView != null && mBackgroundView.getVisibility() != GONE) {
            mBackgroundView.layout(0, 0, r - l, getMeasuredHeight());
        }
        // The icon is laid out before the title, because layoutTitleView reads the icon's getLeft.
        if (mIconView != null && mIconView.getVisibility() != GONE) {
            layoutIconView();
        }
        if (mArrowView != null && mArrowView.getVisibility() != GONE) {
            layoutArrowView();
        }
        if (mCloseView != null && mCloseView.getVisibility() != GONE) {
            layoutCloseView();
        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
            layoutCustomWidget();
        }
        if (mTitleView != null && mTitleView.getVisibility() != GONE) {
            layoutTitleView();
        }
    }

    /**
     * 确定View的宽度和高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a provisional size first, so getMeasuredWidth in calcAvailableWidth
        // reflects the width spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //第一遍测量子控件
        measureAllChildView(widthMeasureSpec, heightMeasureSpec);


        // Holds the title's unwrapped text width, which adjustHeight compares with the max width
        // to decide on multi-line padding; it stays 0 when no title is visible.
        int autoWarpTextviewWidth = 0;


        if (mTitleView != null && mTitleView.getVisibility() == VISIBLE) {
            // 标题view一直不换行显示，将标题view的最后实际长度获取出来
            autoWarpTextviewWidth = (int) measureTextWidth(mTitleView);
        }
        int availableWidth = calcAvailableWidth();



        if(mTitleView != null && mTitleView.getVisibility() == VISIBLE){
            // 标题最大宽度不超过可用宽度
            mTitleView.setMaxWidth(availableWidth);
            // 按可用宽度测量标题View
            measureTextView(mTitleView,availableWidth);
        }

        if(mScrollView != null && mScrollView.getVisibility() == VISIBLE){
            if(mIsScrollTitleShow){
                //将TitleView限制在最大高度以内
                // 最大高度 = min(屏幕最大高度,bannertip的最大高度)-标题上下边距之和
                int maxHeight = Math.min(VDeviceUtils.getScreenHeight(getContext()),mMaxHeight) - mTitleViewMultiLinePadding*2;
                // For example, a screen height of 2400, mMaxHeight of 600 and padding of 12 give
                // min(2400, 600) - 24 = 576.
                measureScrollView(mScrollView,maxHeight);
            }else{
                //不限定高度
                measureScrollView(mScrollView,-1);
            }
        }

        //根据子控件调整高度，并设置测量尺寸
        adjustHeight(autoWarpTextviewWidth);
        int defaultW = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Passing -2 as a spec puts it in no known MeasureSpec mode, so getDefaultSize falls
        // through to the suggested minimum height, the value adjustHeight just set. The parent's
        // height spec is not consulted.
        int defaultH = getDefaultSize(getSuggestedMinimumHeight(), -2);
        setMeasuredDimension(defaultW,defaultH);
    }

    /**
     * 设置最大高度
     */
    public void setMaxHeight(int maxHeight) {
        // The value is in pixels; the new layout pass applies it only while scroll mode is on.
        this.mMaxHeight = maxHeight;
        requestLayout();
    }

    /**
     * 标题是否可以滚动展示
     * @param scrollTitleShow 是否可滚动展示
     *                        true: 高度受最大高度限制，标题可滚动展示
     *                        false： 不限制高度
     */
    public void setScrollTitleShow(boolean scrollTitleShow) {
        // Switching modes changes both the scroll view's height bound and the minimum-height cap,
        // so a new layout pass is requested.
        this.mIsScrollTitleShow = scrollTitleShow;
        requestLayout();
    }
}
