/*
 * Draws a divider as a plain View whose background colour is the line and whose thickness is fixed
 * along one axis. The constructor picks default colour and thickness from ROM and device type in
 * initColors, then applies XML overrides. refreshColors lets VThemeIconUtils choose the colour
 * callback. The colour is refreshed on construction, on a uiMode change, when the view becomes
 * visible and from the setters. Grid behaviour is delegated to the GridManager singleton, keyed by
 * this view.
 */
package com.torviria.widget.dividerline;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.grid.container.GridManager;

import grid.GridRule;
import grid.GridStateListener;

/**
 * 分割线控件
 */
public class VDivider extends View  implements GridStateListener {
    /**
     * These two values match Android's android:orientation attribute (horizontal 0, vertical 1),
     * so the XML value can be read straight into mCurOrientation.
     */
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    private static final String tag = "VDivider";
    private int mDefColor;
    private int mDefHeight;
    private int mDefOrientation = HORIZONTAL;
    /**
     * Zero means no custom colour, so setViewDefaultColor falls back to mDefColor. A custom colour
     * whose int is 0 therefore cannot be shown.
     */
    private int mCusColor;
    /**
     * Cached so onConfigurationChanged reloads colours only when uiMode (for example night mode)
     * actually changes.
     */
    private int mCurrentUiMode;
    private int mCurColor;
    private int mCurHeight;
    private int mCurOrientation;
    private final Context mContext;
    private float mRomVersion;
    private boolean mIsVOS = false;
    private boolean mIsSystemColor = true;

    private boolean mIsGlobalTheme;
    private int globalThemeDividerResId = 0;

    /**
     * Remembered so setViewDefaultColor re-reads the colour from this resource id on each refresh,
     * picking up the variant for the current uiMode; 0 means none set.
     */
    private int cusColorId;

    public VDivider(Context context) {
        this(context, null);
    }

    @Override
    public boolean filterBreakPoint(int breakPoint, Configuration configuration, ResponsiveState responsiveState, Object obj) {
        // Forwards to the shared grid container and always returns true, whatever the container
        // does.
        GridManager.getInstance().getGridContainer().filterBreakPoint(breakPoint,configuration,responsiveState,obj);
        return true;
    }

    public VDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean filterBreakPoint(int breakPoint) {
        // Convenience overload that fills in the current configuration, the container's responsive
        // state and a null object.
        filterBreakPoint(breakPoint,getView().getContext().getResources().getConfiguration(),GridManager.getInstance().getGridContainer().getResponsiveState(),null);
        return true;
    }

    public VDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VReflectionUtils.setNightMode(this, 0);
        mContext = context;
        mIsVOS = VReflectionUtils.isOverSeas();
        mRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        mCurrentUiMode = getResources().getConfiguration().uiMode;
        mIsGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        globalThemeDividerResId = VGlobalThemeUtils.getGlobalIdentifier(context, globalThemeDividerResId, mIsGlobalTheme,
                "vigour_linear_view_divider_light", "drawable", "vivo");

        // Must run before the TypedArray is read, because mDefColor and mDefHeight serve as the
        // fallback values in getColor and getDimensionPixelSize.
        initColors();
        mCurHeight = mDefHeight;

