/*
 * Shows a scrolling strip of text tabs that follows a ViewPager or a ViewPager2. buildTabs makes
 * one tab per page from the pager's adapter titles. Every selection, whether it comes from a tab
 * tap, setCurrentItem or the pager itself, goes through onPageSelected. That method stores the
 * index in mSelectPosition, restyles all tabs with refreshTabs and scrolls the chosen tab toward
 * the centre. Attach the pager before building the tabs. The styling setters restyle tabs that
 * already exist, while setChildWidthWeigth only shapes tabs built after it is called and setTopOff
 * only pads tabs that already exist. onDraw draws a short bar under the selected tab when the
 * underline is on.
 */
package com.quadedor.vv.online.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import pager.PageTitleProvider;

/**
 * A row of tabs for a ViewPager (or a ViewPager2 whose adapter is a PageTitleProvider), one per page
 * title: a tap selects the page, the selected tab takes the selected colour and font weight, and an
 * underline can mark it.
 */
public class CommonTabsScrollView extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    public LinearLayout mContainer;
    private ViewPager viewPager;
    private ViewPager2 viewPager2;
    /**
     * Sends ViewPager2 selections into the same onPageSelected that ViewPager uses.
     */
    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            CommonTabsScrollView.this.onPageSelected(position);
        }
    };
    private TabItemClickListener tabItemClickListener;
    private boolean childWidthWeight;
    /**
     * Index of the selected tab. A value outside the tab range styles no tab as selected and draws
     * no underline.
     */
    public int mSelectPosition;
    private float textSizePx;
    private boolean allBold;
    private boolean needUnderLine;
    /**
     * Both font fields are weights in tens; 0 falls back to the bold or regular choice in
     * refreshTabs.
     */
    private int selectedFont;
    private int unselectedFont;
    private int selectedColor = Color.BLACK;
    private int unselectedColor = Color.GRAY;
    private final Paint underLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CommonTabsScrollView(Context context) {
        this(context, null);
    }

    public CommonTabsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets onDraw run so the underline can be painted.
        setWillNotDraw(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width lets the row grow wider than the strip so it can scroll.
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // 15sp is stored as pixels because refreshTabs applies it with COMPLEX_UNIT_PX.
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        underLinePaint.setColor(Color.BLUE);
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager so only the current one drives the selection. The tabs
        // are restyled only at the next refresh.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            mSelectPosition = pager.getCurrentItem();
        }
    }

    public void setViewPager(ViewPager2 pager) {
        if (viewPager2 != null) {
            viewPager2.unregisterOnPageChangeCallback(pageCallback);
        }
        viewPager2 = pager;
        if (pager != null) {
            pager.registerOnPageChangeCallback(pageCallback);
            mSelectPosition = pager.getCurrentItem();
        }
    }

    /** Told of each tap on a tab, after the page is selected. */
    public void setTabScrollViewItemClick(TabItemClickListener listener) {
        tabItemClickListener = listener;
    }

    /** Tabs added from now on share the width equally. */
    public void setChildWidthWeigth(boolean weight) {
        childWidthWeight = weight;
    }

    /** Selects the page of the tab at index. */
    public void setCurrentItem(int index) {
        // If both pagers are set, ViewPager2 is moved here, but notifyDataSetChanged reads titles
        // from the ViewPager.
        if (viewPager2 != null) {
            viewPager2.setCurrentItem(index);
        } else if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
        // Called directly so the tabs restyle even with no pager. When the pager also reports the
        // change, the same index is simply applied a second time.
        onPageSelected(index);
    }

    /** Builds the tabs anew from the pager's titles. */
    public void buildTabs() {
        // notifyDataSetChanged only appends tabs, so the old ones are removed first.
        mContainer.removeAllViews();
        notifyDataSetChanged();
    }

    /** Adds a tab for each page title of the pager's adapter. */
    public void notifyDataSetChanged() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        RecyclerView.Adapter<?> adapter2 = viewPager2 == null ? null : viewPager2.getAdapter();
        // With no adapter on either pager, no tabs are added.
        if (adapter == null && adapter2 == null) {
            return;
        }
        int count = adapter != null ? adapter.getCount() : adapter2.getItemCount();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            if (adapter != null) {
                tab.setText(adapter.getPageTitle(i));
            } else if (adapter2 instanceof PageTitleProvider) {
                tab.setText(((PageTitleProvider) adapter2).getPageTitle(i));
            }
            tab.setGravity(Gravity.CENTER);
            // 12dp on the left, right and bottom, for example 24px at density 2; the top keeps the
            // TextView's default.
            tab.setPadding(pad, tab.getPaddingTop(), pad, pad);
            final int position = i;
            tab.setOnClickListener(v -> {
                setCurrentItem(position);
                if (tabItemClickListener != null) {
                    tabItemClickListener.onTabClick(position);
                }
            });
            // Weight 1 with width 0 splits the row equally; otherwise each tab is as wide as its
            // text.
            mContainer.addView(tab, childWidthWeight
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Styles the new tabs to match the current selection.
        refreshTabs();
    }

    /** Splits the width equally between the tabs. */
    public void setChildWidthbByDivide(int count) {
        // fillViewport stretches the row to the strip's width. The weight sum divides it, so a
        // count of 4 with 4 tabs gives each a quarter, while a count of 5 with 4 tabs fills four
        // fifths. A count of 0 or less uses 1.
        setFillViewport(true);
        mContainer.setWeightSum(count <= 0 ? 1 : count);
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContainer.getChildAt(i).getLayoutParams();
            params.width = 0;
            params.weight = 1f;
        }
        // The child params were changed in place, so a new layout pass is requested.
        mContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestLayout();
    }

    public void setDefaultTextSize(float sizePx) {
        textSizePx = sizePx;
        refreshTabs();
    }

    public void setAllBold(boolean bold) {
        allBold = bold;
        refreshTabs();
    }

    public void setNeedUnderLine(boolean need) {
        needUnderLine = need;
        // The underline is drawn only in onDraw, so a redraw is enough here.
        invalidate();
    }

    /** The selected tab's font weight, in tens (65 is weight 650). */
    public void setSelectedFont(int weight) {
        // For example 65 becomes weight 650 through Typeface.create(Typeface, int, boolean).
        selectedFont = weight;
        refreshTabs();
    }

    /** The other tabs' font weight, in tens. */
    public void setUnSelectedFont(int weight) {
        unselectedFont = weight;
        refreshTabs();
    }

    public void setTextColors(int selected, int unselected) {
        selectedColor = selected;
        unselectedColor = unselected;
        refreshTabs();
    }

    public void setUnderLineColor(int colorResId) {
        // The argument is a colour resource id, resolved through the context.
        underLinePaint.setColor(getContext().getColor(colorResId));
        invalidate();
    }

    /** Space above each tab's text. */
    public void setTopOff(int topPx) {
        // Tabs built later keep their default top padding.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View tab = mContainer.getChildAt(i);
            tab.setPadding(tab.getPaddingLeft(), topPx, tab.getPaddingRight(), tab.getPaddingBottom());
        }
    }

    private void refreshTabs() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            TextView tab = (TextView) mContainer.getChildAt(i);
            boolean selected = i == mSelectPosition;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            tab.setTextColor(selected ? selectedColor : unselectedColor);
            int weight = selected ? selectedFont : unselectedFont;
            // A set weight gives an exact weight. Otherwise a tab is bold when allBold is on or it
            // is selected. With selectedFont 65, unselectedFont 0 and allBold off, the selected
            // tab gets weight 650 and the others are regular.
            if (weight > 0) {
                tab.setTypeface(Typeface.create(Typeface.DEFAULT, weight * 10, false));
            } else {
                tab.setTypeface(allBold || selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
        // Redraws so the underline moves to the new selection.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when the underline is off or no tab exists at the index, for example
        // before the tabs are built.
        if (!needUnderLine || mSelectPosition < 0 || mSelectPosition >= mContainer.getChildCount()) {
            return;
        }
        View tab = mContainer.getChildAt(mSelectPosition);
        float density = getResources().getDisplayMetrics().density;
        // The bar is 20dp wide and 3dp tall, centred under the tab, and ends 2dp above the strip's
        // bottom. At density 3 that is 60px by 9px, 6px up from the bottom.
        float center = tab.getLeft() + tab.getWidth() / 2f;
        float bottom = getHeight() - 2 * density;
        canvas.drawRect(center - 10 * density, bottom - 3 * density, center + 10 * density, bottom, underLinePaint);
    }

    /**
     * The strip changes only on selection, not while a page is being dragged.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mSelectPosition = position;
        refreshTabs();
        // An index with no tab restyles the tabs but does not scroll.
        if (position < mContainer.getChildCount()) {
            View tab = mContainer.getChildAt(position);
            // Centres the tab: left 500, width 100 in a 400-wide strip scrolls to 350.
            // HorizontalScrollView clamps the value to the scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
