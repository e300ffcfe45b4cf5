/*
 * Keeps a horizontal LinearLayout of TabViews inside a horizontal scroll view. mTabs follows the
 * strip's children in order, and mSelectedTab points at the current tab. Selection runs through
 * selectTab, which marks the views selected, moves the indicator (animated, or snapped on the next
 * layout), scrolls the tab toward the centre and then notifies listeners. Page-scroll callers use
 * setScrollPosition to move the indicator, the scroll and the text states between two tabs. onDraw
 * runs before the children draw, so whether it paints an underline or a segment block, the
 * indicator lies beneath the tab content.
 */
package com.torviria.widget.tabs.internal;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.core.utils.VResUtils;

import java.util.ArrayList;

/**
 * 标签栏的基础实现：一排可横向滚动的标签，选中标签下方画指示器，选中变化通知监听者
 */
public class VTabLayoutInternal extends HorizontalScrollView {

    /** 可滚动模式：标签按内容宽度排列 */
    public static final int MODE_SCROLLABLE = 0;
    /** 固定模式：标签平分宽度 */
    public static final int MODE_FIXED = 1;
    /**
     * Only GRAVITY_CENTER changes the strip's gravity; in fixed mode GRAVITY_FILL also gives the
     * tabs equal weights.
     */
    public static final int GRAVITY_FILL = 0;
    public static final int GRAVITY_CENTER = 1;

    /**
     * The scroll view's only child and the parent of every tab view; child i here is the view of
     * mTabs entry i.
     */
    protected final LinearLayout mTabStrip;
    private final ArrayList<TabItem> mTabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> mSelectedListeners = new ArrayList<>();
    /**
     * Null when nothing is selected or after removeAllTabs; getSelectedTabPosition then returns
     * -1.
     */
    private TabItem mSelectedTab;
    /**
     * mNormalColor and mSelectColor are the default and selected entries of this list, kept in
     * step by setTabItemColors.
     */
    protected ColorStateList mTabTextColors;
    protected int mNormalColor;
    protected int mSelectColor;
    private int mTabMode = MODE_SCROLLABLE;
    private int mTabGravity = GRAVITY_FILL;
    private int mTabPaddingStart;
    private int mTabPaddingEnd;
    private boolean mTabIndicatorFullWidth = false;
    private boolean mEnableTabAnim = true;
    private int mViewPageScrollState;
    /**
     * Receives the indicator drawable, whose horizontal bounds onDraw then uses for the underline.
     */
    private final TabIndicatorBounds mIndicatorBounds = new TabIndicatorBounds();
    private final GradientDrawable mTabSelectedIndicator = new GradientDrawable();
    private int mIndicatorHeight;
    /**
     * Running only while a tab change animates; selectTab and setScrollPosition cancel it, and
     * onLayout leaves it alone.
     */
    private ValueAnimator mIndicatorAnimator;
    /**
     * Null means underline style; any non-null rect, even an empty one, switches onDraw to the
     * segment block.
     */
    private Rect mSegmentIndicatorBounds;

    public VTabLayoutInternal(@NonNull Context context) {
        this(context, null);
    }

