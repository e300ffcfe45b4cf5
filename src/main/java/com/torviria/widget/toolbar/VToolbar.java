/*
 * Builds a title bar as a FrameLayout that stacks several children: an appcompat-based inner
 * toolbar holding the title TextView, the navigation button, the menu items and any caller views;
 * a highlight line and a divider along the bottom; and, made on first use, an edit row. Setters
 * store their values in fields and then call refreshColors or refreshBackground, which rebuild the
 * colours and the background from all of that state at once, so the order of setter calls does not
 * matter. onMeasure fixes the height from the dp height type, or the landscape height, plus
 * padding. The top padding carries the status bar inset taken in onApplyWindowInsets. onLayout
 * reapplies the colours and the stored menu item alphas, so item views laid out after a setter ran
 * still pick up the stored values.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.VToolBarTitleCallBack;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.blur.BlurParams;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VRomVersionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The widget library's title bar: navigation button, title, menu items (symbols, drawables, text or
 * a custom view), a divider and a highlight line under the title, over the OS, a custom or a
 * blurred background.
 */
public class VToolbar extends FrameLayout {

    /** Custom themes: buttons and title dark whatever the night mode, or white whatever it is. */
    public static final int VTOOLBAR_THEME_BLACK_NO_NIGHT = 1;
    /**
     * With value 2, isWhite is true even outside night mode; with value 1 it is false even in
     * night mode; any other value, such as 0, leaves the choice to isNight.
     */
    public static final int VTOOLBAR_THEME_WHITE_NO_NIGHT = 2;

    /** Symbol types a navigation button or a menu item is given by. */

    private static final int LAND_HEIGHT_DP = 48;

    /**
     * The inner toolbar owns the navigation button, the menu and the title view, and it is the
     * first child, so the highlight, the divider and the edit row added later draw above it.
     */
    private final VToolbarInternal mVToolbarInternal;
    private final TextView mTitleView;
    private final View mDividerView;
    private final View mHighlightView;
    /**
     * Alphas set per item id, kept so onLayout can reapply them to item views that did not exist
     * when the alpha was set; removeMenuItem drops the entry.
     */
    private final Map<Integer, Float> mMenuItemAlphas = new HashMap<>();
    /**
     * Text colours per item id from setMenuItemTint with text true; refreshColors prefers them
     * over the accent or title colour for text items.
     */
    private final Map<Integer, ColorStateList> mMenuItemTextTints = new HashMap<>();
    /**
     * Passed to VBlurUtils.setBlurEffect on every refreshBackground; setVToolbarBlureAlpha writes
     * its blur alpha.
     */
    private final BlurParams mBlurParams = new BlurParams();

    /**
     * Bar height in dp, padding not included; barHeight converts it by display density, e.g. 56 dp
     * at density 3 gives 168 px.
     */
    private int mHeightTypeDp = 56;
    private boolean mUseLandStyle;
    private boolean mFitSystemHeight = true;
    /**
     * The status bar inset last put into the top padding, kept so that turning fitting off can
     * subtract exactly that amount again.
     */
    private int mAppliedInsetTop;
    private boolean mUseOSBackground = true;
    private boolean mSupportCustomBackgroundBlur;
    private Drawable mCustomBackground;
    /**
     * Background alpha in 0..1, kept so refreshBackground can apply it to each new background
     * drawable.
     */
    private float mBackgroundAlpha = 1f;
    private float mBlurAlpha = 1f;
    private boolean mViewBlurEnabled;
    private boolean mCardStyle;
    private int mCustomThemeResId;
    /**
     * Set false by disableToolbarNightMode; this makes isNight false whatever the configuration
     * says, and the value is also passed to the blur call.
     */
    private boolean mNightModeEnabled = true;
    private boolean mNightModeFollowConfigurationChange = true;
    private boolean mFollowSystemColor = true;
    private boolean mHighlightVisible = true;
    /**
     * Null until setTitleTextColor is called; while null, refreshColors sets the theme's title
     * colour on every pass, otherwise this colour wins.
     */
    private Integer mTitleTextColor;
    private boolean mDrawableChildInvalidate;
    private final VToolBarTitleCallBack mTitleCallBack = new VToolBarTitleCallBack() {
    };
    /**
     * While null, refreshColors tints the navigation icon with the theme's icon colour.
     */
    private ColorStateList mNavigationTint;
    private PorterDuff.Mode mNavigationTintMode = PorterDuff.Mode.SRC_IN;

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The bar's menu item views are appcompat's, which read appcompat's theme attributes.
        mVToolbarInternal = new VToolbarInternal(new ContextThemeWrapper(context,
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar), this);
        // Zero content insets so the title and the buttons get no extra gap at the bar's start and
        // end.
        mVToolbarInternal.setContentInsetsRelative(0, 0);
        addView(mVToolbarInternal, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTitleView = new TextView(context);
        mTitleView.setId(R.id.torviria_vtoolbar_normal_title_rom14_0);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        // The title starts at 20 sp, on a single line and ellipsized at the end; setTitleTextSize
        // and setMaxLines change this later.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mTitleView.setAccessibilityHeading(true);
        mVToolbarInternal.addView(mTitleView, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));

