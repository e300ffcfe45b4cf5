/*
 * Hosts a VTabLayout next to a row of up to three optional ImageView buttons aligned to the end,
 * all built in initView and kept in step afterwards. The row adds the third, second and first icon
 * in that order, so the first icon sits at the far end. An icon is filled either from a resource
 * id, which recolors named vector paths and remembers the id for theme changes, or from a
 * Drawable, and each fill re-runs updateIconParams so the icon heights follow the tab strip. On a
 * collapsing layout, setCoordinatorOffsetChanged narrows the icons between two widths. Two
 * accessibility delegates share one timestamp, so that focus leaving an icon lands on the end of
 * the tab strip. onConfigurationChanged reapplies sizes, background and icon color when
 * orientation or UI mode changes.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torviria.core.blur.VBlurRelativeLayout;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.scene.SingleScene;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 带右侧图标按钮的TabLayout，最多可显示三个图标按钮，图标靠右排列
 */
public class VTabLayoutWithIcon extends VBlurRelativeLayout {
    private static final String TAG = "VTabLayoutWithIcon";
    private VTabLayout mVTabLayout;
    private ImageView mFirstIcon;
    /**
     * Zero until the first icon is set from a resource; onConfigurationChanged uses a nonzero id
     * to reload and recolor that icon.
     */
    private int mFirstDrawableRes;
    private ImageView mSecondIcon;
    private int mSecondDrawableRes;
    /**
     * Last color resource passed to setBackgroundColorResId; it is stored even when not applied,
     * so a later UI mode change can reapply it.
     */
    private int mDefaultBackgroundColorResId;
    private ImageView mThirdIcon;
    private int mThirdIconDrawableRes;
    private boolean mIsGlobalTheme = false;
    /**
     * Elapsed-realtime millis at which an icon last lost accessibility focus; 0 means no pending
     * loss.
     */
    private long timeIconLostFocus = 0;
    private boolean isCollapsingTabLayout;
    /**
     * Pixel paddings read in initView; mSecondIconPaddingEnd copies mFirstIconPaddingStart, so all
     * three icons get the same start and end padding.
     */
    private int mFirstIconPaddingStart, mFirstIconPaddingEnd, mFirstIconPaddingStartLandScape, mFirstIconPaddingEndLandScape, mSecondIconPaddingEnd, mSecondIconPaddingEndLandScape;
    /**
     * Last seen uiMode and orientation; onConfigurationChanged compares against these to redo work
     * only on a real change.
     */
    private int mCurrentUiMode;
    private int mIconColor;
    /**
     * Fixed at construction; while true, setBackgroundColorResId never paints a color.
     */
    private boolean mIsBlurEnable = VBlurUtils.isTorviRiaSupportBlur(getContext()) && VBlurUtils.getGlobalViewBlurEnabled();
    /**
     * Context returned by ResMapManager.byRomVer; every resource in this class is read through it
     * rather than the constructor argument.
     */
    private Context mContext;
    private boolean mIsOverSeas;
    private int mCurrentOrientation;
    /**
     * Pixel widths an icon takes when fully expanded and fully collapsed; both are loaded by
     * initCoordinatorSize before initView sizes the icons.
     */
    private float maxIconWidth;
    private float minIconWidth;
    /**
     * Per-icon maps from a vector path name to its fill color; keys only accumulate across calls,
     * and setIconDrawable overwrites every value with the current icon color.
     */
    private HashMap<String, Integer> firstIconPathMap = new HashMap<>();
    private HashMap<String, Integer> secondIconPathMap = new HashMap<>();
    private HashMap<String, Integer> thirdIconPathMap = new HashMap<>();
    private LinearLayout rightLinearLayout;
    private final StringBuilder tabAll = new StringBuilder();
    private boolean mShowCardStyleBg = false;
    /**
     * Holds 10 until initView copies the type from the tab layout; several sizing branches apply
     * only to type 10.
     */
    protected int mTabLayoutType = 10;
    private HoverEffect mHoverEffect;
    private TabButtonClickListener mOnTabButtonClickListener;

    public interface TabButtonClickListener {
    }