    public VTabLayoutInternal(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayoutInternal(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport lets a MATCH_PARENT strip in fixed mode stretch to the full width.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        // super.addView puts the strip directly into the scroll view, which holds a single child.
        super.addView(mTabStrip, 0, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mNormalColor = context.getColor(com.torviria.widget.tabs.TabResourceIds.getNormalColorRes());
        mSelectColor = context.getColor(com.torviria.widget.tabs.TabResourceIds.getSelectColorRes());
        mTabTextColors = createColorStateList(mNormalColor, mSelectColor);
        // 3 dp thick; the corner radius below is half of this, so the ends are fully rounded.
        mIndicatorHeight = VResUtils.dp2Px(3);
        // Tabs keep a gap between their titles unless a layout sets its own padding.
        mTabPaddingStart = mTabPaddingEnd = VResUtils.dp2Px(4);
        mTabSelectedIndicator.setColor(mSelectColor);
        mTabSelectedIndicator.setCornerRadius(mIndicatorHeight / 2f);
        // A ViewGroup skips onDraw by default; without this the indicator never paints.
        setWillNotDraw(false);
    }

    /**
     * 未选中颜色和选中颜色组成的颜色列表
     */
    public static ColorStateList createColorStateList(int defaultColor, int selectedColor) {
        // Spec order matters: the empty spec matches any state, so it must come after
        // state_selected or the selected colour would never be used.
        return new ColorStateList(
                new int[][] {new int[] {android.R.attr.state_selected}, new int[0]},
                new int[] {selectedColor, defaultColor});
    }

    // ---------------------------------------------------------------- tabs

    @NonNull
    public TabItem newTab() {
        TabItem tab = new TabItem();
        // parent and view are set before the tab is returned because setText and the other setters
        // call view.update, and select calls parent.
        tab.parent = this;
        tab.view = tab.tabView = new TabView(getContext(), tab);
        return tab;
    }

    public void addTab(@NonNull Tab tab) {
        // Without an explicit flag, only the first tab added becomes selected.
        addTab(tab, mTabs.isEmpty());
    }

    public void addTab(@NonNull Tab tab, boolean setSelected) {
        // Every tab must be a TabItem; any other Tab fails this cast.
        TabItem item = (TabItem) tab;
        // The position is the list size before the add, so positions run 0..n-1 in insertion
        // order, since tabs are only ever appended.
        item.position = mTabs.size();
        mTabs.add(item);
        mTabStrip.addView(item.view, createTabLayoutParams());
        applyTabPadding(item.view);
        if (setSelected) {
            // Selection happens after the view is in the strip, although the view may not have a
            // width yet; animateIndicatorToTab and scrollToTab handle width 0.
            selectTab(item);
        }
    }

    public void removeAllTabs() {
        mTabStrip.removeAllViews();
        mTabs.clear();
        // Clears without unselect callbacks, so the next selectTab treats any tab as a new
        // selection.
        mSelectedTab = null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public TabItem getTabAt(int index) {
        // Out-of-range indexes, including -1 on an empty layout, give null instead of throwing.
        return (index < 0 || index >= mTabs.size()) ? null : mTabs.get(index);
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.position : -1;
    }

    public void selectTab(Tab tab) {
        selectTab(tab, true);
    }

    public void selectTab(Tab tab, boolean animate) {
        selectTab(tab, animate, true);
    }

    /**
     * 选中tab；再次选中当前tab只回调onTabReselected。animate为false时指示器直接跳到目标位置
     */
    public void selectTab(Tab tab, boolean animate, boolean updateIndicator) {
        TabItem current = mSelectedTab;
        // Selecting the current tab again only notifies onTabReselected; selecting null while
        // nothing is selected does nothing.
        if (current == tab) {
            if (current != null) {
                // Listeners run from the last added to the first. Walking down by index also lets
                // a listener remove itself without another being skipped.
                for (int i = mSelectedListeners.size() - 1; i >= 0; i--) {
                    mSelectedListeners.get(i).onTabReselected(current);
                }
            }
            return;
        }
        // A null tab clears the selection: every view is deselected and only onTabUnselected
        // fires, for the old tab.
        mSelectedTab = (TabItem) tab;
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).view.setSelected(mTabs.get(i) == tab);
        }
        // With updateIndicator false, the indicator and the scroll stay where they are.
        if (tab != null && updateIndicator) {
            // The scroll's smoothness depends on animate alone, while the indicator also needs
            // mEnableTabAnim.
            animateIndicatorToTab(tab.view, animate && mEnableTabAnim);
            scrollToTab(tab.view, animate);
        }
        // Unselect is announced before select, so listeners see the old tab leave first.
        if (current != null) {
            for (int i = mSelectedListeners.size() - 1; i >= 0; i--) {
                mSelectedListeners.get(i).onTabUnselected(current);
            }
        }
        if (tab != null) {
            for (int i = mSelectedListeners.size() - 1; i >= 0; i--) {
                mSelectedListeners.get(i).onTabSelected(tab);
            }
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Null and duplicates are ignored, so a listener is called once per event.
        if (listener != null && !mSelectedListeners.contains(listener)) {
            mSelectedListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        mSelectedListeners.remove(listener);
    }

    // ---------------------------------------------------------------- modes and paddings

    public void setTabMode(int mode) {
        mTabMode = mode;
        // Existing tabs get fresh layout params, so a mode change applies to them too.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setLayoutParams(createTabLayoutParams());
        }
        ViewGroup.LayoutParams stripParams = mTabStrip.getLayoutParams();
        // Fixed mode stretches the strip to the viewport; scrollable mode lets it grow past the
        // viewport and scroll.
        stripParams.width = mode == MODE_FIXED ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        mTabStrip.setLayoutParams(stripParams);
    }

    public void setTabGravity(int gravity) {
        mTabGravity = gravity;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setLayoutParams(createTabLayoutParams());
        }
        // Centre gravity groups wrap-width tabs in the middle when they do not fill the strip.
        mTabStrip.setGravity(gravity == GRAVITY_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.START);
    }

    public void setTabPaddingStart(int paddingStart) {
        mTabPaddingStart = paddingStart;
        for (TabItem tab : mTabs) {
            applyTabPadding(tab.view);
        }
    }

    public void setTabPaddingEnd(int paddingEnd) {
        mTabPaddingEnd = paddingEnd;
        for (TabItem tab : mTabs) {
            applyTabPadding(tab.view);
        }
    }

    private void applyTabPadding(TabView view) {
        // Only start and end change; top and bottom keep the view's current padding.
        view.setPaddingRelative(mTabPaddingStart, view.getPaddingTop(), mTabPaddingEnd, view.getPaddingBottom());
    }

    private LinearLayout.LayoutParams createTabLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Fixed mode with fill splits the width by weight, so three tabs in a 300 px strip get 100
        // px each; every other combination uses each tab's own width.
        if (mTabMode == MODE_FIXED && mTabGravity == GRAVITY_FILL) {
            params.width = 0;
            params.weight = 1;
        }
        return params;
    }

