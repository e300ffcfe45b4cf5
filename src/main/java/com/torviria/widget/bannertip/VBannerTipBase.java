/*
 * Provides the shared base for a banner tip view group: a title inside a scroll view, an optional
 * leading icon, and one trailing widget (arrow, close button or a caller-supplied view) chosen
 * through setWidgetType. The four-argument constructor resolves a themed context, reads the
 * card-style and blur-material attributes, sets margins, lets the subclass build its views in
 * initView, and then resolves colors and vector drawables. Child views are created lazily by the
 * add methods, start GONE, and are shown by the public setters. Subclasses do measuring and layout
 * with the protected measure helpers and getWidgetWidth. The click listener is stored and re-bound
 * whenever the widget type changes. Show and hide fade animators are kept as view tags so each can
 * interrupt the other.
 */
package com.torviria.widget.bannertip;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.blur.BlurResultListener;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.vclickdrawable.VBeldeDex;

import pritadex.PritaDexHelper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Subclasses must supply initView and, because ViewGroup declares onLayout abstract, their own
 * layout of the children created here.
 */
public abstract class VBannerTipBase extends ViewGroup {

    protected static final String TAG = "VBannerTipBase";

    /**
     * Values for mWidgetType. setWidgetType shows at most the one trailing widget matching the
     * type and hides the others; WIDGET_NONE shows none.
     */
    public final static int WIDGET_NONE = 1;
    public final static int WIDGET_ARROW_RIGHT = 2;
    public final static int WIDGET_CLOSE = 3;
    public final static int WIDGET_CUSTOM = 4;

    /**
     * Symbol resource ids handed to PritaDexHelper when the arrow and close icons are bound as
     * symbols instead of plain drawables.
     */
    private static final int UNICODE_ARROW = 1062184;
    private static final int UNICODE_CLOSE = 1060978;

    /**
     * Material selectors read from the bannertip_blurMaterialType attribute. Code compares only
     * against BLUR_MATERIAL_16, so any other stored value takes the material-18 branch for blur
     * effect and widget color.
     */
    private static final int BLUR_MATERIAL_16 = 1;
    private static final int BLUR_MATERIAL_18 = 2;

    /**
     * Starts as WIDGET_NONE, so a first setWidgetType(WIDGET_NONE) returns early without creating
     * anything.
     */
    protected int mWidgetType = WIDGET_NONE;

    protected OnlyScrollScrollView mScrollView;
    protected VBannerTipText mTitleView;
    protected ImageView mIconView;
    protected ImageView mArrowView;
    protected ImageView mCloseView;
    protected View mCustomWidget;
    /**
     * Plain sibling view kept below the title; it serves as the whole-banner click target and
     * carries the title text for accessibility.
     */
    protected View mBackgroundView;

    /**
     * Pixel margins read by subclass layout; initMarginStartEnd sets them and the public margin
     * setters overwrite them.
     */
    protected int mMarginIconTitle;
    protected int mItemMarginStart;
    protected int mItemMarginEnd;
    /**
     * Equal to mItemMarginEnd in every branch that sets it, but getWidgetWidth uses it only for
     * the close widget.
     */
    protected int mCloseViewMarginEnd;
    private int mClickableColor;
    /**
     * Resolved by refreshBackgroundColor or the follow-color callbacks; applied directly, and
     * reapplied when a blur request fails.
     */
    private int mDefaultBackgroundColor;
    private boolean mEnableFollowColor;
    private int mDefaultCustomWidgetColor;
    protected boolean mIsGlobalTheme = false;

    /**
     * Loaded in initViewColors and recolored by setDrawableColors; the arrow and close views take
     * whichever instance exists when they are created.
     */
    private Drawable mArrowViewDrawable;
    private Drawable mCloseViewDrawable;
    /**
     * Created once on the first setBannerButtonClickListener call and reused as the background of
     * the click target.
     */
    private VBeldeDex mClickableDrawable;
    private int mGlobalThemeIconColor;
    /**
     * Kept so setWidgetType can move the listener onto the newly chosen widget.
     */
    private View.OnClickListener mBannerBtnClickListener;

    /**
     * Field initializers run after the super constructor returns, so getContext is already valid
     * here; this is the blur state until setBlurEnable changes it.
     */
    private boolean mIsBlurEnable = VBlurUtils.getGlobalBlurEnabled(getContext()) && VBlurUtils.getGlobalViewBlurEnabled();

    /**
     * Context with mapped resources, set in the four-argument constructor; every child view and
     * resource lookup in this class uses it.
     */
    protected Context mContext;
    /**
     * True only when requested and the merged ROM version is at least 15.0; see the constructor
     * and isCardStyle.
     */
    private boolean mIsCardStyle = false;
    private int mBlurMaterialType = BLUR_MATERIAL_16;

    public VBannerTipBase(Context context) {
        super(context);
    }

