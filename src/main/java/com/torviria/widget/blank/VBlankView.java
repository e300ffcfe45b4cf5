package com.torviria.widget.blank;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.responsive.GridIndentInterface;
import com.torviria.widget.responsive.ResponsiveManager;
import com.torviria.widget.responsive.ResponsiveState;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VBlankView extends NestedScrollView implements GridIndentInterface {

    protected static final String BLANK_ASSIST_TEXT = "blank_assist_text";
    protected static final String BLANK_TEXT = "blank_text";

    /**
     * 空白页文字上边距
     */
    protected float mBlankTextMarginTop;
    protected float mBlankTextSize;
    protected float mBlankAssistTextSize;
    /**
     * 操作按钮上边距
     */
    protected int mOperationButtonMarginTop;
    /**
     * 第二个中心按钮上边距
     */
    protected int mBetweenOpbtnMarginTop;
    /**
     * 空白页图标宽高
     */
    protected int mBlankIconDimens;
    /**
     * 中心按钮最小宽度
     */
    protected int mOperationButtonMinWidth;
    /**
     * 中心按钮最大宽度
     */
    protected int mOperationButtonMaxWidth;
    /**
     * 中心按钮最小高度
     */
    protected int mOperationButtonMinHeight;
    /**
     * 底部按钮上边距
     */
    protected int mBottomButtonMarginTop;
    /**
     * 底部按钮下边距
     */
    protected int mBottomButtonMarginBottom;
    /**
     * 中心按钮子view展示方向
     */
    protected int mCenterButtonOrientation = LinearLayout.VERTICAL;
    /**
     * 页面是否上下居中，false时为上下留边
     */
    protected boolean mPageCenterVertical = false;
    protected ResponsiveManager mBaseStateManager = new ResponsiveManager();
    /**
     * 分屏大屏时文字居中展示
     */
    protected boolean isPictureMode = false;
    protected boolean alwaysAnimating = false;
    /**
     * 控件缓存缺省页图标
     */
    protected static boolean mInitIconDrawable;
    /**
     * 图标显隐时间间隔
     */
    protected static final int mShowInteraval = 250;

    protected Context mContext;
    protected Activity mActivity;
    protected View mBlankLayout;
    private final View mBlankRootView;
    protected RelativeLayout mBlankCenterLayout;
    protected RelativeLayout mBlankIconAndTextLayout;
    protected ImageView mBlankIcon;
    protected TextView mBlankTextView;
    protected TextView mBlankAssistTextView;
    protected LinearLayout mBlankOperate;
    protected CharSequence mBlankText;
    protected CharSequence mBlankAssistText;
    protected CharSequence mFirstCenterButtonText;
    protected CharSequence mSecondCenterButtonText;
    protected CharSequence mBottomButtonText;
    protected int mCenterButtonColor;
    protected int mBottomButtonColor;

    protected View.OnClickListener mFirstCenterButtonListener;
    protected View.OnClickListener mSecondCenterButtonListener;
    protected View.OnClickListener mBottomButtonListener;
    private View.OnClickListener mRootviewListener;

    protected int mBlankIconResource;
    protected String mIconLottieJson;
    protected Drawable mBlankIconDrawable;
    protected HashMap<String, Integer> mSvgPathMap;
    protected HashMap<String[], Integer> mLottieKeyPathMap;
    private List<String> mSvgPaths;
    private List<String[]> mLottieKeyPaths;
    protected boolean mIsInPanel;
    protected boolean mIsLottieDrawable;
    protected boolean buttonFollowColor = true;

    protected boolean mFollowSystemColor = true;
    /**
     * 是否强制展示
     */
    protected boolean mForceShow = false;
    /**
     * 是否正在进行alpha值变化
     */
    protected boolean mIsAlphaAnimating = false;
    protected boolean mIsDismissAnimating = false;
    protected RelativeLayout mBottomLayout;
    protected BlankPage mCenterOperate;
    protected BlankPage mCenterOperate1;
    protected BlankPage mBottomOperate;
    protected BlankDrawableHelper mIconDrawable;
    protected ValueAnimator mAlphaAnimator;
    protected ValueAnimator mDismissAnimator;

    protected boolean mFirstUpdatePictureMode = true;
    protected boolean mForcePictureModeScreenCenter = false;

    protected ResponsiveState mCurScreenState;

    protected int mBlankViewTextColor = -1;
    protected int mBlankViewAssistTextColor = -1;

    protected boolean hasAttachToWindow = false;
    protected boolean mBackgroundFollowSystemColor = true;
    protected boolean mNestedScrollEnabled = false;
    protected int mTopSpace = 0;
    protected boolean mNeedSpring = false;
    protected boolean mNeedDismissAnim = false;
    protected boolean mUseDefaultButtonColor = true;
    protected int mMaxFontLevel = -1;
    protected int centerBottom = 0;

    private static final String TAG = "VBaseBlankView";
    private boolean isVOS7_0 = false;

    protected int mCustomBlankTextSize = -1;
    protected int mCustomBlankAssistTextSize = -1;
    private BlankViewListener mListener;
    protected StringBuilder mContentDescriptionBuilder = new StringBuilder();
    protected Map<String, CharSequence> mContentDescriptionMap = new HashMap<>();
    protected boolean mIsOverseas = false;

    private static boolean isVivoPhone = true;

    public interface BlankViewListener{
 
    }

    public static class Builder {
        private WeakReference contextRef;
        private VBlankView blankView;

        /**
         * 使用建造者创建VBlankView空白页
         *
         * @param context 上下文
         */
        public Builder(Context context) {
            // Only the context is held weakly; the view built from it is held strongly by the
            // Builder.
            contextRef = new WeakReference(context);
            if (contextRef.get() != null) {
                blankView = new VBlankView((Context) contextRef.get());
            }
        }
        public Builder(VBlankView blankView) {
            this.blankView = blankView;
        }
        /**
         * Requires a view: when the context was already gone, blankView is null and this throws.
         */
        public VBlankView build() {
            blankView.initDimensions();
            blankView.initViews();
            blankView.setColorFromSystem();
            return blankView;
        }

        /**
         * 设置空白页面图标Drawable
         *
         * @param resource 图标drawable
         * @return 构造器
         */
        public Builder setBlankIconDrawable(Drawable resource) {
            if(blankView == null) {
                return this;
            }
            this.blankView.mBlankIconDrawable = resource;
            // Clears the shared icon cache so the new drawable is used on the next show.
            mInitIconDrawable = false;
            return this;
        }

        /**
         * 设置空白页文字颜色
         *
         * @param color 颜色值，当传入-1时采用默认颜色
         * @return 构造器
         */
        public Builder setBlankViewTextColor(int color) {
            if(blankView == null) {
                return this;
            }
            this.blankView.mBlankViewTextColor = color;
            return this;
        }
        /**
         * 设置底部按钮文字和点击监听
         *
         * @param text     按钮文字
         * @param listener 按钮监听
         * @return 构造器
         */
        public Builder setBottomButton(CharSequence text, View.OnClickListener listener) {
            if(blankView == null) {
                return this;
            }
            this.blankView.mBottomButtonText = text;
            this.blankView.mBottomButtonListener = listener;
            return this;
        }

        /**
         * 设置中间按钮文字和监听事件
         *
         * @param firstText      第一个按钮文字
         * @param secondText     第二个按钮文字，不需要则传入 null
         * @param firstListener  第一个按钮监听事件
         * @param secondListener 第二个按钮监听事件，不需要则传入 null
         * @return 构造器
         */
        public Builder setCenterButtons(CharSequence firstText,
                                        CharSequence secondText,
                                        View.OnClickListener firstListener,
                                        View.OnClickListener secondListener) {
            if(blankView == null) {
                return this;
            }
            this.blankView.mFirstCenterButtonText = firstText;
            this.blankView.mSecondCenterButtonText = secondText;
            this.blankView.mFirstCenterButtonListener = firstListener;
            this.blankView.mSecondCenterButtonListener = secondListener;
            return this;
        }

        public Builder setFollowSystemColor(boolean followSystemColor) {
            if(blankView == null) {
                return this;
            }
            this.blankView.mFollowSystemColor = followSystemColor;
            // Sets both the text or background colour following and the button colour following.
            this.blankView.buttonFollowColor = followSystemColor;
            return this;
        }

        /**
         * 设置图标Res
         *
         * @param iconRes 图标resId
         * @return 构造器
         */
        public Builder setBlankIconResource(int iconRes) {
            if(blankView == null) {
                return this;
            }
            if (this.blankView.mBlankIconResource != iconRes) {
                this.blankView.mBlankIconResource = iconRes;
                mInitIconDrawable = false;
            }

            return this;
        }

        public VBlankView.Builder setSvgPaths2(List svgPaths2) {
            if(blankView == null) {
                return this;
            }
            this.blankView.mSvgPaths = svgPaths2;
            return this;
        }

        public VBlankView.Builder setBlankText2(CharSequence blankText2) {
            if(blankView == null) {
                return this;
            }
            this.blankView.mBlankText = blankText2;
            return this;
        }
    }

    public VBlankView(Context context) {
        this(context, null);
    }

    public void darkModeChange() {
        darkModeChange(null);
    }

    public VBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * An empty argument falls back to the stored Lottie JSON. The icon is rebuilt without the SVG
     * or Lottie path maps, and the text colour is reset from resources.
     */
    public void darkModeChange(String mIconLottieJson) {
        if (TextUtils.isEmpty(mIconLottieJson)) {
            mIconLottieJson = this.mIconLottieJson;
        }
        if (mBlankIconResource == 0 && TextUtils.isEmpty(mIconLottieJson)) {
            mIconDrawable = BlankDrawableHelper.createForDrawable(mContext, mBlankIconDrawable, mIsLottieDrawable);
        } else {
            mIconDrawable = BlankDrawableHelper.create(mContext, mBlankIconResource, mIconLottieJson);
        }
        mBlankIcon.setImageDrawable(mIconDrawable.getDrawable());
        mIconDrawable.startAnimation();
        VLogUtils.d("darkModeChange : " + R.color.torviria_vblank_text_color_rom13_5 + ", color : " + mContext.getResources().getColor(R.color.torviria_vblank_text_color_rom13_5) + "_vblank_6.0.1.12");

        if (!mIsOverseas) {
            int textColor = VRomVersionUtils.isDomesticStyle16(mContext) ? R.color.torviria_vblank_text_color_rom16_0 : R.color.torviria_vblank_text_color_rom13_5;
            mBlankTextView.setTextColor(mContext.getResources().getColor(textColor));
        } else {
            int textColor = R.color.torviria_vblank_text_color_vos6_0;
            if (isVOS7_0) {
                textColor = R.color.torviria_vblank_text_color_accessibilityhightext_vos7_0;
            }
            mBlankTextView.setTextColor(mContext.getResources().getColor(textColor));
        }
    }

    public VBlankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every resource lookup goes through the ROM-specific context; only the layout inflater
        // uses the theme wrapper of the original context.
        mContext = ResMapManager.byRomVer(context);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.1.12");
        mActivity = getActivityFromContext(mContext);
        isVivoPhone = VDeviceUtils.isVivoPhone();
        if (attrs != null) {
            TypedArray a = ResMapManager.obtainTypedArray(mContext, attrs, R.styleable.VBlankView, defStyle, 0);
            mBlankIconResource = a.getResourceId(R.styleable.VBlankView_iconImageResource, 0);
            mIconLottieJson = a.getString(R.styleable.VBlankView_iconLottieJson);
            mBlankText = a.getString(R.styleable.VBlankView_blankText);
            mBlankAssistText = a.getString(R.styleable.VBlankView_blankAssistText);
            mFirstCenterButtonText = a.getString(R.styleable.VBlankView_firstCenterButtonText);
            mSecondCenterButtonText = a.getString(R.styleable.VBlankView_secondCenterButtonText);
            mCenterButtonOrientation = a.getInteger(R.styleable.VBlankView_centerButtonOrientation, LinearLayout.VERTICAL);
            mPageCenterVertical = a.getBoolean(R.styleable.VBlankView_pageCenterVertical, false);
            mCenterButtonColor = a.getColor(R.styleable.VBlankView_centerButtonColor, 0);
            mBottomButtonColor = a.getColor(R.styleable.VBlankView_bottomButtonColor, 0);
            mForcePictureModeScreenCenter = a.getBoolean(R.styleable.VBlankView_forcePictureModeScreenCenter, false);
            mIsInPanel = a.getBoolean(R.styleable.VBlankView_isInPanel, false);
            mFollowSystemColor = a.getBoolean(R.styleable.VBlankView_followSystemColor, true);
            a.recycle();
        }
        setFillViewport(true);
        mIsOverseas = VReflectionUtils.isOverSeas();
        mBlankLayout = LayoutInflater.from(getContextThemeWrapper(context)).inflate(R.layout.vigour_default_blank_layout, this, true);
        mBlankRootView = mBlankLayout.findViewById(R.id.blank_root_view);
        mBlankCenterLayout = mBlankLayout.findViewById(R.id.blank_center);
        mBlankIconAndTextLayout = mBlankLayout.findViewById(R.id.blank_icon_text_layout);
        mBlankIcon = mBlankLayout.findViewById(R.id.blank_icon);
        mBlankTextView = mBlankLayout.findViewById(R.id.blank_text);
        mBlankAssistTextView = mBlankLayout.findViewById(R.id.blank_assist_text);
        mBlankOperate = mBlankLayout.findViewById(R.id.blank_operate);
        mBottomLayout = mBlankLayout.findViewById(R.id.blank_bottom_operate);
        mAlphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAlphaAnimator.setDuration(mShowInteraval);
        mAlphaAnimator.setInterpolator(new PathInterpolator(0.33f,0f,0.67f,1f));
        mAlphaAnimator.addUpdateListener(mGuideUpdateListener);
        mAlphaAnimator.addListener(mGuideAnimatorListener);
        mDismissAnimator = ValueAnimator.ofFloat(1f, 0f);
        mDismissAnimator.setDuration(mShowInteraval);
        mDismissAnimator.setInterpolator(new PathInterpolator(0.33f,0f,0.67f,1f));
        mDismissAnimator.addUpdateListener(mDismissUpdateListener);
        mDismissAnimator.addListener(mDismissAnimatorListener);

        // Hidden until show() or showNoAnim() is called.
        setVisibility(GONE);
        VLogUtils.d(TAG, "vblank_6.0.1.12");
        isVOS7_0 = VRomVersionUtils.isGreaterThanVos6_0(mContext);
    }

    private boolean isFreeMode() {
        return mCurScreenState != null
                && mCurScreenState.getWindow() == 256;
    }

    /**
     * 通过各个版本配置文件来解析相应的参数
     */
    private void parseVersionAttr(Context context, AttributeSet attrs) {
        Context contextThemeWrapper = getContextThemeWrapper(context);
        TypedArray a = contextThemeWrapper.obtainStyledAttributes(attrs, R.styleable.VBlankView);
        mBlankTextSize = a.getDimension(R.styleable.VBlankView_vblankTextSize, context.getResources().getDimension(R.dimen.torviria_blank_text_size_rom13_5));
        // Pads and panels use the pad text size unless overseas; the assist size below changes
        // only on pads.
        if (!mIsOverseas && (VDeviceUtils.isPad() || mIsInPanel)) {
            mBlankTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_text_size_rom13_5);
        }
        mBlankAssistTextSize = a.getDimension(R.styleable.VBlankView_vblankAssistTextSize, context.getResources().getDimension(R.dimen.torviria_blank_assist_text_size_rom13_5));
        if (!mIsOverseas && VDeviceUtils.isPad()) {
            mBlankAssistTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_assist_text_size_rom13_5);
        }

        int currentOrientation = mContext.getResources().getConfiguration().orientation;
        boolean orientation = currentOrientation == Configuration.ORIENTATION_LANDSCAPE;

        mBlankTextMarginTop = a.getDimension(R.styleable.VBlankView_vblankTextMarginTop, context.getResources().getDimension(R.dimen.torviria_blank_text_margin_top_rom13_5));
        if ((VDeviceUtils.isPad())) {
            mBlankTextMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_text_margin_top_rom13_5);
        } else {
            // Phones in landscape use a separate, landscape top margin.
            if (orientation) {
                mBlankTextMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_text_horizontal_margin_top_rom13_5);
            }
        }

        a.recycle();
    }


    private void setBlankMyDynamicColor() {
        int textColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70);
        if (mBlankAssistTextView != null) {
            mBlankAssistTextView.setTextColor(textColor);
        }
        if (mBackgroundFollowSystemColor) {
            setBackgroundColor(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_99));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void setBlankMyDynamicNightColor() {
        int textColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50);
        if (mBlankAssistTextView != null) {
            mBlankAssistTextView.setTextColor(textColor);
        }
        if (mBackgroundFollowSystemColor) {
            setBackgroundColor(VResUtils.getColor(mContext, R.color.torviria_vblank_background_color_vos5_0));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void setBlankViewDefaultColor() {
        if (mBackgroundFollowSystemColor) {
            setBackgroundColor(VResUtils.getColor(mContext, R.color.torviria_vblank_background_color_vos5_0));
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void setDefaultAlpha() {
        mBlankTextView.setAlpha(0f);
        mBlankAssistTextView.setAlpha(0f);
        if (mCenterOperate != null) {
            mCenterOperate.getButtonView().setAlpha(0f);
        }
        if (mCenterOperate1 != null) {
            mCenterOperate1.getButtonView().setAlpha(0f);
        }
        if(mBottomOperate != null){
            mBottomOperate.getButtonView().setAlpha(0f);
        }
    }

    private void setFinalAlpha() {
        mBlankTextView.setAlpha(1f);
        mBlankAssistTextView.setAlpha(1f);
        if (mCenterOperate != null) {
            mCenterOperate.getButtonView().setAlpha(1f);
        }
        if (mCenterOperate1 != null) {
            mCenterOperate1.getButtonView().setAlpha(1f);
        }
        if(mBottomOperate != null){
            mBottomOperate.getButtonView().setAlpha(1f);
        }
    }
    private void setNightMode() {
        VReflectionUtils.setNightMode(this, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }
    }

    private boolean validResponseState(ResponsiveState responsiveState) {
        // True when the window is taller than half of the real screen height, e.g. 1300 / 2400 =
        // 0.54.
        float y = (float) responsiveState.windowHeight / getFullScreenHeight();
        return y > 0.5f;
    }

    protected int calculateFreeModeTop() {
        // Free mode
        Bundle dimension = getFreeModeBundle();
        if (dimension == null) {
            // Returns -1 when no free-form task is reported; callers treat a negative top as "fall
            // back to CENTER_VERTICAL".
            return -1;
        }
        // The first free-form task's bundle supplies the scale; the window is assumed to be drawn
        // at heightPixels times that scale, so positions are scaled in and the result scaled back
        // to unscaled view pixels.
        float scale = (float) dimension.get("vivo_freeform_scale");
        int rootHeight = (int) (mContext.getResources().getDisplayMetrics().heightPixels * scale);
        int[] rootLocation = new int[2];
        this.getLocationInWindow(rootLocation);
        int contentHeight = (int) (mBlankCenterLayout.getHeight() * scale);
        // Offset that puts the content's middle at the middle of the scaled window. Example:
        // heightPixels 2400, scale 0.5, y in window 100, content 400 gives rootHeight 1200 and
        // content 200, so (600 - 50 - 100) / 0.5 = 900. A negative result means the content cannot
        // be centred from this position.
        return (int) (((rootHeight / 2 - rootLocation[1] * scale - contentHeight / 2) / scale));
    }

    public void dismiss() {
        if (mIconDrawable != null) {
            mIconDrawable.stopAnimation();
        }
        // A running fade-in is cancelled first; its cancel callback sets full alpha and makes the
        // view visible before the fade-out starts.
        if (this.mAlphaAnimator != null && this.mAlphaAnimator.isRunning()) {
            this.mAlphaAnimator.cancel();
        }
        // The fade-out is restarted from full alpha; its end or cancel callback resets the alphas
        // and hides the view.
        if (mNeedDismissAnim) {
            if (mDismissAnimator != null) {
                if (mDismissAnimator.isRunning()) {
                    mDismissAnimator.cancel();
                }
                mDismissAnimator.start();
            }
        } else {
            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
            }
        }
    }

    public Activity getActivityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 获取页面中间显示的辅助文本视图
     *
     * @return 文本视图
     */
    public TextView getBlankAssistTextView() {
        return mBlankAssistTextView;
    }

    /**
     * 获取页面中间内容视图
     *
     * @return RelativeLayout
     */
    public View getBlankCenterLayout() {
        return mBlankCenterLayout;
    }

    protected void getBlankTextMarginTop() {
        // Recomputed on every responsive change because orientation and device type both decide
        // the margin; VOS 7.0 overrides the rest.
        int currentOrientation = mContext.getResources().getConfiguration().orientation;
        boolean orientation = currentOrientation == Configuration.ORIENTATION_LANDSCAPE;

        mBlankTextMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_text_margin_top_rom13_5);
        if ((VDeviceUtils.isPad())) {
            mBlankTextMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_text_margin_top_rom13_5);
        } else {
            if (orientation) {
                mBlankTextMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_text_horizontal_margin_top_rom13_5);
            }
        }

        if (isVOS7_0) {
            mBlankTextMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_text_margin_top_vos7_0);
        }
    }

    /**
     * 获取页面中间显示的文本视图
     *
     * @return 文本视图
     */
    public TextView getBlankTextView() {
        return mBlankTextView;
    }

    protected void getBottomButtonMargin() {
        int buttomButtonBottomMarginResId = R.dimen.torviria_blank_bottom_button_marginb_rom13_5;
        // Pad margins depend on orientation and on whether the navigation bar shows; this needs
        // the view's context to be an Activity.
        if (VDeviceUtils.isPad() && getContext() instanceof Activity) {
            int currentOrientation = getContext().getResources().getConfiguration().orientation;
            boolean isNavigationBarShow = VNavigationBarUtils.isNavigationBarShow((Activity) getContext());
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                buttomButtonBottomMarginResId = isNavigationBarShow ? R.dimen.torviria_pad_blank_bottom_button_marginb_has_navigation_landscape_rom13_5
                        : R.dimen.torviria_pad_blank_bottom_button_marginb_no_navigation_landscape_rom13_5;
            } else {
                buttomButtonBottomMarginResId = isNavigationBarShow ? R.dimen.torviria_pad_blank_bottom_button_marginb_has_navigation_portrait_rom13_5
                        : R.dimen.torviria_pad_blank_bottom_button_marginb_no_navigation_portrait_rom13_5;
            }
        }
        mBottomButtonMarginBottom = mContext.getResources().getDimensionPixelSize(buttomButtonBottomMarginResId);
    }

    /**
     * 获取底部按钮视图
     *
     * @return 底部按钮视图
     */
    public View getBottomButtonView() {
        if (mBottomOperate != null && mBottomOperate.getButtonView() != null) {
            return mBottomOperate.getButtonView();
        } else {
            return null;
        }
    }

    /**
     * 获取两个按钮容器
     *
     * @return LinearLayout
     */
    public View getCenterButtonLayout() {
        return mBlankOperate;
    }

    protected ContextThemeWrapper getContextThemeWrapper(Context context) {
        int resource = R.style.VBlank_Domestic;
        if (mIsOverseas) {
            resource = R.style.VBlank_Common_Vos5_0;
            if (VRomVersionUtils.isGreaterThanVos6_0(context)) {
                resource = R.style.VBlank_Common_Vos7_0;
            } else if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
                resource = R.style.VBlank_Common_Vos6_0;
            }
        }
        return new ContextThemeWrapper(context, resource);
    }

    /**
     * 获取第一个按钮视图
     *
     * @return 第一个按钮视图
     */
    public View getFirstCenterButtonView() {
        if (mCenterOperate != null && mCenterOperate.getButtonView() != null) {
            return mCenterOperate.getButtonView();
        } else {
            return null;
        }
    }

    /**
     * Asks the window manager service by reflection for free-form tasks and returns the first one;
     * it returns null when the list is empty or the call fails.
     */
    protected Bundle getFreeModeBundle() {
        Bundle rootWindow = null;
        try {
            Class<?> clazzSem = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerMethod = clazzSem.getDeclaredMethod("getWindowManagerService");
            getWindowManagerMethod.setAccessible(true);
            Object wms = getWindowManagerMethod.invoke(clazzSem);
            Method method = wms.getClass().getDeclaredMethod("getVivoFreeformTasks");
            method.setAccessible(true);
            List<Bundle> bundles = (List<Bundle>) method.invoke(wms);
            if (!VCollectionUtils.isEmpty(bundles)) {
                Bundle bundle = bundles.get(0);
                return bundle;
            }
        } catch (Exception e) {
            VLogUtils.d(TAG, "getFreeModeBundle error");
        }
        return rootWindow;
    }


    /**
     * Real display height including the system bars, used as the screen reference for centring.
     */
    protected int getFullScreenHeight() {
        Rect rect = new Rect();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        rect.set(0, 0, point.x, point.y);
        return rect.height();
    }

    /**
     * 获取图标视图
     *
     * @return 图标视图
     */
    public View getIconView() {
        return mBlankIcon;
    }

    protected void getOperationButtonMargin() {
        int currentOrientation = mContext.getResources().getConfiguration().orientation;
        boolean orientation = currentOrientation == Configuration.ORIENTATION_LANDSCAPE;

        mOperationButtonMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_margin_top_rom13_5);
        if ((VDeviceUtils.isPad())) {
            mOperationButtonMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_button_margin_top_rom13_5);
        } else {
            if (orientation) {
                mOperationButtonMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_horizontal_margin_top_rom13_5);
            }
        }

        // The gap between vertical centre buttons comes from a separate resource for overseas and
        // VOS 7.0.
        int resId = R.dimen.torviria_blank_second_button_margin_top_os_6_0;
        if (mIsOverseas) {
            resId = isVOS7_0 ? R.dimen.torviria_blank_second_button_margin_top_vos7_0 : R.dimen.torviria_blank_second_button_margin_top_vos6_0;
        }
        mBetweenOpbtnMarginTop = mContext.getResources().getDimensionPixelSize(resId);
    }

    @Override
    public Activity getResponsiveSubject() {
        return mActivity;
    }

    /**
     * 获取第二个按钮视图
     *
     * @return 第二个按钮视图
     */
    public View getSecondCenterButtonView() {
        if (mCenterOperate1 != null && mCenterOperate1.getButtonView() != null) {
            return mCenterOperate1.getButtonView();
        } else {
            return null;
        }
    }

    protected void initDimensions() {
        mBlankIconDimens = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_icon_min_rom13_5);
        if ((VDeviceUtils.isPad())) {
            mBlankIconDimens = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_icon_min_rom13_5);
        }
        getOperationButtonMargin();
        int opBtnMinWidthResId = R.dimen.torviria_blank_center_button_min_width_rom13_5;
        if (VDeviceUtils.isPad()) {
            opBtnMinWidthResId = R.dimen.torviria_pad_blank_center_button_min_width_rom13_5;
        }
        mOperationButtonMinWidth = mContext.getResources().getDimensionPixelSize(opBtnMinWidthResId);

        int opBtnMaxWidthResId = R.dimen.torviria_blank_center_button_max_width_rom13_5;
        if (VDeviceUtils.isPad()) {
            opBtnMaxWidthResId = R.dimen.torviria_pad_blank_center_button_max_width_rom13_5;
        } else if (isVOS7_0) {
            opBtnMaxWidthResId = R.dimen.torviria_blank_center_button_max_width_vos_7_0;
        }
        mOperationButtonMaxWidth = mContext.getResources().getDimensionPixelSize(opBtnMaxWidthResId);

        int opBtnMinHeightResId = R.dimen.torviria_blank_center_button_min_height_rom13_5;
        if (VDeviceUtils.isPad()) {
            opBtnMinHeightResId = R.dimen.torviria_pad_blank_center_button_min_height_rom13_5;
        }
        mOperationButtonMinHeight = mContext.getResources().getDimensionPixelSize(opBtnMinHeightResId);

        mBottomButtonMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_margint_rom13_5);
        if (VDeviceUtils.isPad()) {
            mBottomButtonMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_pad_blank_bottom_button_margint_rom13_5);
        }
        getBottomButtonMargin();

        // Called with null attributes, so only the theme defaults and the device rules decide the
        // text sizes and margins.
        parseVersionAttr(mContext, null);
    }

    protected void initIconDrawable() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "initIconDrawable-mInitIconDrawable:" + mInitIconDrawable + ",mBlankIconResource:" + mBlankIconResource + ",mIconLottieJson:" + mIconLottieJson);
        }
        // mInitIconDrawable is static and so shared by every instance; a setter or detach on any
        // instance clears it and forces the icon to be rebuilt here.
        if (!mInitIconDrawable || mIconDrawable == null) {
            // A resource id of 0 together with no Lottie JSON means the icon comes from the
            // drawable passed in by the caller.
            if (mBlankIconResource == 0 && TextUtils.isEmpty(mIconLottieJson)) {
                mIconDrawable = BlankDrawableHelper.createForDrawable(mContext, mBlankIconDrawable, mIsLottieDrawable);
            } else {
                mIconDrawable = BlankDrawableHelper.create(mContext, mBlankIconResource, mIconLottieJson);
            }
            if (mSvgPaths != null) {
                mIconDrawable.setPathNames(mSvgPaths);
            }
            if (mSvgPathMap != null) {
                mIconDrawable.setFillColorMap(mSvgPathMap);
            }
            if (mLottieKeyPathMap != null) {
                mIconDrawable.setColorMap(mLottieKeyPathMap);
            }
            if (mLottieKeyPaths != null) {
                mIconDrawable.setPathKeys(mLottieKeyPaths);
            }
            mBlankIcon.setImageDrawable(mIconDrawable.getDrawable());
            // Set only after the SVG and Lottie path maps are applied, so the maps set before
            // show() take effect.
            mInitIconDrawable = true;
        }
    }

    protected void initViews() {
        // Everything built by an earlier call is dropped first, so repeated calls through the
        // Builder and onAttachedToWindow never duplicate buttons.
        mBlankOperate.removeAllViews();
        mBottomLayout.removeAllViews();
        mBlankOperate.setVisibility(GONE);
        mBottomLayout.setVisibility(GONE);
        mCenterOperate = null;
        mCenterOperate1 = null;
        mBottomOperate = null;
        centerBottom = 0;
        if (!mIsOverseas) {
            VViewUtils.setMinimumHeight(mBlankIcon, mBlankIconDimens);
            VViewUtils.setMinimumWidth(mBlankIcon, mBlankIconDimens);
        }


        // The accessibility text is rebuilt from scratch as the main text followed by a newline
        // and the assist text.
        mContentDescriptionBuilder.setLength(0);

        if (!TextUtils.isEmpty(mBlankText)) {
            if (mCustomBlankTextSize != -1) {
                mBlankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCustomBlankTextSize);
            } else {
                mBlankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBlankTextSize);
            }
            if (mMaxFontLevel != -1) {
                VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, mBlankTextView, mMaxFontLevel);
            }
            mBlankTextView.setText(mBlankText);
            mContentDescriptionMap.put(BLANK_TEXT, mBlankText);
            mContentDescriptionBuilder.append(mBlankText);

            mBlankTextView.setVisibility(View.VISIBLE);

            if (mBlankViewTextColor != -1) {
                mBlankTextView.setTextColor(mBlankViewTextColor);
            } else if (!mIsOverseas) {
                //设置国内文字默认颜色
                int resId = R.color.torviria_vblank_text_color_rom13_5;
                if (VRomVersionUtils.isDomesticStyle16(mContext)) {
                    resId = R.color.torviria_vblank_text_color_rom16_0;
                }
                int color = mContext.getResources().getColor(resId);
                mBlankTextView.setTextColor(color);
            }
            if (!mIsOverseas) {
                VViewUtils.setMarginTop(mBlankTextView, (int) mBlankTextMarginTop);
            }
        } else {
            mBlankTextView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(mBlankAssistText)) {
            mBlankAssistTextView.setText(mBlankAssistText);
            mContentDescriptionMap.put(BLANK_ASSIST_TEXT, mBlankAssistText);
            mContentDescriptionBuilder.append("\n").append(mBlankAssistText);

            if (mCustomBlankAssistTextSize != -1) {
                mBlankAssistTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCustomBlankAssistTextSize);
            } else {
                mBlankAssistTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBlankAssistTextSize);
            }

            if (mMaxFontLevel != -1) {
                VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, mBlankAssistTextView, mMaxFontLevel);
            }
            if (mBlankViewAssistTextColor != -1) {
                mBlankAssistTextView.setTextColor(mBlankViewAssistTextColor);
            } else if (!mIsOverseas) {
                //设置国内文字默认颜色
                int resId = R.color.torviria_vblank_text_color_rom13_5;
                if (VRomVersionUtils.isDomesticStyle16(mContext)) {
                    resId = R.color.torviria_vblank_text_color_rom16_0;
                }
                int color = mContext.getResources().getColor(resId);
                mBlankAssistTextView.setTextColor(color);
            }
            mBlankAssistTextView.setVisibility(View.VISIBLE);
        } else {
            mBlankAssistTextView.setVisibility(GONE);
        }

        if (mContentDescriptionBuilder.length() > 0) {
            mBlankIconAndTextLayout.setContentDescription(mContentDescriptionBuilder.toString());
        }
        if (!TextUtils.isEmpty(mFirstCenterButtonText) || !TextUtils.isEmpty(mSecondCenterButtonText)) {
            mBlankOperate.setVisibility(View.VISIBLE);
            if (!mIsOverseas) {
                VViewUtils.setMarginTop(mBlankOperate, mOperationButtonMarginTop);
            }
            mBlankOperate.setOrientation(mCenterButtonOrientation);
            if (!TextUtils.isEmpty(mFirstCenterButtonText)) {
                // Theme index given to BlankPage.create: 0 when overseas, 5 on a pad, 3 otherwise.
                int currentTheme = 3;
                if (!mIsOverseas) {
                    if ((VDeviceUtils.isPad())) {
                        currentTheme = 5;
                    } else {
                        currentTheme = 3;
                    }
                } else {
                    currentTheme = 0;
                }
                mCenterOperate = BlankPage.create(mContext, currentTheme);
                mCenterOperate.setEnabled(mUseDefaultButtonColor);
                mCenterOperate.onScrolled(mCenterButtonColor, mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_corner_rom13_5), buttonFollowColor);
                if (!mIsOverseas) {
                    mCenterOperate.setStyle(mOperationButtonMinHeight);
                    mCenterOperate.setColor(mOperationButtonMinWidth);
                }

                mCenterOperate.setText(mFirstCenterButtonText);
                mCenterOperate.getButtonView().setOnClickListener(mFirstCenterButtonListener);
                FrameLayout.LayoutParams buttonLayoutParamsNew = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                if (mCenterButtonOrientation == LinearLayout.VERTICAL) {
                    mCenterOperate.setState(mOperationButtonMaxWidth);
                } else {
                    buttonLayoutParamsNew.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    buttonLayoutParamsNew.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    int centerButtonMoreThanOne = R.dimen.torviria_blank_center_button_horizontal_max_width_rom13_5;
                    if (mIsOverseas) {
                        centerButtonMoreThanOne = R.dimen.torviria_blank_center_button_horizontal_max_width_vos6_0;
                    }
                    mCenterOperate.setState(mContext.getResources().getDimensionPixelSize(centerButtonMoreThanOne));
                    mBlankOperate.setMinimumHeight(mOperationButtonMinHeight);
                }

                mCenterOperate.getButtonView().setLayoutParams(buttonLayoutParamsNew);
                mBlankOperate.addView(mCenterOperate.getButtonView());
            }
            if (!TextUtils.isEmpty(mSecondCenterButtonText)) {
                int currentTheme = 3;
                if (!mIsOverseas) {
                    if ((VDeviceUtils.isPad())) {
                        currentTheme = 5;
                    } else {
                        currentTheme = 3;
                    }
                } else {
                    currentTheme = 0;
                }
                mCenterOperate1 = BlankPage.create(mContext, currentTheme);
                mCenterOperate1.setEnabled(mUseDefaultButtonColor);
                mCenterOperate1.onScrolled(mCenterButtonColor, mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_corner_rom13_5), buttonFollowColor);
                if (!mIsOverseas) {
                    mCenterOperate1.setStyle(mOperationButtonMinHeight);
                    mCenterOperate1.setColor(mOperationButtonMinWidth);
                }
                mCenterOperate1.setText(mSecondCenterButtonText);
                mCenterOperate1.getButtonView().setOnClickListener(mSecondCenterButtonListener);
                LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ViewGroup.MarginLayoutParams buttonLayoutParamsNew = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int buttonMarginHorizontalResId = R.dimen.torviria_blank_button_margin_left_rom13_5;
                if (mIsOverseas) {
                    buttonMarginHorizontalResId = R.dimen.torviria_blank_button_margin_left_vos6_0;
                }
                int buttonMarginHorizontal = mContext.getResources().getDimensionPixelSize(buttonMarginHorizontalResId);
                int marginOfScreen = mContext.getResources().getDimensionPixelSize(mIsOverseas ? R.dimen.torviria_blank_margin_vos6_0 : R.dimen.torviria_blank_margin_rom13_5);
                if (mCenterButtonOrientation == LinearLayout.VERTICAL) {
                    buttonLayoutParams.topMargin = buttonLayoutParamsNew.topMargin = mBetweenOpbtnMarginTop;
                    if (VRomVersionUtils.isDomesticStyle(mContext)) {
                        mCenterOperate1.setState(mOperationButtonMaxWidth);

                    }
                } else {
                    buttonLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    buttonLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    buttonLayoutParamsNew.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    buttonLayoutParamsNew.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mBlankOperate.setMinimumHeight(mOperationButtonMinHeight);
                    // In right-to-left the gap goes on the right so that it still falls between
                    // the two buttons.
                    if (isRtl()) {
                        buttonLayoutParams.rightMargin = buttonMarginHorizontal;
                        buttonLayoutParamsNew.rightMargin = buttonMarginHorizontal;
                    } else {
                        buttonLayoutParams.leftMargin = buttonMarginHorizontal;
                        buttonLayoutParamsNew.leftMargin = buttonMarginHorizontal;
                    }
                    if (!mIsOverseas) {
                        mCenterOperate1.setState(mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_center_button_horizontal_max_width_rom13_5));
                    }
                    // Width matching needs both buttons, so the listener is only added when the
                    // first button also exists.
                    if (mCenterOperate != null) {

                        //等待布局完成后获取按钮宽度
                        mCenterOperate1.getButtonView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (mCenterOperate != null && mCenterOperate1 != null) {
                                    View btnFirstView = mCenterOperate.getButtonView();
                                    View btnSecondView = mCenterOperate1.getButtonView();
                                    
                                    // 使用View本身的宽度测量结果
                                    int firstBtnWidth = btnFirstView.getWidth();
                                    int secondBtnWidth = btnSecondView.getWidth();
                                    
                                    // 检查测量是否成功
                                    if (firstBtnWidth > 0 || secondBtnWidth > 0) {
                                        // 计算两按钮总占用宽度 = 左边距 + 按钮1宽度 + 按钮2宽度 + 右边距 + 中间留白
                                        int totalButtonWidth = marginOfScreen * 2 + buttonMarginHorizontal + firstBtnWidth + secondBtnWidth;
                                        
                                        VLogUtils.d(TAG, 
                                            "=== blank_operate Layout Info ===\n" +
                                            "mCenterOperate width    : " + firstBtnWidth + "\n" +
                                            "mCenterOperate1 width   : " + secondBtnWidth + "\n" +
                                            "mBlankCenterLayout width: " + mBlankLayout.getWidth() + "\n" +
                                            "parent getWidth()       : " + getWidth() + "\n" +
                                            "totalOccupiedWidth      : " + totalButtonWidth + "_vblank_6.0.1.12");
                                        
                                        // 如果总宽度超过可用宽度，或者两个按钮宽度不一致，则调整所有按钮为相同宽度
                                        if (firstBtnWidth > 0 && (secondBtnWidth != firstBtnWidth || totalButtonWidth > mBlankLayout.getWidth())) {
                                            // 计算单个按钮的标准宽度（两个按钮等分可用空间）
                                            int availableWidth = mBlankLayout.getWidth() - marginOfScreen * 2 - buttonMarginHorizontal;
                                            // Example: layout 1080, margins 24 and gap 12 give
                                            // (1080 - 48 - 12) / 2 = 510 px for each button.
                                            int standardButtonWidth = availableWidth / 2;
                                            
                                            // 如果标准宽度大于两个按钮的原始宽度，使用较大按钮的宽度作为所有按钮的宽度
                                            if (standardButtonWidth > firstBtnWidth && standardButtonWidth > secondBtnWidth) {
                                                standardButtonWidth = Math.max(firstBtnWidth, secondBtnWidth);
                                                // 直接设置固定宽度
                                                ViewGroup.LayoutParams params1 = btnSecondView.getLayoutParams();
                                                params1.width = standardButtonWidth;
                                                btnSecondView.setLayoutParams(params1);
                                                
                                                ViewGroup.LayoutParams params2 = btnFirstView.getLayoutParams();
                                                params2.width = standardButtonWidth;
                                                btnFirstView.setLayoutParams(params2);
                                            } else {
                                                // 否则设置两个按钮为等分宽度
                                                mCenterOperate.setState(standardButtonWidth);
                                                mCenterOperate1.setState(standardButtonWidth);
                                                ViewGroup.LayoutParams params1 = btnFirstView.getLayoutParams();
                                                params1.width = standardButtonWidth;
                                                btnFirstView.setLayoutParams(params1);
                                                
                                                ViewGroup.LayoutParams params2 = btnSecondView.getLayoutParams();
                                                params2.width = standardButtonWidth;
                                                btnSecondView.setLayoutParams(params2);
                                            }

                                        }
                                        
                                        // 移除监听器，避免重复执行
                                        btnSecondView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                }
                            }
                        });
                    }
                }
                // Apps targeting above API 23 get plain MarginLayoutParams and older targets get
                // LinearLayout.LayoutParams; both carry the same sizes and margins.
                if (getContext().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M) {
                    mCenterOperate1.getButtonView().setLayoutParams(buttonLayoutParamsNew);
                } else {
                    mCenterOperate1.getButtonView().setLayoutParams(buttonLayoutParams);
                }
                mBlankOperate.addView(mCenterOperate1.getButtonView());
            }
        } else {

            // A bottom button is only built when there are no centre buttons and the locale is not
            // overseas; otherwise the bottom text is ignored.
            if (!TextUtils.isEmpty(mBottomButtonText)) {
                if (!mIsOverseas) {
                    // Height kept clear for the bottom button: its minimum height plus its bottom
                    // margin. initViews and onLayout use it as top and bottom margins of the
                    // centre content.
                    final float dilition = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_height_rom13_5) + mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_marginb_rom13_5);
                    this.centerBottom = (int) dilition;
                    // 底部按钮只在国内版存在
                    mBottomLayout.setVisibility(View.VISIBLE);
                    VViewUtils.setMarginBottom(mBottomLayout, mBottomButtonMarginBottom);
                    VViewUtils.setMarginTop(mBottomLayout, mBottomButtonMarginTop);
                    mBottomOperate = BlankPage.create(mContext, 4);
                    mBottomOperate.onScrolled(mBottomButtonColor, mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_corner_rom13_5), buttonFollowColor);
                    mBottomOperate.setStyle(mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_height_rom13_5));
                    mBottomOperate.setColor(mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_width_rom13_5));
                    mBottomOperate.setState(mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_width_rom13_5));
                    mBottomOperate.setText(mBottomButtonText);
                    mBottomOperate.getButtonView().setOnClickListener(mBottomButtonListener);
                    RelativeLayout.LayoutParams buttonLayoutParamsNew = new RelativeLayout.LayoutParams(
                             mContext.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_width_rom13_5), RelativeLayout.LayoutParams.WRAP_CONTENT);
                    buttonLayoutParamsNew.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mBottomLayout.addView(mBottomOperate.getButtonView(), buttonLayoutParamsNew);
                }

            }
        }

        ViewGroup.LayoutParams rootLayoutParams = mBlankCenterLayout.getLayoutParams();
        if (rootLayoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rootLayoutParamsNew = (RelativeLayout.LayoutParams) rootLayoutParams;
            final int _centerBottom = centerBottom;
            rootLayoutParamsNew.bottomMargin = _centerBottom;
            rootLayoutParamsNew.topMargin = _centerBottom;
            // A page centred vertically outside picture mode starts at the top and is positioned
            // later in onLayout; otherwise RelativeLayout centres it with the bottom reserve on
            // both sides.
            if (mPageCenterVertical && !isPictureMode) {
                rootLayoutParamsNew.topMargin = 0;
                rootLayoutParamsNew.removeRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                rootLayoutParamsNew.topMargin = _centerBottom;
                rootLayoutParamsNew.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            mBlankCenterLayout.setLayoutParams(rootLayoutParamsNew);
        }
        // Binding the responsive manager calls onBindResponsive, which can change the picture mode
        // and the bottom margin set above.
        mBaseStateManager.bindResponsiveSubject(this);
    }

    public boolean isAnimating() {
        return mIsAlphaAnimating;
    }

    /**
     * 检查是否需要滑动。如果NestedScrollView一屏内可以显示其全部内容，则不需要滑动。
     *
     * @return 是否可以滑动
     */
    public boolean isCanScroll() {
        boolean isCan = false;
        View child = super.getChildAt(0);
        if (child != null) {
            int childHeight = child.getHeight();
            int parentHeight = getHeight();
            // The content counts as scrollable when its height plus the vertical padding is
            // greater than the view's own height.
            int parionSumExpect = childHeight + getPaddingTop() + getPaddingBottom();
            isCan = parentHeight < parionSumExpect;
        }
        return isCan;
    }

    protected boolean isRtl() {
        // Checks the default locale as well as the view's layout direction, so either one can
        // switch to right-to-left.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL || getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag limits setup to the first attach; reattaching keeps the views that are already
        // built.
        if (!hasAttachToWindow) {
            setSpringEffect(true);
            setNightMode();
            setTextWeight();
            initDimensions();
            initViews();
            setColorFromSystem();

            hasAttachToWindow = true;
        }
    }

    @Override
    public void onBindResponsive(ResponsiveState responsiveState) {
        mCurScreenState = responsiveState;
        updatePictureMode(responsiveState);
        if (!mIsOverseas) {
            updateBottomButton(responsiveState);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mBaseStateManager.updateResponsiveState(newConfig);
        setColorFromSystem();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resets the shared flag so the next show() rebuilds the icon and its callbacks for a
        // fresh attach.
        mInitIconDrawable = false;
        if (mIconDrawable != null) {
            mIconDrawable.unregisterCallback();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        VLogUtils.d(TAG, "onLayout-mPageCenterVertical:" + mPageCenterVertical + " centerBottom is " + centerBottom);
        if (mPageCenterVertical && !isPictureMode) {
            int contentHeight = mBlankCenterLayout.getHeight();
            final int layoutHeight = b - t;
            // Height left for content once the bottom-button reserve and the caller's top space
            // are taken out; centring against the screen is only tried when the content fits into
            // it.
            int fixedLayoutHeight = (layoutHeight - centerBottom - mTopSpace);
            if (fixedLayoutHeight > contentHeight) {

                int fullScreenTop = getFullScreenHeight() / 2;
                int[] layoutLocation = {0, 0};
                getLocationOnScreen(layoutLocation);
                // A negative screen y means the view is partly scrolled or off screen, so any
                // centre computed from it would be wrong; the margins are left as they are.
                if (layoutLocation[1] < 0) {
                    VLogUtils.d(TAG, "onLayout layoutLocation[1] is " + layoutLocation[1]);
                    return;
                }
                // Only when the view straddles the screen's vertical midpoint can the content be
                // lined up with the screen centre rather than the view centre.
                if (layoutLocation[1] < fullScreenTop && (layoutLocation[1] + layoutHeight) > fullScreenTop) {
                    int[] contentLocation = {0, 0};
                    mBlankCenterLayout.getLocationOnScreen(contentLocation);
                    int windowCenter = fullScreenTop - contentHeight / 2;
                    // Top margin that puts the content's middle on the screen's middle. Example:
                    // screen half 1200, view at y 300, content 400 gives 1200 - 300 - 200 = 700.
                    int centerMarginTop = fullScreenTop - layoutLocation[1] - contentHeight / 2;
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d(TAG, "windowCenter : " + fullScreenTop + " layoutHeight : " + layoutHeight + " contentHeight : " + contentHeight + " layoutScreenY : " + layoutLocation[1] + " | contentScreenY : " + contentLocation[1] + " pageCenterY : " + windowCenter + " centerMarginTop : " + centerMarginTop + "_vblank_6.0.1.12");
                    }
                    // The screen-centred margin is used only if it stays positive and still leaves
                    // room for the content above the bottom-button reserve; otherwise the content
                    // is centred in the view.
                    if (centerMarginTop > 0 && centerMarginTop < (fixedLayoutHeight - contentHeight)) {
                        ViewGroup.LayoutParams rootLayoutParams = mBlankCenterLayout.getLayoutParams();
                        if (rootLayoutParams instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams rootLayoutParamsNew = (RelativeLayout.LayoutParams) rootLayoutParams;
                            // Comparing before setting avoids calling setLayoutParams on every
                            // layout pass, which would request another layout and loop.
                            if (rootLayoutParamsNew.topMargin != centerMarginTop + mTopSpace) {
                                rootLayoutParamsNew.bottomMargin = centerBottom;
                                rootLayoutParamsNew.topMargin = centerMarginTop + mTopSpace;
                                rootLayoutParamsNew.removeRule(RelativeLayout.CENTER_VERTICAL);
                                mBlankCenterLayout.setLayoutParams(rootLayoutParamsNew);
                            }
                        }
                    } else {
                        ViewGroup.LayoutParams rootLayoutParams = mBlankCenterLayout.getLayoutParams();
                        if (rootLayoutParams instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams rootLayoutParamsNew = (RelativeLayout.LayoutParams) rootLayoutParams;
                            int topMargin = (layoutHeight - contentHeight) / 2;
                            // If plain centring would overlap the bottom-button reserve, the
                            // content is pushed up to sit directly above it instead.
                            if (topMargin <= centerBottom) {
                                topMargin = (layoutHeight - contentHeight) - centerBottom;
                            }
                            topMargin += mTopSpace;
                            if (rootLayoutParamsNew.topMargin != topMargin) {
                                rootLayoutParamsNew.bottomMargin = centerBottom;
                                rootLayoutParamsNew.topMargin = topMargin;
                                rootLayoutParamsNew.removeRule(RelativeLayout.CENTER_VERTICAL);
                                mBlankCenterLayout.setLayoutParams(rootLayoutParamsNew);
                            }
                        }
                    }
                } else {
                    ViewGroup.LayoutParams rootLayoutParams = mBlankCenterLayout.getLayoutParams();
                    if (rootLayoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams rootLayoutParamsNew = (RelativeLayout.LayoutParams) rootLayoutParams;
                        int topMargin = (layoutHeight - contentHeight) / 2;
                        if (topMargin <= centerBottom) {
                            topMargin = (layoutHeight - contentHeight) - centerBottom;
                        }
                        topMargin += mTopSpace;
                        if (rootLayoutParamsNew.topMargin != topMargin) {
                            rootLayoutParamsNew.bottomMargin = centerBottom;
                            rootLayoutParamsNew.topMargin = topMargin;
                            rootLayoutParamsNew.removeRule(RelativeLayout.CENTER_VERTICAL);
                            mBlankCenterLayout.setLayoutParams(rootLayoutParamsNew);
                        }
                    }
                }
            } else {
                ViewGroup.LayoutParams rootLayoutParams = mBlankCenterLayout.getLayoutParams();
                if (rootLayoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rootLayoutParamsNew = (RelativeLayout.LayoutParams) rootLayoutParams;
                    if (rootLayoutParamsNew.topMargin != mTopSpace) {
                        rootLayoutParamsNew.bottomMargin = centerBottom;
                        rootLayoutParamsNew.topMargin = mTopSpace;
                        rootLayoutParamsNew.removeRule(RelativeLayout.CENTER_VERTICAL);
                        mBlankCenterLayout.setLayoutParams(rootLayoutParamsNew);
                    }
                }
            }
        } else {
            if (centerBottom > 0) {
                int contentHeight = mBlankCenterLayout.getHeight();
                int topMargin = (b - t - mTopSpace) - contentHeight;
                // With at least twice the reserve of spare height the content can be centred
                // vertically and still clear the bottom button; -1 marks this centred state so the
                // check above skips repeat updates.
                if (topMargin >= centerBottom * 2) {
                    ViewGroup.LayoutParams rootLayoutParams = mBlankCenterLayout.getLayoutParams();
                    if (rootLayoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams rootLayoutParamsNew = (RelativeLayout.LayoutParams) rootLayoutParams;
                        if (rootLayoutParamsNew.topMargin != -1) {
                            rootLayoutParamsNew.bottomMargin = centerBottom;
                            rootLayoutParamsNew.topMargin = -1;
                            rootLayoutParamsNew.addRule(RelativeLayout.CENTER_VERTICAL);
                            mBlankCenterLayout.setLayoutParams(rootLayoutParamsNew);
                        }
                    }
                } else {
                    ViewGroup.LayoutParams rootLayoutParams = mBlankCenterLayout.getLayoutParams();
                    if (rootLayoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams rootLayoutParamsNew = (RelativeLayout.LayoutParams) rootLayoutParams;
                        // Otherwise the content sits just above the bottom reserve, clamped to 0
                        // so it never starts above the view's top.
                        topMargin = topMargin - centerBottom;
                        if (topMargin < 0) {
                            topMargin = 0;
                        }
                        topMargin += mTopSpace;
                        if (rootLayoutParamsNew.topMargin != topMargin) {
                            rootLayoutParamsNew.bottomMargin = centerBottom;
                            rootLayoutParamsNew.topMargin = topMargin;
                            rootLayoutParamsNew.removeRule(RelativeLayout.CENTER_VERTICAL);
                            mBlankCenterLayout.setLayoutParams(rootLayoutParamsNew);
                        }
                    }
                }
            } else {
                // Without a bottom button, margins are only changed for forced screen centring in
                // free-form picture mode; in every other case the layout from initViews is left as
                // it is.
                if (isPictureMode && mForcePictureModeScreenCenter && isFreeMode()) {
                    int topMargin = calculateFreeModeTop();
                    topMargin += mTopSpace;
                    ViewGroup.LayoutParams rootLayoutParams = mBlankCenterLayout.getLayoutParams();
                    if (rootLayoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams rootLayoutParamsNew = (RelativeLayout.LayoutParams) rootLayoutParams;
                        if (rootLayoutParamsNew.topMargin != topMargin) {
                            rootLayoutParamsNew.bottomMargin = centerBottom;
                            rootLayoutParamsNew.topMargin = topMargin;
                            rootLayoutParamsNew.removeRule(RelativeLayout.CENTER_VERTICAL);
                            mBlankCenterLayout.setLayoutParams(rootLayoutParamsNew);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResponsiveLayout(Configuration newConfig, ResponsiveState responsiveState, boolean widthDpGreaterChange) {
        mCurScreenState = responsiveState;
        updatePictureMode(responsiveState);
        if (!mIsOverseas) {
            updateLayoutParams(responsiveState);
            updateBottomButton(responsiveState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without the spring setting, touches are passed on only when the content is taller than
        // the view, so a short page never takes the scroll.
        if (!mNeedSpring) {
            if (!isCanScroll()) {
                return false;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Stops the icon animation and fade-in whenever the view is not visible; the night mode is
        // reapplied on every visibility change.
        if (visibility != View.VISIBLE) {
            if (mIconDrawable != null) {
                mIconDrawable.stopAnimation();
            }
            if (this.mAlphaAnimator != null && this.mAlphaAnimator.isRunning()) {
                this.mAlphaAnimator.cancel();
            }
        }
        if (mIconDrawable != null) {
            mIconDrawable.setNightMode(mFollowSystemColor);
        }
    }

    public void setBackgroundFollowSystemColor(boolean followSystemColor) {
        mBackgroundFollowSystemColor = followSystemColor;
        setColorFromSystem();
    }

    /**
     * 设置空白页中间显示的文字说明
     *
     * @param description 文字内容
     */
    public void setBlankAssistText(CharSequence description) {
        mBlankAssistText = description;
        if (!TextUtils.isEmpty(mBlankAssistText)) {
            mBlankAssistTextView.setText(mBlankAssistText);
            mBlankAssistTextView.setVisibility(View.VISIBLE);

            mContentDescriptionBuilder.setLength(0);
            // With both texts present the description becomes " main" + "\n" + assist; without a
            // main text it begins with the newline.
            mContentDescriptionBuilder.append(mContentDescriptionMap.get(BLANK_TEXT) != null ? " " + mContentDescriptionMap.get(BLANK_TEXT) : "").append("\n").append(description);
            mContentDescriptionMap.put(BLANK_ASSIST_TEXT, description);
            if (mBlankIconAndTextLayout != null && mContentDescriptionBuilder.length() > 0) {
                mBlankIconAndTextLayout.setContentDescription(mContentDescriptionBuilder.toString());
            }
        } else {
            mBlankAssistTextView.setVisibility(GONE);
        }
    }

    /**
     * 设置空白页中间显示的文本
     *
     * @param description 文本内容
     */
    public void setBlankText(CharSequence description) {
        mBlankText = description;
        mBlankTextView.setText(description);

        mContentDescriptionBuilder.setLength(0);
        // The main text is followed by a space and the assist text when assist text has already
        // been stored.
        mContentDescriptionBuilder.append(description).append(mContentDescriptionMap.get(BLANK_ASSIST_TEXT) != null ? " " + mContentDescriptionMap.get(BLANK_ASSIST_TEXT) : "");
        mContentDescriptionMap.put(BLANK_TEXT, description);
        if (mBlankIconAndTextLayout != null && mContentDescriptionBuilder.length() > 0) {
            mBlankIconAndTextLayout.setContentDescription(mContentDescriptionBuilder.toString());
        }
    }

    public void setBlankViewListener(final BlankViewListener listener) {
    }

    /**
     * 设置底部按钮点击事件的监听器
     *
     * @param mBottomButtonListener 按钮点击事件的监听器
     */
    public void setBottomButtonClickListener(View.OnClickListener mBottomButtonListener) {
        this.mBottomButtonListener = mBottomButtonListener;
        if (mBottomOperate != null && mBottomOperate.getButtonView() != null) {
            mBottomOperate.getButtonView().setOnClickListener(this.mBottomButtonListener);
        }
    }

    /**
     * 设置空白页按钮点击监听
     *
     * @param firstListener  第一个按钮监听事件
     * @param secondListener 第二个按钮监听事件，不需要则传入 null
     */
    public void setCenterButtonClickListener(View.OnClickListener firstListener, View.OnClickListener secondListener) {
        this.mFirstCenterButtonListener = firstListener;
        if (mCenterOperate != null && mCenterOperate.getButtonView() != null) {
            mCenterOperate.getButtonView().setOnClickListener(this.mFirstCenterButtonListener);
        }
        this.mSecondCenterButtonListener = secondListener;
        if (mCenterOperate1 != null && mCenterOperate1.getButtonView() != null) {
            mCenterOperate1.getButtonView().setOnClickListener(this.mSecondCenterButtonListener);
        }
    }

    protected void setColorFromSystem() {
        // System colours are only applied for overseas; the domestic colours come from resources
        // in initViews and darkModeChange.
        if (getContext() != null && mIsOverseas) {
            VThemeIconUtils.setSystemColorOS4(getContext(), mFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    setBlankMyDynamicColor();
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    setBlankMyDynamicNightColor();
                }

                @Override
                public void setViewDefaultColor() {
                    setBlankViewDefaultColor();
                }
            });
        }
    }

    public void setForceShow(boolean forceShow) {
        mForceShow = forceShow;
    }

    /**
     * 设置带有svg、lottie等动画的空白页黑夜模式的KeyPaths
     *
     * @param keyPathColorMap
     */
    public void setLottieKeyPathMap(HashMap<String[], Integer> keyPathColorMap) {
        this.mLottieKeyPathMap = keyPathColorMap;
    }

    /**
     * 设置带有svg、lottie等动画的空白页为黑夜模式的KeyPaths
     *
     * @param paths
     */
    public void setLottieKeyPaths(List<String[]> paths) {
        this.mLottieKeyPaths = paths;
    }

    /**
     * 配置空白页字体大小级别
     *
     * @param level
     */
    public void setMaxFontLevel(int level) {
        mMaxFontLevel = level;
    }

    public void setNeedDismissAnim(boolean needAnim) {
        mNeedDismissAnim = needAnim;
    }

    public void setNeedSpring(boolean needSpring) {
        mNeedSpring = needSpring;
    }


    public void setNestedScrollEnable(boolean nestedScrollEnable) {
        setNeedSpring(nestedScrollEnable);
    }

    public void setPageCenterVertical(boolean pageCenterVertical) {
        mPageCenterVertical = pageCenterVertical;
    }

    /**
     * 点击整个空白页的监听事件，只有显示的时候才能监听到点击事件。
     *
     * @param listener 监听事件
     */
    public void setRootViewOnClickListener(View.OnClickListener listener) {
        mRootviewListener = listener;
        if (mBlankRootView != null) {
            mBlankRootView.setOnClickListener(mRootviewListener);
        }
    }

    /**
     * Calls a public setSpringEffect(boolean) through reflection only when spring is enabled; if
     * no such method exists the failure is ignored.
     */
    protected void setSpringEffect(Boolean isOpenSpring) {
        if(!mNeedSpring){
            return;
        }
        Class<? extends VBlankView> clazz = this.getClass();
        try {
            Method method = clazz.getMethod("setSpringEffect", boolean.class);
            method.setAccessible(true);
            method.invoke(this, isOpenSpring);
        } catch (Exception e) {
        }
    }

    /**
     * 对svg类型图标根据path设置展示颜色
     *
     * @param keyPathColorMap
     */
    public void setSvgPathMap(HashMap<String, Integer> keyPathColorMap) {
        this.mSvgPathMap = keyPathColorMap;
    }

    /**
     * 针对svg图形，放开指定path的颜色设置，使其支持黑夜模式等更多场景使用
     *
     * @param paths
     */
    public void setSvgPaths(List<String> paths) {
        this.mSvgPaths = paths;
    }

    protected void setTextWeight() {
        if (!mIsOverseas) {
            if (VDeviceUtils.isPad()) {
                VTextWeightUtils.setTextWeightRom14(mBlankTextView, 60);
                VTextWeightUtils.setTextWeightRom14(mBlankAssistTextView, 60);
            } else {
                VTextWeightUtils.setTextWeight60(mBlankTextView);
                VTextWeightUtils.setTextWeight60(mBlankAssistTextView);
            }
        }else {
            if(VRomVersionUtils.getMergedRomVersion(mContext) >= 6){
                VTextWeightUtils.setTextWeightCustom(mBlankTextView, 500);
            }
        }
    }

    public void setTopSpace(int pTopSpace) {
        // With vertical centring the top space is applied later in onLayout, so the margin is only
        // set directly here when centring is off.
        if (!mPageCenterVertical) {
            VViewUtils.setMarginTop(this, pTopSpace);
        }
        mTopSpace = pTopSpace;
    }

    public void setUseDefaultButtonColor(boolean useDefaultButtonColor) {
        mUseDefaultButtonColor = useDefaultButtonColor;
    }

    /**
     * 显示空白页
     */
    public void show() {
        // A show is ignored while the fade-in is running unless setForceShow(true) was called.
        if (!mIsAlphaAnimating || mForceShow) {
            initIconDrawable();
            setDefaultAlpha();
            // The view is hidden first so the fade-in can start from alpha 0; the animator's start
            // callback makes it visible again.
            if (getVisibility() == VISIBLE) {
                setVisibility(View.GONE);
            }
            scrollTo(0, 0);
            if (mIconDrawable != null) {
                if (alwaysAnimating) {
                    // When alwaysAnimating is set the icon animation restarts every time it ends,
                    // which makes it loop.
                    Animatable2.AnimationCallback callback = new Animatable2.AnimationCallback() {
                        @Override
                        public void onAnimationEnd(Drawable drawable) {
                            if (alwaysAnimating) {
                                mIconDrawable.startAnimation();
                            }
                        }
                    };
                    mIconDrawable.registerCallback(callback);
                } else {
                    mIconDrawable.unregisterCallback();
                }
                mIconDrawable.startAnimation();
            }
            mAlphaAnimator.start();
        }
    }

    /**
     * Shows the page at full alpha at once and cancels any fade-in that is running.
     */
    public void showNoAnim() {
        initIconDrawable();
        if (mIconDrawable != null) {
            mIconDrawable.pulseAnimation();
        }
        if (this.mAlphaAnimator != null && this.mAlphaAnimator.isRunning()) {
            this.mAlphaAnimator.cancel();
        }
        setFinalAlpha();
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        scrollTo(0, 0);
    }

    /**
     * Posted so it runs after the current layout pass; unlike show() it ignores mForceShow and
     * registers no loop callback.
     */
    public void showPost() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!mIsAlphaAnimating) {
                    initIconDrawable();
                    setDefaultAlpha();
                    if (getVisibility() == VISIBLE) {
                        setVisibility(GONE);
                    }
                    scrollTo(0, 0);
                    if (mIconDrawable != null) {
                        mIconDrawable.startAnimation();
                    }
                    mAlphaAnimator.start();
                }
            }
        });
    }

    public void stopIconAnimation() {
        if (mIconDrawable != null) {
            mIconDrawable.stopAnimation();
        }
    }

    protected void updateBottomButton(ResponsiveState responsiveState) {
        if (!TextUtils.isEmpty(mBottomButtonText)) {
            getBottomButtonMargin();
            VViewUtils.setMarginBottom(mBottomLayout, mBottomButtonMarginBottom);
        }
    }

    protected void updateLayoutParams(ResponsiveState responsiveState) {
        // Margins are recomputed because orientation or window size may have changed; they apply
        // only to domestic layouts.
        getOperationButtonMargin();
        getBlankTextMarginTop();
        VViewUtils.setMarginTop(mBlankTextView, (int) mBlankTextMarginTop);

        VViewUtils.setMarginTop(mBlankOperate, mOperationButtonMarginTop);

        // update secondCenterBtn marginTop if vertical
        if (mCenterButtonOrientation == LinearLayout.VERTICAL && !TextUtils.isEmpty(mSecondCenterButtonText) && mCenterOperate1 != null) {
            VViewUtils.setMarginTop(mCenterOperate1.getButtonView(), mBetweenOpbtnMarginTop);
        }
    }

    /**
     * 分屏大屏时文字居中展示
     *
     * @param responsiveState
     */
    public void updatePictureMode(ResponsiveState responsiveState) {
        if (responsiveState == null) {
            return;
        }
        int breakPointValue = responsiveState.getWindow();
        boolean isPictureMode = true;
        // Window statuses 256 and 2 always count as picture mode; status 4 counts only when the
        // window is taller than half the real screen height; any other status does not.
        if (breakPointValue != 256 && breakPointValue != 2) {
            if (breakPointValue == 4) {
                isPictureMode = validResponseState(responsiveState);
            } else {
                isPictureMode = false;
            }
        }
        if (this.isPictureMode != isPictureMode) {
            this.isPictureMode = isPictureMode;
            if (mPageCenterVertical) {
                VLogUtils.i(" updatePictureMode :" + responsiveState.toString() + "_vblank_6.0.1.12");
                ViewGroup.LayoutParams rootLayoutParams = mBlankCenterLayout.getLayoutParams();
                if (rootLayoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rootLayoutParamsNew = (RelativeLayout.LayoutParams) rootLayoutParams;
                    final int _centerBottom = centerBottom;
                    rootLayoutParamsNew.topMargin = _centerBottom;
                    rootLayoutParamsNew.bottomMargin = _centerBottom;
                    if (this.isPictureMode) {
                        // 大屏时一但要求绝对居中，则进行此操作
                        if (mForcePictureModeScreenCenter && isFreeMode()) {
                            // The first call is skipped because it happens while binding, before a
                            // layout has given this view a position that calculateFreeModeTop
                            // could use.
                            if (!mFirstUpdatePictureMode) {
                                int topMargin = 0;
                                if (mCurScreenState.getWindow() == 256) {
                                    topMargin = calculateFreeModeTop();
                                }
                                if (topMargin < 0) {
                                    if (rootLayoutParamsNew.topMargin != topMargin) {
                                        rootLayoutParamsNew.addRule(RelativeLayout.CENTER_VERTICAL);
                                    }
                                } else {
                                    if (rootLayoutParamsNew.topMargin != topMargin) {
                                        rootLayoutParamsNew.bottomMargin = centerBottom;
                                        rootLayoutParamsNew.topMargin = topMargin;
                                        rootLayoutParamsNew.removeRule(RelativeLayout.CENTER_VERTICAL);
                                        mBlankCenterLayout.setLayoutParams(rootLayoutParamsNew);
                                    }
                                }
                            }
                        } else {
                            rootLayoutParamsNew.addRule(RelativeLayout.CENTER_VERTICAL);
                        }
                    } else {
                        rootLayoutParamsNew.topMargin = 0;
                        rootLayoutParamsNew.removeRule(RelativeLayout.CENTER_VERTICAL);
                    }
                    mBlankCenterLayout.setLayoutParams(rootLayoutParamsNew);
                }
            }
        }

        // Cleared after every call, including the first, so later changes can recompute the
        // free-form offset.
        mFirstUpdatePictureMode = false;
    }

    private Animator.AnimatorListener mGuideAnimatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            mIsAlphaAnimating = true;
            if (mBlankIcon != null) {
                mBlankIcon.setAlpha(1f);
            }
            setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mIsAlphaAnimating = false;

            setFinalAlpha();

            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mIsAlphaAnimating = false;
            setFinalAlpha();
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private ValueAnimator.AnimatorUpdateListener mGuideUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float animationValue = (Float) animation.getAnimatedValue();
            mBlankTextView.setAlpha(animationValue);
            mBlankAssistTextView.setAlpha(animationValue);

            if (mCenterOperate != null) {
                mCenterOperate.getButtonView().setAlpha(animationValue);
            }
            if (mCenterOperate1 != null) {
                mCenterOperate1.getButtonView().setAlpha(animationValue);
            }
            if(mBottomOperate != null){
                mBottomOperate.getButtonView().setAlpha(animationValue);
            }
        }
    };

    private ValueAnimator.AnimatorUpdateListener mDismissUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float animationValue = (Float) animation.getAnimatedValue();
            mBlankTextView.setAlpha(animationValue);
            mBlankAssistTextView.setAlpha(animationValue);
            if (mBlankIcon != null) {
                mBlankIcon.setAlpha(animationValue);
            }

            if (mCenterOperate != null) {
                mCenterOperate.getButtonView().setAlpha(animationValue);
            }
            if (mCenterOperate1 != null) {
                mCenterOperate1.getButtonView().setAlpha(animationValue);
            }
        }
    };

    private Animator.AnimatorListener mDismissAnimatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            mIsDismissAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mIsDismissAnimating = false;
            setDefaultAlpha();
            setVisibility(GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mIsDismissAnimating = false;
            setDefaultAlpha();
            setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
}