    public boolean isTabIndicatorFullWidth() {
        return mTabIndicatorFullWidth;
    }

    /**
     * 为true时指示器与整个标签同宽，否则与标签内容同宽
     */
    public void setTabIndicatorFullWidth(boolean fullWidth) {
        mTabIndicatorFullWidth = fullWidth;
        // requestLayout leads to onLayout, which recomputes the indicator bounds.
        requestLayout();
    }

    public boolean isEnableTabAnim() {
        return mEnableTabAnim;
    }

    // ---------------------------------------------------------------- colours and indicator

    /**
     * 标签文字颜色：未选中和选中态
     */
    public void setTabItemColors(ColorStateList colors) {
        // A null list keeps the current colours.
        if (colors == null) {
            return;
        }
        mTabTextColors = colors;
        mNormalColor = colors.getDefaultColor();
        // The selected colour falls back to the default when the list has no selected entry.
        mSelectColor = colors.getColorForState(new int[] {android.R.attr.state_selected}, mNormalColor);
        for (TabItem tab : mTabs) {
            // Each tab text view is given the new list so it recolours.
            tab.view.updateTextColor();
        }
    }

    public void setIndicatorColor(int color) {
        mTabSelectedIndicator.setColor(color);
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        mIndicatorHeight = height;
        // Only invalidates, because onDraw derives the indicator's top from this height on every
        // draw.
        invalidate();
    }

    public boolean isIndicatorAnimationRunning() {
        return mIndicatorAnimator != null && mIndicatorAnimator.isRunning();
    }

    private void animateIndicatorToTab(View tabView, boolean animate) {
        // Any running animation is cancelled first, so two animations never write the bounds at
        // once.
        if (mIndicatorAnimator != null && mIndicatorAnimator.isRunning()) {
            mIndicatorAnimator.cancel();
        }
        // A tab not yet laid out has width 0; the new bounds then come from onLayout after the
        // requested layout.
        if (!animate || tabView.getWidth() == 0) {
            requestLayout();
            invalidate();
            return;
        }
        // Copied because the update listener changes the drawable's bounds while the animation
        // runs.
        final Rect start = new Rect(mTabSelectedIndicator.getBounds());
        mIndicatorAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Runs for 250 ms with the fraction going from 0 to 1; each frame passes the start edges,
        // the target tab and the fraction to the bounds helper.
        mIndicatorAnimator.setDuration(250);
        mIndicatorAnimator.addUpdateListener(animation -> {
            mIndicatorBounds.setIndicatorBoundsToTab(this, start.left, start.right, tabView,
                    animation.getAnimatedFraction(), mTabSelectedIndicator);
            postInvalidateOnAnimation();
        });
        mIndicatorAnimator.start();
    }

