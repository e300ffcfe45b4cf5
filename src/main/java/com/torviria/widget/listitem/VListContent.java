/*
 * Measures and lays out one list row: an optional icon, a title with an optional badge and a
 * subtitle under it on the start side, and a summary text plus a trailing arrow, switch or custom
 * widget on the end side. Most methods first test isDomesticStyle and, when it is false, hand the
 * whole call to mVListContentCompatEx, which the constructor creates; otherwise the code here
 * runs. In onMeasure, every visible child is measured, calcAvailableWidth finds the width left for
 * text, allocationSpace splits it between the start texts and the summary, and adjustHeight sets
 * vertical padding and the minimum height. onLayout then places the trailing controls before the
 * summary and texts, because their bounds are derived from those positions. The selector
 * background, corner radius and line spacing are refreshed on visibility and configuration
 * changes.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.vclickdrawable.VBeldeDex;
import pritadex.PritaDexHelper;

import java.util.Locale;

/**
 * 列表项中的content组件
 */
public class VListContent extends VListBase {
    /**
     * Selector background, created lazily by the first showListItemSelector or
     * showCardListItemSelector call and reused by later calls; onConfigurationChanged recolors it.
     */
    private VBeldeDex mVListItemSelectorDrawable;
    /**
     * When true, adjustHeight uses the taller single-line minimum on phones even without an icon,
     * and onMeasure pins the height to mFixedItemHeight.
     */
    private boolean mDisableHeightAdjust = false;
    /**
     * Height captured by disableHeightAdjust(true) from getMeasuredHeight at that moment, so it is
     * 0 if that call comes before the first measure; reset to 0 when adjustment is enabled again.
     */
    private int mFixedItemHeight = 0;
    /**
     * When true, adjustHeight still computes the margin but leaves the current top and bottom
     * padding untouched.
     */
    private boolean mDisablePaddingTopAndBottom = false;
    /**
     * When true, adjustHeight computes the height but skips setMinimumHeight, so the row keeps
     * whatever minimum it already had.
     */
    private boolean mDisableMinHeight = false;
    /**
     * Color resource ids stored by showCardListItemSelector so onConfigurationChanged can resolve
     * them again after a UI mode change; both stay 0 until that method runs.
     */
    private int mSelectorClickColorResId = 0;
    private int mSelectorCardColorResId = 0;
    /**
     * Bottom padding given to the title in updateTitlePosition while both title and subtitle are
     * visible.
     */
    private int mTitleSubtitleFontPadding = 0;
    /**
     * Card radius read once in initView; updateFillet only rewrites card corners while
     * mDefaultCardRadius still equals this value.
     */
    private float mDefaultCardRadiusConstant;
    /**
     * Starts true and gates both selector methods: when false they clear the background instead of
     * installing the selector drawable.
     */
    private boolean mIsSelectable = true;
    /** 多行的控件与主副标题间距 */
    private int mMULTI_LINE_PADDING_12;
    /** 单行的上下边距 */
    private int mSINGLE_LINE_PADDING;
    /** 默认单行最小高度 */
    private int mSINGLE_LINE_HEIGHT;
    /** 控件高度50dp */
    private int mSINGLE_LINE_WITH_ICON_HEIGHT_50;
    /** 默认多行最小高度 */
    private int mMULTI_LINE_HEIGHT;
    /**
     * Language at construction time; onConfigurationChanged reapplies line spacing only when the
     * configured language differs from it.
     */
    private String lastLanguage;

    /**
     * Icon sizes in dp, in the unit setIconSize and setSymbolIconSize expect before they convert
     * to pixels.
     */
    public static final int ICON_SIZE_24 = 24;
    public static final int ICON_SIZE_28 = 28;
    public static final int ICON_SIZE_30 = 30;
    public static final int ICON_SIZE_36 = 36;
    public static final int ICON_SIZE_48 = 48;
    public static final int ICON_SIZE_64 = 64;

    /**
     * Both shorter constructors chain to the four-argument one with null attributes and zero style
     * values.
     */
    public VListContent(Context context) {
        this(context, null);
    }

    public VListContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes -1 as the fine-tuning value to the two-argument overload.
     */
    public void setSymbolIconSize(int iconSizeDp){
        setSymbolIconSize(iconSizeDp, -1);
    }

