/*
 * Builds a list row's child views lazily inside a host ViewGroup, then measures and places them
 * for the host. The host forwards its measure and layout calls. onMeasure first measures the end
 * views without limits, then subtracts their widths to get the space left for the title and
 * subtitle, and returns the row height. onLayout sets shared cursors and mHeight, then runs the
 * layout steps in a fixed order. The start cursor moves right past the icon, and the end cursor
 * moves left past the widget, summary and badge. Because those steps read the cursors, they are
 * meant to run only through onLayout.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

/**
 * The list item's layout for the non-domestic style (overseas builds up to VOS 6.0), to which
 * VListContent hands each call on such builds: one row with the icon at the start, the title over
 * the subtitle, then the summary, badge and the widget (arrow, switch or a custom view) at the end,
 * all centred in a row of at least the minimum height.
 */
public class VListContentCompat extends ListItemBase {
    protected final Context mContext;
    /**
     * Every child view is added to this group, and it also receives the row's background, minimum
     * height and clickability.
     */
    protected final ViewGroup mHost;
    protected ImageView mIconView;
    protected ImageView mArrowView;
    protected ImageView mBadgeView;
    protected TextView mTitleView;
    protected TextView mSubtitleView;
    protected TextView mSummaryView;
    protected View mSwitchView;
    protected View mCustomWidget;
    /**
     * Decides through widget() which view sits at the far end: the arrow, the switch, or the
     * custom widget for any other value.
     */
    protected int mWidgetType = VListBase.WIDGET_NONE;
    /**
     * The padding is applied on both sides. As an example, at a density of 2.75, dp(16) is 44 px,
     * the 12 dp gap is 33 px and the 56 dp minimum height is 154 px.
     */
    protected final int mPadding;
    protected final int mGap;
    protected int mMinHeight;
    /**
     * A value of -1 means no size has been set, so the icon is measured with no limit.
     */
    private int mIconSize = -1;
    private boolean mHeightAdjustDisabled;
    private boolean mMinHeightDisabled;
    private boolean mPaddingDisabled;
    /**
     * Both cursors are set in onLayout in host-relative pixels and move inward as each view is
     * placed.
     */
    private int mCursorStart;
    private int mCursorEnd;
    /**
     * onMeasure sets this to the row height it returns. onLayout then resets it to the actual
     * height, which is the height used for vertical centring.
     */
    private int mHeight;

