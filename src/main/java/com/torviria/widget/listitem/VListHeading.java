/*
 * Builds a list heading row with a title, an optional summary, an optional loading spinner and
 * either a right arrow or one of four custom trailing widgets (blue arrow, up arrow, down arrow,
 * text button), and sizes and places them itself. Nearly every method first checks isDomesticStyle
 * and, when it is false, hands the whole call to the VListHeadingCompat held in
 * mVListHeadingCompatEx. Child views are created lazily and added once. onMeasure divides the free
 * width between title and summary and derives the minimum height. onLayout then places the
 * children in a fixed order, because each step reads positions set by the steps before it.
 * getWidgetView records customWidgetType, which later picks the trailing offsets in
 * layoutCustomWidget, and the stored mDefault*ResId fields let onConfigurationChanged rebuild the
 * arrow icons after a UI mode change.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import accessibility.AccessibilityConfig;
import pritadex.PritaDexHelper;

import java.util.HashMap;

public class VListHeading extends VListBase {
    /**
     * Widget type codes for the custom trailing widgets that getWidgetView builds. Base-class
     * codes such as 2 (treated as a content heading) and 4 (custom view or layout) are used
     * alongside them in the same widgetType argument.
     */
    public static final int ARROW_BLUE = 16;
    public static final int ARROW_UP = 17;
    public static final int ARROW_DOWN = 18;
    public static final int TEXT = 19;
    /**
     * Last type passed to getWidgetView, stored even when no view is built for it.
     * layoutCustomWidget reads it to choose the edge offset and the extra top padding.
     */
    private int customWidgetType;
    private ImageView mArrowBlueImage;
    private ImageView mArrowDownImage;
    private ImageView mArrowUpImage;
    /**
     * Drawable resource ids saved when each arrow widget is built, so that onConfigurationChanged
     * can reload the same icons after a UI mode change.
     */
    private int mDefaultArrowBlueResId;
    private int mDefaultArrowDownResId;
    private int mDefaultArrowUpResId;
    /**
     * Set from the isContentHeading attribute or setIsContentHeading. When true,
     * isContentHeading(int) reports a content heading whatever the widget type.
     */
    private boolean isContentHeading = false;
    /**
     * Read once in the domestic-style constructor path. It picks the accessibility tint and the
     * vector fill for the down arrow.
     */
    private boolean isVOS70 = false;
    /**
     * Holds one entry, keyed "ARROW_DOWN_NORMAL", which is cleared and refilled each time a down
     * arrow is built and then passed to VSvgColorUtils to recolor that vector path.
     */
    private HashMap<String, Integer> arrowFillMap = new HashMap<>();
    /**
     * Pixel sizes read once in the constructor. mMinHeight also sets the height of every arrow
     * widget and is the base of the minimum height in onMeasure.
     */
    private int mMinHeight;
    private int mArrowSize;
    private int mLoadingSize;
    private int mSummaryMaxWidth;
    /**
     * Extra vertical space added around the tallest of title, summary and custom widget when
     * onMeasure computes the row's minimum height.
     */
    private int mMinHeightPaddingTop;
    private int mMinHeightPaddingBottom;

    /**
     * Extra top offsets passed to layoutChild. Each one moves its child down by half its value,
     * not by its full value; see layoutChild.
     */
    private int mTitlePaddingTop;
    private int mArrowBlueWidgetPaddingTop;
    private int mArrowPaddingTop;
    private int mLoadingPaddingTop;

    /**
     * Default colors for the blue arrow, restored by the setViewDefaultColor callback in
     * updateColor. It starts as the theme main color, and setArrowBlueWidgetColor(null) resets it
     * to that color.
     */
    private ColorStateList mArrowBlueColorStateList;

    /**
     * Button built for the TEXT widget type. Later calls reach it through mCustomWidget.
     */
    private View mTextWidget;

    public VListHeading(Context context) {
        this(context, null);
    }

    public VListHeading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListHeading(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor ends here, passing null attrs and zero styles as needed.
     */
    public VListHeading(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // In non-domestic style the compat object is built and takes over. None of the fields
        // below are set, so every override must keep delegating on that path.
        if (!isDomesticStyle(context)) {
            this.mVListHeadingCompatEx = new VListHeadingCompat(context, attrs, defStyleAttr, defStyleRes, this);
            mVListBaseCompatEX = mVListHeadingCompatEx;
            return;
        }
        isVOS70 = VRomVersionUtils.isGreaterThanVos6_0(mContext);
        mMinHeight = VResUtils.getDimensionPixelSize(mContext, sIsPad ? R.dimen.torviria_vlistitem_heading_min_height_pad_rom13_5 : R.dimen.torviria_vlistitem_heading_min_height_rom13_5);
        mArrowSize = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_arrow_size_rom13_5);
        mLoadingSize = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_loading_size_rom13_5);
        mSummaryMaxWidth = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_summary_max_width_rom13_5);
        mMinHeightPaddingTop = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_min_height_padding_top_rom13_5);
        mMinHeightPaddingBottom = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_min_height_padding_bottom_rom13_5);
        // Used until onMeasure replaces the minimum height with one derived from the measured
        // children.
        setMinimumHeight(mMinHeight);
        // Attributes are applied through the public setters, so title, summary and loading views
        // are created lazily only when their attribute is present.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VListHeading, defStyleAttr, 0);
        if (ta.hasValue(R.styleable.VListHeading_title)) {
            setTitle(ta.getString(R.styleable.VListHeading_title));
        }
        if (ta.hasValue(R.styleable.VListHeading_showLoading)) {
            setLoadingVisible(ta.getBoolean(R.styleable.VListHeading_showLoading, false));
        }
        if (ta.hasValue(R.styleable.VListHeading_summary)) {
            setSummary(ta.getString(R.styleable.VListHeading_summary));
        }
        if (ta.hasValue(R.styleable.VListHeading_isContentHeading)) {
            this.isContentHeading = ta.getBoolean(R.styleable.VListHeading_isContentHeading, false);
        }
        // When headWidgetType is missing from the attribute set, no widget type is set here at
        // all. The default of 1 is only used if the value cannot be read as an int.
        if (ta.hasValue(R.styleable.VListHeading_headWidgetType)) {
            int headWidgetType = ta.getInt(R.styleable.VListHeading_headWidgetType, 1);
            // getWidgetView returns a view only for codes 16 to 19. The view is then installed as
            // a base-class custom widget of type 4.
            View customWidget = getWidgetView(headWidgetType, ta);
            if (customWidget != null) {
                setWidgetType(4, customWidget);
            } else if (headWidgetType == 4) {
                if (ta.hasValue(R.styleable.VListHeading_widgetLayout)) {
                    setWidgetType(headWidgetType, ta.getResourceId(R.styleable.VListHeading_widgetLayout, 0));
                }
            } else {
                // This calls the override below, which calls getWidgetView again with null
                // attributes. That returns null for these codes but still records
                // customWidgetType.
                setWidgetType(headWidgetType);
            }
        }

        // Set after any widget creation, so a blue arrow built above gets its default colors only
        // when updateColor runs later.
        mArrowBlueColorStateList = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(mContext));

        // Accessibility headings exist only from API 28 (P), so older platforms skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setAccessibilityHeading(true);
        }
        // Recycled only after every attribute read, including those that getWidgetView makes
        // through the same TypedArray.
        ta.recycle();
    }

    /**
     * Programmatic widget type change. Codes 16 to 19 become a built custom view, and any other
     * code goes to the base class unchanged.
     */
    @Override
    public void setWidgetType(int widgetType) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setWidgetType(widgetType);
            return;
        }
        View customWidget = getWidgetView(widgetType, null);
        if (customWidget != null) {
            super.setWidgetType(4, customWidget);
        } else {
            super.setWidgetType(widgetType);
        }
        //内容列表项使用内容级的标题色
        if (isContentHeading(widgetType)) {
            // Content headings (type 2, ARROW_BLUE or the flag) get the content title color unless
            // a global theme supplies colors. A disabled row also dims the custom widget, since
            // this color change does not pass through setEnabled.
            if (mTitleView != null && !mIsGlobalTheme) {
                mTitleView.setTextColor(VResUtils.getColor(mContext, R.color.torviria_vlistitem_heading_content_title_color_rom13_0));
                if (!isEnabled()) {
                    setViewAlpha(mCustomWidget, false);
                }
            }
        }
    }

    /**
     * Direct install of a ready view or code. Unlike the one-argument overload, it builds nothing
     * and does not touch customWidgetType.
     */
    @Override
    public void setWidgetType(int widgetType, View view) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setWidgetType(widgetType, view);
            return;
        }
        super.setWidgetType(widgetType, view);
    }

    /**
     * 添加右箭头
     */
    private void addArrowView() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.addArrowView();
            return;
        }
        if (mArrowView == null) {
            mArrowView = new ImageView(mContext);
            mArrowView.setId(R.id.arrow);
            mArrowView.setVisibility(View.GONE);
            // A row disabled before the arrow exists must still pass the disabled state to the new
            // child.
            if (!isEnabled()) {
                setSubViewEnable(mArrowView, false);
            }

            // The resource is chosen in order: newest style first, then the sIsRom14 style, then
            // the default style.
            int defaultArrowResId = VRomVersionUtils.isGreaterThanVos6_0(mContext) ? R.drawable.torviria_vlistitem_heading_icon_arrow_right_normal_vos7_0 : sIsRom14 ? R.drawable.torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;
            // Without a global theme on newer ROMs, the icon is bound as a PritaDex symbol and the
            // resource drawable serves only as its fallback. Otherwise the global-theme identifier
            // lookup picks the resource, falling back to defaultArrowResId.
            if (!mIsGlobalTheme && (VRomVersionUtils.getMergedRomVersion(mContext) >= 13 || VRomVersionUtils.isGreaterThanVos6_0(mContext))) {
                mDefaultArrowResId = defaultArrowResId;
                Drawable drawable = VResUtils.getDrawable(mContext, defaultArrowResId);
                mDefaultArrowColorTintResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                // Under domestic style 16 the fallback drawable is tinted in SRC_IN mode with the
                // arrow color, so it shows in that color instead of its own colors.
                if (VRomVersionUtils.isDomesticStyle16(mContext)) {
                    drawable = VViewUtils.tintDrawableColor(drawable, ColorStateList.valueOf(VResUtils.getColor(mContext, mDefaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN);
                }
                PritaDexHelper.getInstance().bindSymbolToView(mArrowView, new PritaDexHelper.SymbolParams().setSymbolResId(1049896).setSymbolType(SymbolType.VLISTHEADING_ARROW).setColorType(ColorType.ICON_G6).setFixedDrawableSize(true).setAutoMirror(true).setFallbackDrawable(drawable));
            } else {
                // The lookup result is also stored in mDefaultArrowResId, so whichever id was
                // actually shown is the one kept.
                int globalDefaultArrowResId = VGlobalThemeUtils.getGlobalIdentifier(mContext, defaultArrowResId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                mDefaultArrowResId = globalDefaultArrowResId;
                mArrowView.setImageResource(globalDefaultArrowResId);
            }

            // Default layout params. The measured size comes from the drawable in onMeasure.
            ViewGroup.LayoutParams params = generateDefaultLayoutParams();
            addView(mArrowView, params);
        }
    }

    /**
     * 添加正在加载的view
     */
    private void addLoadingView() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.addLoadingView();
            return;
        }
        if (mLoadingView == null) {
            mLoadingView = ListItemViewFactory.createProgressBar(mContext);
            mLoadingView.setId(R.id.loading);
            mLoadingView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setSubViewEnable(mLoadingView, false);
            }

            // Square mLoadingSize params fix the spinner size whatever the progress bar would
            // choose for itself.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mLoadingSize, mLoadingSize);
            addView(mLoadingView, params);
        }
    }

    /**
     * 添加标题
     */
    private void addTitleView() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.addTitleView();
            return;
        }
        if (mTitleView == null) {
            mTitleView = new ClickableSpanTextView(mContext);
            // With isNativeID the platform id android.R.id.title is used, so code that finds the
            // view by that id still works.
            if (isNativeID(mContext)) {
                mTitleView.setId(android.R.id.title);//@android:id/title（兼容方案点）
            } else {
                mTitleView.setId(R.id.title);
            }
            mTitleView.setVisibility(View.GONE);
            // Size in sp: 14 when isOverSeas is true, otherwise 12 on a pad or 13 elsewhere.
            // Weight: 500 or the weight-65 helper, on the same split.
            if (VReflectionUtils.isOverSeas()) {
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sIsPad ? 12 : 13);
            }
            if (!isEnabled()) {
                setSubViewEnable(mTitleView, false);
            }

            // The color resource goes through the global-theme lookup, and the resolved id is kept
            // in mDefaultTitleResId for setIsContentHeading and updateColor to restore.
            int defaultTitleResId = isOS6_0(mContext) ? R.color.torviria_vlistitem_heading_title_color_rom15_0 : R.color.torviria_vlistitem_heading_title_color_rom13_0;
            int globalDefaultTitleResId = VGlobalThemeUtils.getGlobalIdentifier(mContext, defaultTitleResId, mIsGlobalTheme, "vigour_text_color_primary_light", "color", "vivo");
            mDefaultTitleResId = globalDefaultTitleResId;
            mTitleView.setTextColor(VResUtils.getColor(mContext, globalDefaultTitleResId));
            if (VReflectionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(mTitleView, 500);
            } else {
                VTextWeightUtils.setTextWeight65(mTitleView);
            }
            mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            ViewGroup.LayoutParams params = generateDefaultLayoutParams();
            // Width 0 in the params. The real width is set in onMeasure through setMaxWidth and
            // measureTextView after the width split.
            params.width = 0;
            addView(mTitleView, params);

            // Under isOS6_0 the title wraps to at most two lines and ends in an ellipsis, and
            // onMeasure's two-line test in the split matches this limit.
            if (isOS6_0(mContext)) {
                mTitleView.setMaxLines(2);
                mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * Builds the pressed-and-enabled versus default colors for the blue arrow from one primary
     * color.
     */
    private ColorStateList getSystemColorStateList(int primaryColor) {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.getSystemColorStateList(primaryColor);
        }
        // ColorStateList takes the first state set that matches. The empty set matches any state,
        // so it must stay last or the pressed entry would never be used.
        int[][] states = new int[][]{new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, new int[0]};
        // The pressed color is primaryColor with alpha component 77 out of 255, about 30 percent.
        // All other states use primaryColor unchanged.
        int[] colors = new int[]{VResUtils.setAlphaComponent(primaryColor, 77), primaryColor};
        return new ColorStateList(states, colors);
    }

    /**
     * Builds the trailing view for codes 16 to 19 and returns null for any other code. It does not
     * add the view to the row; the caller installs it through setWidgetType. ta may be null, in
     * which case the TEXT button gets no initial text.
     */
    private View getWidgetView(int headWidgetType, TypedArray ta) {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.getWidgetView(headWidgetType, ta);
        }
        Drawable autoMirrorDrawable;
        View customWidget = null;
        ViewGroup.LayoutParams params = generateDefaultLayoutParams();
        // Stored before the switch, so a code with no view still replaces the previous
        // customWidgetType.
        this.customWidgetType = headWidgetType;
        // Every arrow case builds a clickable, non-focusable image, hidden from accessibility,
        // mMinHeight tall and mArrowSize wide, with CENTER scaling so the icon keeps its own size.
        switch (headWidgetType) {
            case ARROW_BLUE:
                ImageView arrowBlueImage = new ImageView(mContext);
                this.mArrowBlueImage = arrowBlueImage;
                mDefaultArrowBlueResId = R.drawable.torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5;
                Drawable arrowBlueDrawable = VResUtils.getDrawable(mContext, mDefaultArrowBlueResId);
                //pritaDex:图标色板-默认色板
                if (!mIsGlobalTheme) {
                    // Outside a global theme the icon becomes a PritaDex symbol drawable with the
                    // resource as fallback, and a palette token is attached for its colors. With a
                    // global theme the plain resource drawable is used.
                    Drawable autoMirrorDrawableArrow = (Drawable) PritaDexHelper.getInstance().createSymbolDrawable(mContext, new PritaDexHelper.SymbolParams().setSymbolResId(1048887).setSymbolType(SymbolType.VLISTHEADING_ICON).setColorType(ColorType.ICON_G2).setAutoMirror(true).setFallbackDrawable(arrowBlueDrawable));
                    PritaDexHelper.getInstance().setSymbolToken(autoMirrorDrawableArrow, "palette/systemBlue#100%_default#100%_systemBlue#10%");
                    this.mArrowBlueImage.setImageDrawable(autoMirrorDrawableArrow);
                } else {
                    this.mArrowBlueImage.setImageDrawable(arrowBlueDrawable);
                }
                // Only the blue arrow gets the touch click animation. The up and down arrows are
                // clickable but not animated.
                this.mArrowBlueImage.setClickable(true);
                VViewUtils.setClickAnimByTouchListener(this.mArrowBlueImage);
                this.mArrowBlueImage.setScaleType(ImageView.ScaleType.CENTER);
                params.height = mMinHeight;
                params.width = mArrowSize;
                this.mArrowBlueImage.setLayoutParams(params);
                this.mArrowBlueImage.setFocusableInTouchMode(false);
                this.mArrowBlueImage.setFocusable(false);
                this.mArrowBlueImage.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                customWidget = this.mArrowBlueImage;
                break;
            // Up arrow: tinted with the arrow color unless under domestic style 16, where the raw
            // drawable is kept. The shared mDefaultArrowColorTintResId is overwritten here.
            case ARROW_UP:
                this.mArrowUpImage = new ImageView(mContext);
                int defaultArrowUpResId = R.drawable.torviria_vlistitem_icon_arrow_up_normal_rom13_5;
                mDefaultArrowUpResId = defaultArrowUpResId;
                int defaultArrowColorTintResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                mDefaultArrowColorTintResId = defaultArrowColorTintResId;
                Drawable arrowUpDrawable = VResUtils.getDrawable(mContext, defaultArrowUpResId);
                // Under domestic style 16 the drawable is left as is, and the PritaDex symbol
                // supplies the coloring. The tinted copy is used only on other styles.
                if (VRomVersionUtils.isDomesticStyle16(mContext)) {
                    autoMirrorDrawable = arrowUpDrawable;
                } else {
                    autoMirrorDrawable = VViewUtils.tintDrawableColor(arrowUpDrawable, ColorStateList.valueOf(VResUtils.getColor(mContext, defaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN);
                }
                if (mIsGlobalTheme) {
                    this.mArrowUpImage.setImageDrawable(autoMirrorDrawable);
                } else {
                    PritaDexHelper.getInstance().bindSymbolToView(this.mArrowUpImage, new PritaDexHelper.SymbolParams().setSymbolResId(1049897).setSymbolType(SymbolType.VLISTHEADING_ARROW).setColorType(ColorType.ICON_G6).setFallbackDrawable(autoMirrorDrawable));
                }
                this.mArrowUpImage.setClickable(true);
                this.mArrowUpImage.setScaleType(ImageView.ScaleType.CENTER);
                params.height = mMinHeight;
                params.width = mArrowSize;
                this.mArrowUpImage.setLayoutParams(params);
                this.mArrowUpImage.setFocusableInTouchMode(false);
                this.mArrowUpImage.setFocusable(false);
                this.mArrowUpImage.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                customWidget = this.mArrowUpImage;
                break;
            // Down arrow: icon resource and tint both depend on isVOS70. The tint also depends on
            // whether accessibility is enabled when the arrow is built, and it is not rechecked
            // later.
            case ARROW_DOWN:
                this.mArrowDownImage = new ImageView(mContext);
                this.mArrowDownImage.setClickable(true);
                this.mArrowDownImage.setScaleType(ImageView.ScaleType.CENTER);
                int defaultArrowDownResId = VRomVersionUtils.isGreaterThanVos6_0(mContext) ? R.drawable.torviria_vlistitem_icon_arrow_down_normal_vos7_0 : R.drawable.torviria_vlistitem_icon_arrow_down_normal_rom13_5;
                mDefaultArrowDownResId = defaultArrowDownResId;
                boolean isAccessibilitySpeak = AccessibilityConfig.getInstance().isAccessibilityEnabled(mContext);
                int defaultArrowColorTintResId2 = (isVOS70 && isAccessibilitySpeak) ? R.color.torviria_vlistitem_arrow_color_accessbility_vos7_0 : R.color.torviria_vlistitem_arrow_color_rom13_0;
                mDefaultArrowColorTintResId = defaultArrowColorTintResId2;
                Drawable drawable = VResUtils.getDrawable(mContext, defaultArrowDownResId);
                // Under domestic style 16 with isVOS70, the vector's named path is refilled
                // through arrowFillMap. Under domestic style 16 without isVOS70 the drawable stays
                // untinted. Every other style gets an SRC_IN tint.
                if (VRomVersionUtils.isDomesticStyle16(mContext)) {
                    if (isVOS70) {
                        if (this.arrowFillMap != null) {
                            this.arrowFillMap.clear();
                            this.arrowFillMap.put("ARROW_DOWN_NORMAL", Integer.valueOf(mContext.getResources().getColor(defaultArrowColorTintResId2)));
                        }
                        drawable = VSvgColorUtils.getVectorDrawableAfterFillColor(drawable, this.arrowFillMap);
                    }
                } else {
                    drawable = VViewUtils.tintDrawableColor(drawable, ColorStateList.valueOf(VResUtils.getColor(mContext, mDefaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN);
                }
                if (mIsGlobalTheme) {
                    this.mArrowDownImage.setImageDrawable(drawable);
                } else {
                    PritaDexHelper.getInstance().bindSymbolToView(this.mArrowDownImage, new PritaDexHelper.SymbolParams().setSymbolResId(1049898).setSymbolType(SymbolType.VLISTHEADING_ARROW).setColorType(ColorType.ICON_G6).setFallbackDrawable(drawable));
                }
                params.height = mMinHeight;
                params.width = mArrowSize;
                this.mArrowDownImage.setLayoutParams(params);
                this.mArrowDownImage.setFocusableInTouchMode(false);
                this.mArrowDownImage.setFocusable(false);
                this.mArrowDownImage.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                customWidget = this.mArrowDownImage;
                break;
            // Text button: clickable, default layout params. Its label comes from textWidgetStr
            // only on the attribute path, and later changes go through setTextWidgetStr.
            case TEXT:
                mTextWidget = ListItemViewFactory.createButton(mContext);
                mTextWidget.setClickable(true);
                if (ta != null && ta.hasValue(R.styleable.VListHeading_textWidgetStr)) {
                    ListItemViewFactory.setButtonText(mTextWidget, ta.getString(R.styleable.VListHeading_textWidgetStr));
                }
                mTextWidget.setLayoutParams(params);
                customWidget = mTextWidget;
                break;
        }
        // null here tells both callers to fall back to the base-class widget handling for this
        // code.
        return customWidget;
    }

    /**
     * 当前列表项是否为内容列表项
     */
    private boolean isContentHeading(int headWidgetType) {
        return (headWidgetType == 2 || headWidgetType == ARROW_BLUE || isContentHeading);
    }

    /**
     * 布局右箭头
     */
    private void layoutArrowView() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.layoutArrowView();
        } else if (isLayoutRtl()) {
            int arrowStart = getPaddingEnd() + mItemMarginEnd;
            layoutChild(mArrowView, arrowStart, arrowStart + mArrowView.getMeasuredWidth(), getMeasuredHeight(), mArrowPaddingTop);
        } else {
            int arrowEnd = getWidth() - getPaddingEnd() - mItemMarginEnd;
            layoutChild(mArrowView, arrowEnd - mArrowView.getMeasuredWidth(), arrowEnd, getMeasuredHeight(), mArrowPaddingTop);
        }
    }

    /**
     * 布局子控件（垂直居中）
     *
     * @param extraTopPadding 额外添加的padding
     * @return 子控件测量宽度
     */
    private int layoutChild(View view, int childStart, int childEnd, int parentHeight, int extraTopPadding) {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.layoutChild(view, childStart, childEnd, parentHeight);
        }
        int childHeight = view.getMeasuredHeight();
        int childWidth = view.getMeasuredWidth();
        // 自身相对于中心偏移的距离
        int topOffset = (parentHeight - childHeight - mItemIncreasePaddingTop - mItemIncreasePaddingBottom - extraTopPadding) / 2;

        int childTop = topOffset + mItemIncreasePaddingTop + extraTopPadding;
        int childBottom = childTop + childHeight;
        view.layout(childStart, childTop, childEnd, childBottom);

        return childWidth;
    }

    /**
     * 布局自定义控件
     */
    private void layoutCustomWidget() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.layoutCustomWidget();
        } else if (isLayoutRtl()) {
            int customWidgetStart = getPaddingEnd() + mItemMarginEnd;
            int paddingTop = 0;
            // Each arrow shrinks the end margin by a fixed dp (14 for blue, 18 for up or down),
            // clamped at zero. For example, if dp2Px(18) is 54 and mItemMarginEnd is 72, the
            // widget sits 18 px inside the padding, while a margin of 40 gives 0.
            if (customWidgetType == ARROW_BLUE) {
                paddingTop = mArrowBlueWidgetPaddingTop;
                customWidgetStart = getPaddingEnd() + Math.max(0, mItemMarginEnd - VPixelUtils.dp2Px(14));
            } else if (customWidgetType == ARROW_DOWN) {
                customWidgetStart = getPaddingEnd() + Math.max(0, mItemMarginEnd - VPixelUtils.dp2Px(18));
            } else if (customWidgetType == ARROW_UP) {
                customWidgetStart = getPaddingEnd() + Math.max(0, mItemMarginEnd - VPixelUtils.dp2Px(18));
            } else if (customWidgetType == TEXT) {
                // TEXT shares the title's top offset so the button text lines up with the title.
                // Up and down arrows use no extra offset.
                paddingTop = mTitlePaddingTop;
            }
            layoutChild(mCustomWidget, customWidgetStart, customWidgetStart + mCustomWidget.getMeasuredWidth(), getMeasuredHeight(), paddingTop);
        } else {
            int customWidgetEnd = getWidth() - getPaddingEnd() - mItemMarginEnd;
            int paddingTop = 0;
            if (customWidgetType == ARROW_BLUE) {
                paddingTop = mArrowBlueWidgetPaddingTop;
                customWidgetEnd = getWidth() - getPaddingEnd() - Math.max(0, mItemMarginEnd - VPixelUtils.dp2Px(14));
            } else if (customWidgetType == ARROW_DOWN) {
                customWidgetEnd = getWidth() - getPaddingEnd() - Math.max(0, mItemMarginEnd - VPixelUtils.dp2Px(18));
            } else if (customWidgetType == ARROW_UP) {
                customWidgetEnd = getWidth() - getPaddingEnd() - Math.max(0, mItemMarginEnd - VPixelUtils.dp2Px(18));
            } else if (customWidgetType == TEXT) {
                paddingTop = mTitlePaddingTop;
            }
            layoutChild(mCustomWidget, customWidgetEnd - mCustomWidget.getMeasuredWidth(), customWidgetEnd, getMeasuredHeight(), paddingTop);
        }
    }

    /**
     * 布局正在加载的view
     */
    private void layoutLoadingView() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.layoutLoadingView();
        } else if (isLayoutRtl()) {
            if (!sIsRom14) {
                int loadingViewEnd = mTitleView.getLeft() - SUMMARY_WIDGET_MARGIN_10;
                layoutChild(mLoadingView, loadingViewEnd - mLoadingView.getMeasuredWidth(), loadingViewEnd, getMeasuredHeight(), mLoadingPaddingTop);
            } else {
                int loadingViewStart = getPaddingEnd() + mItemMarginEnd;
                layoutChild(mLoadingView, loadingViewStart, loadingViewStart + mLoadingView.getMeasuredWidth(), getMeasuredHeight(), mLoadingPaddingTop);
            }
        } else {
            if (!sIsRom14) {
                int loadingViewStart = mTitleView.getRight() + SUMMARY_WIDGET_MARGIN_10;
                layoutChild(mLoadingView, loadingViewStart, loadingViewStart + mLoadingView.getMeasuredWidth(), getMeasuredHeight(), mLoadingPaddingTop);
            } else {
                int loadingViewEnd = getWidth() - getPaddingEnd() - mItemMarginEnd;
                layoutChild(mLoadingView, loadingViewEnd - mLoadingView.getMeasuredWidth(), loadingViewEnd, getMeasuredHeight(), mLoadingPaddingTop);
            }
        }
    }

    /**
     * 布局摘要
     */
    private void layoutSummaryView() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.layoutSummaryView();
        } else if (isLayoutRtl()) {
            int summaryStart = getPaddingEnd();
            if (mArrowView != null && mArrowView.getVisibility() != View.GONE) {
                summaryStart = mArrowView.getRight() + SUMMARY_WIDGET_MARGIN_10;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                summaryStart = mCustomWidget.getRight() + SUMMARY_WIDGET_MARGIN_10;
            } else {
                summaryStart += mItemMarginEnd;
            }
            // The summary shares the title's top offset, so the two texts sit on the same line.
            layoutChild(mSummaryView, summaryStart, summaryStart + mSummaryView.getMeasuredWidth(), getMeasuredHeight(), mTitlePaddingTop);
        } else {
            int summaryEnd = getWidth() - getPaddingEnd();
            if (mArrowView != null && mArrowView.getVisibility() != View.GONE) {
                summaryEnd = mArrowView.getLeft() - SUMMARY_WIDGET_MARGIN_10;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                summaryEnd = mCustomWidget.getLeft() - SUMMARY_WIDGET_MARGIN_10;
            } else {
                summaryEnd -= mItemMarginEnd;
            }
            layoutChild(mSummaryView, summaryEnd - mSummaryView.getMeasuredWidth(), summaryEnd, getMeasuredHeight(), mTitlePaddingTop);
        }
    }

    /**
     * 布局标题
     */
    private void layoutTitleView() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.layoutTitleView();
        } else if (isLayoutRtl()) {//左间距默认
            int leftTextEnd = getWidth() - getPaddingStart() - mItemMarginStart;
            int leftTextStart = leftTextEnd - mTitleView.getMeasuredWidth();
            if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
                int summaryTitleGap = mSummaryView.getRight() + MIDDLE_MARGIN;
                // 保证摘要与标题的间距
                if (leftTextStart < summaryTitleGap) {
                    leftTextStart = summaryTitleGap;
                }
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                int customWidgetTitleGap = mCustomWidget.getRight() + mMarginIconTitle12;
                if (leftTextStart < customWidgetTitleGap) {
                    leftTextStart = customWidgetTitleGap;
                }
            }
            layoutChild(mTitleView, leftTextStart, leftTextEnd, getMeasuredHeight(), mTitlePaddingTop);
        } else {//左间距默认
            int leftTextStart = getPaddingStart() + mItemMarginStart;
            // In LTR the end is first capped at the row's content end. For example, start 48,
            // measured 1100, width 1080 and end margins 48 give end 1032 before the summary or
            // widget clip.
            int leftTextEnd = Math.min(leftTextStart + mTitleView.getMeasuredWidth(), getWidth() - getPaddingEnd() - mItemMarginEnd);
            // A visible summary takes precedence: the custom widget is only checked when no
            // summary is shown.
            if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
                int summaryTitleGap = mSummaryView.getLeft() - MIDDLE_MARGIN;
                // 保证摘要与标题的间距
                if (leftTextEnd > summaryTitleGap) {
                    leftTextEnd = summaryTitleGap;
                }
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                int customWidgetTitleGap = mCustomWidget.getLeft() - mMarginIconTitle12;
                if (leftTextEnd > customWidgetTitleGap) {
                    leftTextEnd = customWidgetTitleGap;
                }
            }
            layoutChild(mTitleView, leftTextStart, leftTextEnd, getMeasuredHeight(), mTitlePaddingTop);
        }
    }

    /**
     * 更新右箭头图标色板
     */
    private void updateArrowBlueWidgetColor(ColorStateList stateList) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.updateArrowBlueWidgetColor(stateList);
        } else if (mArrowBlueImage != null) {
            Drawable arrowDrawable = mArrowBlueImage.getDrawable();
            Drawable wrap = VViewUtils.tintDrawableColor(arrowDrawable, stateList, PorterDuff.Mode.SRC_IN);
            mArrowBlueImage.setImageDrawable(wrap);
        }
    }

    /**
     * Lazily creates the summary, end-aligned, weight 55, with size and color picked by
     * isGreaterThanVos6_0 and passed through the global-theme lookup like the title.
     */
    @Override
    protected void addSummaryView() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.addSummaryView();
            return;
        }
        //添加摘要
        if (mSummaryView == null) {
            mSummaryView = new ClickableSpanTextView(mContext);
            mSummaryView.setId(R.id.summary);
            mSummaryView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setSubViewEnable(mSummaryView, false);
            }
            mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, VRomVersionUtils.isGreaterThanVos6_0(mContext) ? 13 : 12);
            int defaultSummaryResId = VRomVersionUtils.isGreaterThanVos6_0(mContext) ? R.color.torviria_vlistitem_summary_color_vos7_0 : R.color.torviria_vlistitem_summary_color_rom13_0;
            int globalDefaultSummaryResId = VGlobalThemeUtils.getGlobalIdentifier(mContext, defaultSummaryResId, mIsGlobalTheme, "preference_summary_text_color", "color", "vivo");
            mDefaultSummaryResId = globalDefaultSummaryResId;
            mSummaryView.setTextColor(VResUtils.getColor(mContext, globalDefaultSummaryResId));
            VTextWeightUtils.setTextWeight55(mSummaryView);
            mSummaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            // Initial cap only. onMeasure calls setMaxWidth on each pass with the width it
            // assigns, replacing this value.
            mSummaryView.setMaxWidth(mSummaryMaxWidth);
            ViewGroup.LayoutParams params = generateDefaultLayoutParams();
            addView(mSummaryView, params);

            // Same two-line ellipsized limit as the title under isOS6_0.
            if (isOS6_0(mContext)) {
                mSummaryView.setMaxLines(2);
                mSummaryView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }


    /**
     * The view getters return the compat object's views in non-domestic style, since this class's
     * own fields stay unset there.
     */
    @Override
    public ImageView getArrowView() {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.getArrowView();
        }
        return super.getArrowView();
    }

    @Override
    public View getCustomWidget() {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.getCustomWidget();
        }
        return super.getCustomWidget();
    }

    @Override
    public TextView getSubtitleView() {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.getSubtitleView();
        }
        return super.getSubtitleView();
    }

    @Override
    public TextView getSummaryView() {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.getSummaryView();
        }
        return super.getSummaryView();
    }

    @Override
    public TextView getTitleView() {
        if (!isDomesticStyle(mContext)) {
            return mVListHeadingCompatEx.getTitleView();
        }
        return super.getTitleView();
    }

    /**
     * Loads the per-child top offsets that the layout methods pass to layoutChild, then creates
     * the title and arrow, which every heading has. Loading, summary and custom widgets are added
     * only on demand.
     */
    @Override
    protected void initView() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.initView();
            return;
        }
        mTitlePaddingTop = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_title_padding_top);
        mArrowPaddingTop = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_arrow_padding_top);
        mLoadingPaddingTop = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_load_padding_top);
        mArrowBlueWidgetPaddingTop = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_arrow_blue_padding_top);
        //添加标题view
        addTitleView();

        //添加右箭头view
        addArrowView();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.onConfigurationChanged(newConfig);
            return;
        }
        if (mUIModeChanged) {
            mUIModeChanged = false;
            // With mDisableUIModeChange the flag is still cleared but the icons keep their current
            // drawables.
            if (mDisableUIModeChange) {
                return;
            }
            // Only visible arrows are refreshed. The blue arrow gets the raw resource with no tint
            // and no symbol, so its colors come back only when updateColor runs.
            if (this.mArrowBlueImage != null && this.mArrowBlueImage.getVisibility() == View.VISIBLE) {
                mArrowBlueImage.setImageResource(mDefaultArrowBlueResId);
            }
            // Up and down arrows are rebuilt from the stored ids and tinted with
            // mDefaultArrowColorTintResId. That field is shared and holds the value from whichever
            // arrow or widget last set it.
            if (this.mArrowUpImage != null && this.mArrowUpImage.getVisibility() == View.VISIBLE) {
                Drawable arrowUpDrawable = VResUtils.getDrawable(mContext, mDefaultArrowUpResId);
                if (!mIsGlobalTheme) {
                    Drawable wrap = VViewUtils.tintDrawableColor(arrowUpDrawable, ColorStateList.valueOf(VResUtils.getColor(mContext, mDefaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN);
                    this.mArrowUpImage.setImageDrawable(wrap);
                } else {
                    this.mArrowUpImage.setImageDrawable(arrowUpDrawable);
                }
            }
            if (this.mArrowDownImage != null && this.mArrowDownImage.getVisibility() == View.VISIBLE) {
                Drawable arrowDownDrawable = VResUtils.getDrawable(mContext, mDefaultArrowDownResId);
                if (!mIsGlobalTheme) {
                    Drawable wrap2 = VViewUtils.tintDrawableColor(arrowDownDrawable, ColorStateList.valueOf(VResUtils.getColor(mContext, mDefaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN);
                    this.mArrowDownImage.setImageDrawable(wrap2);
                } else {
                    this.mArrowDownImage.setImageDrawable(arrowDownDrawable);
                }
            }
        }
    }

    /**
     * Positions children in dependency order: arrow and custom widget first, then the summary
     * beside them, then the title clipped to the summary or widget, then the loading view beside
     * the title. Changing this order breaks the position reads in the later steps.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.onLayout(changed, l, t, r, b);
            return;
        }

        //右箭头view可见时
        if (mArrowView != null && mArrowView.getVisibility() != View.GONE) {
            layoutArrowView();
        }

        //自定义view可见时
        if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
            layoutCustomWidget();
        }

        //摘要view可见时
        if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
            layoutSummaryView();
        }

        //主标题view可见时
        if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
            layoutTitleView();
        }

        //正在加载view可见时
        if (mLoadingView != null && mLoadingView.getVisibility() != View.GONE) {
            layoutLoadingView();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // In compat style the height comes from the suggested minimum height only.
            // WRAP_CONTENT is passed where getDefaultSize expects a measure spec, and its mode
            // bits match none of the spec modes, so the size argument is returned.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), ViewGroup.LayoutParams.WRAP_CONTENT));
            return;
        }
        //摘要view测量
        if (mSummaryView != null && mSummaryView.getVisibility() == View.VISIBLE) {
            childMeasure(mSummaryView, widthMeasureSpec, heightMeasureSpec);
        }
        //右箭头view测量
        if (mArrowView != null && mArrowView.getVisibility() == View.VISIBLE) {
            childMeasure(mArrowView, widthMeasureSpec, heightMeasureSpec);
        }
        //自定义view测量
        if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
            // The custom widget may use at most half the width left after the margins and
            // MIDDLE_MARGIN. For example, if the width is 1080 and those three come to 144, the
            // cap is 468, applied as AT_MOST.
            int defaultLeftWidth = (int) ((getMeasuredWidth() - MIDDLE_MARGIN - mItemMarginStart - mItemMarginEnd) * 0.5f);
            int childWidthSpec = MeasureSpec.makeMeasureSpec(defaultLeftWidth, MeasureSpec.AT_MOST);
            childMeasure(mCustomWidget, childWidthSpec, heightMeasureSpec);
        }
        //正在加载view测量
        if (mLoadingView != null && mLoadingView.getVisibility() != View.GONE) {
            childMeasure(mLoadingView, widthMeasureSpec, heightMeasureSpec);
        }
        //主标题view测量
        if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
            childMeasure(mTitleView, widthMeasureSpec, heightMeasureSpec);
        }

        //主标题view可见时，计算当前主标题长度
        int textWidth = 0;
        if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
            textWidth = (int) measureTextWidth(mTitleView);
        }
        // 摘要view可见时，计算当前摘要长度
        int summaryTextWidth = 0;
        if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
            summaryTextWidth = (int) measureTextWidth(mSummaryView);
        }
        if (LIST_DEBUG) {
            VLogUtils.d("vlistitem_6.0.1.2", " leftTextWidth:" + textWidth + " summaryWidth:" + summaryTextWidth + " text:" + mTitleView.getText());
        }

        // 计算非标题、摘要部分的当前已用宽度
        int usedWidth = 0;
        // Widths other than title and summary: the spinner (plus SUMMARY_WIDGET_MARGIN_10 when
        // sIsRom14 is false), both item margins and the widget width.
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            usedWidth += sIsRom14 ? mLoadingView.getMeasuredWidth() : (mLoadingView.getMeasuredWidth() + SUMMARY_WIDGET_MARGIN_10);
        }
        usedWidth = usedWidth + mItemMarginStart + mItemMarginEnd + getWidgetWidth();
        if (mSummaryView != null && mSummaryView.getVisibility() == View.VISIBLE) {
            // The summary-to-widget gap is skipped when mWidgetType is 1.
            usedWidth += (mWidgetType == 1) ? 0 : SUMMARY_WIDGET_MARGIN_10;
        }

        // One MIDDLE_MARGIN between the title and whatever sits beside it. It is added once, even
        // when the spinner, widget and summary are all shown.
        if (mLoadingView != null && mLoadingView.getVisibility() != View.GONE) {
            usedWidth += MIDDLE_MARGIN;
        } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
            usedWidth += MIDDLE_MARGIN;
        } else if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
            usedWidth += MIDDLE_MARGIN;
        }


        // 计算标题与摘要可用的最大宽度
        final int listContentWidth = getMeasuredWidth();
        final int availableWidth = listContentWidth - usedWidth;
        if (LIST_DEBUG) {
            VLogUtils.d("vlistitem_6.0.1.2", "usedWidth:" + usedWidth + " listContentWidth:" + listContentWidth + " availableWidth:" + availableWidth + " text:" + mTitleView.getText());
        }

        // 一侧被压缩时的最大宽度为可用宽度的35%
        final float maxLengthScale = 0.35f;
        // 35 percent of the free width, the cap for the side that yields when the other would wrap
        // past two lines. For example, free width 600 gives 210.
        final int maxLength = Math.round(availableWidth * maxLengthScale);

        // This branch runs when the two texts do not fit together and at least one alone fills the
        // free width. Otherwise the else branch splits by halves.
        if (textWidth + summaryTextWidth > availableWidth && (textWidth >= availableWidth || summaryTextWidth >= availableWidth)) {
            // Both too long: each gets half. For example, free width 600 with title 900 and
            // summary 700 gives 300 each.
            if (textWidth >= availableWidth && summaryTextWidth >= availableWidth) {
                // 如果标题与摘要都超过可用宽度, 均分
                final int halfWidth = Math.round(availableWidth * 0.5F);
                mTitleView.setMaxWidth(halfWidth);
                measureTextView(mTitleView, halfWidth);
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(halfWidth);
                    measureTextView(mSummaryView, halfWidth);
                }
                if (LIST_DEBUG) {
                    VLogUtils.d("vlistitem_6.0.1.2", "divide equally:" + halfWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            } else if (textWidth >= availableWidth) {
                // 仅标题超过可用宽度：先满足摘要宽度，标题会超过两行时摘要最多占maxLength
                int maxWidth = availableWidth - summaryTextWidth;
                int line = textWidth / maxWidth;
                int mod = textWidth % maxWidth;
                // Two full lines with no remainder still count as fitting in two lines. Only a
                // remainder or a third line triggers the cut.
                if (line > 2 || (line == 2 && mod != 0)) {
                    if (summaryTextWidth > maxLength) {
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth(maxLength);
                            measureTextView(mSummaryView, maxLength);
                        }
                        maxWidth = availableWidth - maxLength;
                    } else if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(summaryTextWidth);
                        measureTextView(mSummaryView, summaryTextWidth);
                    }
                } else if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(summaryTextWidth);
                    measureTextView(mSummaryView, summaryTextWidth);
                }
                mTitleView.setMaxWidth(maxWidth);
                measureTextView(mTitleView, maxWidth);
                if (LIST_DEBUG) {
                    VLogUtils.d("vlistitem_6.0.1.2", "leftTextWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryTextWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            } else {
                // 仅摘要超过可用宽度：先满足标题宽度，摘要会超过两行时标题最多占maxLength
                int maxWidth = availableWidth - textWidth;
                // Mirror of the title case. For example, free width 600, summary 1000 and title
                // 300 give a title of 210 and a summary of 390.
                int line = summaryTextWidth / maxWidth;
                int mod = summaryTextWidth % maxWidth;
                if (line > 2 || (line == 2 && mod != 0)) {
                    if (textWidth > maxLength) {
                        mTitleView.setMaxWidth(maxLength);
                        measureTextView(mTitleView, maxLength);
                        maxWidth = availableWidth - maxLength;
                    } else {
                        mTitleView.setMaxWidth(textWidth);
                        measureTextView(mTitleView, textWidth);
                    }
                } else {
                    mTitleView.setMaxWidth(textWidth);
                    measureTextView(mTitleView, textWidth);
                }
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(maxWidth);
                    measureTextView(mSummaryView, maxWidth);
                }
                if (LIST_DEBUG) {
                    VLogUtils.d("vlistitem_6.0.1.2", "summaryWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryTextWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            }
        } else {
            // Here the texts either fit together or neither alone fills the width. The shorter one
            // is capped at half and the longer gets the rest. For example, free width 600, title
            // 400 and summary 350 gives 300 each, while title 200 and summary 100 gives summary
            // 100 and title 500.
            final boolean isTitleLayoutLonger = textWidth >= summaryTextWidth;
            final int halfWidth = Math.round(availableWidth * 0.5F);
            // 较短的一方最多占可用宽度的一半，剩余宽度给较长的一方
            if (isTitleLayoutLonger) {
                int maxWidth;
                if (summaryTextWidth > halfWidth) {
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(halfWidth);
                        measureTextView(mSummaryView, halfWidth);
                    }
                    maxWidth = availableWidth - halfWidth;
                } else {
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(summaryTextWidth);
                        measureTextView(mSummaryView, summaryTextWidth);
                    }
                    maxWidth = availableWidth - summaryTextWidth;
                }
                mTitleView.setMaxWidth(maxWidth);
                measureTextView(mTitleView, maxWidth);
                if (LIST_DEBUG) {
                    VLogUtils.d("vlistitem_6.0.1.2", "isTitleLayoutLonger summaryWidth:" + summaryTextWidth + " maxLength:" + halfWidth + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            } else {
                int maxWidth;
                // When the title is shorter, it keeps its natural width up to half, and the
                // summary takes whatever remains.
                if (textWidth > halfWidth) {
                    mTitleView.setMaxWidth(halfWidth);
                    measureTextView(mTitleView, halfWidth);
                    maxWidth = availableWidth - halfWidth;
                } else {
                    mTitleView.setMaxWidth(textWidth);
                    measureTextView(mTitleView, textWidth);
                    maxWidth = availableWidth - textWidth;
                }
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(maxWidth);
                    measureTextView(mSummaryView, maxWidth);
                }
                if (LIST_DEBUG) {
                    VLogUtils.d("vlistitem_6.0.1.2", "TitleLayoutLess leftTextWidth:" + textWidth + " maxLength:" + halfWidth + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText() + " titleWidth:" + mTitleView.getMeasuredWidth());
                }
            }
        }

        //更新最小高度
        if (mItemIncreasePaddingTop != 0 || mItemIncreasePaddingBottom != 0) {
            setMinimumHeight(mMinHeight + mItemIncreasePaddingTop + mItemIncreasePaddingBottom);
            if (LIST_DEBUG) {
                VLogUtils.i("vlistitem_6.0.1.2", "increasePaddingTop: " + VPixelUtils.px2dp(mItemIncreasePaddingTop) + "mItemIncreasePaddingBottom: " + VPixelUtils.px2dp(mItemIncreasePaddingBottom) + " getMinimumHeight:" + VPixelUtils.px2dp(getMinimumHeight()));
            }
        }

        // 父控件高度由子控件高度撑开
        if (mTitleView.getVisibility() != GONE) {
            // This is a plain assignment, not a max, so a visible title replaces any earlier
            // minimum. For example, a title 60 tall, no view padding or increases and min-height
            // paddings of 12 each give 84. Unlike the summary and widget lines below, it includes
            // the view padding.
            int minHeightTemp = mTitleView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom() + mItemIncreasePaddingTop + mItemIncreasePaddingBottom + mMinHeightPaddingTop + mMinHeightPaddingBottom;
            VLogUtils.d("vlistitem_6.0.1.2", "titleHeight=" + minHeightTemp + ",mTitleView.getMeasuredHeight()=" + mTitleView.getMeasuredHeight());
            setMinimumHeight(minHeightTemp);
        }

        if (mSummaryView != null && mSummaryView.getVisibility() != GONE) {
            // The summary and the custom widget can only raise the minimum. For example, a
            // two-line summary 100 tall with the same paddings lifts 84 to 124.
            setMinimumHeight(Math.max(mSummaryView.getMeasuredHeight() + mItemIncreasePaddingTop + mItemIncreasePaddingBottom + mMinHeightPaddingTop + mMinHeightPaddingBottom, getMinimumHeight()));
        }

        if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
            setMinimumHeight(Math.max(mCustomWidget.getMeasuredHeight() + mItemIncreasePaddingTop + mItemIncreasePaddingBottom + mMinHeightPaddingTop + mMinHeightPaddingBottom, getMinimumHeight()));
        }

        // The measured height is the suggested minimum height built above, since the WRAP_CONTENT
        // value matches no measure-spec mode. The width follows the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.onVisibilityChanged(changedView, visibility);
        } else if (visibility == View.VISIBLE) {//更新颜色
            updateColor();
        }
    }

    /**
     * 设置右箭头色板
     */
    @Override
    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setArrowBlueWidgetColor(colorStateList);
        } else if (mArrowBlueImage != null) {
            mArrowBlueColorStateList = colorStateList == null ? ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(mContext)) : colorStateList;
            updateColor();
        }
    }

    @Override
    public void setCardStyle(int cardStyle) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setCardStyle(cardStyle);
            return;
        }
        if (cardStyle == 500) {
            if (enableShowCardStyle(mContext)) {
                setMarginStartAndEnd(0);
            } else {
                setMarginStartAndEnd(mDefaultItemMargin);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setEnabled(enabled);
            return;
        }
        int headWidgetType = getWidgetType();
        //设置自定义view状态
        if (mCustomWidget != null && (headWidgetType == 2 || headWidgetType == ARROW_BLUE || headWidgetType == ARROW_UP || headWidgetType == ARROW_DOWN)) {
            setViewAlpha(mCustomWidget, enabled);
        }
    }

    /**
     * There is no style check here. It stores the flag and recolors the title between
     * mDefaultTitleResId and the content color, unless a global theme controls colors or the title
     * does not exist yet.
     */
    public void setIsContentHeading(boolean isContentHeading) {
        this.isContentHeading = isContentHeading;
        if (mTitleView != null && !mIsGlobalTheme) {
            if (!isContentHeading(getWidgetType())) {
                this.mTitleView.setTextColor(VResUtils.getColor(this.mContext, mDefaultTitleResId));
                return;
            }
            this.mTitleView.setTextColor(VResUtils.getColor(this.mContext, R.color.torviria_vlistitem_heading_content_title_color_rom13_0));
            if (!isEnabled()) {
                setViewAlpha(mCustomWidget, false);
            }
        }
    }

    @Override
    public void setLoadingVisible(boolean isVisible) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setLoadingVisible(isVisible);
            return;
        }
        if (isVisible) {
            addLoadingView();
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * These setters pass straight to the compat object or to the base class, with no
     * heading-specific handling.
     */
    @Override
    public void setSubTitleColorResId(int subTitleColorResId) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setSubTitleColorResId(subTitleColorResId);
            return;
        }
        super.setSubTitleColorResId(subTitleColorResId);
    }

    @Override
    public void setSummary(CharSequence summary) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setSummary(summary);
            return;
        }
        super.setSummary(summary);
    }

    @Override
    public void setSummaryColorResId(int summaryColorResId) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setSummaryColorResId(summaryColorResId);
            return;
        }
        super.setSummaryColorResId(summaryColorResId);
    }

    /**
     * 设置带文字的按钮文字色板
     *
     * @param colorStateList 色板
     */
    @Override
    public void setTextWidgetColor(ColorStateList colorStateList) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setTextWidgetColor(colorStateList);
            return;
        }
        if (mCustomWidget != null) {
            ListItemViewFactory.setButtonTextColor(mCustomWidget, colorStateList);
        }
    }

    /**
     * 设置带文字的按钮文字
     */
    @Override
    public void setTextWidgetStr(String str) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setTextWidgetStr(str);
            return;
        }
        if (mCustomWidget != null) {
            ListItemViewFactory.setButtonText(mCustomWidget, str);
        }
    }

    @Override
    public void setTitle(CharSequence titleText) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setTitle(titleText);
            return;
        }
        super.setTitle(titleText);
    }

    @Override
    @Deprecated
    public void setTitleAndColor(CharSequence titleText, ColorStateList colorStateList) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setTitleAndColor(titleText, colorStateList);
            return;
        }
        super.setTitleAndColor(titleText, colorStateList);
    }

    @Override
    public void setTitleColorResId(int titleColorResId) {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.setTitleColorResId(titleColorResId);
            return;
        }
        super.setTitleColorResId(titleColorResId);
    }

    @Override
    protected void updateColor() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.updateColor();
            return;
        }
        if (!isContentHeading(getWidgetType())) {
            VThemeIconUtils.setSystemColorOS4(mContext, mFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    // Dynamic colors tint only the title, using neutral index 70 by day and 50 at
                    // night. The blue arrow is left unchanged in these two cases.
                    mTitleView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70));
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    mTitleView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50));
                }

                @Override
                public void setSystemColorByDayModeRom14(int[] systemColor) {
                    // ROM 14 system color arrays give the blue arrow element 2 by day and element
                    // 1 at night, each expanded through getSystemColorStateList.
                    updateArrowBlueWidgetColor(getSystemColorStateList(systemColor[2]));
                }

                @Override
                public void setSystemColorNightModeRom14(int[] systemColor) {
                    updateArrowBlueWidgetColor(getSystemColorStateList(systemColor[1]));
                }

                @Override
                public void setSystemColorRom13AndLess(float alpha) {
                    // Older ROMs take the system primary color. Its alpha argument is not used.
                    updateArrowBlueWidgetColor(getSystemColorStateList(VThemeIconUtils.getSystemPrimaryColor()));
                }

                @Override
                public void setViewDefaultColor() {
                    // The default case restores the stored blue-arrow list. Only when isOverSeas
                    // is true is the title reset to its default resource.
                    updateArrowBlueWidgetColor(mArrowBlueColorStateList);
                    if (VReflectionUtils.isOverSeas()) {
                        mTitleView.setTextColor(mContext.getResources().getColor(mDefaultTitleResId));
                    }
                }
            });
        } else {
            super.updateColor();
        }
    }

    @Override
    protected void updateTitlePosition() {
        if (!isDomesticStyle(mContext)) {
            mVListHeadingCompatEx.updateTitlePosition();
        }
    }
}
