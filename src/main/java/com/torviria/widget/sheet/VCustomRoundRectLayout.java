/*
 * A LinearLayout panel with rounded corners, a blurred or solid background and an elevation
 * shadow. refreshFillet resolves the corner radius from an explicit override, the ROM version and
 * the system fillet level, and pushes it to VBlurUtils. createBlur builds BlurParams through
 * getBlurParams and hands them to VBlurUtils; if blur fails on a non-window panel, refreshColor
 * paints a solid color instead. Most setters only store a field that the next createBlur or
 * refreshFillet reads. The setBlur overloads, setBlurEnable, setFollowSystemRadius and
 * updateBlurClip apply their change at once.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.torviria.core.blur.BlurParams;
import com.torviria.core.blur.BlurTarget;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.ResponsiveManager2;
import com.torviria.widget.responsive.ResponsiveState;

import java.lang.reflect.Method;

/**
 * 自定义圆角矩形布局
 */
public class VCustomRoundRectLayout extends LinearLayout implements VThemeIconUtils.ISystemColorRom14 {
    private final static String TAG = "VCustomRoundRectLayout";
    /**圆角 默认取系统圆角**/
    private int mCornerRadius;
    /**
     * Last drawable passed to setBackground or setBackgroundColor; refreshColor puts it back when
     * followSystemColor is false, and it is null if neither was ever called.
     */
    private Drawable mBackground;
    private boolean showShadowEffect = true;//是否显示阴影
    private boolean followSystemRadius = true;//是否跟随系统圆角
    private boolean followSystemColor = true;//是否跟随系统背景色
    /**
     * 150dp converted to px once, when the field is initialized, and used as the minimum height in
     * the constructor.
     */
    private int minHeight = VResUtils.dp2Px(150);// 单位是PX
    private boolean mBlurEnable = true; //开启模糊
    private boolean mIsWindow = false; //是否是弹窗

    private boolean mAutoClipOutline = false; //模糊裁剪是否是Outline方式
    private boolean mSetNightModeBlur = false; //是否设置夜间模式模糊
    private boolean mIsNightNodeBlur = false; //是否是夜间模式
    private boolean mSetBlueContentType = false; //是否设置模糊内容类型
    private int mBlurContentType = 0; //模糊内容类型
    private int mBlurType = 0; //模糊材料类型
    /**
     * -1 means unset; any other value replaces the clip radius chosen for the corners, both in
     * getBlurParams and wherever the radius is pushed to VBlurUtils.
     */
    private int mBlurRadius = -1;//模糊半径
    /**
     * -1 means unset; setCornerRadius fills it, and it wins over every system-derived radius in
     * refreshFillet and getSystemRadius.
     */
    private int mCornerChangeRadius = -1;//圆角半径
    private boolean mApplyGlobalTheme = false;//是否应用全局主题
    private boolean mIsWindowImmersive = false;//是否窗口立体化
    /**
     * Chooses between the card and the plain color resource in setViewDefaultColor.
     */
    private boolean mBackgroundCardStyle = false;//系统背景色是否使用框类型
    /**
     * Size from the previous layout pass, kept so onLayout redoes the shadow only when the size
     * actually changes.
     */
    private int layoutWidth = 0;
    private int layoutHeight = 0;
    /**
     * When non-null, getBlurParams returns it as is, and all the blur fields below are ignored.
     */
    private BlurParams vCustomBlurParams;
    private ResponsiveState mResponsiveState;

    public VCustomRoundRectLayout(Context context) {
        this(context, null);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Theme state is read once here; mApplyGlobalTheme is not read again later.
        mResponsiveState = ResponsiveManager2.getResponsiveState(context);
        mApplyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        // Runs before any setter, so it uses followSystemRadius true and no override. mIsWindow is
        // still false at this point, so any radius pushed here ends with the blur corner reset to
        // 0f.
        refreshFillet();
        setMinimumHeight(minHeight);

        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.1.5");
    }

