/*
 * Holds the extra styling state for a preference item drawn through list-item widgets: card
 * grouping, card-type padding, corner radius, divider flags, margins, icon size, subtitle and
 * clickability. loadVivoStyleRes fills most of it in a fixed order. It reads optional attributes
 * from a styleable class found by name in the static initializer, then the VPreference styleable,
 * then manifest meta-data flags and ROM-version checks. The card setters only take effect while
 * PreferenceGroupAdapter.isCardStyle is true. Margin and widget-alpha changes reach bound
 * VListContent and VListHeading views through reflective calls on VListBase, and the color helpers
 * hand VThemeIconUtils callbacks that pick title and summary colors.
 */
package androidx.preference;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSystemPropertiesUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.listitem.VListBase;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.listitem.VListHeading;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class VPreference {
    /**
     * True only when the attribute, the ROM-version check and VListBase.enableShowCardStyle all
     * agree in loadVivoStyleRes, or when setCardGroup sets it while card style is on.
     */
    private boolean mIsCardGroup;
    /**
     * Levels for updateRadius: 3 selects 24dp, 2 selects 17dp and 0 selects 4dp; level 1 has no
     * constant here and falls back to 12dp along with any other value.
     */
    protected static final int CORNER_RADIUS_LARGE_LEVEL = 3;
    protected static final int CORNER_RADIUS_MEDIUM_LEVEL = 2;
    protected static final int CORNER_RADIUS_SMALL_LEVEL = 0;
    /**
     * Static but rewritten by every loadVivoStyleRes call, so all instances share the last
     * computed 12dp value; updateRadius compares against it.
     */
    protected static int DEFAULT_CARD_RADIUS;
    public static final int ICON_SIZE_24 = 24;
    public static final int ICON_SIZE_28 = 28;
    public static final int ICON_SIZE_30 = 30;
    public static final int ICON_SIZE_36 = 36;
    public static final int ICON_SIZE_48 = 48;
    public static final int ICON_SIZE_64 = 64;
    /**
     * Threshold for the merged ROM version: a version of 15.0 or more on a non-overseas build sets
     * mIsOverOS5.
     */
    public static final float OS5 = 15.0f;
    private static final String TAG = "vandroidxpreference_6.0.1.2_VPreference";
    /**
     * Process-wide cache of the manifest item-click flag, shared by every instance;
     * sManifestItemClickTAG stays -1 until a lookup completes without finding a usable value.
     */
    protected static boolean sIsManifestItemClick;
    protected static int sManifestItemClickTAG;
    /**
     * Assigned in the two static blocks; DEFAULT_CARD_PADDING (4dp) is the extra padding
     * setCardType adds at a card's outer edges.
     */
    private static final int DEFAULT_TITLE_CARD_PADDING;
    private static final int DEFAULT_NO_TITLE_CARD_PADDING;
    protected static final int DEFAULT_CARD_PADDING;
    /**
     * Attribute array and indices resolved by name in the second static block; they stay null and
     * 0 when that lookup fails, and setUpVivoAttrs then reads nothing.
     */
    private static int[] sAttrPreferenceID;
    private static int sAttrPreferenceShowDividerID;
    private static int sAttrPreferenceSummaryExID;
    protected boolean isLoadFragment;
    protected boolean isOnlyVos60;
    /**
     * -1 means no icon size was requested; the vAppIconSize attribute or setIconSize replaces it.
     */
    protected int mAppIconSize = -1;
    protected boolean mAccessClickable = true;
    protected int mCardBackground = 0;
    protected int mCardDividerColor = 0;
    /**
     * -1 marks the card margin as unset; margins, spacings and radii here are pixel offsets.
     */
    protected int mCardMargin = -1;
    protected int mCardRadius;
    protected int mCardSpacing;
    /**
     * -1 means no card type; values 1 to 4 select padding and divider rules in setCardType.
     */
    private int mCardType = -1;
    private Context mContext;
    protected Drawable mCustomDrawable;
    protected int mCustomWidgetLayout;
    /**
     * Radius the card started with, taken from the attribute or setCardRadius; updateRadius only
     * replaces mCardRadius while this stays within 1 pixel of DEFAULT_CARD_RADIUS.
     */
    protected int mDefaultCardRadius;
    protected int mDefaultTitleResId;
    protected boolean mDisableReuse;
    protected boolean mFollowSystemColor;
    protected boolean mFrequentRefresh;
    protected boolean mHalfDividerLine = true;
    protected boolean mHasCustomWidget;
    protected boolean mIsCollapsed;
    protected boolean mIsEditTextCache;
    protected boolean mIsGlobalTheme = false;
    protected boolean mIsItemClick;
    protected boolean mIsNeedSelectedBackground;
    protected boolean mIsOverOS5;
    protected boolean mIsVos60;
    protected int mItemClickBackground = 0;
    protected int mItemIncreasePaddingBottom;
    protected int mItemIncreasePaddingTop;
    protected int mLastCardType = -1;
    /**
     * -1 means no start/end margin was given; setMarginStartAndEnd never forwards -1 to a bound
     * view.
     */
    protected int mListContentEndMargin = -1;
    protected int mListContentSAEMargin = -1;
    protected int mListHeadingSAEMargin = -1;
    protected Object mMoveButtonWaitListener;
    protected boolean mShowArrow;
    protected boolean mShowBadge;
    protected boolean mShowDivider = true;
    protected boolean mShowDividerLine = true;
    protected boolean mShowIcon;
    protected boolean mShowLoading;
    protected boolean mShowWidget;
    protected CharSequence mSubtitle;
    protected CharSequence mSummaryEx;
    protected int mTitleCardSpacing;
    protected boolean vDisFocusDivider;
    protected String vLocaleLanguage;
    protected boolean vIsAlertDialog;
    protected boolean vIsGearSeekbar;

    /**
     * True only when the system property reads exactly "1"; a missing property defaults to "0" and
     * so gives false.
     */
    protected boolean isSupportAmplitudeMotor = "1".equals(VSystemPropertiesUtils.get("persist.vivo.support.lra", "0"));
    protected boolean isOverSeas = VReflectionUtils.isOverSeas();
    protected View mWidgetView;
    protected TextView mTitleView;
    protected TextView mSubtitleView;
    protected ViewListener mViewListener;
    /**
     * Bound list views, null until set; every method here that touches them checks for null first.
     */
    protected VListContent mListContent;
    protected VListHeading mListHeading;

    public static interface ViewListener{
        void viewInit(View view);
    }

    static {
        // Runs before the second static block, so the reflected indices assigned there are not
        // reset to 0 by this block.
        sAttrPreferenceShowDividerID = 0;
        sAttrPreferenceSummaryExID = 0;
        // -1 means the manifest item-click flag has not been cached yet.
        sManifestItemClickTAG = -1;
        DEFAULT_NO_TITLE_CARD_PADDING = VPixelUtils.dp2Px(16.0f);
        DEFAULT_CARD_PADDING = VPixelUtils.dp2Px(4.0f);
    }

    public int getCardType() {
        return this.mCardType;
    }

    /**
     * Returns the current flag untouched when it is already true; only when it is false does it
     * read "torviria.checkboxPreference.accessClickable" from the manifest meta-data, and a
     * non-empty value overwrites the flag.
     */
    private boolean getAccessClickable(Context context) {
        boolean z = this.mAccessClickable;
        if (z) {
            return z;
        }
        try {
            BaseBundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object obj = null;
            if (bundle != null) {
                obj = bundle.get("torviria.checkboxPreference.accessClickable");
            }
            // A meta-data entry of any type is read through toString, so a boolean true and the
            // string "true" both parse as true, while any other text parses as false.
            if (obj != null) {
                String s = obj.toString();
                if (!TextUtils.isEmpty(s)) {
                    this.mAccessClickable = Boolean.parseBoolean(s);
                    VLogUtils.i("getAccessClickable mAccessClickable : " + this.mAccessClickable);
                    return this.mAccessClickable;
                }
            }
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e(TAG, "getAccessClickable error = ", e);
            }
        }

        return this.mAccessClickable;
    }

    public boolean getCustomWidget() {
        return this.mHasCustomWidget;
    }

    public View getCustomWidgetView() {
        return this.mWidgetView;
    }

    /**
     * Reads the item-click flag from manifest meta-data into the static cache. The tag is set to 1
     * only after a lookup that found no non-empty value, so a missing entry is remembered. A found
     * value is read again on the next call. An exception leaves the tag at -1 and returns the
     * previous static value, false by default.
     */
    private boolean getIsItemClick(Context context) {
        if (sManifestItemClickTAG != -1) {
            return sIsManifestItemClick;
        } else {
            try {
                BaseBundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                Object obj = null;
                if (bundle != null) {
                    obj = bundle.get("torviria.checkboxPreference.itemClick");
                }

                if (obj != null) {
                    String s = obj.toString();
                    if (!TextUtils.isEmpty(s)) {
                        sIsManifestItemClick = Boolean.parseBoolean(s);
                        VLogUtils.i("getIsItemClick mIsItemClick : " + sIsManifestItemClick);
                        return sIsManifestItemClick;
                    }
                }

                sManifestItemClickTAG = 1;
            } catch (Exception e) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.e(TAG, "getIsItemClick error = ", e);
                }
            }
        }

        return sIsManifestItemClick;
    }

    /**
     * Colors a category title from the neutral palette, index 70 by day and 50 at night, or from
     * the category title color resource in the default callback. VThemeIconUtils.setSystemColorOS4
     * decides which callback runs, and a null view does nothing.
     */
    public void categoryFollowSystemColor(final Context context, final TextView view) {
        if (view != null) {
            VThemeIconUtils.setSystemColorOS4(context, VThemeIconUtils.getFollowSystemColor(), new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    view.setTextColor(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70));
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    view.setTextColor(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50));
                }

                @Override
                public void setViewDefaultColor() {
                    try {
                        view.setTextColor(context.getResources().getColor(PreferenceResUtils.getCategoryTitleColorResID()));
                    } catch (Exception e) {
                        VLogUtils.e(TAG, view.getText() + " categoryFollowSystemColor title error:", e);
                    }
                }
            });
        }
    }

    public void enableCustomWidgetAlpha(View view, boolean enable) {
        // Only VListContent views are handled; any other view, and null, returns at once.
        if (!(view instanceof VListContent)) {
            return;
        }
        try {
            // The list item hides this method, so it is called reflectively
            Method method = VListBase.class.getDeclaredMethod("enableCustomWidgetAlpha", boolean.class);
            method.setAccessible(true);
            method.invoke((VListContent) view, enable);
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e(TAG, "enableCustomWidgetAlpha :", e);
            }
        }
    }

    public int getLastCardType() {
        return this.mLastCardType;
    }

    public VListContent getListContent() {
        return this.mListContent;
    }

    public VListHeading getListHeading() {
        return this.mListHeading;
    }

    public Object getWaitListener() {
        return this.mMoveButtonWaitListener;
    }

    /**
     * Overwrites the extra bottom padding rather than adding to it; setCardType calls this with
     * DEFAULT_CARD_PADDING or 0.
     */
    public void increasePaddingBottom(int padding) {
        this.mItemIncreasePaddingBottom = padding;
    }

    /**
     * Overwrites the extra top padding; setCardType sets it together with the bottom padding.
     */
    public void increasePaddingTop(int padding) {
        this.mItemIncreasePaddingTop = padding;
    }

    public boolean isAlertDialog() {
        return this.vIsAlertDialog;
    }

    /**
     * Always allows notification in this class; subclasses can override it.
     */
    protected boolean isAllowNotify() {
        return true;
    }

    public boolean isCardDividerShow() {
        return this.mShowDividerLine;
    }

    public boolean isCardGroup() {
        return this.mIsCardGroup;
    }

    public boolean isDisableReuse() {
        return this.mDisableReuse;
    }

    /**
     * True for non-overseas builds, or for any build above the 6.0 ROM check. It tests the stored
     * mContext rather than the argument, so it relies on loadVivoStyleRes having stored the
     * context first.
     */
    public boolean isDomesticStyle(Context context) {
        return !VReflectionUtils.isOverSeas() || VRomVersionUtils.isGreaterThanVos6_0(this.mContext);
    }

    public boolean isGearSeekbar() {
        return this.vIsGearSeekbar;
    }

    /**
     * Fills the fields read by the rest of this class from attributes, manifest meta-data and ROM
     * checks. It calls setUpVivoAttrs first so that mSummaryEx is ready as the subtitle fallback
     * below.
     */
    protected void loadVivoStyleRes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.setUpVivoAttrs(context, attrs, defStyleAttr, defStyleRes);
        DEFAULT_CARD_RADIUS = VPixelUtils.dp2Px(context, 12.0f);
        this.mCardRadius = DEFAULT_CARD_RADIUS;
        // Stored before the vshowArrow default further down calls isDomesticStyle, which reads
        // this field.
        this.mContext = context;
        this.mFollowSystemColor = VRomVersionUtils.isGreaterThanVos6_0(context) && VThemeIconUtils.getFollowSystemColor();
        this.mIsGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(this.mContext);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VPreference, defStyleAttr, defStyleRes);
        // An explicit vsubtitle wins; otherwise a non-empty summaryEx is used, and with neither
        // the subtitle keeps its earlier value.
        if (a.hasValue(R.styleable.VPreference_vsubtitle)) {
            this.mSubtitle = a.getText(R.styleable.VPreference_vsubtitle);
        } else if (!TextUtils.isEmpty(this.mSummaryEx)) {
            this.mSubtitle = this.mSummaryEx;
        }

        this.mShowWidget = a.getBoolean(R.styleable.VPreference_vshowWidget, true);
        this.mShowBadge = a.getBoolean(R.styleable.VPreference_vshowBadge, false);
        // Only an explicit vshowDivider overrides the value setUpVivoAttrs may already have read.
        if (a.hasValue(R.styleable.VPreference_vshowDivider)) {
            this.mShowDivider = a.getBoolean(R.styleable.VPreference_vshowDivider, true);
        }

        this.mAppIconSize = a.getInt(R.styleable.VPreference_vAppIconSize, -1);
        this.mShowLoading = a.getBoolean(R.styleable.VPreference_vshowLoading, false);
        this.isLoadFragment = a.getBoolean(R.styleable.VPreference_vloadFragment, false);
        this.mShowIcon = a.getBoolean(R.styleable.VPreference_vshowIcon, true);
        // Without the attribute, the arrow is shown exactly when isDomesticStyle is true.
        this.mShowArrow = a.getBoolean(R.styleable.VPreference_vshowArrow, this.isDomesticStyle(this.mContext));
        this.mIsItemClick = a.getBoolean(R.styleable.VPreference_vIsItemClick, false);
        // OR with the manifest flag: either source set to true makes item clicks active, and the
        // manifest cannot turn off a true attribute.
        this.mIsItemClick = this.mIsItemClick | this.getIsItemClick(context);
        this.mAccessClickable = a.getBoolean(R.styleable.VPreference_vAccessClickable, true);
        // getAccessClickable returns the attribute value at once when it is true, so the manifest
        // can only change a false attribute; for example, attribute false with meta-data "true"
        // gives true.
        this.mAccessClickable = this.mAccessClickable | this.getAccessClickable(context);
        VLogUtils.d(TAG, "mIsItemClick=" + this.mIsItemClick + ",mAccessClickable=" + this.mAccessClickable);

        this.mIsEditTextCache = a.getBoolean(R.styleable.VPreference_vIsEditTextCache, true);
        this.mIsNeedSelectedBackground = a.getBoolean(R.styleable.VPreference_vIsNeedSelectedBackground, true);
        this.mDisableReuse = a.getBoolean(R.styleable.VPreference_vDisableReuse, false);
        this.vDisFocusDivider = a.getBoolean(R.styleable.VPreference_vDisFocusDivider, false);
        this.vIsAlertDialog = a.getBoolean(R.styleable.VPreference_vIsAlertDialog, false);
        this.vIsGearSeekbar = a.getBoolean(R.styleable.VPreference_vIsGearSeekbar, false);
        this.mFrequentRefresh = a.getBoolean(R.styleable.VPreference_vFrequentRefresh, false);
        // Example: merged version 15.0 on a non-overseas build gives true; 14.5, or any overseas
        // build, gives false.
        this.mIsOverOS5 = VRomVersionUtils.getMergedRomVersion(context) >= OS5 && !this.isOverSeas;
        // Card grouping needs all three: the attribute, which defaults to the adapter's
        // isCardStyle; either mIsOverOS5 or a ROM above the 6.0 check; and
        // VListBase.enableShowCardStyle.
        this.mIsCardGroup = a.getBoolean(R.styleable.VPreference_vIsCardGroup, PreferenceGroupAdapter.isCardStyle) && (this.mIsOverOS5 || VRomVersionUtils.isGreaterThanVos6_0(this.mContext)) && VListBase.enableShowCardStyle(context);
        // Card items default to a 14dp start/end margin, while non-card items keep -1 unless
        // vCardPadding is set.
        if (this.mIsCardGroup) {
            this.mListContentSAEMargin = a.getDimensionPixelOffset(R.styleable.VPreference_vCardPadding, VPixelUtils.dp2Px(14.0f));
        } else {
            this.mListContentSAEMargin = a.getDimensionPixelOffset(R.styleable.VPreference_vCardPadding, -1);
        }

        if (this.mIsCardGroup) {
            this.mCardMargin = a.getDimensionPixelOffset(R.styleable.VPreference_vCardMargin, -1);
            this.mCardType = a.getInt(R.styleable.VPreference_vCardType, -1);
            // Default card spacing is 17dp above the 6.0 ROM check and 16dp otherwise.
            this.mCardSpacing = a.getDimensionPixelOffset(R.styleable.VPreference_vCardSpacing, VPixelUtils.dp2Px(VRomVersionUtils.isGreaterThanVos6_0(this.mContext) ? 17.0f : 16.0f));
            // Title spacing defaults to 12dp on pads, else 9dp or 8dp by the same ROM check. The
            // next line reads the same vCardSpacing attribute, so when it is present both spacings
            // become equal.
            this.mTitleCardSpacing = VDeviceUtils.isPad() ? VPixelUtils.dp2Px(12.0f) : VPixelUtils.dp2Px(VRomVersionUtils.isGreaterThanVos6_0(this.mContext) ? 9.0f : 8.0f);
            this.mTitleCardSpacing = a.getDimensionPixelOffset(R.styleable.VPreference_vCardSpacing, this.mTitleCardSpacing);
            this.mCardRadius = a.getDimensionPixelOffset(R.styleable.VPreference_vCardRadius, this.mCardRadius);
            // Recorded so updateRadius can tell whether the radius was customized.
            this.mDefaultCardRadius = this.mCardRadius;
            // Applies the padding and divider rules for the attribute's card type; -1 takes the
            // default branch and clears both paddings and the divider.
            this.setCardType(this.mCardType);
        }

        a.recycle();
        // Locale language is captured once here and not refreshed by any method in this class.
        this.vLocaleLanguage = context.getResources().getConfiguration().locale.getLanguage();
        float version = VRomVersionUtils.getMergedRomVersion(context);
        String osName = VRomVersionUtils.getCurrentOsName();
        // mIsVos60 holds for any merged version above 5.0 with that OS name, for example 6.0 or
        // 15.0; isOnlyVos60 needs the version to equal 6.0 exactly as a float.
        this.mIsVos60 = version > 5.0f && "vos".equalsIgnoreCase(osName);
        this.isOnlyVos60 = version == 6.0f && "vos".equalsIgnoreCase(osName);
    }

    /**
     * Runs only on overseas builds, leaving colors and alpha untouched elsewhere, and either view
     * may be null. Dynamic colors come from the neutral palette: title 10 and summary 70 by day,
     * 90 and 50 at night.
     */
    public void prefrenceFollowSystemColor(final Context context, final TextView title, final TextView summary, final boolean enabled) {
        if (!VReflectionUtils.isOverSeas()) {
            return;
        }
        VThemeIconUtils.setSystemColorOS4(context, VThemeIconUtils.getFollowSystemColor(), new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                if (title != null) {
                    title.setTextColor(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10));
                }
                if (summary != null) {
                    summary.setTextColor(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70));
                }
            }

            @Override
            public void setMyDynamicColorNightMode() {
                if (title != null) {
                    title.setTextColor(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90));
                }
                if (summary != null) {
                    summary.setTextColor(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50));
                }
            }

            @Override
            public void setViewDefaultColor() {
                if (title != null) {
                    try {
                        // Resource names are resolved only for debug logging and only for non-zero
                        // ids.
                        if (VLogUtils.sIsDebugOn) {
                            if (PreferenceResUtils.getTitleColorResID() != 0) {
                                VLogUtils.d(TAG, title.getText() + " setViewDefaultColor getTitleColorResID:" + context.getResources().getResourceName(PreferenceResUtils.getTitleColorResID()));
                            }
                            if (VPreference.this.mDefaultTitleResId != 0) {
                                VLogUtils.d(TAG, title.getText() + " setViewDefaultColor mDefaultTitleResId:" + context.getResources().getResourceName(VPreference.this.mDefaultTitleResId));
                            }
                        }
                        Resources resources = context.getResources();
                        // The resource from setTitleColorResId wins; when it is 0, the
                        // PreferenceResUtils title color is used.
                        int titleResId = VPreference.this.mDefaultTitleResId;
                        title.setTextColor(resources.getColor(titleResId == 0 ? PreferenceResUtils.getTitleColorResID() : titleResId));
                    } catch (Exception e) {
                        VLogUtils.e(TAG, title.getText() + " setViewDefaultColor title error:", e);
                    }
                }
                if (summary != null) {
                    try {
                        if (VLogUtils.sIsDebugOn && PreferenceResUtils.getSubTitleColorResID(VPreference.this.mIsVos60) != 0) {
                            VLogUtils.d(TAG, "setViewDefaultColor getSubTitleColorResID:" + context.getResources().getResourceName(PreferenceResUtils.getSubTitleColorResID(VPreference.this.mIsVos60)));
                        }
                        // The summary color resource depends on mIsVos60, which loadVivoStyleRes
                        // sets.
                        summary.setTextColor(context.getResources().getColor(PreferenceResUtils.getSubTitleColorResID(VPreference.this.mIsVos60)));
                    } catch (Exception e) {
                        VLogUtils.e(TAG, "setViewDefaultColor subtitleView error:", e);
                    }
                }
            }
        });
        // Disabled items are dimmed; night mode uses a slightly higher alpha
        if (VThemeIconUtils.isNightMode(context)) {
            if (title != null) {
                title.setAlpha(enabled ? 1.0f : 0.4f);
            }
            if (summary != null) {
                summary.setAlpha(enabled ? 1.0f : 0.4f);
            }
        } else {
            // Example: a disabled item in day mode gets 0.3 on both views, and an enabled one is
            // reset to 1.0 in either mode.
            if (title != null) {
                title.setAlpha(enabled ? 1.0f : 0.3f);
            }
            if (summary != null) {
                summary.setAlpha(enabled ? 1.0f : 0.3f);
            }
        }
    }

    /**
     * Does nothing in this class; subclasses can override it.
     */
    public void refreshText() {
    }

    public void setCardBackground(int color) {
        this.mCardBackground = color;
    }

    public void setCardCardDividerShow(boolean show) {
        this.mShowDividerLine = show;
    }

    public void setCardGroup(boolean isCardGroup) {
        // Ignored unless PreferenceGroupAdapter.isCardStyle is true; unlike loadVivoStyleRes, it
        // does not re-check the ROM version or VListBase.enableShowCardStyle.
        if (PreferenceGroupAdapter.isCardStyle) {
            this.mIsCardGroup = isCardGroup;
        }

    }

    public void setCardMargin(int margin) {
        // Ignored unless PreferenceGroupAdapter.isCardStyle is true.
        if (PreferenceGroupAdapter.isCardStyle) {
            this.mCardMargin = margin;
        }
    }

    /**
     * Also sets mDefaultCardRadius, so a radius more than 1 pixel away from DEFAULT_CARD_RADIUS
     * stops updateRadius from changing it later.
     */
    public void setCardRadius(int raius) {
        this.mCardRadius = raius;
        this.mDefaultCardRadius = raius;
    }

    /**
     * Gives card and title spacing the same value.
     */
    public void setCardSpacing(int spacing) {
        this.mCardSpacing = spacing;
        this.mTitleCardSpacing = spacing;
    }

    /**
     * Ignored entirely, including the stored type, unless card style is on. Type 1 pads top and
     * bottom with no divider, 2 pads the top and shows a divider, 3 pads the bottom with no
     * divider, and 4 adds no padding but shows a divider. Any other value clears both paddings and
     * the divider. Example: type 2 gives top DEFAULT_CARD_PADDING, bottom 0, divider on. A later
     * showDividerLine or setCardCardDividerShow call overrides the divider flag.
     */
    public void setCardType(int cardType) {
        if (PreferenceGroupAdapter.isCardStyle) {
            this.mCardType = cardType;
            switch(this.mCardType) {
                case 1:
                    this.increasePaddingTop(DEFAULT_CARD_PADDING);
                    this.increasePaddingBottom(DEFAULT_CARD_PADDING);
                    this.setCardCardDividerShow(false);
                    break;
                case 2:
                    this.increasePaddingTop(DEFAULT_CARD_PADDING);
                    this.increasePaddingBottom(0);
                    this.setCardCardDividerShow(true);
                    break;
                case 3:
                    this.increasePaddingTop(0);
                    this.increasePaddingBottom(DEFAULT_CARD_PADDING);
                    this.setCardCardDividerShow(false);
                    break;
                case 4:
                    this.increasePaddingTop(0);
                    this.increasePaddingBottom(0);
                    this.setCardCardDividerShow(true);
                    break;
                default:
                    this.increasePaddingTop(0);
                    this.increasePaddingBottom(0);
                    this.setCardCardDividerShow(false);
            }
        }

    }

    public void setCustomWidget(boolean has) {
        this.mHasCustomWidget = has;
    }

    public void setDisableReuse(boolean disable) {
        this.mDisableReuse = disable;
    }

    public void setDividerLineColor(int color) {
        this.mCardDividerColor = color;
    }

    public void setFollowSystemColor(boolean isFollowSystemColor) {
        this.mFollowSystemColor = isFollowSystemColor;
    }

    public void setIconSize(int size) {
        this.mAppIconSize = size;
    }

    public void setItemClick(boolean isItemClick) {
        this.mIsItemClick = isItemClick;
    }

    public void setItemClickBackground(int res) {
        this.mItemClickBackground = res;
    }

    /**
     * Does nothing in this class; subclasses can override it.
     */
    public void setMarginEndDiff(int margin) {
    }

    /**
     * Before any list view is bound, the margin, -1 included, is stored for both views. Once
     * either view is bound, the margin goes through VListBase's declared setMarginStartAndEnd to
     * each non-null view, skipping -1, and the stored fields are left as they were.
     */
    public void setMarginStartAndEnd(int margin) {
        VLogUtils.d(TAG, "setMarginStartAndEnd margin=" + margin);

        if (this.mListContent == null && this.mListHeading == null) {
            this.mListContentSAEMargin = margin;
            this.mListHeadingSAEMargin = margin;
        } else {
            try {
                Method method = VListBase.class.getDeclaredMethod("setMarginStartAndEnd", Integer.TYPE);
                method.setAccessible(true);
                if (this.mListContent != null && margin != -1) {
                    method.invoke(this.mListContent, margin);
                }

                if (this.mListHeading != null && margin != -1) {
                    method.invoke(this.mListHeading, margin);
                }
            } catch (Exception e) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.e(TAG, "setMarginStartAndEnd :", e);
                }
            }
        }

    }

    public void setNeedSelectedBackground(boolean isNeedBackground) {
        this.mIsNeedSelectedBackground = isNeedBackground;
    }

    public void setTitleColorResId(int resId) {
        this.mDefaultTitleResId = resId;
    }

    /**
     * Reads summaryEx and showDivider from the reflected attribute array, and reads nothing when
     * the static lookup gave no array or an empty one. showDivider defaults to true, and any
     * exception is swallowed, leaving earlier values.
     */
    protected void setUpVivoAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        try {
            if (sAttrPreferenceID != null && sAttrPreferenceID.length > 0) {
                TypedArray a = context.obtainStyledAttributes(attrs, sAttrPreferenceID, defStyleAttr, defStyleRes);
                this.mSummaryEx = a.getText(sAttrPreferenceSummaryExID);
                this.mShowDivider = a.getBoolean(sAttrPreferenceShowDividerID, true);
                a.recycle();
            }
        } catch (Exception e) {
        }

    }

    public void setViewListener(ViewListener listener) {
        this.mViewListener = listener;
    }

    /**
     * No effect until a VListContent is bound.
     */
    public void showCardListItemSelector() {
        if (this.mListContent != null) {
            this.mListContent.showCardListItemSelector();
        }

    }

    /**
     * Writes the same flag that setCardType and setCardCardDividerShow write, so whichever call
     * comes last wins.
     */
    public void showDividerLine(boolean isFull, boolean isHalf) {
        this.mShowDividerLine = isFull;
        this.mHalfDividerLine = isHalf;
    }

    /**
     * Only a radius still at its default, within 1 pixel of DEFAULT_CARD_RADIUS, is replaced.
     * Example: with DEFAULT_CARD_RADIUS 36 and mDefaultCardRadius 37 the difference is 1, so index
     * 2 sets dp2Px(17); with mDefaultCardRadius 48 nothing changes.
     */
    public void updateRadius(int index) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "updateRadius level=" + index + ",VPixelUtils.dp2Px(12)=" + DEFAULT_CARD_RADIUS + ",mDefaultCardRadius=" + this.mDefaultCardRadius);
        }

        if (Math.abs(this.mDefaultCardRadius - DEFAULT_CARD_RADIUS) <= 1) {
            // When this style check passes, the theme fillet size replaces the level table and the
            // index is ignored.
            if (VRomVersionUtils.isDomesticStyle15(this.mContext)) {
                this.mCardRadius = VThemeIconUtils.getFilletByStyle(this.mContext, 100, true);
            } else {
                switch(index) {
                    case 0:
                        this.mCardRadius = VPixelUtils.dp2Px(4.0f);
                        break;
                    case 1:
                    // Index 1 and any unknown index fall back to 12dp.
                    default:
                        this.mCardRadius = VPixelUtils.dp2Px(12.0f);
                        break;
                    case 2:
                        this.mCardRadius = VPixelUtils.dp2Px(17.0f);
                        break;
                    case 3:
                        this.mCardRadius = VPixelUtils.dp2Px(24.0f);
                }
            }

        }
    }

    static {
        // Pads use 12dp and other devices 8dp.
        DEFAULT_TITLE_CARD_PADDING = VPixelUtils.dp2Px(VDeviceUtils.isPad() ? 12.0f : 8.0f);
        // Resolve the framework's Preference attributes through reflection
        if (sAttrPreferenceID == null || sAttrPreferenceID != null && sAttrPreferenceID.length == 0) {
            try {
                // The array and both indices are read in turn; if any lookup throws, the fields
                // not yet reached keep their earlier values and the exception is only logged.
                Class<?> clz = Class.forName("com.vivo.internal.R$styleable");
                Field field = clz.getDeclaredField("Preference");
                field.setAccessible(true);
                sAttrPreferenceID = (int[])field.get((Object)null);
                field = clz.getDeclaredField("Preference_summaryEx");
                field.setAccessible(true);
                sAttrPreferenceSummaryExID = (Integer)field.get((Object)null);
                field = clz.getDeclaredField("Preference_showDivider");
                field.setAccessible(true);
                sAttrPreferenceShowDividerID = (Integer)field.get((Object)null);
            } catch (Exception e) {
                VLogUtils.d("vandroidxpreference_6.0.1.2_VPreference", "setUpVivoAttrs Exception:" + e);
            }
        }

    }
}
