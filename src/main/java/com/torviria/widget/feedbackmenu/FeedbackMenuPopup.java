/*
 * Shows a list of menu items in a popup window next to an anchor view or a touch point, with an
 * arrow that points back at the anchor. updatePosition is the main path: it measures the adapter's
 * item views in measureContentSize and picks a size and arrow gravity. It then turns that into x/y
 * offsets in calculateShowPosition and either opens the window through showAsDropDown or resizes
 * it with update. Opening registers a window-attach listener that starts the enter scale/alpha
 * animation. dismiss plays the exit animation and closes the window only when that animation ends.
 * The placement steps share their results through the gravity, popupOrientation, overflowing and
 * arrowOffset fields, so setAnchorView (and usually setItems) must come before refreshPosition;
 * with no anchor, updatePosition does nothing.
 */
package com.torviria.widget.feedbackmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStatusBarUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.scrollbar.VFastListView;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 菜单弹出窗。
 */
public class FeedbackMenuPopup extends PopupWindow implements VThemeIconUtils.ISystemColorRom14 {

    /**
     * Starting values only; the constructor replaces minWidth and maxWidth with index 0 and index
     * 1 of FeedbackMenuDimens.getItemWidthRange.
     */
    private static final int MAX_WIDTH_DEFAULT = 0;
    private static final int MIN_WIDTH_DEFAULT = 0;

    private Context context;
    private View contentView;
    /**
     * Reference for every space and offset calculation; updatePosition returns at once while this
     * is null, and the background animator fades its alpha.
     */
    private View anchorView;

    /**
     * Supplies the item views that measureContentSize measures, plus the flow layout whose line
     * heights count as extra rows.
     */
    private FeedbackMenuAdapter adapter;
    private VFastListView listView;
    /**
     * Receives the chosen arrow gravity, arrow offset and orientation, and is the animated view on
     * Android 13 and later.
     */
    private VFeedbackMenuLayout menuLayout;

    /**
     * Called only for items without sub-items, after the adapter marks the row selected and before
     * the popup is dismissed.
     */
    private OnItemSelectedListener itemClickListener;

    /** 菜单项允许的最大宽度 */
    private int maxWidth = MAX_WIDTH_DEFAULT;

    /** 菜单项允许的最小宽度 */
    private int minWidth = MIN_WIDTH_DEFAULT;

    /** popupWindow最小空间 */
    private int minSpace = 0;

    /** Whether to follow the system color */
    private boolean followSystemColor = true;
    /**
     * popwindow出现位置
     */
    private int gravity = Gravity.BOTTOM;
    /**
     * Not reassigned in this class; in the non-custom branches of updatePosition it is the
     * preferred side, and gravity only leaves it when that side has too little room.
     */
    private int defaultGravity = Gravity.BOTTOM;

    /** Padding return to edge */
    private int edgeMargin = VResUtils.dp2Px(32);

    private int tabletMaxHeight = 0;

    /**
     * Arrow depth; added to list padding and to the popup size along the axis the arrow points,
     * and subtracted from the room available for content.
     */
    private int arrowHeight = 0;

    /**
     * Half of this, plus edgeMargin, is the distance from a popup corner to the arrow centre when
     * the arrow sits at a corner rather than in the middle.
     */
    private int arrowWidth = 0;
    /**
     * When non-null, its window location is subtracted from the anchor's so spaces are measured
     * inside it, and getStatusBarOffset returns 0.
     */
    private View boundsView;
    /**
     * item view间隔
     */
    private int itemPadding = VResUtils.dp2Px(4);

    /**
     * popwindow margin
     */
    private int fallbackMargin = VResUtils.dp2Px(4);

    /**
     * Custom margin: -1 means not set
     */
    private int customMargin = -1;

    /**
     * popwindow orientation, 0 is vertical orientation, 1 is horizontal orientation
     */
    private int popupOrientation = 0;

    // Bottom safe area space
    private int bottomSafeSpace;

    /**
     * True only from the start to the end or cancel of the enter animation; showAsDropDown ignores
     * calls while it is set.
     */
    private boolean isAnimating = false;
    /**
     * True from the start of the exit animation until it ends; dismiss checks it so a second call
     * during the exit does not start another animation.
     */
    private boolean isDismissed = false;
    /**
     * Only decides whether the anchor fade joins the enter and exit sets; the popup's own scale
     * and alpha always animate. dismissImmediately also uses it to decide whether to restore the
     * anchor's alpha.
     */
    private boolean animationEnabled = true;
    /**
     * A nonzero fixedWidth or fixedHeight replaces the measured bounds in getAvailableWidth and
     * getAvailableHeight.
     */
    private int fixedWidth;
    private int fixedHeight;
    /**
     * All animators are built once in the constructor and reused for every show and dismiss; their
     * targets are resolved on each frame through getAnimatedView.
     */
    private ValueAnimator enterAlphaAnimator;
    private ValueAnimator exitAlphaAnimator;
    private ValueAnimator enterScaleAnimator;
    private ValueAnimator exitScaleAnimator;
    /**
     * Runs after enterScaleAnimator to bring the 1.02 overshoot back to 1.
     */
    private ValueAnimator settleScaleAnimator;
    /**
     * Animates the anchor's alpha rather than the popup; its range is set before each run (1 to
     * 0.3 on enter, 0.3 to 1 on exit).
     */
    private ValueAnimator backgroundAlphaAnimator;
    private ViewTreeObserver viewTreeObserver = null;
    private ViewTreeObserver.OnWindowAttachListener windowAttachListener = null;
    /**
     * Set when the window attaches: the content view's parent if it has a View parent, else the
     * content view. Before Android 13 this is the view that is animated.
     */
    private View windowView;

    private LayoutInflater inflater;

    private int itemCountLimit = 2;

    /** Whether any item has sub-items */
    private boolean hasSubItems = false;

    /**
     * When true, isRtl reports false whatever the layout direction, so no mirroring takes place.
     */
    private boolean forceLtr = false;

    /**
     * Gap between anchor and popup, from FeedbackMenuDimens. In vertical layouts it moves y; in
     * horizontal layouts calculateShowPosition adds it to x instead. updatePosition sets it to 0
     * once a touch position exists.
     */
    private int yOffset;

    /**
     * Set when the enter animation starts and cleared when the exit animation starts or
     * dismissImmediately runs; dismiss animates only while it is true.
     */
    private boolean isShown = false;

    /**
     * Size passed in the last updatePosition call, compared with the next one so update receives a
     * size that differs by one pixel.
     */
    private int lastWidth;
    private int lastHeight;
    /**
     * Measured height of the visible content, including a half row when the list is cut off.
     */
    private int contentHeight;

    /**
     * Chooses whether the one-pixel change in updatePosition shrinks (true) or grows (false) the
     * height.
     */
    private boolean shrinkOnNextUpdate = false;

    /** Whether the content exceeds the visible area */
    private boolean overflowing = false;

    /** Whether to use custom position */
    private boolean useCustomPosition = false;
    /** Fixed Y-axis offset for manual anchoring */
    private float fixedYOffset = -1;
    /**
     * A nonzero value replaces the resource background colour in setViewDefaultColor; 0 means use
     * the resource.
     */
    private int backgroundColor;

    /** Finger/touch X-coordinate */
    private float fingerX;
    /** Finger/touch Y-coordinate */
    private float fingerY;
    /** Whether there is a touch location reference */
    private boolean hasTouchPosition = false;

    /** 顶部需要避让的高度 */
    private int topAvoidHeight = 0;
    /** 底部需要避让的高度 */
    private int bottomAvoidHeight = 0;

    /**
     * Arrow offset
     */
    private int arrowOffset = 0;

    /**
     * Reapplies the elevation shadow every time the window view is laid out again, so a resized
     * window keeps its shadow.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            applyElevationShadow(v);
        }
    };

    /**
     * Steps run in order: the inflated content view must exist before initViews looks up its
     * children, and the adapter must exist before initViews attaches it to the list. The
     * theme-colour callback registered last writes into the adapter and menuLayout, so both are
     * created first.
     */
    public FeedbackMenuPopup(Context context) {
        this.context = context;

        // With outside touches enabled on a focusable window, a tap outside the popup closes it
        // through dismiss, so the exit animation plays.
        setOutsideTouchable(true);
        setFocusable(true);

        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.torviria_vfeedback_menu_layout_rom13_5, null);

        setContentView(contentView);

        if (!isBeforeAndroid13()) {
            // Android 13+ uses the window elevation; older versions use a shadow background
            setElevation(200f);
        }