    private void scrollToTab(View tabView, boolean smooth) {
        if (tabView.getWidth() == 0) {
            return;
        }
        // Centres the tab: a tab at left 400 with width 100 in a 360 px view gives 400 + 50 - 180
        // = 270. The scroll view clamps targets past either end.
        int target = tabView.getLeft() + tabView.getWidth() / 2 - getWidth() / 2;
        if (smooth) {
            smoothScrollTo(target, 0);
        } else {
            scrollTo(target, 0);
        }
    }

    /**
     * 跟随页面滑动：position页向下一页偏移positionOffset
     */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        setScrollPosition(false, position, positionOffset, true, updateSelectedText);
    }

    public void setScrollPosition(boolean dragging, int position, float positionOffset,
                                  boolean updateIndicator, boolean updateSelectedText) {
        // Positions outside the strip are ignored.
        if (position < 0 || position >= mTabStrip.getChildCount()) {
            return;
        }
        View tabView = mTabStrip.getChildAt(position);
        View nextView = position + 1 < mTabStrip.getChildCount() ? mTabStrip.getChildAt(position + 1) : null;
        if (updateIndicator) {
            if (mIndicatorAnimator != null && mIndicatorAnimator.isRunning()) {
                mIndicatorAnimator.cancel();
            }
            // The indicator goes between two tabs only when there is a next tab and the offset is
            // positive; the last page, or an offset of 0, snaps it to the tab itself.
            if (nextView != null && positionOffset > 0f) {
                mIndicatorBounds.setIndicatorBoundsBetweenTabs(this, tabView, nextView, positionOffset, mTabSelectedIndicator, -1f);
            } else {
                mIndicatorBounds.setIndicatorBoundsToView(this, tabView, mTabSelectedIndicator);
            }
            invalidate();
        }
        int nextWidth = nextView != null ? nextView.getWidth() : 0;
        // Moves the scroll centre toward the next tab's centre. With tab left 200, width 100, next
        // width 120, offset 0.5 and a view width of 360, this gives 200 + 50 + 110 × 0.5 - 180 =
        // 125.
        int scrollX = (int) (tabView.getLeft() + tabView.getWidth() / 2f
                + (tabView.getWidth() + nextWidth) / 2f * positionOffset - getWidth() / 2f);
        scrollTo(scrollX, 0);
        if (updateSelectedText) {
            // Rounds to the nearer page, so an offset of 0.5 or more already marks the next tab.
            // Only the view states change; mSelectedTab and the listeners do not.
            int selected = Math.round(position + positionOffset);
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(i == selected);
            }
        }
    }

    public void updateViewPageScrollState(int state) {
        mViewPageScrollState = state;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After each layout the indicator snaps to the selected tab, unless an animation is moving
        // it.
        if (mSelectedTab != null && !isIndicatorAnimationRunning()) {
            mIndicatorBounds.setIndicatorBoundsToView(this, mSelectedTab.view, mTabSelectedIndicator);
        }
    }

    /**
     * 指示器画在标签之下（onDraw先于子视图）
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = mTabSelectedIndicator.getBounds();
        if (mSegmentIndicatorBounds != null) {
            // 分段样式：指示器是选中标签背后的整块
            mTabSelectedIndicator.setBounds(mSegmentIndicatorBounds);
            mTabSelectedIndicator.draw(canvas);
            return;
        }
        // Nothing is drawn without a selection, with a height of zero or less, or while the bounds
        // have no width, as before the first layout.
        if (mSelectedTab == null || mIndicatorHeight <= 0 || bounds.width() <= 0) {
            return;
        }
        // Only the horizontal bounds come from the helper; the vertical ones are rebuilt on each
        // draw so the indicator sits on the bottom padding.
        int bottom = getHeight() - getPaddingBottom();
        mTabSelectedIndicator.setBounds(bounds.left, bottom - mIndicatorHeight, bounds.right, bottom);
        mTabSelectedIndicator.draw(canvas);
    }

    // ---------------------------------------------------------------- segment style

    public void setSegmentIndicatorBounds(Rect bounds) {
        // Copied, so later changes to the caller's rect do not move the indicator.
        mSegmentIndicatorBounds = new Rect(bounds);
        invalidate();
    }

    public Rect getSegmentIndicatorBounds() {
        // Creating the rect here also turns on segment drawing, because onDraw checks only for
        // non-null.
        if (mSegmentIndicatorBounds == null) {
            mSegmentIndicatorBounds = new Rect();
        }
        return mSegmentIndicatorBounds;
    }

    /**
     * 选中标签随指示器一起缩放
     */
    public void setSegmentSelectedScale(float scale, int position) {
        TabItem tab = getTabAt(position);
        if (tab != null) {
            tab.view.setScaleX(scale);
            tab.view.setScaleY(scale);
        }
    }

    /**
     * 滑动中的指示器：左右边界跟随手势，widthRatio是离开原标签的比例
     */
    public void refreshSegmentIndicatorPosition(int fromPosition, int toPosition, int left, int right, float widthRatio) {
        Rect bounds = getSegmentIndicatorBounds();
        // Only left and right follow the gesture; top and bottom keep their earlier values. The
        // tab being left is reset to scale 1.
        bounds.set(left, bounds.top, right, bounds.bottom);
        setSegmentSelectedScale(1f, fromPosition);
        invalidate();
    }

    /**
     * 指示器覆盖中心的标签显示选中颜色
     */
    public void refreshTextSizeAndColor(int left, int right) {
        // The tab under the indicator's centre is selected: left 100 and right 200 give 150, which
        // falls in a tab spanning 120..220. The range is half open, so a centre on a shared edge
        // goes to the right-hand tab.
        int center = (left + right) / 2;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View child = mTabStrip.getChildAt(i);
            child.setSelected(center >= child.getLeft() && center < child.getRight());
        }
    }

    public void resetTextSizeAndColor(int selectedPosition) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            // Changes the selected state only; mSelectedTab and the listeners are untouched.
            mTabStrip.getChildAt(i).setSelected(i == selectedPosition);
        }
    }

    public void resetTextWeight(int position, boolean selected) {
        TabItem tab = getTabAt(position);
        if (tab != null) {
            // Derives a bold or normal face from the text view's current typeface.
            tab.view.getTextView().setTypeface(Typeface.create(tab.view.getTextView().getTypeface(),
                    selected ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    // ---------------------------------------------------------------- types

    /**
     * 标签：文字、图标、自定义视图和标记数据
     */
    public static class Tab {
        public VTabLayoutInternal parent;
        public TabView view;
        protected CharSequence text;
        protected Drawable icon;
        protected View customView;
        protected Object tag;
        /**
         * -1 until addTab places the tab; after that, its index in the strip.
         */
        protected int position = -1;

        public int getPosition() {
            return position;
        }

        public CharSequence getText() {
            return text;
        }

        @NonNull
        public Tab setText(CharSequence text) {
            this.text = text;
            // Needs view to be set, which newTab does; each setter refreshes the view at once.
            view.update();
            return this;
        }

        @NonNull
        public Tab setIcon(Drawable icon) {
            this.icon = icon;
            view.update();
            return this;
        }

        public Object getTag() {
            return tag;
        }

        @NonNull
        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        @NonNull
        public Tab setCustomView(View customView) {
            this.customView = customView;
            view.update();
            return this;
        }

        public void select() {
            // Goes through selectTab with animation, so calling it on the selected tab only fires
            // onTabReselected.
            parent.selectTab(this);
        }

        public boolean isSelected() {
            return parent.getSelectedTabPosition() == position;
        }
    }

    /**
     * 本标签栏所建的标签：tabView为标签视图，setIcon(int)以图标资源设置图标
     */
    public static class TabItem extends Tab {
        /**
         * The same TabView as view; newTab sets both.
         */
        public TabView tabView;

        public void setIcon(int iconRes) {
            // The drawable is resolved through the tab view's context.
            setIcon(view.getContext().getDrawable(iconRes));
        }
    }

    /**
     * 标签视图：图标和文字（或自定义视图），点击选中所属标签
     */
    public class TabView extends LinearLayout {
        private final Tab tab;
        private final ImageView iconView;
        private final TextView textView;
        private View customView;

        /**
         * An inner class, so it reads the owning layout's mTabTextColors and selects through that
         * layout's selectTab.
         */
        public TabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setClickable(true);
            iconView = new ImageView(context);
            iconView.setVisibility(GONE);
            addView(iconView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView = new TextView(context);
            textView.setSingleLine(true);
            // The dimension is read in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
            // second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(com.torviria.widget.tabs.R.dimen.torviria_vtablayout_item_normal_text_size));
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A click selects this view's tab with animation.
            setOnClickListener(v -> selectTab(this.tab));
            updateTextColor();
        }

        public TextView getTextView() {
            return textView;
        }

        void updateTextColor() {
            textView.setTextColor(mTabTextColors);
        }

        void update() {
            // The custom view is swapped only when it changes, so repeated updates keep the same
            // child.
            if (customView != tab.customView) {
                if (customView != null) {
                    removeView(customView);
                }
                customView = tab.customView;
                if (customView != null) {
                    // A view can have only one parent, and addView throws if the view is still
                    // attached elsewhere.
                    if (customView.getParent() != null) {
                        ((ViewGroup) customView.getParent()).removeView(customView);
                    }
                    addView(customView);
                }
            }
            boolean custom = customView != null;
            textView.setText(tab.text);
            // A custom view hides both the text and the icon; otherwise each shows only when it is
            // set.
            textView.setVisibility(custom || tab.text == null ? GONE : VISIBLE);
            iconView.setImageDrawable(tab.icon);
            iconView.setVisibility(custom || tab.icon == null ? GONE : VISIBLE);
            // The text stays as the content description even when a custom view replaces it on
            // screen.
            setContentDescription(tab.text);
        }

        /**
         * 内容宽度（文字、图标或自定义视图中最宽者）；scale为-1时不缩放
         */
        public int getScaledWidth(float scale) {
            // Content width is the width of the widest visible child. A scale of -1 means
            // unscaled, so width 80 gives 80, and a scale of 1.2 gives 96.
            int width = 0;
            for (View child : new View[] {textView, iconView, customView}) {
                if (child != null && child.getVisibility() != GONE) {
                    width = Math.max(width, child.getWidth());
                }
            }
            return scale == -1f ? width : (int) (width * scale);
        }

        public int getContentHeight() {
            // Children stack vertically, so their visible heights add up.
            int height = 0;
            for (View child : new View[] {textView, iconView, customView}) {
                if (child != null && child.getVisibility() != GONE) {
                    height += child.getHeight();
                }
            }
            return height;
        }
    }

    /**
     * 标签选中变化的监听
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * 与ViewPager联动时标签选中变化的监听
     */
    public interface TabLayoutChangeSelectedListener extends OnTabSelectedListener {
    }

    /**
     * 以本标签栏所建标签的类型回调的标签选中监听
     */
    public interface OnTabItemSelectedListener extends OnTabSelectedListener {
        void onTabSelected(TabItem tab);

        void onTabUnselected(TabItem tab);

        void onTabReselected(TabItem tab);

        @Override
        default void onTabSelected(Tab tab) {
            // addTab casts every tab to TabItem, so tabs of this layout pass this cast.
            onTabSelected((TabItem) tab);
        }

        @Override
        default void onTabUnselected(Tab tab) {
            onTabUnselected((TabItem) tab);
        }

        @Override
        default void onTabReselected(Tab tab) {
            onTabReselected((TabItem) tab);
        }
    }

    /**
     * 为每页新建的标签做配置（文字、自定义视图）
     */
    public interface TabConfigurationStrategy {
        /**
         * Called with each new tab and its page index, by VTabLayout.setupWithViewPager and
         * through StrategyTabLayoutMediator.
         */
        void onConfigureTab(TabItem tab, int position);
    }
}
