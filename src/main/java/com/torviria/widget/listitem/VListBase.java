/*
 * Abstract ViewGroup base for a list row with a title, subtitle, summary, icon, badge and one
 * trailing widget (arrow, switch or custom view), plus a bottom divider and card-style corners.
 * Most methods first call isDomesticStyle; when it is false they forward to mVListBaseCompatEX and
 * return. Otherwise the constructor reads margins and dimensions, builds the divider paint, then
 * calls the subclass hook initView. Subclasses measure and lay out with childMeasure,
 * measureTextView, getWidgetWidth and initLineParams, and onDraw paints the divider rect that
 * initLineParams computed. Card style and corner flags reach the background only through
 * setBackground, and night-mode changes re-apply default colors through resetDefaultRes.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VColorUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.grid.container.GridManager;
import com.torviria.widget.vclickdrawable.CardStyleUtils;
import com.torviria.widget.vclickdrawable.VBeldeDex;
import accessibility.AccessibilityConfig;
import pritadex.PritaDexHelper;
import grid.GridRule;
import grid.GridStateListener;

import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class VListBase extends ViewGroup implements ListItemDelegate, GridStateListener {

    public static final String COLOR_HEADING_ARROW_BLUE = "palette/systemBlue#100%_default#100%_systemBlue#10%";  //私有主题色-heading箭头蓝底色
    public static final int UNICODE_LIST_ARROW = 0x106528;  //list箭头unicode
    public static final int UNICODE_HEADING_ARROW_BLUE = 0x100137; //heading箭头蓝色unicode
    public static final int UNICODE_HEADING_ARROW = 0x100528;  //heading箭头unicode
    public static final int UNICODE_HEADING_ARROW_UP = 0x100529; //heading箭头展开
    public static final int UNICODE_HEADING_ARROW_DOWN = 0x10052A; //heading箭头收起
    /**
     * Receiver of every forwarded call made while isDomesticStyle is false.
     */
    protected ListItemBase mVListBaseCompatEX;
    protected VListHeadingCompat mVListHeadingCompatEx;
    protected VListContentCompat mVListContentCompatEx;
    /**
     * Values accepted by setWidgetType and switched on in getWidgetWidth; mWidgetType starts at
     * WIDGET_NONE.
     */
    public static final int WIDGET_NONE = 1;
    public static final int WIDGET_ARROW_RIGHT = 2;
    public static final int WIDGET_SWITCH = 3;
    public static final int WIDGET_CUSTOM = 4;
    protected static final float MAX_WIDTH_RATIO = 0.35f;

    /**
     * Values for setCardStyle. Only CARD_EXCLUSIVE, CARD_TOP and CARD_BOTTOM have their own case
     * there; CARD_MIDDLE, CARD_HEADING and any unknown value take the CARD_NONE branch.
     */
    public static final int CARD_HEADING = 500;
    public static final int CARD_NONE = 0;
    public static final int CARD_EXCLUSIVE = 1;
    public static final int CARD_TOP = 2;
    public static final int CARD_BOTTOM = 3;
    public static final int CARD_MIDDLE = 4;
    protected static final String TAG = "vlistitem_6.0.1.2";
    protected static final int CORNER_RADIUS_LARGE = 24;
    protected static final int CORNER_RADIUS_LARGE_LEVEL = 3;
    protected static final int CORNER_RADIUS_MEDIUM = 17;
    protected static final int CORNER_RADIUS_MEDIUM_LEVEL = 2;
    protected static final int CORNER_RADIUS_DEFAULT = 12;
    protected static final int CORNER_RADIUS_SMALL = 4;
    protected static final int CORNER_RADIUS_SMALL_LEVEL = 0;
    protected Context mContext;
    /**
     * Read from the theme utilities when the field is initialised; setFollowSystemColor changes it
     * and re-applies colors only when the value actually differs.
     */
    protected boolean mFollowSystemColor = VThemeIconUtils.getFollowSystemColor();
    protected boolean mFollowSystemRadius = VThemeIconUtils.getFollowSystemFillet();
    protected TextView mTitleView;
    protected TextView mSubtitleView;
    protected ImageView mIconView;
    /**
     * Written by initMarginStartEnd, the setMargin methods and setCardStyle; getIconWidth and
     * getWidgetWidth add these margins to child widths.
     */
    protected int mItemMarginStart;
    protected int mItemMarginEnd;
    protected TextView mSummaryView;
    protected CharSequence mSummaryStr;
    protected int mWidgetType = WIDGET_NONE;
    protected View mCustomWidget;
    protected View mSwitchView;
    protected ImageView mArrowView;
    /**
     * Each setter in this class that changes the end margin also sets this to end margin minus
     * mSwitchAdjustSpace, so the switch sits a little closer to the edge than other widgets.
     */
    protected int mSwitchMarginEnd;
    protected boolean mIsGlobalTheme = false;
    protected ProgressBar mLoadingView;
    /**
     * Extra top and bottom padding recorded by increasePaddingTop and increasePaddingBottom;
     * setCardStyle sets them to mDefaultBleed or 0. They are only stored here, not applied.
     */
    protected int mItemIncreasePaddingTop;
    protected int mItemIncreasePaddingBottom;
    private boolean mEnableCustomWidgetAlpha = true;
    /**
     * Turned on by initDividerParams for merged ROM version 15 or newer, then overwritten by
     * showDividerLine and setCardStyle; onDraw and initLineParams read it.
     */
    protected boolean mShowDividerLine = false;
    /**
     * When true, initLineParams starts the divider at the title (or subtitle) edge instead of
     * spanning the full width.
     */
    private boolean mHalfDividerLine = true;
    /**
     * Divider rectangle corners, filled in by initLineParams and drawn by onDraw; all stay 0 until
     * initLineParams first runs.
     */
    protected float mLineStartX;
    protected float mLineStartY;
    protected float mLineEndX;
    protected float mLineEndY;
    protected float mDividerLineHeight;
    protected Paint mPaint;
    protected View mDivider;
    /**
     * Fields initialise in textual order, so this takes mCurrentRadius's float default of 0
     * because mCurrentRadius is declared below; setCornerRadius later sets both together.
     */
    protected float mDefaultCardRadius = this.mCurrentRadius;
    /**
     * Radius pushed into a VBeldeDex background by updateDrawableRadius, truncated to int there.
     */
    protected float mCurrentRadius;
    protected int mDividerLineColorResId = R.color.torviria_vlistitem_divider_color;
    protected Drawable mDividerLineThemeDrawable;
    /**
     * Corner flags set by setCardStyle and updateCornerRadius; they only reach the drawable on the
     * next setBackground call.
     */
    private boolean mLeftTopCorner;
    private boolean mRightTopCorner;
    private boolean mLeftBottomCorner;
    private boolean mRightBottomCorner;
    /**
     * Set to true when onConfigurationChanged sees the night-mode bits change; nothing in this
     * class clears it.
     */
    protected boolean mUIModeChanged = true;
    protected boolean mDisableUIModeChange = false;
    /**
     * Holds only the night bits of uiMode, so other uiMode changes do not trigger resetDefaultRes.
     */
    protected int mCurrentUIMode;
    /**
     * -1 means not yet computed; setViewAlpha fills it once from the title's current text color
     * and reuses it afterwards.
     */
    private int mTitleColorGray = -1;

    /**
     * Default color and drawable resource ids that resetDefaultRes and setViewDefaultColor
     * re-apply; the color setters below update them only when the matching view exists.
     */
    protected int mDefaultTitleResId;
    protected int mDefaultSubTitleResId;
    protected int mDefaultArrowResId;
    protected int mDefaultArrowColorTintResId;
    protected int mDefaultSummaryResId;
    protected ImageView mBadgeView;
    private final int arrowUp = R.drawable.torviria_vlistitem_icon_arrow_up_normal_rom14_0;
    private final int arrowDown = R.drawable.torviria_vlistitem_icon_arrow_down_normal_rom14_0;
    private final int arrowBlue = R.drawable.torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0;
    protected int mCardStyle = CARD_NONE;
    /**
     * Card bleed in pixels; stays 0 until initCardStyleParams reads it, and setCardStyle uses it
     * as extra top or bottom padding.
     */
    private int mDefaultBleed = 0;
    /**
     * Copy of the start margin chosen in initMarginStartEnd; setCardStyle restores it when card
     * style is not enabled.
     */
    protected int mDefaultItemMargin = 0;
    protected int mTitleBadgeMargin = 0;
    protected int mBadgeSize = 0;
    /**
     * Reused for every arrow recolor: it is cleared and given a single ARROW_RIGHT_NORMAL entry
     * before each VSvgColorUtils call.
     */
    private HashMap<String, Integer> arrowFillMap = new HashMap<>();
    /**
     * Makes setCardStyle apply its margins and selector only on the first call, so margins set
     * later through setMarginStartAndEnd survive further card-style changes.
     */
    private boolean hasInitCardStyleParams;
    protected boolean mNativeId = false;
    /**
     * Set in the constructor; setViewDefaultColor uses it to choose between the fill-map arrow
     * path and the tint path.
     */
    private boolean isVOS70 = false;

    public VListBase(Context context) {
        this(context, null);
    }

    /**
     * Forwards to the shared grid container and always returns true, whatever the container
     * decides.
     */
    @Override
    public boolean filterBreakPoint(int appWindowWidthDp, Configuration globalConfig, ResponsiveState responsiveState, Object extParam) {
        GridManager.getInstance().getGridContainer().filterBreakPoint(appWindowWidthDp, globalConfig, responsiveState, extParam);
        return true;
    }

    public VListBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Convenience overload that fills in the view's current configuration and the grid container's
     * responsive state, with a null extra parameter.
     */
    public boolean filterBreakPoint(int appWidthDp) {
        filterBreakPoint(appWidthDp, getView().getContext().getResources().getConfiguration(), GridManager.getInstance()
            .getGridContainer().getResponsiveState(), null);
        return true;
    }

    public VListBase(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains into this one, so all setup happens here.
     */
    public VListBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // All later resource lookups go through this wrapped context rather than the one passed
        // in.
        mContext = ResMapManager.byRomVer(context);
        // In non-domestic style only the two static margins are copied and the constructor
        // returns, so no views, paint or dimensions are prepared; from then on the instance
        // methods forward to mVListBaseCompatEX.
        if (!isDomesticStyle(context)) {
            MARGIN_START_END_23 = ListItemBase.defaultWidth;
            MARGIN_START_END_26 = ListItemBase.defaultHeight;
            return;
        }
        mIsGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(mContext);
        isVOS70 = VRomVersionUtils.isGreaterThanVos6_0(mContext);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.1.2");
        mMarginIconTitle12 = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_icon_title_margin_rom13_5);
        MARGIN_START_END_24 = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_margin_start_end_rom13_5);
        MARGIN_START_END_30 = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_margin_start_end_pad_rom13_5);
        // Static, so the value comes from whichever instance was built last; measureTextWidth
        // reads it to decide whether to try the reflective measurement.
        sIsRom14 = VRomVersionUtils.getMergedRomVersion(context) >= 14.0f || isDomesticStyle(mContext);
        sIsPad = VDeviceUtils.isPad();
        // Pads take the pad dimension first; otherwise OS 6.0 style gets its own dimension and
        // everything else the default.
        MIDDLE_MARGIN = VResUtils.getDimensionPixelSize(mContext,
                sIsPad ? R.dimen.torviria_vlistitem_middle_margin_pad_rom13_5
                        : (isOS6_0(mContext) ? R.dimen.torviria_vlistitem_middle_margin_rom16
                                : R.dimen.torviria_vlistitem_middle_margin_rom13_5));
        SUMMARY_WIDGET_MARGIN_10 = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_summary_margin_end_rom13_5);
        mSwitchAdjustSpace = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_switch_adjust_rom13_5);
        mTitleBadgeMargin = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_title_badge_margin_rom13_5);
        mBadgeSize = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_badge_size_rom13_5);
        // Order matters: initMarginStartEnd needs MARGIN_START_END_24/30 and mSwitchAdjustSpace
        // read above, initDividerParams needs sIsPad and mIsGlobalTheme, and initView runs last so
        // subclass views see finished margins.
        initMarginStartEnd();
        initDividerParams();
        initCardStyleParams();
        initView();
        // ViewGroup skips onDraw by default; without this the divider painted in onDraw would
        // never appear.
        setWillNotDraw(false);
        // Stores the starting night bits so onConfigurationChanged can tell a real day/night
        // switch apart from other configuration changes.
        mCurrentUIMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        //强制伪深色
        VReflectionUtils.setNightMode(this, 0);
        // Grid attributes are parsed after the views exist, through GridManager keyed on this
        // view.
        gridAttrParse(attrs, defStyleAttr, defStyleRes);
        VLogUtils.d("VListBase", TAG);
    }

    /**
     * Reads the card bleed only in domestic style; otherwise mDefaultBleed stays 0.
     */
    private void initCardStyleParams() {
        if (!isDomesticStyle(mContext)) {
            return;
        }
        mDefaultBleed = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_card_style_bleed);
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        GridManager.getInstance().bindGrid(getView(), gridRule, true);
    }

    /**
     * Hands the XML attributes to GridManager so the grid rule for this view is set up from layout
     * attributes.
     */
    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().initFromAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getGridRule(getView());
    }

    /**
     * Subtracted from the end margin to place the switch; with a 24 px margin and a 4 px adjust
     * the switch margin is 20 px.
     */
    private int mSwitchAdjustSpace;
    protected int SUMMARY_WIDGET_MARGIN_10;//summary和右边文字距离
    protected int MIDDLE_MARGIN;//中间文字的左右间距
    protected int mMarginIconTitle12; //icon和标题间隔
    /**
     * Static margins shared by all instances and rewritten by every constructor run.
     */
    public static int MARGIN_START_END_23;
    public static int MARGIN_START_END_24;
    public static int MARGIN_START_END_26;
    public static int MARGIN_START_END_30;
    /**
     * Captured once when the class loads, so later changes to the debug flag do not affect it.
     */
    protected static final boolean LIST_DEBUG = VLogUtils.sIsDebugOn;
    protected static boolean sIsRom14 = false;
    protected static boolean sIsPad = false;

    /**
     * Builds the divider paint. Under a global theme it may also add a themed divider child view;
     * onDraw skips painting in that theme, so the child view is the visible divider there.
     */
    private void initDividerParams() {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.clearCache();
            return;
        }
        // The divider starts on for merged ROM version 15 and above, or when the ROM is newer than
        // 6.0.
        mShowDividerLine = VRomVersionUtils.getMergedRomVersion(mContext) >= 15 || VRomVersionUtils.isGreaterThanVos6_0(mContext);
        mDividerLineHeight = sIsPad ? mContext.getResources().getDimension(R.dimen.torviria_vlistitem_divider_line_height_pad_rom15_0) : mContext.getResources().getDimension(R.dimen.torviria_vlistitem_divider_line_height_rom13_5);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (mIsGlobalTheme) {
            int identifier = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_linear_view_divider_light", "drawable", "vivo");
            // A zero identifier leaves mDivider null, so no divider view is added and
            // initLineParams skips it.
            if (identifier != 0) {
                mDivider = LayoutInflater.from(mContext).inflate(R.layout.torviria_card_theme_divider_rom15_0, null);
                // Added before initView runs, so it is the first child of this group.
                addView(mDivider);
                try {
                    mDividerLineThemeDrawable = VResUtils.getDrawable(getContext(), identifier);
                    if (mDividerLineThemeDrawable != null) {
                        mDivider.findViewById(R.id.card_divider).setBackground(mDividerLineThemeDrawable);
                    }
                } catch (Exception e) {
                    VLogUtils.e(TAG, "GlobalTheme getDrawable error:", e);
                }
            }
        }
        // Color comes from mDividerLineColorResId, which setDividerLineColor can change later.
        mPaint.setColor(VResUtils.getColor(mContext, mDividerLineColorResId));
        // With FILL style and drawRect the thickness actually comes from the rect height set in
        // initLineParams, which uses mDividerLineHeight too.
        mPaint.setStrokeWidth(mDividerLineHeight);
        mPaint.setStyle(Paint.Style.FILL);
        // Anti-aliasing ends up off even though the paint was built with ANTI_ALIAS_FLAG, since
        // this later call wins.
        mPaint.setAntiAlias(false);
    }

    /**
     * Chooses the pad or phone margin for both sides; for example a 24 px phone margin with a 4 px
     * adjust gives start 24, end 24 and switch end 20.
     */
    private void initMarginStartEnd() {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.onItemClick();
            return;
        }
        if (sIsPad) {
            mItemMarginStart = MARGIN_START_END_30;
            mItemMarginEnd = MARGIN_START_END_30;
            mSwitchMarginEnd = MARGIN_START_END_30 - mSwitchAdjustSpace;
        } else {
            mItemMarginStart = MARGIN_START_END_24;
            mItemMarginEnd = MARGIN_START_END_24;
            mSwitchMarginEnd = MARGIN_START_END_24 - mSwitchAdjustSpace;
        }
        // Remembered so setCardStyle can fall back to it when card style is unavailable.
        mDefaultItemMargin = mItemMarginStart;
    }

    public boolean isOS6_0(Context context) {
        return VRomVersionUtils.isDomesticStyle16(context);
    }

    /**
     * True when not overseas, or when overseas but on a ROM newer than 6.0. Almost every method
     * branches on this result.
     */
    public boolean isDomesticStyle(Context context) {
        return !VReflectionUtils.isOverSeas() || VRomVersionUtils.isGreaterThanVos6_0(context);
    }

    /**
     * Called at the end of the base constructor, before the subclass's own field initialisers have
     * run.
     */
    protected abstract void initView();

    /**
     * Does nothing in domestic style; getBadgeView calls it before returning mBadgeView, so an
     * override can create the badge on demand.
     */
    protected void addBadgeView() {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.prepareLayout();
            return;
        }
    }

    protected void addIconView() {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.refreshLayout();
            return;
        }
    }

    /**
     * Called by getSummaryView on every call and by setSummary for non-empty text, so it may run
     * many times for one row.
     */
    protected abstract void addSummaryView();

    /**
     * Empty here; getSubtitleView calls it before returning mSubtitleView.
     */
    protected void addSubtitleView() {
    }

    /**
     * Restores default colors after a night-mode switch, touching only views that are VISIBLE;
     * GONE or INVISIBLE views keep their old colors until shown and reset again.
     */
    private void resetDefaultRes() {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.onRecycle();
            return;
        }
        if (mTitleView != null && mTitleView.getVisibility() == VISIBLE) {
            mTitleView.setTextColor(VResUtils.getColor(mContext, mDefaultTitleResId));
        }
        if (mSubtitleView != null && mSubtitleView.getVisibility() == VISIBLE) {
            mSubtitleView.setTextColor(VResUtils.getColor(mContext, mDefaultSubTitleResId));
        }
        if (mSummaryView != null && mSummaryView.getVisibility() == VISIBLE) {
            mSummaryView.setTextColor(VResUtils.getColor(mContext, mDefaultSummaryResId));
        }
        if (mArrowView != null && mArrowView.getVisibility() == VISIBLE) {
            Drawable arrowDrawableNormal = VResUtils.getDrawable(mContext, mDefaultArrowResId);
            // Outside a global theme the arrow is bound as a symbol through PritaDexHelper, with
            // the loaded drawable as fallback; it is pre-tinted only when not in DomesticStyle16.
            if (!mIsGlobalTheme) {
                if (!VRomVersionUtils.isDomesticStyle16(mContext)) {
                    // 设置颜色
                    arrowDrawableNormal = VViewUtils.tintDrawableColor(arrowDrawableNormal, ColorStateList.valueOf(VResUtils.getColor(mContext, mDefaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN);
                }
                PritaDexHelper.getInstance().bindSymbolToView(mArrowView, new PritaDexHelper.SymbolParams()
                        .setSymbolResId(UNICODE_LIST_ARROW)
                        .setSymbolType(SymbolType.VLISTITEM_ARROW)
                        .setColorType(ColorType.ICON_G6)
                        .setFixedDrawableSize(true)
                        .setAutoMirror(true)
                        .setFallbackDrawable(arrowDrawableNormal)
                );
            } else {
                // Under a global theme the untinted default drawable is used as is.
                mArrowView.setImageDrawable(arrowDrawableNormal);
            }
        }
    }

    /**
     * Icon width plus start margin, plus badge width plus badge margin; for example icon 48,
     * margin 24, badge 16 and badge margin 4 give 92. Same sum as getIconWidth plus getBageWidth.
     */
    protected int getTitleWidgetWidth() {
        int iconWidth = mIconView != null && mIconView.getVisibility() == View.VISIBLE ? mIconView.getMeasuredWidth() + mItemMarginStart : 0;
        int badgeWidth = mBadgeView != null && mBadgeView.getVisibility() == View.VISIBLE ? mBadgeView.getMeasuredWidth() + mTitleBadgeMargin : 0;
        return iconWidth + badgeWidth;
    }

    @Override
    public View getCustomWidget() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getCustomWidget();
        }
        return mCustomWidget;
    }

    @Override
    public ImageView getArrowView() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getArrowView();
        }
        return mArrowView;
    }

    @Override
    public TextView getTitleView() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getTitleView();
        }
        return mTitleView;
    }

    /**
     * Calls addSubtitleView first, so an override can create the subtitle the first time it is
     * requested.
     */
    @Override
    public TextView getSubtitleView() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getSubtitleView();
        }
        addSubtitleView();
        return mSubtitleView;
    }

    /**
     * addSummaryView runs before the view is returned, so a caller can get a summary view even
     * when no summary text was set.
     */
    @Override
    public TextView getSummaryView() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getSummaryView();
        }
        addSummaryView();
        return mSummaryView;
    }

    @Override
    public ImageView getIconView() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getIconView();
        }
        addIconView();
        return mIconView;
    }

    @Override
    public ImageView getBadgeView() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getBadgeView();
        }
        addBadgeView();
        return mBadgeView;
    }

    public int getWidgetType() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getItemHeight();
        }
        return mWidgetType;
    }

    /**
     * Width of the trailing widget plus its end margin, or 0 when there is none or it is GONE; an
     * INVISIBLE widget still counts. For example a 24 px arrow with a 24 px end margin gives 48.
     */
    protected int getWidgetWidth() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.getItemType();
        }
        switch (mWidgetType) {
            case WIDGET_NONE:
                return 0;
            case WIDGET_CUSTOM:
                if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                    return mCustomWidget.getMeasuredWidth() + mItemMarginEnd;
                }
                return 0;
            case WIDGET_ARROW_RIGHT:
                if (mArrowView != null && mArrowView.getVisibility() != View.GONE) {
                    return mArrowView.getMeasuredWidth() + mItemMarginEnd;
                }
                return 0;
            case WIDGET_SWITCH:
                if (mSwitchView != null && mSwitchView.getVisibility() != View.GONE) {
                    // The switch uses mSwitchMarginEnd instead of mItemMarginEnd.
                    return mSwitchView.getMeasuredWidth() + mSwitchMarginEnd;
                }
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Only the built-in types can be set here because no view is supplied; WIDGET_CUSTOM must go
     * through an overload that takes a view.
     */
    @Override
    public void setWidgetType(int type) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setWidgetType(type);
            return;
        }
        if (type == WIDGET_CUSTOM) {
            throw new IllegalArgumentException("this interface can only pass default types");
        }
        setWidgetType(type, null);
    }

    @Override
    public void setWidgetType(int type, int resId) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setWidgetType(type, resId);
            return;
        }
        // Inflating with no parent drops the root's XML layout params, so addCustomWidget will
        // fall back to generateDefaultLayoutParams.
        View customView = LayoutInflater.from(mContext).inflate(resId, null);
        if (customView == null) return;
        setWidgetType(type, customView);
    }

    /**
     * Central widget switch: hides all three trailing widgets, then shows only the one for the new
     * type.
     */
    @Override
    public void setWidgetType(int type, View customView) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setWidgetType(type, customView);
            return;
        }
        // A custom type needs a view, since mCustomWidget is dereferenced below.
        if (type == WIDGET_CUSTOM && customView == null) {
            throw new IllegalArgumentException("custom view can't be null");
        }
        // Repeating a built-in type is a no-op; WIDGET_CUSTOM always runs so a new custom view can
        // replace the old one.
        if (mWidgetType == type && type != WIDGET_CUSTOM) {
            return;
        }
        mWidgetType = type;
        int arrowViewVisibility = GONE;
        int switchViewVisibility = GONE;
        int customViewVisibility = GONE;
        switch (type) {
            case WIDGET_NONE:
                break;
            // Only shows the arrow; this method never creates mArrowView, so the arrow appears
            // only if a subclass has made it.
            case WIDGET_ARROW_RIGHT:
                arrowViewVisibility = VISIBLE;
                break;
            case WIDGET_SWITCH:
                switchViewVisibility = VISIBLE;
                // Creates the switch on first use; addSwitchView adds it GONE and the visibility
                // loop below then shows it.
                addSwitchView();
                break;
            case WIDGET_CUSTOM:
                customViewVisibility = VISIBLE;
                // The previous custom widget is detached before the reference is replaced, so at
                // most one custom widget stays attached.
                if (mCustomWidget != null && mCustomWidget.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mCustomWidget.getParent()).removeView(mCustomWidget);
                }
                mCustomWidget = customView;
                // A widget added while the row is disabled gets the disabled alpha (if enabled by
                // mEnableCustomWidgetAlpha) and disabled state right away, matching what
                // setEnabled did to the other views.
                if (!isEnabled()) {
                    if (mEnableCustomWidgetAlpha) {
                        setViewAlpha(mCustomWidget, false);
                    }
                    mCustomWidget.setEnabled(false);
                }
                // Keeps the widget's own id when it has one; otherwise it is given R.id.widget.
                addCustomWidget(mCustomWidget.getId() != View.NO_ID ? mCustomWidget.getId() : R.id.widget);
                break;
            default:
                break;
        }
        // Applied even to widgets of other types, so switching type hides whatever was shown
        // before.
        if (mSwitchView != null) {
            mSwitchView.setVisibility(switchViewVisibility);
        }
        if (mArrowView != null) {
            mArrowView.setVisibility(arrowViewVisibility);
        }
        if (mCustomWidget != null) {
            mCustomWidget.setVisibility(customViewVisibility);
        }
    }

    /**
     * Detaches the widget from any current parent first, because addView fails for a view that
     * already has one; existing layout params are kept, otherwise defaults are generated.
     */
    private void addCustomWidget(int id) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setSpacing(id);
            return;
        }
        if (mCustomWidget == null) {
            return;
        }
        if (mCustomWidget.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCustomWidget.getParent()).removeView(mCustomWidget);
        }
        mCustomWidget.setId(id);
        ViewGroup.LayoutParams layoutParams = mCustomWidget.getLayoutParams() != null ? mCustomWidget.getLayoutParams() : generateDefaultLayoutParams();
        addView(mCustomWidget, layoutParams);
    }

    /**
     * Creates the switch at most once, inherits the row's disabled state and follow-system-color
     * setting, and adds it hidden.
     */
    private void addSwitchView() {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.onDetach();
            return;
        }
        if (mSwitchView == null) {
            mSwitchView = ListItemViewFactory.createLoadingMoveBoolButton(mContext);
            if (!isEnabled()) {
                mSwitchView.setEnabled(false);
            }
            ListItemViewFactory.setFollowSystemColor(mSwitchView, mFollowSystemColor);
            mSwitchView.setId(R.id.switch_btn);
            mSwitchView.setVisibility(GONE);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(mSwitchView, layoutParams);
        }
    }

    /**
     * Card style is only honoured on DomesticStyle15; setCardStyle checks this first.
     */
    public static boolean enableShowCardStyle(Context context) {
        return VRomVersionUtils.isDomesticStyle15(context);
    }

    /**
     * Sets bleed padding, divider and corner flags for the card position. For CARD_TOP: top
     * padding gets the bleed, bottom 0, divider shown, only top corners rounded. Corner flags
     * reach the background only on the next setBackground.
     */
    @Override
    public void setCardStyle(int cardStyle) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setCardStyle(cardStyle);
            return;
        }
        if (enableShowCardStyle(mContext)) {
            mCardStyle = cardStyle;
            switch (cardStyle) {
                case CARD_EXCLUSIVE:
                    increasePaddingTop(mDefaultBleed);
                    increasePaddingBottom(mDefaultBleed);
                    showDividerLine(false, true);
                    mLeftTopCorner = true;
                    mRightTopCorner = true;
                    mLeftBottomCorner = true;
                    mRightBottomCorner = true;
                    break;
                case CARD_TOP:
                    increasePaddingTop(mDefaultBleed);
                    increasePaddingBottom(0);
                    showDividerLine(true, true);
                    mLeftTopCorner = true;
                    mRightTopCorner = true;
                    mLeftBottomCorner = false;
                    mRightBottomCorner = false;
                    break;
                case CARD_BOTTOM:
                    increasePaddingTop(0);
                    increasePaddingBottom(mDefaultBleed);
                    showDividerLine(false, true);
                    mLeftTopCorner = false;
                    mRightTopCorner = false;
                    mLeftBottomCorner = true;
                    mRightBottomCorner = true;
                    break;
                case CARD_NONE:
                default:
                    increasePaddingTop(0);
                    increasePaddingBottom(0);
                    showDividerLine(true, true);
                    mLeftTopCorner = false;
                    mRightTopCorner = false;
                    mLeftBottomCorner = false;
                    mRightBottomCorner = false;
                    break;
            }
            // Card margins are applied only on the first call, so later calls do not overwrite
            // margins a caller changed.
            if (!hasInitCardStyleParams) {
                setMarginStartAndEnd(VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_card_margin_start_end_rom15_0));
                hasInitCardStyleParams = true;
            }
            showCardListItemSelector();
        } else if (!hasInitCardStyleParams) {
            setMarginStartAndEnd(mDefaultItemMargin);
            showListItemSelector();
            hasInitCardStyleParams = true;
        }
    }

    /**
     * Only records the value; no layout is requested, so it takes effect at the next layout pass.
     */
    @Override
    public void increasePaddingTop(int increaseSize) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.increasePaddingTop(increaseSize);
            return;
        }
        mItemIncreasePaddingTop = increaseSize;
    }

    @Override
    public void increasePaddingBottom(int increaseSize) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.increasePaddingBottom(increaseSize);
            return;
        }
        mItemIncreasePaddingBottom = increaseSize;
    }


    @Override
    public boolean isLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }


    /**
     * Sets both margins and the switch margin together; a 16 px margin with a 4 px adjust gives a
     * 12 px switch margin.
     */
    @Override
    public void setMarginStartAndEnd(int margin) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setMarginStartAndEnd(margin);
            return;
        }
        mItemMarginStart = margin;
        mItemMarginEnd = margin;
        mSwitchMarginEnd = margin - mSwitchAdjustSpace;
        requestLayout();
    }

    /**
     * Leaves mItemMarginEnd and mSwitchMarginEnd unchanged.
     */
    @Override
    public void setMarginStart(int marginStart) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setMarginStart(marginStart);
            return;
        }
        mItemMarginStart = marginStart;
        requestLayout();
    }

    @Override
    public void setMarginEnd(int marginEnd) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setMarginEnd(marginEnd);
            return;
        }
        mItemMarginEnd = marginEnd;
        mSwitchMarginEnd = mItemMarginEnd - mSwitchAdjustSpace;
        requestLayout();
    }

    public void setMarginStartAndEnd(int marginStart, int marginEnd) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setSize(marginStart, marginEnd);
            return;
        }
        mItemMarginStart = marginStart;
        mItemMarginEnd = marginEnd;
        mSwitchMarginEnd = mItemMarginEnd - mSwitchAdjustSpace;
        requestLayout();
    }

    @Override
    public void enableCustomWidgetAlpha(boolean enable) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.enableCustomWidgetAlpha(enable);
            return;
        }
        // Read by setWidgetType and setCustomWidgetEnable to decide whether disabling also dims
        // the custom widget.
        mEnableCustomWidgetAlpha = enable;
    }

    /**
     * Only stores the flags without invalidating; the new position is computed in initLineParams
     * and seen on the next draw.
     */
    @Override
    public void showDividerLine(boolean enable, boolean isHalf) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.showDividerLine(enable, isHalf);
            return;
        }
        mShowDividerLine = enable;
        mHalfDividerLine = isHalf;
    }

    /**
     * Updates the default radius as well as the current one, then applies corners through
     * updateCornerRadius.
     */
    @Override
    public void setCornerRadius(float radius, boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setCornerRadius(radius, leftTop, rightTop, rightBottom, leftBottom);
            return;
        }
        mDefaultCardRadius = mCurrentRadius = radius;
        updateCornerRadius(radius, leftTop, rightTop, rightBottom, leftBottom);
    }

    /**
     * Stores radius and corners and re-sets the background to push them. Its argument order is
     * rightBottom then leftBottom, while setRadiusAndCorners takes leftBottom then rightBottom.
     */
    protected void updateCornerRadius(float radius, boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.applyStateChange(radius, leftTop, rightTop, rightBottom, leftBottom);
            return;
        }
        mCurrentRadius = radius;
        mLeftTopCorner = leftTop;
        mRightTopCorner = rightTop;
        mRightBottomCorner = rightBottom;
        mLeftBottomCorner = leftBottom;
        // Re-setting the same background pushes the new radius and corners into a VBeldeDex
        // through updateDrawableRadius.
        Drawable drawable = getBackground();
        if (drawable != null) {
            setBackground(drawable);
        }
    }

    /**
     * The radius is applied before super.setBackground so the drawable already has its shape when
     * it is attached.
     */
    @Override
    public void setBackground(Drawable background) {
        if (!isDomesticStyle(mContext)) {
            super.setBackground(background);
            return;
        }
        updateDrawableRadius(background);
        super.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (!isDomesticStyle(mContext)) {
            super.setBackgroundDrawable(background);
            return;
        }
        updateDrawableRadius(background);
        super.setBackgroundDrawable(background);
    }

    /**
     * Only VBeldeDex backgrounds take the radius; any other drawable is left as is and false
     * is returned.
     */
    private boolean updateDrawableRadius(Drawable background) {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.supportsDrawable(background);
        }
        if (background instanceof VBeldeDex) {
            ((VBeldeDex) background).setRadiusAndCorners((int) mCurrentRadius, mLeftTopCorner, mRightTopCorner, mLeftBottomCorner, mRightBottomCorner);
            return true;
        }
        return false;
    }

    /**
     * Badge width plus mTitleBadgeMargin when the badge is VISIBLE, else 0.
     */
    protected int getBageWidth() {
        int bageWidth = 0;
        if (mBadgeView != null && mBadgeView.getVisibility() == View.VISIBLE) {
            bageWidth = mBadgeView.getMeasuredWidth() + mTitleBadgeMargin;
        }
        return bageWidth;
    }

    /**
     * Icon width plus the start margin when the icon is VISIBLE, else 0.
     */
    protected int getIconWidth() {
        return mIconView != null && mIconView.getVisibility() == View.VISIBLE ? mIconView.getMeasuredWidth() + mItemMarginStart : 0;
    }

    /**
     * Stores the default only when the view exists; called earlier, the id is lost and only a
     * debug log is written, so resetDefaultRes keeps the old default.
     */
    public void setSubTitleColorResId(int colorResId) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setMode(colorResId);
            return;
        }
        if (mSubtitleView != null) {
            mDefaultSubTitleResId = colorResId;
            mSubtitleView.setTextColor(VResUtils.getColorStateList(mContext, colorResId));
        } else if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setSubTitleColorResId mSubtitleView is null");
        }
    }

    public void setTitleColorResId(int colorResId) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setOffset(colorResId);
            return;
        }
        if (mTitleView != null) {
            mDefaultTitleResId = colorResId;
            mTitleView.setTextColor(VResUtils.getColorStateList(mContext, colorResId));
        } else if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setTitleColorResId mTitleView is null");
        }
    }

    public void setSummaryColorResId(int colorResId) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setLevel(colorResId);
            return;
        }
        if (mSummaryView != null) {
            mDefaultSummaryResId = colorResId;
            mSummaryView.setTextColor(VResUtils.getColorStateList(mContext, colorResId));
        } else if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setSummaryColorResId mSummaryView is null");
        }
    }

    /**
     * Repaints nothing by itself; the new color shows on the next onDraw.
     */
    @Override
    public void setDividerLineColor(int colorResId) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setDividerLineColor(colorResId);
            return;
        }
        mDividerLineColorResId = colorResId;
        mPaint.setColor(VResUtils.getColor(mContext, mDividerLineColorResId));
    }

    /**
     * Hides the title for null or empty text, then asks the subclass to reposition it via
     * updateTitlePosition.
     */
    @Override
    @Deprecated
    public void setTitleAndColor(CharSequence title, ColorStateList colorStateList) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setTitleAndColor(title, colorStateList);
            return;
        }
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTitleView.setText(title);
        mTitleView.setTextColor(colorStateList);
        updateTitlePosition();
    }

    /**
     * Same as setTitleAndColor but keeps the current text color.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setTitle(title);
            return;
        }
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTitleView.setText(title);
        updateTitlePosition();
    }

    public void setCustomWidgetView(int resId) {
        setWidgetType(WIDGET_CUSTOM, resId);
    }

    public void setCustomWidgetView(View customView) {
        setWidgetType(WIDGET_CUSTOM, customView);
    }

    /**
     * On ROM 14 style it measures through a reflective Paint method and falls back to
     * Paint.measureText on any failure, then adds the left and right compound drawables.
     */
    protected float measureTextWidth(TextView textView) {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.measureTextWidth(textView);
        }
        Paint paint = textView.getPaint();
        float textMaxWidth = 0;
        String text = textView.getText().toString();
        if (sIsRom14) {
            try {
                // On API 33 the Paint method is looked up only when the TextView check returns
                // true; if it returns false and nothing is cached yet, the invoke below fails and
                // the catch uses measureText.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                    if (sIsSolvedMeasureTextNE == null) {
                        sIsSolvedMeasureTextNE = TextView.class.getDeclaredMethod("isSolvedMeasureTextUseFLayoutNE");
                        sIsSolvedMeasureTextNE.setAccessible(true);
                    }
                    if ((boolean) sIsSolvedMeasureTextNE.invoke(textView) && sMeasureTextMethod == null) {
                        sMeasureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", String.class);
                        sMeasureTextMethod.setAccessible(true);
                    }
                } else {
                    if (sMeasureTextMethod == null) {
                        sMeasureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", String.class);
                        sMeasureTextMethod.setAccessible(true);
                    }
                }
                // Methods are cached statically, so the lookup cost is paid once per process; the
                // result is turned into a float through its string form.
                textMaxWidth = Float.parseFloat(sMeasureTextMethod.invoke(paint, text).toString());
            } catch (Exception e) {
                textMaxWidth = paint.measureText(text);
                if (LIST_DEBUG) {
                    VLogUtils.e("VListBase", "measureTextUseFLayout error:" + e.getMessage());
                }
            }
        } else {
            textMaxWidth = paint.measureText(text);
        }
        // Index 0 is the left drawable and 2 the right one; top and bottom do not affect width.
        // For example text 100, left drawable 20 and padding 8 give 128.
        Drawable[] drawable = textView.getCompoundDrawables();
        final int drawablePadding = textView.getCompoundDrawablePadding();
        if (drawable[0] != null) {
            textMaxWidth += (drawable[0].getIntrinsicWidth() + drawablePadding);
        }
        if (drawable[2] != null) {
            textMaxWidth += (drawable[2].getIntrinsicWidth() + drawablePadding);
        }
        return textMaxWidth;
    }

    /**
     * When set, a day/night switch still updates mCurrentUIMode but skips resetDefaultRes, leaving
     * colors to the caller.
     */
    public void disableUIModeChange(boolean disableChange) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setPressedState(disableChange);
            return;
        }
        mDisableUIModeChange = disableChange;
    }

    /**
     * Only a VBeldeDex background can be highlighted; any other background returns false.
     */
    public boolean highlightBackgroundInternal() {
        if (!isDomesticStyle(mContext)) {
            return mVListBaseCompatEX.isEnabledItem();
        }
        Drawable drawable = getBackground();
        if (drawable instanceof VBeldeDex) {
            return ((VBeldeDex) drawable).highlightBackground();
        }
        return false;
    }

    /**
     * 1、根据系统的深色模式，切换底色和字色等
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.onConfigChanged(newConfig);
            return;
        }
        // Only the night bits are compared, so changes to other configuration fields do not
        // recolor the row.
        int currentUIMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (currentUIMode != mCurrentUIMode) {
            mCurrentUIMode = currentUIMode;
            mUIModeChanged = true;
            //当和系统深色不符时才会设置
            if (!mDisableUIModeChange) {
                resetDefaultRes();
            }
        }
    }

    /**
     * False is a no-op; true re-applies colors through updateColor.
     */
    public void setPreferenceUpdateColor(boolean isReset) {
        if (!isReset) {
            return;
        }
        updateColor();
    }

    /**
     * super.setEnabled runs before the domestic check so the row's own state always changes; then
     * each subview gets alpha and state, the custom widget's children are handled separately, and
     * the switch only changes state, without alpha.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setExpanded(enabled);
            return;
        }
        setSubViewEnable(mTitleView, enabled);
        setSubViewEnable(mSubtitleView, enabled);
        setSubViewEnable(mSummaryView, enabled);
        setSubViewEnable(mIconView, enabled);
        setSubViewEnable(mBadgeView, enabled);
        setSubViewEnable(mLoadingView, enabled);
        setSubViewEnable(mArrowView, enabled);
        setCustomWidgetEnable(enabled);
        if (mSwitchView != null) {
            mSwitchView.setEnabled(enabled);
        }
    }

    /**
     * Null views are skipped, so it is safe to call for views that were never created.
     */
    protected void setSubViewEnable(View view, boolean enabled) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setViewEnabled(view, enabled);
            return;
        }
        if (view != null) {
            setViewAlpha(view, enabled);
            view.setEnabled(enabled);
        }
    }

    /**
     * Creates the summary view only for non-empty text; empty or null text hides an existing view
     * and clears it.
     */
    @Override
    public void setSummary(CharSequence summary) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setSummary(summary);
            return;
        }
        if (!TextUtils.isEmpty(summary)) {
            addSummaryView();
        }
        if (mSummaryView != null) {
            mSummaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
            mSummaryView.setText(summary);
        }
    }

    /**
     * Draws the bottom divider as a filled rect from the coordinates initLineParams last stored;
     * under a global theme the divider child view is used instead.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.drawContent(canvas);
            return;
        }
        if (mShowDividerLine && !mIsGlobalTheme) {
            VReflectionUtils.setCanvasNightMode(canvas, 0);
            canvas.drawRect(mLineStartX, mLineStartY, mLineEndX, mLineEndY, mPaint);
        }
    }

    /**
     * Measures one child. MATCH_PARENT sizes use this view's current measured size minus padding
     * as an EXACTLY spec, so setMeasuredDimension should already have run; other sizes use the
     * standard getChildMeasureSpec.
     */
    protected void childMeasure(View child, final int widthMeasureSpec, final int heightMeasureSpec) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.measureChild(child, widthMeasureSpec, heightMeasureSpec);
            return;
        }
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Without layout params the child gets AT_MOST specs bounded by this view's measured size
        // minus padding.
        if (lp == null) {
            VLogUtils.d(TAG, "getLayoutParams is null , childMeasure error");
            int largestChildWidth = Math.max(0, (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()));
            int widthSpec = MeasureSpec.makeMeasureSpec(largestChildWidth, MeasureSpec.AT_MOST);
            int largestChildHeight = Math.max(0, (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()));
            int heightSpec = MeasureSpec.makeMeasureSpec(largestChildHeight, MeasureSpec.AT_MOST);
            child.measure(widthSpec, heightSpec);
            return;
        }
        int cWidthSpec;
        if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            // For example measured width 1080 with 24 px padding on each side gives the child
            // exactly 1032.
            final int largestChildWidth = Math.max(0, (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()));
            cWidthSpec = MeasureSpec.makeMeasureSpec(largestChildWidth, MeasureSpec.EXACTLY);
        } else {
            cWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
        }
        int cHeightSpec;
        if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            final int largestChildHeight = Math.max(0, (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()));
            cHeightSpec = MeasureSpec.makeMeasureSpec(largestChildHeight, MeasureSpec.EXACTLY);
        } else {
            cHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
        }
        child.measure(cWidthSpec, cHeightSpec);
    }

    /**
     * Computes the divider strip at the bottom edge. In LTR it runs from the title's (or
     * subtitle's) left edge to the full width; in RTL from 0 to that view's right edge. With
     * neither visible the half-line X keeps its previous value.
     */
    protected void initLineParams() {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.updateBackground();
            return;
        }
        final boolean isRtl = isLayoutRtl();
        if (isRtl) {
            mLineStartX = 0;
            if (mHalfDividerLine) {
                if (mTitleView != null && mTitleView.getVisibility() != GONE) {
                    mLineEndX = mTitleView.getRight();
                } else if (mSubtitleView != null && mSubtitleView.getVisibility() != GONE) {
                    mLineEndX = mSubtitleView.getRight();
                }
            } else {
                mLineEndX = getMeasuredWidth();
            }
        } else {
            mLineEndX = getMeasuredWidth();
            if (mHalfDividerLine) {
                if (mTitleView != null && mTitleView.getVisibility() != GONE) {
                    mLineStartX = mTitleView.getLeft();
                } else if (mSubtitleView != null && mSubtitleView.getVisibility() != GONE) {
                    mLineStartX = mSubtitleView.getLeft();
                }
            } else {
                mLineStartX = 0;
            }
        }
        // The strip is mDividerLineHeight tall and ends at the bottom edge of the row.
        mLineStartY = getMeasuredHeight() - mDividerLineHeight;
        mLineEndY = getMeasuredHeight();
        if (mShowDividerLine && mDivider != null) {
            // Clip-to-padding is turned off so the divider child can draw inside the padding area
            // at the bottom.
            setClipToPadding(false);
            mDivider.setVisibility(View.VISIBLE);
            mDivider.layout((int) mLineStartX, getMeasuredHeight() - mDivider.getMeasuredHeight(), (int) mLineEndX, getMeasuredHeight());
        } else {
            if (mDivider != null) {
                setClipToPadding(true);
                mDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called after the title text changes so the subclass can reposition the title.
     */
    protected abstract void updateTitlePosition();

    /**
     * Only the children of a ViewGroup custom widget are toggled, not the root; a custom widget
     * that is not a ViewGroup is left as is here.
     */
    protected void setCustomWidgetEnable(boolean enable) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setDividerVisible(enable);
            return;
        }
        if (!(mCustomWidget instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) mCustomWidget;
        final int count = root.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                View child = root.getChildAt(i);
                child.setEnabled(enable);
                if (mEnableCustomWidgetAlpha) {
                    setViewAlpha(child, enable);
                }
            }
        }
    }

    /**
     * Dims or restores a view. Enabled is always 1.0. Disabled is 0.45 for a global theme whose
     * title gray exceeds CardStyleUtils.titleGrayLight, 0.4 for other global themes and night
     * mode, and 0.3 in day mode.
     */
    protected void setViewAlpha(View view, boolean enable) {
        // The null check runs before the domestic check, so null views are logged and skipped on
        // both paths.
        if (view == null) {
            VLogUtils.d(TAG, "view is null");
            return;
        }
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.bindView(view, enable);
            return;
        }
        if (mIsGlobalTheme) {
            if (mTitleColorGray == -1) {
                mTitleColorGray = (int) VColorUtils.getColorGray(mTitleView.getCurrentTextColor());
            }
            if (mTitleColorGray > CardStyleUtils.titleGrayLight) {
                //黑色主题
                view.setAlpha(!enable ? 0.45f : 1.0f);
            } else {
                view.setAlpha(enable ? 1.0f : 0.4f);
            }
        } else {
            if (VThemeIconUtils.isNightMode(mContext)) {
                view.setAlpha(enable ? 1.0f : 0.4f);
            } else {
                view.setAlpha(!enable ? 0.3f : 1.0f);
            }
        }
    }

    /**
     * Reflective methods shared by all instances and filled lazily by measureTextWidth.
     */
    private static Method sMeasureTextMethod = null;
    private static Method sIsSolvedMeasureTextNE = null;

    /**
     * Caps the text view at the given width and lets its height be whatever the text needs.
     */
    protected void measureTextView(TextView textView, int width) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setTextStyle(textView, width);
            return;
        }
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Used as the key for GridManager calls.
     */
    public View getView() {
        return this;
    }

    private boolean mIsNativeID;

    /**
     * Reads the torviria.listitem.nativeId app metadata. Only a true result is cached: false,
     * missing metadata or an error cause a fresh lookup on the next call.
     */
    protected boolean isNativeID(Context context) {
        if (mIsNativeID) {
            return mIsNativeID;
        }

        try {
            BaseBundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                Object obj = bundle.get("torviria.listitem.nativeId");
                if (obj != null) {
                    String string = obj.toString();
                    if (!TextUtils.isEmpty(string)) {
                        // Boolean.parseBoolean gives true only for "true" in any letter case;
                        // every other string gives false.
                        mIsNativeID = Boolean.parseBoolean(string);
                        VLogUtils.i("getIsNativeID mIsNativeID : " + mIsNativeID);
                        return mIsNativeID;
                    }
                }
            }
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e(TAG, "getIsNativeID error = ", e);
            }
        }
        return mIsNativeID;
    }

    /**
     * Does nothing in domestic style.
     */
    @Override
    public void setFollowFillet(boolean isFollow) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setFollowFillet(isFollow);
            return;
        }
    }

    @Override
    public void setFollowSystemColor(boolean isSystemColor) {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.setFollowSystemColor(isSystemColor);
            return;
        }
        // Recolors only on an actual change and also passes the new setting to an existing switch.
        if (mFollowSystemColor != isSystemColor) {
            mFollowSystemColor = isSystemColor;
            updateColor();
            if (mSwitchView != null) {
                ListItemViewFactory.setFollowSystemColor(mSwitchView, mFollowSystemColor);
            }
        }
    }

    /**
     * Colors are only applied when isDomesticStyle is true and the device is overseas, which by
     * isDomesticStyle's rule means the ROM is newer than 6.0.
     */
    protected void updateColor() {
        if (!isDomesticStyle(mContext)) {
            mVListBaseCompatEX.resetState();
            return;
        }
        if (!VReflectionUtils.isOverSeas()) {
            return;
        }
        // The three callbacks below are given to VThemeIconUtils.setSystemColorOS4 together with
        // mFollowSystemColor; each applies one complete color scheme.
        VThemeIconUtils.setSystemColorOS4(mContext, mFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {

            // Day scheme: title at neutral index 10, subtitle, summary and arrow at 70, and the
            // divider at neutral 10 with alpha 38 (255 * 0.15 = 38.25, truncated).
            @Override
            public void setMyDynamicColor() {
                if (mTitleView != null) {
                    mTitleView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10));
                }
                if (mSubtitleView != null) {
                    mSubtitleView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70));
                }
                if (mSummaryView != null) {
                    mSummaryView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70));
                }
                if (mArrowView != null && !mIsGlobalTheme) {
                    int color = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70);
                    Drawable drawable = VResUtils.getDrawable(mContext, mDefaultArrowResId);
                    if (arrowFillMap != null) {
                        arrowFillMap.clear();
                        arrowFillMap.put("ARROW_RIGHT_NORMAL", color);
                    }
                    // The arrow drawable is recolored by filling its ARROW_RIGHT_NORMAL path with
                    // the chosen color.
                    Drawable drawable1 = VSvgColorUtils.getVectorDrawableAfterFillColor(drawable, arrowFillMap);
                    mArrowView.setImageDrawable(drawable1);
                }
                if (mPaint != null) {
                    int dividerColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
                    mPaint.setColor(VResUtils.setAlphaComponent(dividerColor, (int) (255 * 0.15f)));
                }
            }

            // Night scheme: title at neutral 90, subtitle, summary and arrow at 50, and the
            // divider at neutral 90 with alpha 51 (255 * 0.2).
            @Override
            public void setMyDynamicColorNightMode() {
                if (mTitleView != null) {
                    mTitleView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90));
                }
                if (mSubtitleView != null) {
                    mSubtitleView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50));
                }
                if (mSummaryView != null) {
                    mSummaryView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50));
                }
                if (mArrowView != null && !mIsGlobalTheme) {
                    int color = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50);
                    Drawable drawable = VResUtils.getDrawable(mContext, mDefaultArrowResId);
                    if (arrowFillMap != null) {
                        arrowFillMap.clear();
                        arrowFillMap.put("ARROW_RIGHT_NORMAL", color);
                    }
                    Drawable drawable1 = VSvgColorUtils.getVectorDrawableAfterFillColor(drawable, arrowFillMap);
                    mArrowView.setImageDrawable(drawable1);
                }
                if (mPaint != null) {
                    int dividerColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
                    mPaint.setColor(VResUtils.setAlphaComponent(dividerColor, (int) (255 * 0.2f)));
                }
            }

            // Restores resource-based defaults; any exception is swallowed and only a debug line
            // is logged.
            @Override
            public void setViewDefaultColor() {
                try {
                    if (mTitleView != null && mDefaultTitleResId != -1) {
                        mTitleView.setTextColor(mContext.getResources().getColor(mDefaultTitleResId));
                    }
                    if (mSubtitleView != null && mDefaultSubTitleResId != -1) {
                        mSubtitleView.setTextColor(mContext.getResources().getColor(mDefaultSubTitleResId));
                    }
                    if (mSummaryView != null && mDefaultSummaryResId != 0) {
                        mSummaryView.setTextColor(mContext.getResources().getColor(mDefaultSummaryResId));
                    }
                    if (mArrowView != null && mArrowView.getVisibility() == View.VISIBLE) {
                        Drawable drawableNormal = VResUtils.getDrawable(mContext, mDefaultArrowResId);
                        boolean isSupportFuckLevel = AccessibilityConfig.getInstance().isAccessibilityColorEnabled(mContext);
                        // Uses the accessibility arrow color only when the ROM is newer than 6.0
                        // and accessibility colors are on; it is stored so later resetDefaultRes
                        // calls tint with the same id.
                        mDefaultArrowColorTintResId = isVOS70 && isSupportFuckLevel ? R.color.torviria_vlistitem_arrow_color_accessbility_vos7_0 : R.color.torviria_vlistitem_arrow_color_rom13_0;
                        if (!mIsGlobalTheme) {
                            // On newer ROMs the SVG is filled with the color and wrapped as a
                            // symbol drawable; with accessibility colors on, color index 0 of that
                            // drawable is overridden too.
                            if (isVOS70) {
                                if (arrowFillMap != null) {
                                    arrowFillMap.clear();
                                    arrowFillMap.put("ARROW_RIGHT_NORMAL", mContext.getResources().getColor(mDefaultArrowColorTintResId));
                                }
                                Drawable drawable = VSvgColorUtils.getVectorDrawableAfterFillColor(drawableNormal, arrowFillMap);
                                Drawable drawableFont = (Drawable) PritaDexHelper.getInstance().createSymbolDrawable(mContext, new PritaDexHelper.SymbolParams()
                                        .setSymbolResId(UNICODE_LIST_ARROW)
                                        .setSymbolType(SymbolType.VLISTITEM_ARROW)
                                        .setColorType(ColorType.ICON_G6)
                                        .setFixedDrawableSize(true)
                                        .setAutoMirror(true)
                                        .setFallbackDrawable(drawable));
                                if (isSupportFuckLevel) {
                                    PritaDexHelper.getInstance().setColor(drawableFont, 0, mContext.getResources().getColor(R.color.torviria_vlistitem_arrow_color_accessbility_vos7_0));
                                }
                                mArrowView.setImageDrawable(drawableFont);
                            } else {
                                // Older ROMs tint the drawable and bind the symbol to the view
                                // with that tinted drawable as fallback, as resetDefaultRes does.
                                Drawable arrowDrawable = VViewUtils.tintDrawableColor(drawableNormal, ColorStateList.valueOf(VResUtils.getColor(mContext, mDefaultArrowColorTintResId)), PorterDuff.Mode.SRC_IN);
                                PritaDexHelper.getInstance().bindSymbolToView(mArrowView, new PritaDexHelper.SymbolParams()
                                        .setSymbolResId(UNICODE_LIST_ARROW)
                                        .setSymbolType(SymbolType.VLISTITEM_ARROW)
                                        .setColorType(ColorType.ICON_G6)
                                        .setFixedDrawableSize(true)
                                        .setAutoMirror(true)
                                        .setFallbackDrawable(arrowDrawable)
                                );
                            }
                        } else {
                            mArrowView.setImageDrawable(drawableNormal);
                        }
                    }
                } catch (Exception e) {
                    VLogUtils.d(TAG, "setViewDefaultColor failed");
                }
            }
        });
    }
}