        // One divider thickness in px; the highlight line is twice as tall, has its own fixed
        // width and is centred at the bottom.
        int line = getResources().getDimensionPixelSize(R.dimen.torviria_vtoolbar_divider_height);
        mHighlightView = new View(context);
        mHighlightView.setBackgroundColor(Color.TRANSPARENT);
        // The highlight is added before the divider, so the divider draws over it where the two
        // overlap.
        addView(mHighlightView, new LayoutParams(getResources().getDimensionPixelSize(
                R.dimen.torviria_vtoolbar_highlight_width), line * 2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mDividerView = new View(context);
        mDividerView.setBackgroundColor(getContext().getColor(R.color.torviria_vtoolbar_divider_color));
        addView(mDividerView, new LayoutParams(LayoutParams.MATCH_PARENT, line, Gravity.BOTTOM));
        // Colours and background are applied once here, so the bar looks right before any setter
        // runs.
        refreshColors();
        refreshBackground();
    }

    public VToolbarInternal getVToolbarInternal() {
        return mVToolbarInternal;
    }

    // ---- title

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public TextView getTitleTextView() {
        return mTitleView;
    }

    public void setTitleTextColor(int color) {
        mTitleTextColor = color;
        // The colour is applied at once and also stored, so later refreshColors passes keep it
        // instead of the theme colour.
        mTitleView.setTextColor(color);
    }

    /** Whether the title keeps the style's colour: no colour was set through setTitleTextColor. */
    public boolean isTitleColorUseDefault() {
        return mTitleTextColor == null;
    }

    /** Told of every title change the toolbar's parts make. */
    public VToolBarTitleCallBack getTitleCallBack() {
        return mTitleCallBack;
    }

    /** Whether each child is invalidated again after it is drawn. */
    public boolean isDrawableChildInvalidate() {
        return mDrawableChildInvalidate;
    }

    public void setTitleTextSize(int unit, float size) {
        mTitleView.setTextSize(unit, size);
    }

    public void setMaxLines(int maxLines) {
        // Only a count of 1 keeps single-line mode; any other count turns it off so the title can
        // wrap up to that many lines.
        mTitleView.setSingleLine(maxLines == 1);
        mTitleView.setMaxLines(maxLines);
    }

    public void setMaxEms(int maxEms) {
        mTitleView.setMaxEms(maxEms);
    }

    /** Marks the title as a heading for accessibility; level is the heading's rank on the page. */
    public void setHeadingLevel(int level, boolean heading) {
        // A level of 0 or below clears the heading flag even when heading is true.
        mTitleView.setAccessibilityHeading(heading && level > 0);
    }

    public void showInCenter(boolean center) {
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) mTitleView.getLayoutParams();
        // The inner toolbar reads this gravity during its layout; setting the params back requests
        // that layout again.
        lp.gravity = center ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL;
        mTitleView.setLayoutParams(lp);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        mTitleView.setOnClickListener(listener);
    }