        mCurOrientation = mDefOrientation;
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VDivider, defStyleAttr, 0);
        if (a.hasValue(R.styleable.VDivider_dividerColor)) {
            // Set only when the attribute is present, so mCusColor stays 0 otherwise and the ROM
            // default is used.
            mCusColor = a.getColor(R.styleable.VDivider_dividerColor, mDefColor);
        }
        if (a.hasValue(R.styleable.VDivider_dividerHeight)) {
            // Overwrites mDefHeight too, but a later initColors on a uiMode change resets
            // mDefHeight to the ROM value; mCurHeight keeps the XML size.
            mDefHeight = a.getDimensionPixelSize(R.styleable.VDivider_dividerHeight, mDefHeight);
            mCurHeight = mDefHeight;
        }
        if (a.hasValue(R.styleable.VDivider_android_orientation)) {
            mDefOrientation = a.getInt(R.styleable.VDivider_android_orientation, mDefOrientation);
            mCurOrientation = mDefOrientation;
        }
        a.recycle();
        // Runs after the attributes are parsed so that an XML dividerColor is the first colour
        // applied.
        refreshColors();
        VLogUtils.d(tag, "6.0.0.2" + "mIsVOS=" + mIsVOS + " mRomVersion=" + mRomVersion);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.0.2");
        // add for grid
        gridAttrParse(attrs, defStyleAttr, 0);
    }

    /**
     * 初始化颜色和高度信息
     */
    private void initColors() {
        // Domestic builds choose by ROM version and device type; overseas builds choose by VOS
        // version only.
        if (!mIsVOS) {
            // For example, mRomVersion 14.0 takes the rom13_0 resources below, while 15.0 or
            // higher takes rom15_0.
            if (mRomVersion >= 15.0F) {
                mDefColor = mContext.getResources().getColor(R.color.torviria_divider_default_rom15_0);
                mDefHeight = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_rom15_0);
                // Fold is checked before pad, so a device reporting both gets the fold height.
                if(VDeviceUtils.isFold()){
                   mDefHeight =  mContext.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_fold_rom15_0);
                }else if(VDeviceUtils.isPad()){
                    mDefHeight =  mContext.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_pad_rom15_0);
                }
            } else {
                mDefColor = mContext.getResources().getColor(R.color.torviria_divider_default_rom13_0);
                mDefHeight = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_rom13_0);
                if(VDeviceUtils.isFold()){
                    mDefHeight =  mContext.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_fold_rom13_0);
                }else if(VDeviceUtils.isPad()){
                    mDefHeight =  mContext.getResources().getDimensionPixelSize(R.dimen.torviria_vdividerline_height_pad_rom13_0);
                }
            }
        } else {
            // Checked newest first: above VOS 6 uses the rom15_0 colour with the vos7_0 height,
            // above VOS 5 uses vos6_0, and anything older uses vos5_0.
            if (VRomVersionUtils.isGreaterThanVos6_0(mContext)) {
                mDefColor = mContext.getResources().getColor(R.color.torviria_divider_default_rom15_0);
                mDefHeight = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_vos7_0);
            } else if (VRomVersionUtils.isGreaterThanVos5_0(mContext)) {
                mDefColor = mContext.getResources().getColor(R.color.torviria_divider_default_vos6_0);
                mDefHeight = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_vos6_0);
            } else {
                mDefColor = mContext.getResources().getColor(R.color.torviria_divider_default_vos5_0);
                mDefHeight = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_divider_default_height_vos5_0);
            }
        }
    }


    private void refreshColors() {
        // VThemeIconUtils decides which callback to invoke. Three of them just delegate to
        // setViewDefaultColor, so only the dynamic-colour paths ignore custom and default colours.
        VThemeIconUtils.setSystemColorOS4(mContext, mIsSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float mRomVersion) {
                setViewDefaultColor();
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] mThemeData) {
                setViewDefaultColor();
            }

            @Override
            public void setSystemColorNightModeRom14(int[] mThemeData) {
                setViewDefaultColor();
            }

            @Override
            public void setMyDynamicColor() {
                int mColorOfTheme0 = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
                // Day dynamic colour: the neutral tone at index 10 with its alpha component set to
                // 38.
                mCurColor = VResUtils.setAlphaComponent(mColorOfTheme0, 38);
                setBackgroundColor(mCurColor);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                int mColorOfTheme0 = VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
                // Night dynamic colour uses the lighter neutral index 90 and alpha 51.
                mCurColor = VResUtils.setAlphaComponent(mColorOfTheme0, 51);
                setBackgroundColor(mCurColor);
            }

            @Override
            public void setViewDefaultColor() {
                // Re-resolving the stored id here is how a uiMode change gives a setDividerColors
                // colour its new variant. It also replaces any colour set through setDividerColor.
                if (cusColorId != 0) {
                    mCusColor = mContext.getResources().getColor(cusColorId);
                }
                mCurColor = mCusColor != 0 ? mCusColor : mDefColor;
                setBackgroundColor(mCurColor);
                // On domestic builds with a global theme, the theme drawable replaces the colour
                // just set as background.
                if (!mIsVOS && mIsGlobalTheme) {
                    setBackground(VResUtils.getDrawable(mContext, globalThemeDividerResId));
                }
            }
        });
    }

    @Override
    public void bindGridRule(GridRule rule) {
        GridManager.getInstance().bindGrid(getView(), rule, true);
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getGridRule(getView());
    }

    public View getView() {
        return this;
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().initFromAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes that leave uiMode the same, such as rotation, do not reload
        // colours.
        if (mCurrentUiMode != newConfig.uiMode) {
            mCurrentUiMode = newConfig.uiMode;
            // initColors resets mDefColor and mDefHeight to ROM values; an XML dividerColor stays
            // in mCusColor and mCurHeight is left unchanged.
            initColors();
            refreshColors();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super is still called so the framework's measuring contract runs; the result is then
        // replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mCurOrientation == HORIZONTAL) {
            // Measure-spec mode is ignored. For example, width spec 1080 with mCurHeight 2
            // measures 1080x2, and an UNSPECIFIED spec of size 0 gives a zero-length line.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mCurHeight);
        }else {
            setMeasuredDimension(mCurHeight,MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reapplies theme colours that may have changed while the view was hidden.
        if (visibility == VISIBLE) {
            refreshColors();
        }
    }

    /**
     * @deprecated {@link #setDividerColors(int...)} 代替
     */
    @Deprecated
    public void setDividerColor(int color) {
        if (mCusColor != color) {
            // Both fields are set, though refreshColors recomputes mCurColor on every callback
            // path.
            mCurColor = mCusColor = color;
            refreshColors();
        }
    }

    /**
     * 设置分割线颜色
     */
    public void setDividerColors(int... resId) {
        // Only the first id is used. An empty call, or one repeating the stored id, does nothing.
        if (resId.length < 1 || cusColorId == resId[0]) {
            return;
        }
        cusColorId = resId[0];
        mCurColor = mCusColor = mContext.getResources().getColor(resId[0]);
        refreshColors();
    }

    public void setDividerHeight(int height) {
        // Only size is affected, so a relayout is requested without a colour refresh.
        if (mCurHeight != height) {
            mCurHeight = height;
            requestLayout();
        }
    }


    /**
     * 是否开启跟随系统变色,默认启用
     */
    public void setFollowColor(boolean isTrue) {
        // No change check: every call refreshes the colour even if the flag is unchanged.
        mIsSystemColor = isTrue;
        refreshColors();
    }

    public void setOrientation(int orientation) {
        // Any value other than HORIZONTAL is measured as vertical in onMeasure.
        if (mCurOrientation != orientation) {
            mCurOrientation = orientation;
            requestLayout();
        }
    }
}
