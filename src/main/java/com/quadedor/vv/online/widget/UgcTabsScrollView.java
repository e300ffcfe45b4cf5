/*
 * Horizontal tab strip that follows a ViewPager. notifyDataSetChanged builds one framed text per
 * adapter page, and setViewPager registers the view for the pager's page callbacks. onPageScrolled
 * scales the two neighbouring texts by the swipe offset while onDraw slides an underline between
 * them. onPageSelected, and onPageScrollStateChanged when the pager goes idle, recentre the strip
 * and snap each tab's weight, colour and scale through refreshTabStates. A tab click goes through
 * setCurrentItem, which turns off offset-driven scaling and, when the target differs, runs a 250
 * ms AnimatorSet that shrinks the old tab, grows the new one and scrolls toward it; the next drag
 * turns scaling back on.
 */
package com.quadedor.vv.online.widget;

import android.view.Gravity;
import android.util.TypedValue;
import android.text.style.MetricAffectingSpan;
import android.text.TextPaint;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.badgeview.BadgeViewHelper;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.TextViewUtils;
import com.quadedor.vv.export.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 跟随 ViewPager 切换的横向 tab 栏：缩放选中/未选中的标题，并绘制底部下划线
 */
public class UgcTabsScrollView extends SuperHorizontalScrollView implements ViewPager.OnPageChangeListener {
    /** The top padding of a tab in the normal style: -1, the tab text keeps its own padding. */
    public static final int NORMAL_TOP_PADDING = -1;
    public static final int normalTopPadding = ResourceUtils.getDimensionPixelOffset(
            R.dimen.home_tab_scroll_view_normal_top_padding);
    public static final int mainFilmTopPadding = ResourceUtils.getDimensionPixelOffset(
            R.dimen.home_tab_scroll_view_main_film_top_padding);
    /**
     * Pager the strip follows, set by setViewPager and read directly by
     * ViewPagerTouchLockListener; while it is null, refreshTabStates and setCurrentItem do nothing
     * and getCount returns 0.
     */
    ViewPager viewPager;
    /**
     * Only child of this scroll view, holding one FrameLayout per page with a TextView inside;
     * getTabView relies on that shape and GlobalLayoutScrollListener reads this field directly.
     */
    public LinearLayout tabContainer;
    /**
     * Page last reported by onPageSelected; compared with startPosition to spot jumps of more than
     * one page.
     */
    public int selectPosition;
    /**
     * Created by setCurrentItem; while it runs, onPageScrolled leaves tab scaling to its
     * animators.
     */
    private AnimatorSet tabAnimatorSet;
    /**
     * Refreshed from getPaddingStart on every onDraw and added to the scroll targets and the
     * underline edges.
     */
    private int paddingStart;
    private int paddingEnd;
    private int startPosition;
    /**
     * Swipe fraction from position toward position + 1, normally 0 to 1; onDraw uses it to slide
     * the underline.
     */
    private float positionOffset = 0;
    /**
     * Unselected and selected sizes in px; selected / unselected is the largest scale a tab
     * reaches, e.g. 15 and 18 px give 1.2.
     */
    private int unselectedTextSize = 0;
    private int selectedTextSize = 0;
    /**
     * Left page of the current pager scroll, from onPageScrolled; picks the underlined tab and the
     * tab GlobalLayoutScrollListener centres.
     */
    int position = 0;
    /**
     * Inset of the underline from each side of its tab when no fixed width is set.
     */
    private int indicatorPadding = 0;
    /**
     * Base horizontal margin on each side of a tab text; scaling adds half the extra width to it.
     */
    private int tabPadding = ResourceUtils.dpToPx(4.2f);
    private int unusedIntA = 0;
    private int unusedIntB = 0;
    private int underLineBottom = 0;
    private int underLineHeight = 0;
    /**
     * Resource id from tsv_tabTextEndColor, -1 when the attribute is absent; read only when the
     * underline is not solid.
     */
    private int tabTextEndColorRes = 0;
    private int tabTextStartColor = 0;
    private int tabTextEndColor = 0;
    private int shadowColor = 0;
    private int backgroundRes = R.drawable.selector_btn_rect_white;
    private String tabType;
    /**
     * Tab index to an int pair of drawable ids, [0] for the selected icon and [1] for the
     * unselected one; setShader does nothing while it is empty.
     */
    private Map shaderMap = new HashMap();
    private Paint underLinePaint;
    private boolean smoothScroll = true;
    private int filmTabPadding = ResourceUtils.dpToPx(8f);
    private TabClickListener tabClickListener;
    /**
     * False while a setCurrentItem jump is in flight, so pager callbacks neither scale nor
     * recentre tabs; a drag sets it back to true.
     */
    private boolean enableScroll = true;
    private boolean needUnderLine;
    private boolean needShadow = false;
    /**
     * Set by notifyDataSetChanged so the next onLayout registers a one-shot
     * GlobalLayoutScrollListener.
     */
    public boolean needsLayoutInit = false;
    private int underLineColor = 0;
    private boolean useSolidUnderLine = true;
    private boolean underLineRound;
    /**
     * 0 means half the line height.
     */
    private int underLineRoundRadius;
    private boolean needUnderLineAnim;
    private boolean allBold;
    /**
     * When true, tabs take FontManager typefaces chosen by weight instead of
     * TextViewUtils.applyBoldStyle.
     */
    private boolean defaultTextType;