    public VBannerTipBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VBannerTipBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters here: the mapped context must exist before attributes, dimensions and colors
     * are read, margins are set before initView so the subclass sees them, and initViewColors runs
     * after initView.
     */
    public VBannerTipBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Under a global theme, colors resolve through the isolated global_theme_color resource
        // XML.
        if (VGlobalThemeUtils.isApplyGlobalTheme(context)) {
            mContext = ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.global_theme_color);
        } else {
            mContext = ResMapManager.byRomVer(context);
        }
        TypedArray typedArray = ResMapManager.obtainTypedArray(mContext, attrs, R.styleable.VBannerTipView, defStyleAttr, 0);
        if (typedArray.hasValue(R.styleable.VBannerTipView_vIsCardStyle)) {
            mIsCardStyle = typedArray.getBoolean(R.styleable.VBannerTipView_vIsCardStyle, false);

            // The attribute alone is not enough: vIsCardStyle=true on a merged ROM version of 14.5
            // ends with mIsCardStyle false.
            if (mIsCardStyle && VRomVersionUtils.getMergedRomVersion(mContext) >= 15.0f) {
                mIsCardStyle = true;
            } else {
                mIsCardStyle = false;
            }
        }

        // The attribute overrides the BLUR_MATERIAL_16 default only when present in the XML or
        // style.
        if (typedArray.hasValue(R.styleable.VBannerTipView_bannertip_blurMaterialType)) {
            mBlurMaterialType = typedArray.getInt(R.styleable.VBannerTipView_bannertip_blurMaterialType, BLUR_MATERIAL_16);
        }

        // Recycled right after the last read, before other resource work begins.
        typedArray.recycle();

        // Taken once from the global setting; setFollowSystemColor can override it later.
        mEnableFollowColor = VThemeIconUtils.getFollowSystemColor();
        mMarginIconTitle = mContext.getResources().getDimensionPixelOffset(BannerTipResources.getIconTitleMarginRes());
        initMarginStartEnd();
        initView();
        initViewColors();
        VLogUtils.d(TAG, "vbannertip_6.0.1.2 mIsCardStyle=" + mIsCardStyle + " mBlurMaterialType=" + mBlurMaterialType);
    }

    protected abstract void initView();

    /**
     * Creates the arrow once and leaves it GONE; setWidgetType controls visibility. On
     * non-domestic-16 styles, or under a global theme, it shows the tinted mArrowViewDrawable.
     * Otherwise the icon is bound as a symbol with a fixed size and the arrow drawable resource as
     * fallback.
     */
    private void addArrowView() {
        if (mArrowView == null) {
            mArrowView = new ImageView(mContext);
            mArrowView.setId(R.id.torviria_vbannertip_arrowview_rom14_0);
            mArrowView.setVisibility(GONE);
            if (!VRomVersionUtils.isDomesticStyle16(mContext)) {
                mArrowView.setImageDrawable(mArrowViewDrawable);
            } else {
                if (VGlobalThemeUtils.isApplyGlobalTheme(mContext)) {
                    mArrowView.setImageDrawable(mArrowViewDrawable);
                } else {
                    PritaDexHelper.getInstance().bindSymbolToView(
                            mArrowView,
                            new PritaDexHelper.SymbolParams()
                                    .setSymbolResId(UNICODE_ARROW)
                                    .setSymbolType(SymbolType.VBANNERTIP_ARROW)
                                    .setColorType(ColorType.ICON_G6)
                                    .setFixedDrawableSize(true)
                                    .setFallbackDrawable(VResUtils.getDrawable(mContext, R.drawable.torviria_vbannertip_arrow_rom14_0))
                    );
                }
            }
            // Default params only; the subclass layout decides where the arrow goes.
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(mArrowView, layoutParams);
        }
    }

    /**
     * Same creation pattern as addArrowView for the close icon, with a symbol size limit on the
     * symbol path, plus a content description for screen readers.
     */
    private void addCloseView() {
        if (mCloseView == null) {
            mCloseView = new ImageView(mContext);
            mCloseView.setId(R.id.torviria_vbannertip_closeview_rom14_0);
            mCloseView.setVisibility(GONE);
            if (!VRomVersionUtils.isDomesticStyle16(mContext)) {
                mCloseView.setImageDrawable(mCloseViewDrawable);
            } else {
                if (VGlobalThemeUtils.isApplyGlobalTheme(mContext)) {
                    mCloseView.setImageDrawable(mCloseViewDrawable);
                } else {
                    PritaDexHelper.getInstance().bindSymbolToView(
                            mCloseView,
                            new PritaDexHelper.SymbolParams()
                                    .setSymbolResId(UNICODE_CLOSE)
                                    .setSymbolType(SymbolType.VBANNERTIP_CLOSE)
                                    .setColorType(ColorType.ICON_G6)
                                    .setFixedDrawableSize(true)
                                    .setSymbolSizeMax(1)
                                    .setFallbackDrawable(VResUtils.getDrawable(mContext, R.drawable.torviria_vbannertip_close_rom14_0))
                    );
                }
            }
            // The description string is found by name in the platform "android" package instead of
            // this module's resources.
            mCloseView.setContentDescription(VResUtils.getString(mContext, VResUtils.getIdentifier(mContext, "close_button_text", "string", "android")));
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(mCloseView, layoutParams);
        }
    }

    /**
     * Does nothing without a widget. The view is first removed from any earlier parent, because a
     * view can have only one parent and addView would throw otherwise. Its id is overwritten with
     * defaultId, and its own layout params are kept when it has them.
     */
    private void addCustomWidget(int defaultId) {
        if (mCustomWidget == null) {
            return;
        }
        if (mCustomWidget.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCustomWidget.getParent()).removeView(mCustomWidget);
        }
        ViewGroup.LayoutParams layoutParams;
        mCustomWidget.setId(defaultId);
        if (mCustomWidget.getLayoutParams() != null) {
            layoutParams = mCustomWidget.getLayoutParams();
        } else {
            layoutParams = generateDefaultLayoutParams();
        }
        addView(mCustomWidget, layoutParams);
    }

    /**
     * Created once and GONE. The resource size is scaled up only when the font-limit ratio exceeds
     * 1 and is never scaled down. Example: a 24 px size with ratio 1.15 gives ceil(27.6) = 28 px
     * for both width and height.
     */
    private void addIconView() {
        if (mIconView == null) {
            mIconView = new ImageView(mContext);
            mIconView.setId(R.id.torviria_vbannertip_iconview_rom14_0);
            mIconView.setVisibility(GONE);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            int defaultIconSize = mContext.getResources().getDimensionPixelSize(BannerTipResources.getIconSizeRes());

            Context context = mContext;
            int curFontLevel = VFontSizeLimitUtils.getCurFontLevel(context);
            float ratio = VFontSizeLimitUtils.getCurrentLimitScale(context, curFontLevel);
            int iconSize;
            if (ratio > 1f) {
                iconSize = (int) Math.ceil(defaultIconSize * ratio);
            } else {
                iconSize = defaultIconSize;
            }
            lp.width = iconSize;
            lp.height = iconSize;
            addView(mIconView, lp);
        }
    }

    /**
     * Creates the background view, the scroll view and the title, each only once and in that
     * order. Because the background is added first, it sits lowest in child order, so it draws
     * behind the others.
     */
    private void addTitleView() {
        if (mBackgroundView == null) {
            mBackgroundView = new View(mContext);
            mBackgroundView.setVisibility(GONE);
            // The background node gets the title text appended to its own text; for example node
            // text "Open" and title "Tip" become "Open Tip". With a close or custom widget, the
            // background is made non-clickable and unimportant, so accessibility focus goes to
            // that widget instead.
            ViewCompat.setAccessibilityDelegate(mBackgroundView, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // The delegate runs only when accessibility info is requested, by which time
                    // the title view below has been created.
                    String contentDescription = mTitleView.getText().toString();
                    CharSequence text = info.getText();
                    if (TextUtils.isEmpty(text)) {
                        info.setText(contentDescription);
                    } else {
                        info.setText(text + " " + contentDescription);
                    }
                    if (mWidgetType == WIDGET_CLOSE || mWidgetType == WIDGET_CUSTOM) {
                        host.setClickable(false);
                        host.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                }
            });
            addView(mBackgroundView);
        }
        if (mScrollView == null) {
            // Inflated without a root, so default params are set on add. The cast requires the
            // layout's root to be an OnlyScrollScrollView.
            mScrollView = (OnlyScrollScrollView) LayoutInflater.from(mContext).inflate(R.layout.torviria_vbannertip_scrollview_rom16_0, null);
            mScrollView.setVisibility(GONE);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(mScrollView, layoutParams);
        }
        if (mTitleView == null) {
            mTitleView = new VBannerTipText(mContext);
            mTitleView.setId(R.id.torviria_vbannertip_titleview_rom14_0);
            mTitleView.setVisibility(GONE);
            // Pads use a dedicated title size and weight 500, overseas builds weight 400, and all
            // others the weight-60 helper.
            int alreadyPortraitFormalTitleSize = BannerTipResources.getTitleSizeRes();
            if (VDeviceUtils.isPad()) {
                alreadyPortraitFormalTitleSize = R.dimen.torviria_vbannertip_title_size_pad_rom14_0;
                VTextWeightUtils.setTextWeightCustom(mTitleView, 500);
            } else if (VRomVersionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(mTitleView, 400);
            } else {
                VTextWeightUtils.setTextWeight60(mTitleView);
            }
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(alreadyPortraitFormalTitleSize));
            mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // With no widget or the arrow widget, the title drops link handling and leaves the
            // accessibility tree, so the banner is read and clicked through the background view.
            ViewCompat.setAccessibilityDelegate(mTitleView, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    if (mWidgetType == WIDGET_NONE || mWidgetType == WIDGET_ARROW_RIGHT) {
                        mTitleView.setMovementMethod(null);
                        mTitleView.setLinksClickable(false);
                        mTitleView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                }
            });
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            // The title lives inside the scroll view, not directly in this group.
            mScrollView.addView(mTitleView, layoutParams);

            // Applied only when the title is first created; the blur callback may then replace
            // this color with transparent.
            setBackgroundColor(mDefaultBackgroundColor);
            setBlurEnable(mIsBlurEnable);
        }
    }

    /**
     * Pads use 30 dp for the start, end and close margins. Other devices read the start margin
     * from the end-margin resource and the end margin from the start-end resource, and the close
     * margin copies the end margin.
     */
    private void initMarginStartEnd() {
        if (VDeviceUtils.isPad()) {
            mItemMarginStart = VPixelUtils.dp2Px(30);
            mItemMarginEnd = VPixelUtils.dp2Px(30);
            mCloseViewMarginEnd = VPixelUtils.dp2Px(30);
        } else {
            mItemMarginStart = mContext.getResources().getDimensionPixelOffset(BannerTipResources.getEndMarginRes());
            mItemMarginEnd = mContext.getResources().getDimensionPixelOffset(BannerTipResources.getStartEndMarginRes());
            mCloseViewMarginEnd = mItemMarginEnd;
        }
    }

    /**
     * Background color comes first, then follow-color, which is skipped under the global theme.
     * The two vector drawables are then loaded, and the widget color is chosen by material type
     * and global-theme overrides. Finally both drawables are recolored with that color.
     */
    private void initViewColors() {
        refreshBackgroundColor();
        if (!mIsGlobalTheme) {
            checkFollowColor();
        }
        mArrowViewDrawable = mContext.getResources().getDrawable(R.drawable.torviria_vbannertip_arrow_rom14_0, null);
        mCloseViewDrawable = mContext.getResources().getDrawable(R.drawable.torviria_vbannertip_close_rom14_0, null);
        if (mBlurMaterialType == BLUR_MATERIAL_16) {
            mDefaultCustomWidgetColor = mContext.getResources().getColor(R.color.torviria_vbannertip_customwidget_color_rom14_0);
        } else {
            mDefaultCustomWidgetColor = mContext.getResources().getColor(R.color.torviria_vbannertip_customwidget_color_material18_rom14_0);
        }
        mGlobalThemeIconColor = VResUtils.getColor(mContext, R.color.torviria_vbannertip_customwidget_color_rom14_0);
        if (mIsGlobalTheme) {
            // A resolved value of 0 (fully transparent) for the themed background resource means
            // the color falls back to global identifiers. The widget takes the global divider
            // color, or the icon color when the divider color equals the background, so the widget
            // stays distinguishable from the banner.
            int backgroundTransColor = VResUtils.getColor(mContext, R.color.torviria_vbannertip_background_color_rom14_0);
            if (backgroundTransColor == 0) {
                int dividerColor = BannerTipResources.getColorOrDefault(mContext, VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_title_horizontal_line_color_light", "color", "vivo"), mDefaultCustomWidgetColor);
                mGlobalThemeIconColor = BannerTipResources.getColorOrDefault(mContext, VGlobalThemeUtils.getGlobalIdentifier(mContext, "text_menu_color", "color", "vivo"), mGlobalThemeIconColor);
                mDefaultCustomWidgetColor = dividerColor;
                if (mDefaultBackgroundColor == mDefaultCustomWidgetColor) {
                    mDefaultCustomWidgetColor = mGlobalThemeIconColor;
                }
            } else {
                mDefaultCustomWidgetColor = VResUtils.getColor(mContext, R.color.torviria_vbannertip_customwidget_color_rom14_0);
            }
            // Tints the icon only if it already exists and is visible; setIcon and
            // setCustomIconView call this again later.
            setGlobalThemeIcon();
        }
        setDrawableColors(mDefaultCustomWidgetColor);
    }

    /**
     * Picks the card or normal background resource, then applies the global-theme override. When
     * the themed resource is 0, the global color is used only if fully opaque. For example,
     * 0xFF202020 is taken, while 0x80FFFFFF (alpha 128) keeps the resource default.
     */
    private void refreshBackgroundColor() {
        if (mIsCardStyle) {
            mDefaultBackgroundColor = mContext.getResources().getColor(R.color.torviria_vbannertip_background_color_card_rom14_0);
        } else {
            mDefaultBackgroundColor = mContext.getResources().getColor(R.color.torviria_vbannertip_background_color);
        }
        if (mIsGlobalTheme) {
            int colorValue = VResUtils.getColor(mContext, R.color.torviria_vbannertip_background_color_rom14_0);
            if (colorValue == 0) {
                colorValue = BannerTipResources.getColorOrDefault(mContext, VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_searchview_search_line", "color", "vivo"), mDefaultBackgroundColor);
                // Shifts out the alpha byte: 0xFF202020 >> 24 & 0xff gives 255.
                int alpha = colorValue >> 24 & 0xff;
                if (alpha == 255) {
                    mDefaultBackgroundColor = colorValue;
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d(TAG, "refreshBackgroundColor: alpha is fully opaque");
                    }
                }
            } else {
                mDefaultBackgroundColor = colorValue;
            }
        }
    }

    /**
     * Recolors named paths in the two vector drawables and stores the drawables that the utility
     * returns. The keys must match the path names in the drawable resources. Both close-icon paths
     * get the same color.
     */
    private void setDrawableColors(int color) {
        if (mArrowViewDrawable != null) {
            HashMap<String, Integer> vectorColorMap = new HashMap<>();
            vectorColorMap.put("TORVIRIA_BANNERTIP_ARROWVIEW_ROM15_0", color);
            mArrowViewDrawable = VSvgColorUtils.getVectorDrawableAfterFillColor(mArrowViewDrawable, vectorColorMap);
        }
        if (mCloseViewDrawable != null) {
            HashMap<String, Integer> vectorColorMap = new HashMap<>();
            vectorColorMap.put("TORVIRIA_BANNERTIP_CLOSEVIEW_INNER_ROM15_0", color);
            vectorColorMap.put("TORVIRIA_BANNERTIP_CLOSEVIEW_OUTER_ROM15_0", color);
            mCloseViewDrawable = VSvgColorUtils.getVectorDrawableAfterFillColor(mCloseViewDrawable, vectorColorMap);
        }
    }

    /**
     * Requires all three conditions: the icon exists, it is VISIBLE, and the global theme is on.
     * Callers therefore set visibility before calling this.
     */
    private void setGlobalThemeIcon() {
        if (mIconView != null
                && mIconView.getVisibility() == View.VISIBLE) {
            if (mIsGlobalTheme) {
                mIconView.setColorFilter(mGlobalThemeIconColor);
            }
        }
    }

    /**
     * Disabled views are dimmed to 0.4 alpha in night mode and 0.3 in day mode; enabled views get
     * 1.0.
     */
    private void setViewAlpha(View view, boolean enable) {
        if (VThemeIconUtils.isNightMode(mContext)) {
            view.setAlpha(enable ? 1.0f : 0.4f);
        } else {
            view.setAlpha(enable ? 1.0f : 0.3f);
        }
    }

    /**
     * Has effect only on overseas builds. VThemeIconUtils picks which callback to run; only the
     * two dynamic-color callbacks act, and the remaining ones leave the current background
     * untouched.
     */
    protected void checkFollowColor() {
        if (!VRomVersionUtils.isOverSeas()) {
            return;
        }
        VThemeIconUtils.setSystemColorOS4(mContext, mEnableFollowColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                // The day dynamic color is the neutral palette at index 90, applied straight to
                // the background.
                int color = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
                mDefaultBackgroundColor = color;
                setBackgroundColor(mDefaultBackgroundColor);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                // Night mode drops the dynamic color and returns to the card or normal resource
                // color, matching refreshBackgroundColor's non-theme branch.
                if (mIsCardStyle) {
                    mDefaultBackgroundColor = mContext.getResources().getColor(R.color.torviria_vbannertip_background_color_card_rom14_0);
                } else {
                    mDefaultBackgroundColor = mContext.getResources().getColor(R.color.torviria_vbannertip_background_color);
                }
                setBackgroundColor(mDefaultBackgroundColor);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colorList) {

            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorList) {

            }

            @Override
            public void setViewDefaultColor() {

            }

            @Override
            public void setSystemColorRom13AndLess(float alpha) {

            }
        });
    }

    /**
     * The width spec is unconstrained, so the scroll view reports its full content width. maxWidth
     * bounds the other spec with AT_MOST, and -1 leaves both unconstrained.
     */
    protected void measureScrollView(ScrollView scrollView, int maxWidth) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec;
        if (-1 != maxWidth) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
        } else {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        scrollView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Caps the width at maxWidth so the text wraps within it, with height unconstrained so the
     * result is the wrapped text's natural height.
     */
    protected void measureTextView(TextView textView, int maxWidth) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * MATCH_PARENT is resolved against this group's already measured size minus padding, so it
     * must run after setMeasuredDimension. For example, a width of 1080 with 24 px padding on each
     * side gives EXACTLY 1032, floored at 0. Other sizes go through getChildMeasureSpec with the
     * parent spec and padding.
     */
    protected void childMeasure(View child, int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int childWidthSpec;
        if (lp.width == LayoutParams.MATCH_PARENT) {
            int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
            childWidthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        } else {
            childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
        }
        int childHeightSpec;
        if (lp.height == LayoutParams.MATCH_PARENT) {
            int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Returns the single-line width of the whole text plus any left and right compound drawables.
     * Above API 33 it tries the reflective Paint method, caching it in sMeasureTextMethod. Any
     * exception falls back to measureText.
     */
    protected float measureTextWidth(TextView view) {
        Paint paint = view.getPaint();
        String text = view.getText().toString();
        float width;
        // Prefer the hidden measureTextUseFLayout method when available, otherwise fall back to measureText
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            if (sMeasureTextMethod == null) {
                try {
                    // If the lookup throws, the cache stays null and the lookup is tried again on
                    // the next call.
                    sMeasureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", String.class);
                    sMeasureTextMethod.setAccessible(true);
                    // The reflective result is converted through its string form into a float.
                    width = Float.parseFloat(sMeasureTextMethod.invoke(paint, text).toString());
                } catch (Exception e) {
                    width = paint.measureText(text);
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.e(TAG, "measureTextUseFLayout error:" + e.getMessage());
                    }
                }
            } else {
                try {
                    width = Float.parseFloat(sMeasureTextMethod.invoke(paint, text).toString());
                } catch (Exception e) {
                    width = paint.measureText(text);
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.e(TAG, "measureTextUseFLayout error:" + e.getMessage());
                    }
                }
            }
        } else {
            width = paint.measureText(text);
        }

        // Index 0 is the left drawable and index 2 the right; top and bottom add no width.
        // Example: text 200 px, a 24 px left drawable and padding 8 give 232.
        Drawable[] compoundDrawables = view.getCompoundDrawables();
        int drawablePadding = view.getCompoundDrawablePadding();
        if (compoundDrawables[0] != null) {
            width += compoundDrawables[0].getIntrinsicWidth() + drawablePadding;
        }
        if (compoundDrawables[2] != null) {
            width += compoundDrawables[2].getIntrinsicWidth() + drawablePadding;
        }
        return width;
    }

    /**
     * Returns the measured width of the current type's widget plus its end margin. A missing or
     * GONE widget and WIDGET_NONE all give 0. The widget must already be measured for the value to
     * be current.
     */
    protected int getWidgetWidth() {
        int widgetWidth = 0;
        switch (mWidgetType) {
            case WIDGET_ARROW_RIGHT:
                if (mArrowView == null
                        || mArrowView.getVisibility() == GONE) {
                    break;
                }
                widgetWidth = mArrowView.getMeasuredWidth() + mItemMarginEnd;
                break;
            case WIDGET_CLOSE:
                if (mCloseView == null
                        || mCloseView.getVisibility() == GONE) {
                    break;
                }
                widgetWidth = mCloseView.getMeasuredWidth() + mCloseViewMarginEnd;
                break;
            case WIDGET_CUSTOM:
                if (mCustomWidget == null
                        || mCustomWidget.getVisibility() == GONE) {
                    break;
                }
                widgetWidth = mCustomWidget.getMeasuredWidth() + mItemMarginEnd;
                break;
            default:
                widgetWidth = 0;
                break;
        }

        return widgetWidth;
    }

    public ImageView getArrowView() {
        return mArrowView;
    }

    public ImageView getCloseView() {
        return mCloseView;
    }

    public View getCustomWidget() {
        return mCustomWidget;
    }

    public ImageView getIconView() {
        return mIconView;
    }

    /**
     * Reads the resolved layout direction, so it is meaningful only after direction has been
     * resolved.
     */
    public boolean isLayoutRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Ensures the title and background exist, which on first use also applies background color and
     * blur. With no widget or the arrow widget, the whole background gets the listener and the
     * clickable drawable. With a close or custom widget, only that widget is clickable with a
     * touch animation, and the background is cleared. Animations on the other widget are
     * cancelled.
     */
    public void setBannerButtonClickListener(View.OnClickListener listener) {
        mBannerBtnClickListener = listener;
        addTitleView();
        if (mClickableDrawable == null) {
            mClickableColor = mContext.getResources().getColor(R.color.torviria_vbannertip_clickable_drawable_color_rom14_0);
            mClickableDrawable = new VBeldeDex(mContext, mClickableColor);
        }
        if (mWidgetType == WIDGET_ARROW_RIGHT) {
            mBackgroundView.setOnClickListener(listener);
            // The arrow exists here because setWidgetType adds it before this is reached; the
            // click goes to the background instead.
            mArrowView.setClickable(false);
            mBackgroundView.setBackground(mClickableDrawable);
            // Cancels the close view's animations when it exists, otherwise the custom widget's.
            if (mCloseView != null) {
                VViewUtils.cancelAllAnim(mCloseView);
            } else if (mCustomWidget != null) {
                VViewUtils.cancelAllAnim(mCustomWidget);
            }
            mTitleView.setClickAnimator(false);
        } else if (mWidgetType == WIDGET_CLOSE) {
            mBackgroundView.setOnClickListener(null);
            // The close view exists because setWidgetType added it when it set this type.
            mCloseView.setOnClickListener(listener);
            VViewUtils.setClickAnimByTouchListener(mCloseView);
            mBackgroundView.setBackground(null);
            if (mCustomWidget != null) {
                VViewUtils.cancelAllAnim(mCustomWidget);
            }
            mTitleView.setClickAnimator(true);
        } else if (mWidgetType == WIDGET_CUSTOM) {
            mBackgroundView.setOnClickListener(null);
            mCustomWidget.setOnClickListener(listener);
            VViewUtils.setClickAnimByTouchListener(mCustomWidget);
            mBackgroundView.setBackground(null);
            if (mCloseView != null) {
                VViewUtils.cancelAllAnim(mCloseView);
            }
            mTitleView.setClickAnimator(true);
        } else {
            mBackgroundView.setOnClickListener(listener);
            mBackgroundView.setBackground(mClickableDrawable);
            if (mCloseView != null) {
                VViewUtils.cancelAllAnim(mCloseView);
            } else if (mCustomWidget != null) {
                VViewUtils.cancelAllAnim(mCustomWidget);
            }
            mTitleView.setClickAnimator(false);
        }
    }

    /**
     * Stores the flag and reapplies immediately; this is a no-op outside overseas builds.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        mEnableFollowColor = followSystemColor;
        checkFollowColor();
    }

    /**
     * A null title changes nothing. A non-empty title creates the views and shows them. An empty
     * title hides the scroll view, title and background, provided they were created earlier.
     */
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            addTitleView();
        }
        if (title != null && mScrollView != null) {
            mScrollView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
            mBackgroundView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
            mTitleView.setText(title);
        }
    }

    /**
     * A null icon hides the view. Visibility is set before setGlobalThemeIcon because that tint
     * applies only to a visible icon.
     */
    public void setIcon(Drawable icon) {
        addIconView();
        mIconView.setVisibility(icon == null ? GONE : VISIBLE);
        mIconView.setImageDrawable(icon);
        setGlobalThemeIcon();
    }

    /**
     * The size is in dp and converted to pixels for both sides; for example, 20 dp at density 3
     * gives 60 px.
     */
    public void setIconSize(int iconSize) {
        addIconView();
        if (mIconView != null) {
            ViewGroup.LayoutParams lp = mIconView.getLayoutParams();
            int pixelIconSize = VResUtils.dp2Px(iconSize);
            lp.width = pixelIconSize;
            lp.height = pixelIconSize;
            mIconView.setLayoutParams(lp);
            mIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Pixel value; requestLayout makes the subclass lay out again with it.
     */
    public void setItemMarginStart(int itemMargin) {
        mItemMarginStart = itemMargin;
        requestLayout();
    }

    /**
     * Also sets the close-widget margin so both end margins stay equal.
     */
    public void setItemMarginEnd(int itemMargin) {
        mItemMarginEnd = itemMargin;
        mCloseViewMarginEnd = itemMargin;
        requestLayout();
    }

    /**
     * Removes the current icon and adds the caller's view in its place, shown immediately with
     * default layout params. A view without an id (-1) gets the built-in icon id.
     */
    public void setCustomIconView(ImageView iconView) {
        if (mIconView == null) {
            mIconView = new ImageView(mContext);
        }
        if (mIconView != null) {
            removeView(mIconView);
            mIconView = iconView;
            mIconView.setId(iconView.getId() == -1 ? R.id.torviria_vbannertip_iconview_rom14_0 : iconView.getId());
            mIconView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(mIconView, layoutParams);
            setGlobalThemeIcon();
        }
    }

    /**
     * Inflates the layout and installs it as the custom widget through setWidgetType.
     */
    public void setCustomWidgetView(int layoutId) {
        setWidgetType(WIDGET_CUSTOM, layoutId);
    }

    /**
     * Fades the banner in over 150 ms after a 100 ms delay. Both animators live in view tags so
     * show and hide can find each other. If a hide is running, the fade starts from its current
     * alpha; otherwise it starts from 0. cancel runs before listeners are removed, so an
     * interrupted animation's listener still gets its cancel and end callbacks.
     */
    public void showBannerView(Animator.AnimatorListener listener) {
        Object hideAnimator = VViewUtils.getTag(this, R.id.torviria_vbannertip_hide_bannerview_animator_rom14_0);
        Object showAnimator = VViewUtils.getTag(this, R.id.torviria_vbannertip_show_bannerview_animator_rom14_0);
        ValueAnimator hideAlphaAnimator = null;
        ValueAnimator showAlphaAnimator = null;
        float startAlpha = 0f;
        if (hideAnimator instanceof ValueAnimator) {
            hideAlphaAnimator = (ValueAnimator) hideAnimator;
        }
        if (showAnimator instanceof ValueAnimator) {
            showAlphaAnimator = (ValueAnimator) showAnimator;
        }
        if (hideAlphaAnimator != null) {
            if (hideAlphaAnimator.isRunning()) {
                startAlpha = (float) hideAlphaAnimator.getAnimatedValue("alpha");
                hideAlphaAnimator.cancel();
            }
            hideAlphaAnimator.removeAllUpdateListeners();
            hideAlphaAnimator.removeAllListeners();
        }
        if (showAlphaAnimator != null) {
            if (showAlphaAnimator.isRunning()) {
                showAlphaAnimator.cancel();
            }
            showAlphaAnimator.removeAllUpdateListeners();
            showAlphaAnimator.removeAllListeners();
        }

        // Created once and stored in a tag, then reused by later calls.
        if (showAlphaAnimator == null) {
            showAlphaAnimator = new ValueAnimator();
            showAlphaAnimator.setInterpolator(VPathInterpolatorCompat.create(0.33f, 0, 0.67f, 1));
            VViewUtils.setTag(this, R.id.torviria_vbannertip_show_bannerview_animator_rom14_0, showAlphaAnimator);
        }

        showAlphaAnimator.setDuration(150);
        showAlphaAnimator.setStartDelay(100);
        showAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAlpha((float) animation.getAnimatedValue("alpha"));
            }
        });
        if (listener != null) {
            showAlphaAnimator.addListener(listener);
        }
        // Values are reset on every call because the start alpha can differ each time.
        showAlphaAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", startAlpha, 1f));
        showAlphaAnimator.start();
    }

    /**
     * Mirror of showBannerView: fades to 0 over 150 ms with no delay, starting from a running
     * show's current alpha or from 1.
     */
    public void hideBannerView(Animator.AnimatorListener listener) {
        Object hideAnimator = VViewUtils.getTag(this, R.id.torviria_vbannertip_hide_bannerview_animator_rom14_0);
        Object showAnimator = VViewUtils.getTag(this, R.id.torviria_vbannertip_show_bannerview_animator_rom14_0);
        ValueAnimator hideAlphaAnimator = null;
        ValueAnimator showAlphaAnimator = null;
        float startAlpha = 1f;
        if (hideAnimator instanceof ValueAnimator) {
            hideAlphaAnimator = (ValueAnimator) hideAnimator;
        }
        if (showAnimator instanceof ValueAnimator) {
            showAlphaAnimator = (ValueAnimator) showAnimator;
        }

        if (hideAlphaAnimator != null) {
            if (hideAlphaAnimator.isRunning()) {
                hideAlphaAnimator.cancel();
            }
            hideAlphaAnimator.removeAllUpdateListeners();
            hideAlphaAnimator.removeAllListeners();
        }
        if (showAlphaAnimator != null) {
            if (showAlphaAnimator.isRunning()) {
                startAlpha = (float) showAlphaAnimator.getAnimatedValue("alpha");
                showAlphaAnimator.cancel();
            }
            showAlphaAnimator.removeAllUpdateListeners();
            showAlphaAnimator.removeAllListeners();
        }

        // Created once with its own easing curve and stored in a tag for showBannerView to find.
        if (hideAlphaAnimator == null) {
            hideAlphaAnimator = new ValueAnimator();
            hideAlphaAnimator.setInterpolator(VPathInterpolatorCompat.create(0.15f, 0.22f, 0.57f, 1f));
            VViewUtils.setTag(this, R.id.torviria_vbannertip_hide_bannerview_animator_rom14_0, hideAlphaAnimator);
        }

        hideAlphaAnimator.setDuration(150);
        hideAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAlpha((float) animation.getAnimatedValue("alpha"));
            }
        });
        if (listener != null) {
            hideAlphaAnimator.addListener(listener);
        }
        hideAlphaAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", startAlpha, 0.0f));
        hideAlphaAnimator.start();
    }

    /**
     * Passes the state to every child that exists and dims disabled ones through setViewAlpha.
     */
    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        if (mTitleView != null) {
            setViewAlpha(mTitleView, enable);
            mTitleView.setEnabled(enable);
        }
        if (mIconView != null) {
            setViewAlpha(mIconView, enable);
            mIconView.setEnabled(enable);
        }
        if (mArrowView != null) {
            setViewAlpha(mArrowView, enable);
            mArrowView.setEnabled(enable);
        }
        if (mCloseView != null) {
            setViewAlpha(mCloseView, enable);
            mCloseView.setEnabled(enable);
        }
        if (mCustomWidget != null) {
            setViewAlpha(mCustomWidget, enable);
            mCustomWidget.setEnabled(enable);
        }
    }

    /**
     * Acts as a setter. The request takes effect only on merged ROM version 15.0 or later. When
     * the effective value changes, it recomputes background and follow colors, applies the color
     * and reruns blur.
     */
    public void isCardStyle(boolean enable) {
        boolean temp;

        if (enable && VRomVersionUtils.getMergedRomVersion(mContext) >= 15.0f) {
            temp = true;
        } else {
            temp = false;
        }

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "isCardStyle=" + enable + " mIsCardStyle=" + temp);
        }

        if (mIsCardStyle != temp) {
            mIsCardStyle = temp;
            refreshBackgroundColor();
            if (!mIsGlobalTheme) {
                checkFollowColor();
            }
            setBackgroundColor(mDefaultBackgroundColor);
            setBlurEnable(mIsBlurEnable);
        }
    }

    /**
     * Stores the flag and requests the blur effect with value 12 for material 16 and 18 otherwise.
     * The callback clears the background to transparent on success so the blur shows, and restores
     * the default color on failure.
     */
    public void setBlurEnable(boolean enable) {
        mIsBlurEnable = enable;
        int backgroundEffectVal;
        if (mBlurMaterialType == BLUR_MATERIAL_16) {
            backgroundEffectVal = 12;
        } else {
            backgroundEffectVal = 18;
        }

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setBlurEnable: mIsBlurEnable=" + mIsBlurEnable + " blurMaterialType=" + backgroundEffectVal);
        }

        VBlurUtils.setBlurEffect(this, backgroundEffectVal, false,
                mIsBlurEnable,
                mIsGlobalTheme,
                false,
                1,
                new BlurResultListener() {
                    @Override
                    public void onBlurResult(boolean result) {
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d(TAG, "setBlurEnable: result=" + result);
                        }
                        if (!result) {
                            setBackgroundColor(mDefaultBackgroundColor);
                        } else {
                            setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
        );
    }

    /**
     * Inflates without a root; if inflation returns null, the call returns with nothing changed.
     */
    public void setWidgetType(int widgetType, int layoutId) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);
        if (view == null) {
            return;
        }
        setWidgetType(widgetType, view);
    }

    /**
     * A custom type requires a view. Repeating a non-custom type returns early, but a custom type
     * is always processed so a new view can replace the old one. The listener is re-bound after
     * the new widget exists. Only the chosen widget is set VISIBLE; widgets created earlier stay
     * children but become GONE.
     */
    public void setWidgetType(int widgetType, View customView) {
        if (widgetType == WIDGET_CUSTOM && customView == null) {
            throw new IllegalArgumentException("custom view can't be null");
        }
        if (mWidgetType == widgetType
                && widgetType != WIDGET_CUSTOM) {
            return;
        }

        mWidgetType = widgetType;

        int arrowViewVisible = GONE;
        int closeViewVisible = GONE;
        int customWidgetVisible = GONE;

        if (mWidgetType == WIDGET_ARROW_RIGHT) {
            addArrowView();
            arrowViewVisible = VISIBLE;
        } else if (mWidgetType == WIDGET_CLOSE) {
            addCloseView();
            closeViewVisible = VISIBLE;
        } else if (mWidgetType == WIDGET_CUSTOM) {

            if (mCustomWidget != null
                    && mCustomWidget.getParent() instanceof ViewGroup) {
                ((ViewGroup) mCustomWidget.getParent()).removeView(mCustomWidget);
            }
            mCustomWidget = customView;
            // A view without an id (-1) gets the built-in custom-widget id.
            int viewId = mCustomWidget.getId() != -1 ? mCustomWidget.getId() : R.id.torviria_vbannertip_customwidget_rom14_0;
            addCustomWidget(viewId);
            customWidgetVisible = VISIBLE;
        }
        // Runs after the widget exists so the listener lands on the new target.
        if (mBannerBtnClickListener != null) {
            setBannerButtonClickListener(mBannerBtnClickListener);
        }
        if (mArrowView != null) {
            mArrowView.setVisibility(arrowViewVisible);
        }
        if (mCloseView != null) {
            mCloseView.setVisibility(closeViewVisible);
        }
        if (mCustomWidget != null) {
            mCustomWidget.setVisibility(customWidgetVisible);
        }
    }

    /**
     * Accepts only the built-in types, since a custom type needs a view.
     */
    public void setWidgetType(int widgetType) {
        if (widgetType == WIDGET_CUSTOM) {
            throw new IllegalArgumentException("this interface can only pass default types");
        }
        setWidgetType(widgetType, null);
    }

    /**
     * Installs an existing view as the custom widget; a null view throws in setWidgetType.
     */
    public void setCustomWidgetView(View customView) {
        setWidgetType(WIDGET_CUSTOM, customView);
    }

    /**
     * Static cache of the reflective Paint method, shared by all instances and filled on the first
     * successful lookup in measureTextWidth.
     */
    private static Method sMeasureTextMethod;
}