    /**
     * 特殊情况下设置：是否启用模糊、是否是窗口
     */
    public void setBlur(boolean enable, boolean isWindow) {
        // Blur flags written by earlier setters (type, radius, content type, night mode) stay in
        // place, so createBlur below uses them too. The night-mode override, once set by another
        // overload, is not cleared here.
        this.mBlurEnable = enable;
        this.mIsWindow = isWindow;
        createBlur();
    }

    /**
     * 特殊情况下设置：是否夜间模式下模糊色: (夜间模式下) true深色 false浅色
     */
    public void setBlur(boolean enable, boolean isWindow, boolean isNightModeBlur) {
        this.mBlurEnable = enable;
        this.mIsWindow = isWindow;
        this.mSetNightModeBlur = true;
        this.mIsNightNodeBlur = isNightModeBlur;
        createBlur();
    }

    /**
     * 特殊情况下设置
     *
     * @param enable      是否启用模糊
     * @param isWindow    是否是窗口
     * @param blurType    模糊类型
     */
    public void setBlur(boolean enable, boolean isWindow, int blurType) {
        this.mBlurEnable = enable;
        this.mIsWindow = isWindow;
        // 0 leaves the BlurParams' own blur type untouched in getBlurParams.
        this.mBlurType = blurType;
        createBlur();
    }

    /**
     * 特殊情况下设置：是否夜间模式下模糊色: (夜间模式下) true深色 false浅色
     *
     * @param enable      是否启用模糊
     * @param isWindow    是否是窗口
     * @param isNightMode 是否是夜间模式
     * @param blurType    模糊类型
     */
    public void setBlur(boolean enable, boolean isWindow, boolean isNightMode, int blurType) {
        this.mBlurEnable = enable;
        this.mIsWindow = isWindow;
        this.mSetNightModeBlur = true;
        this.mIsNightNodeBlur = isNightMode;
        this.mBlurType = blurType;
        createBlur();
    }

    //设置是否跟随系统圆角
    public void setFollowSystemRadius(boolean follow) {
        // Recomputes the radius at once, but the result changes only when no setCornerRadius
        // override is present.
        followSystemRadius = follow;
        refreshFillet();
    }

    //设置阴影效果
    public void setShadowEffect(boolean showEffect) {
        // Read only in onLayout, and only when the size changes, so toggling this has no effect
        // until the next resize. Turning it off does not remove an elevation that was already set.
        showShadowEffect = showEffect;
    }

    //设置是否跟随系统背景色
    public void setFollowSystemColor(boolean follow) {
        // Read only by refreshColor, which runs when a non-window blur fails or when a caller
        // invokes it.
        followSystemColor = follow;
    }

    /**
     * Returns the override when setCornerRadius gave one, also storing it into mCornerRadius;
     * otherwise returns the radius last computed by refreshFillet.
     */
    public int getSystemRadius() {
        if (mCornerChangeRadius != -1) {
            mCornerRadius = mCornerChangeRadius;
        }
        return mCornerRadius;
    }

    @NonNull
    private BlurParams getBlurParams() {
        BlurParams blurParams;
        // Custom params are returned untouched, so mBlurType, mBlurRadius and the content type are
        // not applied to them.
        if (vCustomBlurParams != null) {
            blurParams = vCustomBlurParams;
        } else {
            blurParams = new BlurParams();

            //blurTarget
            BlurTarget blurTarget;
            // The invert flag follows the clip mode. Outline clipping uses the single-radius
            // target; surface clipping uses the four-value form with the last two values zero.
            if (mAutoClipOutline) {
                blurParams.setBlurInvert(true);
                blurTarget = new BlurTarget(mCornerRadius);
            } else {
                blurParams.setBlurInvert(false);
                blurTarget = new BlurTarget(mCornerRadius, mCornerRadius, 0f, 0f);
            }
            //非窗口
            if (!mIsWindow) {
                blurTarget = new BlurTarget(0f);
            }
            if (mBlurRadius != -1) {
                blurTarget = new BlurTarget(mBlurRadius);
            }
            blurParams.setBlurTarget(blurTarget);
            //blurType
            if (mBlurType != 0) {
                blurParams.setBlurType(mBlurType);
            }
            //blurContentType
            if (mSetBlueContentType) {
                blurParams.setContentType(mBlurContentType);
            }
            //blurRenderMode
            blurParams.setRenderMode(0);
        }
        return blurParams;
    }

