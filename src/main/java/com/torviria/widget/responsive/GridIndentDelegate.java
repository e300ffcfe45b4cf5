/*
 * Computes a horizontal grid indent for one view and applies it as equal left and right padding or
 * margins, based on a ResponsiveState pushed by ResponsiveManager. When GridDelegateUtils is
 * enabled, construction reads style attributes and registers an attach listener. On attach, that
 * listener records the view's default padding and margins and binds this delegate to
 * baseStateManager. The onBindResponsive and onResponsiveLayout callbacks store the state and run
 * refreshIndentState, which either applies getGridIndent or restores the recorded defaults. A
 * window-insets listener tracks side cutouts and the navigation bar, the setters re-run the
 * refresh, and grid rules are handed to a ResponsiveGridHelper.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStatusBarUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;

import java.lang.reflect.Method;
import java.util.Iterator;

import layout.breakpoint.BreakPoint;
import layout.breakpoint.GridOp;
import grid.GridRule;
import grid.ResponsiveGridHelper;

public class GridIndentDelegate implements GridIndentInterface, GridContainer {
    /**
     * Manager this delegate registers with as responsive subject; handleConfigChange forwards
     * configuration changes to it.
     */
    private ResponsiveManager baseStateManager;
    private Context context;
    /**
     * Pixel indent returned, less the offset, whenever system indent support is absent or no grid
     * system is available; readStyleAttributes may seed it with 20 or 24 dp before the attribute
     * overrides it.
     */
    private int customDefaultIndent;
    /**
     * When non-null, this replaces every state passed to onBindResponsive and onResponsiveLayout.
     */
    private ResponsiveState customResponsiveState;
    /**
     * Recomputed on each responsive layout; together with useFullColumn it can select
     * smallIndentPx in shouldUseSmallIndent.
     */
    private boolean fullColumnMode;
    private View.OnAttachStateChangeListener attachStateListener;
    private GridRule customGridRule;
    /**
     * The four defaults below are recorded on attach and restored by resetIndent; they stay 0
     * until the first attach.
     */
    private int defaultMarginLeft;
    private int defaultMarginRight;
    private int defaultPaddingLeft;
    private int defaultPaddingRight;
    /**
     * Set by the insets listener when the cutout's left or right safe inset is non-zero; a
     * top-only cutout leaves it false.
     */
    private boolean hasDisplayCutout;
    /**
     * Last value of isSystemIndentSupport seen by refreshIndentState, so a change in support
     * triggers a reset or re-apply even with gridIndent off.
     */
    private boolean lastSystemIndentSupport;
    /**
     * 8 dp in pixels, returned by getGridIndent when shouldUseSmallIndent holds, with no offset
     * subtracted.
     */
    private int smallIndentPx;
    private boolean useFullColumn;
    /**
     * Side cutout insets from the previous insets pass, compared with the new ones to detect a
     * change.
     */
    private int cutoutInsetLeft;
    private int cutoutInsetRight;
    /**
     * Right navigation bar inset, updated only while a side cutout is present; it is the lower
     * bound in getCalculateBarHeight.
     */
    private int navigationBarInsetRight;
    private boolean useDisplayCutout;
    /**
     * Stays -1 until setSplitScreen changes the value; while -1, onResponsiveLayout recomputes
     * splitScreen from GridDelegateUtils.
     */
    private long splitScreenId;
    private boolean cardStyle;
    private boolean gridIndent;
    /**
     * Reflection handles and the read property value are static, so one lookup is shared by every
     * instance; sysIndentVersion stays null until the first lookup.
     */
    private static Class systemPropertiesClass;
    private static Method systemPropertyGetter;
    private static String sysIndentVersion;
    /**
     * 0 adds grid column widths to the margin in the compute methods; any other value uses the
     * margin alone.
     */
    private int indentStyle;
    /**
     * 0 applies the indent as padding, 1 as layout margins; any other value applies nothing.
     */
    private int indentType;
    protected static boolean manifestIndentDefault;
    private int foldPageMargin;
    private ResponsiveGridHelper gridDelegate;
    private int gridIndentOffset;
    /**
     * -1 means the manifest meta-data has not yet been resolved; manifestIndentDefault holds the
     * parsed result.
     */
    protected static int manifestFlagState = -1;
    private boolean leftSplitScreen;
    private ResponsiveState responsiveState;
    private boolean splitScreen;
    private View view;

    /**
     * View-only constructor: gridIndent starts false and the AttributeSet is null, so
     * readStyleAttributes falls back to theme defaults and keeps gridIndent false unless the theme
     * sets it.
     */
    public GridIndentDelegate(View view) {
        this.baseStateManager = new ResponsiveManager();
        VDeviceUtils.isPad();
        this.splitScreenId = -1;
        this.indentType = 0;
        this.indentStyle = 0;
        this.useDisplayCutout = true;
        this.gridIndent = false;
        initView(view, view.getContext(), null, 0, 0);
    }

    @Override
    public void refreshViewIndent(View view) {
        if (!GridDelegateUtils.isEnabled()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("responsive_6.0.1.2_VGridDelegate", "getLayoutGridDelegate is false");
                return;
            }
            return;
        }
        // Computed once before branching, so both sides always get the same value.
        int gridIndent = getGridIndent();
        if (VLogUtils.sIsDebugOn && this.responsiveState != null && this.responsiveState.getGridSystem() != null) {
            VLogUtils.d("responsive_6.0.1.2_VGridDelegate", view + " refreshIndent" + (" gridLayout=" + this.responsiveState.getGridSystem()) + (",windowWidth=" + this.responsiveState.getGridSystem().getWindowWidth()) + (",isDisplayCutout=" + this.hasDisplayCutout) + (",isSplitScreen=" + isSplitScreen()) + (",isLeftSplitScreen=" + isLeftSplitScreen()) + (",density=" + Resources.getSystem().getDisplayMetrics().density) + (",mIsCardStyle=" + this.cardStyle) + (",getIndentType=" + getIndentType()) + (",mFoldPageMargin=" + this.foldPageMargin) + (",mUseFullColumn=" + this.useFullColumn) + "," + this.fullColumnMode);
        }
        if (getIndentType() == 0) {
            view.setPadding(gridIndent, view.getPaddingTop(), gridIndent, view.getPaddingBottom());
        } else if (getIndentType() == 1) {
            try {
                // The cast fails when the layout params are not MarginLayoutParams; the catch
                // below logs the error and leaves the margins untouched.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                marginLayoutParams.rightMargin = gridIndent;
                marginLayoutParams.leftMargin = gridIndent;
                view.setLayoutParams(marginLayoutParams);
            } catch (Exception e) {
                VLogUtils.e("responsive_6.0.1.2_VGridDelegate", "refreshViewIndent error: ", e);
            }
        }
    }

    /**
     * With attributes, gridIndent defaults to true except on pads; readStyleAttributes uses this
     * value whenever the vIsGridIndent attribute is absent.
     */
    public GridIndentDelegate(View view, Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        this.baseStateManager = new ResponsiveManager();
        this.gridIndent = !VDeviceUtils.isPad();
        this.splitScreenId = -1;
        this.indentType = 0;
        this.indentStyle = 0;
        this.useDisplayCutout = true;
        initView(view, context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public void refreshViewIndent() {
        if (!GridDelegateUtils.isEnabled()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("responsive_6.0.1.2_VGridDelegate", "getLayoutGridDelegate is false");
            }
        } else {
            this.baseStateManager.bindResponsiveSubject(this);
        }
    }

    /**
     * Runs on attach. Defaults must be recorded before any indent is written, or resetIndent would
     * restore the grid indent instead of the view's own values.
     */
    private void captureDefaultIndent() {
        this.defaultPaddingLeft = this.view.getPaddingLeft();
        this.defaultPaddingRight = this.view.getPaddingRight();
        // Margins are read only from MarginLayoutParams; otherwise the previous values (0 at
        // first) remain.
        if (this.view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.view.getLayoutParams();
            this.defaultMarginLeft = marginLayoutParams.leftMargin;
            this.defaultMarginRight = marginLayoutParams.rightMargin;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("responsive_6.0.1.2_VGridDelegate", this.view + " mDefaultLeftPadding=" + this.defaultPaddingLeft + ",mDefaultLeftMargin=" + this.defaultMarginLeft);
        }
        // Binding comes last, so responsive callbacks always see the recorded defaults.
        this.baseStateManager.bindResponsiveSubject(this);
    }

    /**
     * Chooses between applying the indent, restoring defaults and doing nothing. Nothing happens
     * while the delegate is disabled or the ROM style check fails.
     */
    private void refreshIndentState() {
        if (!GridDelegateUtils.isEnabled()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("responsive_6.0.1.2_VGridDelegate", "getLayoutGridDelegate is false");
                return;
            }
            return;
        }
        if (!VRomVersionUtils.isDomesticStyle15(this.view.getContext())) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("responsive_6.0.1.2_VGridDelegate", this.view + " is not Over OS5.0, don't response refresh");
                return;
            }
            return;
        }
        // With the manifest default flag, gridIndent on and no system support, the indent is
        // applied anyway; getGridIndent then yields getDefaultIndentWithOffset.
        if (isManifestUseIndentDefault(this.context) && isGridIndent() && !isSystemIndentSupport()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("responsive_6.0.1.2_VGridDelegate", this.view + " isGridIndent: " + isGridIndent() + ",isSystemIndentSupport:" + isSystemIndentSupport() + " don't respone refresh");
            }
            refreshViewIndent(this.view);
        } else if ((isGridIndent() && isSystemIndentSupport()) || this.lastSystemIndentSupport != isSystemIndentSupport()) {
            // Recorded before branching, so a later call with unchanged support and gridIndent off
            // does nothing.
            this.lastSystemIndentSupport = isSystemIndentSupport();
            if (VDeviceUtils.isVivoPhone() && !isGridIndent()) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("responsive_6.0.1.2_VGridDelegate", this.view + " close gridIndent, isSupport=" + isSystemIndentSupport());
                }
                resetIndent();
            } else if (!isSystemIndentSupport()) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("responsive_6.0.1.2_VGridDelegate", this.view + " isSystemIndentSupport change reset");
                }
                resetIndent();
            } else {
                refreshViewIndent(this.view);
            }
        }
    }

    // Tracks display cutout and navigation bar insets and re-applies the indent when they change.
    private void installInsetsListener(final View view) {
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            private Rect cutoutRect = new Rect();
            private Rect statusBarRect = new Rect();
            private Rect navigationBarRect = new Rect();

            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                // WindowInsets.Type and getInsets(int) need API 30, so older releases pass the
                // insets through and never update cutout state.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    return windowInsets;
                }
                // The buffer only collects a debug line describing the view and each inset rect.
                StringBuffer stringBuffer = new StringBuffer().append("view = " + VStringUtils.getObjectSimpleName(view) + "-" + VResUtils.getIdResNameByValue(view) + "@" + view.hashCode() + ";");
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout == null) {
                    this.cutoutRect.setEmpty();
                } else {
                    this.cutoutRect.set(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(), displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
                }
                StringBuffer append = stringBuffer.append("cutoutInsetRect  = " + this.cutoutRect + ";");
                Insets insets = windowInsets.getInsets(WindowInsets.Type.statusBars());
                this.statusBarRect.set(insets.left, insets.top, insets.right, insets.bottom);
                StringBuffer append2 = append.append("statusBarInsetRect  = " + this.statusBarRect + ";");
                Insets insets2 = windowInsets.getInsets(WindowInsets.Type.navigationBars());
                this.navigationBarRect.set(insets2.left, insets2.top, insets2.right, insets2.bottom);
                StringBuffer append3 = append2.append("navigationBarInsetRect  = " + this.navigationBarRect + ";");
                // Only the left and right safe insets count; the navigation bar inset is stored
                // only while a side cutout exists.
                if (this.cutoutRect.left == 0 && this.cutoutRect.right == 0) {
                    GridIndentDelegate.this.hasDisplayCutout = false;
                } else {
                    GridIndentDelegate.this.hasDisplayCutout = true;
                    GridIndentDelegate.this.navigationBarInsetRight = this.navigationBarRect.right;
                }
                // Refreshes while a side cutout exists or when either side changed since the last
                // pass. Example: left inset 90 then 0 refreshes once so the normal indent returns;
                // 0 then 0 does nothing.
                if (this.cutoutRect.left != 0 || this.cutoutRect.right != 0 || GridIndentDelegate.this.cutoutInsetLeft != this.cutoutRect.left || GridIndentDelegate.this.cutoutInsetRight != this.cutoutRect.right) {
                    GridIndentDelegate.this.refreshIndentState();
                    // The custom rule is rebound so copyGridRule rebuilds breakpoint margins from
                    // the new bar height; the breakpoint is then re-applied with -2 and
                    // forceUpdate true.
                    if (GridIndentDelegate.this.customGridRule != null) {
                        GridIndentDelegate.this.bindGridRule(GridIndentDelegate.this.customGridRule);
                        GridIndentDelegate.this.applyBreakPoint(-2, GridIndentDelegate.this.context.getResources().getConfiguration(), GridIndentDelegate.this.responsiveState, null, true);
                    }
                }
                // Stored only after the comparison above, which depends on the previous values.
                GridIndentDelegate.this.cutoutInsetLeft = this.cutoutRect.left;
                GridIndentDelegate.this.cutoutInsetRight = this.cutoutRect.right;
                VLogUtils.d("responsive_6.0.1.2_VGridDelegate", " onApplyWindowInsets: sb = " + append3);
                // A custom listener replaces the view's own inset handling, so the view's default
                // handling is invoked explicitly and its result returned.
                return view.onApplyWindowInsets(windowInsets);
            }
        });
    }

    /**
     * True when any bit of 240 is set in window, except when window is exactly 16. Example: 32
     * gives true, 16 gives false, 256 gives false because its bit lies outside the mask.
     */
    private boolean isSpecialIndentState() {
        int i = this.responsiveState.window;
        return (i & 240) != 0 && i != 16;
    }

    /**
     * All must hold: fullColumnMode and useFullColumn, no active cutout (or cutout use disabled),
     * a non-null state, and device neither 8 nor 2.
     */
    private boolean shouldUseSmallIndent() {
        ResponsiveState responsiveState;
        return this.fullColumnMode && this.useFullColumn && (!this.hasDisplayCutout || !this.useDisplayCutout) && (responsiveState = this.responsiveState) != null && !(responsiveState.device == 8 || this.responsiveState.device == 2);
    }

    /**
     * Returns indent minus offset, or 0 when the indent is smaller. Example: 72 with offset 16
     * gives 56, 10 with offset 16 gives 0. getDefaultIndentWithOffset instead keeps the full value
     * in that case.
     */
    private int subtractOffset(int indent) {
        if (indent >= getOffset()) {
            VLogUtils.d("responsive_6.0.1.2_VGridDelegate", "gridIndent=" + indent + ",set customOffset=" + getOffset());
            return indent - getOffset();
        }
        return 0;
    }

    /**
     * Unless window is 16 or the layout is 4, it returns the default pixel indent and ignores
     * barHeight. Otherwise it sets the calculator margins to barHeight in dp and adds one column
     * width and one gutter. Example: bar 100 px, column 150 px, gutter 8 dp at density 3 (24 px)
     * gives 274.
     */
    private int computeStatusBarIndent(int barHeight, GridSizeCalculator gridSizeCalculator) {
        if (this.responsiveState.window != 16 && gridSizeCalculator.getLayout() != 4) {
            return getDefaultIndentPx();
        }
        // This changes the margins of the grid system held by responsiveState, which later calls
        // read.
        gridSizeCalculator.setMargins(VPixelUtils.px2dp(barHeight));
        return barHeight + gridSizeCalculator.calculateResponsiveGridWidth(gridSizeCalculator.getWindowWidth()) + VPixelUtils.dp2Px(this.context, gridSizeCalculator.getSpace());
    }

    /**
     * With an active cutout, the bar height is the base; otherwise the default pixel indent is.
     * Domestic style 16 extends either base by a column through computeStatusBarIndent, while
     * other styles return the base unchanged.
     */
    private int computeNavBarIndent(GridSizeCalculator gridSizeCalculator) {
        if (this.hasDisplayCutout && this.useDisplayCutout) {
            int calculateBarHeight = getCalculateBarHeight();
            if (VRomVersionUtils.isDomesticStyle16(this.context)) {
                return computeStatusBarIndent(calculateBarHeight, gridSizeCalculator);
            }
            return calculateBarHeight;
        } else if (VRomVersionUtils.isDomesticStyle16(this.context)) {
            return computeStatusBarIndent(getDefaultIndentPx(), gridSizeCalculator);
        } else {
            return getDefaultIndentPx();
        }
    }

    /**
     * Used for device 8. Outside split screen, with window not 256, and with layout 4 or a
     * non-special window, it rewrites the shared calculator to fixed values (layout 4, space 8,
     * sum 8, width 920) with the default dp margin. Every other case returns the default pixel
     * indent.
     */
    private int computeCutoutIndent(GridSizeCalculator gridSizeCalculator) {
        if (!isSplitScreen() && !isLeftSplitScreen() && this.responsiveState.window != 256 && (gridSizeCalculator.getLayout() == 4 || !isSpecialIndentState())) {
            gridSizeCalculator.setLayout(4);
            gridSizeCalculator.setSpace(8);
            gridSizeCalculator.setSum(8);
            gridSizeCalculator.setWidth(920);
            int defaultIndentDp = getDefaultIndentDp();
            gridSizeCalculator.setMargins(defaultIndentDp);
            if (this.indentStyle == 0) {
                int dp2Px = VPixelUtils.dp2Px(this.context, defaultIndentDp);
                // Example, indentStyle 0 at density 3 with a 24 dp margin: 72 px plus one column,
                // plus a 24 px gutter on domestic style 16.
                int calculateResponsiveGridWidth = gridSizeCalculator.calculateResponsiveGridWidth(gridSizeCalculator.getWindowWidth());
                int dp2Px2 = VPixelUtils.dp2Px(this.context, gridSizeCalculator.getSpace());
                if (VRomVersionUtils.isDomesticStyle16(this.view.getContext())) {
                    return dp2Px + calculateResponsiveGridWidth + dp2Px2;
                }
                return dp2Px + calculateResponsiveGridWidth;
            }
            return VPixelUtils.dp2Px(this.context, defaultIndentDp);
        }
        return getDefaultIndentPx();
    }

    /**
     * Without split screen and with layout not 2, the margin is 24 dp for card style on domestic
     * style 16 and 30 dp otherwise; indentStyle 0 adds one column and gutter for layout 4, two of
     * each for layout 8. Example: density 2, layout 8, 30 dp gives 60 + 2·column + 2·gutter px.
     */
    private int computeStandardIndent(GridSizeCalculator gridSizeCalculator) {
        float dp2Px;
        if (gridSizeCalculator.getLayout() != 2 && !isSplitScreen() && !isLeftSplitScreen()) {
            int i = VRomVersionUtils.isDomesticStyle16(this.view.getContext()) && this.cardStyle ? 24 : 30;
            gridSizeCalculator.setMargins(i);
            if (this.indentStyle == 0) {
                int dp2Px2 = VPixelUtils.dp2Px(this.context, i);
                int calculateResponsiveGridWidth = gridSizeCalculator.calculateResponsiveGridWidth(gridSizeCalculator.getWindowWidth());
                int dp2Px3 = VPixelUtils.dp2Px(this.context, gridSizeCalculator.getSpace());
                if (gridSizeCalculator.getLayout() == 4) {
                    return dp2Px2 + calculateResponsiveGridWidth + dp2Px3;
                }
                if (gridSizeCalculator.getLayout() == 8) {
                    return dp2Px2 + (calculateResponsiveGridWidth * 2) + (dp2Px3 * 2);
                }
            }
            return VPixelUtils.dp2Px(this.context, i);
        } else if (isLeftSplitScreen()) {
            if (this.cardStyle) {
                dp2Px = 20.0f;
            } else {
                dp2Px = 24.0f;
            }
            return VPixelUtils.dp2Px(this.context, dp2Px);
        } else if (isSplitScreen()) {
            if (this.cardStyle) {
                dp2Px = 20.0f;
            } else {
                dp2Px = 30.0f;
            }
            return VPixelUtils.dp2Px(this.context, dp2Px);
        } else {
            // Layout 2 outside split screen keeps the calculator's own margins.
            return VPixelUtils.dp2Px(this.context, gridSizeCalculator.getMargins());
        }
    }

    /**
     * Overseas builds use 22 or 26 dp, others 20 or 24. The smaller value follows cardStyle on
     * domestic style 16 and a foldPageMargin of 0 otherwise.
     */
    private int getDefaultIndentDp() {
        boolean useSmallIndent;
        if (VReflectionUtils.isOverSeas()) {
            if (VRomVersionUtils.isDomesticStyle16(this.view.getContext())) {
                useSmallIndent = this.cardStyle;
            } else {
                useSmallIndent = this.foldPageMargin == 0;
            }
            return useSmallIndent ? 22 : 26;
        }
        if (VRomVersionUtils.isDomesticStyle16(this.view.getContext())) {
            useSmallIndent = this.cardStyle;
        } else {
            useSmallIndent = this.foldPageMargin == 0;
        }
        return useSmallIndent ? 20 : 24;
    }

    /**
     * Unlike subtractOffset, this keeps the full custom indent when it is smaller than the offset.
     * Example: indent 10, offset 16 gives 10.
     */
    private int getDefaultIndentWithOffset() {
        int customDefaultIndent = getCustomDefaultIndent();
        return customDefaultIndent >= getOffset() ? customDefaultIndent - getOffset() : customDefaultIndent;
    }

    // Reads the application meta-data flag that makes the default indent apply when the system has no indent support.
    private boolean isManifestUseIndentDefault(Context context) {
        // Once the state is set, the static result is returned without querying the package
        // manager.
        if (manifestFlagState != -1) {
            return manifestIndentDefault;
        }
        try {
            // Flag 128 requests the application's meta-data bundle; an absent bundle or key falls
            // through to the cached default.
            BaseBundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            if (bundle != null) {
                Object obj = bundle.get("torviria.gridIndent.useGridIndentDefault");
                if (obj != null) {
                    String value = obj.toString();
                    if (!TextUtils.isEmpty(value)) {
                        // Boolean.parseBoolean gives true only for "true" in any letter case; any
                        // other text gives false.
                        boolean parseBoolean = Boolean.parseBoolean(value);
                        manifestIndentDefault = parseBoolean;
                        VLogUtils.i("getIsManifestUseIndentDefault : " + parseBoolean);
                        return manifestIndentDefault;
                    }
                }
            }
            // No usable value found: marking it as read makes later calls return false directly.
            // An exception leaves it unread, so the next call queries again.
            manifestFlagState = 1;
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e("responsive_6.0.1.2_VGridDelegate", "getIsManifestUseIndentDefault error = ", e);
            }
        }
        return manifestIndentDefault;
    }

    /**
     * Unlike getDefaultIndentDp, this depends only on cardStyle and not on foldPageMargin:
     * overseas 22 or 26 dp, otherwise 20 or 24 dp.
     */
    private int getDefaultIndentPx() {
        if (VReflectionUtils.isOverSeas()) {
            return VPixelUtils.dp2Px(this.context, isCardStyle() ? 22.0f : 26.0f);
        }
        return VPixelUtils.dp2Px(this.context, isCardStyle() ? 20.0f : 24.0f);
    }

    /**
     * The grid helper, view and context are always set, so grid rule calls work even when
     * disabled; all remaining setup runs only when enabled.
     */
    private void initView(View view, Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        this.gridDelegate = new ResponsiveGridHelper(view, context, attributeSet, defStyleAttr, defStyleRes);
        this.view = view;
        this.context = context;
        if (GridDelegateUtils.isEnabled()) {
            // Recorded before any state exists, so isSystemIndentSupport cannot pass its
            // non-null-state check here.
            this.lastSystemIndentSupport = isSystemIndentSupport();
            this.smallIndentPx = VPixelUtils.dp2Px(this.view.getContext(), 8.0f);
            this.fullColumnMode = isFullColumnMode();
            readStyleAttributes(context, attributeSet, defStyleAttr, defStyleRes);
            View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    GridIndentDelegate.this.captureDefaultIndent();
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    // After the first detach the listener is removed, so a later re-attach neither
                    // records defaults again nor rebinds.
                    GridIndentDelegate.this.view.removeOnAttachStateChangeListener(GridIndentDelegate.this.attachStateListener);
                }
            };
            this.attachStateListener = attachListener;
            this.view.addOnAttachStateChangeListener(attachListener);
            ResponsiveState state = ResponsiveManager2.createResponsiveState(VViewUtils.getActivityFromContext(this.view.getContext()));
            // Insets are tracked from the start only on common phones or when the activity's state
            // has device 4; handleConfigChange may add or remove the listener later.
            if (VDeviceUtils.isCommonPhone() || (state != null && state.device == 4)) {
                installInsetsListener(this.view);
            }
        }
    }

    private void readStyleAttributes(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        boolean notCardStyle;
        // Attributes absent from the set, style and theme keep the defaults passed to each getter.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.GridLayout, defStyleAttr, defStyleRes);
        this.gridIndent = obtainStyledAttributes.getBoolean(R.styleable.GridLayout_vIsGridIndent, isGridIndent());
        this.cardStyle = obtainStyledAttributes.getBoolean(R.styleable.GridLayout_vIsCardStyle, false);
        // The 20 or 24 dp seed applies only with the manifest flag, a merged ROM version of at
        // least 15 and no system indent support; the vCustomDefaultIndent attribute still
        // overrides it.
        if (isManifestUseIndentDefault(this.context) && VRomVersionUtils.getMergedRomVersion(context) >= 15.0f && !isSystemIndentSupport()) {
            if (this.cardStyle) {
                notCardStyle = false;
            } else {
                notCardStyle = true;
            }
            this.customDefaultIndent = VPixelUtils.dp2Px(context, !notCardStyle ? 20.0f : 24.0f);
        }
        this.customDefaultIndent = obtainStyledAttributes.getDimensionPixelSize(R.styleable.GridLayout_vCustomDefaultIndent, this.customDefaultIndent);
        this.indentType = obtainStyledAttributes.getInt(R.styleable.GridLayout_vIndentType, 0);
        this.indentStyle = obtainStyledAttributes.getInt(R.styleable.GridLayout_vIntentStyle, 0);
        this.splitScreen = obtainStyledAttributes.getBoolean(R.styleable.GridLayout_vIsSplitScreen, GridDelegateUtils.shouldUseGridLayout(context));
        this.gridIndentOffset = obtainStyledAttributes.getDimensionPixelSize(R.styleable.GridLayout_vGridIndentOffset, 0);
        this.leftSplitScreen = obtainStyledAttributes.getBoolean(R.styleable.GridLayout_vIsLeftSplitScreen, false);
        this.foldPageMargin = obtainStyledAttributes.getInt(R.styleable.GridLayout_vFoldPageMargin, 0);
        this.useFullColumn = obtainStyledAttributes.getBoolean(R.styleable.GridLayout_vUseFullColumn, false);
        this.useDisplayCutout = obtainStyledAttributes.getBoolean(R.styleable.GridLayout_vUseDisplayCutout, true);
        // If not marked as split, it takes the left-split value, so a left split always counts as
        // a split.
        if (!this.splitScreen) {
            this.splitScreen = this.leftSplitScreen;
        }
        // TypedArray must be recycled after use; every value was read before this call.
        obtainStyledAttributes.recycle();
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        // The helper receives copyGridRule's result, which is a cutout-widened copy while a cutout
        // is active, while the original rule is kept for rebuilding.
        this.customGridRule = gridRule;
        this.gridDelegate.bindGridRule(copyGridRule());
    }

    public boolean applyBreakPoint(int i, Configuration configuration, ResponsiveState responsiveState, Object obj, boolean forceUpdate) {
        return this.gridDelegate.applyBreakPoint(i, configuration, responsiveState, obj, forceUpdate);
    }

    // With a display cutout in use, every breakpoint is copied with its margins widened to the bar height.
    public GridRule copyGridRule() {
        // The copy starts from the helper's currently bound rule, not from customGridRule; null
        // ops are skipped, and with no bound rule an empty GridRule is returned.
        if (this.hasDisplayCutout && this.useDisplayCutout) {
            GridRule gridRule = getGridRule();
            GridRule gridRule2 = new GridRule();
            if (gridRule != null) {
                Iterator it = gridRule.getGridOps().iterator();
                while (it.hasNext()) {
                    GridOp gridOp = (GridOp) it.next();
                    if (gridOp != null) {
                        GridOp gridOp2 = new GridOp(gridOp.getBreakPoint().clone(), gridOp.getGridLayout(), gridOp.getGridPair(), gridOp.getGridChild());
                        BreakPoint breakPoint = gridOp2.getBreakPoint();
                        // Margin and column span both take the bar height converted to dp.
                        breakPoint.setMargin(VPixelUtils.px2dp(getCalculateBarHeight()));
                        breakPoint.setColumnSpan(VPixelUtils.px2dp(getCalculateBarHeight()));
                        gridOp2.setBreakPoint(breakPoint);
                        gridRule2.getGridOps().add(gridOp2);
                    }
                }
                gridRule2.setRuleName(gridRule.getRuleName());
                gridRule2.setPriority(gridRule.getPriority());
                gridRule2.setCategory(gridRule.getCategory());
                gridRule2.setTag(gridRule.getTag());
            }
            return gridRule2;
        }
        // Without an active cutout, the custom rule is returned as is, which may be null.
        GridRule gridRule3 = this.customGridRule;
        if (gridRule3 != null) {
            return gridRule3;
        }
        return null;
    }

    @Override
    public boolean filterBreakPoint(int i, Configuration configuration, ResponsiveState responsiveState, Object obj) {
        return this.gridDelegate.filterBreakPoint(i, configuration, responsiveState, obj);
    }

    @Override
    public ResponsiveManager getBaseStateManager() {
        return this.baseStateManager;
    }

    @Override
    public int getCalculateBarHeight() {
        int dp2Px = VPixelUtils.dp2Px(this.context, 11.0f);
        int dp2Px2 = VPixelUtils.dp2Px(this.context, 10.0f);
        int i = this.navigationBarInsetRight;
        int statusBarHeight = VStatusBarUtils.getStatusBarHeight(this.view.getContext());
        if (!VReflectionUtils.isOverSeas()) {
            dp2Px = dp2Px2;
        }
        return Math.max(i, dp2Px + statusBarHeight);
    }

    @Override
    public int getCustomDefaultIndent() {
        return this.customDefaultIndent;
    }

    @Override
    public int getFoldPageMargin() {
        return this.foldPageMargin;
    }

    @Override
    public int getGridIndent() {
        if (!isSystemIndentSupport()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("responsive_6.0.1.2_VGridDelegate", "return default indent ,system don't support indent");
            }
            return getDefaultIndentWithOffset();
        } else if (shouldUseSmallIndent()) {
            return this.smallIndentPx;
        } else {
            ResponsiveState responsiveState = this.responsiveState;
            if (responsiveState == null || responsiveState.getGridSystem() == null) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("responsive_6.0.1.2_VGridDelegate", "return default indent ,responsiveState error");
                }
                return getDefaultIndentWithOffset();
            }
            GridSizeCalculator gridSize = this.responsiveState.getGridSystem();
            // Sets card style on the shared grid system before the compute methods read it.
            gridSize.setCard(this.cardStyle);
            int layoutType = this.responsiveState.device;
            return subtractOffset(layoutType == 8 ? computeCutoutIndent(gridSize) : (layoutType == 1 || layoutType == 4) ? (this.responsiveState.window & 240) != 0 ? computeNavBarIndent(gridSize) : VPixelUtils.dp2Px(this.context, gridSize.getMargins()) : computeStandardIndent(gridSize));
        }
    }

    @Override
    public GridRule getGridRule() {
        return this.gridDelegate.getGridRule();
    }

    @Override
    public int getIndentType() {
        return this.indentType;
    }

    @Override
    public boolean getIsDisplayCutout() {
        return this.hasDisplayCutout;
    }

    @Override
    public int getOffset() {
        return this.gridIndentOffset;
    }

    @Override
    public ResponsiveState getResponsiveState() {
        return this.responsiveState;
    }

    @Override
    public Activity getResponsiveSubject() {
        return VViewUtils.getActivityFromContext(this.view.getContext());
    }

    @Override
    public boolean isCardStyle() {
        return this.cardStyle;
    }

    @Override
    public boolean isFullColumnMode() {
        return GridDelegateUtils.shouldUseLargeFontLayout(this.context);
    }

    @Override
    public boolean isGridIndent() {
        return this.gridIndent;
    }

    @Override
    public boolean isLeftSplitScreen() {
        return this.leftSplitScreen;
    }

    @Override
    public boolean isSplitScreen() {
        return this.splitScreen;
    }

    @Override
    public boolean isSystemIndentSupport() {
        if (VReflectionUtils.isOverSeas()) {
            if (VRomVersionUtils.getMergedRomVersion(this.context) > 6.0f) {
                return true;
            }
            return false;
        } else if (VRomVersionUtils.getCurrentRomVersion() > 15.1d || VDeviceUtils.isPad() || VDeviceUtils.isCommonPhone()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("responsive_6.0.1.2_VGridDelegate", "isSystemIndentSupport is over os6.0=true");
            }
            return true;
        } else {
            ResponsiveState responsiveState = this.responsiveState;
            if (responsiveState != null && responsiveState.device != 8) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("responsive_6.0.1.2_VGridDelegate", "isSystemIndentSupport is not FOLDABLE_UNFOLD=true");
                }
                return true;
            }
            Float valueOf = Float.valueOf(1.0f);
            // The indent version is read once from the system properties and cached.
            if (sysIndentVersion == null) {
                // The cache is set before the lookup, so later calls never repeat the reflection.
                sysIndentVersion = "unknown";
                try {
                    if (systemPropertyGetter == null) {
                        // android.os.SystemProperties is a hidden platform class and is reached
                        // only through reflection.
                        Class<?> cls = Class.forName("android.os.SystemProperties");
                        systemPropertiesClass = cls;
                        systemPropertyGetter = cls.getDeclaredMethod("get", String.class, String.class);
                    }
                    sysIndentVersion = (String) systemPropertyGetter.invoke(systemPropertiesClass, "ro.vivo.os.indent_version", "unknown");
                } catch (Exception e) {
                    VLogUtils.d("responsive_6.0.1.2_VGridDelegate", "get(<String>), e = " + e);
                    return true;
                }
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("responsive_6.0.1.2_VGridDelegate", "sIsSupportIndent init=" + sysIndentVersion);
                }
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("responsive_6.0.1.2_VGridDelegate", "isSystemIndentSupport sIsSupportIndent=" + sysIndentVersion);
            }
            Float f = valueOf;
            // "unknown" or unparsable text leaves 1.0, which fails the 5.1 threshold. Example:
            // "5.2" with ROM 15.0 gives true, "5.0" gives false.
            if (!TextUtils.equals(sysIndentVersion, "unknown")) {
                try {
                    f = Float.valueOf(Float.valueOf(sysIndentVersion).floatValue());
                } catch (NumberFormatException unused) {
                }
            }
            return VRomVersionUtils.getCurrentRomVersion() >= 15.0f && f.floatValue() >= 5.1f;
        }
    }

    /**
     * After updating the manager, a fresh state decides insets tracking: device 4 installs a new
     * listener that replaces the old one, and device 8 removes it, leaving hasDisplayCutout at its
     * last value.
     */
    public void handleConfigChange(Configuration configuration) {
        if (!GridDelegateUtils.isEnabled()) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("responsive_6.0.1.2_VGridDelegate", "getLayoutGridDelegate is false");
            }
            return;
        }
        this.baseStateManager.updateResponsiveState(configuration);
        ResponsiveState state = ResponsiveManager2.createResponsiveState(VViewUtils.getActivityFromContext(this.view.getContext()));
        if (state != null) {
            int i = state.device;
            if (i == 4) {
                installInsetsListener(this.view);
            } else if (i == 8) {
                this.view.setOnApplyWindowInsetsListener(null);
            }
        }
    }

    @Override
    public void onBindResponsive(ResponsiveState responsiveState) {
        if (this.customResponsiveState != null) {
            this.responsiveState = this.customResponsiveState;
        } else {
            this.responsiveState = responsiveState;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("responsive_6.0.1.2_VGridDelegate", this.view + " onBindResponsive " + this.responsiveState + ",mCusResponsiveState=" + this.customResponsiveState);
        }
        refreshIndentState();
        filterBreakPoint(-1, this.context.getResources().getConfiguration(), this.responsiveState, null);
        if (getGridRule() != null && this.view != null) {
            // Posting defers the insets request until after the current message, so the insets
            // listener re-evaluates cutouts against the rule just filtered.
            this.view.post(new Runnable() {
                @Override
                public void run() {
                    GridIndentDelegate.this.view.requestApplyInsets();
                }
            });
        }
    }

    @Override
    public void onResponsiveLayout(Configuration configuration, ResponsiveState responsiveState, boolean changed) {
        if (this.customResponsiveState != null) {
            this.responsiveState = this.customResponsiveState;
        } else {
            this.responsiveState = responsiveState;
        }
        if (this.splitScreenId == -1) {
            this.splitScreen = GridDelegateUtils.shouldUseGridLayout(this.view.getContext());
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("responsive_6.0.1.2_VGridDelegate", this.view + " onResponsiveLayout " + this.responsiveState + ",mCusResponsiveState=" + this.customResponsiveState);
        }
        this.fullColumnMode = isFullColumnMode();
        refreshIndentState();
        filterBreakPoint(-1, configuration, this.responsiveState, null);
        if (getGridRule() != null && this.view != null) {
            this.view.post(new Runnable() {
                @Override
                public void run() {
                    GridIndentDelegate.this.view.requestApplyInsets();
                }
            });
        }
    }

    @Override
    public void resetIndent() {
        if (getIndentType() == 0) {
            this.view.setPadding(this.defaultPaddingLeft, this.view.getPaddingTop(), this.defaultPaddingRight, this.view.getPaddingBottom());
        } else if (getIndentType() == 1) {
            try {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.view.getLayoutParams();
                marginLayoutParams.leftMargin = this.defaultMarginLeft;
                marginLayoutParams.rightMargin = this.defaultMarginRight;
                this.view.setLayoutParams(marginLayoutParams);
            } catch (Exception e) {
                VLogUtils.e("responsive_6.0.1.2_VGridDelegate", "resetIndent margin error:", e);
            }
        }
    }

    @Override
    public void setCardStyle(boolean cardStyle) {
        // Each setter below re-runs refreshIndentState only when the value actually changes,
        // unless noted otherwise.
        if (this.cardStyle != cardStyle) {
            this.cardStyle = cardStyle;
            refreshIndentState();
        }
    }

    @Override
    public void setCustomDefaultIndent(int indent) {
        if (this.customDefaultIndent != indent) {
            this.customDefaultIndent = indent;
            refreshIndentState();
        }
    }

    @Override
    public void setCustomResponsiveState(ResponsiveState responsiveState) {
        // No refresh here; the override takes effect at the next onBindResponsive or
        // onResponsiveLayout.
        this.customResponsiveState = responsiveState;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("responsive_6.0.1.2_VGridDelegate", this.view + " setCustomResponsiveState " + this.customResponsiveState);
        }
    }

    @Override
    public void setFoldPageMargin(int foldPageMargin) {
        // Stored without a refresh; it affects the indent from the next refresh on.
        this.foldPageMargin = foldPageMargin;
    }

    @Override
    public void setFullColumn(boolean useFullColumn) {
        // Ignored unless the context has domestic style 16, and refreshes even when the value is
        // unchanged.
        if (VRomVersionUtils.isDomesticStyle16(this.view.getContext())) {
            this.useFullColumn = useFullColumn;
            refreshIndentState();
        }
    }

    @Override
    public void setGridIndent(boolean gridIndent) {
        if (this.gridIndent != gridIndent) {
            this.gridIndent = gridIndent;
            refreshIndentState();
        }
    }

    @Override
    public void setGridIndentListener(GridIndentListener gridIndentListener) {
        // The listener argument is not stored; the call only triggers a refresh.
        refreshIndentState();
    }

    @Override
    public void setIndentStyle(int indentStyle) {
        if (this.indentStyle != indentStyle) {
            // Reset runs before the style changes, so the old indent is cleared before the new one
            // is computed.
            resetIndent();
            this.indentStyle = indentStyle;
            refreshIndentState();
        }
    }

    @Override
    public void setIndentType(int indentType) {
        if (this.indentType != indentType) {
            // Reset must run while the old type is still set, so the property that was indented
            // (padding or margins) is the one restored.
            resetIndent();
            this.indentType = indentType;
            refreshIndentState();
        }
    }

    @Override
    public void setLeftSplitScreen(boolean leftSplitScreen) {
        if (this.leftSplitScreen != leftSplitScreen) {
            this.leftSplitScreen = leftSplitScreen;
            // A left split also marks the view as split, which computeStandardIndent relies on.
            this.splitScreen = this.leftSplitScreen;
            refreshIndentState();
        }
    }

    @Override
    public void setOffset(int offset) {
        if (this.gridIndentOffset != offset) {
            this.gridIndentOffset = offset;
            refreshIndentState();
        }
    }

    @Override
    public void setSplitScreen(boolean splitScreen) {
        if (this.splitScreen != splitScreen) {
            this.splitScreen = splitScreen;
            // Any value other than -1 marks the split state as set manually, so onResponsiveLayout
            // stops overriding it.
            this.splitScreenId = this.view.getId() + 2;
            refreshIndentState();
        }
        // Passing false always clears the left split, even when splitScreen was already false.
        if (!splitScreen) {
            this.leftSplitScreen = splitScreen;
        }
    }

    @Override
    public void setUseDisplayCutout(boolean useDisplayCutout) {
        // Always refreshes, even when the value is unchanged.
        this.useDisplayCutout = useDisplayCutout;
        refreshIndentState();
    }
}