        // Turns off the window's own enter/exit animation so only the animators in this class move
        // the popup.
        setAnimationStyle(0);
        bottomSafeSpace = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vfeedback_menu_bottom_safe_space_rom13_5);
        arrowHeight = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vfeedback_menu_arrow_height_rom13_5);
        arrowWidth = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vfeedback_menu_arrow_width_rom13_5);
        adapter = new FeedbackMenuAdapter(context);
        initViews();
        initAnimators();
        int[] range = FeedbackMenuDimens.getItemWidthRange(context);
        maxWidth = range[1];
        minWidth = range[0];
        minSpace = FeedbackMenuDimens.getMinHeight(context);
        // Phone default only; updatePosition recomputes it through getMaxShowItemCount before
        // every measurement.
        maxShowItemCount = VResUtils.getDimensionNoMetrics(context, R.dimen.torviria_vfeedback_menu_maxshowitemcount_rom13_5);
        tabletMaxHeight = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5);
        yOffset = FeedbackMenuDimens.getDefaultOffsetY(context);

        // Applies the initial colours; passing true always follows the system colour here, while
        // updatePosition later passes followSystemColor.
        VThemeIconUtils.setSystemColorOS4(this.context, true, this);
    }

    /**
     * Calls PopupWindow's non-public findDropDownPosition through reflection, with zero offsets
     * and a throwaway LayoutParams, purely to read its boolean result. calculateShowPosition uses
     * that result as topOutOfWindow when it picks y offsets. Any exception, such as the method not
     * being reachable, is logged and the result is false.
     */
    private boolean tryFindDropDownPosition(int popupWidth, int popupHeight) {
        WindowManager.LayoutParams outParams = new WindowManager.LayoutParams();
        boolean verticalPosition = false;
        try {
            Method findDropDownPositionMethod = PopupWindow.class.getDeclaredMethod("findDropDownPosition", View.class, WindowManager.LayoutParams.class, int.class, int.class, int.class, int.class, int.class, boolean.class);
            findDropDownPositionMethod.setAccessible(true);
            verticalPosition = (boolean) findDropDownPositionMethod.invoke(this, anchorView, outParams, 0, 0, popupWidth, popupHeight, 0, true);
            VLogUtils.i("VFeedbackMenu", "findDropDownPosition");
        } catch (Exception e) {
            VLogUtils.e("VFeedbackMenu", "findDropDownPosition error", e);
        }
        return verticalPosition;
    }

    /**
     * Moves the scale pivot sideways by the arrow offset so the popup grows from the arrow.
     * Example: BOTTOM gravity, width 200 gives x 100; arrowOffset -30 moves it to 70.
     */
    private PointF getPivotWithArrowOffset() {
        PointF pivot = getGravityPoint();
        pivot.x += arrowOffset;
        return pivot;
    }

    /**
     * Kept as a float so the limit can be fractional. measureContentSize stops once the visible
     * row count reaches this value minus one and then adds half of the next row. With 6, five full
     * rows and half of the sixth are shown.
     */
    private float maxShowItemCount;

    /**
     * Resource priority: the sub-item resource wins whenever the current list has sub-items, then
     * the tablet resource, then the phone default.
     */
    private float getMaxShowItemCount() {
        int maxShowItemCountRes = R.dimen.torviria_vfeedback_menu_maxshowitemcount_rom13_5;
        maxShowItemCountRes = VDeviceUtils.isPad() ? R.dimen.torviria_vfeedback_menu_maxshowitemcount_pad_rom13_5 : maxShowItemCountRes;
        maxShowItemCountRes = hasSubItems ? R.dimen.torviria_vfeedback_menu_maxshowitemcount_with_second_item_rom13_5 : maxShowItemCountRes;
        return VResUtils.getDimensionNoMetrics(context, maxShowItemCountRes);
    }

    private View getBoundsView() {
        return boundsView;
    }

    /**
     * fixedHeight wins when nonzero. Otherwise the anchor's root view height replaces the
     * boundsView height whenever an anchor is set, so boundsView is used only without an anchor.
     * The screen height is the last fallback when neither gives a value.
     */
    private int getAvailableHeight() {
        int availableHeight = -1;
        if (boundsView != null) {
            availableHeight = boundsView.getMeasuredHeight();
        }
        if (fixedHeight != 0) {
            return fixedHeight;
        }
        if ((anchorView != null && anchorView.getRootView() != null)) {
            availableHeight = anchorView.getRootView().getMeasuredHeight();
        }
        if (availableHeight == -1) {
            availableHeight = VDeviceUtils.getScreenHeight(context);
        }
        return availableHeight;
    }

    /**
     * Same order as getAvailableHeight: fixedWidth, then the anchor root's width, then boundsView
     * only without an anchor, then the screen width.
     */
    private int getAvailableWidth() {
        int availableWidth = -1;
        if (boundsView != null) {
            availableWidth = boundsView.getMeasuredWidth();
        }
        if (fixedWidth != 0) {
            return fixedWidth;
        }
        if ((anchorView != null && anchorView.getRootView() != null)) {
            availableWidth = anchorView.getRootView().getMeasuredWidth();
        }
        if (availableWidth == -1) {
            availableWidth = VDeviceUtils.getScreenWidth(context);
        }
        return availableWidth;
    }

    /**
     * Only -1 means unset, so a custom margin of 0 is honoured and yields popups that touch the
     * bounds edge.
     */
    private int getMargin() {
        // Custom setting first, then the default margin
        if (customMargin != -1) {
            return customMargin;
        }
        return fallbackMargin;
    }

    /**
     * The status bar height is subtracted from top space only when neither boundsView nor a top
     * avoid height is set; either one makes this return 0.
     */
    private int getStatusBarOffset() {
        if (boundsView != null) {
            return 0;
        }
        if (topAvoidHeight != 0) {
            return 0;
        }
        return VStatusBarUtils.getStatusBarHeight(context);
    }

    /**
     * Before Android 13 the whole window view (which carries the background from setupBackground)
     * is scaled and faded; from 13 on, only menuLayout is. It can be null before the window
     * attaches, so every animator listener checks it.
     */
    private View getAnimatedView() {
        return isBeforeAndroid13() ? windowView : menuLayout;
    }

    /**
     * 动画初始化
     */
    private void initBackgroundAnimator() {
        // Same 200 ms and curve for both directions; the values are filled in by
        // startEnterAnimation and startExitAnimation.
        Interpolator ease = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        backgroundAlphaAnimator = ValueAnimator.ofFloat();
        backgroundAlphaAnimator.setDuration(200);
        backgroundAlphaAnimator.setInterpolator(ease);
        backgroundAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                if (anchorView != null) {
                    anchorView.setAlpha(animatedValue);
                }
            }
        });
    }

    /**
     * Must run before any show, because startEnterAnimation and startExitAnimation add these
     * animators to a set without checking them.
     */
    private void initAnimators() {
        initEnterAnimators();
        initExitAnimators();
        initBackgroundAnimator();
    }

    /**
     * Exit scale (1 to 0.6) and alpha (1 to 0) both last 300 ms and run together, so the popup
     * shrinks towards the pivot as it fades.
     */
    private void initExitAnimators() {
        // exit = cubic-bezier(.25,.1,.25,1);
        exitAlphaAnimator = ValueAnimator.ofFloat(1f, 0f);
        exitAlphaAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        exitAlphaAnimator.setDuration(300);
        // scale-down = cubic-bezier(.56,.24,.62,1);
        exitScaleAnimator = ValueAnimator.ofFloat(1f, 0.6f);
        exitScaleAnimator.setInterpolator(new PathInterpolator(.56f, .24f, .62f, 1f));
        exitScaleAnimator.setFloatValues(1f, 0.6f);
        exitScaleAnimator.setDuration(300);

        exitAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                if (getAnimatedView() != null) {
                    getAnimatedView().setAlpha(animatedValue);
                }
            }
        });

        exitScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                if (getAnimatedView() != null) {
                    getAnimatedView().setScaleX(animatedValue);
                    getAnimatedView().setScaleY(animatedValue);
                }
            }
        });
    }

    private void initEnterAnimators() {
        // Enter runs in two scale stages on the same view: 0.6 to 1.02 over the first 200 ms, then
        // settleScaleAnimator goes 1.02 to 1 after a 200 ms delay. Total 400 ms, while alpha goes
        // 0 to 1 in the first 200 ms.
        enterAlphaAnimator = ValueAnimator.ofFloat(0, 1);
        // bezier(.25,.1,.25,1)
        enterAlphaAnimator.setInterpolator(new PathInterpolator(.25f, .1f, .25f, 1f));
        enterAlphaAnimator.setDuration(200);

        // scale-up = cubic-bezier(.14,.89,.56,1);
        enterScaleAnimator = ValueAnimator.ofFloat(0.6f, 1.02f);
        enterScaleAnimator.setInterpolator(new PathInterpolator(.14f, .89f, .56f, 1f));
        enterScaleAnimator.setDuration(200);

        // scale-unified = cubic-bezier(.13,0,.33,1);
        settleScaleAnimator = ValueAnimator.ofFloat(1.02f, 1f);
        settleScaleAnimator.setInterpolator(new PathInterpolator(.13f, 0f, .33f, 1f));
        settleScaleAnimator.setDuration(200);
        // The delay equals the first stage's duration, so the two scale animators write the same
        // view one after the other rather than at the same time.
        settleScaleAnimator.setStartDelay(200);

        enterScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                if (getAnimatedView() != null) {
                    getAnimatedView().setScaleX(animatedValue);
                    getAnimatedView().setScaleY(animatedValue);
                }
            }
        });

        settleScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                if (getAnimatedView() != null) {
                    getAnimatedView().setScaleX(animatedValue);
                    getAnimatedView().setScaleY(animatedValue);
                }
            }
        });

        enterAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                if (getAnimatedView() != null) {
                    getAnimatedView().setAlpha(animatedValue);
                }
            }
        });
    }

    /**
     * view初始化
     */
    private void initViews() {

        // On a configuration change the colours are reapplied and the adapter refreshed.
        // Repositioning is posted so it runs after the new layout; it passes true, which resizes
        // the open window through update instead of showing it again.
        menuLayout = contentView.findViewById(R.id.feedback_menu_layout);
        menuLayout.setLayoutChangeListener(new VFeedbackMenuLayout.ConfigurationChangeListener(){

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

                VThemeIconUtils.setSystemColorOS4(context, true, FeedbackMenuPopup.this);

                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePosition(true);
                    }
                });

                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }

            }
        });

        // Dividers are removed and the selector made transparent, so the item views alone provide
        // all spacing and pressed feedback.
        listView = contentView.findViewById(R.id.list_view);
        listView.setScrollBarEnabled(true);
        listView.setScrollBarColor(VResUtils.getColor(context, R.color.torviria_vfeedback_menu_scrollbar_thumbDrawable_color_rom13_5));
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Starts the list with the older height calculation; updateListCalculation is the single
        // place that switches it.
        updateListCalculation(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            listView.setForceDarkAllowed(false);
        }

        // Items with sub-items do not close the menu, since their choices are shown inside the
        // row. Any other item is marked selected, reported to the listener, and then triggers the
        // animated dismiss.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeedbackMenuItem item = (FeedbackMenuItem) adapter.getItem(position);
                if (!VCollectionUtils.isEmpty(item.getSubItems())) {
                    return;
                }
                if (adapter != null) {
                    adapter.setItemSelected(position, true);
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(position, item);
                }
                dismiss();
            }
        });
    }

    private boolean isBeforeAndroid13() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * A null context is treated as left-to-right, as is any context while forceLtr is set.
     */
    private boolean isRtl(Context context) {
        if (context == null) {
            return false;
        }

        if (forceLtr) {
            return false;
        }

        Configuration config = context.getResources().getConfiguration();
        return config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 测量最佳窗口尺寸
     */
    private int[] measureContentSize() {
        // Builds each item view through the adapter, reusing one convertView per run of equal view
        // types and a single FrameLayout as parent, and sums the heights of rows that fit.
        // Sub-item lines in a visible flow layout count as their own rows. An empty adapter gives
        // height 0 and width max(adapter width, minWidth) capped by the available width. Also sets
        // contentHeight and, when rows are cut, overflowing.
        int[] widthHeight = new int[2];
        if (adapter == null) return widthHeight;

        int itemCount = adapter.getCount();
        int maxItemWidth = 0;
        int totalHeight = 0;
        int currentVisibleRows = 0;
        View lastView = null;
        int lastViewType = 0;
        FrameLayout dummyParent = null;

        itemLoop:
        for (int i = 0; i < itemCount; i++) {
            // A change of view type drops the reused view, so getView never receives a convertView
            // built for another type.
            int viewType = adapter.getItemViewType(i);
            if (viewType != lastViewType) {
                lastViewType = viewType;
                lastView = null;
            }

            if (dummyParent == null) {
                dummyParent = new FrameLayout(context);
            }

            lastView = adapter.getView(i, lastView, dummyParent);

            if (lastView == null) {
                continue;
            }

            int[] measureInfo = measureItem(lastView);
            int measuredWidth = measureInfo[0];
            int measuredHeight = measureInfo[1];
            int subLineCount = measureInfo[2];

            if (measuredWidth > maxItemWidth) {
                maxItemWidth = measuredWidth;
            }

            // Once the limit is reached, half of this item is added (without its flow layout part)
            // and measuring stops, leaving a half row visible to show the list scrolls. Example:
            // limit 6 adds full rows while the count is below 5, then half of the sixth.
            if (currentVisibleRows >= maxShowItemCount - 1) {
                totalHeight += (measuredHeight - (adapter.getFlowLayout() != null && adapter.getFlowLayout().getVisibility() == View.VISIBLE ? adapter.getFlowLayout().getMeasuredHeight() : 0)) / 2;
                overflowing = true;
                break;
            }

            // common item
            totalHeight += measuredHeight;
            // Each plain item counts as one row even when it is taller than its neighbours.
            currentVisibleRows++;

            // handle flow layout (sub-items)
            VFeedbackMenuFlowLayout flowLayout = adapter.getFlowLayout();
            // The whole flow layout height is removed from the item and then added back line by
            // line, so each sub-item line counts against the row limit. Example: item 120 with an
            // 80 flow layout of two 40 lines becomes 40 + 40 + 40, i.e. three rows.
            if (flowLayout != null && flowLayout.getVisibility() == View.VISIBLE) {
                totalHeight -= flowLayout.getMeasuredHeight();

                if (subLineCount != 0) {
                    List<Integer> subItemHeights = flowLayout.getLineHeights();

                    for (int j = 0; j < subLineCount; j++) {
                        // If the limit falls inside the sub-item lines, half of that line minus
                        // the flow layout's vertical spacing is added and both loops end.
                        if (currentVisibleRows >= maxShowItemCount - 1) {
                            totalHeight += (subItemHeights.get(j) - flowLayout.getVerticalSpace()) / 2;
                            overflowing = true;
                            break itemLoop;
                        }

                        int subItemHeight = subItemHeights.get(j);
                        totalHeight += subItemHeight;
                        currentVisibleRows++;
                    }
                }
            }
        }

        // Calculate width
        int adapterDrivenWidth = adapter.computeItemWidth();
        // Width is the largest of the adapter's own width, the widest item and minWidth, capped at
        // the available width minus two margins. Example: items 180, minWidth 120, adapter 150,
        // available 360, margin 16 gives min(180, 328) = 180.
        int constrainedWidth = getAvailableWidth() - getMargin() * 2;

        int lowerBoundWidth = Math.max(maxItemWidth, minWidth);
        int preferredWidth = Math.max(adapterDrivenWidth, lowerBoundWidth);

        contentHeight = totalHeight;
        widthHeight[0] = Math.min(preferredWidth, constrainedWidth);
        widthHeight[1] = totalHeight;

        return widthHeight;
    }

    /**
     * Returns {width, height, sub-item line count}. The view first picks its own size; when that
     * is wider than maxWidth it is measured again with maxWidth as an upper limit, so text wraps
     * and the height comes from the narrower pass.
     */
    private int[] measureItem(View child) {
        int width = 0;
        int totalHeight = 0;

        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        child.setLayoutParams(layoutParams);
        // Use 0 for unspecified specs to let the view decide its own size
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // Without layout params a bare inflated view gets WRAP_CONTENT on both axes before
        // measuring.
        child.measure(widthMeasureSpec, heightMeasureSpec);

        // check lines of flow layout
        int subLineCount = 0;
        // The line count is read after the unconstrained pass, before any narrower re-measure.
        if (adapter.getFlowLayout() != null) {
            subLineCount = adapter.getFlowLayout().getLineCount();
        }

        // check maxWidth
        int measuredWidth = child.getMeasuredWidth();
        if (measuredWidth > maxWidth) {
            // 当前的item宽度继续限制宽度重新测量
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }

        width = child.getMeasuredWidth();
        totalHeight = child.getMeasuredHeight();

        return new int[]{width, totalHeight, subLineCount};
    }

    /**
     * 获取popup-window的缩放中心点
     */
    private PointF getGravityPoint() {

        // Returns the scale pivot in popup coordinates, at the arrow's position for the current
        // gravity and orientation. Corner gravities place it edgeMargin plus half arrowWidth in
        // from the edge. For top gravities before Android 13 the arrow height is taken off y.
        // Example: TOP, 200 by 300, arrow 10, before 13 gives (100, 290). A gravity that matches
        // no case gives (0, 0).
        PointF point = new PointF(0, 0);
        int popupWidth = getWidth();
        int popupHeight = getHeight();

        switch (gravity) {

            case Gravity.TOP | Gravity.START:
                if (popupOrientation == 1) {
                    point.x = popupWidth;
                    point.y = edgeMargin + arrowWidth / 2f;
                } else {
                    point.x = edgeMargin + arrowWidth / 2f;
                    point.y = popupHeight;

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        point.y -= arrowHeight;
                    }
                }
                break;
            case Gravity.TOP:
                point.x = popupWidth / 2.0f;
                point.y = popupHeight;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    point.y -= arrowHeight;
                }
                break;
            case Gravity.TOP | Gravity.END:
                if (popupOrientation == 1) {
                    point.x = 0;
                    point.y = edgeMargin + arrowWidth / 2f;
                } else {
                    point.x = popupWidth - edgeMargin - arrowWidth / 2f;
                    point.y = popupHeight;

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        point.y -= arrowHeight;
                    }
                }
                break;
            case Gravity.END:
                point.x = 0;
                point.y = popupHeight / 2.0f;
                break;
            case Gravity.BOTTOM | Gravity.END:
                if (popupOrientation == 1) {
                    point.x = 0;
                    point.y = popupHeight - edgeMargin - arrowWidth / 2f;
                } else {
                    point.x = popupWidth - edgeMargin - arrowWidth / 2f;
                    point.y = 0;
                }
                break;
            case Gravity.BOTTOM:
                point.x = popupWidth / 2.0f;
                point.y = 0;
                break;
            case Gravity.BOTTOM | Gravity.START:
                if (popupOrientation == 1) {
                    point.x = popupWidth;
                    point.y = popupHeight - edgeMargin - arrowWidth / 2f;
                } else {
                    point.x = edgeMargin + arrowWidth / 2f;
                    point.y = 0;
                }
                break;
            case Gravity.START:
                point.x = popupWidth;
                point.y = popupHeight / 2.0f;
                break;
        }

        return point;
    }

    /**
     * First tries View's non-public light source methods by reflection; when both are found the
     * layout gets elevation 208 and a custom light position and alpha. If either lookup or call
     * fails, the dimen elevation and the resource shadow colour (Android P and later) are applied
     * instead. From Android 13 that goes on menuLayout, earlier on the view passed in.
     */
    private void applyElevationShadow(View v) {
        try {
            Method setLightSourceGeometryMethod = Class.forName("android.view.View").getMethod("setLightSourceGeometry", float.class, float.class, float.class, float.class);
            Method setLightSourceAlphaMethod = Class.forName("android.view.View").getMethod("setLightSourceAlpha", float.class, float.class);
            menuLayout.setElevation(208f);

            setLightSourceGeometryMethod.setAccessible(true);
            setLightSourceGeometryMethod.invoke(menuLayout, 0f, 0f, 10000f, 2650f);
            setLightSourceAlphaMethod.setAccessible(true);
            setLightSourceAlphaMethod.invoke(menuLayout, 0, 0.13f);

            menuLayout.invalidate();
        } catch (Exception e) {
            if (!isBeforeAndroid13()) {
                v = menuLayout;
            }
            if (v != null) {
                v.setElevation(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vfeedback_menu_elevation_rom13_5));
                int outlineSpotShadowColor = VResUtils.getColor(context, R.color.torviria_vfeedback_menu_background_shadow_color_rom15_0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    v.setOutlineSpotShadowColor(outlineSpotShadowColor);
                }
            }
            VLogUtils.e("VFeedbackMenu", "setLightSourceGeometry: " + e);
        }
    }

    /**
     * Only used before Android 13. The bounds are captured from the window size at call time, and
     * draw paints only a transparent rounded rectangle over them, so the colour given to
     * ColorDrawable is never drawn by this override. The elevation set afterwards applies to the
     * window itself.
     */
    private void setupBackground() {

        RectF bounds = new RectF(0, 0, getWidth(), getHeight());

        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.torviria_vfeedback_menu_background_shadow_color_rom15_0)) {

            @Override
            public void draw(Canvas canvas) {
                Paint paint = new Paint();
                paint.setColor(Color.TRANSPARENT);
                canvas.drawRoundRect(bounds, 100f, 100f, paint);
            }

        });

        setElevation(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vfeedback_menu_elevation_rom13_5));
    }

    /**
     * Calls the list's setSpringEffect by name and passes overflowing, so the spring follows
     * whether the content was cut off; it must run after overflowing is final.
     */
    private void updateSpringEffect() {
        VReflectionUtils.invokeMethod(listView, "setSpringEffect", new Class[]{boolean.class}, new Object[]{overflowing});
    }

    /**
     * Called at the start of each animation so the pivot follows the latest size, gravity and
     * arrow offset.
     */
    private void updatePivot() {
        PointF point = getPivotWithArrowOffset();

        if (getAnimatedView() != null) {
           getAnimatedView().setPivotX(point.x);
           getAnimatedView().setPivotY(point.y);
        }
    }

    private void updateListCalculation(boolean useNewCalcAlgo) {
        if (listView != null) {
            listView.setUseNewCalculationAlgo(useNewCalcAlgo);
        }
    }

    /**
     * Start sets isDismissed, which blocks a second dismiss, and clears isShown. Only the end
     * really closes the window via PopupWindow.dismiss and then clears isDismissed. Cancel hides
     * the layout but leaves the window open. With animation enabled the anchor fades back from 0.3
     * to 1.
     */
    private void startExitAnimation() {
        updatePivot();
        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
                menuLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                FeedbackMenuPopup.super.dismiss();
                menuLayout.setVisibility(View.INVISIBLE);
                isDismissed = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                isShown = false;
                isDismissed = true;
                isAnimating = false;
            }
        });
        AnimatorSet.Builder builder = animSet.play(exitScaleAnimator).with(exitAlphaAnimator);

        if (animationEnabled) {
            backgroundAlphaAnimator.setFloatValues(0.3f, 1.0f);
            builder.with(backgroundAlphaAnimator);
        }

        animSet.start();
    }

    /**
     * Start sets isShown and isAnimating and makes the layout visible. Before Android 13 the
     * window view is held at alpha 0 and set to 1 on end or cancel. With animation enabled the
     * anchor fades from 1 to 0.3 at the same time.
     */
    private void startEnterAnimation() {
        updatePivot();
        AnimatorSet animSet = new AnimatorSet();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
                menuLayout.setVisibility(View.VISIBLE);
                if (windowView != null && isBeforeAndroid13()) {
                    windowView.setAlpha(1);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                if (windowView != null && isBeforeAndroid13()) {
                    windowView.setAlpha(1);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                isShown = true;
                isAnimating = true;
                isDismissed = false;
                menuLayout.setVisibility(View.VISIBLE);
                if (windowView != null && isBeforeAndroid13()) {
                    windowView.setAlpha(0);
                }
            }
        });
        AnimatorSet.Builder builder = animSet.play(enterScaleAnimator).with(settleScaleAnimator).with(enterAlphaAnimator);

        if (animationEnabled) {
            backgroundAlphaAnimator.setFloatValues(1.0f, 0.3f);
            builder.with(backgroundAlphaAnimator);
        }

        animSet.start();
    }

    private void addWindowAttachListener() {
        // A new listener is registered on every show and removes itself on detach. Attach runs
        // after the window is added, which is the first time the window view is reachable as the
        // content view's parent, so the enter animation starts from there.
        viewTreeObserver = contentView.getViewTreeObserver();
        windowAttachListener = new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
                windowView = contentView;
                if (contentView.getParent() instanceof View){
                    windowView = (View) contentView.getParent();
                }
                if (windowView != null && isBeforeAndroid13()) {
                   windowView.setAlpha(0);
                }

                updateScrollbarPadding();

                windowView.addOnLayoutChangeListener(layoutChangeListener);

                startEnterAnimation();
            }

            @Override
            public void onWindowDetached() {
                // A detach that did not come from the exit animation closes the popup at once and
                // restores the anchor alpha.
                dismissImmediately();

                contentView.getViewTreeObserver().removeOnWindowAttachListener(windowAttachListener);
            }
        };
        viewTreeObserver.addOnWindowAttachListener(windowAttachListener);
    }

    /**
     * 计算弹窗的尺寸和方向
     */
    private int[] calculatePopupSize(int boundsViewWidth, int boundsViewHeight, int[] boundsLoc, int[] anchorViewLoc, int[] widthHeight) {
        // Works out free space on each side of the anchor, or of the touch point when one is set,
        // inside the bounds. From that it decides orientation and gravity and returns {width,
        // height}; sides with no space stay Integer.MAX_VALUE before the min steps. Example
        // without touch: bounds 1080 wide at x 0, anchor at x 100 and 200 wide gives left 100,
        // right 780.
        int[] tempWidthHeight = new int[2];
        // width , height
        tempWidthHeight[0] = Integer.MAX_VALUE;
        tempWidthHeight[1] = Integer.MAX_VALUE;
        int statusHeight = getStatusBarOffset();
        // With a touch point, left and top run to the finger and right and bottom are the rest of
        // the bounds, so the anchor size plays no part.
        int leftSpace = hasTouchPosition ? (int) (anchorViewLoc[0] - boundsLoc[0] + fingerX)
                : anchorViewLoc[0] - boundsLoc[0];
        int rightSpace = hasTouchPosition ? (boundsViewWidth - leftSpace) :
                (boundsViewWidth - (anchorViewLoc[0] - boundsLoc[0] + anchorView.getMeasuredWidth()));
        int topSpace = hasTouchPosition ? (int) (anchorViewLoc[1] - boundsLoc[1] - statusHeight + fingerY)
                : anchorViewLoc[1] - boundsLoc[1] - statusHeight;
        int bottomSpace = hasTouchPosition ? (boundsViewHeight - statusHeight - topSpace) :
                (boundsViewHeight - (anchorViewLoc[1] - boundsLoc[1] + anchorView.getMeasuredHeight()));

        // 向上或向下避让高度
        int topAvailable = topSpace - topAvoidHeight;
        // Avoid heights are taken off only here, so they limit where the popup may go but not the
        // raw spaces used for left/right.
        int bottomAvailable = bottomSpace - bottomAvoidHeight;

        int margin = getMargin();
        VLogUtils.d("VFeedbackMenu", "leftSpace=" + leftSpace + ",rightSpace=" + rightSpace + ",topSpace=" + topAvailable + ",bottomSpace=" + bottomAvailable + ",widthHeight[0]="
                + widthHeight[0] + ",widthHeight[1]=" + widthHeight[1] + ",anchorViewLoC[1]=" + anchorViewLoc[1]
                + ",popViewLoc[1]=" + boundsLoc[1] + ",mFingerY=" + fingerY + ",popRangeWidth" + boundsViewWidth + ",popRangeHeight="
                + boundsViewHeight + ",mBottomSafeSpace=" + bottomSafeSpace + ",arrowHeight=" + arrowHeight + ",statusBarHeight="
                + getStatusBarOffset() + ",mTopAvoidHeight=" + topAvoidHeight + ",mBottomAvoidHeight=" + bottomAvoidHeight);
        // Horizontal layout is kept only when one side fits the content width plus the arrow and
        // the larger vertical side has at least edgeMargin plus the safe space past the anchor's
        // centre; otherwise it falls back to vertical.
        if (!hasTouchPosition) {
            if (popupOrientation == 1) {
                // Horizontal display part: If neither side can fit comfortably, revert to vertical
                if (!((leftSpace - margin >= widthHeight[0] + arrowHeight) || (rightSpace - margin >= widthHeight[0] + arrowHeight))) {
                    popupOrientation = 0;
                } else {
                    if (topAvailable > bottomAvailable) {
                        if ((anchorView.getMeasuredHeight() / 2 + bottomAvailable < edgeMargin + bottomSafeSpace)) {
                            popupOrientation = 0;
                        }
                    } else {
                        if ((anchorView.getMeasuredHeight() / 2 + topAvailable < edgeMargin + bottomSafeSpace)) {
                            popupOrientation = 0;
                        }
                    }
                }
                setPopupOrientation(popupOrientation);
            }
        } else {
            // Vertical display part: If Top/Bottom is unstable and sideways condition is met, re-orient
            if (topAvailable - bottomSafeSpace < widthHeight[1] && widthHeight[1] > bottomAvailable - bottomSafeSpace) {
                // With a touch point, a vertical layout switches to horizontal only when the
                // content fits neither above nor below but fits beside the finger.
                if (leftSpace - margin > widthHeight[0] + arrowHeight || rightSpace - margin > widthHeight[0] + arrowHeight) {
                    popupOrientation = 1;
                    setPopupOrientation(popupOrientation);
                }
            }
        }

        if (popupOrientation == 0) {
            // Vertical display part, with arrow
            boolean showArrow = false;
            // A centred arrow is used only when half the popup width fits on both sides of the
            // anchor centre or finger; otherwise the popup hugs a corner on the side with more
            // room.
            if (hasTouchPosition) {
                showArrow = (leftSpace - margin > widthHeight[0] / 2) && (widthHeight[0] / 2 < rightSpace - margin);
            } else {
                showArrow = (((anchorView.getMeasuredWidth() / 2 + leftSpace - margin > widthHeight[0] / 2)) && ((anchorView.getMeasuredWidth() / 2 + rightSpace - margin > widthHeight[0] / 2)));
            }
            // Ties go below. Example: 900 free above, 400 below, safe 40, gap 8, content 600,
            // arrow 10 gives TOP with height min(852, 610) = 610.
            if (topAvailable > bottomAvailable) {
                // Top display when upper space is larger
                VViewUtils.setPaddingTopBottom(listView, 0, arrowHeight);
                if (showArrow) {
                    gravity = Gravity.TOP;
                } else {
                    gravity = leftSpace > rightSpace ? Gravity.END | Gravity.TOP : Gravity.START | Gravity.TOP;
                }
                tempWidthHeight[0] = widthHeight[0];
                tempWidthHeight[1] = Math.min(topAvailable - bottomSafeSpace - yOffset, widthHeight[1] + arrowHeight);
            } else {
                // Bottom display when lower space is larger or equal
                VViewUtils.setPaddingTopBottom(listView, arrowHeight, 0);
                if (showArrow) {
                    gravity = Gravity.BOTTOM;
                } else {
                    gravity = leftSpace > rightSpace ? Gravity.END | Gravity.BOTTOM : Gravity.START | Gravity.BOTTOM;
                }
                tempWidthHeight[0] = widthHeight[0];
                tempWidthHeight[1] = Math.min(bottomAvailable - bottomSafeSpace - yOffset, widthHeight[1] + arrowHeight);
            }
        } else {
            // Horizontal display part
            boolean showArrow = false;
            // Horizontal layouts keep a centred arrow only when half the content height fits above
            // and below. Otherwise corner gravity is used and, without a touch point, the height
            // is limited to the room from the anchor centre to that edge plus edgeMargin and half
            // the arrow.
            if (hasTouchPosition) {
                showArrow = (topAvailable - bottomSafeSpace > widthHeight[1] / 2) && (bottomAvailable - bottomSafeSpace > widthHeight[1] / 2);
            } else {
                showArrow = ((widthHeight[1] - anchorView.getMeasuredHeight()) / 2 < topAvailable - bottomSafeSpace) && ((widthHeight[1] - anchorView.getMeasuredHeight()) / 2 < bottomAvailable - bottomSafeSpace);
            }
            if (leftSpace > rightSpace) {
                listView.setFastScrollPadding(listView.getPaddingLeft(), listView.getPaddingTop(), arrowHeight,
                        listView.getPaddingBottom());

                if (showArrow) {
                    gravity = Gravity.START;
                } else {
                    if (topAvailable > bottomAvailable) {
                        if (!hasTouchPosition) {
                            tempWidthHeight[1] = topAvailable - bottomSafeSpace + anchorView.getMeasuredHeight() / 2 + arrowWidth / 2 + edgeMargin;
                        }
                        gravity = Gravity.START | Gravity.BOTTOM;
                    } else {
                        if (!hasTouchPosition) {
                            tempWidthHeight[1] = bottomAvailable - bottomSafeSpace + anchorView.getMeasuredHeight() / 2 + arrowWidth / 2
                                    + edgeMargin;
                        }
                        gravity = Gravity.START | Gravity.TOP;
                    }
                }

                // Width is capped by the room on the chosen side minus the margin and gap, and the
                // content height never grows beyond what was measured.
                tempWidthHeight[0] = Math.min(leftSpace - margin - yOffset, widthHeight[0] + arrowHeight);
                tempWidthHeight[1] = Math.min(tempWidthHeight[1], widthHeight[1]);
            } else {
                VViewUtils.setPaddingLeftRight(listView, arrowHeight, 0);
                if (showArrow) {
                    gravity = Gravity.END;
                } else {
                    if (topAvailable > bottomAvailable) {
                        if (!hasTouchPosition) {
                            tempWidthHeight[1] = topAvailable - bottomSafeSpace + anchorView.getMeasuredHeight() / 2 + arrowWidth / 2 + edgeMargin;
                        }
                        gravity = Gravity.END | Gravity.BOTTOM;
                    } else {
                        if (!hasTouchPosition) {
                            tempWidthHeight[1] = bottomAvailable - bottomSafeSpace + anchorView.getMeasuredHeight() / 2 + arrowWidth / 2 + edgeMargin;
                        }
                        gravity = Gravity.END | Gravity.TOP;
                    }
                }

                tempWidthHeight[0] = Math.min(rightSpace - margin - yOffset, widthHeight[0] + arrowHeight);
                tempWidthHeight[1] = Math.min(tempWidthHeight[1], widthHeight[1]);
            }
        }

        // A cut height marks the list as overflowing, which updateSpringEffect reads later.
        if (tempWidthHeight[1] < widthHeight[1]) {
            overflowing = true;
        }
        menuLayout.setArrowGravity(gravity);
        return tempWidthHeight;
    }

    /**
     * Returns offsets for showAsDropDown or update, which take the anchor's bottom-left corner as
     * origin. Placement is worked out for left-to-right and mirrored at the end when the layout is
     * RTL. Also stores the arrow shift that keeps the arrow over the anchor when the popup is
     * pushed sideways.
     */
    private Point calculateShowPosition(int width, int height) {

        VLogUtils.d("VFeedbackMenu", "calculateShowPosition-mFingerX=" + fingerX);

        int[] anchorLocation = new int[2];
        int[] anchorSize = new int[2];
        int[] boundsLocation = new int[2];
        View boundsView = getBoundsView();
        if (boundsView != null) {
            boundsView.getLocationInWindow(boundsLocation);
        }

        // anchor view size measurement
        anchorSize[0] = anchorView.getMeasuredWidth();
        anchorSize[1] = anchorView.getMeasuredHeight();

        anchorView.getLocationInWindow(anchorLocation);

        int margin = getMargin();
        int popupRangeWidth = getAvailableWidth();

        // Free room left and right of the anchor inside the available width, each less one margin;
        // the right side also loses the stable right inset when window insets exist.
        int pointViewInWindowLeft = anchorLocation[0] - margin;
        int pointViewInWindowRight = popupRangeWidth - anchorLocation[0] - anchorSize[0] - margin;

        if (anchorView.getRootWindowInsets() != null) {
            pointViewInWindowRight -= anchorView.getRootWindowInsets().getStableInsetRight();
        }

        if (anchorView.getRootWindowInsets() != null) {
            anchorView.getRootWindowInsets().getStableInsetRight();
            anchorView.getRootWindowInsets().getStableInsetLeft();
        }

        // In RTL the two sides swap and START and END swap below, so the same left-to-right
        // formulas can be used and x is negated at the end.
        if (isRtl(context)) {
            int tmp = pointViewInWindowLeft;
            pointViewInWindowLeft = pointViewInWindowRight;
            pointViewInWindowRight = tmp;
        }

        int xOffset = 0;
        // This local yOffset hides the gap field; the field is read through this.yOffset.
        int yOffset = 0;

        int gravityToUse = gravity;
        int arrowOffset = 0;

        // 切换成另一边
        if (isRtl(context)) {
            if ((gravityToUse & Gravity.START) == Gravity.START) {
                gravityToUse = (gravityToUse & ~Gravity.START) | Gravity.END;
            } else if ((gravityToUse & Gravity.END) == Gravity.END) {
                gravityToUse = (gravityToUse & ~Gravity.END) | Gravity.START;
            }
        }

        // Taken as the reflected findDropDownPosition result; when true the y offsets use the
        // alternative formulas of each case.
        boolean topOutOfWindow = tryFindDropDownPosition(width, height);

        VLogUtils.d("VFeedbackMenu", "calculateShowPosition-anchorLoc[0]=" + anchorLocation[0] + ",anchorSize[0]=" + anchorSize[0] + ",pointViewInWindowLeft=" + pointViewInWindowLeft + ",pointViewInWindowRight=" + pointViewInWindowRight + ",contentWidth=" + width + ",yOffset=" + this.yOffset);

        switch (gravityToUse) {
            case Gravity.TOP: {
                // Widest popup that can be centred on the anchor: twice the smaller side room plus
                // the anchor width.
                int centeredRangeWidth = Math.min(pointViewInWindowLeft, pointViewInWindowRight) * 2 + anchorSize[0];
                if (hasTouchPosition) {
                    xOffset = (int) (fingerX - width / 2);
                    if (width > pointViewInWindowRight + anchorSize[0]) {
                        xOffset = (int) -(width - pointViewInWindowRight - anchorSize[0] + (anchorSize[0] - width / 2 - fingerX));
                    }
                } else {
                    // Centred by default. Example: anchor 100, popup 300, 50 room on the left and
                    // 400 on the right gives a range of 200. That is too narrow, so x becomes -50
                    // (left edge at the margin) and arrowOffset -((300-100)/2 - 50) = -50 keeps
                    // the arrow over the anchor centre.
                    xOffset = -((width - anchorSize[0]) / 2);
                    // 超过左右边界
                    if (width > centeredRangeWidth) {
                        if (pointViewInWindowRight < pointViewInWindowLeft) {
                            xOffset = -(width - pointViewInWindowRight - anchorSize[0]);
                            arrowOffset = (width - anchorSize[0]) / 2 - pointViewInWindowRight;
                        } else {
                            xOffset = -pointViewInWindowLeft;
                            arrowOffset = -((width - anchorSize[0]) / 2 - pointViewInWindowLeft);
                        }
                    }
                }
                // Without a touch point, a top popup is moved up by its own height plus the anchor
                // height, since the origin is the anchor's bottom edge.
                if (hasTouchPosition) {
                    yOffset = (int) (topOutOfWindow ? fingerY : -(anchorSize[1] - fingerY + height));
                } else {
                    yOffset = topOutOfWindow ? 0 : -(height + anchorSize[1]);
                }
                break;
            }

            case Gravity.BOTTOM: {
                int centeredRangeWidth = Math.min(pointViewInWindowLeft, pointViewInWindowRight) * 2 + anchorSize[0];
                if (hasTouchPosition) {
                    xOffset = (int) (fingerX - width / 2);
                    if (width > pointViewInWindowRight + anchorSize[0]) {
                        xOffset = (int) -(width - pointViewInWindowRight - anchorSize[0] + (anchorSize[0] - width / 2 - fingerX));
                    }
                } else {
                    xOffset = -((width - anchorSize[0]) / 2);
                    // 超过左右边界
                    if (width > centeredRangeWidth) {
                        if (pointViewInWindowRight < pointViewInWindowLeft) {
                            xOffset = -(width - pointViewInWindowRight - anchorSize[0]);
                            arrowOffset = (width - anchorSize[0]) / 2 - pointViewInWindowRight;
                        } else {
                            xOffset = -pointViewInWindowLeft;
                            arrowOffset = -((width - anchorSize[0]) / 2 - pointViewInWindowLeft);
                        }
                    }
                }
                // Below the anchor y is 0 (the origin already sits at the anchor bottom); with a
                // touch point it moves up to the finger.
                if (topOutOfWindow) {
                    yOffset = hasTouchPosition ? (int) (fingerY + height) : anchorSize[1] + height;
                } else {
                    yOffset = hasTouchPosition ? (int) -(anchorSize[1] - fingerY) : 0;
                }
                break;
            }

            // Side-centred: y is set so the popup's middle lines up with the anchor's middle.
            case Gravity.START:
                xOffset = -(anchorSize[0] + pointViewInWindowRight);

                // 在右边超出一点点
                if (width > anchorSize[0] + pointViewInWindowRight) {
                    xOffset = -width;
                }
                if (topOutOfWindow) {
                    yOffset = (int) (anchorSize[1] / 2.0f + height / 2.0f);
                } else {
                    yOffset = (int) -(anchorSize[1] / 2.0f + height / 2.0f);
                }
                break;

            case Gravity.END:
                xOffset = anchorSize[0];
                yOffset = (int) (topOutOfWindow ? (anchorSize[1] / 2.0f + height / 2.0f) : -(anchorSize[1] / 2.0f + height / 2.0f));
                break;

            // Corner arrow with the popup above the anchor. Horizontally it keeps the arrow centre
            // edgeMargin plus half arrowWidth from the popup's start edge. It shifts the popup or
            // the arrow when that would cross the room on the right, and with a touch point it
            // clamps both ways against the margins.
            case Gravity.TOP | Gravity.START:
                if (popupOrientation == 1) {
                    xOffset = -(anchorSize[0] + pointViewInWindowRight);
                    if (width > anchorSize[0] + pointViewInWindowRight) {
                        xOffset = -width;
                    }
                    if (topOutOfWindow) {
                        yOffset = height - edgeMargin - arrowWidth / 2 + anchorSize[1] / 2;
                    } else {
                        yOffset = (int) -(anchorSize[1] / 2.0f + edgeMargin + arrowWidth / 2);
                    }
                    break;
                }
                if (!hasTouchPosition) {
                    if (width - arrowWidth / 2 - edgeMargin > anchorSize[0] / 2 + pointViewInWindowRight) {
                        xOffset = anchorSize[0] + pointViewInWindowRight - width;
                        arrowOffset = width - pointViewInWindowRight - anchorSize[0] / 2 - edgeMargin - arrowWidth / 2;
                    } else {
                        // 向左边移动
                        xOffset = anchorSize[0] / 2 - edgeMargin - arrowWidth / 2;
                        if (xOffset < 0) {
                            xOffset = -(width - (width - arrowWidth / 2 - edgeMargin) - anchorSize[0] / 2);
                        }
                    }
                } else {
                    xOffset = (int) (fingerX - arrowWidth / 2 - edgeMargin);
                    if (anchorLocation[0] - boundsLocation[0] + xOffset < margin) {
                        // 在左边超出了屏幕
                        xOffset += margin - (anchorLocation[0] - boundsLocation[0] + xOffset);
                    } else if (width - arrowWidth / 2 - edgeMargin > getAvailableWidth() - (anchorLocation[0] - boundsLocation[0] + fingerX) - margin) {
                        // 在右边超出了屏幕
                        xOffset = (int) (xOffset - (width - arrowWidth / 2 - edgeMargin - (getAvailableWidth() - (anchorLocation[0] - boundsLocation[0] + fingerX) - margin)));
                    }
                }
                if (hasTouchPosition) {
                    yOffset = (int) (topOutOfWindow ? fingerY : -(anchorSize[1] - fingerY + height));
                } else {
                    yOffset = topOutOfWindow ? 0 : -(height + anchorSize[1]);
                }
                break;

            // Mirror of the top-start case: the arrow sits near the popup's end edge and the popup
            // is moved left to keep it on the anchor, falling back to the left margin with a
            // shifted arrow when it is too wide.
            case Gravity.TOP | Gravity.END:
                if (popupOrientation == 1) {
                    xOffset = anchorSize[0];
                    yOffset = topOutOfWindow ? height - edgeMargin - arrowWidth / 2 + anchorSize[1] / 2
                            : (int) -(anchorSize[1] / 2.0f + edgeMargin + arrowWidth / 2);
                    break;
                }
                if (hasTouchPosition) {
                    xOffset = (int) Math.abs(width - arrowWidth / 2 - edgeMargin - fingerX);
                    if (width <= pointViewInWindowRight + anchorSize[0]) {
                        if (getAvailableWidth() - (anchorLocation[0] - boundsLocation[0] + fingerX) < arrowWidth / 2.0f + edgeMargin + margin) {
                            xOffset = (int) (xOffset - (arrowWidth / 2.0f + edgeMargin + margin - (getAvailableWidth() - (anchorLocation[0] - boundsLocation[0] + fingerX))));
                        }
                    } else {
                        xOffset = -(width - anchorSize[0] - pointViewInWindowRight);
                        if (getAvailableWidth() - (anchorLocation[0] - boundsLocation[0] + fingerX) > arrowWidth / 2.0f + edgeMargin + margin) {
                            if (width - arrowWidth / 2 - edgeMargin > pointViewInWindowLeft + fingerX) {
                                xOffset = -pointViewInWindowLeft;
                            } else {
                                xOffset = (int) (xOffset - (anchorSize[0] - fingerX - arrowWidth / 2 - (edgeMargin - pointViewInWindowRight)));
                            }
                        }
                    }
                } else {
                    xOffset = -(anchorSize[0] / 2 + pointViewInWindowRight - edgeMargin + arrowWidth / 2);
                    if (width > anchorSize[0] + pointViewInWindowRight) {
                        if (anchorSize[0] / 2 + pointViewInWindowRight < arrowWidth / 2 + edgeMargin) {
                            xOffset = -(width - anchorSize[0] - pointViewInWindowRight);
                        } else if (width - arrowWidth / 2 - edgeMargin > anchorSize[0] / 2 + pointViewInWindowLeft) {
                            arrowOffset = -(width - pointViewInWindowLeft - anchorSize[0] / 2 - edgeMargin - arrowWidth / 2);
                            xOffset = -pointViewInWindowLeft;
                        } else {
                            xOffset = -(width - anchorSize[0] / 2 - edgeMargin - arrowWidth / 2);
                        }
                    }
                }
                if (hasTouchPosition) {
                    yOffset = (int) (topOutOfWindow ? fingerY : -(anchorSize[1] - fingerY + height));
                } else {
                    yOffset = topOutOfWindow ? 0 : -(height + anchorSize[1]);
                }
                break;

            // Same horizontal rules as top-start, with the bottom-gravity y formulas that place
            // the popup below the anchor or finger.
            case Gravity.BOTTOM | Gravity.START:
                if (popupOrientation == 1) {
                    xOffset = -(anchorSize[0] + pointViewInWindowRight);
                    if (width > anchorSize[0] + pointViewInWindowRight) {
                        xOffset = -width;
                    }
                    if (topOutOfWindow) {
                        yOffset = anchorSize[1] / 2 + edgeMargin + arrowWidth / 2;
                    } else {
                        yOffset = -(height - edgeMargin - arrowWidth / 2 + anchorSize[1] / 2);
                    }
                    break;
                }
                if (!hasTouchPosition) {
                    if (width - arrowWidth / 2 - edgeMargin > anchorSize[0] / 2 + pointViewInWindowRight) {
                        xOffset = anchorSize[0] + pointViewInWindowRight - width;
                        arrowOffset = width - pointViewInWindowRight - anchorSize[0] / 2 - edgeMargin - arrowWidth / 2;
                    } else {
                        // 向左边移动
                        xOffset = anchorSize[0] / 2 - edgeMargin - arrowWidth / 2;
                        if (xOffset < 0) {
                            xOffset = -(width - (width - arrowWidth / 2 - edgeMargin) - anchorSize[0] / 2);
                        }
                    }
                } else {
                    xOffset = (int) (fingerX - arrowWidth / 2 - edgeMargin);
                    if (anchorLocation[0] - boundsLocation[0] + xOffset < margin) {
                        // 在左边超出了屏幕
                        xOffset += margin - (anchorLocation[0] - boundsLocation[0] + xOffset);
                    } else if (width - arrowWidth / 2 - edgeMargin > getAvailableWidth() - (anchorLocation[0] - boundsLocation[0] + fingerX) - margin) {
                        // 在右边超出了屏幕
                        xOffset = (int) (xOffset - (width - arrowWidth / 2 - edgeMargin - (getAvailableWidth() - (anchorLocation[0] - boundsLocation[0] + fingerX) - margin)));
                    }
                }
                if (topOutOfWindow) {
                    yOffset = hasTouchPosition ? (int) (fingerY + height) : anchorSize[1] + height;
                } else {
                    yOffset = hasTouchPosition ? (int) -(anchorSize[1] - fingerY) : 0;
                }
                break;

            // Same horizontal rules as top-end, with the bottom-gravity y formulas.
            case Gravity.BOTTOM | Gravity.END:
                if (popupOrientation == 1) {
                    xOffset = anchorSize[0];
                    yOffset = topOutOfWindow ? anchorSize[1] / 2 + edgeMargin + arrowWidth / 2
                            : -(height - edgeMargin - arrowWidth / 2 + anchorSize[1] / 2);
                    break;
                }
                if (hasTouchPosition) {
                    xOffset = (int) Math.abs(width - arrowWidth / 2 - edgeMargin - fingerX);
                    if (width <= pointViewInWindowRight + anchorSize[0]) {
                        if (getAvailableWidth() - (anchorLocation[0] - boundsLocation[0] + fingerX) < arrowWidth / 2.0f + edgeMargin + margin) {
                            xOffset = (int) (xOffset - (arrowWidth / 2.0f + edgeMargin + margin - (getAvailableWidth() - (anchorLocation[0] - boundsLocation[0] + fingerX))));
                        }
                    } else {
                        xOffset = -(width - anchorSize[0] - pointViewInWindowRight);
                        if (getAvailableWidth() - (anchorLocation[0] - boundsLocation[0] + fingerX) > arrowWidth / 2.0f + edgeMargin + margin) {
                            if (width - arrowWidth / 2 - edgeMargin > pointViewInWindowLeft + fingerX) {
                                xOffset = -pointViewInWindowLeft;
                            } else {
                                xOffset = (int) (xOffset - (anchorSize[0] - fingerX - arrowWidth / 2 - (edgeMargin - pointViewInWindowRight)));
                            }
                        }
                    }
                } else {
                    xOffset = -(anchorSize[0] / 2 + pointViewInWindowRight - edgeMargin + arrowWidth / 2);
                    if (width > anchorSize[0] + pointViewInWindowRight) {
                        if (anchorSize[0] / 2 + pointViewInWindowRight < arrowWidth / 2 + edgeMargin) {
                            xOffset = -(width - anchorSize[0] - pointViewInWindowRight);
                        } else if (width - arrowWidth / 2 - edgeMargin > anchorSize[0] / 2 + pointViewInWindowLeft) {
                            xOffset = -pointViewInWindowLeft;
                            arrowOffset = -(width - pointViewInWindowLeft - anchorSize[0] / 2 - edgeMargin - arrowWidth / 2);
                        } else {
                            xOffset = -(width - anchorSize[0] / 2 - edgeMargin - arrowWidth / 2);
                        }
                    }
                }
                if (topOutOfWindow) {
                    yOffset = hasTouchPosition ? (int) (fingerY + height) : anchorSize[1] + height;
                } else {
                    yOffset = hasTouchPosition ? (int) -(anchorSize[1] - fingerY) : 0;
                }
                break;

            // Gravity values outside these cases place the popup at the origin with no arrow
            // shift.
            default:
                xOffset = 0;
                yOffset = 0;
                break;
        }

        // 叠加默认偏移量
        if (popupOrientation == 0) {
            // The gap is added away from the anchor: down for bottom gravities, up for the rest,
            // and sideways in horizontal layouts.
            if (((gravityToUse & Gravity.BOTTOM) == Gravity.BOTTOM)) {
                yOffset += this.yOffset;
            } else {
                yOffset -= this.yOffset;
            }
        } else {
            if (((gravityToUse & Gravity.END) == Gravity.END)) {
                xOffset += this.yOffset;
            } else {
                xOffset -= this.yOffset;
            }
        }

        // rtl
        if (isRtl(context)) {
            // Mirrors the offsets computed for left-to-right so they apply to the RTL layout.
            xOffset = -xOffset;
            arrowOffset = -arrowOffset;
        }

        // Stored for getPivotWithArrowOffset before it goes to the layout, so the animation pivot
        // and the drawn arrow stay at the same place.
        this.arrowOffset = arrowOffset;
        menuLayout.setArrowOffset(arrowOffset);

        // Any value other than -1 replaces the computed y, after the gap and RTL steps.
        if (fixedYOffset != -1) {
            yOffset = (int) fixedYOffset;
        }

        VLogUtils.d("VFeedbackMenu", "final xOffset=" + xOffset + ",yOffset=" + yOffset + ",arrowOffset="+ arrowOffset);

        return new Point(xOffset, yOffset);
    }

    /**
     * Scrollbar inset is 15 dp a side, plus the arrow depth on one side in vertical layouts. The
     * scrollbar is shown in a posted task so it appears after the list is laid out.
     */
    private void updateScrollbarPadding() {
        int left = VResUtils.dp2Px(15);
        int right = VResUtils.dp2Px(15);
        if (popupOrientation == 0) {
            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                left += arrowHeight;
            } else {
                right += arrowHeight;
            }
        }
        listView.setScrollbarPadding(left, right);

        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setScrollBarShow(true);
            }
        });
    }

    /**
     * True routes updatePosition through calculatePopupSize, which may change orientation and
     * gravity on its own.
     */
    public void setUseCustomPosition(boolean useCustomPosition) {
        this.useCustomPosition = useCustomPosition;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Coordinates are offsets from the anchor's top-left corner, since they are added to the
     * anchor's window location. Nothing in this class clears hasTouchPosition, so later placements
     * keep using a finger position until it is replaced.
     */
    public void setTouchPosition(float fingerX, float fingerY) {
        hasTouchPosition = true;
        this.fingerX = fingerX;
        this.fingerY = fingerY;
    }

    /**
     * Also decides whether dismissImmediately resets the anchor's alpha.
     */
    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
    }

    public void setItemClickListener(OnItemSelectedListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 0 for vertical, 1 for horizontal; the value is also passed to the layout (arrow drawing) and
     * the adapter (spacing) so all three agree.
     */
    public void setPopupOrientation(int orientation) {
        this.popupOrientation = orientation;
        if (menuLayout != null) {
            menuLayout.setPopupOrientation(orientation);
        }
        if (adapter != null) {
            adapter.setSpacing(orientation);
        }
    }

    /**
     * Animates out only while shown and not already leaving; in any other state the call does
     * nothing, so use dismissImmediately to close without animation.
     */
    @Override
    public void dismiss() {
        if (isShown && !isDismissed) {
            startExitAnimation();
        }
    }

    /**
     * Full placement that also resets scrolling and opens the window.
     */
    public void refreshPosition() {
        updatePosition(false);
    }

    /**
     * With false the list scrolls to the top, the window size is set and the popup is shown; with
     * true the open window is moved and resized through update. The order matters: measure, choose
     * size and gravity, update the spring effect, then compute offsets from the final size.
     */
    public void updatePosition(boolean checkSettingWidthHeight) {
        if (anchorView == null) {
            return;
        }
        if (!checkSettingWidthHeight) {
            this.listView.scrollTo(0, 0);
        }

        // Reset first because measureContentSize and the sizing branches below only ever set it to
        // true.
        overflowing = false;
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, this);
        maxShowItemCount = getMaxShowItemCount();
        int[] widthHeight = measureContentSize();
        View boundsView = getBoundsView();
        int popupRangeHeight = getAvailableHeight();
        int popupRangeWidth = getAvailableWidth();
        int margin = getMargin();
        if (adapter != null) {
            // Caps the adapter's item width at the area width minus both margins.
            adapter.limitMaxWidth(popupRangeWidth - margin * 2);
        }
        int statusBarHeight = getStatusBarOffset();
        int[] anchorViewLoc = new int[2];
        anchorView.getLocationInWindow(anchorViewLoc);
        int[] popViewLoc = new int[2];
        if (boundsView != null) {
            boundsView.getLocationInWindow(popViewLoc);
        }
        int width = 0;
        int height = 0;

        // Sets the gap field to 0, which every later formula that reads it sees while a touch
        // point is in use.
        if (hasTouchPosition) {
            yOffset = 0;
        }

        if (useCustomPosition) {
            int[] popupSizeInfo = calculatePopupSize(popupRangeWidth, popupRangeHeight, popViewLoc, anchorViewLoc, widthHeight);

            width = popupSizeInfo[0];
            height = popupSizeInfo[1];
        } else if (popupOrientation == 0 && ((defaultGravity & Gravity.BOTTOM) == Gravity.BOTTOM || (defaultGravity & Gravity.TOP) == Gravity.TOP)) {
            int heightBottom = 0;
            // 在底部显示计算最大高度Bottom
            if ((defaultGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                heightBottom = popupRangeHeight - (anchorViewLoc[1] - popViewLoc[1]) - anchorView.getMeasuredHeight() - yOffset - bottomSafeSpace - arrowHeight;
                int rotation = context.getResources().getConfiguration().orientation;// 获取屏幕方向

                // Only in this case, on Android R and later, the bottom system bar inset is also
                // taken off, in portrait or whenever the navigation bar is not reported as shown.
                if (VReflectionUtils.isOverSeas()) {
                    int insetBottom = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        insetBottom = anchorView.getRootWindowInsets().getInsets(WindowInsets.Type.systemBars()).bottom;
                    }
                    if (rotation == Configuration.ORIENTATION_PORTRAIT || !VNavigationBarUtils.isNavigationBarShowV2(context)) {
                        heightBottom = heightBottom - insetBottom;
                    }
                }

                // 差值小于最小高度
                if (heightBottom < minSpace) {
                    int heightBottom1 = anchorViewLoc[1] - popViewLoc[1] - arrowHeight - yOffset - bottomSafeSpace - statusBarHeight;
                    heightBottom = heightBottom1;
                    gravity &= ~Gravity.BOTTOM;
                    gravity |= Gravity.TOP;
                } else {
                    gravity = defaultGravity;
                }
            } else {
                // 在顶部显示计算最大高度Top
                int anchorViewLocTop = anchorViewLoc[1] - popViewLoc[1];
                heightBottom = anchorViewLocTop - arrowHeight - yOffset - bottomSafeSpace - statusBarHeight;
                // 差值小于最小高度
                if (heightBottom < minSpace) {
                    int anchorViewLocBottom = popupRangeHeight - (anchorViewLoc[1] - popViewLoc[1]);
                    heightBottom = anchorViewLocBottom - anchorView.getMeasuredHeight() - yOffset - bottomSafeSpace - arrowHeight;

                    gravity &= ~Gravity.TOP;
                    gravity |= Gravity.BOTTOM;
                } else {
                    gravity = defaultGravity;
                }
            }

            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                VViewUtils.setPaddingTopBottom(listView, arrowHeight, 0);
            } else {
                VViewUtils.setPaddingTopBottom(listView, 0, arrowHeight);
            }
            menuLayout.setArrowGravity(gravity);
            // Height is the content or the room, whichever is smaller, plus the arrow, which takes
            // up the list padding set just above.
            if (widthHeight[1] > heightBottom) {
                overflowing = true;
            }
            height = Math.min(widthHeight[1], heightBottom);
            width = Math.min(widthHeight[0], popupRangeWidth - margin * 2);
            height = height + arrowHeight;
        } else {
            // 设置listview
            if ((defaultGravity & Gravity.END) == Gravity.END) {
                VViewUtils.setPaddingLeftRight(listView, arrowHeight, 0);
            } else {
                listView.setFastScrollPadding(listView.getPaddingLeft(), listView.getPaddingTop(), arrowHeight,
                        listView.getPaddingBottom());
            }

            // The height limit runs from the anchor's centre to the far edge plus edgeMargin. With
            // no vertical preference the popup stays centred if half its height fits both ways,
            // otherwise it gets a bottom or top corner on the roomier side.
            int maxHeightPx = 0;
            if ((defaultGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                int anchorViewLocTop = anchorViewLoc[1] - popViewLoc[1] + anchorView.getMeasuredHeight() / 2
                        - bottomSafeSpace - statusBarHeight;
                maxHeightPx = anchorViewLocTop + edgeMargin;
            } else if ((defaultGravity & Gravity.TOP) == Gravity.TOP) {
                int anchorViewLocBottom1 = popupRangeHeight - (anchorViewLoc[1] - popViewLoc[1]) - anchorView.getMeasuredHeight() / 2 - bottomSafeSpace;
                maxHeightPx = anchorViewLocBottom1 + edgeMargin;
            } else {
                int anchorViewLocTop = anchorViewLoc[1] - popViewLoc[1] + anchorView.getMeasuredHeight() / 2 - statusBarHeight - bottomSafeSpace;
                int anchorViewLocBottom = popupRangeHeight - (anchorViewLoc[1] - popViewLoc[1]) - anchorView.getMeasuredHeight() / 2;
                anchorViewLocBottom = anchorViewLocBottom - bottomSafeSpace;
                int half = widthHeight[1] / 2;
                if (half <= anchorViewLocTop && anchorViewLocBottom >= half) {
                    maxHeightPx = popupRangeHeight - 2 * bottomSafeSpace - statusBarHeight;
                    gravity = defaultGravity;
                } else {
                    if (anchorViewLocTop > anchorViewLocBottom) {
                        maxHeightPx = (anchorViewLoc[1] - popViewLoc[1] + anchorView.getMeasuredHeight() / 2 - statusBarHeight + edgeMargin - bottomSafeSpace);
                        gravity |= Gravity.BOTTOM;
                    } else {
                        maxHeightPx = (popupRangeHeight - (anchorViewLoc[1] - popViewLoc[1]) - anchorView.getMeasuredHeight() / 2 + edgeMargin - bottomSafeSpace);
                        gravity |= Gravity.TOP;
                    }
                }
            }

            // Width is limited only for START or END gravity, by the room on that side less the
            // gap, margin and arrow.
            int maxWidthPx = Integer.MAX_VALUE;

            if ((gravity & Gravity.END) == Gravity.END) {
                maxWidthPx = popupRangeWidth - (anchorViewLoc[0] - popViewLoc[0]) - anchorView.getMeasuredWidth() - yOffset - margin - arrowHeight;
            } else if ((gravity & Gravity.START) == Gravity.START) {
                maxWidthPx = anchorViewLoc[0] - popViewLoc[0] - yOffset - margin - arrowHeight;
            }

            menuLayout.setArrowGravity(gravity);

            if (widthHeight[1] > maxHeightPx) {
                overflowing = true;
            }

            width = Math.min(widthHeight[0], maxWidthPx);
            height = Math.min(widthHeight[1], maxHeightPx);

            // The arrow adds to width here because it points sideways.
            width = width + arrowHeight;
        }
        // Runs after every branch has set overflowing for this call.
        updateSpringEffect();

        // The first show sets the window size here; the update path passes the size to update
        // instead.
        if (!checkSettingWidthHeight) {
            setWidth(width);
            setHeight(height);
        }

        Point point = calculateShowPosition(width, height);

        if (checkSettingWidthHeight) {
            // 针对多次setwidth，height数值一样的情况，就需要错开一个数值，否则不更新
            if ((lastWidth == width) && (lastHeight == height)) {
                if (!shrinkOnNextUpdate) {
                    height += 1;
                } else {
                    height -= 1;
                }
            }
            update(anchorView, point.x, point.y, width, height);
        } else {
            showAsDropDown(anchorView, point.x, point.y);
        }

        lastWidth = width;
        lastHeight = height;
    }

    /**
     * Day colours from the dynamic palette: neutral tone 10 for normal text, primary tone 40 for
     * selection, neutral tone 99 for the background.
     */
    @Override
    public void setMyDynamicColor() {
        if (adapter != null) {
            adapter.setNormalTextColor(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10));
            adapter.setSelectedTextColor(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40));
            adapter.setBackgroundTintColor(FeedbackMenuDimens.getDividerColor(context, VGlobalThemeUtils.isApplyGlobalTheme(context)));
        }
        if (menuLayout != null) {
            menuLayout.setBackgroundColor(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_99));
        }
    }

    /**
     * Night colours use neutral tone 90 and primary tone 80 for text, and the resource background,
     * not a palette tone.
     */
    @Override
    public void setMyDynamicColorNightMode() {
        if (adapter != null) {
            adapter.setNormalTextColor(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90));
            adapter.setBackgroundTintColor(FeedbackMenuDimens.getDividerColor(context, VGlobalThemeUtils.isApplyGlobalTheme(context)));
            adapter.setSelectedTextColor(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80));
        }
        if (menuLayout != null) {
            menuLayout.setBackgroundColor(VResUtils.getColor(context, R.color.torviria_vfeedback_menu_background_rom15_0));
        }
    }

    /**
     * Only the selected text colour comes from the system colour array here (index 2 by day, index
     * 1 at night); the background stays the resource colour.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] systemColorBySPEC) {
        if (menuLayout != null) {
            menuLayout.setBackgroundColor(VResUtils.getColor(context, R.color.torviria_vfeedback_menu_background_rom15_0));
        }

        if (adapter != null) {
            adapter.setBackgroundTintColor(FeedbackMenuDimens.getDividerColor(context, VGlobalThemeUtils.isApplyGlobalTheme(context)));
            adapter.setSelectedTextColor(systemColorBySPEC[2]);
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColorBySPEC) {

        if (menuLayout != null) {
            menuLayout.setBackgroundColor(VResUtils.getColor(context, R.color.torviria_vfeedback_menu_background_rom15_0));
        }

        if (adapter != null) {
            adapter.setBackgroundTintColor(FeedbackMenuDimens.getDividerColor(context, VGlobalThemeUtils.isApplyGlobalTheme(context)));
            adapter.setSelectedTextColor(systemColorBySPEC[1]);
        }
    }

    @Override
    public void setSystemColorRom13AndLess(float v) {
        setViewDefaultColor();
    }

    /**
     * Used for older systems; selection uses the theme's main colour, and a nonzero
     * backgroundColor overrides the resource background.
     */
    @Override
    public void setViewDefaultColor() {
        if (adapter != null) {
            adapter.setBackgroundTintColor(FeedbackMenuDimens.getDividerColor(context, VGlobalThemeUtils.isApplyGlobalTheme(context)));
            adapter.setSelectedTextColor(VThemeIconUtils.getThemeMainColor(context));
        }

        if (menuLayout != null) {
            if (backgroundColor != 0) {
                menuLayout.setBackgroundColor(backgroundColor);
            } else {
                menuLayout.setBackgroundColor(VResUtils.getColor(context, R.color.torviria_vfeedback_menu_background_rom15_0));
            }
        }
    }

    /**
     * PopupWindow's three-argument showAsDropDown routes to this overload, so every show from
     * updatePosition passes through here. Calls are dropped while the window is showing or
     * animating in. The attach listener is added before the real show so its callback can start
     * the enter animation.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (isShowing() || isAnimating) {
            return;
        }

        if (isBeforeAndroid13()) {
            setupBackground();
        }

        addWindowAttachListener();

        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    /**
     * 设置菜单（刷新列表）
     */
    public void setItems(List itemList) {
        // hasSubItems is worked out again for each list, so the smaller item-count resource is
        // used only while the current list has sub-items.
        hasSubItems = false;
        // hasSubItems is updated here, before the adapter receives the list, so the next
        // measurement uses the right row limit. Every element is cast to FeedbackMenuItem, so any
        // other element type throws. The popup is not resized here; the next updatePosition
        // measures the new list.
        for (FeedbackMenuItem element : (List<FeedbackMenuItem>) itemList) {
            if (!VCollectionUtils.isEmpty(element.getSubItems())) {
                hasSubItems = true;
                break;
            }
        }
        adapter.setItems(itemList);
    }

    /**
     * 立即消失不需要动画处理
     */
    public void dismissImmediately() {
        // Skips the exit animation. The anchor's alpha is reset to 1 when animations were enabled
        // and the popup was shown or leaving, because its fade-back would otherwise not run.
        if (animationEnabled && anchorView != null && (isShown || isDismissed)) {
            anchorView.setAlpha(1.0f);
        }
        isShown = false;
        super.dismiss();
    }

}