    /** 标题字体加粗倍数值 */
    private float boldValue = 0.7f;

    private boolean useFixedUnderLineWidth;
    private int fixedUnderLineWidth;
    private boolean unusedFlag = false;
    /**
     * When false, a tab click does nothing, not even notifying the listener.
     */
    private boolean canClick = true;
    /**
     * -1 leaves the text's own padding; any other value becomes the text's top padding.
     */
    private int topPadding = -1;
    private int topMargin = 0;
    /**
     * Last ViewPager scroll state; refreshTabStates snaps scales only when it is idle or after a
     * multi-page jump.
     */
    private int lastScrollMode;
    private int childWidth;

    public UgcTabsScrollView(Context context) {
        this(context, null);
    }

    public UgcTabsScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UgcTabsScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches a short tab row across the view; drawing is re-enabled because
        // onDraw paints the underline.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        // Both fields still hold 0 here, so the dimension defaults are always taken.
        if (underLineHeight == 0) {
            underLineHeight = ResourceUtils.getDimensionPixelOffset(R.dimen.recommend_paint_underline_height);
        }
        if (underLineBottom == 0) {
            underLineBottom = ResourceUtils.getDimensionPixelOffset(R.dimen.recommend_paint_underline_margin_bottom);
        }
        indicatorPadding = ResourceUtils.getDimensionPixelOffset(R.dimen.recommend_paint_underline_padding);

        underLinePaint = new Paint();
        underLinePaint.setStrokeWidth(underLineHeight);

        // Defaults; the styled attributes below replace them when present.
        unselectedTextSize = ResourceUtils.getDimensionPixelOffset(R.dimen.recommend_tab_text_size);

        selectedTextSize = ResourceUtils.getDimensionPixelOffset(R.dimen.recommend_tab_selected_text_size);

