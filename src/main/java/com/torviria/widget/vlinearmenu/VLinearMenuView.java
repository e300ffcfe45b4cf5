/*
 * Renders a horizontal menu bar: a LinearLayout that inflates a RecyclerView inside a width-capped
 * container and fills it from a list of LinearMenuItem objects. Callers fill listMenu with addMenu
 * or setMenuItems and then call init(), which sorts the items by order and splits them into bar
 * items and overflow items. When there are more items than maxItemCount, a synthetic "more" item
 * (menu type 1) takes the last bar slot and opens a VListPopupWindow listing the overflow items.
 * The inner MenuAdapter sizes each bar item from the measured parent width and the responsive
 * state, toggles the edge fade views, and routes clicks through the selection logic to
 * OnMenuItemClickListener. The rest of the class keeps the container background, blur, corners,
 * elevation shadow, bottom padding and theme colors in step with configuration, window-inset and
 * layout changes.
 */
package com.torviria.widget.vlinearmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.BlurParams;
import com.torviria.core.blur.BlurResultListener;
import com.torviria.core.blur.BlurTarget;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewShadowUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.popup.DefaultPopupStyle;
import com.torviria.widget.popup.DropDownListItem;
import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.responsive.GridSizeCalculator;
import com.torviria.widget.responsive.ResponsiveManager2;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.grid.container.GridManager;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import pritadex.PritaDexHelper;
import grid.GridRule;
import grid.GridStateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VLinearMenuView extends LinearLayout implements VThemeIconUtils.ISystemColorRom14 , Choreographer.FrameCallback , ViewTreeObserver.OnGlobalLayoutListener , GridStateListener{
    private static final String TAG = "VLinearMenuView";

    private static final int GRID_SPAN_LARGE = 6;
    private static final int GRID_SPAN_MEDIUM = 6;
    private static final int GRID_SPAN_SMALL = 4;

    /**
     * 显示图标,在图标下面显示标题
     */
    public static final int VLINEAR_MENU_ITEM_TYPE_TITLE_BUTTOM = 3;
    /**
     * 显示图标,在图标右面显示标题
     */
    public static final int VLINEAR_MENU_ITEM_TYPE_TITLE_RIGHT = 2;
    /**
     * 只设置图标
     */
    public static final int VLINEAR_MENU_ITEM_TYPE_ICON_ONLY = 1;
    /**
     * 设置图标和标题
     * @deprecated use {@link #VLINEAR_MENU_ITEM_TYPE_TITLE_BUTTOM}
     */
    @Deprecated
    public static final int TITLE_BUTTOM = 3;
    /**
     * 设置图标和标题
     * @deprecated use {@link #VLINEAR_MENU_ITEM_TYPE_TITLE_RIGHT}
     */
    @Deprecated
    public static final int TITLE_RIGHT = 2;
    /**
     * 只设置图标
     * @deprecated use {@link #VLINEAR_MENU_ITEM_TYPE_ICON_ONLY}
     */
    @Deprecated
    public static final int ICON_ONLY = 1;

    /**
     * 菜单类型为长卡片
     */
    public static final int VLINEAR_MENU_TYPE_FLOAT = 0;

    /**
     * 菜单类型为沉浸式菜单
     */
    public static final int VLINEAR_MENU_TYPE_IMMERSIVE = 1;

    /**
     * 不可选择状态
     */
    public static final int MENU_SELECTED_CHOICE_MODE_NONE = 0;

    /**
     * 单选状态
     */
    public static final int MENU_SELECTED_CHOICE_MODE_SINGLE = 1;

    /**
     * 多选状态
     */
    public static final int MENU_SELECTED_CHOICE_MODE_MULTIPLE = 2;

    /**
     * Cap on item text width in dp; bindItemView converts it with dp2Px before use. Overseas
     * builds get the wider cap.
     */
    private static final int ITEM_TEXT_MAX_DISPLAY_WIDTH = VRomVersionUtils.isOverSeas() ? 81 : 74;

    /**
     * Per-instance copy of the cap. Only setItemTextMaxDisplayWidth changes it, and only on the
     * domestic style 16 path.
     */
    private int mItemTextMaxDisplayWidth = ITEM_TEXT_MAX_DISPLAY_WIDTH;

    protected Context mContext = null;

    private OnMenuItemClickListener listener;

    /**
     * Created lazily by refreshRecyclerViewAdapter and reused for the life of the view, so later
     * refreshes reattach the same manager.
     */
    private LinearLayoutManager layoutManager;

    /**
     * list of all Menu when call addMenu
     */
    private List<LinearMenuItem> listMenu = new ArrayList<>();

    /**
     * list of Menu will be show in first layer
     */
    private List<LinearMenuItem> listBottomMenu = new ArrayList<>();
    /**
     * list of Menu will be show in pop window
     */
    private List<LinearMenuItem> listPopMenu = new ArrayList<>();
    /**
     * Set to false for good by setMaxItems, so onConfigurationChanged stops recomputing
     * maxItemCount from the responsive state.
     */
    private boolean isUseDefaultMaxItemCount = true;
    /**
     * 用于弹出更多选择的popwindow
     */
    private VListPopupWindow popupWindow;

    /**
     * 背景
     */
    private int mBackgroundResId;

    /**
     * Passed to the adapter as its single view type. It selects the item layout in
     * onCreateViewHolder and the wide-layout branch in bindItemView.
     */
    private int menuItemType = VLINEAR_MENU_ITEM_TYPE_TITLE_BUTTOM;

    /**
     * icon only menuitem layout
     */
    private int icon_only_itemLayout = 0;
    /**
     * title in bottom menuitem layout
     */
    private int title_bottom_itemLayout = 0;
    /**
     * title at the right of icon menuitem layout
     */
    private int title_right_itemLayout = 0;

    /**
     * menuitem iconButton tint color
     */
    private ColorStateList menuItemIconTint;

    /**
     * Cleared by setMenuIconTint. After that, night-mode and dynamic-color callbacks leave the
     * caller's icon tint in place instead of regenerating it.
     */
    private boolean useDefaultMenuItemIconTint = true;

    /**
     * menuitem title tint color
     */
    private ColorStateList menuItemTitleTint;
    /**
     * Title counterpart of useDefaultMenuItemIconTint; setMenuTitleTint clears it.
     */
    private boolean useDefaultMenuItemTitleTint = true;

    /**
     * item间距
     */
    private int  mItemSpace =0;
    /**
     * pop click icon
     */
    private Drawable moreItemIcon;

    /**
     * pop click icon 的 说明
     */
    private String moreContentDescription = null;

    /**
     * Number of bar slots, including the more slot when items overflow. For example, with 5 slots
     * and 7 items, 4 items stay in the bar, the more item fills slot 5, and items 5 to 7 go to the
     * popup.
     */
    private int maxItemCount ;
    /**
     * max pop menu item width
     */
    private int maxPopWidth;

    /**
     * min pop menu item width
     */
    private int minPopWidth;

    /**
     * item min width
     */
    private int menuItemMinWidth;
    /**
     * Explicit popup offsets. Zero means no explicit offset, and showPopupForMore then falls back
     * to the plus offsets and finally to the style's default dimension.
     */
    private int popVerticalOffset;
    private int popDefaultVerticalPlusOffset;
    private int popHorizontalOffset;
    private int popDefaultHorizontalPlusOffset;
    /**
     * Recomputed in init() as listMenu size > maxItemCount. Both classifyListMenu and
     * initPopWindow branch on it.
     */
    private boolean needPopShow = false;

    /**
     * One of the MENU_SELECTED_CHOICE_MODE_* values. It controls updateMenuSelectedByClick and is
     * pushed to the popup's choice mode before each show.
     */
    private int mMenuSelectedChoiceMode = MENU_SELECTED_CHOICE_MODE_NONE;
    /**
     * 显示popitemicon
     */
    private boolean showPopItemIcon = true;

    /**
     * popShow AnimationStyle
     */
    private int popAnimationStyle = 0;

    /**
     * pop backgroud
     */
    private Drawable popupMenuBackground = null;

    /**
     * 自定义 paddingStart
     */
    private int mPaddingStart = 0;

    /**
     * 自定义 paddingEnd
     */
    private int mPaddingEnd = 0;

    /**
     * 是否使用默认圆角
     */
    private boolean mCornerFilletEnable = true;
    /**
     * 默认圆角半径
     */
    private int mFloatCornerRadius = 0;
    /**
     * Radius for the immersive type. initRoundRect rounds only the top corners with it, while the
     * float type uses mFloatCornerRadius on all four.
     */
    private int mImmerCornerRadius = 0;
    /**
     * Merged ROM version read once in the constructor. init(AttributeSet, ...) and the style
     * helpers depend on it, so it must be set before attributes are read.
     */
    private float mRomVersion;

    /**
     * Color resource last passed to setDimLayerEndColor. It is reapplied on night-mode changes and
     * by setViewDefaultColor so the edge fades follow the theme.
     */
    private int dimLayerStartColorResId = R.color.torviria_vlinearmenu_item_dim_layer_end_color_rom13_5;

    private boolean isApplyGlobalTheme = false;

    //是否卡片样式
    private boolean isUseCardStyle = false;
    //自定义卡片背景颜色
    private int mCustomSolidColor = 0;
    //自定义卡片描边颜色
    private int mCustomStrokeColor = 0;
    //自定义卡片背景
    private Drawable mCustomBackground;

    private boolean isNightModeFollowConfigurationChange = true;
    private boolean mFollowSystemColor = VThemeIconUtils.getFollowSystemColor();

    private boolean isUseLandStyleWhenOrientationLand = false;

    /**
     * Night-mode bits of uiMode at the last check. onConfigurationChanged refreshes colors only
     * when these bits change.
     */
    private int mCurrentUiMode;
    private HoverSceneManager mHoverMananger = new HoverSceneManager(this);
    private boolean isLinearMenuViewFitSystemBarHeight = false ;
    /**
     * Bottom padding used when the view does not fit the system bar. getMergePaddinBottom returns
     * it, and the next measure pass applies it.
     */
    private int mIsCustomBottomPadding;
    /**
     * Responsive window status recorded just before the popup shows.
     */
    public int mCurWindowStatus;

    /**
     * Navigation-bar insets last seen in onApplyWindowInsets. Its bottom edge becomes the bottom
     * padding when fitting the system bar.
     */
    private Rect navigationBarRect = new Rect();
    private boolean isAddHorizontalAvoidanceBar;
    /**
     * Real screen size, cached after the first read and not refreshed afterwards.
     */
    private Rect mScreenRect = new Rect();
    /**
     * Minimum bottom padding applied on the immersive, gesture-navigation path of
     * getMergePaddinBottom.
     */
    private int adapterSystemNavigationBarHeight;
    /**
     * VLINEAR_MENU_TYPE_FLOAT or VLINEAR_MENU_TYPE_IMMERSIVE. It chooses corner radii, where the
     * bottom padding goes, the shadow style and the blur target.
     */
    private int mLinearMenuType;
    private LinearMenuAnimator mViewAnimationMananger;
    private int materialUIMode = 0;
    private boolean isSuportCustomBackgroundBlur = false;
    private BlurParams blurParams = new BlurParams();
    private boolean isUpdateShadowByAnimationUpdate;
    /**
     * Result of the last blur callback. setVLinearMenuViewBlureAlpha updates the material alpha
     * only when this is true.
     */
    private boolean isBlurSuccess = false;
    private boolean isViewBlurEnabled = VBlurUtils.getGlobalBlurEnabled(getContext());
    /**
     * Last result of isNeedPopCenter. onConfigurationChanged compares against it and dismisses a
     * showing popup when it flips.
     */
    private boolean isPopCenter;
    private int mVLinearMenuViewWidth;
    /**
     * Visibility reported by onVisibilityChanged for this view or an ancestor.
     * resetElevationShadow skips its work unless this is VISIBLE.
     */
    private int mDispatchVisibility = VISIBLE;
    /**
     * Visible rect used for the last shadow setup. resetElevationShadow returns early when the new
     * rect equals it, which avoids repeated shadow work on every layout.
     */
    private Rect mLastGlobalVisibleRect = new Rect();
    private boolean isSupportAutoAdjustItemWidth = false;
    private GridRule mGridRule;
    private View dimLayerViewLeft;
    private View dimLayerViewRight;
    private NestedScrollLayout mNestedScrollLayout;
    /**
     * Scroll flags set by the width calculations during binding and then applied to the fade views
     * and overscroll by setDimLayerViewVisible.
     */
    private boolean mRvCanScrollToLeft = false;
    private boolean mRvCanScrollToRight = false;
    /**
     * Font level cap for item titles. -1 turns off the limit in shrinkTextSize.
     */
    private int mMaxFontLevel;
    private RecyclerView mRecyclerView;
    private VLinearMenuMaxWidthLayout mRecyclerViewContainer;
    private WindowManager mWindowManager;
    private ResponsiveState mResponsiveState;

    /**
     * Returns null when the resource id is not valid; otherwise it resolves the color and builds
     * the state list from it.
     */
    private static ColorStateList generateStateListColorsNoPressed(Context context,@ColorRes int mainColorResId) {
        if (!VResUtils.isAvailableResId(mainColorResId)) {
            return null;
        }
        int mainColor = VResUtils.getColor(context, mainColorResId);
        return generateStateListColorsNoPressed(mainColor);
    }

    /**
     * The disabled color is the main color with its alpha scaled by 0.3. The activated and pressed
     * colors equal the main color, so pressing does not change the tint.
     */
    private static ColorStateList generateStateListColorsNoPressed(@ColorInt int mainColor) {
        @ColorInt int disabledColor = VViewUtils.colorPlusAlpha(mainColor, 0.3f);
        @ColorInt int activatedColor = mainColor;
        @ColorInt int pressedColor = mainColor;
        return VViewUtils.generateStateListColors(mainColor, disabledColor, activatedColor, disabledColor, pressedColor);
    }

    /**
     * Reads the VLinearMenuView styleable, falling back to built-in layouts, dimensions and
     * drawables for attributes that are absent. The constructor must set mRomVersion and
     * mResponsiveState before calling this, because the tint resolution and the default font level
     * use them.
     */
    private void init(AttributeSet attrs, int defStyle,int defStyleRes) {
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.VLinearMenuView, defStyle, defStyleRes);
        isUseLandStyleWhenOrientationLand = ta.getBoolean(R.styleable.VLinearMenuView_isUseLandStyleWhenOrientationLand, false);
        isLinearMenuViewFitSystemBarHeight = ta.getBoolean(R.styleable.VLinearMenuView_isLinearMenuViewFitSystemBarHeight, false);
        isUseCardStyle = ta.getBoolean(R.styleable.VLinearMenuView_vIsCardStyle, false);
        mLinearMenuType = ta.getInt(R.styleable.VLinearMenuView_vLinearMenuType, mLinearMenuType);
        icon_only_itemLayout = ta.getResourceId(R.styleable.VLinearMenuView_icon_only_itemLayout, R.layout.torviria_vlinearmenu_icon_only_item_rom13_5);
        title_bottom_itemLayout = ta.getResourceId(R.styleable.VLinearMenuView_title_buttom_itemLayout, R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5);
        title_right_itemLayout = ta.getResourceId(R.styleable.VLinearMenuView_title_right_itemLayout, R.layout.torviria_vlinearmenu_title_right_item_rom13_5);
        mBackgroundResId = ta.getResourceId(R.styleable.VLinearMenuView_android_background ,R.drawable.torviria_vlinearmenu_background_rom13_5);
        menuItemIconTintResId = LinearMenuUtils.resolveIconColor(mContext, mRomVersion, ta.getResourceId(R.styleable.VLinearMenuView_menuItemIconTint,0));
        menuItemTitleTintResId = LinearMenuUtils.resolveTextColor(mContext, mRomVersion, ta.getResourceId(R.styleable.VLinearMenuView_menuItemTitleTint,0));
        menuItemIconTint = generateStateListColorsNoPressed(mContext, menuItemIconTintResId);
        menuItemTitleTint = generateStateListColorsNoPressed(mContext, menuItemTitleTintResId);
        mItemSpace = (int) ta.getDimension(R.styleable.VLinearMenuView_vitemSpace, VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_item_space_rom13_5));
        mPaddingStart = (int) ta.getDimension(R.styleable.VLinearMenuView_paddingStart, VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_item_first_padding_start_rom13_5));
        mPaddingEnd = (int) ta.getDimension(R.styleable.VLinearMenuView_paddingEnd, VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_item_end_padding_end_rom13_5));
        moreItemIcon = ta.getDrawable(R.styleable.VLinearMenuView_iconmore);
        maxPopWidth = (int) ta.getDimension(R.styleable.VLinearMenuView_pop_maxPopWidth, VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_pop_item_maxWidth_rom13_5));
        minPopWidth = (int) ta.getDimension(R.styleable.VLinearMenuView_pop_minPopWidth, VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_pop_item_minWidth_rom13_5));
        popVerticalOffset = (int) ta.getDimension(R.styleable.VLinearMenuView_pop_verticalOffset, VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_pop_verticalOffset_rom13_5));
        popHorizontalOffset = (int) ta.getDimension(R.styleable.VLinearMenuView_pop_horizontalOffset, VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_pop_horizontalOffset_rom13_5));
        popupMenuBackground = ta.getDrawable(R.styleable.VLinearMenuView_pop_Background);
        mCornerFilletEnable = ta.getBoolean(R.styleable.VLinearMenuView_filletEnable, true);
        // With fillet enabled the float radius comes from the style helper, and the cornerRadius
        // attribute is read only when fillet is disabled.
        if (mCornerFilletEnable) {
            mFloatCornerRadius = LinearMenuStyleUtils.getCornerFillet(mContext, true);
        } else {
            mFloatCornerRadius = (int) ta.getDimension(R.styleable.VLinearMenuView_cornerRadius, VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5));
        }
        mImmerCornerRadius = LinearMenuStyleUtils.getCornerRadius(mContext);

        // canSelect only supplies the default. An explicit menuChoiceMode attribute wins, so
        // canSelect=true with menuChoiceMode set to multiple gives multiple choice.
        boolean canSelect = ta.getBoolean(R.styleable.VLinearMenuView_canSelect, false);
        int defaultSelectedMode = canSelect ? MENU_SELECTED_CHOICE_MODE_SINGLE : MENU_SELECTED_CHOICE_MODE_NONE;
        mMenuSelectedChoiceMode = ta.getInt(R.styleable.VLinearMenuView_menuChoiceMode,defaultSelectedMode);
        int defaultMaxFontLevel = LinearMenuStyleUtils.getMaxDisplayCount(mContext, mResponsiveState);
        mMaxFontLevel = ta.getInteger(R.styleable.VLinearMenuView_maxFontLevel, defaultMaxFontLevel);

        // Recycled before the global-theme branch, which reads only resources and no attributes.
        ta.recycle();
        // Under a global theme both resource ids are remapped, and the icon color drives a single
        // state list that is assigned to both the icon and the title tint.
        if (isApplyGlobalTheme) {
            menuItemIconTintResId = VGlobalThemeUtils.getGlobalIdentifier(mContext, menuItemIconTintResId, true, "text_menu_color");
            menuItemTitleTintResId = VGlobalThemeUtils.getGlobalIdentifier(mContext, menuItemTitleTintResId, true, "text_menu_color");
            @ColorInt int mainColor = VResUtils.getColor(mContext, menuItemIconTintResId);
            @ColorInt int disabledColor = VViewUtils.colorPlusAlpha(mainColor, 0.3f);
            menuItemIconTint = menuItemTitleTint = VViewUtils.generateStateListColors(mainColor, disabledColor, mainColor, disabledColor, mainColor);
        }
    }

    /**
     * Resource ids are kept so that night-mode changes and setViewDefaultColor can regenerate the
     * default tint lists.
     */
    @ColorRes
    private int menuItemIconTintResId;
    @ColorRes
    private int menuItemTitleTintResId;

    public VLinearMenuView(Context context) {
        this(context, null);
    }

    /**
     * The item is skipped when listMenu already contains an equal item. It does not appear until
     * init() rebuilds the bar. Returns this for chaining.
     */
    public VLinearMenuView addMenu(Drawable icon, String title, int order) {
        LinearMenuItem menu = new LinearMenuItem(icon,title,order);
        if (listMenu.contains(menu)){
            return this;
        }
        listMenu.add(menu);
        return this;
    }

    public VLinearMenuView addMenu(LinearMenuItem menu) {
        if (listMenu.contains(menu)){
            return this;
        }
        listMenu.add(menu);
        return this;
    }

    /**
     * 对外接口，注意：addMenu接口必须在这个init接口之前调用
     */
    public void init() {
        // Both derived lists are cleared first because classifyListMenu only appends to them. The
        // step order matters: classification fills listBottomMenu before setMenuData copies it,
        // setMenuData comes before the width setup that measures the bar item count, and
        // initPopWindow runs last because it reads listPopMenu.
        listBottomMenu.clear();
        listPopMenu.clear();
        needPopShow = VCollectionUtils.size(listMenu) > maxItemCount;
        classifyListMenu();
        refreshRecyclerViewAdapter();
        mLinearMenuAdapter.setMenuData(listBottomMenu, menuItemType, mItemSpace, mLinearMenuType);
        initWidthHeightByMenuType(mLinearMenuType);
        initPopWindow();
    }

    /**
     * The null item and the more item (menu type 1) are ignored. In multiple mode the clicked item
     * is toggled. Otherwise every real item is rewritten: in single mode only the clicked item
     * ends up selected, and in none mode all are cleared. onMenuItemSelected fires only for items
     * whose flag actually changed, so with A selected, clicking B reports A false and B true.
     */
    private void updateMenuSelectedByClick(LinearMenuItem menu) {
        if (menu == null || menu.getMenuType() == 1) {
            VLogUtils.w(TAG, "selectedBottomMenuNotMore: this button is null or moreMenu");
            return;
        }
        boolean isSingleSelectMode = mMenuSelectedChoiceMode == MENU_SELECTED_CHOICE_MODE_SINGLE;
        boolean isMultiSelectMode = mMenuSelectedChoiceMode == MENU_SELECTED_CHOICE_MODE_MULTIPLE;

        if (isMultiSelectMode) {
            menu.setSelected(!menu.isSelected());
            invokeMenuItemSelected(menu, menu.isSelected());
            return;
        }
        for (int i = 0; i < VCollectionUtils.size(listMenu); i++) {
            LinearMenuItem m = VCollectionUtils.getItem(listMenu, i);
            if (m == null || m.getMenuType() == 1) {
                continue;
            }
            boolean oldIsSelected = m.isSelected();
            boolean isSelected = isSingleSelectMode && menu == m;
            m.setSelected(isSelected);
            if (isSelected != oldIsSelected) {
                invokeMenuItemSelected(m, m.isSelected());
            }
        }
    }

    private void updateMenuSelectedByAdapter(LinearMenuItem menu, View clickView, boolean isPopPending) {
        if (menu == null) {
            VLogUtils.w(TAG, "selectedBottomMenuNotMore: this button is null or moreMenu");
            clickView.setSelected(false);
            return;
        }
        boolean isSingleSelectMode = mMenuSelectedChoiceMode == MENU_SELECTED_CHOICE_MODE_NONE;
        boolean isMultiSelectMode = mMenuSelectedChoiceMode == MENU_SELECTED_CHOICE_MODE_MULTIPLE;
        // A more item exists only after init() found overflow, which is also when initPopWindow
        // created popupWindow. The item shows activated while the popup is showing or a deferred
        // show is pending.
        if (menu.getMenuType() == 1) {
            if (popupWindow.isShowing() || isPopPending) {
                menu.applyActivatedState(true);
            } else {
                menu.applyActivatedState(false);
            }
            return;
        }
        if (isSingleSelectMode) {
            if (clickView.isSelected() != menu.isSelected()) {
                menu.applyActivatedState(menu.isSelected());
            }
            return;
        }
        if (isMultiSelectMode) {
            if (clickView.isSelected() != menu.isSelected()) {
                menu.applyActivatedState(menu.isSelected());
            }
            return;
        }
        // The scan keeps the last selected real item in sorted order, so if several are flagged
        // selected only that one shows as activated. The activated state is reapplied only when
        // the container's selected flag differs from the target.
        LinearMenuItem selectedMenu = null;
        for (int i = 0; i < VCollectionUtils.size(listMenu); i++) {
            LinearMenuItem m = VCollectionUtils.getItem(listMenu, i);
            if (m == null || m.getMenuType() == 1) {
                continue;
            }
            if (m.isSelected()) {
                selectedMenu = m;
            }
        }
        boolean isSelected = menu == selectedMenu ? true : false;
        if (clickView.isSelected() != isSelected) {
            menu.applyActivatedState(isSelected);
        }
    }

    /**
     * True only for two device codes of the responsive state combined with one of two window
     * codes. The result picks the popup animation direction.
     */
    private boolean isNeedPopCenter() {
        if (mResponsiveState.getDevice() == 8 || mResponsiveState.getDevice() == 2) {
            return mResponsiveState.getWindow() == 1 || mResponsiveState.getWindow() == 16;
        }
        return false;
    }

    /**
     * Spreads leftover width evenly over the visible items. For example, parent 1080, item 200, 4
     * items, space 10, padding 20 and 20 gives 1080 - 800 - 30 - 40 = 210, so each item grows by
     * 52 to 252. Immersive adds the paddings back, giving 250 and 262. A negative remainder leaves
     * the width unchanged and sets both scroll flags, which bindItemView later applies to the
     * fades.
     */
    private int cacluteItemWidthAndDimLayerVisiable(int parentWidth, int itemWidth, int visibleItemCount, int itemSpace, int paddingStart, int paddingEnd,int linearMenuType) {
        // With nothing visible, the fades are hidden and the width is returned unchanged, which
        // also avoids dividing by zero below.
        if (visibleItemCount <= 0) {
            setDimLayerViewVisible(false,false);
            return itemWidth;
        }

        int calWidth = parentWidth - itemWidth * visibleItemCount - itemSpace * (visibleItemCount - 1) - paddingStart - paddingEnd;
        if (linearMenuType == VLINEAR_MENU_TYPE_IMMERSIVE){
            calWidth += paddingStart + paddingEnd;
        }

        mRvCanScrollToLeft = calWidth < 0;
        mRvCanScrollToRight = calWidth < 0;
        if (calWidth <= 0) {
            return itemWidth;
        }
        itemWidth += calWidth / visibleItemCount;
        return itemWidth;
    }

    /**
     * Starts from a width dimension chosen by the grid layout (2, 4 and 8 map to the small, medium
     * and large widths, with a device-dependent choice for 4). It then shrinks the width to fit
     * the parent minus margins, applies device and window adjustments against the screen width,
     * and falls back to getDefaultMaxCountWidth(0) when no grid width applied.
     */
    private int getAdaptiveGridWidth(){
        int adaptiveGridWidth = -1;
        ResponsiveState responsiveState = ResponsiveManager2.getResponsiveState(mContext);
        GridSizeCalculator gridSizeCalculator = responsiveState.getGridSystem();
        if(gridSizeCalculator != null){
            if(gridSizeCalculator.getLayout() == 2){
                adaptiveGridWidth = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_small_vlinearmenu_width_rom16_0);
            } else if(gridSizeCalculator.getLayout() == 4){
                if(responsiveState.device == 2){
                    adaptiveGridWidth = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_large_vlinearmenu_width_rom16_0);
                } else{
                    adaptiveGridWidth = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_medium_vlinearmenu_width_rom16_0);
                }
            } else if(gridSizeCalculator.getLayout() == 8){
                adaptiveGridWidth = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_large_vlinearmenu_width_rom16_0);
            }
        }

        ViewParent ancestorView = getParent();
        if (ancestorView instanceof ViewGroup) {
            int parentWidth = ((ViewGroup) ancestorView).getWidth();
            ViewGroup.MarginLayoutParams targetLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            if (targetLayoutParams != null) {
                int marginStart = targetLayoutParams.getMarginStart();
                int marginEnd = targetLayoutParams.getMarginEnd();
                // Example: a grid width of 600 with margins of 24 and 24 requests 648. In a parent
                // 620 wide the width becomes 620 - 48 = 572. An unmeasured parent (width 0) leaves
                // it as it is.
                int requestWidth = adaptiveGridWidth + marginStart + marginEnd;
                if (parentWidth > 0 && requestWidth > parentWidth) {
                    adaptiveGridWidth = parentWidth - marginStart - marginEnd;
                }
                VLogUtils.d(TAG, "getAdaptiveGridWidth requestWidth = " + requestWidth + ", parentWidth = "
                    + parentWidth + ", marginStart = " + marginStart + ", marginEnd = " + marginEnd);
            }
        }

        int screenWidth = VDeviceUtils.getScreenWidth(mContext);
        int topAndOutside = VReflectionUtils.isOverSeas() ? VPixelUtils.dp2Px(52.0f) : VPixelUtils.dp2Px(mContext, 48.0f);
        int bottomAndInside = VReflectionUtils.isOverSeas() ? VPixelUtils.dp2Px(11.0f) : VPixelUtils.dp2Px(mContext, 10.0f);
        // For one device code the width is forced to screen width minus the reserve; for two other
        // codes it is only capped by that value. Both apply only to windows with bits in 0xf0
        // other than 16.
        if (responsiveState.device == 8) {
            if ((responsiveState.window & 0xf0) != 0 && responsiveState.window != 16) {
                adaptiveGridWidth = screenWidth - topAndOutside;
            }
        } else if (responsiveState.device == 1 || responsiveState.device == 4) {
            if ((responsiveState.window & 0xf0) != 0 && responsiveState.window != 16) {
                int maxWidth = screenWidth - topAndOutside;
                adaptiveGridWidth = adaptiveGridWidth > maxWidth ? maxWidth : adaptiveGridWidth;
            }
        }
        if(adaptiveGridWidth == -1){
            adaptiveGridWidth = getDefaultMaxCountWidth(0);
        }
        return adaptiveGridWidth;
    }

    /**
     * clean pop menu data
     */
    public void reset() {
        listMenu.clear();
        listPopMenu.clear();
        listBottomMenu.clear();
    }

    /**
     * Sorts listMenu by order (Collections.sort is stable, so equal orders keep insertion order),
     * stamps each item's group id with its sorted index, and splits it. Without overflow every
     * item goes to the bar. With overflow, indices below maxItemCount - 1 go to the bar, the item
     * at maxItemCount - 1 is replaced in the bar by a new more item and moves to the popup, and
     * later items follow it. Null entries are skipped but still use up an index, and invisible
     * items still take a slot.
     */
    private void classifyListMenu() {
        Collections.sort(listMenu, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                LinearMenuItem menuItem1 = (LinearMenuItem) o1;
                LinearMenuItem menuItem2 = (LinearMenuItem) o2;
                return menuItem1.getOrder() - menuItem2.getOrder();
            }
        });
        for (int i = 0; i < VCollectionUtils.size(listMenu); i++) {
            LinearMenuItem menu = VCollectionUtils.getItem(listMenu, i);
            if (menu == null) {
                continue;
            }
            menu.setGroupId(i);
            if (!needPopShow) {
                listBottomMenu.add(menu);
            } else {
                if (i < maxItemCount - 1) {
                    listBottomMenu.add(menu);
                } else if (i == maxItemCount - 1) {
                    // The more item takes the icon and description set through setMoreItemInfo, so
                    // that call must come before init(). It gets order maxItemCount - 1, matching
                    // its slot.
                    LinearMenuItem morebtn = new LinearMenuItem(moreItemIcon,moreContentDescription,maxItemCount - 1);
                    morebtn.setMenuType(1);
                    listBottomMenu.add(morebtn);
                    listPopMenu.add(menu);
                } else {
                    listPopMenu.add(menu);
                }
            }
        }
    }

    /**
     * An existing popup only gets its rows refreshed here. Animation direction, width limits and
     * background are applied only when the popup is first created, so later calls to
     * setPopWindowSize or setPopupMenuBackground need a new popup to take effect.
     */
    private void initPopWindow() {
        if (!needPopShow) {
            popupWindow = null;
            return;
        }

        if (popupWindow != null) {
            updateListPopupWindowItems(listPopMenu);
            return;
        }
        popupWindow = new VListPopupWindow(mContext);
        updateListPopupWindowItems(listPopMenu);
        isPopCenter = isNeedPopCenter();
        if (popAnimationStyle != 0) {
            popupWindow.setAnimationStyle(popAnimationStyle);
        } else {
            popupWindow.setAnimationDirection(isPopCenter ? 3 : 1);
        }

        popupWindow.setMaxWidth(maxPopWidth);
        popupWindow.setMinWidth(minPopWidth);
        if (popupMenuBackground != null){
            popupWindow.setBackgroundDrawable(popupMenuBackground);
        }

        // The picked row is marked selected and disabled, the item goes through the same selection
        // and listener path as a bar click, and the popup closes after a delay. The position
        // indexes listPopMenu, whose order matches the rows built in updateListPopupWindowItems.
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.setItemSelectedAt(position, true);
                popupWindow.setItemEnabledAt(position, false);
                LinearMenuItem menu = VCollectionUtils.getItem(listPopMenu, position);
                updateMenuSelectedByClick(menu);
                invokeMenuItemClick(menu);
                popupWindow.dismissDelayed();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.addPopupStateListener(new VListPopupWindow.PopupStateListener() {
            @Override
            public void onPreShow(VListPopupWindow popup) {
                mCurWindowStatus = mResponsiveState.window;
            }

            @Override
            public void onPostShow(VListPopupWindow popup) {
            }
        });
    }

    /**
     * Keeps a showing popup attached to the current view of the more item. After a rebind creates
     * a new item view, the popup is re-anchored and shown again; it does nothing when the anchor
     * is unchanged or no more item view exists.
     */
    protected void refreshPopwndowShowLocation() {
        if (popupWindow == null || !popupWindow.isShowing()) return;
        List<LinearMenuItem> menuItems = getListMenuNew();
        View anchor = null;
        for (int i = 0; i < VCollectionUtils.size(menuItems); ++i) {
            LinearMenuItem menu = VCollectionUtils.getItem(menuItems, i);
            if (menu == null) {
                continue;
            }
            if (menu.getMenuType() == 1 && menu.getItemView()!=null ) {
                anchor = menu.getItemView();
                break;
            }
        }
        if (anchor!=null && anchor != popupWindow.getAnchorView()){
            popupWindow.setAnchorView(anchor);
            popupWindow.show();
        }
    }

    /**
     * Dumps the blur state and the rounded-drawable stroke and solid values, and only when debug
     * logging is on.
     */
    private void logBlur(String from,Drawable background){
        if(!VLogUtils.sIsDebugOn){
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("isBlurSuccess  = " + isBlurSuccess+";");
        sb.append("isViewBlurEnabled  = " + isViewBlurEnabled+";");
        sb.append("isApplyGlobalTheme  = " + isApplyGlobalTheme+";");
        sb.append("isSuportCustomBackgroundBlur  = " + isSuportCustomBackgroundBlur+";");
        sb.append("background  = " + VStringUtils.getObjectSimpleName(background)+";");
        sb.append("blurAlpha  = " + getBlurParams().getBlurAlpha()+";");
        if(background instanceof VRoundedCornerDrawable){
            VRoundedCornerDrawable drawable = ((VRoundedCornerDrawable)background);
            sb.append("strokeAlpha  = " + drawable.getStrokeAlphaPlus()+";");
            sb.append("strokeHideFlag  = " + drawable.getHideStrokeFlag()+";");
            sb.append("strokeWidth  = " + drawable.getStrokeWidth()+";");
            sb.append("strokeColor  = " + Integer.toHexString(drawable.getStrokeColor().getDefaultColor())+";");
            sb.append("solidColor  = " + Integer.toHexString(drawable.getSolidColor().getDefaultColor())+";");
        }
        VLogUtils.d(TAG, from+": sb = " +sb);
    }

    /**
     * Base width from LinearMenuUtils for the current bar item count. It is returned as is when
     * negative or when a custom item minimum width is set. With the default paddings and default
     * slot count, a small shortfall is absorbed. Example: base 995, min item width 190 × 5 = 950
     * and paddings 24 + 24 give 995 - 998 = -3; since 3 < 5 the width becomes 998. A shortfall of
     * 5 or more is left alone.
     */
    private int getDefaultMaxCountWidth(int linearMenuType) {
        int maxWidth = LinearMenuUtils.getMenuWidth(mContext, mResponsiveState, linearMenuType, VCollectionUtils.size(listBottomMenu));

        if (maxWidth < 0 || menuItemMinWidth > 0) {
            return maxWidth;
        }
        int shouldRemovePadding = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_item_first_padding_start_rom13_5);
        int shouldRemoveEndPadding = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_item_end_padding_end_rom13_5);

        int comPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.torviria_vlinearmenu_item_first_padding_start_rom13_5);
        int comEndPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.torviria_vlinearmenu_item_end_padding_end_rom13_5);

        boolean removePadding = mPaddingStart == shouldRemovePadding && mPaddingEnd == shouldRemoveEndPadding;

        boolean addPadding = comPadding == mPaddingStart && comEndPadding == mPaddingEnd;

        if (removePadding || addPadding) {
            int maxItem = LinearMenuUtils.getMaxItemCount(mContext, mResponsiveState);
            if (maxItem == maxItemCount) {
                int residue = LinearMenuUtils.getMinItemWidth(mContext,menuItemMinWidth,mResponsiveState) * maxItemCount;
                int itemPaddingTotal = shouldRemovePadding + shouldRemoveEndPadding;
                int extraSpaceNeeded = maxWidth - (residue + itemPaddingTotal);

                if (extraSpaceNeeded < 0 && Math.abs(extraSpaceNeeded) < maxItemCount) {
                    maxWidth -= extraSpaceNeeded;
                }
            }
        }
        return maxWidth;
    }

    /**
     * 设置按钮点击事件的监听器
     *
     * @param listener 按钮点击事件的监听器
     */
    public VLinearMenuView setItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Callback order is onItemClickPosition with the item's order value (not its list index), then
     * onMenuItemClick, then onMenuAllItemClick. The more item only triggers onMenuAllItemClick,
     * from its own click handler.
     */
    private void invokeMenuItemClick(LinearMenuItem menuItem) {
        if (listener == null || menuItem == null) {
            return;
        }
        listener.onItemClickPosition(menuItem.getOrder());
        listener.onMenuItemClick(menuItem);
        invokeMenuAllItemClick(menuItem);
    }

    private void invokeMenuItemSelected(LinearMenuItem menuItem,boolean isSelected) {
        if (listener == null || menuItem == null) {
            return;
        }
        listener.onMenuItemSelected(menuItem, isSelected);
    }

    private void invokeMenuAllItemClick(LinearMenuItem menuItem) {
        if (listener == null || menuItem == null) {
            return;
        }
        listener.onMenuAllItemClick(menuItem);
    }

    /**
     * 设置当前界面更多按钮图标和说明
     * @param icon
     * @param contentDescription
     */
    public void setMoreItemInfo(Drawable icon, String contentDescription){
        this.moreItemIcon = icon;
        this.moreContentDescription = contentDescription;
    }

    /**
     * Without fitting, the custom bottom padding is used. With fitting, the navigation-bar inset
     * bottom is used, and on the immersive gesture-navigation path with the avoidance bar and land
     * style it is raised to at least adapterSystemNavigationBarHeight; for example, an inset of 0
     * and a minimum of 30 give 30.
     */
    private int getMergePaddinBottom(int gestureMode){
        if(!isLinearMenuViewFitSystemBarHeight){
            return mIsCustomBottomPadding;
        }
        int bottomPadding = navigationBarRect.bottom;
        if(mLinearMenuType == VLINEAR_MENU_TYPE_IMMERSIVE && gestureMode >0 && isAddHorizontalAvoidanceBar && canUseLandStyle()){
            bottomPadding = Math.max(navigationBarRect.bottom,adapterSystemNavigationBarHeight);
        }
        return bottomPadding;
    }

    /**
     * Replaces listMenu wholesale with no duplicate check. Call init() afterwards to rebuild the
     * bar and the popup.
     */
    public <T extends LinearMenuItem> VLinearMenuView setMenuItems(List<T> items) {
        VCollectionUtils.clearAndAddAll(listMenu, items);
        return this;
    }

    /**
     * @param items
     * @param <T>
     * @return
     */
    public <T extends LinearMenuItem> VLinearMenuView clearAndAddMenus(List<T> items) {
        return setMenuItems(items);
    }

    @Deprecated
    public void setSeletedState(boolean selected) {
        this.mMenuSelectedChoiceMode = selected ?  MENU_SELECTED_CHOICE_MODE_SINGLE : MENU_SELECTED_CHOICE_MODE_NONE;
    }

    /**
     * Decides whether titles sit beside icons, which bindItemView uses for margins and
     * orientation, and whether the height setup and bottom padding use the land variant.
     */
    public boolean canUseLandStyle (){
        return LinearMenuUtils.shouldUseImmersiveStyle(mRomVersion,
                isUseLandStyleWhenOrientationLand,mResponsiveState,mLinearMenuType,menuItemType,isUseDefaultLayoutResId());
    }

    /**
     * True only when the layout for the current item type is the built-in one. For title-bottom,
     * either the float or the immersive built-in counts, which lets onCreateViewHolder swap
     * between them by menu type while leaving custom layouts untouched.
     */
    private boolean isUseDefaultLayoutResId(){
        if (menuItemType == VLINEAR_MENU_ITEM_TYPE_ICON_ONLY && icon_only_itemLayout == R.layout.torviria_vlinearmenu_icon_only_item_rom13_5){
            return true;
        }
        if (menuItemType == VLINEAR_MENU_ITEM_TYPE_TITLE_RIGHT && title_right_itemLayout == R.layout.torviria_vlinearmenu_title_right_item_rom13_5){
            return true;
        }
        if (menuItemType == VLINEAR_MENU_ITEM_TYPE_TITLE_BUTTOM){
            boolean floatCondition = title_bottom_itemLayout == R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5;
            boolean immersiveCondition = title_bottom_itemLayout == R.layout.torviria_vlinearmenu_title_bottom_item_immersive_rom13_5;
            return floatCondition || immersiveCondition;
        }
        return false;
    }

    /**
     * 更新菜单使能
     * @param position
     * @param isEnabled
     */
    public void updateItemEnable(int position, boolean isEnabled) {
        LinearMenuItem linearMenuItem = VCollectionUtils.getItem(listMenu,position);
        if(linearMenuItem == null){
            return;
        }
        linearMenuItem.setEnabled(isEnabled);
        if (mLinearMenuAdapter !=null){
            mLinearMenuAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 更新菜单透明度
     * @param position
     * @param menuAlpha
     */
    public void updateItemAlpha(int position, float menuAlpha) {
        LinearMenuItem linearMenuItem = VCollectionUtils.getItem(listMenu,position);
        if(linearMenuItem == null){
            return;
        }
        linearMenuItem.setAlpha(menuAlpha);
        if (mLinearMenuAdapter !=null){
            mLinearMenuAdapter.notifyItemChanged(position);
        }
    }

    @Deprecated
    public void setMode(int mode) {
        setItemLayoutUIMode(mode);
    }

    /**
     * Set the display style of menuitem.
     *
     * @param mode The statement of style
     */
    public void setItemLayoutUIMode(int mode) {
        if(menuItemType == mode){
            return;
        }
        menuItemType = mode;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mResponsiveState = ResponsiveManager2.getResponsiveState(mContext);
        int nightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (isNightModeFollowConfigurationChange && mCurrentUiMode != nightMode) {
            mCurrentUiMode = nightMode;
            setDimLayerEndColor(dimLayerStartColorResId);
            refreshVLinearMenuViewBg();
            if (useDefaultMenuItemIconTint){
                menuItemIconTint = generateStateListColorsNoPressed(mContext,menuItemIconTintResId);
                refreshPopIconColor(popupWindow,menuItemIconTint);
            }
            if (useDefaultMenuItemTitleTint){
                menuItemTitleTint = generateStateListColorsNoPressed(mContext,menuItemTitleTintResId);
            }
        }
        // Passes this view as the ISystemColorRom14 callback, whose overrides further down apply
        // the resulting colors.
        VThemeIconUtils.setSystemColorOS4(mContext, mFollowSystemColor, this);
        if (isUseLandStyleWhenOrientationLand) {
            initWidthHeightByMenuType(mLinearMenuType);
        }
        if (isUseDefaultMaxItemCount) {
            int defaultMaxCount = LinearMenuUtils.getMaxItemCount(mContext, mResponsiveState);
            if (defaultMaxCount != maxItemCount) {
                maxItemCount = defaultMaxCount;
                init();
            }
        }

        if (mCornerFilletEnable) {
            if (mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT){
                int cornerFillet = LinearMenuStyleUtils.getCornerFillet(mContext, true);
                if (mFloatCornerRadius != cornerFillet) {
                    mFloatCornerRadius = cornerFillet;
                    initRoundRect();
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                refreshRecyclerViewAdapter();
            }
        });

        if (isPopCenter != this.isNeedPopCenter()) {
            if (popupWindow != null && popupWindow.isShowing()){
                popupWindow.dismiss();
            }
            isPopCenter = this.isNeedPopCenter();
        }
    }

    /**
     * Sets the list's minimum height from the style helper for the given type and caps the
     * container's maximum width with getDefaultMaxCountWidth, then requests a layout so the cap
     * applies.
     */
    private void initWidthHeightByMenuType(int menuType){
        int menuHeight = LinearMenuStyleUtils.getItemHeight(mContext,mResponsiveState, menuType,canUseLandStyle());
        VViewUtils.setMinimumHeight(mRecyclerView,menuHeight);
        int maxWidth = getDefaultMaxCountWidth(menuType);
        int itemMaxWidth = getDefaultMaxCountWidth(maxWidth);
        mRecyclerViewContainer.setMaximumWidth(maxWidth);
        mRecyclerViewContainer.requestLayout();
    }

    /**
     * Get the content visibility.
     */
    public int getContentLayoutVisibility() {
        return mRecyclerView.getVisibility();
    }

    /**
     * Support to set recyclerview visiable，default is visiable
     *
     * @param visibility state
     */
    public void setContentLayoutVisibility(int visibility) {
        VViewUtils.setVisibility(mRecyclerView, visibility);
    }

    /**
     * Get the container visibility.
     */
    public int getContentLayoutContainerVisibility() {
        return mRecyclerViewContainer.getVisibility();
    }

    /**
     * @param visibility 此接口优先于{@link #setContentLayoutVisibility(int)},先设置此接口，然后{@link #setContentLayoutVisibility(int)}接口就没效果，如果要恢复调{@link #setContentLayoutVisibility(int)}接口为{@link View#VISIBLE}
     */
    public void setContentLayoutContainerVisibility(int visibility) {
        VViewUtils.setVisibility(mRecyclerViewContainer, visibility);
    }

    /**
     * The order matters: ROM version, menu type, global-theme flag, responsive state and slot
     * count must exist before attributes are read, and the attributes (background, paddings, fade
     * color) must be read before initView uses them. The menu type from the overseas flag can
     * still be overridden by the vLinearMenuType attribute.
     */
    public VLinearMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, R.style.VLinearMenu_Widget);
        VLogUtils.i(TAG, "VLinearMenuView: vlinearmenu_6.0.1.4-\u5468\u56db \u4e0b\u5348 2025-09-04 20:18:56.569 CST +0800");
        mContext = context;
        mRomVersion = VRomVersionUtils.getMergedRomVersion(mContext);
        mLinearMenuType = LinearMenuStyleUtils.getOverSeasFlag(getRomVersion());
        isApplyGlobalTheme = isApplyGlobalTheme();
        mResponsiveState = ResponsiveManager2.getResponsiveState(mContext);
        maxItemCount = LinearMenuUtils.getMaxItemCount(mContext,mResponsiveState);
        isAddHorizontalAvoidanceBar = LinearMenuStyleUtils.isNotAarOverSeasMergeRom(mContext);
        adapterSystemNavigationBarHeight = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_default_adaptersystembar_height_rom13_5);
        init(attrs, 0, R.style.VLinearMenu_Widget);
        initView();
        mDispatchVisibility = getVisibility();
        mHoverMananger.setRecyclerView(mRecyclerView);
        mHoverMananger.ensureHoverManager();
        mViewAnimationMananger = new LinearMenuAnimator(this);
        mViewAnimationMananger.setHoverHelper(mHoverMananger);
        VReflectionUtils.setNightMode(this, 0);
        VThemeIconUtils.setSystemColorOS4(mContext, mFollowSystemColor, this);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.1.4");
        // Setting a click listener makes the bar itself clickable, so taps on its empty area are
        // consumed by it rather than reaching views behind it.
        VViewUtils.setOnClickListener(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        gridAttrParse(attrs, 0, 0);
    }

    /**
     * Inflates the container layout into this view and wires the list, fades and nested scroll
     * layout. The adapter is attached before the fades are looked up, and the fade colors are set
     * only after both fade views are found.
     */
    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBaselineAligned(false);
        LayoutInflater.from(mContext).inflate(R.layout.torviria_vlinearmenu_container_recyclerview_rom13_5, this, true);
        mRecyclerViewContainer = findViewById(R.id.vlinearmenuview_recyclerview_container);
        mRecyclerView = findViewById(R.id.vlinearmenuview_recyclerview);

        VViewUtils.setImportantForAccessibility(mRecyclerView, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mRecyclerView.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // The list reports an empty class name and no click action, so accessibility focus
                // goes to the items, which set their own delegates in bindItemView.
                info.setClassName("");
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                super.onInitializeAccessibilityNodeInfo(host, info);
            }
        });

        refreshRecyclerViewAdapter();
        dimLayerViewLeft = findViewById(R.id.vlinearmenuview_dim_layer_left);
        dimLayerViewRight = findViewById(R.id.vlinearmenuview_dim_layer);
        mNestedScrollLayout = (NestedScrollLayout) findViewById(R.id.vlinearmenuview_nested_scroll_layout);
        setDimLayerEndColor(dimLayerStartColorResId);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only actual horizontal scrolls, in either direction, update the edge fades.
                if (dx == 0) {
                    return;
                }
                // Direction -1 checks for content hidden at the start, which shows the left fade;
                // RTL flips both directions so each fade still marks the side that hides content.
                boolean canRight = mRecyclerView.canScrollHorizontally(VDisplayUtils.isRtl(mContext) ? 1 : -1);
                boolean canLeft = mRecyclerView.canScrollHorizontally(!VDisplayUtils.isRtl(mContext) ? 1 : -1);
                setDimLayerViewVisible(canRight,canLeft);
                if (canLeft || canRight){
                    mRecyclerViewContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerViewContainer.requestLayout();
                        }
                    });
                }
            }
        });
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Item widths come from the parent width in bindItemView, so every row is rebound when the
        // width changes. Height-only changes are ignored.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect oldRect = new Rect(oldLeft,oldTop,oldRight,oldBottom);
                Rect newRect = new Rect(left,top,right,bottom);
                if(oldRect.width() == newRect.width()){
                    return;
                }
                if(mLinearMenuAdapter == null){
                    return;
                }
                mLinearMenuAdapter.notifyDataSetChanged();
            }
        });
        // The background goes onto the inner container through setBackgroundFinal, so this view
        // itself draws none.
        Drawable background = LinearMenuUtils.createBackground(this,mBackgroundResId);
        setBackgroundFinal(background);
    }

    /**
     * Binds the bar items. The wide-layout fields below are computed while binding position 0 and
     * reused for the other positions, until position 0 is bound again.
     */
    private final class MenuAdapter extends RecyclerView.Adapter {

        private List menuItems = new ArrayList<>();

        private RecyclerView recyclerView;
        private boolean popupPending = false;

        private int itemViewType;
        private int itemSizeType;
        private int extraOffset = 0;
        private boolean allItemsFit = true;
        private int wideItemsTotalWidth = 0;
        private int wideItemCount = 0;
        private int visibleItemCount;
        private int itemSpacing;
        private MenuAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Copies the items into the adapter's own list and recounts the visible ones. itemSizeType
         * receives the menu type (float or immersive), not the item layout type.
         */
        private void setMenuData(List items , int type, int spacing, int itemSizeType) {
            itemViewType = type;
            this.itemSizeType = itemSizeType;
            itemSpacing  = spacing;
            VCollectionUtils.clearAndAddAll(menuItems, items);
            visibleItemCount = countVisibleItems();
        }

        private int countVisibleItems() {
            int count = 0;
            for (int i = 0; i < VCollectionUtils.size(menuItems); i++) {
                LinearMenuItem item = (LinearMenuItem) VCollectionUtils.getItem(menuItems, i);
                if (item != null) {
                    count += item.isVisible() ? 1 : 0;
                }
            }
            return count;
        }

        /**
         * Largest measured width below the cap. findMaxNarrowWidth resets it when it runs, and
         * bindItemView computes it only while it is 0.
         */
        private int maxNarrowWidth;

        private void findMaxNarrowWidth(TextView tv, int maxLimitWidth, int paddingSum) {
            if (tv == null || menuItems == null) {
                return;
            }
            this.maxNarrowWidth = 0;
            for (int i = 0; i < menuItems.size(); i++) {
                LinearMenuItem linearMenuItem = (LinearMenuItem) menuItems.get(i);
                if (linearMenuItem != null && linearMenuItem.isVisible()) {
                    int calWidth = LinearMenuStyleUtils.measureItemWidth(linearMenuItem, tv, maxLimitWidth, paddingSum);
                    if (calWidth < maxLimitWidth && calWidth > this.maxNarrowWidth) {
                        this.maxNarrowWidth = calWidth;
                    }
                }
            }
        }

        /**
         * Returns false when any visible item's padded width falls in (averageWidth, maxWidth]:
         * such an item fits the equal share but would not fit the narrowed share. Example: share
         * 250 and narrow average 233; an item measuring 240 makes this false.
         */
        private boolean allItemsFitRange(TextView tv, int maxLimitWidth, int paddingSum,
                int itemPaddingHorizontal, int maxWidth, int averageWidth) {
            if (tv == null || menuItems == null) {
                return true;
            }
            boolean fits = true;
            for (int i = 0; i < menuItems.size(); i++) {
                LinearMenuItem linearMenuItem = (LinearMenuItem) menuItems.get(i);
                if (linearMenuItem != null && linearMenuItem.isVisible()) {
                    int calWidth = LinearMenuStyleUtils.measureItemWidth(linearMenuItem, tv, maxLimitWidth, paddingSum) + itemPaddingHorizontal * 2;
                    if (calWidth <= maxWidth && calWidth > averageWidth) {
                        fits = false;
                    }
                }
            }
            return fits;
        }

        /**
         * Sums and counts the visible items whose padded width exceeds the equal share maxWidth.
         * These keep their natural width, and the remaining items share what is left.
         */
        private void sumWideItemWidths(TextView tv, int maxLimitWidth, int paddingSum,
                int itemPaddingHorizontal, int maxWidth) {
            if (tv == null || menuItems == null) {
                return;
            }
            this.wideItemsTotalWidth = 0;
            this.wideItemCount = 0;
            for (int i = 0; i < menuItems.size(); i++) {
                LinearMenuItem linearMenuItem = (LinearMenuItem) menuItems.get(i);
                if (linearMenuItem != null && linearMenuItem.isVisible()) {
                    int calWidth = LinearMenuStyleUtils.measureItemWidth(linearMenuItem, tv, maxLimitWidth, paddingSum) + 2*itemPaddingHorizontal;
                    if (calWidth > maxWidth) {
                        this.wideItemsTotalWidth += calWidth;
                        this.wideItemCount++;
                    }
                }
            }
        }

        /**
         * False without a responsive state. True for device code 2, for codes 4 and 8, and for
         * code 1 only when the width size class is 1 or the window code is 16.
         */
        private boolean isWideScreenState() {
            if (mResponsiveState == null) return false;
            int widthSizeClass = ResponsiveManager2.getSizeClass(mResponsiveState.windowWidth);
            return mResponsiveState.device == 2
                || (mResponsiveState.device == 1
                    ? (widthSizeClass == 1 || mResponsiveState.window == 16)
                    : (mResponsiveState.device == 4 || mResponsiveState.device == 8));
        }

        /**
         * Returns the first item with menu type 1, and stops at the first null entry.
         */
        private LinearMenuItem getMoreMenuItem() {
            for (int i = 0; i < VCollectionUtils.size(menuItems); i++) {
                LinearMenuItem moreMenuItem = (LinearMenuItem) VCollectionUtils.getItem(menuItems, i);
                if (moreMenuItem == null) {
                    return null;
                }
                if (moreMenuItem.getMenuType() == 1) {
                    return moreMenuItem;
                }
            }
            return null;
        }

        /**
         * Only the float type gives up its paddings. The immersive type uses the full width,
         * matching the add-back in cacluteItemWidthAndDimLayerVisiable.
         */
        private int subtractPadding(int totalWidth) {
            if (mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT) {
                return totalWidth - mPaddingStart - mPaddingEnd;
            }
            return totalWidth;
        }

        private void applyScaleType(ImageView imageView, ImageView.ScaleType scaleType) {
            if (imageView == null || scaleType == null) {
                return;
            }
            imageView.setScaleType(scaleType);
        }

        /**
         * Priority is an explicit offset, then a nonzero plus offset used as the default, then the
         * style's default dimension.
         */
        private void applyPopVerticalOffset(@DimenRes int defaultDimenResId) {
            if (popVerticalOffset == 0) {
                if (popDefaultVerticalPlusOffset == 0) {
                    popupWindow.setDefaultVerticalOffset(VResUtils.getDimensionPixelSize(mContext, defaultDimenResId));
                } else {
                    popupWindow.setDefaultVerticalOffset(popDefaultVerticalPlusOffset);
                }
            } else {
                popupWindow.setVerticalOffset(popVerticalOffset);
            }
        }

        private void applyPopHorizontalOffset(@DimenRes int defaultDimenResId) {
            if (popHorizontalOffset == 0) {
                boolean rtl = VDisplayUtils.isRtl(mContext);
                if (popDefaultHorizontalPlusOffset == 0) {
                    popupWindow.setDefaultHorizontalOffset(VResUtils.getDimensionPixelSize(mContext, defaultDimenResId));
                } else {
                    popupWindow.setDefaultHorizontalOffset(popDefaultHorizontalPlusOffset);
                }
            } else {
                popupWindow.setHorizontalOffset(popHorizontalOffset);
            }
        }

        /**
         * Text is shrunk only when its one-line width exceeds the limit. Shorter text keeps the
         * size set during binding.
         */
        private void fitTextWidth(TextView tv, String text, int maxWidth) {
            if (tv == null || TextUtils.isEmpty(text)) {
                return;
            }
            int textOneLineNeedWidth = (int) LinearMenuStyleUtils.measureTextWidth(tv, text);
            if (textOneLineNeedWidth > maxWidth) {
                shrinkTextSize(maxWidth, tv, text);
            }
            VLogUtils.d(TAG, "onBindViewHolder isSupportAutoAdjustItemWidth = " + isSupportAutoAdjustItemWidth + ", textOneLineNeedWidth = " + textOneLineNeedWidth + ", itemTextWidthByLimit = " + maxWidth);
        }

        /**
         * Falls back to the icon resource id when the item has no drawable.
         */
        private Drawable getItemIconDrawable(LinearMenuItem item) {
            Drawable iconDrawable = item.getIcon();
            if (iconDrawable == null) {
                int iconResId = item.getIconResId();
                iconDrawable = VResUtils.getDrawable(getContext(), iconResId);
            }
            return iconDrawable;
        }

        /**
         * @param maxDisplayWidth 文本区域最大宽度
         * @param tv 文本控件
         * @param text 要显示的内容
         */
        private void shrinkTextSize(final int maxDisplayWidth, final TextView tv, final String text) {
            if (maxDisplayWidth <= 0 || TextUtils.isEmpty(text) || tv == null) {
                return;
            }

            final float originalSize = tv.getTextSize();
            final float mFontScale = getContext().getResources().getConfiguration().fontScale;
            float density = getContext().getResources().getDisplayMetrics().scaledDensity;
            final float finalScaleDensity;
            if (mMaxFontLevel != -1 && VFontSizeLimitUtils.getCurFontLevel(getContext()) > mMaxFontLevel) {
                final float scale = VFontSizeLimitUtils.getCurrentLimitScale(getContext(), mMaxFontLevel);
                finalScaleDensity = scale * getContext().getResources().getDisplayMetrics().density;
            } else {
                finalScaleDensity = density;
            }

            tv.post(new Runnable() {
                @Override
                public void run() {
                    // Two posts queued from the same starting size would shrink twice; the second
                    // sees a size below originalSize and stops here.
                    if (tv.getTextSize() < originalSize) {
                        return;
                    }
                    VViewUtils.setTextSize(tv, TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() - 1.0f * finalScaleDensity);
                    if (VRomVersionUtils.isOverSeas()){
                        int textOneLineWidth = (int) LinearMenuStyleUtils.measureTextWidth(tv, text);

                        if (maxDisplayWidth < textOneLineWidth) {
                            int bottomPadding = VResUtils.getDimensionPixelSize(getContext(),R.dimen.torviria_vlinearmenu_item_margin_bottom_immersive_rom16_0);
                            VViewUtils.setPaddingBottom(tv, bottomPadding);
                            tv.setMaxLines(2);
                        }
                        VLogUtils.d(TAG, "dealTextSizeAndMaxLines displayWidth = " + maxDisplayWidth + ", textOneLineWidth = " + textOneLineWidth + ", finalScaleDensity = " + finalScaleDensity);
                    }
                }
            });
        }

        /**
         * Sets the title's line limit from the style helper and fixes the item root to the
         * computed width.
         */
        private void applyItemWidth(MenuViewHolder holder, int width) {
            if (holder == null) {
                return;
            }
            holder.titleView.setMaxLines(LinearMenuStyleUtils.getItemTitleMaxLines(mContext,mResponsiveState,itemSizeType));
            VViewUtils.setWidth(holder.itemRoot,width);
        }

        /**
         * Does nothing unless the more item's view is attached to a window. Direction, offsets,
         * anchor, choice mode and rows are set just before each show, so changes made through the
         * setters since the last show take effect.
         */
        private void showPopupForMore() {
            LinearMenuItem moreMenu = getMoreMenuItem();
            if (popupWindow == null || moreMenu == null || moreMenu.getItemView() == null || moreMenu.getItemView().getWindowToken() == null) {
                return;
            }
            popupWindow.setAnimationDirection(isPopCenter ? 3 : 1);
            int[] dropDownOffset = DefaultPopupStyle.getInstance().getDropDownOffset(mContext,mRomVersion,getLinearMenuType());
            applyPopHorizontalOffset(dropDownOffset[0]);
            applyPopVerticalOffset(dropDownOffset[1]);
            popupWindow.setAnchorView(moreMenu.getItemView());
            popupWindow.setChoiceMode(mMenuSelectedChoiceMode);
            updateListPopupWindowItems(listPopMenu);
            moreMenu.setSelected(false);
            popupWindow.show();
        }

        @Override
        public int getItemViewType(int position) {
            return itemViewType;
        }

        @NonNull
        @Override
        public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layoutId = title_bottom_itemLayout;
            if (viewType == VLINEAR_MENU_ITEM_TYPE_ICON_ONLY) {
                layoutId = icon_only_itemLayout;
            } else if (viewType == VLINEAR_MENU_ITEM_TYPE_TITLE_RIGHT) {
                layoutId = title_right_itemLayout;
            }else if (viewType == VLINEAR_MENU_ITEM_TYPE_TITLE_BUTTOM) {
                layoutId = title_bottom_itemLayout;
                if (isUseDefaultLayoutResId() && itemSizeType == VLINEAR_MENU_TYPE_IMMERSIVE){
                    layoutId = R.layout.torviria_vlinearmenu_title_bottom_item_immersive_rom13_5;
                }else if (isUseDefaultLayoutResId()){
                    layoutId = R.layout.torviria_vlinearmenu_title_bottom_item_float_rom13_5;
                }
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemView((MenuViewHolder) holder, position);
        }

        /**
         * Binding stops early while the parent has no measured width. The layout-change listener
         * rebinds all rows once the width changes, so the skipped rows get their sizes then.
         */
        public void bindItemView(MenuViewHolder holder, final int position) {
            LinearMenuItem item = (LinearMenuItem) VCollectionUtils.getItem(menuItems, position);
            if (item == null) {
                return;
            }
            View parent = (View) recyclerView.getParent();
            int parentWidth = parent.getMeasuredWidth();
            if (parentWidth <= 0) {
                return;
            }
            // 更新item的内容
            if (holder.iconView!=null){
                holder.iconView.setImageDrawable(LinearMenuItem.loadIcon(item, getContext()));
            }
            int itemIconSize = LinearMenuStyleUtils.getItemIconSize(mContext,mResponsiveState,itemSizeType,item.getBadgeCount());
            VViewUtils.setWidthHeight(holder.iconView,itemIconSize,itemIconSize);
            VViewUtils.setVisibility(holder.titleView,TextUtils.isEmpty(item.getTitle()) ? GONE : VISIBLE);
            // The first item never gets a leading gap, and invisible items get none so that hidden
            // slots do not leave spacing behind.
            if (position == 0 ) {
                VViewUtils.setMarginStart(holder.itemContainer,0);
            }else{
                VViewUtils.setMarginStart(holder.itemContainer,item.isVisible()? itemSpacing:0);
            }
            int itemCount = getItemCount();
            if (position == itemCount - 1) {
                VViewUtils.setMarginEnd(holder.itemContainer,0);
            }else{
                VViewUtils.setMarginEnd(holder.itemContainer,0);
            }
            int minPaddingLeftRightValue = LinearMenuStyleUtils.getItemPaddingStartEnd(mContext);

            VViewUtils.setPaddingRelativeStartEnd(holder.itemRoot,minPaddingLeftRightValue,minPaddingLeftRightValue);

            LinearMenuStyleUtils.applyItemTopPadding(holder.anchorView,VViewUtils.isVisibility(holder.titleView),mResponsiveState,itemSizeType,getRomVersion());

            LinearMenuUtils.applyGravity(holder.anchorView,VViewUtils.isVisibility(holder.titleView),itemSizeType);
            if (VViewUtils.isVisibility(holder.titleView)) {
                // API 35 text options are enabled so glyphs that overhang the start edge are
                // measured and drawn inside the bounds.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    holder.titleView.setUseBoundsForWidth(true);
                    holder.titleView.setShiftDrawingOffsetForStartOverhang(true);
                    holder.titleView.setElegantTextHeight(true);
                }

                if (VRomVersionUtils.isGreaterThanVos6_0(getContext())) {
                    VTextWeightUtils.setTextWeightCustom(holder.titleView, 500);
                }else{
                    VTextWeightUtils.setTextWeightRom14(holder.titleView, 50);
                }
                LinearMenuStyleUtils.setItemTextSize(holder.titleView,mResponsiveState,itemSizeType,getRomVersion());
                holder.titleView.setEllipsize(TextUtils.TruncateAt.END);

                VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, holder.titleView, mMaxFontLevel);
                // In land style the title sits beside the icon with a start margin; otherwise it
                // sits below with a top margin. The anchor's orientation is switched to match.
                boolean isPhoneLandOrPad = canUseLandStyle();
                VViewUtils.setMarginStart(holder.titleView,isPhoneLandOrPad ? LinearMenuStyleUtils.getItemTitleTopMargin(mContext,mResponsiveState,itemSizeType):0);
                VViewUtils.setMarginTop(holder.titleView,isPhoneLandOrPad ? 0 : LinearMenuStyleUtils.getItemTitleTopMargin(mContext,mResponsiveState,itemSizeType));
                LinearMenuUtils.applyOrientation(holder.anchorView,!isPhoneLandOrPad ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                holder.titleView.setText(item.getTitle());
            }

            // The scroll flags are reset before each width calculation. Because every bind applies
            // them to the fades afterwards, the last row bound decides the fade state.
            mRvCanScrollToLeft = mRvCanScrollToRight = false;
            int itemMinWidth = LinearMenuUtils.getMinItemWidth(mContext, menuItemMinWidth, mResponsiveState);
            // The width branches below apply only to the domestic style 16 with titles under
            // icons. Every other case uses the even-spread calculation.
            boolean canUseWideLayout = VRomVersionUtils.isDomesticStyle16(getContext())
                && itemViewType == VLINEAR_MENU_ITEM_TYPE_TITLE_BUTTOM;

            if (!canUseWideLayout) {
                int itemWidth = cacluteItemWidthAndDimLayerVisiable(parentWidth, itemMinWidth, visibleItemCount, itemSpacing, mPaddingStart, mPaddingEnd,itemSizeType);
                applyItemWidth(holder, itemWidth);
            } else {
                // A single item on a wide screen: the container spans the available width and the
                // root has a fixed width of 264dp or 310dp depending on the device code, with the
                // text fitted inside the root minus its paddings.
                if (isWideScreenState() && visibleItemCount == 1) {
                    int availableWidth = subtractPadding(parentWidth);
                    int dpSize = itemSizeType == VLINEAR_MENU_TYPE_FLOAT ? 158 : 226;
                    int wideItemWidth = VResUtils.dp2Px(dpSize);
                    if (mResponsiveState != null) {
                        if (mResponsiveState.getDevice() != 8 && mResponsiveState.getDevice() != 2) {
                            wideItemWidth = VResUtils.dp2Px(264);
                        } else {
                            wideItemWidth = VResUtils.dp2Px(310);
                        }
                    }
                    int paddingSum = minPaddingLeftRightValue * 2;
                    VViewUtils.setWidth(holder.itemContainer, availableWidth);
                    VViewUtils.setWidth(holder.itemRoot, wideItemWidth);
                    fitTextWidth(holder.titleView, item.getTitle(), wideItemWidth - paddingSum);
                } else if (isWideScreenState() && visibleItemCount == 2) {
                    int availableWidth = subtractPadding(parentWidth);
                    int dpSize = itemSizeType == VLINEAR_MENU_TYPE_FLOAT ? 158 : 226;
                    int targetItemWidth = VResUtils.dp2Px(dpSize);
                    int itemWidth = availableWidth / 2;
                    int finalItemWidth = targetItemWidth > itemWidth ? itemWidth : targetItemWidth;
                    int paddingSum = minPaddingLeftRightValue * 2;
                    VViewUtils.setWidth(holder.itemContainer, itemWidth);
                    VViewUtils.setWidth(holder.itemRoot, finalItemWidth);
                    fitTextWidth(holder.titleView, item.getTitle(), finalItemWidth - paddingSum);
                } else if (isWideScreenState() && visibleItemCount == 3) {
                    int availableWidth = subtractPadding(parentWidth);
                    int itemWidth = availableWidth / 3;
                    int paddingSum = minPaddingLeftRightValue * 2;
                    VViewUtils.setWidth(holder.itemContainer, itemWidth);
                    VViewUtils.setWidth(holder.itemRoot, itemWidth);
                    fitTextWidth(holder.titleView, item.getTitle(), itemWidth - paddingSum);
                } else if (mLinearMenuType == VLINEAR_MENU_TYPE_IMMERSIVE && visibleItemCount > 0) {
                    int maxLimitWidth = VResUtils.dp2Px(mItemTextMaxDisplayWidth);
                    int paddingSum = minPaddingLeftRightValue * 2;
                    int itemPaddingHorizontal = minPaddingLeftRightValue;
                    int targetItemWidth = itemMinWidth - paddingSum;
                    int availableWidth = subtractPadding(parentWidth);
                    int itemWidth = availableWidth / visibleItemCount;
                    // 宽菜单项统计只在绑定第一项时计算
                    if (position == 0) {
                        sumWideItemWidths(holder.titleView, maxLimitWidth, targetItemWidth, itemPaddingHorizontal, itemWidth);
                    }
                    int finalItemWidth;
                    if (wideItemCount == 0) {
                        finalItemWidth = itemWidth - paddingSum;
                    } else {
                        int narrowWidthTotal = availableWidth - wideItemsTotalWidth;
                        int narrowItemCount = visibleItemCount - wideItemCount;
                        int averageNarrowWidth;
                        // When every item is wide there are no narrow items to average, so the
                        // scrollable fallback below is forced.
                        if (narrowItemCount <= 0) {
                            allItemsFit = false;
                            averageNarrowWidth = 0;
                        } else {
                            averageNarrowWidth = narrowWidthTotal / narrowItemCount;
                            if (position == 0) {
                                allItemsFit = allItemsFitRange(holder.titleView, maxLimitWidth, targetItemWidth, itemPaddingHorizontal, itemWidth, averageNarrowWidth);
                            }
                        }

                        finalItemWidth = LinearMenuStyleUtils.measureItemWidth(item, holder.titleView, maxLimitWidth, targetItemWidth);
                        if (allItemsFit) {
                            if (finalItemWidth <= itemWidth - paddingSum) {
                                finalItemWidth = averageNarrowWidth - paddingSum;
                            }
                        } else {
                            // Fallback: items narrower than the cap all take the widest narrow
                            // width so they line up, items at the cap keep the cap, and both
                            // scroll flags are set because the row may exceed the bar.
                            if (finalItemWidth < maxLimitWidth) {
                                if (maxNarrowWidth == 0) {
                                    findMaxNarrowWidth(holder.titleView, maxLimitWidth, targetItemWidth);
                                }
                                maxLimitWidth = maxNarrowWidth;
                            }
                            mRvCanScrollToLeft = true;
                            mRvCanScrollToRight = true;
                            finalItemWidth = maxLimitWidth;
                        }
                        itemWidth = finalItemWidth + paddingSum;
                    }

                    VViewUtils.setWidth(holder.itemRoot, itemWidth);
                    fitTextWidth(holder.titleView, item.getTitle(), finalItemWidth);
                } else {
                    int itemWidth = cacluteItemWidthAndDimLayerVisiable(parentWidth, itemMinWidth, visibleItemCount, itemSpacing, mPaddingStart, mPaddingEnd,itemSizeType);
                    applyItemWidth(holder, itemWidth);
                }
            }

            setDimLayerViewVisible(mRvCanScrollToLeft, mRvCanScrollToRight);

            VViewUtils.setImportantForAccessibility(holder.iconView, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            VViewUtils.setImportantForAccessibility(holder.titleView, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            VViewUtils.setImportantForAccessibility(holder.anchorView, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            // Falls back to the subtitle when the title is empty, so title-less icon items still
            // have a spoken label.
            holder.itemRoot.setContentDescription(VStringUtils.isEmpty(item.getTitle()) ? item.getSubtitle() : item.getTitle());
            // Announced as a Button. A selected item is reported as not enabled and not
            // selectable. An item not flagged selected whose node still reports selected loses its
            // click and select actions.
            ViewCompat.setAccessibilityDelegate(holder.itemRoot, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());

                    if (item.isSelected())
                    {
                        info.setEnabled(false);
                        info.setSelected(false);
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SELECT);
                    }
                    else
                    {
                        if (info.isSelected())
                        {
                            info.setClickable(false);
                            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SELECT);
                            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                        }
                        else
                        {
                            info.setClickable(true);
                        }
                    }
                }
            });

            // The more item reports onMenuAllItemClick only. If its view is not attached yet, the
            // show is posted to the next frame and popupPending keeps the item activated meanwhile
            // through updateMenuSelectedByAdapter.
            if (item.getMenuType() == 1) {
                holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearMenuItem moreMenu = getMoreMenuItem();
                        invokeMenuAllItemClick(moreMenu);
                        if (v.getWindowToken() != null) {
                            showPopupForMore();
                        } else {
                            popupPending = true;
                            // 视图尚未挂载到窗口，延后到下一帧再弹出
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    popupPending = false;
                                    showPopupForMore();
                                }
                            });
                        }
                    }
                });
                // After a rebind, a popup that is still showing may be anchored to an older view.
                // In that case it is shown again from the new view, unless a pending show will
                // already do so.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        LinearMenuItem menu = getMoreMenuItem();
                        if (popupWindow != null && popupWindow.isShowing() && menu.getItemView() != popupWindow.getAnchorView() && !popupPending) {
                            showPopupForMore();
                        }
                    }
                });
            } else {
                // Selection is updated before the listener runs, so onMenuItemClick already sees
                // the new selected state.
                holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View itemView) {
                        updateMenuSelectedByClick(item);
                        invokeMenuItemClick(item);
                    }
                });
            }
            VViewUtils.setClickAnimByTouchListener(holder.itemRoot);
            // Invisible items are gone and sized to zero, so the slot they still hold after
            // classification takes no space.
            VViewUtils.setVisibility(holder.itemContainer,item.isVisible() ? VISIBLE : GONE);
            if (!item.isVisible()){
                VViewUtils.setWidthHeight(holder.itemContainer,0,0);
            }
            // The item keeps references to its bound views. setMenuIconTint, setMenuTitleTint,
            // setMaxFontLevel and the popup re-anchoring reach the on-screen views through them.
            item.bindViews(holder.itemContainer,holder.itemRoot, holder.anchorView, holder.iconView, holder.titleView);

            // Clickable items get the current tint lists; on the style 16 path an icon accepted by
            // PritaDexHelper is colored through it and centered instead of tinted. Non-clickable
            // items have both tints cleared.
            if (item.isClickable()) {
                if (VRomVersionUtils.isDomesticStyle16(getContext())){
                    Drawable iconDrawable = getItemIconDrawable(item);
                    if(PritaDexHelper.checkSymbolEngineEnabled() && PritaDexHelper.getInstance().isValid(iconDrawable) && menuItemIconTint != null) {
                        PritaDexHelper.getInstance().setColorStateLists(iconDrawable, Color.TRANSPARENT,menuItemIconTint);
                        applyScaleType(holder.iconView,ImageView.ScaleType.CENTER);
                    }else{
                        VViewUtils.setImageTintList(holder.iconView,menuItemIconTint);
                    }
                }else{
                    VViewUtils.setImageTintList(holder.iconView,menuItemIconTint);
                }
                VViewUtils.setTextColor(holder.titleView,menuItemTitleTint);
            } else {
                VViewUtils.setImageTintList(holder.iconView,null);
                VViewUtils.setTextColor(holder.titleView,null);
            }
            item.setEnabled(item.isEnabled());

            updateMenuSelectedByAdapter(item, holder.itemContainer,popupPending);

            VViewUtils.setViewAlpha(holder.itemRoot,item.getAlpha());

            // The item's own bind callback runs last, after all sizing, coloring and selection
            // state are applied.
            if (item.getListener() != null){
                item.getListener().onItemBind(item);
            }
        }

        @Override
        public int getItemCount() {
            return VCollectionUtils.size(menuItems);
        }
    }

    private MenuAdapter mLinearMenuAdapter;
    /**
     * Reattaches the same layout manager and adapter, applies the custom start and end paddings to
     * the list, and then re-anchors a showing popup to the current more item.
     */
    private void refreshRecyclerViewAdapter(){
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        if(mLinearMenuAdapter == null){
            mLinearMenuAdapter = new MenuAdapter(mRecyclerView);
        }
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mLinearMenuAdapter);
        mRecyclerView.setPadding(mPaddingStart, 0, mPaddingEnd, 0);
        refreshPopwndowShowLocation();
    }

    /**
     * Caches the item views by id. itemContainer is the inflated root, itemRoot the sized and
     * clickable child inside it.
     */
    private final class MenuViewHolder extends RecyclerView.ViewHolder {

        private
        View itemContainer;
        private
        View itemRoot;
        private
        View anchorView;
        private
        ImageButton iconView;
        private
        TextView titleView;

        private MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
            itemContainer = itemView;
            itemRoot = itemView.findViewById(R.id.item_root);
            anchorView = itemView.findViewById(R.id.item_anchorview);
        }
    }

    /**
     * 刷新pop图标颜色
     */
    private static void refreshPopIconColor(VListPopupWindow popupWindow,ColorStateList list) {
        if (popupWindow == null) {
            return;
        }
        List<DropDownListItem> items = popupWindow.getItems();
        for (int i = 0; i < VCollectionUtils.size(items); i++) {
            DropDownListItem item = (DropDownListItem) VCollectionUtils.getItem(items, i);
            VViewUtils.tintDrawableColor(item.getLeftIcon(), list, PorterDuff.Mode.SRC_IN);
            VViewUtils.tintDrawableColor(item.getRightIcon(), list, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Applies only to the default background. The solid and stroke colors come from the style
     * helper for the current menu type and theme.
     */
    private void refreshVLinearMenuViewBg(){
        if (!isUseDefaultBackground()) return;
        if (getBackground() == null) return;
        @ColorRes int strokeColorResId = LinearMenuStyleUtils.getBackgroundStrokeColor(this);
        tintDefaultBgColor(VResUtils.getColor(mContext, LinearMenuStyleUtils.getBackgroundColor(this)),VResUtils.getColor(mContext, strokeColorResId));
    }

    /**
     * 设置客户代码渐变色的结束色
     */
    public void setDimLayerEndColor(@ColorRes int colorResId) {
        this.dimLayerStartColorResId = colorResId;
        setDimLayerEndColorValue(0x00FFFFFF, VResUtils.getColor(mContext, colorResId));
    }

    /**
     * 设置客户需要渐变色的结束色
     */
    private void setDimLayerEndColorValue(@ColorInt int startColor, @ColorInt int endColor) {
        GradientDrawable drawableLeft = new GradientDrawable();
        GradientDrawable drawableRight = new GradientDrawable();

        float radius = mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT ? mFloatCornerRadius : mImmerCornerRadius;
        float[] leftRadii;
        GradientDrawable.Orientation orientation;
        if (VDisplayUtils.isRtl(mContext)) {
            leftRadii = new float[]{radius, radius, 0f, 0f, 0f, 0f, radius, radius};
            orientation = GradientDrawable.Orientation.RIGHT_LEFT;
        } else {
            leftRadii = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        }

        drawableLeft.setCornerRadii(leftRadii);
        drawableLeft.setOrientation(orientation);
        drawableLeft.setColors(new int[]{endColor, startColor});
        drawableLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        drawableRight.setCornerRadii(leftRadii);
        drawableRight.setOrientation(orientation);
        drawableRight.setColors(new int[]{startColor, endColor});
        drawableRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        dimLayerViewLeft.setBackground(drawableLeft);
        dimLayerViewRight.setBackground(drawableRight);
    }

    /**
     * 更新pop菜单项
     */
    private void updateListPopupWindowItems(List<LinearMenuItem> listPopMenu) {
        if (popupWindow == null){
            return;
        }
        List<DropDownListItem> newListItem = new ArrayList<>();
        for (int i = 0; i < VCollectionUtils.size(listPopMenu); i++) {
            LinearMenuItem menu = VCollectionUtils.getItem(listPopMenu, i);
            if (menu == null) {
                continue;
            }
            DropDownListItem item = new DropDownListItem();
            newListItem.add(item);
            item.setItemEnable(menu.isEnabled());
            item.setTitle(menu.getTitle());
            item.setItemSelected(menu.isSelected());
            Drawable icon = showPopItemIcon ? LinearMenuItem.loadIcon(menu, getContext()) : null;
            item.setLeftIcon(icon);
        }
        popupWindow.setItems(newListItem);
    }

    /**
     * Removes the global-layout listener that onAttachedToWindow adds, so a detached view
     * schedules no more shadow frames.
     */
    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        destoryHoverEffect();
        super.onDetachedFromWindow();
    }

    public void destoryHoverEffect() {
        mHoverMananger.clearTargets();
    }

    /**
     * Also enables overscroll on the same sides, so edge bounce is possible only where content can
     * scroll.
     */
    private void setDimLayerViewVisible(boolean canleft, boolean canRight) {
        VViewUtils.setVisibility(dimLayerViewLeft, canleft ? VISIBLE : GONE);
        VViewUtils.setVisibility(dimLayerViewRight, canRight ? VISIBLE : GONE);
        mRvCanScrollToLeft = canleft;
        mRvCanScrollToRight = canRight;
        mNestedScrollLayout.setLeftOverScrollEnable(mRvCanScrollToLeft);
        mNestedScrollLayout.setRightOverScrollEnable(mRvCanScrollToRight);
    }

    /**
     * 给默认背景着色，设置了自定义颜色时使用自定义颜色
     * @param  solidColor background color
     * @param  strokeColor stroke color
     */
    private void tintDefaultBgColor(@ColorInt int solidColor, @ColorInt int strokeColor) {
        if (!isUseDefaultBackground()) return;
        VRoundedCornerDrawable drawable = checkRoundDrawable(getBackground());
        if (drawable == null) return;

        if(mCustomSolidColor != 0 || mCustomStrokeColor != 0){
            solidColor = mCustomSolidColor ;
            strokeColor = mCustomStrokeColor;
        }
        VViewUtils.setRoundDrawableColor(drawable, solidColor, drawable.getStrokeWidth(), strokeColor);
        // The float type uses stroke flag 0, the immersive type a different flag value.
        drawable.setHideStrokeFlag(mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT ? 0 : 11);
        setBackgroundFinal(drawable);
        refreshBlurBackground(getBackground());
    }

    private static VRoundedCornerDrawable checkRoundDrawable(Drawable background) {
        Drawable drawable = VViewUtils.getRoundDrawable(background);
        if (!(drawable instanceof VRoundedCornerDrawable)) return null;
        return (VRoundedCornerDrawable) drawable;
    }

    /**
     * Runs one frame after a global layout, scheduled from onGlobalLayout, to refresh the shadow
     * once positions are final.
     */
    @Override
    public void doFrame(long frameTimeNanos) {
        resetElevationShadow();
    }

    /**
     * Reapplies the corner radii and orientation for the current menu type and direction while
     * keeping the fades' existing colors.
     */
    private void refreshDimLayerCorner(){
        GradientDrawable drawableLeft = (GradientDrawable) dimLayerViewLeft.getBackground();
        GradientDrawable drawableRight = (GradientDrawable) dimLayerViewRight.getBackground();
        if(drawableRight == null || drawableLeft == null){
            return;
        }
        float radius = mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT ? mFloatCornerRadius : mImmerCornerRadius;
        float[] leftRadii;
        GradientDrawable.Orientation orientation;
        if (VDisplayUtils.isRtl(mContext)) {
            leftRadii = new float[]{radius, radius, 0f, 0f, 0f, 0f, radius, radius};
            orientation = GradientDrawable.Orientation.RIGHT_LEFT;
        } else {
            leftRadii = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        }
        drawableLeft.setCornerRadii(leftRadii);
        drawableLeft.setOrientation(orientation);
        drawableLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        drawableRight.setCornerRadii(leftRadii);
        drawableRight.setOrientation(orientation);
        drawableRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        dimLayerViewLeft.setBackground(drawableLeft);
        dimLayerViewRight.setBackground(drawableRight);
    }

    /**
     * Clipping is turned off on the parent, this view and the container so their children can draw
     * beyond their bounds. Size, insets, the layout listener and hover targets are then set up for
     * the attached window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VViewUtils.setClipChildrenClipToPadding(getParent(), false);
        VViewUtils.setClipChildrenClipToPadding(this, false);
        VViewUtils.setClipChildrenClipToPadding(mRecyclerViewContainer, false);
        initWidthHeightByMenuType(mLinearMenuType);
        refreshFitSystemBarHeight();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        updateHoverTargets();
    }

    @Override
    public void onGlobalLayout() {
        // Delayed by getRefreshShadowDelay, which is 0 here and can be raised by subclasses.
        Choreographer.getInstance().postFrameCallbackDelayed(this, getRefreshShadowDelay());
    }

    /**
     * The height spec gets a floor that includes the bottom padding. On the domestic style 16 with
     * the float type, the width spec size is replaced by the adaptive grid width while keeping the
     * parent's mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = makeMinHeightSpec(heightMeasureSpec);
        if (VRomVersionUtils.isDomesticStyle16(getContext())){
            if(mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT){
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(getAdaptiveGridWidth(), MeasureSpec.getMode(widthMeasureSpec));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateHoverTargets();
    }

    /**
     * The floor is the suggested minimum height plus the merged bottom padding. Example: 56 + 48
     * gives a floor of 104, and the larger of that and the spec size wins. Immersive puts the
     * padding on the container, whose background then extends into it; float puts it on this view,
     * below the card.
     */
    private int makeMinHeightSpec(int heightMeasureSpec) {
        int suggestedMinimumHeight = getSuggestedMinimumHeight();
        int mergePaddinBottom = getMergePaddinBottom(VNavigationBarUtils.getGestureMode(mContext));
        int newMinHeight = suggestedMinimumHeight + mergePaddinBottom;
        if(mLinearMenuType == VLINEAR_MENU_TYPE_IMMERSIVE){
            VViewUtils.setPaddingRelative(this, getPaddingStart(), getPaddingTop(), getPaddingEnd(), 0);
            VViewUtils.setPaddingRelative(mRecyclerViewContainer, getPaddingStart(), getPaddingTop(), getPaddingEnd(), mergePaddinBottom);
        }else{
            VViewUtils.setPaddingRelative(this, getPaddingStart(), getPaddingTop(), getPaddingEnd(), mergePaddinBottom);
            VViewUtils.setPaddingRelative(mRecyclerViewContainer, getPaddingStart(), getPaddingTop(), getPaddingEnd(), 0);
        }
        return MeasureSpec.makeMeasureSpec(Math.max(MeasureSpec.getSize(heightMeasureSpec), newMinHeight), MeasureSpec.getMode(heightMeasureSpec));
    }

    /**
     * 设置自定义悬浮式卡片整体背景样式
     *
     * @param drawable 背景样式
     */
    public void setCustomLinearMenuViewBackground(Drawable drawable) {
        mCustomBackground = drawable;
        refreshBlurBackground(drawable);
    }

    /**
     * Without fitting it only requests a layout. With fitting it re-dispatches the root's insets
     * so onApplyWindowInsets can refresh navigationBarRect.
     */
    public void refreshFitSystemBarHeight(){
        if(!isLinearMenuViewFitSystemBarHeight){
            requestLayout();
            return;
        }
        View root = getRootView();
        if(root == null){
            return ;
        }
        WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(root);
        if(rootWindowInsets == null){
            return;
        }
        ViewCompat.dispatchApplyWindowInsets(root, rootWindowInsets);
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        return super.dispatchApplyWindowInsets(insets);
    }

    /**
     * Reads navigation-bar insets in the way each API level supports. It requests a layout only
     * when they change, which keeps repeated inset dispatches from causing layout loops.
     */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        WindowInsets windowInsets = super.onApplyWindowInsets(insets);
        StringBuffer sb = new StringBuffer();
        sb.append("fitSystemBarHeight  = " + isLinearMenuViewFitSystemBarHeight + ";");
        sb.append("avoidanceBar  = " + isAddHorizontalAvoidanceBar + ";");
        sb.append("linearMenuType  = " + mLinearMenuType + ";");
        sb.append("SDK_INT  = " + Build.VERSION.SDK_INT + ";");
        sb.append("curRect  = " + navigationBarRect + ";");

        Rect toRect = new Rect();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Insets systemBarsInsets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
            toRect.set(systemBarsInsets.left,systemBarsInsets.top,systemBarsInsets.right,systemBarsInsets.bottom);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Insets systemBarsInsets = windowInsets.getSystemWindowInsets();
            toRect.set(systemBarsInsets.left,systemBarsInsets.top,systemBarsInsets.right,systemBarsInsets.bottom);
        } else {
            toRect.set(windowInsets.getSystemWindowInsetLeft(),windowInsets.getSystemWindowInsetTop(),windowInsets.getSystemWindowInsetRight(),windowInsets.getSystemWindowInsetBottom());
        }
        sb.append("toRect  = " + toRect + ";");
        VLogUtils.i(TAG, "onApplyWindowInsets: sb = " + sb);
        if(navigationBarRect.equals(toRect)){
            return windowInsets;
        }
        navigationBarRect.set(toRect);
        requestLayout();
        return windowInsets;
    }

    boolean isUseDefaultBackground(){
        return (mBackgroundResId == R.drawable.torviria_vlinearmenu_background_rom13_5 && mCustomBackground == null);
    }

    public boolean isUpdateShadowByAnimationUpdate() {
        return isUpdateShadowByAnimationUpdate;
    }

    public void setUpdateShadowByAnimationUpdate(boolean isUpdate) {
        this.isUpdateShadowByAnimationUpdate = isUpdate;
    }

    public void enterOrExitImmersiveMode(boolean show, int dalayMills){
        enterOrExitImmersiveMode(show,dalayMills,true);
    }
    public void enterOrExitImmersiveMode(boolean show, int dalayMills,boolean anim){
        mViewAnimationMananger.animateVisibility(show,dalayMills,anim);
    }

    protected int getMaterialUIMode() {
        return materialUIMode;
    }

    /**
     * The float type blurs with the radius for every corner; the immersive target is built from
     * two radius values and two zeros. If the blur fails, the given drawable is shown instead. On
     * success the solid fill is made fully transparent, and the stroke alpha follows the blur
     * alpha (capped at 1) for immersive or is 1 for float. A background that is not a rounded
     * drawable is replaced by a transparent one.
     */
    private void refreshBlurBackground(Drawable background){
        int contentType = mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT ? 1 : 0;
        BlurTarget blurTarget = mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT ?  new BlurTarget(mFloatCornerRadius) : new BlurTarget(mImmerCornerRadius,mImmerCornerRadius,0f,0f);
        getBlurParams().setBlurTarget(blurTarget);
        getBlurParams().setRenderMode(0);
        boolean isDefaultTargetProvider = isUseDefaultBackground() || isSuportCustomBackgroundBlur;
        VBlurUtils.setBlurEffect(mRecyclerViewContainer, contentType, getBlurParams(), false, isViewBlurEnabled, isApplyGlobalTheme,!(isDefaultTargetProvider), getMaterialUIMode(), 1, new BlurResultListener() {

            /**
             * 毛玻璃是否设置成功
             */
            @Override
            public void onBlurResult(boolean isEffective) {
                logBlur("refreshBlurBackground",background);
                isBlurSuccess = isEffective;
                if (!isEffective) {
                    setBackgroundFinal(background);
                    return;
                }
                // A negative blur alpha counts as 1.
                float blurAlpha = getBlurParams().getBlurAlpha() < 0 ? 1.0f : getBlurParams().getBlurAlpha();
                float strokeAlpha = getLinearMenuType() == VLINEAR_MENU_TYPE_IMMERSIVE ? Math.min(1f,blurAlpha) : 1.0f;
                if(!setStrokeSolidAlpha(strokeAlpha,0f)){
                    setBackgroundFinal(new ColorDrawable(0));
                }
            }
        });
    }

    /**
     * 设置毛玻璃模糊内容类型
     * @param contentType 内容类型
     */
    public void setVLinearMenuViewBlureContentType(int contentType) {
        blurParams.setContentType(contentType);
        refreshBlurBackground(getBackground());
    }

    /**
     * Every background set on this view is routed to the blur path; setBackgroundFinal is the only
     * way a drawable reaches the container.
     */
    @Override
    public void setBackground(Drawable background) {
        refreshBlurBackground(background);
    }

    @Override
    public Drawable getBackground() {
        // View's constructor can apply android:background through setBackground before this class
        // has created its container, so the container may still be null here.
        if(mRecyclerViewContainer == null){
            return null;
        }
        return mRecyclerViewContainer.getBackground();
    }

    /**
     * This view's own background is cleared and the drawable goes to the container, which is the
     * view that is blurred, rounded and shadowed.
     */
    private void setBackgroundFinal(Drawable background) {
        super.setBackground(null);
        if(mRecyclerViewContainer!=null){
            mRecyclerViewContainer.setBackground(background);
        }
    }

    /**
     * The id is stored first, because View.setBackgroundResource ends in setBackground and
     * isUseDefaultBackground must already see the new id at that point.
     */
    @Override
    public void setBackgroundResource(int resid) {
        mBackgroundResId = resid;
        super.setBackgroundResource(resid);
    }

    /**
     * Created lazily because setBackground can run from View's constructor before this class's
     * field initializers do.
     */
    public BlurParams getBlurParams() {
        if(blurParams == null){
            blurParams = new BlurParams();
        }
        return blurParams;
    }

    /**
     * 设置材质模式
     * @param materialUIMode 模式
     */
    public void setMaterialUIMode(int materialUIMode) {
        if (this.materialUIMode == materialUIMode) {
            return;
        }
        this.materialUIMode = materialUIMode;
        refreshBlurBackground(getBackground());
    }

    /**
     * 设置毛玻璃是否生效开关
     * @param isViewBlurEnabled true：有毛玻璃效果， false：无毛玻璃效果。默认情况下此enable值是根据VBlurUtils.getGlobalBlurEnabled来判断的。
     */
    public void setViewBlurEnabled(boolean isViewBlurEnabled) {
        this.isViewBlurEnabled = isViewBlurEnabled;
        if(!isViewBlurEnabled){
            setStrokeSolidAlpha(-1,1f);
        }
        refreshVLinearMenuViewBg();
    }

    public boolean isViewBlurEnabled() {
        return isViewBlurEnabled;
    }

    /**
     * 设置是否圆角卡片风格
     */
    public void setCardStyle(boolean isUseCardStyle) {
        if (this.isUseCardStyle == isUseCardStyle) {
            return;
        }
        this.isUseCardStyle = isUseCardStyle;
        if (mContext == null) {
            return;
        }
        VThemeIconUtils.setSystemColorOS4(mContext, mFollowSystemColor, this);
    }

    /**
     * 是否是圆角卡片风格
     */
    public boolean isCardStyle() {
        return isUseCardStyle;
    }

    /**
     * Dynamic palette: the background uses one shade for the card style and another otherwise, the
     * stroke is the card color with its alpha scaled by 0.15, the fades end at the background
     * shade, and default tints follow the card color.
     */
    @Override
    public void setMyDynamicColor() {
        final int cardColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
        final int backColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_99);
        final int backColorCard = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_95);

        // 卡片风格
        if (LinearMenuUtils.isCardStyleDomestic(this)) {
            tintDefaultBgColor(backColorCard, VViewUtils.colorPlusAlpha(cardColor,0.15F));
        } else {
            tintDefaultBgColor(backColor, VViewUtils.colorPlusAlpha(cardColor,0.15F));
        }
        setDimLayerEndColorValue(Color.TRANSPARENT, backColor);

        if(useDefaultMenuItemIconTint){
            menuItemIconTint = generateStateListColorsNoPressed(cardColor);
            refreshPopIconColor(popupWindow,menuItemIconTint);
        }
        if(useDefaultMenuItemTitleTint){
            menuItemTitleTint = generateStateListColorsNoPressed(cardColor);
        }
    }

    @Override
    public void setViewDefaultColor() {
        refreshVLinearMenuViewBg();
        setDimLayerEndColor(dimLayerStartColorResId);
        if(useDefaultMenuItemIconTint){
            menuItemIconTint = generateStateListColorsNoPressed(mContext, menuItemIconTintResId);
            refreshPopIconColor(popupWindow,menuItemIconTint);
        }
        if(useDefaultMenuItemTitleTint){
            menuItemTitleTint = generateStateListColorsNoPressed(mContext, menuItemTitleTintResId);
        }
    }

    /**
     * Night-mode palette: the background keeps the style's resource color, the stroke is a palette
     * shade with its alpha scaled by 0.2, and default tints use that shade.
     */
    @Override
    public void setMyDynamicColorNightMode() {
        final int cardColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
        tintDefaultBgColor(VResUtils.getColor(getContext(),LinearMenuStyleUtils.getBackgroundColor(this)), VViewUtils.colorPlusAlpha(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90), 0.2f));
        setDimLayerEndColorValue(0,VResUtils.getColor(mContext,dimLayerStartColorResId));
        if(useDefaultMenuItemIconTint){
            menuItemIconTint = generateStateListColorsNoPressed(cardColor);
            refreshPopIconColor(popupWindow,menuItemIconTint);
        }
        if(useDefaultMenuItemTitleTint){
            menuItemTitleTint = generateStateListColorsNoPressed(cardColor);
        }
    }

    public void setNightModeFollowConfigurationChange(boolean isFollow) {
        isNightModeFollowConfigurationChange = isFollow;
    }

    /**
     * 设置菜单项图标着色
     */
    public void setMenuIconTint(ColorStateList tintList) {
        this.menuItemIconTint = tintList;
        this.useDefaultMenuItemIconTint = false;
        if (VCollectionUtils.isEmpty(listMenu) || mContext == null) return;
        for (int i = 0; i < VCollectionUtils.size(listMenu); i++) {
            LinearMenuItem item = (LinearMenuItem) VCollectionUtils.getItem(listBottomMenu, i);
            if (item == null) continue;
            if (item.isClickable()){
                VViewUtils.setImageTintList(item.getIconButton(), menuItemIconTint);
            }
        }
    }

    /**
     * 设置菜单项文字着色
     */
    public void setMenuTitleTint(ColorStateList tintList) {
        this.menuItemTitleTint = tintList;
        this.useDefaultMenuItemTitleTint = false;
        if (VCollectionUtils.isEmpty(listMenu) || mContext == null) return;
        for (int i = 0; i < VCollectionUtils.size(listMenu); i++) {
            LinearMenuItem item = (LinearMenuItem) VCollectionUtils.getItem(listBottomMenu, i);
            if (item == null) continue;
            if (item.isClickable()) {
                VViewUtils.setTextColor(item.getTitleText(),menuItemTitleTint);
            }
        }
    }

    @Deprecated
    public void tintMenuIcon(ColorStateList tintList) {
        setMenuIconTint(tintList);
    }

    @Deprecated
    public void tintMenuTitle(ColorStateList tintList) {
        setMenuTitleTint(tintList);
    }

    /**
     * update menu select states
     *
     * @param index 图标按钮的序号
     * @param state True is select
     */
    public void updateItemSelected(int index, boolean state) {
        LinearMenuItem menu = VCollectionUtils.getItem(listMenu, index);
        if (menu == null){
            return;
        }
        if(state){
            updateMenuSelectedByClick(menu);
        }else{
            menu.setSelected(false);
        }
        if (mLinearMenuAdapter !=null){
            mLinearMenuAdapter.notifyItemChanged(index);
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Ignored when an equal item already exists; otherwise the whole bar and popup are rebuilt.
     */
    public void addMenuDynamic(LinearMenuItem item) {
        if (listMenu.contains(item)) {
            return;
        }
        listMenu.add(item);
        init();
    }

    public void removeMenuDynamic(LinearMenuItem item) {
        if (item == null) {
            return;
        }
        listMenu.remove(item);
        init();
    }

    /**
     * The position addresses sorted listMenu as of the last init(). Both the item at that position
     * and the replacement must be non-null.
     */
    public void updateItemMenu(int postion,LinearMenuItem menuItem) {
        LinearMenuItem item = VCollectionUtils.getItem(listMenu, postion);
        if (item == null||menuItem == null) {
            return;
        }
        VCollectionUtils.replaceIndex(listMenu, postion, menuItem);
        init();
    }

    /**
     * 替换位于更多弹窗中的菜单项，并刷新弹窗内容
     * @param postion
     * @param menuItem
     */
    public void updateItemMenuOnlyPop(int postion,LinearMenuItem menuItem){
        LinearMenuItem item = VCollectionUtils.getItem(listMenu, postion);
        if (item == null||menuItem == null||popupWindow == null||postion < maxItemCount){
            return;
        }
        VCollectionUtils.replaceIndex(listMenu, postion, menuItem);
        // Both derived lists are cleared first, because classifyListMenu only appends to them.
        listBottomMenu.clear();
        listPopMenu.clear();
        classifyListMenu();
        updateListPopupWindowItems(listPopMenu);
        if (((ListPopupWindow)popupWindow).isShowing()){
            popupWindow.show();
        }
    }

    /**
     * A hidden item keeps its slot during classification and is rendered gone with zero size.
     */
    public void updateMenuVisiable(LinearMenuItem item, boolean isVisible) {
        if (item == null) {
            return;
        }
        item.setVisible(isVisible);
        init();
    }

    /**
     * 该方法待废弃
     * @param index
     * @param isvisiable
     */
    @Deprecated
    public void setMenuVisiable(int index, boolean isvisiable) {
        LinearMenuItem item = VCollectionUtils.getItem(listMenu, index);
        updateMenuVisiable(item, isvisiable);
    }

    /**
     * Set the space between menuitems.
     *
     * @param mSpace The spaces between menuitem
     */
    public void setItemSpace(int mSpace){
        this.mItemSpace = mSpace;
        requestLayout();
    }

    /**
     * 设置为单选模式或者非单选模式
     * <p>
     * 这决定了"有多少菜单项可以同时被选中"
     *
     * @param mode 指明单选模式还是非单选模式
     */
    public void setMenuSelectedChoiceMode(int mode) {
        this.mMenuSelectedChoiceMode = mode;

        if (popupWindow!=null){
            popupWindow.setChoiceMode(mode);
        }

        if (mLinearMenuAdapter!=null){
            mLinearMenuAdapter.notifyDataSetChanged();
        }

    }

    public int getMenuSelectedChoiceMode() {
        return mMenuSelectedChoiceMode;
    }

    /**
     * Read only when initPopWindow creates the popup.
     */
    public void setPopWindowSize(int maxSize,int minSize) {
        maxPopWidth = maxSize;
        minPopWidth = minSize;
    }

    /**
     * Read at every popup show. Zero falls back to the plus offset or the style default.
     */
    public void setPopOffset(int verticalOffset, int horizontalOffset) {
        popVerticalOffset = verticalOffset;
        popHorizontalOffset = horizontalOffset;
    }

    public void setPopDefalultOffsetPlus(int verticalPlusOffset, int horizontalPlusOffset) {
        popDefaultVerticalPlusOffset = verticalPlusOffset;
        popDefaultHorizontalPlusOffset = horizontalPlusOffset;
    }

    public VListPopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Change default list popup window animation.
     *
     * @param animationStyle
     */
    public VLinearMenuView setPopAnimationStyle(int animationStyle) {
        // Zero leaves an existing popup's animation unchanged; at creation, zero means the
        // direction-based animation is used.
        popAnimationStyle = animationStyle;

        if (animationStyle!=0 && popupWindow != null){
            ((ListPopupWindow)popupWindow).setAnimationStyle(animationStyle);
        }

        return this;
    }

    /**
     * Set the drop-down menu background.
     *
     * @param backgroundDrawable
     */
    public void setPopupMenuBackground(Drawable backgroundDrawable) {
        // Read only when the popup is created.
        popupMenuBackground = backgroundDrawable;
    }

    /**
     * 设置是否在pop中显示图标，默认显示
     *
     * @param isShow
     */
    public void setShowPopItemIcon(boolean isShow) {
        // Read each time the popup rows are rebuilt, so it applies from the next show.
        showPopItemIcon = isShow;
    }

    /**
     * 图标按钮点击事件的监听接口，通过该接口可以感知图标按钮的点击操作，并感知所点击的是
     * 哪一个图标按钮
     */
    public interface OnMenuItemClickListener {

        /**
         * @param position
         */
        default void onItemClickPosition(int position) {
        }

        default void onMenuAllItemClick(LinearMenuItem menuItem) {
        }

        default void onMenuItemClick(LinearMenuItem menuItem) {
        }

        default void onMenuItemSelected(LinearMenuItem menuItem,boolean isSelected) {

        }
    }

    /**
     * 设置 自定义 Padding
     */
    public void setPadding(int paddingStart, int paddingEnd) {
        mPaddingStart = paddingStart;
        mPaddingEnd = paddingEnd;
        this.invalidate();
    }

    /**
     * 设置悬浮式卡片自定义圆角半径
     *
     * @param radius
     */
    @Deprecated
    public void setCornerRadius(int radius) {
        setFloatCornerRadius(radius);
    }

    /**
     * 设置悬浮式卡片自定义圆角半径
     *
     * @param radius
     */
    public void setFloatCornerRadius(int radius) {
        // An unchanged radius is ignored. Otherwise the default background's corners, G2 corners
        // and blur target are rebuilt.
        if (mFloatCornerRadius == radius) return;
        mFloatCornerRadius = radius;
        initRoundRect();
    }

    /**
     * 设置沉浸式卡片自定义圆角半径
     *
     * @param radius
     */
    public void setImersiveCornerRadius(int radius) {
        if (mImmerCornerRadius == radius) return;
        mImmerCornerRadius = radius;
        initRoundRect();
    }

    /**
     * 设置菜单项最小宽度
     *
     * @param minWidth 最小宽度
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setMenuItemMinWidth(int minWidth) {
        // A nonzero minimum also makes getDefaultMaxCountWidth return the base width without its
        // padding adjustment.
        if (menuItemMinWidth == minWidth) return;
        menuItemMinWidth = minWidth;
        if(mLinearMenuAdapter == null){
            return;
        }
        mLinearMenuAdapter.notifyDataSetChanged();
    }

    /**
     * 设置文本最大宽度限制
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setItemTextMaxDisplayWidth(int maxDisplayWidth) {
        // The value is in dp. It is ignored unless the domestic style 16 is active, and all rows
        // are rebound when it changes.
        if (mItemTextMaxDisplayWidth == maxDisplayWidth) return;
        if(!VRomVersionUtils.isDomesticStyle16(getContext())) return;
        mItemTextMaxDisplayWidth = maxDisplayWidth;

        if (mLinearMenuAdapter != null) {
            mLinearMenuAdapter.notifyDataSetChanged();
        }
    }

    public int getItemTextMaxDisplayWidth() {
        return mItemTextMaxDisplayWidth;
    }

    /**
     * 设置是否设置单个菜单自动适应宽度
     *
     * @param isAdapterSize
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setSupportAutoAdjustItemWidth(boolean isAdapterSize) {
        if (isSupportAutoAdjustItemWidth == isAdapterSize) return;
        if(!VRomVersionUtils.isDomesticStyle16(getContext())) return;
        isSupportAutoAdjustItemWidth = isAdapterSize;
        if (mLinearMenuAdapter != null) {
            mLinearMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 是否支持单个菜单自动适应宽度
     *
     * @return
     */
    public boolean isSupportAutoAdjustItemWidth() {
        return isSupportAutoAdjustItemWidth;
    }

    /**
     * 设置菜单文字最大字体等级
     * @param maxFontlevel 最大字体等级
     */
    public void setMaxFontLevel(int maxFontlevel) {
        // Applied at once to titles that already have views and used by later binds.
        mMaxFontLevel = maxFontlevel;
        if (VCollectionUtils.isEmpty(listMenu) || mContext == null) return;
        for (int i = 0; i < VCollectionUtils.size(listMenu); i++) {
            LinearMenuItem item = (LinearMenuItem) VCollectionUtils.getItem(listBottomMenu, i);
            if (item == null) continue;
            VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, item.getTitleText(), maxFontlevel);
        }
    }

    public int getMaxFontLevel() {
        return mMaxFontLevel;
    }

    /**
     * 设置毛玻璃透明度，悬浮式固定为1
     */
    public  void setVLinearMenuViewBlureAlpha(float blurAlphaDefault) {
        // The float type always uses alpha 1. The blur parameters and material alpha change only
        // after a successful blur, while the stroke alpha is updated either way.
        if(getLinearMenuType() == VLINEAR_MENU_TYPE_FLOAT){
            blurAlphaDefault = 1.0f;
        }
        if (blurParams.getBlurAlpha() == blurAlphaDefault) {
            return;
        }

        if (isBlurSuccess) {
            blurParams.setBlurAlpha(blurAlphaDefault);
            VBlurUtils.setMaterialAlpha(mRecyclerViewContainer, blurAlphaDefault);
        }
        logBlur("setVLinearMenuViewBlureAlpha",getBackground());
        setStrokeAlpha(blurAlphaDefault);
    }

    /**
     * 是否支持自定义背景模糊
     *
     * @param isSuport 默认false
     */
    public void setSuportCustomBackgroundBlur(boolean isSuport) {
        if (isSuport == isSuportCustomBackgroundBlur) {
            return;
        }
        isSuportCustomBackgroundBlur = isSuport;
        refreshBlurBackground(getBackground());
    }

    public float getRomVersion(){
        return mRomVersion;
    }
    /**
     * 设置自定义背景颜色和描边颜色
     *
     * @param customSolidColor  自定义背景颜色
     * @param customStrokeColor 自定义描边颜色
     */
    public void setCustomBackgroundSolidStroke(@ColorInt int customSolidColor, @ColorInt int customStrokeColor) {
        // Effective only on the default background, where tintDefaultBgColor applies it.
        mCustomSolidColor = customSolidColor;
        mCustomStrokeColor = customStrokeColor;
        tintDefaultBgColor(mCustomSolidColor, mCustomStrokeColor);
    }


    /**
     * 设置是否使用之前的空白去适配系统导航条
     * @param isAdapter
     */
    public void setAdapterSystemBavigationBar(boolean isAdapter) {
        isAddHorizontalAvoidanceBar = isAdapter;
        requestLayout();
    }

    /**
     * 设置自定义底部padding
     * @param bottomPadding
     */
    public void setCustomBottomPadding(int bottomPadding){
        // Picked up at the next measure pass, and only while not fitting the system bar.
        mIsCustomBottomPadding = bottomPadding;
    }

    public boolean isApplyGlobalTheme() {
        // Queried live; the constructor caches the result in isApplyGlobalTheme.
        return VGlobalThemeUtils.isApplyGlobalTheme(mContext);
    }

    /**
     * 设置横屏时是否使用横屏样式，默认false
     * @param newFlag
     */
    public void setUseLandStyleWhenOrientationLand(boolean newFlag){
        // A change rebuilds the bar so heights and layouts follow the new style.
        if (newFlag == isUseLandStyleWhenOrientationLand) {
            return;
        }
        isUseLandStyleWhenOrientationLand = newFlag;
        init();
    }

    /**
     * Returns false when the background is not a rounded drawable. A negative alpha returns true
     * without changing anything, which lets callers skip one channel.
     */
    public boolean setSolidAlpha(float solidAlpha){
        Drawable drawable = VViewUtils.getRoundDrawable(getBackground());
        if (!(drawable instanceof VRoundedCornerDrawable)) return false;
        VRoundedCornerDrawable drawableRound = (VRoundedCornerDrawable) drawable;
        if (solidAlpha < 0) {
            return true;
        }
        drawableRound.setSolidAlphaPlus(solidAlpha);
        return true;
    }

    public boolean setStrokeAlpha(float strokeAlpha){
        Drawable drawable = VViewUtils.getRoundDrawable(getBackground());
        if (!(drawable instanceof VRoundedCornerDrawable)) return false;
        VRoundedCornerDrawable drawableRound = (VRoundedCornerDrawable) drawable;
        if (strokeAlpha < 0) {
            return true;
        }
        drawableRound.setStrokeAlphaPlus(strokeAlpha);
        return true;
    }

    /**
     * The solid alpha is set first, and the stroke is touched only if that succeeded, so a
     * non-rounded background changes nothing and returns false.
     */
    public boolean setStrokeSolidAlpha(float strokeAlpha,float solidAlpha) {
        boolean isSolidSuccessful = setSolidAlpha(solidAlpha);
        if (!isSolidSuccessful){
            return false;
        }
        boolean isStrokeSuccessful = setStrokeAlpha(strokeAlpha);
        return isStrokeSuccessful;
    }

    public int getLinearMenuType(){
        return mLinearMenuType;
    }

    /**
     * Later steps depend on earlier ones: height and width first, then corners and colors for the
     * new type, then the adapter reattached and fed the new type so onCreateViewHolder picks the
     * matching layout, and finally the fade corners.
     */
    public void setLinearMenuType(int linearMenuType) {
        // 高版本系统不支持悬浮式，强制改为沉浸式
        if (VRomVersionUtils.isGreaterThanVos6_0(getContext()) && linearMenuType == VLINEAR_MENU_TYPE_FLOAT) {
            linearMenuType = VLINEAR_MENU_TYPE_IMMERSIVE;
        }
        mLinearMenuType = linearMenuType;
        initWidthHeightByMenuType(linearMenuType);
        initRoundRect();
        refreshVLinearMenuViewBg();
        refreshRecyclerViewAdapter();
        mLinearMenuAdapter.setMenuData(listBottomMenu, menuItemType, mItemSpace, mLinearMenuType);
        invalidate();
        refreshDimLayerCorner();
    }

    /**
     * 刷新hover目标
     */
    public void updateHoverTargets() {
        mHoverMananger.scheduleUpdate();
    }

    /**
     * Set custom hover effect
     *
     * @param hoverEffect the hover effect
     */
    public void setHoverEffect(Object hoverEffect) {
        mHoverMananger.setHoverManager(hoverEffect);
    }

    public void setHoverEffectEnable(boolean enable) {
        mHoverMananger.setEnabled(enable);
    }

    /**
     * Skipped when there is no container, the view is detached, or the view is not visible. An
     * empty visible rect is replaced by a half-screen rect so a shadow is still configured, and an
     * unchanged rect is skipped. Float places the light at the rect's top-left; if the light setup
     * fails it falls back to a fixed elevation and, on API 28+, a spot color. Immersive always
     * uses a fixed elevation.
     */
    public void resetElevationShadow(){
        if (mRecyclerViewContainer == null||!isAttachedToWindow() || getDispatchVisibility() != VISIBLE){
            if (VLogUtils.sIsDebugOn){
                VLogUtils.d(TAG, hashCode() + "-resetElevationShadow: mRecyclerViewContainer = " + mRecyclerViewContainer + ";isAttachedToWindow = " + isAttachedToWindow() + ";getDispatchVisibility = " + getDispatchVisibility() + ";" + new Exception().getStackTrace()[1].getMethodName());
            }
            return;
        }
        View view = mRecyclerViewContainer;

        Rect curGlobalVisibleRect = new Rect();
        boolean isGlobalVisibleRect = view.getGlobalVisibleRect(curGlobalVisibleRect);
        if(VLogUtils.sIsDebugOn){
            StringBuffer sb = new StringBuffer()
                    .append("【curGlobalVisibleRect  = " + curGlobalVisibleRect+";")
                    .append("isGlobalVisibleRect  = " + isGlobalVisibleRect+";")
                    .append("equals  = " + mLastGlobalVisibleRect.equals(curGlobalVisibleRect)+";】");
            VLogUtils.d(TAG, hashCode() + "-resetElevationShadow: sb = " + sb);
        }
        if(!isGlobalVisibleRect || curGlobalVisibleRect.width() == 0 || curGlobalVisibleRect.height() == 0){
            Rect rect = getScreenWidhtHeight();
            curGlobalVisibleRect.set(0, 0,rect.width()/2, rect.height()/2);
        }
        if(curGlobalVisibleRect.width() > 0 && curGlobalVisibleRect.height() > 0){
            if(mLastGlobalVisibleRect.equals(curGlobalVisibleRect)){
                return;
            }
            mLastGlobalVisibleRect.set(curGlobalVisibleRect);
            if (mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT){
                int[] lightXY = {curGlobalVisibleRect.left, curGlobalVisibleRect.top};
                float[] effectAlpha = LinearMenuStyleUtils.getShadowBlurParams(getRomVersion());
                boolean successLightX = VViewShadowUtils.setViewLightSourceGeometry(view, lightXY[0], lightXY[1], effectAlpha[0], effectAlpha[1]);
                float[] alphas = LinearMenuStyleUtils.getShadowParams(mContext,mRomVersion,mLinearMenuType);
                boolean successLightY = VViewShadowUtils.setViewLightSourceAlpha(view, alphas[0], alphas[1]);
                if(successLightX && successLightY){
                    VViewShadowUtils.resetShadowDefaultColor(view);
                    VViewShadowUtils.setViewElevation(view, LinearMenuStyleUtils.getShadowSize(mContext, mRomVersion, mLinearMenuType));
                    view.invalidate();
                }else{
                    VViewShadowUtils.setViewElevation(view, VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_elevation_rom13_5));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        view.setOutlineSpotShadowColor(LinearMenuStyleUtils.getIconSpotShadowColor(mContext, mRomVersion, mLinearMenuType));
                    }
                }
            }else{
                VViewShadowUtils.setViewElevation(view, VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlinearmenu_immersive_elevation_rom16_0));
            }
        }
    }

    /**
     * Returns the backgroud blur effect
     *
     * @return backgroud blur effect
     */
    public boolean isBlurSuccess() {
        return isBlurSuccess;
    }

    public void setShowAnimationListener(LinearMenuAnimator.AnimationCallback callback) {
        if(mViewAnimationMananger == null){
            return;
        }
        mViewAnimationMananger.setCallback(callback);
    }

    public LinearMenuAnimator getViewAnimationMananger() {
        return mViewAnimationMananger;
    }

    public int getDispatchVisibility(){
        return mDispatchVisibility;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Recorded before the shadow refresh, which reads it.
        mDispatchVisibility = visibility;
        if (VLogUtils.sIsDebugOn){
            VLogUtils.i(TAG, hashCode()+"-onVisibilityChanged: changedView = " + changedView + "; dispatchVisibility = " + mDispatchVisibility + ";curView = " + getVisibility());
        }
        resetElevationShadow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation, once the default background exists on the container, so the
        // corners match the menu type from the start.
        initRoundRect();
    }

    public void setFitSystemBarHeight(boolean newFlag){
        isLinearMenuViewFitSystemBarHeight = newFlag;
        refreshFitSystemBarHeight();
    }

    /**
     * Float rounds all four corners with its radius; immersive rounds only the top. The G2 corners
     * follow the same sides, and the blur target is rebuilt last.
     */
    private void initRoundRect() {
        if(!isUseDefaultBackground()) return;

        VRoundedCornerDrawable drawable = checkRoundDrawable(getBackground());
        if(drawable == null) return;

        int cornerRadius;
        float topRadius;
        float bottomRadius;
        if (mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT){
            cornerRadius = mFloatCornerRadius;
            topRadius = cornerRadius;
            bottomRadius = cornerRadius;
        }else {
            cornerRadius = mImmerCornerRadius;
            topRadius = cornerRadius;
            bottomRadius = 0;
        }
        VViewUtils.setCornerRadii(drawable,topRadius,topRadius,bottomRadius,bottomRadius);
        drawable.setHideStrokeFlag(mLinearMenuType == VLINEAR_MENU_TYPE_FLOAT ? 0 : 11);
        setBackgroundFinal(drawable);
        G2CornerUtil.setViewG2Corner(mRecyclerViewContainer, cornerRadius,topRadius > 0, topRadius > 0, bottomRadius > 0, bottomRadius > 0);
        refreshBlurBackground(getBackground());
    }

    /**
     * Real display metrics are read once and then served from the cache.
     */
    private Rect getScreenWidhtHeight(){
        if (!mScreenRect.isEmpty()) {
            return mScreenRect;
        }
        DisplayMetrics dm = new DisplayMetrics();
        if(mWindowManager==null){
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        mWindowManager.getDefaultDisplay().getRealMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        mScreenRect.set(0,0,width,height);
        return mScreenRect;
    }

    public ViewGroup getRecyclerViewContainer(){
        return mRecyclerViewContainer;
    }

    protected long getRefreshShadowDelay(){
        return 0;
    }

    public void setMaxItems(int maxItems) {
        // Turns off automatic recomputation even when the value is unchanged. A different value
        // rebuilds the bar.
        isUseDefaultMaxItemCount = false;
        if (maxItemCount == maxItems) {
            return;
        }
        maxItemCount = maxItems;
        init();
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    @Deprecated
    public List<LinearMenuItem> getListMenu() {
        return listMenu;
    }

    /**
     * Returns a copy, so callers can iterate while the view changes its own list.
     */
    public List<LinearMenuItem> getListMenuNew() {
        List<LinearMenuItem> menuItems = new ArrayList<>();
        if (listMenu != null) {
            menuItems.addAll(listMenu);
        }
        return menuItems;
    }

    public LinearMenuItem getMenuItemById(int id) {
        for (int i = 0; i < VCollectionUtils.size(listMenu); i++) {
            LinearMenuItem item = VCollectionUtils.getItem(listMenu, i);
            if (item.getUniqueId() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Matches the item's order value, not its index in listMenu.
     */
    public LinearMenuItem getMenuItemByPos(int position) {
        for (int i = 0; i < VCollectionUtils.size(listMenu); i++) {
            LinearMenuItem item = VCollectionUtils.getItem(listMenu, i);
            if (item.getOrder() == position) {
                return item;
            }
        }
        return null;
    }

    public ResponsiveState getResponsiveState() {
        return mResponsiveState;
    }

    public View getView() {
        return this;
    }

    public void gridAttrParse(AttributeSet set, int defaultAttrId, int defaultStyleId) {
        GridManager.getInstance().initFromAttributes(getView(), set, defaultAttrId, defaultStyleId);
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getGridRule(getView());
    }

    @Override
    public boolean filterBreakPoint(int newBreakPoint, Configuration newConfig, ResponsiveState responsiveState, Object obj) {
        GridManager.getInstance().getGridContainer().filterBreakPoint(newBreakPoint, newConfig, responsiveState, obj);
        return true;
    }

    public boolean filterBreakPoint(int newBreakPoint) {
        filterBreakPoint(newBreakPoint, getView().getContext().getResources().getConfiguration(),
                GridManager.getInstance().getGridContainer().getResponsiveState(), null);
        return true;
    }

    @Override
    public void bindGridRule(GridRule mGridRule) {
        GridManager.getInstance().bindGrid(getView(), mGridRule, true);
    }
}
