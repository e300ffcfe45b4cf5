/*
 * Base header/footer view for the refresh layout that inflates a shared title, button, arrow,
 * circular ring and spinner layout, then sets their visibility and sizing for one of three styles.
 * Subclasses call inflateClassicsViews, which applies the current style through setClassicsStyle,
 * which then resolves theme colors through refreshColors; those steps read the view fields, so
 * inflation must come first. The refresh kernel drives the view through onInitialized, onMoving,
 * onReleased/onStartAnimator and onFinish, which map drag percent to ring progress and show or
 * hide the spinner. Colors follow the theme and uiMode changes unless the caller fixed them, and
 * an optional haptic pulse depends on device support read at construction.
 */
package com.torviria.widget.smartrefresh.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSystemPropertiesUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.smartrefresh.R;
import com.torviria.widget.smartrefresh.circularprogress.VCircularProgress;
import com.torviria.widget.smartrefresh.simple.SimpleComponent;

import java.lang.reflect.Method;

import app.mode.DisplayMode;
import ui.refresh.RefreshComponent;
import ui.refresh.RefreshKernel;
import ui.refresh.RefreshProperties;
import util.ClassicsDimens;

/**
 * 经典组件基类=横间距不可设置
 */
public abstract class ClassicsAbstract<T extends ClassicsAbstract<?>> extends SimpleComponent implements RefreshComponent {
    /**
     * Log tag used by the style-change and vibrate-toggle logs.
     */
    public static final String TAG = "vsmartrefresh_6.0.1.1";

    protected static final int ID_LAYOUT_PARENT = R.id.torviria_srl_classics_parent;
    public static final int ID_TEXT_BUTTON = R.id.torviria_srl_classics_button;
    public static final int ID_TEXT_TITLE = R.id.torviria_srl_classics_title;
    public static final int ID_IMAGE_ARROW = R.id.torviria_srl_classics_arrow;
    public static final int ID_CIRCULAR_PROGRESS = R.id.torviria_srl_classics_circular;
    public static final int ID_IMAGE_PROGRESS = R.id.torviria_srl_classics_progress;
    /**
     * Style values stored in mClassicsStyle, which defaults to STYLE_CIRCULARPROGRESS; the if/else
     * chains treat any value other than 0 or 1 like STYLE_ONLYTEXT.
     */
    public static final int STYLE_CIRCULARPROGRESS = 0;
    public static final int STYLE_ICONANDTEXT = 1;
    public static final int STYLE_ONLYTEXT = 2;
    /**
     * Theme color key passed to VThemeIconUtils.getThemeColor when resolving the default button
     * text color.
     */
    public static final String TORVIRIA_VSMARTREFRESH_CENTER_BUTTON_COLOR = "torviria_vsmartrefresh_center_button_color";
    protected TextView mTitleText;
    protected TextView mButtonText;
    /**
     * Default colors come from resources or the theme lookup; the current ones are what
     * refreshColors actually applies after the system color callback picks a variant.
     */
    private int mDefTitleTextColor;
    private int mDefButtonTextColor;
    private int mCurTitleTextColor;
    private int mCurButtonTextColor;
    protected RelativeLayout mParentLayout;
    protected ImageView mArrowView;
    protected ArrowDrawable mArrowDrawable;
    protected VProgressBar mProgressView;
    protected VCircularProgress vCircularProgress;
    protected RefreshKernel mRefreshKernel;
    protected int mBackgroundColor;
    /**
     * Set when a caller picks an accent or primary color explicitly; setPrimaryColors and
     * refreshColors check them so theme or bulk updates do not overwrite those choices.
     */
    protected boolean mSetAccentColor;
    protected boolean mSetPrimaryColor;

    /**
     * Delay in milliseconds returned from onFinish; changed through setFinishDuration.
     */
    protected int mFinishDuration = 300;
    protected int mClassicsStyle = STYLE_CIRCULARPROGRESS;
    /**
     * isVibrate records device and setting support and is computed once, in the constructor;
     * mEnableVibrate is the caller's switch; vibrate needs both to be true.
     */
    private boolean isVibrate = false;
    private boolean mEnableVibrate = true;