    /**
     * 刷新圆角
     */
    private void refreshFillet() {
        // Resolves in this order: the setCornerRadius override, then rules that depend on the
        // feature check and the ROM version. For example, with no override, the feature off,
        // merged ROM 14.x, followSystemRadius true and system level 2, the radius is the leve2
        // dimension. A level outside 0–3, a ROM below 14 or followSystemRadius false all give
        // leve1.
        int changeRadius = -1;
        if (mCornerChangeRadius != -1) {//设置了外部圆角
            changeRadius = mCornerChangeRadius;
        } else {//使用默认
            if (!DomesticSearchView.isFeatureEnabled()) {
                if (VRomVersionUtils.getMergedRomVersion(mContext) >= 15.0f) {
                    changeRadius = VThemeIconUtils.getFilletByStyle(mContext, 103, followSystemRadius);
                } else {
                    changeRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1);
                    if (followSystemRadius && VRomVersionUtils.getMergedRomVersion(getContext()) >= 14.0f) {
                        int systemLevel = VThemeIconUtils.getSystemFilletLevel();
                        switch (systemLevel) {
                            case 0:
                                changeRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0);
                                break;
                            case 1:
                                changeRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1);
                                break;
                            case 2:
                                changeRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve2);
                                break;
                            case 3:
                                changeRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve3);
                                break;
                            default:
                                changeRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1);
                                break;
                        }
                    }
                }
            } else {
                // With the feature enabled, ROM builds above 6 use the style fillet, build 6 uses
                // leve1, and anything older uses leve0.
                if (DomesticSearchView.isVosRomAbove6(mContext)) {
                    changeRadius = VThemeIconUtils.getFilletByStyle(mContext, 103, followSystemRadius);
                } else if (DomesticSearchView.isVosRom6(mContext)) {
                    changeRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1);
                } else {
                    changeRadius = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0);
                }
            }
        }
        // The radius is pushed to VBlurUtils only when it differs from the stored one. It uses the
        // same override order as getBlurParams (clip mode, then non-window 0f, then mBlurRadius),
        // so the clip matches the params.
        if (mCornerRadius != changeRadius) {
            mCornerRadius = changeRadius;
            if (mAutoClipOutline) {
                VBlurUtils.setBlurCornerRadius(this, changeRadius);
            } else {
                VBlurUtils.setBlurCornerRadius(this, changeRadius, changeRadius, 0f, 0f);
            }
            if (!mIsWindow) {
                VBlurUtils.setBlurCornerRadius(this, 0f);
            }
            if (mBlurRadius != -1) {
                VBlurUtils.setBlurCornerRadius(this, mBlurRadius);
            }
        }
    }

    /**
     * 刷新阴影效果
     */
    private void refreshShadowEffect() {
        // Any exception from the reflective lookup or invoke, such as a missing hidden method,
        // lands in the catch block and falls back to the plain 12dp elevation used on older ROMs.
        try {
            if (VRomVersionUtils.getCurrentRomVersion() >= 14.0f) {
                Method tmpMethod1 = View.class.getMethod("setLightSourceGeometry",
                        float.class, float.class, float.class, float.class);
                Method tmpMethod2 = View.class.getMethod("setLightSourceAlpha"
                        , float.class, float.class);
                // On ROM 14 and above, the elevation and the light-source geometry and alpha are
                // fixed values; invalidate redraws the shadow with them.
                setElevation(138.0f);
                tmpMethod1.setAccessible(true);
                tmpMethod1.invoke(this, 0.0f, 1200.0f, 10000.0f, 5650.0f);
                tmpMethod2.setAccessible(true);
                tmpMethod2.invoke(this, 0.0f, 0.28f);
                invalidate();
            } else {
                setElevation(VPixelUtils.dp2Px(12.0f));
            }
        } catch (Exception e) {
            setElevation(VPixelUtils.dp2Px(12.0f));
        }
    }

    public void createBlur() {
        // Calls super.setBackground directly, skipping the override, so the transparent
        // placeholder does not replace mBackground and refreshColor can still restore the caller's
        // drawable.
        if (!mIsWindow) {
            super.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        BlurParams blurParams = getBlurParams();
        // Both calls pass the same params and flags. They differ only in that the first passes the
        // stored night-mode choice from setBlur or setBlurNightMode.
        if (mSetNightModeBlur) {
            VBlurUtils.setBlurEffect(this, 4, blurParams, mIsWindow, mBlurEnable, mApplyGlobalTheme, mIsNightNodeBlur, false, 1, new com.torviria.core.blur.BlurResultListener() {
                @Override
                public void onBlurResult(boolean result) {
                    // On blur failure, only non-window panels fall back to a solid color via
                    // refreshColor; a window panel is left as VBlurUtils leaves it.
                    if (!result && !mIsWindow) {
                        refreshColor();
                    }
                }
            });
        } else {
            VBlurUtils.setBlurEffect(this, 4, blurParams, mIsWindow, mBlurEnable, mApplyGlobalTheme, false, 0, 1, new com.torviria.core.blur.BlurResultListener() {
                @Override
                public void onBlurResult(boolean result) {
                    if (!result && !mIsWindow) {
                        refreshColor();
                    }
                }
            });
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the responsive state and recomputes the radius, for example after the system
        // fillet level or theme changes. Blur and color are not reapplied here.
        mResponsiveState = ResponsiveManager2.getResponsiveState(getContext());
        refreshFillet();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The first layout at a nonzero size always differs from the initial 0×0, so the shadow is
        // applied once. The size is recorded even while the shadow is off, so turning it back on
        // waits for the next size change.
        if (layoutHeight != b - t || layoutWidth != r - l) {
            layoutHeight = b - t;
            layoutWidth = r - l;
            if (showShadowEffect) {
                refreshShadowEffect();
            }
        }
    }

    public void refreshColor() {
        // Passes this view, which implements the ISystemColorRom14 callbacks below, so the chosen
        // color arrives through one of those methods. Otherwise it restores mBackground, which may
        // be null.
        if (followSystemColor) {
            VThemeIconUtils.setSystemColorOS4(getContext(), followSystemColor, this);
        } else {
            setBackground(mBackground);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // Recording the drawable here lets refreshColor restore it; createBlur avoids this path on
        // purpose.
        mBackground = background;
    }

    /**
     * 设置系统背景色是否使用框类型
     *
     * @param isCard 是否是框类型
     */
    public void setBackgroundCardStyle(boolean isCard) {
        this.mBackgroundCardStyle = isCard;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // Colors are wrapped in a new ColorDrawable, so system colors applied through the
        // callbacks below also become the background that refreshColor restores.
        mBackground = new ColorDrawable(color);
    }

    /**
     * 设置模糊裁剪的方式
     *
     * @param clipToOutline true是Outline方式，false是表面裁剪方式
     */
    public void setBlurAutoClipToOutline(boolean clipToOutline) {
        // Only stores the mode for the next getBlurParams; updateBlurClip is the variant that
        // reapplies the clip immediately.
        this.mAutoClipOutline = clipToOutline;
    }

    /**
     * 设置模糊内容类型
     */
    public void setBlurContentType(int type) {
        this.mSetBlueContentType = true;
        this.mBlurContentType = type;
    }

    /**
     * 设置是否开启模糊
     */
    public void setBlurEnable(boolean enable) {
        // Unlike the other single-field blur setters, this one rebuilds the blur at once.
        this.mBlurEnable = enable;
        createBlur();
    }

    /**
     * 设置夜间模式下的模糊效果是否是深色
     */
    public void setBlurNightMode(boolean isNightMode) {
        // Sets the override flag permanently; nothing in this class clears mSetNightModeBlur
        // again.
        this.mSetNightModeBlur = true;
        this.mIsNightNodeBlur = isNightMode;
    }

    /**
     * 设置模糊半径
     */
    public void setBlurRadius(int radius) {
        // Takes effect on the next createBlur, or on the next refreshFillet that finds a changed
        // corner radius.
        mBlurRadius = radius;
    }

    /**
     * 设置模糊类型
     */
    public void setBlurType(int blurType) {
        this.mBlurType = blurType;
    }

    /**
     * 设置模糊的是否是弹窗
     */
    public void setBlurWindow(boolean isWindow) {
        // Not applied until createBlur runs; it also decides whether that call clears the
        // background and whether blur failure falls back to refreshColor.
        this.mIsWindow = isWindow;
    }

    /**
     * 设置圆角半径
     */
    public void setCornerRadius(int radius) {
        // Stored only; it is applied by the next refreshFillet (setFollowSystemRadius or a
        // configuration change) or read back through getSystemRadius.
        mCornerChangeRadius = radius;
    }

    @Override
    public void setMyDynamicColor() {
        // Uses the neutral dynamic palette entry. Like every callback here it goes through
        // setBackgroundColor, so it becomes the remembered background.
        setBackgroundColor(VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_99));
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // The night-mode and ROM-specific callbacks ignore the color values passed in and all use
        // the default resource colors.
        setViewDefaultColor();
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] color) {
        setViewDefaultColor();
    }

    @Override
    public void setSystemColorNightModeRom14(int[] color) {
        setViewDefaultColor();
    }

    @Override
    public void setSystemColorRom13AndLess(float value) {
        setViewDefaultColor();
    }

    public void setUseCustomBlurParams(BlurParams blurParams) {
        // Read on the next createBlur; passing null returns to params built from the fields.
        this.vCustomBlurParams = blurParams;
    }

    @Override
    public void setViewDefaultColor() {
        if (mBackgroundCardStyle) {
            setBackgroundColor(getContext().getResources().getColor(R.color.torviria_sheet_layout_card_color_rom14_0));
        } else {
            setBackgroundColor(getContext().getResources().getColor(R.color.torviria_sheet_layout_color_rom14_0));
        }
    }

    /**
     * 设置窗口立体化
     */
    public void setWindowImmersive() {
        mIsWindowImmersive = true;
    }

    /**
     * No-op when the mode is unchanged. Otherwise it switches material clipping and pushes the
     * radius immediately, with the same non-window and mBlurRadius overrides, applied last, as
     * refreshFillet.
     */
    public void updateBlurClip(boolean clipToOutline) {
        if (mAutoClipOutline != clipToOutline) {
            mAutoClipOutline = clipToOutline;
            if (clipToOutline) {
                VBlurUtils.setMaterialClip(this, true);
                VBlurUtils.setBlurCornerRadius(this, mCornerRadius);
            } else {
                VBlurUtils.setMaterialClip(this, false);
                VBlurUtils.setBlurCornerRadius(this, mCornerRadius, mCornerRadius, 0f, 0f);
            }
            if (!mIsWindow) {
                VBlurUtils.setBlurCornerRadius(this, 0f);
            }
            if (mBlurRadius != -1) {
                VBlurUtils.setBlurCornerRadius(this, mBlurRadius);
            }
        }
    }
}