    public void setOnTabButtonClickListener(TabButtonClickListener onTabButtonClickListener) {
    }

    /**
     * Stamps timeIconLostFocus when this icon loses accessibility focus and clears it when the
     * icon gains focus, so the tab layout delegate can tell focus arriving straight from an icon.
     */
    private void checkButtonFocusLost(View view) {
        view.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                // The default dispatch runs first, so the event is still sent before the timestamp
                // changes.
                super.sendAccessibilityEventUnchecked(host, event);
                //按钮失去焦点时记录时间戳
                if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                    timeIconLostFocus = SystemClock.elapsedRealtime();
                } else if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    timeIconLostFocus = 0;
                }
            }
        });
    }

    /**
     * Watches accessibility focus landing on any child of the tab layout and, when it follows an
     * icon's focus loss within 20 ms, redirects it to the end of the tab strip.
     */
    private void checkTabLayoutFocusGet(final VTabLayout tabLayout) {
        tabLayout.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                // Keeps the default answer so the event still propagates as normal; this delegate
                // only observes it.
                boolean propagate = super.onRequestSendAccessibilityEvent(host, child, event);
                //TabLayout获取焦点的消息
                if(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED == event.getEventType()) {
                    long focusGetTime = SystemClock.elapsedRealtime();
                    // Example: icon lost focus at 5000 and a tab gains it at 5012, gap 12, under
                    // 20, so the end tab is focused; with the stamp at 0 the gap equals the whole
                    // uptime and the branch is skipped.
                    long timeGap = focusGetTime - timeIconLostFocus;
                    // Reset so one focus loss can redirect focus at most once.
                    timeIconLostFocus = 0;
                    //如果按钮失去焦点与TabLayout获取焦点的间隔时间小于20ms，认为是从按钮移动过来的焦点，让TabLayout末尾获取焦点
                    if(timeGap < 20) {
                        tabLayout.requestEndFocus();
                    }
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.i(TAG, "onRequestSendAccessibilityEvent(), time gap:" + timeGap);
                    }
                }
                return propagate;
            }
        });
    }


    /**
     * Maps a rate onto [num1, num2] as (num2 - num1) * rate + num2, then clamps, so rate -1 gives
     * num1, rate 0 gives num2 and anything outside [-1, 0] hits a bound. Example: 40, 60, rate
     * -0.25 gives 20 * -0.25 + 60 = 55.
     */
    private float calculateMiddleValue(float num1, float num2, double myNum) {
        float mNum = (float) ((num2 - num1) * myNum) + num2;
        if (mNum < num1) {
            return num1;
        }
        if (mNum > num2) {
            return num2;
        }
        return mNum;
    }


    public void setFirstIconDrawableResAndContentDes(int firstIconRes, String firstIconContentDes) {
        setFirstIconDrawableResAndContentDes(firstIconRes, firstIconContentDes, null);
    }

    public void setSecondIconDrawableResAndContentDes(int secondIconRes, String secondIconContentDes) {
        setSecondIconDrawableResAndContentDes(secondIconRes, secondIconContentDes, null);
    }

    public void setThirdIconIconDrawableResAndContentDes(int thirdIconRes, String thirdIconContentDes) {
        setThirdIconIconDrawableResAndContentDes(thirdIconRes, thirdIconContentDes, null);
    }

    /**
     * Shows the first icon, loads it from a resource and recolors the given path names on style
     * 16; the visibility change comes first so the hover target is registered.
     */
    public void setFirstIconDrawableResAndContentDes(int firstIconRes, String firstIconContentDes,
                                                     String[] pathColors) {
        setFirstIconVisible(View.VISIBLE);
        // Remembered so a later UI mode change can redraw this icon in the new color.
        mFirstDrawableRes = firstIconRes;
        if (pathColors != null) {
            for (int i = 0; i < pathColors.length; i++) {
                // The value stored here is replaced by setIconDrawable anyway; only the key
                // matters. Repeated names just overwrite.
                firstIconPathMap.put(pathColors[i], mIconColor);
            }
        }
        setIconDrawable(firstIconRes, firstIconPathMap, mIconColor, mFirstIcon);
        mFirstIcon.setContentDescription(firstIconContentDes);
        // Resets the icon's height to match the current tab strip.
        updateIconParams();
        // Replaces any listener set earlier through setFirstIconListener, so that one must be set
        // after this call.
        mFirstIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTabButtonClickListener != null) {
                }
            }
        });

    }

    /**
     * Same steps as the first icon, using the second icon's res id and path map.
     */
    public void setSecondIconDrawableResAndContentDes(int secondIconRes, String secondIconContentDes,
                                                      String[] pathColors) {
        setSecondIconVisible(View.VISIBLE);
        mSecondDrawableRes = secondIconRes;
        if (pathColors != null) {
            for (int i = 0; i < pathColors.length; i++) {
                secondIconPathMap.put(pathColors[i], mIconColor);
            }
        }
        setIconDrawable(secondIconRes, secondIconPathMap, mIconColor, mSecondIcon);
        mSecondIcon.setContentDescription(secondIconContentDes);
        updateIconParams();
        mSecondIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTabButtonClickListener != null) {
                }
            }
        });
    }

    /**
     * Same steps as the first icon, using the third icon's res id and path map.
     */
    public void setThirdIconIconDrawableResAndContentDes(int thirdIconRes, String thirdIconContentDes,
                                                      String[] pathColors) {
        setThirdIconVisible(View.VISIBLE);
        mThirdIconDrawableRes = thirdIconRes;
        if (pathColors != null) {
            for (int i = 0; i < pathColors.length; i++) {
                thirdIconPathMap.put(pathColors[i], mIconColor);
            }
        }
        setIconDrawable(thirdIconRes, thirdIconPathMap, mIconColor, mThirdIcon);
        mThirdIcon.setContentDescription(thirdIconContentDes);
        updateIconParams();
        mThirdIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTabButtonClickListener != null) {
                }
            }
        });
    }

    /**
     * Converts pixels to dp with the system display density, rounded. Example: 144 px at density
     * 3.0 gives 48.
     */
    private int px2dp(int pxValue) {
        return Math.round(pxValue / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Loads the drawable and, only on style 16 with at least one path name, paints every listed
     * path in iconColor before showing it; otherwise the drawable is shown with its own colors.
     */
    private void setIconDrawable(int iconRes, HashMap<String, Integer> pathMap, int iconColor, ImageView icon) {
        Drawable drawable = mContext.getResources().getDrawable(iconRes);
        if (VRomVersionUtils.isDomesticStyle16(mContext)) {
            if (pathMap.size() > 0) {
                Iterator iterator = pathMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // Updating values for existing keys during key iteration does not change the
                    // map's structure, so the iterator stays valid.
                    pathMap.put(key, iconColor);
                }
                drawable = VSvgColorUtils.getVectorDrawableAfterFillColor(drawable, pathMap);
            }
        }
        icon.setImageDrawable(drawable);
    }


    public VTabLayoutWithIcon(Context context) {
        this(context, null);
    }

    public VTabLayoutWithIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs only when attrs are given; with the one-argument constructor the child views
     * stay null, and initView must be called before any other public method.
     */
    public VTabLayoutWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        // mContext must be set before initView, which reads every dimension and color through it.
        mContext = ResMapManager.byRomVer(context);
        mIsGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(mContext);
        mIsOverSeas = VRomVersionUtils.isOverSeas();
        if (null != attrs) {
            // The style attribute of the XML tag, falling back to the default title style, is
            // passed on to the VTabLayout.
            int titleStyleAttr = attrs.getAttributeResourceValue(null, "style", R.style.Vigour_Widget_VTabLayout_Title);
            initView(titleStyleAttr);
        }
    }

    /**
     * Builds the tab layout and the icon row, sizes the icons and wires accessibility and hover;
     * it must run exactly once before the setters, which all reach the child views directly.
     */
    public void initView(int titleStyleAttr) {
        // Stored first because updateIconParams and the tab height below both depend on the
        // orientation.
        mCurrentOrientation=mContext.getResources().getConfiguration().orientation;
        mVTabLayout = new VTabLayout(mContext, null, 0, titleStyleAttr);
        mVTabLayout.setId(R.id.vigour_tabLayout);
        // This container is skipped by accessibility while the tab layout is exposed, so focus
        // moves across tabs and icons instead of the wrapper.
        this.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        mVTabLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);

        VViewUtils.setAccessibilityTraversalBefore(mVTabLayout,this);
        isCollapsingTabLayout=mVTabLayout.isCollapsingTabLayout();
        mTabLayoutType = mVTabLayout.getTabLayoutType();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "initView isCollapsingTabLayout:" + isCollapsingTabLayout + ", mTabLayoutType:" + mTabLayoutType);
        }
        // The tab strip spans the parent and is later limited to end where the icon row starts.
        LayoutParams tabLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabLp.addRule(ALIGN_PARENT_START);
        // Clears the tab layout's own background, theme following and blur so this container alone
        // paints the backdrop.
        mVTabLayout.setBackgroundColorResId(0);
        mVTabLayout.setFollowSystemBackgroundColor(false);  //TabLayout设置透明背景色
        mVTabLayout.setBlurEnable(false);
        mVTabLayout.setBackground(null);

        this.addView(mVTabLayout, tabLp);
        mCurrentUiMode = mContext.getResources().getConfiguration().uiMode;
        mShowCardStyleBg = mVTabLayout.isShowCardStyleBg();
        // The default background depends on whether the tab layout shows the card style.
        if(!mShowCardStyleBg) {
            mDefaultBackgroundColorResId = R.color.torviria_vtablayout_bg_color_rom13_0;
        } else {
            mDefaultBackgroundColorResId = R.color.torviria_vtablayout_bg_card_color_rom13_0;
        }
        // Tab height in pixels: the tab layout's dp height for this orientation converted, plus
        // its vertical padding. The icon row uses this height.
        int tabLayoutHeight = VResUtils.dp2Px(mVTabLayout.getTabLayoutHeight(mCurrentOrientation)) + mVTabLayout.getPaddingTop()+mVTabLayout.getPaddingBottom();
        mFirstIconPaddingStart = VResUtils.getDimensionPixelSize(mContext, VRomVersionUtils.isOverSeas() ? R.dimen.torviria_vtablayout_title_tab_padding_start_end_vos7_0 : R.dimen.torviria_vtablayout_title_tab_padding_start_end_rom16_0);
        mSecondIconPaddingEnd=mFirstIconPaddingStart;
        mFirstIconPaddingStartLandScape = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_icon_padding_start_end_landscape);
        mSecondIconPaddingEndLandScape=mFirstIconPaddingStartLandScape;
        // Must run before firstIconWidth is read below, since it loads maxIconWidth.
        initCoordinatorSize();
        mFirstIconPaddingEnd=VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_first_icon_padding_end);
        mFirstIconPaddingEndLandScape=VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_first_icon_padding_end_landscape);
        rightLinearLayout = new LinearLayout(mContext);
        rightLinearLayout.setId(R.id.right_linear_layout);
        rightLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Extra end margin for the icon row only when the tab layout type is 10.
        LayoutParams iconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, tabLayoutHeight);
        if (mVTabLayout.getTabLayoutType() == 10) {
            iconLp.rightMargin = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_icon_padding_start_end_landscape);
        }
        // On style 16 icons sit on the bottom edge of the row, elsewhere they are centered
        // vertically.
        rightLinearLayout.setGravity(VRomVersionUtils.isDomesticStyle16(mContext)?Gravity.BOTTOM:Gravity.CENTER_VERTICAL);
        // The params object was already passed to addView, so this rule still reaches the tab
        // layout and stops it at the start of the icon row.
        tabLp.addRule(START_OF, R.id.right_linear_layout);
        // Icons start at the expanded width; setCoordinatorOffsetChanged narrows them later.
        int firstIconWidth = (int) maxIconWidth; //初始状态Icon的宽度
        // Only the icon views take this style 16 height; the row keeps the height computed above.
        if (VRomVersionUtils.isDomesticStyle16(mContext) && mTabLayoutType == 10) {
            tabLayoutHeight = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_coordinator_main_height_rom16_0);
        }
        mIconColor=VResUtils.getColor(mContext,R.color.torviria_vtablayout_icon_fill_color_rom16_0);

        // Each icon starts hidden and equally padded; it becomes visible only through a setter or
        // setFirstIconVisible.
        mFirstIcon = new ImageView(mContext);
        VViewUtils.setClickAnimByTouchListener(mFirstIcon);
        mFirstIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mFirstIcon.setId(R.id.vigour_first_icon);
        mFirstIcon.setPaddingRelative(mFirstIconPaddingStart, 0, mFirstIconPaddingStart, 0);
        mFirstIcon.setVisibility(View.GONE);
        VViewUtils.viewAutoSize(mFirstIcon, firstIconWidth, tabLayoutHeight, 3);
        LayoutParams firstIconPara = new LayoutParams(firstIconWidth, tabLayoutHeight);
        mSecondIcon= new ImageView(mContext);
        VViewUtils.setClickAnimByTouchListener(mSecondIcon);
        mSecondIcon.setId(R.id.vigour_second_icon);
        mSecondIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mSecondIcon.setPaddingRelative(mSecondIconPaddingEnd, 0, mSecondIconPaddingEnd, 0);
        mSecondIcon.setVisibility(View.GONE);
        LayoutParams SecondConLp = new LayoutParams(firstIconWidth, tabLayoutHeight);

        mThirdIcon= new ImageView(mContext);
        VViewUtils.setClickAnimByTouchListener(mThirdIcon);
        mThirdIcon.setId(R.id.vigour_third_icon);
        mThirdIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mThirdIcon.setPaddingRelative(mSecondIconPaddingEnd, 0, mSecondIconPaddingEnd, 0);
        mThirdIcon.setVisibility(View.GONE);
        LayoutParams thirdConLp = new LayoutParams(firstIconWidth, tabLayoutHeight);

        // Adding third, second, first makes the first icon the last child, nearest the end edge.
        rightLinearLayout.addView(mThirdIcon, thirdConLp);
        rightLinearLayout.addView(mSecondIcon, SecondConLp);
        rightLinearLayout.addView(mFirstIcon, firstIconPara);
        VViewUtils.setAccessibilityTraversalBefore(rightLinearLayout,this);
        // Focusable so each icon takes part in focus traversal alongside the tabs.
        mFirstIcon.setFocusable(true);
        mSecondIcon.setFocusable(true);
        mThirdIcon.setFocusable(true);

        // The row hugs the end edge and shares the tab layout's bottom edge.
        iconLp.addRule(ALIGN_PARENT_END);
        iconLp.addRule(ALIGN_BOTTOM, R.id.vigour_tabLayout);
        this.addView(rightLinearLayout, iconLp);
        // The icon delegates and the tab layout delegate share timeIconLostFocus, so both must be
        // installed for the focus redirect to work.
        checkButtonFocusLost(mFirstIcon);
        checkButtonFocusLost(mSecondIcon);
        checkButtonFocusLost(mThirdIcon);
        checkTabLayoutFocusGet(mVTabLayout);
        // Applied after the icons have layout params, which updateIconParams reads.
        updateIconParams();
        // Passes whatever hover effect is set at this point, which is null unless setHoverEffect
        // ran earlier.
        mVTabLayout.setHoverEffect(mHoverEffect);
        // With blur enabled the background is left unpainted.
        if(!mIsBlurEnable) {
            VLogUtils.d(TAG,"initView: mIsBlurEnable = false");
            setBackgroundColorResId(mDefaultBackgroundColorResId);
        }
    }


    public ImageView getSecondIconView(){
        return mSecondIcon;
    }

    public ImageView getFirstIconView(){
        return mFirstIcon;
    }

    public ImageView getThirdIconView() {return mThirdIcon;}

    /**
     * Always returns null.
     */
    @Deprecated
    public View getMaskView(){
        return null;
    }

    public VTabLayout getVTabLayout(){
        return mVTabLayout;
    }

    /**
     * Picks overseas or domestic dimensions for the expanded and collapsed icon widths.
     */
    private void initCoordinatorSize() {
        maxIconWidth = VResUtils.getDimensionPixelOffset(mContext, mIsOverSeas ? R.dimen.torviria_vtablayout_expand_icon_width_vos7_0 : R.dimen.torviria_vtablayout_expand_icon_width_rom16_0);
        minIconWidth = VResUtils.getDimensionPixelOffset(mContext, mIsOverSeas ? R.dimen.torviria_vtablayout_collapse_icon_width_vos7_0 : R.dimen.torviria_vtablayout_collapse_icon_width_rom16_0);
    }

    //更新三个Icon的宽度
    private void updateIcon(int iconWidth) {
        // Each icon is resized only when it already has layout params, so calling this before
        // initView changes nothing.
        if (mFirstIcon != null) {
            ViewGroup.LayoutParams layoutParams = mFirstIcon.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = iconWidth;
                mFirstIcon.setLayoutParams(layoutParams);
            }
        }
        if (mSecondIcon != null) {
            ViewGroup.LayoutParams layoutParams = mSecondIcon.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = iconWidth;
                mSecondIcon.setLayoutParams(layoutParams);
            }
        }
        if (mThirdIcon != null) {
            ViewGroup.LayoutParams layoutParams = mThirdIcon.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = iconWidth;
                mThirdIcon.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Ignored unless the tab layout is collapsing; otherwise forwards the rate to the tab layout
     * and narrows the icons to the matching width between minIconWidth and maxIconWidth.
     */
    public void setCoordinatorOffsetChanged(float rate) {
        if (!isCollapsingTabLayout) {
            VLogUtils.d(TAG,"setCoordinatorOffsetChanged isCollapsingTabLayout = false");
            return;
        }
        if (mVTabLayout != null) {
            // Example: min 40, max 60, rate -0.5 gives a 50 px icon; the cast to int truncates any
            // fraction.
            float iconWidth = calculateMiddleValue(minIconWidth, maxIconWidth, rate);
            mVTabLayout.setCoordinatorOffsetChanged(rate);
            updateIcon((int) iconWidth);
        }
    }

    /**
     * Sets the icon from a Drawable; unlike the resource setters, this leaves the stored res id
     * and path map untouched, so no path recoloring is done here.
     */
    public void setFirstIconDrawableAndContentDes(Drawable firstIconDrawable, String firstIconContentDes) {
        setFirstIconVisible(View.VISIBLE);
        mFirstIcon.setImageDrawable(firstIconDrawable);
        mFirstIcon.setContentDescription(firstIconContentDes);
        updateIconParams();
    }

    public void setSecondIconDrawableAndContentDes(Drawable secondIconDrawable, String secondIconContentDes) {
        setSecondIconVisible(View.VISIBLE);
        mSecondIcon.setImageDrawable(secondIconDrawable);
        mSecondIcon.setContentDescription(secondIconContentDes);
        updateIconParams();
    }

    public void setThirdIconDrawableAndContentDes(Drawable thirdIconDrawable, String thirdIconContentDes) {
        setThirdIconVisible(View.VISIBLE);
        mThirdIcon.setImageDrawable(thirdIconDrawable);
        mThirdIcon.setContentDescription(thirdIconContentDes);
        updateIconParams();
    }

    /**
     * 更新图标的高度和padding等参数
     */
    private void updateIconParams() {
        // Heights are adjusted only for tab layout type 10; other types keep the heights set in
        // initView.
        if (mVTabLayout.getTabLayoutType() == 10) {
            int tabHeight = VPixelUtils.dp2Px(mVTabLayout.getTabLayoutHeight(mCurrentOrientation)) + mVTabLayout.getPaddingTop() + mVTabLayout.getPaddingBottom();
            // The icon is 0.66 dp shorter than the tab strip, or on style 16 uses the fixed main
            // height dimension instead.
            int iconHeight = tabHeight - (int) VResUtils.dp2Px(0.66F);
            if (VRomVersionUtils.isDomesticStyle16(mContext) && mTabLayoutType == 10) {
                iconHeight = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_coordinator_main_height_rom16_0);
            }
            if (mFirstIcon != null) {
                // Keeps start and end padding but clears top and bottom so the full height is
                // usable.
                mFirstIcon.setPaddingRelative(mFirstIcon.getPaddingStart(), 0, mFirstIcon.getPaddingEnd(), 0);
                ViewGroup.LayoutParams layoutParams = mFirstIcon.getLayoutParams();
                // Assumes initView has attached the icon, which gives it non-null params.
                layoutParams.height = iconHeight;
                mFirstIcon.setLayoutParams(layoutParams);
            }
            if (mSecondIcon != null) {
                mSecondIcon.setPaddingRelative(mSecondIcon.getPaddingStart(), 0, mSecondIcon.getPaddingEnd(), 0);
                ViewGroup.LayoutParams layoutParams = mSecondIcon.getLayoutParams();
                layoutParams.height = iconHeight;
                mSecondIcon.setLayoutParams(layoutParams);
            }
            if (mThirdIcon != null) {
                mThirdIcon.setPaddingRelative(mThirdIcon.getPaddingStart(), 0, mThirdIcon.getPaddingEnd(), 0);
                ViewGroup.LayoutParams layoutParams = mThirdIcon.getLayoutParams();
                layoutParams.height = iconHeight;
                mThirdIcon.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Changes the tab strip's top padding and then resizes the icons, whose height includes that
     * padding.
     */
    public void setTabLayoutPaddingTop(int paddingTop) {
        mVTabLayout.setPadding(mVTabLayout.getPaddingStart(), paddingTop, mVTabLayout.getPaddingEnd(), mVTabLayout.getPaddingBottom());
        updateIconParams();
    }

    public void setTabLayoutPaddingBottom(int paddingBottom) {
        mVTabLayout.setPadding(mVTabLayout.getPaddingStart(), mVTabLayout.getPaddingTop(), mVTabLayout.getPaddingEnd(), paddingBottom);
        updateIconParams();
    }

    /**
     * Overrides the listener set by the resource setter; calling the resource setter afterwards
     * replaces this one again.
     */
    public void setSecondIconListener(View.OnClickListener onClickListener) {
        mSecondIcon.setOnClickListener(onClickListener);
    }

    public void setFirstIconListener(View.OnClickListener onClickListener) {
        mFirstIcon.setOnClickListener(onClickListener);
    }

    public void setThirdIconIconListener(View.OnClickListener onClickListener) {
        mThirdIcon.setOnClickListener(onClickListener);
    }



    /**
     * Always records the id, but paints it only when neither the global theme nor blur is active.
     */
    public void setBackgroundColorResId(int colorId) {
        mDefaultBackgroundColorResId = colorId;
        if ((!mIsGlobalTheme) && (!mIsBlurEnable)) {
            int color = VResUtils.getColor(mContext, colorId);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG,"setBackgroundColorResId color: #"+Integer.toHexString(color));
            }
            setBackgroundColor(color);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // An orientation change changes the tab height, so icon heights are recomputed.
        if (mCurrentOrientation!=config.orientation){
            mCurrentOrientation=config.orientation;
            updateIconParams();
        }
        //暗黑模式更新
        if (mCurrentUiMode != config.uiMode) {
            // Repaints the background for the new mode, reusing the stored resource id.
            if(!mIsBlurEnable) {
                setBackgroundColorResId(mDefaultBackgroundColorResId);
            }
            // Reloads the fill color for the new mode, then redraws each visible icon that was set
            // from a resource; hidden icons and those with res id 0 keep their current drawable.
            mIconColor = VResUtils.getColor(mContext,R.color.torviria_vtablayout_icon_fill_color_rom16_0);
            if (mFirstIcon != null && mFirstIcon.getVisibility() == View.VISIBLE && mFirstDrawableRes != 0) {
                setIconDrawable(mFirstDrawableRes, firstIconPathMap, mIconColor, mFirstIcon);
            }
            if (mSecondIcon != null && mSecondIcon.getVisibility() == View.VISIBLE && mSecondDrawableRes != 0) {
                setIconDrawable(mSecondDrawableRes, secondIconPathMap, mIconColor, mSecondIcon);
            }

            if (mThirdIcon != null && mThirdIcon.getVisibility() == View.VISIBLE && mThirdIconDrawableRes != 0) {
                setIconDrawable(mThirdIconDrawableRes, thirdIconPathMap, mIconColor, mThirdIcon);
            }
            // Stored last so a repeated identical configuration does no work.
            mCurrentUiMode = config.uiMode;
        }
    }

    /**
     * Forwards the card flag, then re-reads the tab layout's resulting card state to choose and
     * apply the matching background.
     */
    public void setCardStyle(boolean share) {
        if(VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG,"setCardStyle:"+share);
        }
        mVTabLayout.setCardStyle(share);
        mShowCardStyleBg = mVTabLayout.isShowCardStyleBg();
        if(!mShowCardStyleBg) {
            mDefaultBackgroundColorResId = R.color.torviria_vtablayout_bg_color_rom13_0;
        } else {
            mDefaultBackgroundColorResId = R.color.torviria_vtablayout_bg_card_color_rom13_0;
        }
        setBackgroundColorResId(mDefaultBackgroundColorResId);
    }

    /**
     * Acts only on a real change, so the hover target is added or removed once per switch.
     */
    public void setFirstIconVisible(int visible) {
        if (mFirstIcon.getVisibility() != visible) {
            mFirstIcon.setVisibility(visible);
            updateIconHoverEffect(mFirstIcon);
        }
    }

    public void setSecondIconVisible(int visible) {
        if (mSecondIcon.getVisibility() != visible) {
            mSecondIcon.setVisibility(visible);
            updateIconHoverEffect(mSecondIcon);
        }
    }

    public void setThirdIconVisible(int visible) {
        if (mThirdIcon.getVisibility() != visible) {
            mThirdIcon.setVisibility(visible);
            updateIconHoverEffect(mThirdIcon);
        }
    }

    /**
     * 设置悬浮动效
     *
     * @param hoverEffect
     */
    public void setHoverEffect(HoverEffect hoverEffect) {
        // Stored before the icon updates, which read this field.
        mHoverEffect = hoverEffect;
        if (mVTabLayout != null) {
            mVTabLayout.setHoverEffect(mHoverEffect);
        }

        updateIconHoverEffect(mFirstIcon);
        updateIconHoverEffect(mSecondIcon);
        updateIconHoverEffect(mThirdIcon);
    }

    private void updateIconHoverEffect(View view) {
        // Hover targets are managed only on a pad with a hover effect set.
        if (VDeviceUtils.isPad() && mHoverEffect != null && view != null) {
            int icon_w = 0;
            int icon_h = 0;

            // A visible icon is registered as a square target; a hidden one has its targets
            // cleared.
            if (view.getVisibility() == View.VISIBLE) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                icon_w = view.getWidth();
                // Before layout the measured size is 0, so the positive width or height from the
                // layout params is used instead.
                if (icon_w<1) {
                    if (layoutParams.width > 0) {
                        icon_w = layoutParams.width;
                    }
                }
                icon_h = view.getHeight();
                if (icon_h<1) {
                    if (layoutParams.height > 0) {
                        icon_h = layoutParams.height;
                    }
                }

                // Sizes are given to the hover effect in dp. Example: a 144 x 132 px icon at
                // density 3 becomes 48 x 44, so the target is 44 x 44.
                icon_w = px2dp(icon_w);
                icon_h = px2dp(icon_h);
                // Returns before updateTargetsPosition when the size is still unknown.
                if (icon_w < 1 || icon_h < 1) {
                    return;
                }
                int icon_size = Math.min(icon_w, icon_h);
                mHoverEffect.addHoverTarget(view, new SingleScene(), icon_size, icon_size, 8);
            } else {
                mHoverEffect.clearTargetsByParent(view);
            }
            // Runs after both adding and clearing so the hover positions match the view's current
            // state.
            mHoverEffect.updateTargetsPosition(view);
        }
    }

}