    /**
     * Unchecked cast that lets the fluent setters return the subclass type; it is only correct
     * when T is the concrete subclass itself.
     */
    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    /**
     * Does not inflate the views, so every view field stays null until a subclass calls
     * inflateClassicsViews.
     */
    public ClassicsAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Remembered so onConfigurationChanged refreshes colors only when the uiMode, such as
        // night mode, actually changes.
        mCurrentUiMode = context.getResources().getConfiguration().uiMode;
        mSpinnerStyle = DisplayMode.MODE_0;
        // May be null, in which case updateVibrateState leaves vibration off.
        mVibrator = mContext.getSystemService(Vibrator.class);
        updateVibrateState();
        setClipToPadding(false);
    }

    private Context mContext;
    private int mCurrentUiMode;
    private Vibrator mVibrator;

    /**
     * Inflates the views the header and footer share (parent, title, button, arrow, ring and
     * spinner) and lays them out in the default style.
     */
    protected void inflateClassicsViews() {
        // Inflated into this view itself; the lookups below must finish before setClassicsStyle
        // runs, because it dereferences each of these fields.
        View.inflate(mContext, R.layout.torviria_srl_classics, this);
        mParentLayout = findViewById(ID_LAYOUT_PARENT);
        mTitleText = findViewById(ID_TEXT_TITLE);
        mButtonText = findViewById(ID_TEXT_BUTTON);
        mArrowView = findViewById(ID_IMAGE_ARROW);
        vCircularProgress = findViewById(ID_CIRCULAR_PROGRESS);
        mProgressView = findViewById(ID_IMAGE_PROGRESS);
        setClassicsStyle(mClassicsStyle);
    }

    /**
     * Resolves default title and button colors, lets the theme utility pick the current button
     * color variant through the callback, then applies them; the title keeps an explicit accent
     * color while mSetAccentColor is set.
     */
    private void refreshColors() {
        int torviria_vsmartrefresh_center_text_color_rom16_0;
        // Under a global theme, or when the style-16 check fails, the title uses the rom15 color;
        // only the style-16 case uses the rom16 color.
        if (VGlobalThemeUtils.isApplyGlobalTheme(mContext)) {
            torviria_vsmartrefresh_center_text_color_rom16_0 = mContext.getResources().getColor(R.color.torviria_vsmartrefresh_center_text_color_rom15_0);
        } else {
            if (VRomVersionUtils.isDomesticStyle16(mContext)) {
                torviria_vsmartrefresh_center_text_color_rom16_0 = mContext.getResources().getColor(R.color.torviria_vsmartrefresh_center_text_color_rom16_0);
            } else {
                torviria_vsmartrefresh_center_text_color_rom16_0 = mContext.getResources().getColor(R.color.torviria_vsmartrefresh_center_text_color_rom15_0);
            }
        }
        mDefTitleTextColor = torviria_vsmartrefresh_center_text_color_rom16_0;
        mDefButtonTextColor = mContext.getResources().getColor(R.color.torviria_vsmartrefresh_center_button_color_rom15_0);
        // The theme lookup replaces the resource button color only when no global theme is
        // applied, and it falls back to the resource color.
        mDefButtonTextColor = VGlobalThemeUtils.isApplyGlobalTheme(mContext) ? mDefButtonTextColor
                : VThemeIconUtils.getThemeColor(mContext, TORVIRIA_VSMARTREFRESH_CENTER_BUTTON_COLOR, mDefButtonTextColor);
        VThemeIconUtils.setSystemColorOS4(mContext, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] colorArr) {
                // Every callback branch keeps the default title color; only the button color
                // varies, taking index 2 of the array in day mode and index 1 in night mode.
                mCurTitleTextColor = mDefTitleTextColor;
                mCurButtonTextColor = colorArr[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorArr) {
                mCurTitleTextColor = mDefTitleTextColor;
                mCurButtonTextColor = colorArr[1];
            }

            @Override
            public void setMyDynamicColor() {
                mCurTitleTextColor = mDefTitleTextColor;
                mCurButtonTextColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                mCurTitleTextColor = mDefTitleTextColor;
                mCurButtonTextColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
            }

            @Override
            public void setSystemColorRom13AndLess(float alpha) {
                // Older system versions fall back to the defaults computed above.
                setViewDefaultColor();
            }

            @Override
            public void setViewDefaultColor() {
                mCurTitleTextColor = mDefTitleTextColor;
                mCurButtonTextColor = mDefButtonTextColor;
            }
        });
        if (!mSetAccentColor) {
            mTitleText.setTextColor(mCurTitleTextColor);
        }
        mButtonText.setTextColor(mCurButtonTextColor);
    }

    /**
     * Circular style hides the title because the ring alone shows state; the button text is hidden
     * in every style.
     */
    public void checkTitleTextVisibility() {
        if (mClassicsStyle == STYLE_CIRCULARPROGRESS) {
            mTitleText.setVisibility(View.GONE);
        } else {
            mTitleText.setVisibility(View.VISIBLE);
        }
        mButtonText.setVisibility(View.GONE);
    }

    /**
     * 获取下拉刷新头样式
     */
    public int getClassicsStyle() {
        return mClassicsStyle;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Comparing against the stored mode skips color work for configuration changes that leave
        // uiMode unchanged.
        if (mCurrentUiMode != newConfig.uiMode) {
            mCurrentUiMode = newConfig.uiMode;
            refreshColors();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending view animations and a running spinner drawable are stopped so they do not keep
        // running after the view leaves the window.
        vCircularProgress.animate().cancel();
        mArrowView.animate().cancel();
        mProgressView.animate().cancel();
        Drawable drawable = mProgressView.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (animatable.isRunning()) {
                animatable.stop();
            }
        }
    }

    @Override
    public int onFinish(RefreshProperties layout, boolean success, boolean reset) {
        // In circular style the title and spinner swap only on reset; the other styles just hide
        // the spinner. The returned finish delay is 300 ms unless setFinishDuration changed it.
        if (mClassicsStyle == STYLE_CIRCULARPROGRESS) {
            if (reset) {
                mTitleText.setVisibility(View.VISIBLE);
                mProgressView.setVisibility(GONE);
            }
        } else {
            mProgressView.setVisibility(View.GONE);
        }
        return mFinishDuration;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        mRefreshKernel = kernel;
        // Registers this component with the stored background color; setPrimaryColor repeats this
        // once the kernel is known, and before that the color is only stored for this call to use.
        mRefreshKernel.setRefreshComponent(this, this.mBackgroundColor);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        // Drag percent maps to ring progress in whole percents, clamped to 0..100: percent 0.456
        // gives 45, 1.37 gives 137 and then 100, and -0.2 gives 0. setProgress is skipped when the
        // value is unchanged.
        if (vCircularProgress != null && vCircularProgress.getVisibility() == View.VISIBLE) {
            int p = (int) (percent * 100);
            if (p < 0) {
                p = 0;
            }
            if (p > 100) {
                p = 100;
            }
            if (p != vCircularProgress.getProgress()) {
                vCircularProgress.setProgress(p);
            }
        }
    }

    @Override
    public void onReleased(RefreshProperties layout, int height, int maxDragHeight) {
        // Release and animator start share one path, which only reveals the spinner.
        onStartAnimator(layout, height, maxDragHeight);
    }

    @Override
    public void onStartAnimator(RefreshProperties layout, int height, int maxDragHeight) {
        // The visibility check avoids a redundant setVisibility on repeated calls.
        if (mProgressView.getVisibility() != VISIBLE) {
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    public T setAccentColor(@ColorInt int accentColor) {
        // The flag keeps refreshColors from replacing this title color on later theme or uiMode
        // changes.
        mSetAccentColor = true;
        mTitleText.setTextColor(accentColor);
        return self();
    }

    public T setAccentColorId(@ColorRes int colorId) {
        return setAccentColor(ContextCompat.getColor(mContext, colorId));
    }

    /**
     * 设置箭头图像
     */
    public void setArrowViewRotation(int rotation) {
        // Rotation is animated only while the arrow is visible; with a null or hidden arrow the
        // call does nothing.
        if (mArrowView != null && mArrowView.getVisibility() == VISIBLE) {
            mArrowView.animate().rotation(rotation);
        }
    }

    /**
     * 设置箭头图像
     */
    public void setArrowViewVisibility(int visibility) {
        // The arrow is hidden in every style; the ring gets the requested visibility in the
        // circular and icon-and-text styles, and the only-text style hides the ring too.
        if (mClassicsStyle == STYLE_CIRCULARPROGRESS) {
            mArrowView.setVisibility(View.GONE);
            vCircularProgress.setVisibility(visibility);
        } else if (getClassicsStyle() == STYLE_ICONANDTEXT) {
            mArrowView.setVisibility(GONE);
            vCircularProgress.setVisibility(visibility);
        } else {
            mArrowView.setVisibility(GONE);
            vCircularProgress.setVisibility(GONE);
        }
    }

    /**
     * 设置下拉刷新头样式
     *
     * @param style 提供三种类型样式 {@link #STYLE_CIRCULARPROGRESS} {@link #STYLE_ICONANDTEXT} {@link #STYLE_ONLYTEXT}
     */
    @Override
    public void setClassicsStyle(int style) {
        // Only real changes are logged, but the layout below is reapplied even when the style is
        // unchanged.
        if (style != mClassicsStyle) {
            VLogUtils.d(TAG, "setClassicsStyle from : " + mClassicsStyle + " , to : " + style);
        }
        mClassicsStyle = style;
        // These casts require the three views to sit in FrameLayout parents in the inflated
        // layout.
        FrameLayout.LayoutParams progressLayoutParams = (FrameLayout.LayoutParams) mProgressView.getLayoutParams();
        FrameLayout.LayoutParams vCircularProgressLayoutParams = (FrameLayout.LayoutParams) vCircularProgress.getLayoutParams();
        FrameLayout.LayoutParams arrowIconViewLayoutParams = (FrameLayout.LayoutParams) mArrowView.getLayoutParams();
        // Every branch hides the title, arrow and ring; they differ only in the end margin, which
        // is zero for the circular style and the progress_end dimension for the other two.
        if (getClassicsStyle() == STYLE_CIRCULARPROGRESS) {
            mTitleText.setVisibility(View.GONE); // 隐藏文案
            mArrowView.setVisibility(View.GONE); // 隐藏图标
            vCircularProgress.setVisibility(View.GONE); // 初始不显示圆形
            vCircularProgressLayoutParams.setMarginEnd(0);
            progressLayoutParams.setMarginEnd(0);
        } else if (getClassicsStyle() == STYLE_ICONANDTEXT) {
            mTitleText.setVisibility(View.GONE); // 隐藏文案
            mArrowView.setVisibility(View.GONE); // 隐藏图标
            vCircularProgress.setVisibility(View.GONE);
            vCircularProgressLayoutParams.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.torviria_vsmartrefresh_progress_end));
            progressLayoutParams.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.torviria_vsmartrefresh_progress_end));
        } else {
            mTitleText.setVisibility(View.GONE);
            mArrowView.setVisibility(View.GONE);
            vCircularProgress.setVisibility(View.GONE);
            vCircularProgressLayoutParams.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.torviria_vsmartrefresh_progress_end));
            progressLayoutParams.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.torviria_vsmartrefresh_progress_end));
        }
        // Height, side padding and indicator size come from ClassicsDimens and are the same for
        // every style; top and bottom padding are kept.
        mParentLayout.setMinimumHeight(ClassicsDimens.getMinHeight(mContext));
        mParentLayout.setPaddingRelative(ClassicsDimens.getPaddingSide(mContext), mParentLayout.getPaddingTop(), ClassicsDimens.getPaddingSide(mContext), mParentLayout.getPaddingBottom());

        progressLayoutParams.width = progressLayoutParams.height = ClassicsDimens.getIndicatorSize(mContext);
        mProgressView.setLayoutParams(progressLayoutParams);
        // The spinner's drawn indicator is fixed at 19dp with a 3dp track, whatever view size was
        // set just above.
        mProgressView.setIndicatorSize(VPixelUtils.dp2Px(19));
        mProgressView.setTrackThickness(VPixelUtils.dp2Px(3));

        vCircularProgressLayoutParams.width = vCircularProgressLayoutParams.height = ClassicsDimens.getIndicatorSize(mContext);
        vCircularProgress.setLayoutParams(vCircularProgressLayoutParams);

        arrowIconViewLayoutParams.width = arrowIconViewLayoutParams.height = ClassicsDimens.getIndicatorSize(mContext);
        mArrowView.setLayoutParams(arrowIconViewLayoutParams);
        // Colors are resolved last, so every style switch also re-reads the theme colors.
        refreshColors();
    }

    @Override
    public void setEnableVibrate(boolean enable) {
        // Only a change is logged and stored; vibrate also still needs device support.
        if (mEnableVibrate != enable) {
            VLogUtils.d(TAG, "setEnableVibrate : " + mEnableVibrate + " , " + enable);
            mEnableVibrate = enable;
        }
    }

    /**
     * 设置完成动画结束时长
     */
    public T setFinishDuration(int delay) {
        mFinishDuration = delay;
        return self();
    }

    /**
     * Marks the color as explicit and pushes it to the kernel at once if onInitialized has already
     * run.
     */
    public T setPrimaryColor(@ColorInt int primaryColor) {
        mSetPrimaryColor = true;
        mBackgroundColor = primaryColor;
        if (mRefreshKernel != null) {
            mRefreshKernel.setRefreshComponent(this, this.mBackgroundColor);
        }
        return self();
    }

    public T setPrimaryColorId(@ColorRes int colorId) {
        return setPrimaryColor(ContextCompat.getColor(mContext, colorId));
    }

    /**
     * 直接设置颜色
     *
     * @param primaryColors 设置主颜色
     */
    @Override
    public void setPrimaryColors(@ColorInt int... primaryColors) {
        // An empty array is ignored; index 0 is the primary color and index 1, if present, is the
        // accent.
        if (primaryColors.length > 0) {
            // A bitmap background or an explicit primary color blocks the bulk color; after it is
            // applied the flag is reset, so this bulk call does not count as explicit.
            if (!(getBackground() instanceof BitmapDrawable) && !mSetPrimaryColor) {
                setPrimaryColor(primaryColors[0]);
                mSetPrimaryColor = false;
            }
            // The accent follows the same pattern: it is applied only when none was set
            // explicitly, then the flag is cleared again.
            if (!mSetAccentColor) {
                if (primaryColors.length > 1) {
                    setAccentColor(primaryColors[1]);
                }
                mSetAccentColor = false;
            }
        }
    }

    /**
     * Stores the mode in the inherited field, which the constructor starts at MODE_0, and returns
     * this for chaining.
     */
    public T setSpinnerStyle(DisplayMode mode) {
        mSpinnerStyle = mode;
        return self();
    }

    /**
     * The null checks let this run before inflateClassicsViews.
     */
    protected void setViewsImportantForAccessibility(int mode) {
        if (mArrowView != null) {
            mArrowView.setImportantForAccessibility(mode);
        }
        if (vCircularProgress != null) {
            vCircularProgress.setImportantForAccessibility(mode);
        }
        if (mProgressView != null) {
            mProgressView.setImportantForAccessibility(mode);
        }
        if (mTitleText != null) {
            mTitleText.setImportantForAccessibility(mode);
        }
        if (mButtonText != null) {
            mButtonText.setImportantForAccessibility(mode);
        }
    }

    public void vibrate() {
        // Both the caller's switch and the support check made at construction must pass.
        if (!mEnableVibrate) {
            return;
        }
        if (!isVibrate) {
            return;
        }
        // The vibrator method is looked up by name through reflection on the runtime class; a
        // missing method or a failed invoke throws, and the error is caught and logged, so
        // vibration then does nothing. isVibrate is true only with a non-null vibrator, so
        // getClass is never reached on null.
        try {
            Class mVibratorClass = mVibrator.getClass();
            Method vibrator140 = mVibratorClass.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
            if (vibrator140 != null && mVibrator != null) {
                vibrator140.invoke(mVibrator, 108, -1, -1);
            }
        } catch (Exception e) {
            VLogUtils.e(e.getMessage());
        }
    }

    /**
     * Vibration counts as supported only when the system property reads exactly "1" (an absent
     * property defaults to "0") and haptic feedback is enabled in system settings, where an absent
     * setting counts as enabled.
     */
    private void updateVibrateState() {
        String value = VSystemPropertiesUtils.get("persist.vivo.support.lra", "0");
        boolean isSupport = "1".equals(value);
        if (mVibrator != null && isSupport) {
            if ((Settings.System.getInt(mContext.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0)) {
                isVibrate = true;
            } else {
                isVibrate = false;
            }
        } else {
            isVibrate = false;
        }
    }
}