    public VListContentCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, ViewGroup host) {
        super(context, attrs, defStyleAttr, defStyleRes, host);
        mContext = context;
        mHost = host;
        mPadding = dp(16);
        mGap = dp(12);
        mMinHeight = dp(56);
    }

    /**
     * Converts dp to pixels and rounds to the nearest one: for example, 8 dp at a density of 2.75
     * is 22 px.
     */
    protected int dp(float value) {
        return Math.round(value * mContext.getResources().getDisplayMetrics().density);
    }

    /**
     * Only the title is created up front. The other views appear when their setters first run.
     */
    public void initView() {
        addTitleView();
        mHost.setMinimumHeight(mMinHeight);
    }

    private TextView newText(float sp, int color) {
        TextView view = new TextView(mContext);
        view.setTextSize(sp);
        view.setTextColor(color);
        // New views start hidden, so a row shows only what has been set. Views are added to the
        // host in creation order, and placement comes from the layout methods, not from that
        // order.
        view.setVisibility(View.GONE);
        mHost.addView(view);
        return view;
    }

    private ImageView newImage() {
        ImageView view = new ImageView(mContext);
        view.setVisibility(View.GONE);
        mHost.addView(view);
        return view;
    }

    /**
     * The title is a single line cut with an ellipsis. The subtitle may wrap, and the summary is
     * again a single line.
     */
    public void addTitleView() {
        if (mTitleView == null) {
            mTitleView = newText(16, 0xFF000000);
            mTitleView.setSingleLine(true);
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void addSubtitleView() {
        if (mSubtitleView == null) {
            mSubtitleView = newText(13, 0xFF808080);
        }
    }

    public void addSummaryView() {
        if (mSummaryView == null) {
            mSummaryView = newText(13, 0xFF808080);
            mSummaryView.setSingleLine(true);
            mSummaryView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void addIconView() {
        if (mIconView == null) {
            mIconView = newImage();
            mIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    public void addArrowView() {
        if (mArrowView == null) {
            mArrowView = newImage();
            mArrowView.setImageResource(R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0);
        }
    }

    public void addBadgeView() {
        if (mBadgeView == null) {
            mBadgeView = newImage();
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFF23D3D);
            // The dot's intrinsic size is 6 dp, so the badge measures to that size when it is
            // measured without limits.
            dot.setSize(dp(6), dp(6));
            mBadgeView.setImageDrawable(dot);
        }
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        // TextUtils.isEmpty treats null as empty, so both null and "" hide the view and remove it
        // from measuring and layout.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        addTitleView();
        setText(mTitleView, title);
    }

    @Override
    public void setTitleAndColor(CharSequence title, ColorStateList colorStateList) {
        setTitle(title);
        // A null colour list keeps the title's current colour.
        if (colorStateList != null) {
            mTitleView.setTextColor(colorStateList);
        }
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        addSubtitleView();
        setText(mSubtitleView, subtitle);
    }

    @Override
    public void setSummary(CharSequence summary) {
        addSummaryView();
        setText(mSummaryView, summary);
    }

    /**
     * Does nothing when the view has not been created yet or the id is 0, so colours must be set
     * after the matching text.
     */
    private void setColor(TextView view, int colorResId) {
        if (view != null && colorResId != 0) {
            view.setTextColor(mContext.getColorStateList(colorResId));
        }
    }

    public void setTitleColorResId(int colorResId) {
        setColor(mTitleView, colorResId);
    }

    public void setSubTitleColorResId(int colorResId) {
        setColor(mSubtitleView, colorResId);
    }

    public void setSummaryColorResId(int colorResId) {
        setColor(mSummaryView, colorResId);
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt where) {
        addTitleView();
        mTitleView.setEllipsize(where);
    }

    @Override
    public void setIcon(Drawable icon) {
        addIconView();
        mIconView.setImageDrawable(icon);
        // Passing null hides the icon, and the start cursor then begins at the padding.
        mIconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setIconSize(int iconSizeDp) {
        // The argument is in dp. The icon is then measured as an exact square of that size.
        mIconSize = dp(iconSizeDp);
        mHost.requestLayout();
    }

    @Override
    public void setCustomIconView(ImageView customIconView) {
        // Removes the current icon, whether built here or supplied earlier. A view that already
        // has a parent is kept as the icon but not added again, and null leaves the row with no
        // icon.
        if (mIconView != null) {
            mHost.removeView(mIconView);
        }
        mIconView = customIconView;
        if (customIconView != null && customIconView.getParent() == null) {
            mHost.addView(customIconView);
        }
    }

    @Override
    public void setBadgeVisible(boolean visible) {
        addBadgeView();
        mBadgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setWidgetType(int type) {
        setWidgetType(type, (View) null);
    }

    @Override
    public void setWidgetType(int type, int resId) {
        // The host is passed only to provide layout params. The view is attached to the host in
        // the View overload.
        setWidgetType(type, LayoutInflater.from(mContext).inflate(resId, mHost, false));
    }

    @Override
    public void setWidgetType(int type, View customView) {
        mWidgetType = type;
        // Hiding both built-in widgets first means only the new type's view is visible afterwards.
        if (mArrowView != null) {
            mArrowView.setVisibility(View.GONE);
        }
        if (mSwitchView != null) {
            mSwitchView.setVisibility(View.GONE);
        }
        // A previous custom widget is removed unless the same view is passed again. Passing it
        // again keeps it in place.
        if (mCustomWidget != null && mCustomWidget != customView) {
            mHost.removeView(mCustomWidget);
            mCustomWidget = null;
        }
        if (type == VListBase.WIDGET_ARROW_RIGHT) {
            addArrowView();
            mArrowView.setVisibility(View.VISIBLE);
        } else if (type == VListBase.WIDGET_SWITCH) {
            // The switch is created once and then reused across type changes.
            if (mSwitchView == null) {
                mSwitchView = new VLoadingMoveBoolButton(mContext);
                mHost.addView(mSwitchView);
            }
            mSwitchView.setVisibility(View.VISIBLE);
        } else if (type != VListBase.WIDGET_NONE && customView != null) {
            mCustomWidget = customView;
            if (customView.getParent() == null) {
                mHost.addView(customView);
            }
            customView.setVisibility(View.VISIBLE);
        }
        // A new widget changes the end cursor and the width left for the title, so the row is
        // measured again.
        mHost.requestLayout();
    }

    /**
     * Like the other getters, this may return null until the view has been created.
     */
    @Override
    public TextView getTitleView() {
        return mTitleView;
    }

    @Override
    public TextView getSubtitleView() {
        return mSubtitleView;
    }

    @Override
    public TextView getSummaryView() {
        return mSummaryView;
    }

    @Override
    public ImageView getIconView() {
        return mIconView;
    }

    @Override
    public ImageView getArrowView() {
        return mArrowView;
    }

    @Override
    public ImageView getBadgeView() {
        return mBadgeView;
    }

    @Override
    public View getCustomWidget() {
        return mCustomWidget;
    }

    @Override
    public View getSwitchView() {
        return mSwitchView;
    }

    private Drawable selector(int pressedColor, float radius, int normalColor) {
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(pressedColor);
        pressed.setCornerRadius(radius);
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches. The empty set matches every
        // state, so it must come after the pressed entry. A normal colour of 0 is transparent.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[0], new ColorDrawable(normalColor));
        return drawable;
    }

    private Drawable selector(int pressedColor, float radius) {
        return selector(pressedColor, radius, 0);
    }

    @Override
    public void showListItemSelector() {
        // The default is a translucent black pressed colour with square corners.
        showListItemSelector(0x1F000000);
    }

    @Override
    public void showListItemSelector(int selectorColor) {
        mHost.setBackground(selector(selectorColor, 0));
        mHost.setClickable(true);
    }

    @Override
    public void showCardListItemSelector() {
        showCardListItemSelector(0, 0, true);
    }

    @Override
    public void showCardListItemSelector(int selectorClickColorResId, int selectorCardColorResId) {
        showCardListItemSelector(selectorClickColorResId, selectorCardColorResId, true);
    }

    @Override
    public void showCardListItemSelector(int selectorClickColorResId, int selectorCardColorResId, boolean enableClickable) {
        // A 0 id falls back to translucent black when pressed and a transparent card. The corners
        // are 12 dp.
        int pressed = selectorClickColorResId != 0 ? mContext.getColor(selectorClickColorResId) : 0x1F000000;
        int card = selectorCardColorResId != 0 ? mContext.getColor(selectorCardColorResId) : 0;
        mHost.setBackground(selector(pressed, dp(12), card));
        mHost.setClickable(enableClickable);
    }

    public void setSelectable(boolean selectable) {
        mHost.setClickable(selectable);
    }

    @Override
    public void disableHeightAdjust(boolean disable) {
        mHeightAdjustDisabled = disable;
    }

    @Override
    public void disableMinHeight(boolean disable) {
        mMinHeightDisabled = disable;
        // The change applies at once to the host's minimum height, and onMeasure also stops
        // raising the row to mMinHeight.
        mHost.setMinimumHeight(disable ? 0 : mMinHeight);
    }

    @Override
    public void disablePaddingTopAndBottom(boolean disable) {
        mPaddingDisabled = disable;
    }

    @Override
    public void setFollowFillet(boolean enable) {
        // Only redraws the host; this class keeps no state for the argument.
        updateFillet();
    }

    public void updateFillet() {
        mHost.invalidate();
    }

    public void updateTitlePosition() {
        mHost.requestLayout();
    }

    public void onConfigurationChanged(Configuration config) {
        mHost.requestLayout();
    }

    /**
     * Relayout is requested only when the row becomes visible. Hiding it does not trigger one.
     */
    public void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == View.VISIBLE) {
            mHost.requestLayout();
        }
    }

    private static boolean shown(View view) {
        return view != null && view.getVisibility() != View.GONE;
    }

    /**
     * Returns the view for the current widget type. For a custom type it may be null when no view
     * was given.
     */
    private View widget() {
        if (mWidgetType == VListBase.WIDGET_ARROW_RIGHT) {
            return mArrowView;
        }
        if (mWidgetType == VListBase.WIDGET_SWITCH) {
            return mSwitchView;
        }
        return mWidgetType == VListBase.WIDGET_NONE ? null : mCustomWidget;
    }

    /** The width left for the title and subtitle, between the icon and the end views. */
    public int calcAvailableWidth() {
        // Reads the host's current measured width. For example, with a 1080 px host at a density
        // of 2.75: 1080 - 88 = 992. A 66 px icon then leaves 893, and a 40 px arrow leaves 820.
        int width = mHost.getMeasuredWidth() - 2 * mPadding;
        // Each visible end view costs its width plus one gap. Its measured width must therefore
        // already be set, which measureAllChildView does before calling this.
        for (View view : new View[]{mIconView, mSummaryView, mBadgeView, widget()}) {
            if (shown(view)) {
                width -= view.getMeasuredWidth() + mGap;
            }
        }
        // Clamped at 0 so very crowded rows still give the text a valid AT_MOST size.
        return Math.max(width, 0);
    }

    public void measureAllChildView(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are not used. End views are measured at their natural size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (shown(mIconView)) {
            int size = mIconSize > 0 ? View.MeasureSpec.makeMeasureSpec(mIconSize, View.MeasureSpec.EXACTLY) : unspecified;
            mIconView.measure(size, size);
        }
        for (View view : new View[]{mSummaryView, mBadgeView, widget()}) {
            if (shown(view)) {
                view.measure(unspecified, unspecified);
            }
        }
        // The title and subtitle may be narrower than this value but never wider, so they wrap or
        // show an ellipsis within the space left over.
        int textWidth = View.MeasureSpec.makeMeasureSpec(calcAvailableWidth(), View.MeasureSpec.AT_MOST);
        for (View view : new View[]{mTitleView, mSubtitleView}) {
            if (shown(view)) {
                view.measure(textWidth, unspecified);
            }
        }
    }

    /** Gives the summary what the title leaves, so a long summary does not push the title out. */
    public void allocationSpace(int availableSize, int leftTextWidth, int summaryWidth) {
        // Does nothing while both texts fit. Otherwise the summary gets the leftover width, but
        // never less than a third of the available size.
        if (shown(mSummaryView) && leftTextWidth + summaryWidth > availableSize) {
            // Example: available 600, left text 450, summary 300. The total of 750 is more than
            // 600, so the width is max(150, 200) = 200.
            int width = Math.max(availableSize - leftTextWidth, availableSize / 3);
            mSummaryView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
    }

    public void adjustHeight(int availableSize, int leftTextWidth, int summaryWidth, int titleWidth) {
        if (!mHeightAdjustDisabled) {
            // Uses the wider of the two left-hand widths, so neither the title nor the subtitle is
            // counted too small.
            allocationSpace(availableSize, Math.max(leftTextWidth, titleWidth), summaryWidth);
        }
    }

    /** Measures the row and returns its height (the host takes its width from the spec). */
    public int onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The caller must set the host's measured width from its spec. This method only returns a
        // height.
        measureAllChildView(widthMeasureSpec, heightMeasureSpec);
        int text = (shown(mTitleView) ? mTitleView.getMeasuredHeight() : 0)
                + (shown(mSubtitleView) ? mSubtitleView.getMeasuredHeight() : 0);
        int content = text;
        // The badge is not counted here, so the row's height depends on the text block, the icon,
        // the summary and the widget.
        for (View view : new View[]{mIconView, mSummaryView, widget()}) {
            if (shown(view)) {
                content = Math.max(content, view.getMeasuredHeight());
            }
        }
        // Example: a 50 px title and a 40 px subtitle make 90, a 66 px icon does not exceed that,
        // and adding 2 * 22 gives 134, which is raised to the 154 px minimum.
        int height = content + (mPaddingDisabled ? 0 : 2 * dp(8));
        mHeight = mMinHeightDisabled ? height : Math.max(height, mMinHeight);
        return mHeight;
    }

    /** Places the child at left, centred in the row's height; returns its measured width. */
    public int layoutChild(View child, int left, int right, int parentHeight) {
        // The right argument is unused. The child keeps its measured width.
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        // A child taller than the row gets a negative top and overflows evenly above and below.
        int top = (parentHeight - height) / 2;
        child.layout(left, top, left + width, top + height);
        return width;
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        mHeight = b - t;
        mCursorStart = mPadding;
        // The end cursor is host-relative, so it uses the width r - l, not r itself.
        mCursorEnd = r - l - mPadding;
        // Order matters. The icon moves the start cursor, then the end views claim space from the
        // right: the widget is rightmost, the summary sits to its left, and the badge left of
        // that. The text is placed last, at the final start cursor.
        layoutIconView();
        layoutArrowView();
        layoutSwitchView();
        layoutCustomWidget();
        layoutSummaryView();
        layoutBadgeView();
        layoutTitleView();
        layoutSubtitleView();
    }

    /**
     * The cursor moves past the view and then past one gap, so the next end view sits mGap to its
     * left.
     */
    private void layoutAtEnd(View view) {
        if (shown(view)) {
            mCursorEnd -= view.getMeasuredWidth();
            layoutChild(view, mCursorEnd, mCursorEnd + view.getMeasuredWidth(), mHeight);
            mCursorEnd -= mGap;
        }
    }

    public void layoutIconView() {
        if (shown(mIconView)) {
            // The start cursor moves past the icon's width plus one gap. For example, 44 + 66 + 33
            // = 143 becomes the title's left edge.
            mCursorStart += layoutChild(mIconView, mCursorStart, mCursorEnd, mHeight) + mGap;
        }
    }

    public void layoutArrowView() {
        if (mWidgetType == VListBase.WIDGET_ARROW_RIGHT) {
            layoutAtEnd(mArrowView);
        }
    }

    public void layoutSwitchView() {
        if (mWidgetType == VListBase.WIDGET_SWITCH) {
            layoutAtEnd(mSwitchView);
        }
    }

    public void layoutCustomWidget() {
        // Runs only when the custom view is the current widget. When both are null, layoutAtEnd
        // skips the call because nothing is shown.
        if (widget() == mCustomWidget) {
            layoutAtEnd(mCustomWidget);
        }
    }

    public void layoutSummaryView() {
        layoutAtEnd(mSummaryView);
    }

    public void layoutBadgeView() {
        layoutAtEnd(mBadgeView);
    }

    private int textTop() {
        int text = (shown(mTitleView) ? mTitleView.getMeasuredHeight() : 0)
                + (shown(mSubtitleView) ? mSubtitleView.getMeasuredHeight() : 0);
        // The title and subtitle are centred as one stacked block rather than each on its own.
        return (mHeight - text) / 2;
    }

    public void layoutTitleView() {
        if (shown(mTitleView)) {
            int top = textTop();
            mTitleView.layout(mCursorStart, top, mCursorStart + mTitleView.getMeasuredWidth(), top + mTitleView.getMeasuredHeight());
        }
    }

    public void layoutSubtitleView() {
        if (shown(mSubtitleView)) {
            // The subtitle starts directly below the title, or at the block's top when the title
            // is hidden.
            int top = textTop() + (shown(mTitleView) ? mTitleView.getMeasuredHeight() : 0);
            mSubtitleView.layout(mCursorStart, top, mCursorStart + mSubtitleView.getMeasuredWidth(), top + mSubtitleView.getMeasuredHeight());
        }
    }
}