    /**
     * Sizes the icon through VViewUtils.viewAutoSize instead of rewriting layout params as
     * setIconSize does. When isDomesticStyle is false only iconSizeDp reaches the compat object
     * and iconSizeFineTuningDp is dropped.
     */
    public void setSymbolIconSize(int iconSizeDp, int iconSizeFineTuningDp){
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setIconSize(iconSizeDp);
            return;
        }
        // Creates the icon view if it is missing, so sizing can happen before setIcon supplies a
        // drawable.
        addIconView();
        if (mIconView != null) {
            int iconSize = VResUtils.dp2Px(iconSizeDp);
            VViewUtils.viewAutoSize(mIconView, iconSize, iconSize, iconSizeFineTuningDp);
            mIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    public VListContent(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * After super, the non-domestic path builds the compat object with the same arguments and
     * returns at once, so none of the dimensions or attributes below are read here. On the
     * domestic path the size constants are resolved first, because the setters run from the
     * attributes may trigger measurement that reads them.
     */
    public VListContent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isDomesticStyle(context)) {
            mVListBaseCompatEX = mVListContentCompatEx = new VListContentCompat(context, attrs, defStyleAttr,defStyleRes, this);
            return;
        }
        mMULTI_LINE_PADDING_12 = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_content_muliline_padding_rom13_5);
        // sIsPad selects the pad variants of the single-line padding, single-line height and
        // multi-line height; the other dimensions have one value for all devices.
        mSINGLE_LINE_PADDING = VResUtils.getDimensionPixelSize(context, sIsPad ? R.dimen.torviria_vlistitem_content_singleline_pad_padding_rom13_5 : R.dimen.torviria_vlistitem_content_singleline_padding_rom13_5);
        mSINGLE_LINE_HEIGHT = VResUtils.getDimensionPixelSize(context, sIsPad ? R.dimen.torviria_vlistitem_content_singleline_pad_min_height_rom13_5 : R.dimen.torviria_vlistitem_content_singleline_min_height_rom13_5);
        mSINGLE_LINE_WITH_ICON_HEIGHT_50 = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_content_singleline_with_icon_min_height_rom13_5);
        mMULTI_LINE_HEIGHT = VResUtils.getDimensionPixelSize(context, sIsPad ? R.dimen.torviria_vlistitem_content_multiline_pad_min_height_rom13_5 : R.dimen.torviria_vlistitem_content_multiline_min_height_rom13_5);
        mTitleSubtitleFontPadding = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_title_subtitle_font_padding_rom13_5);
        lastLanguage = Locale.getDefault().getLanguage();
        // The attributes are applied in order: icon and its size, title, subtitle, badge, summary,
        // widget type, selector, card style, native ids.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VListContent, defStyleAttr, 0);
        if (a.hasValue(R.styleable.VListContent_icon)) {
            int resId = a.getResourceId(R.styleable.VListContent_icon, 0);
            setIcon(VResUtils.getDrawable(mContext, resId));
        }
        // Only a positive size is applied; a missing or non-positive value leaves the icon with
        // its default layout params.
        if (a.hasValue(R.styleable.VListContent_icon_size)) {
            int iconSize = a.getInt(R.styleable.VListContent_icon_size, -1);
            if (iconSize > 0) {
                setIconSize(iconSize);
            }
        }
        if (a.hasValue(R.styleable.VListContent_title)) {
            setTitle(a.getText(R.styleable.VListContent_title));
        }
        if (a.hasValue(R.styleable.VListContent_subtitle)) {
            setSubtitle(a.getText(R.styleable.VListContent_subtitle));
        }
        // The badge view is created only when showBadge is true; with the default false,
        // setBadgeVisible finds no badge view and does nothing.
        setBadgeVisible(a.getBoolean(R.styleable.VListContent_showBadge, false));
        if (a.hasValue(R.styleable.VListContent_summary)) {
            setSummary(a.getText(R.styleable.VListContent_summary));
        }
        // Widget type 4 takes its layout from widgetLayout and is ignored when that attribute is
        // absent; any other type is passed on as is.
        if (a.hasValue(R.styleable.VListContent_contentWidgetType)) {
            int widgetType = a.getInt(R.styleable.VListContent_contentWidgetType, 1);
            if (widgetType == 4) {
                if (a.hasValue(R.styleable.VListContent_widgetLayout)) {
                    int customWidgetId = a.getResourceId(R.styleable.VListContent_widgetLayout, 0);
                    setWidgetType(widgetType, customWidgetId);
                }
            } else {
                setWidgetType(widgetType);
            }
        }
        // Once the attribute is present it overwrites the default true; a false value means no
        // selector is installed here.
        if (a.hasValue(R.styleable.VListContent_showItemSelector)) {
            mIsSelectable = a.getBoolean(R.styleable.VListContent_showItemSelector, false);
            if (mIsSelectable) {
                showListItemSelector();
            }
        }
        // Applied whether or not showItemSelector was given, but showListItemSelector(int) clears
        // the background instead when mIsSelectable is false.
        if (a.hasValue(R.styleable.VListContent_showItemSelectorColor)) {
            showListItemSelector(a.getColor(R.styleable.VListContent_showItemSelectorColor, -1));
        }
        // A non-zero card style turns off the divider line before setCardStyle runs, so the card
        // is drawn without it.
        if (a.hasValue(R.styleable.VListContent_vlistitem_card_style)) {
            int cardStyle = a.getInt(R.styleable.VListContent_vlistitem_card_style, 0);
            if (cardStyle != 0) {
                mShowDividerLine = false;
                setCardStyle(cardStyle);
            }
        }
        // Only a true value swaps title and summary to the android.R ids; false leaves the ids set
        // when those views were created.
        if (a.hasValue(R.styleable.VListContent_isNativeId)) {
            mNativeId = a.getBoolean(R.styleable.VListContent_isNativeId, false);
            if (mNativeId) {
                setNativeId(true);
            }
        }
        // Recycled only after every attribute has been read.
        a.recycle();
    }


    /**
     * Uses -1 for both color resource ids.
     */
    @Override
    public void showCardListItemSelector() {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.showCardListItemSelector();
            return;
        }
        showCardListItemSelector(-1, -1);
    }

    /**
     * Keeps the current mIsSelectable as the clickable flag, so setSelectable changes how the card
     * selector is built.
     */
    @Override
    public void showCardListItemSelector(int selectorClickColorResId, int selectorCardColorResId) {
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.showCardListItemSelector(selectorClickColorResId, selectorCardColorResId);
            return;
        }
        showCardListItemSelector(selectorClickColorResId, selectorCardColorResId, mIsSelectable);
    }

    /**
     * Installs a hover listener that returns the flag: true reports hover events as consumed, so
     * View.onHoverEvent is not called for them; false lets them through. Each call replaces the
     * previous listener, and this method has no isDomesticStyle check.
     */
    public void forbidHover(boolean forbidHover) {
        setOnHoverListener(new OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                return forbidHover;
            }
        });
    }

    /**
     * 卡片样式的按压选择器
     *
     * @param selectorClickColorResId 按压的底色资源id
     * @param selectorCardColorResId  卡片的底色资源id
     * @param enableClickable         是否可选中
     */
    @Override
    public void showCardListItemSelector(int selectorClickColorResId, int selectorCardColorResId, boolean enableClickable) {

        // Stores the resource ids for onConfigurationChanged, then builds the drawable once with
        // mCardStyle and the clickable flag; later calls only update its corners for the current
        // card style. Both resolved colors are applied only outside the global theme and only when
        // at least one of them is non-zero; if both are 0 the drawable keeps its own colors.
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.showCardListItemSelector(selectorClickColorResId, selectorCardColorResId, enableClickable);
            return;
        }
        this.mSelectorClickColorResId = selectorClickColorResId;
        this.mSelectorCardColorResId = selectorCardColorResId;
        int selectorClickColor = VResUtils.getColor(mContext, selectorClickColorResId);
        int selectorCardColor = VResUtils.getColor(mContext, mSelectorCardColorResId);
        if (mVListItemSelectorDrawable == null) {
            // setClickable(true) runs only when the drawable is first created here; a drawable
            // made earlier by showListItemSelector has already set it.
            setClickable(true);
            mVListItemSelectorDrawable = new VBeldeDex(mContext, mCardStyle, enableClickable);
        } else {
            mVListItemSelectorDrawable.setCorners(mCardStyle);
        }
        if (!this.mIsGlobalTheme) {
            if (!(selectorClickColor == 0 && selectorCardColor == 0)) {
                mVListItemSelectorDrawable.setPressColor(ColorStateList.valueOf(selectorClickColor));
                mVListItemSelectorDrawable.setCardBackgroundColor(ColorStateList.valueOf(selectorCardColor));
            }
        }
        // The enabled state is pushed on every call, so passing false later turns off an existing
        // selector's state handling without replacing it.
        mVListItemSelectorDrawable.setStateEnabled(enableClickable);
        setBackground(mVListItemSelectorDrawable);
    }

    /**
     * 显示列表项的按压选择器
     */
    @Override
    public void showListItemSelector() {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.showListItemSelector();
            return;
        }
        // -1 tells the overload to build the drawable with its default press color.
        if (mIsSelectable) {
            showListItemSelector(-1);
        } else {
            setBackground(null);
        }
    }

    @Override
    public void showListItemSelector(int selectorColor) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.showListItemSelector(selectorColor);
            return;
        }
        if (mIsSelectable) {
            setClickable(true);
            // 选择器Drawable未生成时创建一个
            if (mVListItemSelectorDrawable == null) {
                mVListItemSelectorDrawable = selectorColor == -1 ? new VBeldeDex(mContext) : new VBeldeDex(mContext, selectorColor);
            } else if (!mIsGlobalTheme && selectorColor != -1) {
                mVListItemSelectorDrawable.setPressColor(ColorStateList.valueOf(selectorColor));
            }
            mVListItemSelectorDrawable.setCardBackgroundColor(ColorStateList.valueOf(VResUtils.getColor(mContext, -1)));
            mVListItemSelectorDrawable.setHoverEnabled(false);
            // 给自己更换背景
            setBackground(mVListItemSelectorDrawable);
        } else {
            // The log runs only with debug logging on; the background is cleared either way.
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vlistitem_6.0.1.2", "showListItemSelector, but mIsSelectable is false");
            }
            setBackground(null);
        }
    }

    /**
     * 添加箭头控件
     */
    private void addArrowView() {

        // Creates the arrow once, hidden and added as a child. The icon resource is picked in this
        // order: newer than 6.0, then sIsRom14, else the 13.0 drawable.
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.addArrowView();
            return;
        }
        if (mArrowView == null) {
            mArrowView = new ImageView(mContext);
            mArrowView.setId(R.id.arrow);
            mArrowView.setVisibility(GONE);
            // New children copy the row's disabled state so an item disabled before the view
            // exists still shows disabled.
            if (!isEnabled()) {
                setSubViewEnable(mArrowView, false);
            }
            int arrowIconResId;
            if (VRomVersionUtils.isGreaterThanVos6_0(mContext)) {
                arrowIconResId = R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_vos7_0;
            } else if (sIsRom14) {
                arrowIconResId = R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_rom14_0;
            } else {
                arrowIconResId = R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;
            }
            // Outside the global theme on ROM 14 the arrow is bound through PritaDexHelper, with
            // the resource drawable only as the fallback; that fallback is tinted unless
            // isDomesticStyle16 is true. In every other case the themed resource id from
            // VGlobalThemeUtils.getGlobalIdentifier is set on the view directly.
            if (!mIsGlobalTheme && sIsRom14) {
                mDefaultArrowResId = arrowIconResId;
                Drawable arrow = VResUtils.getDrawable(mContext, arrowIconResId);
                if (!VRomVersionUtils.isDomesticStyle16(mContext)) {
                    mDefaultArrowColorTintResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                    arrow = VViewUtils.tintDrawableColor(arrow, ColorStateList.valueOf(VResUtils.getColor(mContext, mDefaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN);
                }
                // The symbol params reuse the drawable prepared above as their fallback, so the
                // tint choice above still counts.
                PritaDexHelper.getInstance().bindSymbolToView(mArrowView, new PritaDexHelper.SymbolParams().setSymbolResId(1074472).setSymbolType(SymbolType.VLISTITEM_ARROW).setColorType(ColorType.ICON_G6).setFixedDrawableSize(true).setAutoMirror(true).setFallbackDrawable(arrow));
            } else {
                mDefaultArrowResId = VGlobalThemeUtils.getGlobalIdentifier(mContext, arrowIconResId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                mArrowView.setImageResource(mDefaultArrowResId);
            }
            // Default layout params are enough here because onMeasure and onLayout size and place
            // the arrow themselves.
            ViewGroup.LayoutParams arrowParams = generateDefaultLayoutParams();
            addView(mArrowView, arrowParams);
        }
    }

    private void addTitleView() {

        // Creates the title once. It gets android.R.id.title when mNativeId or
        // isNativeID(mContext) is true, else R.id.title; setNativeId can swap it later.
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.addTitleView();
            return;
        }
        if (mTitleView == null) {
            mTitleView = new ClickableSpanTextView(mContext);
            if (mNativeId || isNativeID(mContext)) {
                mTitleView.setId(android.R.id.title);
            } else {
                mTitleView.setId(R.id.title);
            }
            mTitleView.setVisibility(GONE);
            if (!isEnabled()) {
                setSubViewEnable(mTitleView, false);
            }
            // 17sp when VReflectionUtils.isOverSeas() is true, otherwise 15sp on pads and 16sp
            // elsewhere.
            if (VReflectionUtils.isOverSeas()) {
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            } else {
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sIsPad ? 15 : 16);
            }
            // The 13.0 color is used only on a phone that is not ROM 14; pads and ROM 14 both use
            // the 14.0 color.
            int textColor = (!sIsPad && !sIsRom14) ? R.color.torviria_vlistitem_content_title_color_rom13_0 : R.color.torviria_vlistitem_content_title_color_rom14_0;
            mDefaultTitleResId = VGlobalThemeUtils.getGlobalIdentifier(mContext, textColor, mIsGlobalTheme, "vigour_text_color_primary_light", "color", "vivo");
            mTitleView.setTextColor(VResUtils.getColor(mContext, mDefaultTitleResId));
            VTextUtils.adjustLineSpace(mContext, mTitleView, 4.5f);
            if (VReflectionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(mTitleView, 400);
            } else {
                VTextWeightUtils.setTextWeight60(mTitleView);
            }
            mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mTitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams titleParams = generateDefaultLayoutParams();
            addView(mTitleView, titleParams);
        }
    }

    /**
     * Sets vertical padding and the minimum height from the text widths that onMeasure computed
     * and from the measured child heights. It must run after allocationSpace, whose setMaxWidth
     * calls it reads to detect wrapping, and it relies on mTitleView being non-null.
     */
    private void adjustHeight(int availableSize, int leftTextWidth, int summaryWidth, int titleWidth) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.adjustHeight(availableSize, leftTextWidth, summaryWidth, titleWidth);
            return;
        }
        boolean widgetContentSum = false;
        // True only when no icon is showing and the widget type is 1 or 2; on phones this selects
        // the shorter single-line minimum.
        if ((mIconView == null || mIconView.getVisibility() == View.GONE) && (mWidgetType == 1 || mWidgetType == 2)) {
            widgetContentSum = true;
        }
        int margin;
        // 默认最小高度
        int minHeight;
        // Title and subtitle both visible counts as multi-line: the wider padding is used when the
        // texts overflow the available width or the subtitle contains a line break, otherwise the
        // single-line padding.
        if ((mSubtitleView != null && mSubtitleView.getVisibility() == VISIBLE) && mTitleView.getVisibility() == VISIBLE) {
            // 多行
            minHeight = mMULTI_LINE_HEIGHT;
            if (leftTextWidth + summaryWidth >= availableSize) {
                margin = mMULTI_LINE_PADDING_12;
            } else if (mSubtitleView.getVisibility() == VISIBLE) {
                if (mSubtitleView.getText().toString().contains("\n")) {
                    margin = mMULTI_LINE_PADDING_12;
                } else {
                    margin = mSINGLE_LINE_PADDING;
                }
            } else {
                margin = mSINGLE_LINE_PADDING;
            }
        } else {
            // 单行
            if (sIsPad) {
                minHeight = mSINGLE_LINE_HEIGHT;
            } else {
                if (!widgetContentSum || mDisableHeightAdjust) {
                    minHeight = mSINGLE_LINE_WITH_ICON_HEIGHT_50;
                } else {
                    minHeight = mSINGLE_LINE_HEIGHT;
                }
            }
            // A measured text width above the max width set by allocationSpace means that text
            // wraps, e.g. a 700px title capped at 500px.
            boolean hasMultiLine = titleWidth > mTitleView.getMaxWidth() || (mSummaryView != null && summaryWidth > mSummaryView.getMaxWidth());
            if (LIST_DEBUG) {
                VLogUtils.i("vlistitem_6.0.1.2", "titleWidth:" + titleWidth + " title max:" + mTitleView.getMaxWidth() + " summaryWidth:" + summaryWidth + " summary max:" + (mSummaryView != null ? mSummaryView.getMaxWidth() : 0) + " hasMultiLine:" + hasMultiLine);
            }
            boolean switchVisibilityIsVisible = mSwitchView != null && mSwitchView.getVisibility() == VISIBLE;
            // Wrapped text gets the wider padding. Single-line rows get mSINGLE_LINE_PADDING only
            // when isOverSeas() is true and no switch is showing, otherwise no padding.
            if (hasMultiLine) {
                margin = mMULTI_LINE_PADDING_12;
            } else {
                if (VReflectionUtils.isOverSeas() && !switchVisibilityIsVisible) {
                    margin = mSINGLE_LINE_PADDING;
                } else {
                    margin = 0;
                }
            }
        }
        int textAdjustHeight = minHeight;
        if (!mDisablePaddingTopAndBottom) {
            // The margin becomes the real top and bottom padding, so the heights below count it
            // twice.
            setPaddingRelative(getPaddingStart(), margin, getPaddingEnd(), margin);
        }
        // The height is the largest of the minimum and each visible part plus both margins; title
        // and subtitle count as one stacked block. Example: margin 36, title 60, subtitle 45 gives
        // 60+45+72 = 177, which replaces a 150 minimum.
        if (mTitleView.getVisibility() != View.GONE && (mSubtitleView == null || mSubtitleView.getVisibility() == View.GONE)) {
            int titleHeight = mTitleView.getMeasuredHeight() + margin + margin;
            if (textAdjustHeight < titleHeight) {
                textAdjustHeight = titleHeight;
            }
        }
        if (mSubtitleView != null && mSubtitleView.getVisibility() != View.GONE) {
            if (mTitleView.getVisibility() != View.GONE) {
                int titleSubtitleHeight = mTitleView.getMeasuredHeight() + mSubtitleView.getMeasuredHeight() + margin + margin;
                if (textAdjustHeight < titleSubtitleHeight) {
                    textAdjustHeight = titleSubtitleHeight;
                }
            } else {
                int subtitleHeight = mSubtitleView.getMeasuredHeight() + margin + margin;
                if (textAdjustHeight < subtitleHeight) {
                    textAdjustHeight = subtitleHeight;
                }
            }
        }
        if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
            int summaryHeight = mSummaryView.getMeasuredHeight() + margin + margin;
            if (textAdjustHeight < summaryHeight) {
                textAdjustHeight = summaryHeight;
            }
        }
        if (mIconView != null && mIconView.getVisibility() != View.GONE) {
            int iconHeight = mIconView.getMeasuredHeight() + margin + margin;
            if (textAdjustHeight < iconHeight) {
                textAdjustHeight = iconHeight;
            }
        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
            int customWidgetHeight = mCustomWidget.getMeasuredHeight() + margin + margin;
            if (textAdjustHeight < customWidgetHeight) {
                textAdjustHeight = customWidgetHeight;
            }
        }
        // The extra item paddings are added on top, and setMinimumHeight feeds
        // getSuggestedMinimumHeight, which onMeasure uses for the final height.
        int heightTemp = textAdjustHeight + mItemIncreasePaddingTop + mItemIncreasePaddingBottom;
        if (!mDisableMinHeight) {
            setMinimumHeight(heightTemp);
        }
    }

    /**
     * 子控件的宽度分配
     */
    private void allocationSpace(int availableSize, int leftTextWidth, int summaryWidth) {

        // templateSpace is 35% of the available width, e.g. 1000px gives 350px; the non-6.0 path
        // uses it as a cap when one side takes up many lines.
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.allocationSpace(availableSize, leftTextWidth, summaryWidth);
            return;
        }
        int templateSpace = Math.round(availableSize * 0.35f);
        // rightWidth is the gap after a visible summary: mItemMarginEnd with widget type 1, else
        // SUMMARY_WIDGET_MARGIN_10; it stays 0 with no summary.
        if (isOS6_0(mContext)) {
            int rightWidth = 0;//右侧控件和间隔的总宽度
            if (mSummaryView != null && mSummaryView.getVisibility() == VISIBLE) {
                rightWidth = mItemMarginEnd;
                if (mWidgetType != 1) {
                    rightWidth = SUMMARY_WIDGET_MARGIN_10;
                }
            }

            int titleMarginStart = (mIconView != null && mIconView.getVisibility() != GONE) ? mMarginIconTitle12 : mItemMarginStart;
            // When both fit, each text keeps its own width; the title's cap drops the badge width
            // because the badge sits beside it.
            if (leftTextWidth + summaryWidth <= availableSize) {
                if (mTitleView != null) {
                    mTitleView.setMaxWidth(leftTextWidth - getBageWidth());
                    measureTextView(mTitleView, leftTextWidth - getBageWidth());
                }
                if (mSubtitleView != null) {
                    mSubtitleView.setMaxWidth(leftTextWidth);
                    measureTextView(mSubtitleView, leftTextWidth);
                }
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(summaryWidth);
                    measureTextView(mSummaryView, summaryWidth);
                }
            } else if (leftTextWidth + summaryWidth > availableSize) {
                // Overflow is settled by whichever side fits in half the row. If the summary with
                // its gap and widget takes less than half the measured width, it keeps its full
                // width and the start texts get the rest.
                if (summaryWidth + rightWidth + getWidgetWidth() < getMeasuredWidth() * 0.5f) {
                    // 右侧内容完整显示，剩余宽度给左侧标题
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(summaryWidth);
                        measureTextView(mSummaryView, summaryWidth);
                    }
                    int availableWidthToAlloc = availableSize - summaryWidth;
                    if (mTitleView != null) {
                        mTitleView.setMaxWidth(availableWidthToAlloc - getBageWidth());
                        measureTextView(mTitleView, availableWidthToAlloc - getBageWidth());
                    }
                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(availableWidthToAlloc);
                        measureTextView(mSubtitleView, availableWidthToAlloc);
                    }
                } else if (leftTextWidth + titleMarginStart + getIconWidth() < getMeasuredWidth() * 0.5f) {
                    if (mTitleView != null) {
                        mTitleView.setMaxWidth(leftTextWidth - getBageWidth());
                        measureTextView(mTitleView, leftTextWidth - getBageWidth());
                    }
                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(leftTextWidth);
                        measureTextView(mSubtitleView, leftTextWidth);
                    }

                    int availableWidthToAlloc = availableSize - leftTextWidth;
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(availableWidthToAlloc);
                        measureTextView(mSummaryView, availableWidthToAlloc);
                    }
                } else {
                    //分别占用一半宽度
                    int availableWidthToAlloc = Math.round((getMeasuredWidth() - MIDDLE_MARGIN) * 0.5f) - getWidgetWidth() - rightWidth;
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(availableWidthToAlloc);
                        measureTextView(mSummaryView, availableWidthToAlloc);
                    }
                    availableWidthToAlloc = Math.round((getMeasuredWidth() - MIDDLE_MARGIN) * 0.5f) - getIconWidth() - titleMarginStart;
                    if (mTitleView != null) {
                        mTitleView.setMaxWidth(availableWidthToAlloc - getBageWidth());
                        measureTextView(mTitleView, availableWidthToAlloc - getBageWidth());
                    }
                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(availableWidthToAlloc);
                        measureTextView(mSubtitleView, availableWidthToAlloc);
                    }
                }

            }
        } else {
            // This branch handles overflow where one side alone fills the whole available width.
            if (leftTextWidth + summaryWidth > availableSize && (leftTextWidth >= availableSize || summaryWidth >= availableSize)) {
                if (leftTextWidth >= availableSize && summaryWidth >= availableSize) {
                    // 两个都超出范围,均分
                    int average = Math.round(availableSize * 0.5f);
                    mTitleView.setMaxWidth(average);
                    measureTextView(mTitleView, average);
                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(average);
                        measureTextView(mSubtitleView, average);
                    }
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(average);
                        measureTextView(mSummaryView, average);
                    }
                    if (VListBase.LIST_DEBUG) {
                        VLogUtils.d("vlistitem_6.0.1.2", "divide equally:" + average + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                    }
                } else if (leftTextWidth >= availableSize) {
                    // 剩余空间都给左侧标题使用,并且标题尽量占用完整个剩余的空间
                    int textLeft = availableSize - summaryWidth;
                    int temp = leftTextWidth / textLeft;
                    int less = leftTextWidth % textLeft;
                    if (!(temp > 2 || (temp == 2 && less != 0))) {
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth(summaryWidth);
                            measureTextView(mSummaryView, summaryWidth);
                        }
                    } else if (summaryWidth > templateSpace) {
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth(templateSpace);
                            measureTextView(mSummaryView, templateSpace);
                        }
                        textLeft = availableSize - templateSpace;
                    } else {
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth(summaryWidth);
                            measureTextView(mSummaryView, summaryWidth);
                        }
                    }
                    mTitleView.setMaxWidth(textLeft);
                    measureTextView(mTitleView, textLeft);
                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(textLeft);
                        measureTextView(mSubtitleView, textLeft);
                    }
                    if (VListBase.LIST_DEBUG) {
                        VLogUtils.d("vlistitem_6.0.1.2", "leftTextWidth >= availableWidth line:" + temp + " mod:" + less + " summaryWidth:" + summaryWidth + " maxLength:" + templateSpace + " maxWidth:" + textLeft + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                    }
                } else {
                    // 剩余空间都给右侧summary使用
                    int textLeft = availableSize - leftTextWidth;
                    int temp = summaryWidth / textLeft;
                    int less = summaryWidth % textLeft;
                    if (!(temp > 2 || (temp == 2 && less != 0))) {
                        mTitleView.setMaxWidth(leftTextWidth);
                        measureTextView(mTitleView, leftTextWidth);
                        if (mSubtitleView != null) {
                            mSubtitleView.setMaxWidth(leftTextWidth);
                            measureTextView(mSubtitleView, leftTextWidth);
                        }
                    } else if (leftTextWidth > templateSpace) {
                        mTitleView.setMaxWidth(templateSpace);
                        measureTextView(mTitleView, templateSpace);
                        if (mSubtitleView != null) {
                            mSubtitleView.setMaxWidth(templateSpace);
                            measureTextView(mSubtitleView, templateSpace);
                        }
                        textLeft = availableSize - templateSpace;
                    } else {
                        mTitleView.setMaxWidth(leftTextWidth);
                        measureTextView(mTitleView, leftTextWidth);
                        if (mSubtitleView != null) {
                            mSubtitleView.setMaxWidth(leftTextWidth);
                            measureTextView(mSubtitleView, leftTextWidth);
                        }
                    }
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(textLeft);
                        measureTextView(mSummaryView, textLeft);
                    }
                    if (VListBase.LIST_DEBUG) {
                        VLogUtils.d("vlistitem_6.0.1.2", "summaryWidth >= availableWidth line:" + temp + " mod:" + less + " summaryWidth:" + summaryWidth + " maxLength:" + templateSpace + " maxWidth:" + textLeft + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                    }
                }
            } else {
                // 自适应内容
                boolean titleLayoutLonger = leftTextWidth >= summaryWidth;
                int halfSpace = Math.round(availableSize * 0.5f);
                if (titleLayoutLonger) {
                    int textLeft;
                    if (summaryWidth >= halfSpace) {
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth(halfSpace);
                            measureTextView(mSummaryView, halfSpace);
                        }
                        textLeft = availableSize - halfSpace;
                    } else {
                        textLeft = availableSize - summaryWidth;
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth(summaryWidth);
                            measureTextView(mSummaryView, summaryWidth);
                        }
                    }
                    mTitleView.setMaxWidth(textLeft);
                    measureTextView(mTitleView, textLeft);
                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(textLeft);
                        measureTextView(mSubtitleView, textLeft);
                    }
                    if (VListBase.LIST_DEBUG) {
                        VLogUtils.d("vlistitem_6.0.1.2", "isTitleLayoutLonger summaryWidth:" + summaryWidth + " maxLength:" + halfSpace + " maxWidth:" + textLeft + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                    }
                } else {
                    int textLeft;
                    if (leftTextWidth > halfSpace) {
                        mTitleView.setMaxWidth(halfSpace);
                        measureTextView(mTitleView, halfSpace);
                        if (mSubtitleView != null) {
                            mSubtitleView.setMaxWidth(halfSpace);
                            measureTextView(mSubtitleView, halfSpace);
                        }
                        textLeft = availableSize - halfSpace;
                    } else {
                        textLeft = availableSize - leftTextWidth;
                        mTitleView.setMaxWidth(leftTextWidth);
                        measureTextView(mTitleView, leftTextWidth);
                        if (mSubtitleView != null) {
                            mSubtitleView.setMaxWidth(leftTextWidth);
                            measureTextView(mSubtitleView, leftTextWidth);
                        }
                    }
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(textLeft);
                        measureTextView(mSummaryView, textLeft);
                    }
                    if (VListBase.LIST_DEBUG) {
                        VLogUtils.d("vlistitem_6.0.1.2", "TitleLayoutLess leftTextWidth:" + leftTextWidth + " maxLength:" + halfSpace + " maxWidth:" + textLeft + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                    }
                }
            }
        }
    }

    /**
     * 计算控件自身可用宽度
     */
    private int calcAvailableWidth() {

        // Returns the width left for the start text and summary together: the measured width minus
        // icon, title start margin, widget, summary end gap, middle gap and horizontal padding. It
        // reads getMeasuredWidth, so it must run after super.onMeasure has set it.
        if (!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.calcAvailableWidth();
        }

        int middleMargin = MIDDLE_MARGIN;
        int iconWidth = 0;
        if (mIconView != null && mIconView.getVisibility() == VISIBLE) {
            // The icon counts with its own start margin; the gap from icon to title is
            // titleMarginStart below.
            iconWidth = mIconView.getMeasuredWidth() + mItemMarginStart;
        }
        int badgeWidth = 0;
        if (mBadgeView != null && mBadgeView.getVisibility() == VISIBLE) {
            badgeWidth = mBadgeView.getMeasuredWidth() + mTitleBadgeMargin;
        }
        int titleMarginStart = (mIconView != null && mIconView.getVisibility() != GONE) ? mMarginIconTitle12 : mItemMarginStart;
        int widgetWidth = getWidgetWidth();
        int summaryMarginEnd = 0;
        if (mSummaryView != null && mSummaryView.getVisibility() == VISIBLE) {
            // Without a visible summary and with widget type 1, mItemMarginEnd replaces
            // MIDDLE_MARGIN as the trailing gap.
            summaryMarginEnd = mWidgetType == 1 ? mItemMarginEnd : SUMMARY_WIDGET_MARGIN_10;
        } else {
            if (mWidgetType == 1) {
                middleMargin = mItemMarginEnd;
            }
        }
        // Example: width 1080, icon 72+48, title margin 36, no widget, summary gap 48, middle 48,
        // no padding: 1080 - 252 = 828.
        int availableSize = getMeasuredWidth() - (iconWidth + titleMarginStart + widgetWidth + summaryMarginEnd + middleMargin) - getPaddingStart() - getPaddingEnd();
        if (LIST_DEBUG) {
            VLogUtils.d("vlistitem_6.0.1.2", "iconWidth:" + iconWidth + " titleMarginStart:" + titleMarginStart + " widgetWidth:" + widgetWidth + " badgeWidth: " + badgeWidth + " summaryMarginEnd:" + summaryMarginEnd + " listContentWidth:" + getMeasuredWidth() + " availableWidth:" + availableSize + " text:" + mTitleView.getText());
        }
        return availableSize;
    }

    private void layoutArrowView() {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.layoutArrowView();
            return;
        }
        // In RTL the arrow sits at the left, offset by mItemMarginEnd and the end padding; in LTR
        // it sits the same distance from the right.
        if (isLayoutRtl()) { // rtl模式
            int arrowViewLeft = mItemMarginEnd + getPaddingEnd();
            int arrowViewRight = arrowViewLeft + mArrowView.getMeasuredWidth();
            layoutChild(mArrowView, arrowViewLeft, arrowViewRight, getMeasuredHeight());
        } else {
            int arrowViewRight = (getWidth() - getPaddingEnd()) - mItemMarginEnd;
            int arrowViewLeft = arrowViewRight - mArrowView.getMeasuredWidth();
            layoutChild(mArrowView, arrowViewLeft, arrowViewRight, getMeasuredHeight());
        }
    }

    private void layoutBadgeView() {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.layoutBadgeView();
            return;
        }

        // The badge is centered on the title's measured height and placed mTitleBadgeMargin past
        // the title's end edge. Its size comes from its layout params, not from its measured size.
        // It moves only when the title is showing, so title layout must come first.
        if (isLayoutRtl()) { // rtl模式
            ViewGroup.LayoutParams badgeLayoutParams = mBadgeView.getLayoutParams();
            if (mTitleView != null && mTitleView.getVisibility() != GONE) {
                int right = mTitleView.getLeft() - mTitleBadgeMargin;
                int top = mTitleView.getTop() + (mTitleView.getMeasuredHeight() - badgeLayoutParams.height) / 2 ;
                int left = right - badgeLayoutParams.width;
                int bottom = top + badgeLayoutParams.height;
                mBadgeView.layout(left, top, right, bottom);
            }

        } else {
            ViewGroup.LayoutParams badgeLayoutParams = mBadgeView.getLayoutParams();
            if (mTitleView != null && mTitleView.getVisibility() != GONE) {
                int left = mTitleView.getRight() + mTitleBadgeMargin;
                int top = mTitleView.getTop() + (mTitleView.getMeasuredHeight() - badgeLayoutParams.height) / 2;
                int right = left + badgeLayoutParams.width;
                int bottom = top + badgeLayoutParams.height;
                mBadgeView.layout(left, top, right, bottom);
            }
        }
    }


    private int layoutChild(View iconView, int left, int right, int parentHeight) {

        if (!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.layoutChild(iconView, left, right, parentHeight);
        }
        // Centers the child in the height left after the extra item paddings, then moves it down
        // by the top one. Example: parent 200, child 60, top extra 20, bottom 0: (200-60-20)/2+20
        // = 80.
        int childHeight = iconView.getMeasuredHeight();
        int childWidth = iconView.getMeasuredWidth();
        int top = (parentHeight - childHeight - mItemIncreasePaddingTop - mItemIncreasePaddingBottom) / 2 + mItemIncreasePaddingTop;
        // A custom widget with MATCH_PARENT height instead spans from the top padding to
        // parentHeight minus the bottom padding.
        if (iconView == mCustomWidget) {
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                top = getPaddingTop();
                int bottom = parentHeight - getPaddingTop() - getPaddingBottom();
                childHeight = bottom;
            }
        }
        int bottom = top + childHeight;
        iconView.layout(left, top, right, bottom);
        // Returns the measured width.
        return childWidth;
    }

    private void layoutCustomWidget() {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.layoutCustomWidget();
            return;
        }
        // Placed like the arrow, at the end edge inset by mItemMarginEnd and padding.
        if (isLayoutRtl()) { // rtl模式
            int widgetLeft = mItemMarginEnd + getPaddingEnd();
            int widgetRight = widgetLeft + mCustomWidget.getMeasuredWidth();
            layoutChild(mCustomWidget, widgetLeft, widgetRight, getMeasuredHeight());
        } else {
            int widgetRight = (getWidth() - getPaddingEnd()) - mItemMarginEnd;
            int widgetLeft = widgetRight - mCustomWidget.getMeasuredWidth();
            layoutChild(mCustomWidget, widgetLeft, widgetRight, getMeasuredHeight());
        }
    }

    private void layoutIconView() {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.layoutIconView();
            return;
        }
        // The icon sits at the start edge, inset by mItemMarginStart and the start padding, and
        // flips sides in RTL.
        if (isLayoutRtl()) { // rtl模式
            int iconViewRight = (getWidth() - getPaddingStart()) - mItemMarginStart;
            int iconViewLeft = iconViewRight - mIconView.getMeasuredWidth();
            layoutChild(mIconView, iconViewLeft, iconViewRight, getMeasuredHeight());
        } else {
            int iconViewLeft = mItemMarginStart + getPaddingStart();
            int iconViewRight = iconViewLeft + mIconView.getMeasuredWidth();
            layoutChild(mIconView, iconViewLeft, iconViewRight, getMeasuredHeight());
        }
    }

    private void layoutSubtitleView() {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.layoutSubtitleView();
            return;
        }
        // With a visible title, the title is laid out again vertically so the title and subtitle
        // block is centered, keeping the title's horizontal bounds from layoutTitleView; the
        // subtitle starts at the title's bottom. Example: height 200, title 60, subtitle 45, no
        // extras: title 47 to 107, subtitle from 107.
        if (isLayoutRtl()) { // rtl模式
            int subtitleViewRight;
            int subtitleViewLeft;
            int subtitleViewTop;
            int subtitleViewLeftMin;
            subtitleViewLeftMin = mItemMarginEnd + getPaddingEnd();
            if (mTitleView != null && mTitleView.getVisibility() != GONE) {
                subtitleViewRight = mTitleView.getRight();
                int titleHeight = mTitleView.getMeasuredHeight();
                int subtitleHeight = mSubtitleView.getMeasuredHeight();
                int spaceHeight = getMeasuredHeight() - titleHeight - subtitleHeight;
                int titleViewTop = (spaceHeight -  mItemIncreasePaddingTop - mItemIncreasePaddingBottom) / 2 + mItemIncreasePaddingTop ;
                int titleViewBottom = titleViewTop + mTitleView.getMeasuredHeight();
                mTitleView.layout(mTitleView.getLeft(), titleViewTop, subtitleViewRight, titleViewBottom);
                // 副标题紧接在标题下方
                subtitleViewTop = mTitleView.getBottom();
            } else {
                // Without a title the subtitle takes the title's start position and is centered on
                // its own.
                subtitleViewRight = (mIconView != null && mIconView.getVisibility() != GONE ? mIconView.getLeft() - mMarginIconTitle12 : (getWidth() - getPaddingStart()) - mItemMarginStart);
                int subtitleHeight = mSubtitleView.getMeasuredHeight();
                int spaceHeight = getMeasuredHeight() - subtitleHeight;
                subtitleViewTop = (spaceHeight - mItemIncreasePaddingTop - mItemIncreasePaddingBottom) / 2 + mItemIncreasePaddingTop;
            }
            subtitleViewLeft = subtitleViewRight - mSubtitleView.getMeasuredWidth();
            // The far edge is clamped to stay MIDDLE_MARGIN clear of each laid-out trailing view
            // and never passes the end inset; these clamps read bounds set earlier in onLayout.
            if (mArrowView != null && mArrowView.getVisibility() != GONE) {
                if (subtitleViewLeft < (mArrowView.getRight() + MIDDLE_MARGIN)) {
                    subtitleViewLeft = mArrowView.getRight() + MIDDLE_MARGIN;
                }
            }
            // The custom widget clamps the subtitle only when isOS6_0 is false.
            if (!isOS6_0(mContext)) {
                if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
                    if (subtitleViewLeft < (mCustomWidget.getRight() + MIDDLE_MARGIN)) {
                        subtitleViewLeft = mCustomWidget.getRight() + MIDDLE_MARGIN;
                    }
                }
            }
            if (mSummaryView != null && mSummaryView.getVisibility() != GONE) {
                if (subtitleViewLeft < (mSummaryView.getRight() + MIDDLE_MARGIN)) {
                    subtitleViewLeft = mSummaryView.getRight() + MIDDLE_MARGIN;
                }
            }
            if (mSwitchView != null && mSwitchView.getVisibility() != GONE) {
                if (subtitleViewLeft < (mSwitchView.getRight() + MIDDLE_MARGIN)) {
                    subtitleViewLeft = mSwitchView.getRight() + MIDDLE_MARGIN;
                }
            }
            if (subtitleViewLeft < subtitleViewLeftMin) {
                subtitleViewLeft = subtitleViewLeftMin;
            }
            mSubtitleView.layout(subtitleViewLeft, subtitleViewTop, subtitleViewRight, subtitleViewTop + mSubtitleView.getMeasuredHeight());
        } else {
            int subtitleViewRight;
            int subtitleViewLeft;
            int subtitleViewTop;
            int subtitleViewRightMax = (getWidth() - getPaddingEnd()) - mItemMarginEnd;
            if (mTitleView != null && mTitleView.getVisibility() != GONE) {
                subtitleViewLeft = mTitleView.getLeft();
                int titleHeight = mTitleView.getMeasuredHeight();
                int subtitleHeight = mSubtitleView.getMeasuredHeight();
                int spaceHeight = getMeasuredHeight() - titleHeight - subtitleHeight;
                int titleViewTop = (spaceHeight - mItemIncreasePaddingTop - mItemIncreasePaddingBottom) / 2 + mItemIncreasePaddingTop;
                int titleViewBottom = titleViewTop + mTitleView.getMeasuredHeight();
                mTitleView.layout(subtitleViewLeft, titleViewTop, mTitleView.getRight(), titleViewBottom);
                // 副标题紧接在标题下方
                subtitleViewTop = mTitleView.getBottom();
            } else {
                subtitleViewLeft = (mIconView != null && mIconView.getVisibility() != GONE ? mIconView.getRight() + mMarginIconTitle12 : getPaddingStart() + mItemMarginStart);
                int subtitleHeight = mSubtitleView.getMeasuredHeight();
                int spaceHeight = getMeasuredHeight() - subtitleHeight;
                subtitleViewTop = (spaceHeight - mItemIncreasePaddingTop - mItemIncreasePaddingBottom) / 2 + mItemIncreasePaddingTop;
            }
            subtitleViewRight = mSubtitleView.getMeasuredWidth() + subtitleViewLeft;

            // Same clamps for LTR: right edge kept MIDDLE_MARGIN before the arrow, custom widget,
            // summary and switch, then limited to the end inset.
            if (mArrowView != null && mArrowView.getVisibility() != GONE) {
                if (subtitleViewRight > (mArrowView.getLeft() - MIDDLE_MARGIN)) {
                    subtitleViewRight = mArrowView.getLeft() - MIDDLE_MARGIN;
                }
            }
            if (!isOS6_0(mContext)) {
                if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
                    if (subtitleViewRight > (mCustomWidget.getLeft() - MIDDLE_MARGIN)) {
                        subtitleViewRight = mCustomWidget.getLeft() - MIDDLE_MARGIN;
                    }
                }
            }
            if (mSummaryView != null && mSummaryView.getVisibility() != GONE) {
                if (subtitleViewRight > (mSummaryView.getLeft() - MIDDLE_MARGIN)) {
                    subtitleViewRight = mSummaryView.getLeft() - MIDDLE_MARGIN;
                }
            }
            if (mSwitchView != null && mSwitchView.getVisibility() != GONE) {
                if (subtitleViewRight > (mSwitchView.getLeft() - MIDDLE_MARGIN)) {
                    subtitleViewRight = mSwitchView.getLeft() - MIDDLE_MARGIN;
                }
            }
            if (subtitleViewRight > subtitleViewRightMax) {
                subtitleViewRight = subtitleViewRightMax;
            }
            mSubtitleView.layout(subtitleViewLeft, subtitleViewTop, subtitleViewRight, subtitleViewTop + mSubtitleView.getMeasuredHeight());
        }
    }

    private void layoutSummaryView() {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.layoutSummaryView();
            return;
        }
        // The summary is anchored to the first visible of arrow, custom widget or switch, in that
        // order, with SUMMARY_WIDGET_MARGIN_10 between; with none it sits mItemMarginEnd from the
        // end. Those views must already be laid out.
        if (isLayoutRtl()) { // rtl模式
            int summaryViewLeft = getPaddingEnd();
            int summaryMarginEnd;
            if (mArrowView != null && mArrowView.getVisibility() != GONE) {
                summaryViewLeft = mArrowView.getRight();
                summaryMarginEnd = SUMMARY_WIDGET_MARGIN_10;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
                summaryViewLeft = mCustomWidget.getRight();
                summaryMarginEnd = SUMMARY_WIDGET_MARGIN_10;
            } else if (mSwitchView != null && mSwitchView.getVisibility() != GONE) {
                summaryViewLeft = mSwitchView.getRight();
                summaryMarginEnd = SUMMARY_WIDGET_MARGIN_10;
            } else {
                summaryMarginEnd = mItemMarginEnd;
            }
            summaryViewLeft = summaryViewLeft + summaryMarginEnd;
            int summaryViewRight = summaryViewLeft + mSummaryView.getMeasuredWidth();
            layoutChild(mSummaryView, summaryViewLeft, summaryViewRight, getMeasuredHeight());
        } else {
            int summaryViewRight = getWidth() - getPaddingEnd();
            int summaryMarginEnd;
            if (mArrowView != null && mArrowView.getVisibility() != GONE) {
                summaryViewRight = mArrowView.getLeft();
                summaryMarginEnd = SUMMARY_WIDGET_MARGIN_10;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
                summaryViewRight = mCustomWidget.getLeft();
                summaryMarginEnd = SUMMARY_WIDGET_MARGIN_10;
            } else if (mSwitchView != null && mSwitchView.getVisibility() != GONE) {
                summaryViewRight = mSwitchView.getLeft();
                summaryMarginEnd = SUMMARY_WIDGET_MARGIN_10;
            } else {
                summaryMarginEnd = mItemMarginEnd;
            }
            summaryViewRight = summaryViewRight - summaryMarginEnd;
            int summaryViewLeft = summaryViewRight - mSummaryView.getMeasuredWidth();
            layoutChild(mSummaryView, summaryViewLeft, summaryViewRight, getMeasuredHeight());
        }
    }

    private void layoutSwitchView() {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.layoutSwitchView();
            return;
        }
        // The switch uses its own mSwitchMarginEnd inset instead of mItemMarginEnd.
        if (isLayoutRtl()) { // rtl模式
            int switchViewLeft = mSwitchMarginEnd + getPaddingEnd();
            int switchViewRight = switchViewLeft + mSwitchView.getMeasuredWidth();
            layoutChild(mSwitchView, switchViewLeft, switchViewRight, getMeasuredHeight());
        } else {
            int switchViewRight = (getWidth() - getPaddingEnd()) - mSwitchMarginEnd;
            int switchViewLeft = switchViewRight - mSwitchView.getMeasuredWidth();
            layoutChild(mSwitchView, switchViewLeft, switchViewRight, getMeasuredHeight());
        }
    }

    private void layoutTitleView() {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.layoutTitleView();
            return;
        }
        // The title starts mMarginIconTitle12 after a visible icon, else at the start padding plus
        // mItemMarginStart, so the icon must be laid out first. Its width is the measured width
        // after allocationSpace capped it.
        if (isLayoutRtl()) { // rtl模式
            int titleViewRight = (mIconView != null && mIconView.getVisibility() != GONE ? mIconView.getLeft() - mMarginIconTitle12 : (getWidth() - getPaddingStart()) - mItemMarginStart);
            int titleViewLeft = titleViewRight - mTitleView.getMeasuredWidth();
            layoutChild(mTitleView, titleViewLeft, titleViewRight, getMeasuredHeight());
        } else {
            int titleViewLeft = (mIconView != null && mIconView.getVisibility() != GONE ? mIconView.getRight() + mMarginIconTitle12 : getPaddingStart() + mItemMarginStart);
            int titleViewRight = titleViewLeft + mTitleView.getMeasuredWidth();
            layoutChild(mTitleView, titleViewLeft, titleViewRight, getMeasuredHeight());
        }
    }

    private void measureAllChildView(int widthMeasureSpec, int heightMeasureSpec) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.measureAllChildView(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Measures each visible child with the row's specs before any text width is capped;
        // allocationSpace later measures the text views again at their capped widths.
        if (mSummaryView != null && mSummaryView.getVisibility() == VISIBLE) {
            childMeasure(mSummaryView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mArrowView != null && mArrowView.getVisibility() == VISIBLE) {
            childMeasure(mArrowView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mSwitchView != null && mSwitchView.getVisibility() == VISIBLE) {
            childMeasure(mSwitchView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() == VISIBLE) {
            childMeasure(mCustomWidget, widthMeasureSpec, heightMeasureSpec);
        }
        if (mIconView != null && mIconView.getVisibility() == VISIBLE) {
            childMeasure(mIconView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mBadgeView != null && mBadgeView.getVisibility() == VISIBLE) {
            childMeasure(mBadgeView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mTitleView != null && mTitleView.getVisibility() == VISIBLE) {
            childMeasure(mTitleView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mSubtitleView != null && mSubtitleView.getVisibility() == VISIBLE) {
            childMeasure(mSubtitleView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void updateFillet() {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.updateFillet();
            return;
        }
        // Does nothing unless mFollowSystemRadius is set.
        if (mFollowSystemRadius) {
            int newRadius;
            // On the older path the system fillet level maps 0 to 4dp, 2 to 17dp, 3 to 24dp and
            // anything else to 12dp.
            if ((VReflectionUtils.isOverSeas() || VRomVersionUtils.getMergedRomVersion(mContext) < 15.0f) && !VRomVersionUtils.isGreaterThanVos6_0(mContext)) {
                switch (VThemeIconUtils.getSystemFilletLevel()) {
                    case 0:
                        newRadius = VPixelUtils.dp2Px(4.0f);
                        break;
                    case 2:
                        newRadius = VPixelUtils.dp2Px(17.0f);
                        break;
                    case 3:
                        newRadius = VPixelUtils.dp2Px(24.0f);
                        break;
                    default:
                        newRadius = VPixelUtils.dp2Px(12.0f);
                }
            } else {
                newRadius = VThemeIconUtils.getFilletByStyle(mContext, 100, mFollowSystemRadius);
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vlistitem_6.0.1.2", "newRadius:" + newRadius + " mCurrentRadius:" + mCurrentRadius + " mCardStyle:" + mCardStyle);
            }
            // Only a changed radius is applied. Card corners follow it only for a card style while
            // the default radius still equals the initial constant. Style 1 sets all four flags, 2
            // the first two and 3 the last two.
            if (newRadius != mCurrentRadius) {
                mCurrentRadius = newRadius;
                if (mCardStyle != 0 && mDefaultCardRadius == mDefaultCardRadiusConstant) {
                    updateCornerRadius(newRadius, mCardStyle == 2 || mCardStyle == 1,
                            mCardStyle == 2 || mCardStyle == 1, mCardStyle == 3 || mCardStyle == 1, mCardStyle == 3 || mCardStyle == 1);
                }
            }
        }
    }

    @Override
    protected void addBadgeView() {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.addBadgeView();
            return;
        }
        // Created once. The cast to GradientDrawable and the tint sit in a try block; any
        // exception, such as a ClassCastException, is logged and the untinted drawable is used.
        if (mBadgeView == null) {
            mBadgeView = new ImageView(mContext);
            mBadgeView.setId(R.id.badge);
            mBadgeView.setVisibility(GONE);
            if (!isEnabled()) {
                setSubViewEnable(mBadgeView,false);
            }
            try {
                GradientDrawable drawable = (GradientDrawable) VResUtils.getDrawable(mContext, R.drawable.torviria_vlistitem_badge_background_rom13_0);
                drawable.setColor(VResUtils.getColor(mContext, R.color.torviria_vlistitem_badge_color_rom13_0));
                mBadgeView.setImageDrawable(drawable);
            } catch (Exception e) {
                VLogUtils.e("vlistitem_6.0.1.2", "addBadgeView error:", e);
                mBadgeView.setImageDrawable(VResUtils.getDrawable(mContext, R.drawable.torviria_vlistitem_badge_background_rom13_0));
            }
            // A square of mBadgeSize on each side; layoutBadgeView reads these layout params.
            ViewGroup.LayoutParams badgeParams = new ViewGroup.LayoutParams(mBadgeSize, mBadgeSize);
            addView(mBadgeView, badgeParams);
        }
    }

    @Override
    protected void addIconView() {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.addIconView();
            return;
        }
        // Created once and hidden, with android.R.id.icon, until setIcon gives it a drawable.
        if (mIconView == null) {
            mIconView = new ImageView(mContext);
            mIconView.setId(android.R.id.icon);
            mIconView.setVisibility(GONE);
            if (!isEnabled()) {
                setSubViewEnable(mIconView,false);
            }
            ViewGroup.LayoutParams iconParams = generateDefaultLayoutParams();
            addView(mIconView, iconParams);
        }
    }

    @Override
    protected void addSubtitleView() {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.addSubtitleView();
            return;
        }
        // Created once and hidden. The subtitle is 14sp when isOverSeas() is true, else 11sp, with
        // the same 4.5f line spacing call as the title.
        if (mSubtitleView == null) {
            mSubtitleView = new ClickableSpanTextView(mContext);
            mSubtitleView.setId(R.id.subtitle);
            mSubtitleView.setVisibility(GONE);
            if (!isEnabled()) {
                setSubViewEnable(mSubtitleView,false);
            }
            if (VReflectionUtils.isOverSeas()) {
                mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
            mDefaultSubTitleResId = VGlobalThemeUtils.getGlobalIdentifier(mContext, R.color.torviria_vlistitem_subtitle_color_rom13_0, mIsGlobalTheme, "vigour_preference_summary_ex_text_color", "color", "vivo");
            mSubtitleView.setTextColor(VResUtils.getColor(mContext, mDefaultSubTitleResId));
            VTextUtils.adjustLineSpace(mContext, mSubtitleView, 4.5f);
            if (VReflectionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(mSubtitleView, 400);
            } else {
                VTextWeightUtils.setTextWeight55(mSubtitleView);
            }
            mSubtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mSubtitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams subtitleParams = generateDefaultLayoutParams();
            addView(mSubtitleView, subtitleParams);
        }
    }

    @Override
    protected void addSummaryView() {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.addSummaryView();
            return;
        }
        // Created once and hidden, using the same id rule as the title. The size is 14sp when
        // isOverSeas(), 12sp on pads, else 13sp, and the text is end-aligned toward the trailing
        // widget.
        if (mSummaryView == null) {
            mSummaryView = new ClickableSpanTextView(mContext);
            mSummaryView.setId((mNativeId || isNativeID(mContext)) ? android.R.id.summary : R.id.summary);
            mSummaryView.setVisibility(GONE);
            if (!isEnabled()) {
                setSubViewEnable(mSummaryView,false);
            }
            if (VReflectionUtils.isOverSeas()) {
                mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sIsPad ? 12 : 13);
            }
            int textColor;
            // Pads use the pad color whatever the ROM; phones choose by ROM version.
            if (sIsPad) {
                textColor = R.color.torviria_vlistitem_summary_color_pad_rom13_0;
            } else {
                if (VRomVersionUtils.isGreaterThanVos6_0(mContext)) {
                    textColor = R.color.torviria_vlistitem_summary_color_vos7_0;
                } else {
                    textColor = R.color.torviria_vlistitem_summary_color_rom13_0;
                }
            }
            mDefaultSummaryResId = VGlobalThemeUtils.getGlobalIdentifier(mContext, textColor, mIsGlobalTheme, "preference_summary_text_color", "color", "vivo");
            mSummaryView.setTextColor(VResUtils.getColor(mContext, mDefaultSummaryResId));
            VTextUtils.adjustLineSpace(mContext, mSummaryView, 4.5f);
            if (VReflectionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(mSummaryView, 400);
            } else {
                VTextWeightUtils.setTextWeight55(mSummaryView);
            }
            mSummaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            mSummaryView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            ViewGroup.LayoutParams summaryParams = generateDefaultLayoutParams();
            addView(mSummaryView, summaryParams);
        }
    }

    /**
     * 关闭自动调整列表项高度
     *
     * @param disable true:禁用，false：恢复默认高度调整
     */
    @Override
    public void disableHeightAdjust(boolean disable) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.disableHeightAdjust(disable);
            return;
        }
        // Captures the current measured height, which onMeasure then enforces; disabling before
        // the first measure stores 0.
        this.mDisableHeightAdjust = disable;
        this.mFixedItemHeight = disable ? getMeasuredHeight() : 0;
    }

    @Override
    public void disableMinHeight(boolean disable) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.disableMinHeight(disable);
            return;
        }
        // Read at the next measure pass only; no layout is requested here.
        this.mDisableMinHeight = disable;
    }

    /**
     * 关闭自动设定的上下padding
     *
     * @param disable true:禁用，false：恢复默认
     */
    @Override
    public void disablePaddingTopAndBottom(boolean disable) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.disablePaddingTopAndBottom(disable);
            return;
        }
        // Also read at the next measure pass only.
        this.mDisablePaddingTopAndBottom = disable;
    }

    /**
     * The getters return the compat object's views when isDomesticStyle is false, otherwise this
     * row's own children, which stay null until their add method has run.
     */
    @Override
    public ImageView getArrowView() {

        if (!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.getArrowView();
        }
        return super.getArrowView();
    }

    @Override
    public View getCustomWidget() {

        if (!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.getCustomWidget();
        }
        return super.getCustomWidget();
    }

    @Override
    public TextView getSubtitleView() {

        if (!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.getSubtitleView();
        }
        return super.getSubtitleView();
    }

    @Override
    public TextView getSummaryView() {

        if (!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.getSummaryView();
        }
        return super.getSummaryView();
    }

    @Override
    public View getSwitchView() {

        if (!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.getSwitchView();
        }
        return mSwitchView;
    }

    @Override
    public TextView getTitleView() {

        if (!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.getTitleView();
        }
        return mTitleView;
    }

    /**
     * Half of the measured width minus MIDDLE_MARGIN, less mItemMarginEnd, e.g. (1080 - 48) * 0.5
     * - 48 = 468. It has no isDomesticStyle check and gives a negative value before the first
     * measure.
     */
    public float getWidgetMaxWidth() {

        return (getMeasuredWidth() - MIDDLE_MARGIN) * 0.5f - mItemMarginEnd;
    }

    @Override
    protected void initView() {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.initView();
            return;
        }
        // All three radius fields start at the same value, which lets updateFillet tell that no
        // custom radius has been set.
        mDefaultCardRadiusConstant= mCurrentRadius = mDefaultCardRadius = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_card_style_corner);

        // Title and arrow exist from here on, so later code reads mTitleView without creating it.
        addTitleView();
        addArrowView();
    }

    /**
     * 监听系统配置信息
     */
    @Override
    protected void onConfigurationChanged(Configuration config) {

        // super runs first; the code below reads mUIModeChanged.
        super.onConfigurationChanged(config);
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.onConfigurationChanged(config);
            return;
        }
        // The flag is cleared even when mDisableUIModeChange skips the recoloring.
        if (mUIModeChanged) {
            mUIModeChanged = false;
            if (!mDisableUIModeChange) {
                if (mVListItemSelectorDrawable != null) {
                    int selectorClickColor = VResUtils.getColor(mContext, mSelectorClickColorResId);
                    int selectorCardColor = VResUtils.getColor(mContext, mSelectorCardColorResId);
                    // Stored custom colors win when either resolves non-zero outside the global
                    // theme; otherwise card rows take the factory's default card colors if card
                    // style is enabled. initSystemColors and setBackground then run in both cases.
                    if (!mIsGlobalTheme && (selectorClickColor != 0 || selectorCardColor != 0)) {
                        mVListItemSelectorDrawable.setPressColor(ColorStateList.valueOf(selectorClickColor));
                        mVListItemSelectorDrawable.setCardBackgroundColor(ColorStateList.valueOf(selectorCardColor));
                    } else if (!mIsGlobalTheme && enableShowCardStyle(mContext)) {
                        if (mCardStyle != 0) {
                            selectorClickColor = VResUtils.getColor(mContext, ListItemViewFactory.getCardClickBackgroundColor());
                            selectorCardColor = VResUtils.getColor(mContext, ListItemViewFactory.getCardDefaultBackgroundColor());
                            mVListItemSelectorDrawable.setPressColor(ColorStateList.valueOf(selectorClickColor));
                            mVListItemSelectorDrawable.setCardBackgroundColor(ColorStateList.valueOf(selectorCardColor));
                        }
                    }
                    mVListItemSelectorDrawable.initSystemColors(mContext);
                    setBackground(mVListItemSelectorDrawable);
                }
                // The divider paint color is resolved again so it follows the new mode.
                if (mShowDividerLine) {
                    mPaint.setColor(VResUtils.getColor(mContext, mDividerLineColorResId));
                }
            }

        }
        // Only a non-empty language that differs from the last one triggers the line spacing
        // update, and only for text views that exist.
        String newLanguage = config.locale.getLanguage();
        if (VStringUtils.isNotEmpty(newLanguage) && !newLanguage.equals(lastLanguage)) {
            lastLanguage = newLanguage;
            if (mTitleView != null) {
                VTextUtils.adjustLineSpace(mContext, mTitleView, 4.5f);
            }
            if (mSubtitleView != null) {
                VTextUtils.adjustLineSpace(mContext, mSubtitleView, 4.5f);
            }
            if (mSummaryView != null) {
                VTextUtils.adjustLineSpace(mContext, mSummaryView, 4.5f);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.onLayout(changed, l, t, r, b);
            return;
        }
        // The order matters: icon, arrow, custom widget and switch first, then the summary
        // anchored to them, the title after the icon, the subtitle clamped against all of them,
        // and the badge beside the final title.
        if (mIconView != null && mIconView.getVisibility() != GONE) {
            layoutIconView();
        }

        if (mArrowView != null && mArrowView.getVisibility() != GONE) {
            layoutArrowView();
        }

        if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
            layoutCustomWidget();
        }
        if (mSwitchView != null && mSwitchView.getVisibility() != GONE) {
            layoutSwitchView();
        }
        if (mSummaryView != null && mSummaryView.getVisibility() != GONE) {
            layoutSummaryView();
        }
        if (mTitleView != null && mTitleView.getVisibility() != GONE) {
            layoutTitleView();
        }
        if (mSubtitleView != null && mSubtitleView.getVisibility() != GONE) {
            layoutSubtitleView();
        }
        if (mBadgeView != null && mBadgeView.getVisibility() != GONE) {
            layoutBadgeView();
        }
        // Divider line params are updated only after every child has its final bounds.
        initLineParams();
    }

    /**
     * 测量视图
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // super.onMeasure runs first, so getMeasuredWidth is set for calcAvailableWidth.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isDomesticStyle(mContext)) {
            int height = mVListContentCompatEx.onMeasure(widthMeasureSpec, heightMeasureSpec);
            widthMeasureSpec = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            // A compat height of 0 falls back to the suggested minimum height; getDefaultSize
            // treats WRAP_CONTENT as a spec whose mode matches none of its cases, so it returns
            // that minimum unchanged.
            heightMeasureSpec = height == 0 ? getDefaultSize(getSuggestedMinimumHeight(), ViewGroup.LayoutParams.WRAP_CONTENT) : height;
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // 所有控件测量
        measureAllChildView(widthMeasureSpec, heightMeasureSpec);

        // The badge counts toward the title's width because layoutBadgeView puts it right after
        // the title.
        int badgeWidth = 0;
        if (mBadgeView != null && mBadgeView.getVisibility() == VISIBLE) {
            badgeWidth = mBadgeView.getMeasuredWidth() + mTitleBadgeMargin;
        }

        // 标题部分
        int titleMeasureWidth = 0;
        int titleBadgeWidth = 0;
        if (mTitleView != null && mTitleView.getVisibility() == VISIBLE) {
            titleMeasureWidth = (int) measureTextWidth(mTitleView);
            titleBadgeWidth = titleMeasureWidth + badgeWidth;
        }
        // 副标题部分
        int subTitleMeasureWidth = 0;
        if (mSubtitleView != null && mSubtitleView.getVisibility() == VISIBLE) {
            subTitleMeasureWidth = (int) measureTextWidth(mSubtitleView);
        }
        // 右侧数据部分
        int summaryMeasureWidth = 0;
        if (mSummaryView != null && mSummaryView.getVisibility() == VISIBLE) {
            // One extra dp is added to the measured text widths, here and for the start text
            // below.
            summaryMeasureWidth = (int) measureTextWidth(mSummaryView) + VPixelUtils.dp2Px(1.0f);
        }
        // The start text width is the wider of title plus badge and subtitle. Example: title 300,
        // badge 24+12 = 336, subtitle 280, plus 1dp (3px at density 3) gives 339.
        int leftTextTemp = Math.max(titleBadgeWidth, subTitleMeasureWidth) + VPixelUtils.dp2Px(1.0f);
        if (LIST_DEBUG) {
            VLogUtils.d("vlistitem_6.0.1.2", "badgeWidth:" + badgeWidth + " titleAndBadgeWidth:" + titleBadgeWidth + " subtitleWidth:" + subTitleMeasureWidth + " summaryWidth:" + summaryMeasureWidth + " leftTextWidth:" + leftTextTemp + " text:" + mTitleView.getText());
        }

        // s1.计算自身可用宽度
        int availableWidth = calcAvailableWidth();

        // s2.判定可用宽度给哪些控件使用与分配
        allocationSpace(availableWidth, leftTextTemp, summaryMeasureWidth);

        // s3.设定控件自身高度
        adjustHeight(availableWidth, leftTextTemp, summaryMeasureWidth, titleMeasureWidth);

        // With height adjustment disabled, a height different from the captured one is replaced by
        // an EXACTLY spec built from mFixedItemHeight.
        int fixedHeightSpec = 0;
        if (mDisableHeightAdjust) {
            int currentHeight = getMeasuredHeight();
            if (currentHeight != mFixedItemHeight) {
                fixedHeightSpec = MeasureSpec.makeMeasureSpec(mFixedItemHeight, MeasureSpec.EXACTLY);
            }
            if (LIST_DEBUG) {
                VLogUtils.i("vlistitem_6.0.1.2", "getminHeight:" + getMinimumHeight() + " mDisableHeightAdjust:" + mDisableHeightAdjust + " fixItemHeight:" + mFixedItemHeight + " currentHeight:" + currentHeight + " title:" + mTitleView.getText());
            }
        }
        // In the normal case the height is the suggested minimum set by adjustHeight, because of
        // the same getDefaultSize fall-through with WRAP_CONTENT.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), fixedHeightSpec == 0 ? getDefaultSize(getSuggestedMinimumHeight(), ViewGroup.LayoutParams.WRAP_CONTENT) : fixedHeightSpec);
        // The divider is measured with the row's original specs after the row's own size is set.
        if (mDivider != null) {
            childMeasure(mDivider, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {

        super.onVisibilityChanged(changedView, visibility);
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.onVisibilityChanged(changedView, visibility);
            return;
        }
        // Only a change to VISIBLE refreshes radius and colors, and the selector is marked active
        // only for a selected, selectable row that has a background.
        if (visibility == View.VISIBLE) {
            updateFillet();
            updateColor();
            if (isSelected() && getBackground() != null) {
                if (mVListItemSelectorDrawable != null && mIsSelectable) {
                    mVListItemSelectorDrawable.setSelectorActive(isSelected());
                }
            }
        }
    }

    /**
     * 设置控件badge是否显示
     *
     * @param visible true:显示,false:不显示
     */
    @Override
    public void setBadgeVisible(boolean visible) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setBadgeVisible(visible);
            return;
        }
        // The badge view is created only to show it; hiding a badge that was never created does
        // nothing.
        if (visible) {
            addBadgeView();
        }

        if (mBadgeView != null) {
            mBadgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setCustomIconView(ImageView customIconView) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setCustomIconView(customIconView);
            return;
        }
        // A default icon is created first so there is one to remove. The custom view then takes
        // its place, keeping its own id or getting android.R.id.icon. As with any addView, it must
        // not already have a parent.
        addIconView();
        if (mIconView != null) {
            removeView(mIconView);
            this.mIconView = customIconView;
            this.mIconView.setId(customIconView.getId() == View.NO_ID ? android.R.id.icon : customIconView.getId());
            this.mIconView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams params = generateDefaultLayoutParams();
            addView(this.mIconView, params);
        }

    }

    /**
     * 设置控件圆角跟随系统
     *
     * @param enable true:跟随,false:不跟随
     */
    @Override
    public void setFollowFillet(boolean enable) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setFollowFillet(enable);
            return;
        }
        // The radius is recomputed only when the setting actually changes.
        if (mFollowSystemRadius != enable) {
            mFollowSystemRadius = enable;
            updateFillet();
        }
    }

    /**
     * 设置控件icon，为null时隐藏icon
     *
     * @param icon drawable对象icon
     */
    @Override
    public void setIcon(Drawable icon) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setIcon(icon);
            return;
        }
        // A null icon hides the view and also clears its drawable.
        addIconView();
        mIconView.setVisibility(icon == null ? GONE : VISIBLE);
        mIconView.setImageDrawable(icon);
    }

    /**
     * 设置icon宽高
     * 支持逻辑像素
     *
     * @param size
     */
    @Override
    public void setIconSize(int size) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setIconSize(size);
            return;
        }
        // Sets width and height to the same dp size converted to pixels, replacing any earlier
        // size.
        addIconView();
        if (mIconView != null) {
            ViewGroup.LayoutParams params = mIconView.getLayoutParams();
            // 逻辑像素
            params.width = params.height = VResUtils.dp2Px(size);
            mIconView.setLayoutParams(params);
            mIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    public void setNativeId(boolean nativeId) {

        // Changes only the ids of views that already exist; views created later read mNativeId in
        // their add methods.
        mNativeId = nativeId;
        if (mTitleView != null) {
            mTitleView.setId(mNativeId ? android.R.id.title : R.id.title);
        }
        if (mSummaryView != null) {
            mSummaryView.setId(mNativeId ? android.R.id.summary : R.id.summary);
        }
    }

    public void setSelectable(boolean selectable) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setSelectable(selectable);
            return;
        }
        // On change the card selector is rebuilt with default colors and the new flag.
        if (mIsSelectable != selectable) {
            mIsSelectable = selectable;
            showCardListItemSelector();
        }
    }

    @Override
    public void setSubTitleColorResId(int subTextColor) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setSubTitleColorResId(subTextColor);
            return;
        }
        super.setSubTitleColorResId(subTextColor);
    }

    /**
     * 设置控件subtitle的文本内容
     *
     * @param subtitle 要设置的文案内容
     */
    @Override
    public void setSubtitle(CharSequence subtitle) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setSubtitle(subtitle);
            return;
        }
        // Only non-empty text creates the subtitle. Empty text hides an existing one, and
        // updateTitlePosition then restores the title's normal padding.
        if (!TextUtils.isEmpty(subtitle)) {
            addSubtitleView();
        }
        if (mSubtitleView != null) {
            mSubtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
            mSubtitleView.setText(subtitle);
            updateTitlePosition();
        }
    }

    /**
     * 设置控件summary的文本内容
     *
     * @param summary 要设置的文案内容
     */
    @Override
    public void setSummary(CharSequence summary) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setSummary(summary);
            return;
        }
        super.setSummary(summary);
    }

    @Override
    public void setSummaryColorResId(int summaryTextColor) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setSummaryColorResId(summaryTextColor);
            return;
        }
        super.setSummaryColorResId(summaryTextColor);
    }


    /**
     * 兼容设置字符图标或者普通图标
     * @param icon
     * @param iconSize
     */
    public void setSymbolIconAndSize(Drawable icon, int iconSize){

        //优先设置图标，再设置图标尺寸
        setIcon(icon);
        // Requires a non-null icon because its class name is read. Drawables whose class name
        // contains PritaDexDrawable are sized through setSymbolIconSize, all others through
        // setIconSize.
        if(icon.getClass().getName().contains("PritaDexDrawable")){
            setSymbolIconSize(iconSize);
        }else{
            setIconSize(iconSize);
        }
    }


    /**
     * 设置控件title的文本内容
     *
     * @param title 要设置的文案内容
     */
    @Override
    public void setTitle(CharSequence title) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setTitle(title);
            return;
        }
        super.setTitle(title);
    }

    /**
     * 设置控件title的文本内容以及文字颜色
     * 建议使用setTitleColorResId()
     *
     * @param title          要设置的文案内容
     * @param colorStateList 文字颜色
     */
    @Override
    @Deprecated
    public void setTitleAndColor(CharSequence title, ColorStateList colorStateList) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setTitleAndColor(title, colorStateList);
            return;
        }
        super.setTitleAndColor(title, colorStateList);
    }

    @Override
    public void setTitleColorResId(int titleTextColor) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setTitleColorResId(titleTextColor);
            return;
        }
        super.setTitleColorResId(titleTextColor);
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt where) {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.setTitleViewEllipsize(where);
            return;
        }
        // Forces the title to one line before applying the truncation.
        if (mTitleView != null) {
            mTitleView.setMaxLines(1);
            mTitleView.setEllipsize(where);
        }
    }

    /**
     * 调整标题的位置
     */
    @Override
    protected void updateTitlePosition() {

        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.updateTitlePosition();
            return;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vlistitem_6.0.1.2", "updateTitlePosition " + mTitleView.getText() + ",mSubtitleView=" + mSubtitleView);
        }
        // 优先判断标题和副标题的显示状态
        if (mTitleView == null || mSubtitleView == null) {
            if (mTitleView != null) {
                mTitleView.setIncludeFontPadding(true);
                mTitleView.setPadding(0, 0, 0, 0);
            }
            return;
        }
        boolean allShow = mTitleView.getVisibility() == VISIBLE && mSubtitleView.getVisibility() == VISIBLE;

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vlistitem_6.0.1.2", "updateTitlePosition " + mTitleView.getText() + " allShow");
        }
        // When both show, the title drops font padding and gains mTitleSubtitleFontPadding below
        // it, which sets the gap to the subtitle; otherwise the defaults return.
        if (allShow) {
            mTitleView.setIncludeFontPadding(false);
            mTitleView.setPadding(0, 0, 0, mTitleSubtitleFontPadding);
        } else {
            mTitleView.setIncludeFontPadding(true);
            mTitleView.setPadding(0, 0, 0, 0);
        }
    }
}