        // Matches this view's size; tabs are added by notifyDataSetChanged.
        tabContainer = new LinearLayout(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabContainer.setLayoutParams(lp);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer);
        tabTextStartColor = ContextCompat.getColor(GlobalContext.get(), R.color.discover_tab_start_text_color);
        tabTextEndColor = ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_lib_theme_color);

        VideoLog.debug("TabsScrollView", "init end");

        // Each attribute falls back to the same resource default as above, and the array is
        // recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UgcTabsScrollView, defStyleAttr, 0);
        if (typedArray != null) {
            underLineColor = typedArray.getColor(R.styleable.UgcTabsScrollView_tsv_tabLineColor,
                    getResources().getColor(R.color.vv_base_ugc_lib_theme_color));

            needUnderLine = typedArray.getBoolean(R.styleable.UgcTabsScrollView_tsv_needUnderLine, true);

            underLineRound = typedArray.getBoolean(R.styleable.UgcTabsScrollView_tsv_underLineRound, false);

            needUnderLineAnim = typedArray.getBoolean(R.styleable.UgcTabsScrollView_tsv_needUnderLineAnim, true);

            needShadow = typedArray.getBoolean(R.styleable.UgcTabsScrollView_tsv_needShadow, false);

            // -1 when absent, which the underline colour check (> 0) treats as unset.
            tabTextEndColorRes = typedArray.getResourceId(R.styleable.UgcTabsScrollView_tsv_tabTextEndColor, -1);
            tabTextStartColor = typedArray.getColor(R.styleable.UgcTabsScrollView_tsv_tabTextStartColor,
                    ContextCompat.getColor(GlobalContext.get(), R.color.discover_tab_start_text_color));
            tabTextEndColor = typedArray.getColor(R.styleable.UgcTabsScrollView_tsv_tabTextEndColor,
                    ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_lib_theme_color));

            shadowColor = typedArray.getColor(R.styleable.UgcTabsScrollView_tsv_shadowColor,
                    ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_lib_black));

            unselectedTextSize = typedArray.getDimensionPixelSize(R.styleable.UgcTabsScrollView_tsv_tabTextSize,
                    ResourceUtils.getDimensionPixelOffset(
                            R.dimen.recommend_tab_text_size));
            selectedTextSize =
                    typedArray.getDimensionPixelSize(
                            R.styleable.UgcTabsScrollView_tsv_tabSelectedTextSize,
                            ResourceUtils.getDimensionPixelOffset(
                                    R.dimen.recommend_tab_selected_text_size));

            smoothScroll = typedArray.getBoolean(R.styleable.UgcTabsScrollView_tsv_smoothScroll, true);
            typedArray.recycle();
        }
    }

    /**
     * Smooth-scrolls so childView sits centred: the target is its left edge minus half the free
     * width, plus paddingStart. E.g. a 1080 px view and a 200 px tab at left 900 with no padding
     * give 900 - 440 = 460. Every branch ends in that same target; maxScroll is only compared.
     */
    void scrollToTab(ViewGroup childTabView, View childView) {
        int scrollAmount = Math.round((getWidth() - childView.getWidth()) / 2.0f);
        int maxScroll = Math.round((childTabView.getWidth() - childView.getWidth()) / 2.0f);
        if (childView.getLeft() <= scrollAmount && childView.getRight() <= maxScroll) {
            if (childView.getLeft() <= scrollAmount) {
                scrollAmount = childView.getLeft() - scrollAmount + paddingStart;
                smoothScrollTo(scrollAmount, 0);
            }
            return;
        }
        scrollAmount = childView.getLeft() - scrollAmount + paddingStart;
        smoothScrollTo(scrollAmount, 0);
    }

    /**
     * Sets one tab's look for a selection fraction, 0 unselected and 1 selected, clamped to that
     * range; the scale moves linearly from 1 to the size ratio. E.g. sizes 15 and 18 px at factor
     * 0.5 give 1 - (1 - 1.2) * 0.5 = 1.1. Typefaces change only at exactly 0 or 1, so mid-swipe
     * frames keep their weight.
     */
    private void scaleTab(float factor, TextView textView) {
        float scale = Math.min(1, Math.max(0, factor));
        // A zero unselected size keeps the scale at 1 rather than dividing by zero.
        float scaleFactor = this.unselectedTextSize == 0 ? 1
                : 1 - (1 - this.selectedTextSize / (float) this.unselectedTextSize) * scale;
        // The cast relies on the text sitting in a FrameLayout tab item, as notifyDataSetChanged
        // builds it.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        if (factor == 1.0f) {
            if (this.defaultTextType) {
                Typeface tf = FontManager.getTypefaceByWeightWidth(55, 0);
                textView.setTypeface(tf);
            } else {
                TextViewUtils.applyBoldStyle(textView, this.boldValue);
            }
        } else if (factor == 0.0f) {
            if (this.allBold) {
                TextViewUtils.applyBoldStyle(textView, this.boldValue);
            } else if (this.defaultTextType) {
                Typeface tf = FontManager.getTypefaceByWeightWidth(55, 0);
                textView.setTypeface(tf);
            } else {
                TextViewUtils.applyBoldStyle(textView, 1.05f);
            }
        }
        if (layoutParams != null) {
            // Margins grow by half the extra scaled width so neighbours are pushed apart, not
            // overlapped; e.g. a 100 px text at scale 1.2 with tabPadding 11 gets round(10 + 11) =
            // 21 px per side.
            int tabPaddingSize = Math.round(textView.getWidth() * (scaleFactor - 1) / 2.0f + this.tabPadding);
            layoutParams.setMargins(tabPaddingSize, this.topMargin, tabPaddingSize, 0);
            textView.setLayoutParams(layoutParams);
            if (this.topPadding != -1) {
                textView.setPadding(0, this.topPadding, 0, 0);
            }
        }

        // The pivot moves only when enlarging: centred across and lowered by half the size gap
        // plus 2 dp, so the text grows mostly upward.
        if (scaleFactor > 1) {
            float f = textView.getHeight() / 2f + (selectedTextSize - this.unselectedTextSize) / 2f + ResourceUtils.dpToPx(2);
            textView.setPivotY(f);
            textView.setPivotX(textView.getWidth() / 2.0f);
        }
        // A scale the view rejects with IllegalArgumentException falls back to 1, and the error is
        // logged.
        try {
            textView.setScaleX(scaleFactor);
            textView.setScaleY(scaleFactor);
        } catch (IllegalArgumentException e) {
            textView.setScaleX(1.0f);
            textView.setScaleY(1.0f);
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * Only exactly 0 gives the start colour; any other fraction, even 0.01, gives the end colour,
     * so colours never blend.
     */
    @ColorInt
    private int getTabColor(float f) {
        if (f == 0) {
            return this.tabTextStartColor;
        } else {
            return this.tabTextEndColor;
        }
    }

    /**
     * Animation frame for the tab being left: the scale falls from the size ratio to 1 as the
     * fraction goes from 0 to 1, e.g. 1.2, 1.1 and 1.0 at 0, 0.5 and 1, and margins track the
     * extra width as in scaleTab. The badge and mode paths run only when isOther is true, and only
     * mode 1 swaps the left margin for filmTabPadding.
     */
    private void animateTabSelection(TextView textView, FrameLayout.LayoutParams layoutParams, boolean isOther, int mode, ValueAnimator animation) {
        float value = animation.getAnimatedFraction();

        float scaleRatio = this.selectedTextSize / (float) this.unselectedTextSize;
        float factor = scaleRatio - (scaleRatio - 1) * value;
        int cellPadding = this.tabPadding;

        int width = Math.round(textView.getWidth() * (factor - 1) / 2.0f);
        layoutParams.setMargins(width + cellPadding, this.topMargin, width + cellPadding, 0);

        if (isOther) {
            // A text in a badge container gets only the base padding as its left margin, on its
            // own current params rather than the ones computed above.
            if (textView.getParent() instanceof BadgeViewHelper.BadgeContainer) {
                FrameLayout.LayoutParams params = (LayoutParams) textView.getLayoutParams();
                if (params != null) {
                    params.setMargins(cellPadding, this.topMargin, 0, 0);
                    textView.setLayoutParams(params);
                }
            } else {
                if (mode == 1) {
                    layoutParams.setMargins(filmTabPadding, this.topMargin, width + cellPadding, 0);
                }
                textView.setLayoutParams(layoutParams);
            }
        } else {
            textView.setLayoutParams(layoutParams);
        }

        // Same pivot as scaleTab, so both animators scale about the same point.
        float f = textView.getHeight() / 2f + (selectedTextSize - this.unselectedTextSize) / 2f + ResourceUtils.dpToPx(2);
        textView.setPivotY(f);
        textView.setPivotX(textView.getWidth() / 2.0f);
        textView.setPivotY(f);
        textView.setScaleX(factor);
        textView.setScaleY(factor);
    }

    /** One frame of a tab's scroll animation, as TabScrollUpdateListener hands it on. */
    static void updateTabAnimation(UgcTabsScrollView view, TextView textView, FrameLayout.LayoutParams layoutParams,
            boolean isOther, int mode, int startScrollX, View tab, ValueAnimator animation) {
        view.animateTabScroll(textView, layoutParams, isOther, mode, startScrollX, tab, animation);
    }

    /**
     * Animation frame for the tab being entered: the scale rises from 1 to the size ratio r as f3
     * = r - (r - 1)(1 - fraction), margins follow, and the strip scrolls between the starting
     * scrollX and the point that centres the target. E.g. r 1.2 at fraction 0.5 gives f3 1.1; a
     * start of 0 and a centring target of 460 give 230.
     */
    private void animateTabScroll(TextView textView, FrameLayout.LayoutParams layoutParams, boolean isOther, int mode, final int startScrollX, View view, ValueAnimator animation) {
        float factor = animation.getAnimatedFraction();
        float f3 = this.selectedTextSize / (float) this.unselectedTextSize - (this.selectedTextSize / (float) this.unselectedTextSize - 1) * (1 - factor);
        int cellPadding = Math.round(textView.getWidth() * (f3 - 1) / 2.0f);
        layoutParams.setMargins(cellPadding + this.tabPadding, this.topMargin, cellPadding + this.tabPadding, 0);

        if (isOther) {
            if (textView.getParent() instanceof BadgeViewHelper.BadgeContainer) {
                FrameLayout.LayoutParams params = (LayoutParams) textView.getLayoutParams();
                if (params != null) {
                    // The right margin is tabPadding times (scale - 0.5), truncated; e.g. 10 px at
                    // scale 1.1 gives 6 px.
                    double ratio = f3 - 0.5;
                    params.setMargins(this.tabPadding, this.topMargin, (int) (this.tabPadding * ratio), 0);
                    textView.setLayoutParams(params);
                }
            } else {
                if (mode == 1) {
                    layoutParams.setMargins(cellPadding + this.tabPadding, this.topMargin, cellPadding + this.tabPadding, 0);
                }
                textView.setLayoutParams(layoutParams);
            }
        } else {
            textView.setLayoutParams(layoutParams);
        }

        float f = textView.getHeight() / 2f + (selectedTextSize - this.unselectedTextSize) / 2f + ResourceUtils.dpToPx(2);
        textView.setPivotY(f);
        textView.setPivotX(textView.getWidth() / 2.0f);
        textView.setPivotY(f);
        textView.setScaleX(f3);
        textView.setScaleY(f3);
        int scrollAmount = Math.round((getWidth() - textView.getWidth()) / 2.0f);
        // 按动画进度在起始滚动位置与目标 tab 居中位置之间插值
        scrollAmount = (int) (startScrollX * (1 - factor) + (view.getLeft() - scrollAmount + paddingStart) * factor);
        // Each frame starts a new smooth scroll toward the interpolated point.
        smoothScrollTo(scrollAmount, 0);
    }

    /**
     * Snaps every tab to its final state for the pager's current item. Weight and colour are
     * always set; scale is set only after an idle state or a jump of more than one page, and only
     * while enableScroll holds, since onPageScrolled drives the scale during one-page swipes.
     */
    private void refreshTabStates() {
        if (this.viewPager == null) {
            return;
        }
        VideoLog.info("TabsScrollView", "mViewPager.getCurrentItem: " + this.viewPager.getCurrentItem());
        for (int i = 0; i < this.tabContainer.getChildCount(); i++) {
            TextView tabTextView = getTabView(i);
            // Stops at the first frame without a text, leaving later tabs as they were.
            if (tabTextView == null) {
                return;
            }
            if (i != this.viewPager.getCurrentItem()) {
                if (this.allBold) {
                    TextViewUtils.applyBoldStyle(tabTextView, this.boldValue);
                } else if (this.defaultTextType) {
                    Typeface tf = FontManager.getTypefaceByWeightWidth(55, 0);
                    tabTextView.setTypeface(tf);
                } else {
                    TextViewUtils.applyBoldStyle(tabTextView, 1.05f);
                }
                tabTextView.setTextColor(getTabColor(0));
                // After a one-page swipe that has not settled, onPageScrolled owns the scale, so
                // it is not snapped here.
                if ((Math.abs(selectPosition - startPosition) > 1
                        || lastScrollMode == ViewPager.SCROLL_STATE_IDLE) && enableScroll) {
                    scaleTab(0, tabTextView);
                }
            } else {
                if (this.defaultTextType) {
                    Typeface tf = FontManager.getTypefaceByWeightWidth(70, 0);
                    tabTextView.setTypeface(tf);
                } else {
                    TextViewUtils.applyBoldStyle(tabTextView, this.boldValue);
                }
                tabTextView.setTextColor(getTabColor(1));
                if ((Math.abs(selectPosition - startPosition) > 1
                        || lastScrollMode == ViewPager.SCROLL_STATE_IDLE) && enableScroll) {
                    scaleTab(1, tabTextView);
                }
            }
        }
    }

    /**
     * Returns the first TextView directly inside the tab frame, or null for no container, an index
     * out of range or a frame without text; the cast assumes every container child is a
     * FrameLayout.
     */
    public final TextView getTabView(int position) {
        if (this.tabContainer == null) {
            return null;
        }
        FrameLayout tabItem = (FrameLayout) this.tabContainer.getChildAt(position);
        if (tabItem == null) {
            return null;
        }
        for (int i = 0; i < tabItem.getChildCount(); i++) {
            View itemChildView = tabItem.getChildAt(i);
            if (itemChildView instanceof TextView) {
                return (TextView) itemChildView;
            }
        }
        return null;
    }

    /**
     * Page count of the pager's adapter; onDraw uses it to tell whether a next tab exists.
     */
    public int getCount() {
        if (this.viewPager == null) {
            return 0;
        }
        PagerAdapter pagerAdapter = this.viewPager.getAdapter();
        if (pagerAdapter == null) {
            return 0;
        }
        return pagerAdapter.getCount();
    }

    public String getTabType() {
        return this.tabType;
    }

    public ViewPager getViewPager() {
        return this.viewPager;
    }

    /**
     * Paints the underline under the tab at position after normal drawing. During a swipe the
     * right edge moves linearly toward the next tab's right edge and the left edge follows at the
     * current length, so the line slides without stretching; e.g. right edges 300 and 500 at
     * offset 0.25 give 350.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cached each frame; scrollToTab and animateTabScroll also read paddingStart.
        this.paddingStart = getPaddingStart();
        this.paddingEnd = getPaddingEnd();
        if (this.needUnderLine && this.tabContainer != null) {
            View currentTab = this.tabContainer.getChildAt(this.position);
            if (currentTab == null) {
                return;
            }

            float lineLeft;
            float lineRight;
            if (this.useFixedUnderLineWidth) {
                // A fixed-width line is centred in its tab, e.g. 40 px in a tab from 100 to 200
                // runs from 130 to 170.
                float currentTabLineLength = this.fixedUnderLineWidth;
                lineLeft = currentTab.getLeft() + (currentTab.getWidth() - currentTabLineLength) / 2;
                lineRight = lineLeft + currentTabLineLength;

                // A zero offset or the last page keeps the line under the current tab.
                if (this.positionOffset > 0 && this.position < getCount() - 1) {
                    View nextTab = this.tabContainer.getChildAt(this.position + 1);
                    if (nextTab != null) {
                        float nextTabLineRight = nextTab.getRight() - (nextTab.getWidth() - currentTabLineLength) / 2;
                        // Offsets above 1 are capped, so the line never passes the next tab.
                        float ratio = positionOffset > 1 ? 1 : positionOffset;
                        lineRight = ratio * nextTabLineRight + lineRight * (1 - ratio);
                        lineLeft = lineRight - currentTabLineLength;
                    }
                }
            } else {
                // Without a fixed width the line spans the tab minus indicatorPadding on each
                // side, shifted by paddingStart.
                lineLeft = currentTab.getLeft() + this.indicatorPadding + this.paddingStart;
                lineRight = currentTab.getRight() - this.indicatorPadding + this.paddingStart;

                if (this.positionOffset > 0 && this.position < getCount() - 1) {
                    View nextTab = this.tabContainer.getChildAt(this.position + 1);
                    if (nextTab != null) {
                        float currentTabLineLength = lineRight - lineLeft;
                        float nextTabLineRight = nextTab.getRight() - this.indicatorPadding + this.paddingStart;
                        float ratio = this.positionOffset > 1 ? 1 : this.positionOffset;
                        lineRight = ratio * nextTabLineRight + lineRight * (1 - ratio);
                        lineLeft = lineRight - currentTabLineLength;
                    }
                }
            }

            // 底部横线
            float lineTop = getHeight() - this.underLineHeight - this.underLineBottom;
            // Solid mode uses underLineColor; otherwise the colour is looked up from
            // tabTextEndColorRes when that is above 0.
            if (this.useSolidUnderLine) {
                this.underLinePaint.setColor(this.underLineColor);
            } else {
                if (this.tabTextEndColorRes > 0) {
                    this.underLinePaint.setColor(ContextCompat.getColor(GlobalContext.get(), this.tabTextEndColorRes));
                } else {
                    this.underLinePaint.setColor(ContextCompat.getColor(GlobalContext.get(), this.tabTextEndColor));
                }
            }
            float lineBottom = getHeight() - this.underLineBottom;
            if (this.underLineRound) {
                RectF rectF = new RectF(lineLeft, lineTop, lineRight, lineBottom);
                float roundRadius = this.underLineRoundRadius;
                // A radius of 0 becomes half the line height, giving fully round ends.
                if (this.underLineRoundRadius == 0) {
                    roundRadius = 1f * this.underLineHeight / 2;
                }

                canvas.drawRoundRect(rectF, roundRadius, roundRadius, this.underLinePaint);
            } else {
                canvas.drawRect(lineLeft, lineTop, lineRight, lineBottom, this.underLinePaint);
            }
        }
    }

    /**
     * After notifyDataSetChanged, adds one global-layout listener that centres the current tab
     * once the new tabs have sizes; clearing the flag stops later layouts from adding more.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.needsLayoutInit) {
            ViewTreeObserver vto = this.getViewTreeObserver();
            GlobalLayoutScrollListener listener = new GlobalLayoutScrollListener(this);
            vto.addOnGlobalLayoutListener(listener);
            this.needsLayoutInit = false;
        }
    }

    /**
     * Records the state for refreshTabStates; idle snaps all tabs to their final look, and a drag
     * turns offset-driven scaling back on after a programmatic jump.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        DebugUtils2.log("TabsScrollView", "onPageScrollStateChanged state:" + state);
        this.lastScrollMode = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            refreshTabStates();
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            this.enableScroll = true;
        }
    }

    /**
     * Per-frame swipe handling: records position, then scales the next tab by the offset and the
     * current one by 1 - offset, so one grows as the other shrinks; e.g. offset 0.3 gives 0.3 and
     * 0.7. When needUnderLine is set, each path that reaches invalidate redraws the line.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        DebugUtils2.log("TabsScrollView", "position:" + position + ", positionOffset:");
        this.position = position;
        // Without needUnderLineAnim the stored offset is not updated, so onDraw does not slide the
        // line with the swipe.
        if (this.needUnderLineAnim) {
            this.positionOffset = positionOffset;
        }

        // While scaling is off or a jump is animating, only the underline is refreshed.
        if (!this.enableScroll || (this.tabAnimatorSet != null && this.tabAnimatorSet.isRunning())) {
            if (this.needUnderLine) {
                invalidate();
            }
            return;
        }

        // 多页切换时的处理
        if (Math.abs(selectPosition - startPosition) > 1) {
            DebugUtils2.log("TabsScrollView", "onPageScrolled: multi page scroll, not setCurrentTextViewScale. mSelectPosition:" + selectPosition + ", mStartPosition:" + startPosition);
            if (this.needUnderLine) {
                invalidate();
            }
            return;
        }

        // The right-hand neighbour is scaled first; a missing text ends the frame before the
        // current tab is scaled.
        if (this.tabContainer.getChildCount() > position + 1) {
            TextView nextTextView = getTabView(position + 1);
            if (nextTextView == null) {
                return;
            }
            DebugUtils2.log("TabsScrollView", "onPageScrolled > pos + 1:positionOffset:" + positionOffset + ", mSelectPosition:"
                    + selectPosition + ", pos:" + position);
            this.scaleTab(positionOffset, nextTextView);
        }

        if (this.tabContainer.getChildCount() > position) {
            TextView currentTextView = getTabView(position);
            if (currentTextView == null) {
                return;
            }
            DebugUtils2.log("TabsScrollView", "onPageScrolled > pos + 1:positionOffset:" + positionOffset + ", mSelectPosition:"
                    + selectPosition + ", pos:" + position);
            this.scaleTab(1 - positionOffset, currentTextView);
        }

        if (this.needUnderLine) {
            invalidate();
        }
    }

    /**
     * Records the new page and the pager's current item as read in this callback, then recentres
     * the strip unless a jump animation is in charge and snaps tab states; a page without a tab
     * text stops after the record.
     */
    @Override
    public void onPageSelected(int position) {
        this.selectPosition = position;
        this.startPosition = this.viewPager.getCurrentItem();
        DebugUtils2.log("TabsScrollView", "onPageSelected mSelectPosition:" + selectPosition + ", mStartPosition:" + startPosition);
        if (getTabView(position) == null) {
            return;
        }
        if (this.enableScroll) {
            scrollToTab(this.tabContainer, this.tabContainer.getChildAt(position));
        }

        refreshTabStates();
    }

    public void setAllBold(boolean allBold) {
        this.allBold = allBold;
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        this.backgroundRes = resId;
    }

    public void setBoldValue(float boldValue) {
        this.boldValue = boldValue;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setChildWidth(int childWidth) {
        this.childWidth = childWidth;
    }

    /**
     * Spreads the existing tabs evenly: each gets weight 1 out of weightSum, where 0 or below
     * becomes 1. Tabs keep WRAP_CONTENT width, so the weights share the leftover space, and only
     * tabs already built are changed.
     */
    public void setChildWidthbByDivide(int weightSum) {
        if (weightSum <= 0) {
            weightSum = 1;
        }
        this.tabContainer.setWeightSum(weightSum);
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View child = this.tabContainer.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
            layoutParams.weight = 1f;
        }
        requestLayout();
    }

    /**
     * 跳转到 index
     * Jump to index page with scroll.
     *
     * @param index pager index
     */
    public void setCurrentItem(final int index) {
        if (this.viewPager == null) {
            return;
        }
        // Offset-driven scaling stays off for this jump until the next drag.
        enableScroll = false;
        // Icons and gradient move to the target before the pager does.
        setShader(index);
        if (index != this.viewPager.getCurrentItem()) {
            int startIndex = viewPager.getCurrentItem();
            int endIndex = index;
            View endChild = this.tabContainer.getChildAt(endIndex);
            TextView startView = getTabView(startIndex);
            TextView endView = getTabView(endIndex);
            if (startView != null && endView != null) {
                int startScrollX = getScrollX();
                LayoutParams startParams = (LayoutParams) startView.getLayoutParams();
                LayoutParams endParams = (LayoutParams) endView.getLayoutParams();
                if (startParams != null && endParams != null) {
                    // Both animators only supply the fraction; the update listeners never read
                    // their int range.
                    ValueAnimator cellAnimatorA = ValueAnimator.ofInt((int) (startView.getWidth() * this.selectedTextSize / (float) this.unselectedTextSize),
                            startView.getWidth());
                    cellAnimatorA.addUpdateListener(animation -> {
                        this.animateTabSelection(startView, startParams, false, startIndex, animation);
                    });
                    cellAnimatorA.setDuration(250);

                    ValueAnimator cellAnimatorB = ValueAnimator.ofInt(endView.getWidth(),
                            (int) (endView.getWidth() * this.selectedTextSize / (float) this.unselectedTextSize));
                    cellAnimatorB.addUpdateListener(animation -> {
                        this.animateTabScroll(endView, endParams, false, endIndex, startScrollX, endChild, animation);
                    });
                    cellAnimatorB.setDuration(250);

                    // The two run together for 250 ms; ViewPagerTouchLockListener blocks pager
                    // touch meanwhile, and onPageScrolled skips scaling while the set runs.
                    this.tabAnimatorSet = new AnimatorSet();
                    this.tabAnimatorSet.playTogether(cellAnimatorB, cellAnimatorA);
                    this.tabAnimatorSet.addListener(new ViewPagerTouchLockListener(this));
                    this.tabAnimatorSet.start();
                }
            }
        }
        // The pager moves with its own smooth scroll whether or not an animation started, even
        // when index is already current.
        this.viewPager.setCurrentItem(index, true);
    }

    /**
     * Equal sizes make the scale ratio 1, so tabs never grow.
     */
    public void setDefaultTextSize(int size) {
        this.unselectedTextSize = size;
        this.selectedTextSize = size;
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    public void setIndicatorPadding(int padding) {
        this.indicatorPadding = padding;
    }

    public void setNeedUnderLine(boolean needUnderLine) {
        this.needUnderLine = needUnderLine;
    }

    public void setNeedUnderLineAnim(boolean needUnderLineAnim) {
        this.needUnderLineAnim = needUnderLineAnim;
    }

    public void setSelectedTextSize(int size) {
        this.selectedTextSize = size;
    }

    /**
     * Gives the tab at pos its selected icon ([0]) and a text gradient; other mapped tabs get
     * their unselected icon ([1]) and no gradient, and unmapped tabs get neither. Each text is
     * invalidated so the paint change shows.
     */
    public void setShader(int pos) {
        if (this.tabContainer == null || this.shaderMap == null || this.shaderMap.size() == 0) {
            return;
        }
        for (int i = 0; i < this.tabContainer.getChildCount(); i++) {
            TextView itemChildView = this.getTabView(i);
            if (i == pos && this.shaderMap.containsKey(i)) {
                Drawable leftDrawable = ResourceUtils
                        .getDrawable(((int[]) this.shaderMap.get(i))[0]);
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());

                itemChildView.setCompoundDrawables(leftDrawable, null, null, null);

                itemChildView.setCompoundDrawablePadding(ResourceUtils.dpToPx(4));
                // The gradient runs from x 0 to four text sizes and is clamped, so longer titles
                // keep the end colour past that point.
                Shader shader = new LinearGradient(0, 0, 4 * itemChildView.getTextSize(),
                        itemChildView.getTextSize(), Color.parseColor("#EDAF52"),
                        Color.parseColor("#FEE3AA"), Shader.TileMode.CLAMP);
                itemChildView.getPaint().setShader(shader);
            } else if (this.shaderMap.containsKey(i)) {
                Drawable leftDrawable = ResourceUtils
                        .getDrawable(((int[]) this.shaderMap.get(i))[1]);
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                itemChildView.setCompoundDrawables(leftDrawable, null, null, null);
                itemChildView.setCompoundDrawablePadding(ResourceUtils.dpToPx(4));
                itemChildView.getPaint().setShader(null);
            } else {
                itemChildView.getPaint().setShader(null);
                itemChildView.setCompoundDrawables(null, null, null, null);
            }
            itemChildView.invalidate();
        }
    }

    public void setTabClickListener(TabClickListener click) {
        this.tabClickListener = click;
    }

    /** A fixed underline width (px) instead of the tab text's width. */
    public void setUnderLineWidthFixed(boolean fixed, int width) {
        this.useFixedUnderLineWidth = fixed;
        this.fixedUnderLineWidth = width;
    }

    /**
     * Builds one tab per page of the pager's adapter (its page titles): a text in a frame, which
     * selects its page on a click and tells the click listener (a click on the current tab is a
     * re-click).
     */
    public void notifyDataSetChanged() {
        // Old tabs are cleared first, so with no pager or adapter the strip ends empty.
        tabContainer.removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            FrameLayout tabItem = new FrameLayout(getContext());
            TextView textView = new TextView(getContext());
            textView.setText(viewPager.getAdapter().getPageTitle(i));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
            textView.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            // These margins match scaleTab at scale 1.
            textParams.setMargins(tabPadding, topMargin, tabPadding, 0);
            if (topPadding != -1) {
                textView.setPadding(0, topPadding, 0, 0);
            }
            tabItem.addView(textView, textParams);
            // While canClick is false the click is dropped; otherwise the listener runs before the
            // jump.
            tabItem.setOnClickListener(v -> {
                if (!canClick) {
                    return;
                }
                if (tabClickListener != null) {
                    if (index == viewPager.getCurrentItem()) {
                        tabClickListener.onTabReClick(v, index);
                    } else {
                        tabClickListener.onTabClick(v, index);
                    }
                }
                setCurrentItem(index);
            });
            tabContainer.addView(tabItem, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Applies weight, colour and scale for the current item to the new tabs.
        refreshTabStates();
        // The next onLayout centres the current tab once the tabs have sizes.
        needsLayoutInit = true;
        requestLayout();
    }

    public void setTabPadding(int value) {
        this.tabPadding = value;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public void setTopPadding(int value) {
        this.topPadding = value;
    }

    public void setUnderLineBottom(int bottomMargin) {
        this.underLineBottom = bottomMargin;
    }

    public void setUnderLineColor(@ColorInt int color) {
        this.useSolidUnderLine = true;
        this.underLineColor = color;
    }

    public void setUnderLineHeight(int lineHeight) {
        this.underLineHeight = lineHeight;
    }

    public void setUnderLineRound(boolean roundCorner) {
        this.underLineRound = roundCorner;
    }

    public void setUnderLineRoundRadius(int radius) {
        this.underLineRoundRadius = radius;
    }

    public void setUnselectedTextSize(int size) {
        this.unselectedTextSize = size;
    }

    public void setUserDefaultTextType(boolean value) {
        this.defaultTextType = value;
    }

    /**
     * A null pager is ignored and any earlier one is kept; tabs are not built here, so
     * notifyDataSetChanged must follow.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null) {
            return;
        }

        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Click callbacks, each run before setCurrentItem moves the pager.
     */
    public interface TabClickListener {
        void onTabClick(View v, int index);

        /** The tab of the current page was clicked again. */
        void onTabReClick(View v, int index);

        boolean shouldShowUserProtocol();
    }

    /**
     * Sets the text size (px, when above 0) and raises or lowers the text by dy (px); a span that
     * changes metrics cannot move text sideways, so dx is kept only as the callers give it (0).
     */
    public static class OffsetSpan extends MetricAffectingSpan {
        private final int textSize;
        final int dx;
        private final int dy;

        public OffsetSpan(int textSize, int dx, int dy) {
            this.textSize = textSize;
            this.dx = dx;
            this.dy = dy;
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            if (textSize > 0) {
                paint.setTextSize(textSize);
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // Drawing reuses the measure-time size, then shifts the baseline by dy px; a negative
            // value moves the text up, since canvas y grows downward.
            updateMeasureState(paint);
            paint.baselineShift += dy;
        }
    }

    public interface TabSelectListener {
    }
}