    public void setOnTitleTouchListener(OnTouchListener listener) {
        mTitleView.setOnTouchListener(listener);
    }

    public void setTitleDividerVisibility(boolean visible) {
        mDividerView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** alpha from 0 (hidden) to 255. */
    public void setTitleDividerAlpha(int alpha) {
        // Clamps the value to 0..255 and maps it to a view alpha of 0..1, e.g. 128 gives about 0.5
        // and 300 gives 1.
        mDividerView.setAlpha(Math.max(0, Math.min(255, alpha)) / 255f);
    }

    public void setHighlightVisibility(boolean visible) {
        // Remembered so that setHighlightColor, which sets the visibility again, keeps a hidden
        // line hidden.
        mHighlightVisible = visible;
        mHighlightView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The line under the title: the system's accent colour when followSystem, else color. */
    public void setHighlightColor(boolean followSystem, int color) {
        mHighlightView.setBackgroundColor(followSystem ? accentColor() : color);
        mHighlightView.setVisibility(mHighlightVisible ? VISIBLE : GONE);
    }

    // ---- navigation

    /** symbol is a symbol type (3859: back) or a drawable resource id. */
    public void setNavigationIcon(int symbol) {
        // The drawable comes from symbolDrawable already mutated, so tinting it does not affect
        // other users of the same resource.
        mVToolbarInternal.setNavigationIcon(symbolDrawable(symbol));
        View nav = mVToolbarInternal.getNavButtonView();
        // The null check leaves the id unset when no button view is returned.
        if (nav != null) {
            nav.setId(R.id.torviria_vtoolbar_navigation_view_rom14_0);
        }
        // Tints the new icon right away instead of waiting for the next layout.
        refreshColors();
    }

    public void setNavigationIconTint(ColorStateList tint, PorterDuff.Mode mode) {
        mNavigationTint = tint;
        mNavigationTintMode = mode;
        // A null tint here returns the icon to the theme colour on this refresh.
        refreshColors();
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        mVToolbarInternal.setNavigationOnClickListener(listener);
    }

    public void setNavigationViewVisiable(int visibility) {
        View nav = mVToolbarInternal.getNavButtonView();
        if (nav != null) {
            nav.setVisibility(visibility);
        }
    }

    public View getNavButtonView() {
        return mVToolbarInternal.getNavButtonView();
    }

    // ---- menu

    /** Holds the menu's updates until endAddMenu, so a batch of adds and removes lays out once. */
    public void startAddMenu() {
        ((MenuBuilder) mVToolbarInternal.getMenu()).stopDispatchingItemsChanged();
    }

    /**
     * Must follow startAddMenu; it resumes dispatch, and MenuBuilder then sends any held item
     * changes in one pass.
     */
    public void endAddMenu() {
        ((MenuBuilder) mVToolbarInternal.getMenu()).startDispatchingItemsChanged();
    }

    /** Adds the item of a symbol type (or drawable resource) under the same number as its id. */
    public int addMenuItem(int symbol) {
        // The symbol number doubles as the item id, so adding the same symbol twice replaces the
        // first item.
        return addMenuItem(symbol, symbol);
    }

    public int addMenuItem(int symbol, int itemId) {
        return addMenuItem(symbolDrawable(symbol), itemId);
    }

    public int addMenuItem(Drawable drawable) {
        // Uses a freshly generated id and returns it, so the caller can find or remove the item
        // later.
        return addMenuItem(drawable, View.generateViewId());
    }

    public int addMenuItem(Drawable drawable, int itemId) {
        // The title is empty because the icon stands for the item.
        MenuItem item = addItem(itemId, "");
        item.setIcon(drawable);
        // Tints the new icon now; refreshColors leaves alone any icon that has its own tint list.
        refreshColors();
        return itemId;
    }

    public int addMenuTextItem(CharSequence title, int itemId) {
        addItem(itemId, title);
        return itemId;
    }

    private MenuItem addItem(int itemId, CharSequence title) {
        Menu menu = mVToolbarInternal.getMenu();
        // Removing first means an existing id is replaced, not duplicated; the new item goes last
        // because its order is the menu's current size.
        menu.removeItem(itemId);
        MenuItem item = menu.add(Menu.NONE, itemId, menu.size(), title);
        // Always shown as an action on the bar, never moved into an overflow.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return item;
    }

    public void removeMenuItem(int itemId) {
        mVToolbarInternal.getMenu().removeItem(itemId);
        // Dropping the stored alpha and tint means a later item with the same id starts from the
        // defaults.
        mMenuItemAlphas.remove(itemId);
        mMenuItemTextTints.remove(itemId);
    }

    /** A view of the caller's own at the end of the bar, after the menu items. */
    public void addMenuView(View menuView) {
        // Added to the inner toolbar with end gravity, so it sits on the bar's end side next to
        // the menu.
        mVToolbarInternal.addView(menuView, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public MenuItem getMenuItem(int itemId) {
        return mVToolbarInternal.getMenu().findItem(itemId);
    }

    // ---- edit mode: a row with a start button, a centred title and an end button over the bar

    private EditLayout mEditLayout;

    /** The edit row, made on first use; it fills the bar and stays hidden until edit mode. */
    private EditLayout editLayout() {
        // Created lazily with its own theme overlay and added last, so it draws above every other
        // child.
        if (mEditLayout == null) {
            mEditLayout = new EditLayout(new ContextThemeWrapper(getContext(), R.style.VToolbar_EditLayout_Theme));
            addView(mEditLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return mEditLayout;
    }

    /** Shows the edit row in place of the bar's title, navigation and menu (faded when animate). */
    public void setEditMode(boolean editMode, boolean animate) {
        // Entering edit mode creates the row if needed; leaving it before any row was made gives a
        // null hidden view, and only the inner toolbar is shown.
        View shown = editMode ? editLayout() : mVToolbarInternal;
        View hidden = editMode ? mVToolbarInternal : mEditLayout;
        if (hidden != null) {
            // Cancelling first stops a running fade from leaving the view half visible after the
            // switch.
            hidden.animate().cancel();
            hidden.setVisibility(GONE);
        }
        shown.animate().cancel();
        shown.setVisibility(VISIBLE);
        if (animate) {
            // Starts fully transparent and fades to opaque using the view animator's default
            // duration.
            shown.setAlpha(0f);
            shown.animate().alpha(1f).start();
        } else {
            shown.setAlpha(1f);
        }
    }

    /**
     * Each edit row accessor creates the row on its first call, even outside edit mode; the row
     * stays hidden until setEditMode(true, ...) is called.
     */
    public void setCenterTitleText(CharSequence text) {
        editLayout().setCenterTitleText(text);
    }

    public void setCenterTitleClickListener(OnClickListener listener) {
        editLayout().getCenterTitle().setOnClickListener(listener);
    }

    public TextView getLeftButton() {
        return editLayout().getLeftButton();
    }

    public void setLeftButtonText(CharSequence text) {
        editLayout().setLeftButtonText(text);
    }

    public void setLeftButtonEnable(boolean enable) {
        editLayout().setLeftButtonEnable(enable);
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        editLayout().setLeftButtonClickListener(listener);
    }

    public TextView getRightButton() {
        return editLayout().getRightButton();
    }

    public void setRightButtonText(CharSequence text) {
        editLayout().setRightButtonText(text);
    }

    public void setRightButtonEnable(boolean enable) {
        editLayout().setRightButtonEnable(enable);
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        editLayout().setRightButtonClickListener(listener);
    }

    public View getMenuItemView(int itemId) {
        return mVToolbarInternal.getMenuItemView(itemId);
    }

    public void setMenuItemAlpha(int itemId, float alpha) {
        mMenuItemAlphas.put(itemId, alpha);
        applyMenuItemAlpha(itemId);
    }

    public float getMenuItemAlpha(int itemId) {
        Float alpha = mMenuItemAlphas.get(itemId);
        // With no stored value, an existing item reports 1 and an unknown id reports 0.
        return alpha != null ? alpha : mVToolbarInternal.getMenu().findItem(itemId) != null ? 1f : 0f;
    }

    private void applyMenuItemAlpha(int itemId) {
        // If there is no view yet, nothing happens now; onLayout applies the stored alpha once the
        // view exists.
        View view = getMenuItemView(itemId);
        if (view != null) {
            view.setAlpha(getMenuItemAlpha(itemId));
        }
    }

    public void setMenuItemTint(int itemId, ColorStateList tint) {
        setMenuItemTint(itemId, tint, false);
    }

    /** Tints the item's icon, and with text its title too. */
    public void setMenuItemTint(int itemId, ColorStateList tint, boolean text) {
        MenuItem item = mVToolbarInternal.getMenu().findItem(itemId);
        // Unknown ids are ignored, and no text tint is stored for them.
        if (item == null) {
            return;
        }
        // A non-null icon tint list also stops refreshColors from overwriting this icon's tint.
        item.setIconTintList(tint);
        if (text) {
            mMenuItemTextTints.put(itemId, tint);
            // The text colour is applied through refreshColors, which reads the map for items
            // shown as text.
            refreshColors();
        }
    }

    public void setMenuItemContentDescription(int itemId, CharSequence description) {
        MenuItem item = mVToolbarInternal.getMenu().findItem(itemId);
        if (item != null) {
            item.setContentDescription(description);
        }
    }

    public void setMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        mVToolbarInternal.setOnMenuItemClickListener(listener);
    }

    // ---- background and blur

    public void setUseVToolbarOSBackground(boolean use) {
        mUseOSBackground = use;
        refreshBackground();
    }

    public void setSuportCustomBackgroundBlur(boolean support) {
        mSupportCustomBackgroundBlur = support;
        refreshBackground();
    }

    public void setCustomVToolBarBackground(Drawable drawable) {
        mCustomBackground = drawable;
        refreshBackground();
    }

    /** Alpha of the background, 0 (clear) to 1. */
    public void setVToolBarBackgroundAlpha(float alpha) {
        // Clamped to 0..1 and applied to the current background as 0..255, e.g. 0.5 gives 127;
        // refreshBackground reapplies it to later backgrounds.
        mBackgroundAlpha = Math.max(0f, Math.min(1f, alpha));
        Drawable background = getBackground();
        if (background != null) {
            background.setAlpha((int) (mBackgroundAlpha * 255));
        }
    }

    public void setVToolbarBlureAlpha(float alpha) {
        mBlurAlpha = alpha;
        mBlurParams.setBlurAlpha(alpha);
        VBlurUtils.setMaterialAlpha(this, alpha);
    }

    public void setViewBlurEnabled(boolean enabled) {
        mViewBlurEnabled = enabled;
        refreshBackground();
    }

    public BlurParams getBlurParams() {
        return mBlurParams;
    }

    public void setCardStyle(boolean card) {
        mCardStyle = card;
        refreshBackground();
    }

    /**
     * The custom background when one is set; else the OS background (the card colour in card style)
     * unless turned off. A blurred bar blurs what lies under it, over the custom background only where
     * that is allowed.
     */
    private void refreshBackground() {
        // The choice goes in order: the custom drawable, else the OS colour when allowed, else no
        // background; for the OS colour, card style wins over night mode.
        Drawable background = mCustomBackground;
        if (background == null && mUseOSBackground) {
            background = new ColorDrawable(getContext().getColor(mCardStyle ? R.color.torviria_vtoolbar_card_bg_color
                    : isNight() ? R.color.torviria_vtoolbar_bg_color_night : R.color.torviria_vtoolbar_bg_color));
        }
        if (background != null) {
            // Mutated so the alpha change stays on this drawable's own state and does not reach
            // others from the same resource.
            background = background.mutate();
            background.setAlpha((int) (mBackgroundAlpha * 255));
        }
        setBackground(background);
        // Blur needs view blur on, and with a custom background it also needs the custom-blur
        // flag; e.g. view blur on with a custom background but no support gives no blur.
        boolean blur = mViewBlurEnabled && (mCustomBackground == null || mSupportCustomBackgroundBlur);
        // Called on every refresh with the computed flag, so turning blur off goes through this
        // same call.
        VBlurUtils.setBlurEffect(this, 1, mBlurParams, false, blur, isApplyGlobalTheme(), mNightModeEnabled, 0, null);
        if (blur) {
            // The material alpha is set only while blurring, using the last value from
            // setVToolbarBlureAlpha.
            VBlurUtils.setMaterialAlpha(this, mBlurAlpha);
        }
    }

    // ---- size

    /** The bar's height in dp (56 or 60 as a rule), the status bar's inset above it aside. */
    public void setVToolBarHeightType(int heightDp) {
        mHeightTypeDp = heightDp;
        requestLayout();
    }

    public int getVToolbarMeasureHeight() {
        int measured = getMeasuredHeight();
        // Before the first measure, falls back to the sum onMeasure uses, e.g. 56 dp at density 2
        // plus a 24 px top inset gives 136.
        return measured > 0 ? measured : barHeight() + getPaddingTop() + getPaddingBottom();
    }

    public void setUseLandStyleWhenOrientationLand(boolean use) {
        mUseLandStyle = use;
        requestLayout();
    }

    /** Whether the bar grows by the status bar's height; the same as setFitSystemHeightByWindowInsets. */
    public void setVToolbarFitSystemBarHeight(boolean fit) {
        setFitSystemHeightByWindowInsets(fit);
    }

    /** With true (the default) the bar grows by the status bar's inset at its top. */
    public void setFitSystemHeightByWindowInsets(boolean fit) {
        mFitSystemHeight = fit;
        // Runs onApplyWindowInsets again so the inset is added to the padding or taken back.
        requestApplyInsets();
    }

    private int barHeight() {
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The landscape height is used only when the land style is on and the device is actually
        // in landscape.
        int dp = mUseLandStyle && land ? LAND_HEIGHT_DP : mHeightTypeDp;
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (mFitSystemHeight) {
            // The top padding is replaced by the inset, not added to it, and the inset is kept so
            // it can be undone later.
            mAppliedInsetTop = insets.getSystemWindowInsetTop();
            setPadding(getPaddingLeft(), mAppliedInsetTop, getPaddingRight(), getPaddingBottom());
        } else if (mAppliedInsetTop != 0) {
            // Takes back only the inset added before, floored at 0, then forgets it, so a second
            // call changes nothing.
            setPadding(getPaddingLeft(), Math.max(0, getPaddingTop() - mAppliedInsetTop), getPaddingRight(),
                    getPaddingBottom());
            mAppliedInsetTop = 0;
        }
        // The insets are returned unconsumed, so other views still receive them.
        return insets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly the bar height plus padding, whatever the parent asks;
        // the top padding holds the status bar inset when fitting is on.
        int height = barHeight() + getPaddingTop() + getPaddingBottom();
        // The bar and its background span the room it is given, not just its title.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? widthMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        super.onMeasure(width, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after every layout, so item views created since the last setter get their colours
        // and stored alphas.
        refreshColors();
        for (Integer itemId : mMenuItemAlphas.keySet()) {
            applyMenuItemAlpha(itemId);
        }
    }

    // ---- colours and night mode

    /** VTOOLBAR_THEME_BLACK_NO_NIGHT or VTOOLBAR_THEME_WHITE_NO_NIGHT; 0 follows the night mode. */
    public void setVToolbarCustomThemeResId(int themeResId) {
        mCustomThemeResId = themeResId;
        refreshColors();
    }

    /** The bar keeps its day colours when the system is in night mode. */
    public void disableToolbarNightMode() {
        // Both colours and background are refreshed, because the background picks its night colour
        // through isNight.
        mNightModeEnabled = false;
        refreshColors();
        refreshBackground();
    }

    public void setNightModeFollowwConfigurationChange(boolean follow) {
        // Only onConfigurationChanged reads this; with false, a configuration change keeps the old
        // colours until another setter refreshes them.
        mNightModeFollowConfigurationChange = follow;
    }

    public boolean isNightModeFollowwConfigurationChange() {
        return mNightModeFollowConfigurationChange;
    }

    /** With true (the default) text menu items take the system's accent colour. */
    public void setFollowSystemColor(boolean follow) {
        mFollowSystemColor = follow;
        refreshColors();
    }

    public boolean isApplyGlobalTheme() {
        return VGlobalThemeUtils.isApplyGlobalTheme(getContext());
    }

    /** The ROM version the toolbar's parts pick their resources by. */
    public float getRomVersion() {
        return VRomVersionUtils.getMergedRomVersion(getContext());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mNightModeFollowConfigurationChange) {
            refreshColors();
            refreshBackground();
        }
        // Re-measures even without a refresh, because orientation changes barHeight when the land
        // style is on.
        requestLayout();
    }

    private boolean isNight() {
        // Night mode applies only when it is enabled and the configuration's night bits say yes.
        return mNightModeEnabled && (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    private boolean isWhite() {
        // A white theme always wins, a black theme blocks night mode, and otherwise night mode
        // decides.
        return mCustomThemeResId == VTOOLBAR_THEME_WHITE_NO_NIGHT
                || (mCustomThemeResId != VTOOLBAR_THEME_BLACK_NO_NIGHT && isNight());
    }

    private int accentColor() {
        TypedValue value = new TypedValue();
        // Falls back to the library's accent colour when the theme does not resolve colorAccent.
        return getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                ? value.data : getContext().getColor(R.color.torviria_vtoolbar_accent_color);
    }

    private void refreshColors() {
        // In the white case the icons and the title share one colour resource; otherwise each has
        // its own day colour.
        int iconColor = getContext().getColor(isWhite() ? R.color.torviria_vtoolbar_icon_color_white
                : R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
        int titleColor = getContext().getColor(isWhite() ? R.color.torviria_vtoolbar_icon_color_white
                : R.color.torviria_vtoolbar_title_text_color_rom13_5);
        mTitleView.setTextColor(mTitleTextColor != null ? mTitleTextColor : titleColor);
        Drawable nav = mVToolbarInternal.getNavigationIcon();
        if (nav != null) {
            nav.setTintList(mNavigationTint != null ? mNavigationTint : ColorStateList.valueOf(iconColor));
            nav.setTintMode(mNavigationTintMode);
        }
        Menu menu = mVToolbarInternal.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Icons that carry an explicit tint list from setMenuItemTint keep it.
            if (item.getIcon() != null && item.getIconTintList() == null) {
                item.getIcon().setTint(iconColor);
            }
            View view = getMenuItemView(item.getItemId());
            ColorStateList textTint = mMenuItemTextTints.get(item.getItemId());
            // Only items without an icon whose view is a TextView get a text colour: the stored
            // tint, else the accent colour when following the system colour, else the title
            // colour.
            if (item.getIcon() == null && view instanceof TextView) {
                ((TextView) view).setTextColor(textTint != null ? textTint
                        : ColorStateList.valueOf(mFollowSystemColor ? accentColor() : titleColor));
            }
        }
    }

    /** The drawable of a symbol type, or the drawable resource of that id. */
    private Drawable symbolDrawable(int symbol) {
        // The number, the context and the ROM version go to ResIdResolver, together with a default
        // symbol drawable.
        int res = ResIdResolver.resolveResId(symbol, getContext(), getRomVersion(), R.drawable.torviria_vtoolbar_symbol_default);
        // Mutated so the tint that refreshColors sets stays on this drawable alone.
        return getContext().getDrawable(res).mutate();
    }
}
