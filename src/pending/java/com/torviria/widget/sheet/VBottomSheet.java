/*
 * Shows a bottom sheet panel inside this full-screen FrameLayout. Setters record the title,
 * buttons, content, footer and action bar in a SheetItem, and build() inflates a container holding
 * a CoordinatorLayout and a rounded sheet, then fills the sheet in a fixed order. show() slides
 * the sheet up with a spring and can fade in a black dim behind it. cancel() moves the behavior to
 * its hidden state, and the behavior callback then finishes the hide. Most setters only record
 * values, so they take effect at the next build(). build() must have run before showImmediately()
 * touches the sheet.
 */
package com.torviria.widget.sheet;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.RefreshRateRequester;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.responsive.GridIndentInterface;
import com.torviria.widget.responsive.ResponsiveManager;
import com.torviria.widget.responsive.ResponsiveState;

import pritadex.PritaDexHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import springanim.BaseAnim;
import springanim.SpringAnim;

/**
 * vbottomsheet ui控件：底部弹窗
 */
public class VBottomSheet extends FrameLayout implements GridIndentInterface {

    /**
     * 创建控件实例
     */
    public VBottomSheet(@NonNull Context context) {
        // Each shorter constructor passes null or 0 for the missing arguments and ends in the
        // four-argument constructor.
        this(context, null);
    }

    /**
     * 创建控件实例
     */
    public VBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 创建控件实例
     */
    public VBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * 创建控件实例
     */
    public VBottomSheet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        VLogUtils.d("vsheet_6.0.1.5", "new instance");
        // mContext is the context used for inflation and resources. It is the given context when a
        // global theme applies, otherwise the one ResMapManager.byRomVer returns.
        this.mContext = VGlobalThemeUtils.isApplyGlobalTheme(context) ? context : ResMapManager.byRomVer(context);
        mApplyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);

        // sheetParams holds every setter value until build() reads it.
        sheetParams = new SheetItem();

        // The view starts GONE. show() and showImmediately() make it VISIBLE, and isShowing()
        // reads exactly this visibility.
        setVisibility(GONE);
        // Registers this view as a responsive subject. getResponsiveSubject resolves the activity
        // from mContext, which is already assigned above.
        mBaseStateManager = new ResponsiveManager();
        mBaseStateManager.bindResponsiveSubject(this);
        mBaseStateManager = new ResponsiveManager();
        mBaseStateManager.bindResponsiveSubject(this);
        // The starting uiMode is kept so onConfigurationChanged can tell whether day/night really
        // changed.
        mCurrentUiMode = context.getResources().getConfiguration().uiMode;
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // Background calls are redirected to the inner sheet, not to this full-screen FrameLayout.
        // The container is created on demand, so the sheet exists even before build().
        if (bottomSheet == null) {
            ensureContainerAndBehavior();
        }
        // The reflective setNightMode(…, 0) runs on the sheet before the drawable is applied. If
        // the platform lacks that method, the call changes nothing.
        setNightMode(bottomSheet, 0);
        bottomSheet.setBackground(drawable);
    }

    /**
     * Same path as the Drawable overload; it is chosen at compile time when the argument's static
     * type is BitmapDrawable.
     */
    public void setBackgroundDrawable(BitmapDrawable drawable) {
        if (bottomSheet == null) {
            ensureContainerAndBehavior();
        }
        setNightMode(bottomSheet, 0);
        bottomSheet.setBackground(drawable);
    }

    /**
     * 设置背景color颜色
     */
    @Override
    public void setBackgroundColor(@ColorInt int colorResId) {
        // The value is a color, as @ColorInt marks, and goes straight to the sheet's
        // setBackgroundColor.
        if (bottomSheet == null) {
            ensureContainerAndBehavior();
        }
        setNightMode(bottomSheet, 0);
        bottomSheet.setBackgroundColor(colorResId);
    }

    /**
     * Dim alpha targets when following the system dark mode. After the int cast in onStart, 256 ×
     * 0.3 gives 76 by day and 256 × 0.6 gives 153 at night.
     */
    private static final float DIM_AMOUNT_LIGHT = 0.3f;
    private static final float DIM_AMOUNT_DARK = 0.6f;
    /**
     * Dimming stays off until setDimEnabled(). While it is off, neither the show nor the hide dim
     * animator is created.
     */
    private boolean dimEnable = false;
    /**
     * Used in place of the light/dark constants only when mFollowSystemDarkMode is false.
     */
    private float mDimAmount = DIM_AMOUNT_LIGHT;
    boolean dismissWithAnimation;
    /**
     * The coordinator's outside-touch area. wrapInBottomSheet looks it up only when outside
     * touches are not passed through.
     */
    private View touchOutSide;
    /**
     * This black drawable becomes the coordinator background. Its alpha, 0 to 255, is the dim
     * level, and ensureContainerAndBehavior resets it to 0.
     */
    private Drawable mBackgroundDrawable = new ColorDrawable(Color.BLACK);
    /**
     * Both dim animators animate mBackgroundAlpha. A hide started during a show therefore fades
     * down from the current level, not from the full target.
     */
    private ValueAnimator dimShowAnimator;
    private ValueAnimator dimHideAnimator;
    /**
     * Current dim alpha shared by both animators. The show animator starts from this value, so a
     * show after a partial hide begins at the level reached.
     */
    private int mBackgroundAlpha = 0;
    private boolean mFollowSystemDarkMode = true;
    /**
     * Spring that raises the sheet on show. It is created anew in onStart's layout listener each
     * time the sheet is shown with animations on.
     */
    private SpringAnim springShowAnimation;
    /**
     * container, coordinator and bottomSheet are created together in ensureContainerAndBehavior.
     * They stay null until a background setter, getBehavior() or build() triggers it.
     */
    private FrameLayout container;
    private CoordinatorLayout coordinator;
    private VCustomRoundRectLayout bottomSheet;
    /**
     * Behavior attached to the sheet. It supplies the expanded and collapsed offsets and reports
     * drag and state changes through bottomSheetCallback.
     */
    private VBottomSheetBehavior<LinearLayout> behavior;
    /**
     * Default callback registered on the behavior. After removeDefaultCallback, the footer
     * pinning, handle and divider visibility, dim fade on drag end and cancel on STATE_HIDDEN
     * below no longer happen.
     */
    @NonNull
    private VBottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new VBottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(View bottomSheet, float slideOffset, int top, int bottom) {
            // Keeps the footer in place by translating it against the sheet's movement. With
            // expandedOffset 100 and collapsedOffset 600, top 400 gives 100 − 400 = −300. Top 700
            // is past collapsed and clamps at 100 − 600 = −500. Top 100 or above gives 0.
            if (mFooterView != null) {
                if (top > getBehavior().getExpandedOffset() && top <= getBehavior().collapsedOffset) {
                    mFooterView.setTranslationY(getBehavior().getExpandedOffset() - top);
                } else if (top > getBehavior().collapsedOffset) {
                    mFooterView.setTranslationY(getBehavior().getExpandedOffset() - getBehavior().collapsedOffset);
                } else {
                    mFooterView.setTranslationY(0);
                }
            }
        }

        @Override
        public void onDragEnd() {
            // On a pad, hover feedback is turned off at drag end. startDimAnimation then runs in
            // every case and returns without effect when dimming is off.
            if (isPad) {
                mHoverManager.setHoverEnabled(false);
            }
            startDimAnimation();


        }

        @Override
        public void onDragViewVisibilityChanged(View bottomSheet, boolean isVisiable) {
            // INVISIBLE rather than GONE keeps the handle's space in the title row. A handle
            // hidden through hideTitleDragView is never made visible here.
            if (mTitleDragView != null) {
                if (isVisiable && !mHideDragView) {
                    mTitleDragView.setVisibility(View.VISIBLE);
                } else {
                    mTitleDragView.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onDividerVisibilityChanged(boolean isVisiable) {
            // Divider updates are ignored once hideTitleDividerWhenScroll() was called, or when no
            // divider was bound.
            if (mDividerView == null || mHideDivider) {
                return;
            }
            if (isVisiable) {
                mDividerView.setVisibility(View.VISIBLE);
            } else {
                mDividerView.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Reaching STATE_HIDDEN calls cancel(). With the behavior already reporting hidden,
            // cancel() takes its second branch and hides the views, unless the dim fade is
            // running.
            if (newState == STATE_HIDDEN) {
                cancel();
            }
            // Every reported state goes through isChangeState, which maintains changeState,
            // lastChangeState and hasChange.
            isChangeState(newState);

            if (mTitleDragView != null) {
                mTitleDragView.setState(newState);
            }
            // Hover updates happen only on a pad with a hover helper. Entering the dragging state
            // turns hover off.
            if (!isPad || mHoverManager == null) {
                return;
            }
            mHoverManager.updateDragView(mTitleDragView);
            mHoverManager.updateHover();
            if (newState == STATE_DRAGGING) {
                mHoverManager.setHoverEnabled(false);
            }
        }
    };
    /**
     * 内容视图栏参数
     */
    private SheetItem sheetParams;
    /**
     * 上下文环境
     */
    private Context mContext;
    /**
     * 标题图片
     */
    private ImageView mTitleIv;
    /**
     * 限制高度
     */
    private int maxHeight = -1;
    /**
     * 标题子标题布局
     */
    private View mTitleLayout;
    /**
     * 标题分割线
     */
    private VDivider mDividerView;
    /**
     * 页尾fixed view
     */
    private View mFooterView;
    /**
     * 标题栏
     */
    private TextView mTitleTv;
    /**
     * 标题栏拖动标识
     */
    private VSheetHandleBar mTitleDragView;
    /**
     * 标题栏描述
     */
    private TextView mDescriptionTv;
    /**
     * 副按钮
     */
    private VHotspotButton mTitleSecondaryBtn;
    /**
     * 主按钮
     */
    private VHotspotButton mTitleMainBtn;
    /**
     * 关闭按钮
     */
    private VHotspotButton mTitleCloseBtn;
    /**
     * 底部按钮
     */
    private View mBottomLayout;
    /**
     * 按钮容器
     */
    private ViewGroup mSheetBtnContainer;
    /**
     * 标题内容容器
     */
    private ViewGroup mSheetDialogContainer;
    /**
     * Set to 19 each time the standard or description-only title layout is bound. It stays 0 for
     * custom and sub-title layouts.
     */
    private int handlebarHeightDp;


    /**
     * Passes configuration changes on to this view's responsive callbacks through
     * updateResponsiveState.
     */
    private ResponsiveManager mBaseStateManager;
    /**
     * Latest responsive state, kept so that a behavior created later receives it in
     * ensureContainerAndBehavior.
     */
    private ResponsiveState mResponsiveState;

    /**
     * 是否是平板
     */
    private boolean isPad;
    /**
     * 悬停统一处理
     */
    private SheetHoverHelper mHoverManager = new SheetHoverHelper();
    private DividerVisibilityListener mDividerVisibilityListener;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the view. It is used only to release frame-rate locks after 650 ms.
     */
    private final Handler mHandler = new Handler();
    /**
     * 动态监听夜间模式变化
     */
    private int mCurrentUiMode;
    /**
     * 是否开启模糊背景
     */
    private boolean mBlurEnable = true;
    /**
     * 是否指定夜间模式
     */
    private boolean mSetNightModeBlur = false;
    /**
     * 指定夜间支持模糊
     */
    private boolean mNightModeBlur = false;
    /**
     * 是否指定模糊内容
     */
    private boolean mSetBlurContentType = false;
    /**
     * 模糊背景内容
     */
    private int mBlurContentType = 0;
    /**
     * 模糊参数
     */
    private int mBlurRadius = -1;
    /**
     * 是否模糊窗口背景
     */
    private boolean mBlurWindow = false;
    /**
     * 模糊材质形式
     */
    private int mBlurType;

    /**
     * 卡片样式
     */
    private boolean mBackgroundCardStyle = false;
    /**
     * 关闭按钮图标改变
     */
    private boolean mHasChangeCloseButton = false;
    /**
     * 关闭按钮图标颜色
     */
    private int mHasChangeCloseColor = 0;
    /**
     * 是否正在执行关闭动画
     */
    private boolean mIsHiding = false;
    /**
     * 分屏时是否隐藏标题
     */
    private boolean isHideTitleForSplit = false;
    /**
     * 是否可取消
     */
    boolean cancelable = true;
    /**
     * 点外消失生效
     */
    private boolean canceledOnTouchOutside = true;
    /**
     * 是否设置过点外消失
     */
    @SuppressWarnings("unused")
    private boolean canceledOnTouchOutsideSet;

    /**
     * 是否应用全局主题
     */
    private boolean mApplyGlobalTheme = false;
    /**
     * 外部是否可触摸
     */
    private boolean mOutsideTouchable = false;
    /**
     * 是否隐藏分隔线
     */
    private boolean mHideDivider = false;
    /**
     * 是否隐藏拖动bar
     */
    private boolean mHideDragView = false;
    /**
     * 标题类型
     */
    private int mTitleType = 0;
    /**
     * 拖拽模式
     */
    private int mDragMode = 0;
    /**
     * 上一次状态
     */
    private int lastState = 0;
    /**
     * 状态是否改变
     */
    private boolean hasChange = false;
    /**
     * 当前状态
     */
    private int changeState = 0;
    /**
     * 上一次改变前的状态
     */
    private int lastChangeState = 0;
    /**
     * 是否跟随系统圆角
     */
    private boolean followSystemRadius = true;

    /**
     * 编辑主标题栏主按钮显示
     */
    public void setMainBtn(int drawable, View.OnClickListener listener) {
        // The drawable resource id is stored in itemId. initTitleLayout and setColors read itemId
        // as the main button's background resource.
        sheetParams.itemId = drawable;
        sheetParams.endClickListener = listener;
    }

    /**
     * 编辑主标题栏副按钮显示
     */
    public void setSecondaryBtn(int drawable, View.OnClickListener listener) {
        // The secondary button's resource id is stored in gravity. initTitleLayout applies it
        // last, so it overrides a Drawable or symbol set for the same button.
        sheetParams.gravity = drawable;
        sheetParams.startClickListener = listener;
    }

    /**
     * 编辑主标题栏主按钮显示
     */
    public void setMainBtn(Drawable drawable, View.OnClickListener listener) {
        // A Drawable main icon is applied first in initTitleLayout. An itemId or symbol given as
        // well replaces its background.
        sheetParams.endIcon = drawable;
        sheetParams.endClickListener = listener;
    }

    /**
     * 编辑主标题栏副按钮显示
     */
    public void setSecondaryBtn(Drawable drawable, View.OnClickListener listener) {
        // A Drawable secondary icon. Like the other title setters, it only takes effect at the
        // next build().
        sheetParams.startIcon = drawable;
        sheetParams.startClickListener = listener;
    }

    /**
     * 编辑主标题栏主按钮显示
     */
    public void setMainBtn(int style, SymbolType symbolType, ColorType colorType, int drawable, View.OnClickListener listener) {
        // Symbol form of the main button: style carries the symbol resource id and symbolSize the
        // drawable id. The symbol is bound only when both are non-zero; a lone symbolSize becomes
        // a plain background.
        sheetParams.style = style;
        sheetParams.symbolType = symbolType;
        sheetParams.colorType = colorType;
        sheetParams.symbolSize = drawable;
        sheetParams.endClickListener = listener;
    }

    /**
     * 编辑主标题栏副按钮显示
     */
    public void setSecondaryBtn(int style, SymbolType symbolType, ColorType colorType, int drawable, View.OnClickListener listener) {
        // Symbol form of the secondary button. badgeCount holds the symbol resource id, and
        // endSymbolType, endColorType and endSymbolSize hold the rest.
        sheetParams.badgeCount = style;
        sheetParams.endSymbolType = symbolType;
        sheetParams.endColorType = colorType;
        sheetParams.endSymbolSize = drawable;
        sheetParams.startClickListener = listener;
    }

    /**
     * 设置底部操作按钮
     */
    public void setSheetActionButton(CharSequence buttonText, View.OnClickListener listener) {
        // Inflated without a parent. When DomesticSearchView.isFeatureDisabled() is true the text
        // is 16 sp with weight 700, otherwise 17 sp with weight 500, and setFontWeight(60) is
        // applied afterwards.
        mBottomLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_bottom_button_rom16_0, null, false);
        VButton buttonLeft = mBottomLayout.findViewById(R.id.sheet_dialog_button_left);
        VDivider divider = mBottomLayout.findViewById(R.id.vsheet_divider);
        buttonLeft.setTextSize(Dimension.SP, DomesticSearchView.isFeatureDisabled() ? 16 : 17);
        VTextWeightUtils.setTextWeightCustom(buttonLeft.getButtonTextView(), DomesticSearchView.isFeatureDisabled() ? 700 : 500);
        buttonLeft.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        buttonLeft.setOnClickListener(listener);
        buttonLeft.setText(buttonText);
        buttonLeft.setFontWeight(60);
        // The bar is attached only if the sheet already exists. A later build removes all children
        // and adds it again.
        if (bottomSheet != null) {
            bottomSheet.addView(mBottomLayout);
        }
    }

    /**
     * 设置底部操作按钮
     */
    public void setSheetActionButton(CharSequence buttonText01, CharSequence buttonText02, View.OnClickListener listener01, View.OnClickListener listener02) {
        // Same bar with both buttons shown. Each button gets its own text and listener, and the
        // size and weight rules match the single-button version.
        mBottomLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_bottom_button_rom16_0, null, false);
        VButton buttonLeft = mBottomLayout.findViewById(R.id.sheet_dialog_button_left);
        VButton buttonRight = mBottomLayout.findViewById(R.id.sheet_dialog_button_right);
        VDivider divider = mBottomLayout.findViewById(R.id.vsheet_divider);
        buttonLeft.setTextSize(Dimension.SP, DomesticSearchView.isFeatureDisabled() ? 16 : 17);
        VTextWeightUtils.setTextWeightCustom(buttonLeft.getButtonTextView(), DomesticSearchView.isFeatureDisabled() ? 700 : 500);
        buttonRight.setTextSize(Dimension.SP, DomesticSearchView.isFeatureDisabled() ? 16 : 17);
        VTextWeightUtils.setTextWeightCustom(buttonRight.getButtonTextView(), DomesticSearchView.isFeatureDisabled() ? 700 : 500);
        buttonLeft.setVisibility(View.VISIBLE);
        buttonRight.setVisibility(View.VISIBLE);
        buttonLeft.setOnClickListener(listener01);
        buttonRight.setOnClickListener(listener02);
        buttonLeft.setText(buttonText01);
        buttonLeft.setFontWeight(60);
        buttonRight.setText(buttonText02);
        buttonRight.setFontWeight(60);
        divider.setVisibility(View.VISIBLE);
        // If the sheet does not exist yet, build() adds mBottomLayout after the footer, as the
        // last child.
        if (bottomSheet != null) {
            bottomSheet.addView(mBottomLayout);
        }
    }

    /**
     * 初始化Container和behavior
     */
    @SuppressWarnings("UnusedAssignment")
    private FrameLayout ensureContainerAndBehavior() {
        // The container is inflated and attached to this view only once. Later calls go straight
        // to the dim reset below.
        if (container == null) {
            container = (FrameLayout) View.inflate(getContext(),
                    R.layout.torviria_sheet_container_rom14_0, this);
            coordinator = container.findViewById(R.id.coordinator);
            bottomSheet = (VCustomRoundRectLayout) container.findViewById(R.id.design_bottom_sheet);
            // Clipping to the outline lets the sheet's rounded shape cut its children as well.
            bottomSheet.setClipToOutline(true);
            // Setting the spot shadow color requires API 28 (P) or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                bottomSheet.setOutlineSpotShadowColor(mContext.getResources().getColor(R.color.torviria_sheet_shadow_color_rom14_0));
            }
            // The behavior copies cancelable and maxHeight as they are at this moment. Later
            // setCancelable and setMaxHeight calls forward directly to it.
            behavior = VBottomSheetBehavior.from(bottomSheet);
            behavior.addBottomSheetCallback(bottomSheetCallback);
            behavior.setHideable(cancelable);
            behavior.setMaxHeight(maxHeight);
            // Peek height -1 is the same value setDragMode uses for DRAG_MODE_NONE.
            behavior.setPeekHeight(-1);
            // A responsive state that arrived before the container existed is handed to the new
            // behavior here.
            if (mResponsiveState != null) {
                behavior.setResponsiveState(mResponsiveState);
            }
            behavior.setSaveFlags(0);
        }
        // Runs on every call, including from build(). The dim drawable goes back to fully
        // transparent and is reinstalled as the coordinator background.
        mBackgroundDrawable.setAlpha(0);
        coordinator.setBackground(mBackgroundDrawable);
        return container;
    }

    /**
     * 获取最大高度
     */
    private int getMaxHeight(Context context) {
        // Three quarters of the display height, e.g. 2400 px gives 1800 px. The int cast drops any
        // fraction.
        return (int) (context.getResources().getDisplayMetrics().heightPixels * 0.75f);
    }

    /**
     * 获取圆角图片
     */
    private Drawable getRadiusDrawable(BitmapDrawable bitmapDrawable, int radiusInt) {
        // Any exception while copying the bitmap falls back to the sheet background drawable with
        // rounded top corners; a null drawable is one such case.
        try {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            Bitmap bitmapRoundCorner = getRoundBitmap(bitmap, radiusInt);
            return new BitmapDrawable(mContext.getResources(), bitmapRoundCorner);
        } catch (Exception e) {
            VLogUtils.e(TAG, "Exception in clip drawable...");
            GradientDrawable gradientDrawable = (GradientDrawable) mContext.getResources()
                    .getDrawable(R.drawable.torviria_sheet_bg_rom14_0);
            // GradientDrawable radii are x/y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so only the two top corners get radiusInt.
            gradientDrawable.setCornerRadii(new float[]{radiusInt, radiusInt, radiusInt, radiusInt, 0, 0, 0, 0});
            return gradientDrawable;
        }
    }

    /**
     * 获取圆角bitmap
     */
    private Bitmap getRoundBitmap(Bitmap bitmap, float radius) {
        // A null bitmap returns null before any drawing.
        if (bitmap == null) return null;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The ARGB_8888 output starts fully transparent, so pixels outside the path stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The outline runs along the top edge and curves down at the top-right corner. It goes
        // square around the bottom, up the left edge, and joins the top with an arc of the same
        // radius. For width 200 and radius 20, the top-right arc uses the oval from 160,0 to
        // 200,40.
        Path path = new Path();
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // 定义圆角矩形的路径
        path.moveTo(0 + radius, 0);
        path.lineTo(width - radius, 0);
        path.arcTo(new RectF(width - radius * 2, 0, width, radius * 2), -90, 90);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.lineTo(0, radius);
        path.arcTo(new RectF(0, 0, radius * 2, radius * 2), -90, -90);

        path.close();
        // 绘制路径，再以SRC_IN模式绘制原图，得到圆角图片
        canvas.drawPath(path, paint);

        // SRC_IN keeps source pixels only where the destination, the filled path, is already
        // drawn, so the bitmap takes the path's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * 获取LayoutInflater
     */
    private LayoutInflater getLayoutInflater() {
        // Uses mContext, so inflated layouts resolve against the context chosen in the
        // constructor.
        return LayoutInflater.from(mContext);
    }

    /**
     * 设置无障碍代理
     */
    void ensureAccessibilityDelegate() {
        // cancelable is read on each query. setCancelable after build therefore changes what
        // accessibility services see without reinstalling the delegate.
        ViewCompat.setAccessibilityDelegate(
                bottomSheet,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(
                            View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        if (cancelable) {
                            info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                            info.setDismissable(true);
                        } else {
                            info.setDismissable(false);
                        }
                    }

                    @Override
                    public boolean performAccessibilityAction(
                            View host, int action, Bundle args) {
                        // Dismiss requests from accessibility services go through cancel(), the
                        // same path as the close button. Other actions use the default handling.
                        if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                            cancel();
                            return true;
                        }
                        return super.performAccessibilityAction(host, action, args);
                    }
                });
    }

    /**
     * 将内容添加到bottomSheet
     */
    private View wrapInBottomSheet(int layoutResId, @Nullable View view,
                                   @Nullable ViewGroup.LayoutParams params) {
        // Always runs, so every build also resets the dim drawable's alpha to 0.
        ensureContainerAndBehavior();
        CoordinatorLayout coordinator = container.findViewById(R.id.coordinator);
        // A layout id is inflated only when no view is given. build() passes 0, so content must
        // come from setContentView.
        if (layoutResId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }
        // The title is bound before colors are set, so setColors finds the title, description,
        // handle and buttons it tints.
        initTitleLayout();
        setColors(mContext.getResources());
        bottomSheet.setBackgroundCardStyle(mBackgroundCardStyle);
        bottomSheet.refreshColor();
        // The sheet is rebuilt on every call in a fixed order: title, then content, then footer,
        // then the action bar.
        // Calling build again replaces the children rather than adding duplicates.
        bottomSheet.removeAllViews();
        if (mTitleLayout != null) {
            bottomSheet.addView(mTitleLayout);
        }
        // With a footer and no explicit params, the content gets weight 1 with MATCH_PARENT width
        // and WRAP_CONTENT height. A LinearLayout parent uses that weight to give the content the
        // height left after the footer.
        if (params == null) {
            if (sheetParams.startView != null) {
                LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                bottomSheet.addView(view, viewParam);
            } else {
                bottomSheet.addView(view);
            }
        } else {
            bottomSheet.addView(view, params);
        }
        // mFooterView is assigned only here, so the footer translation in onSlide applies only
        // after a footer has been given and built.
        if (sheetParams.startView != null) {
            mFooterView = sheetParams.startView;
            bottomSheet.addView(sheetParams.startView);
        }
        if (mBottomLayout != null) {
            bottomSheet.addView(mBottomLayout);
        }
        // After setOutsideTouchable(), no click listener is installed on the outside area.
        if (!mOutsideTouchable) {
            touchOutSide = coordinator.findViewById(R.id.touch_outside);
            // The conditions are read at click time: the sheet must be cancelable, visible and set
            // to cancel on outside touch.
            touchOutSide.setOnClickListener(view1 -> {
                if (cancelable && VBottomSheet.this.getVisibility() == View.VISIBLE
                        && canceledOnTouchOutside) {
                    cancel();
                }
            });
        }

        ensureAccessibilityDelegate();
        // Consuming every touch on the sheet keeps taps on its empty areas from reaching the
        // outside area or the views beneath.
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return container;
    }

    public void build() {
        // Uses the content view and params recorded by setContentView; layoutResId 0 means nothing
        // is inflated here.
        wrapInBottomSheet(0, sheetParams.customView, sheetParams.layoutParams);
        // isPad is refreshed on each build and gates hover setup, the hover updates in the
        // callbacks and the event dispatch overrides.
        isPad = VDeviceUtils.isPad();
        if (isPad && mHoverManager != null) {
            mHoverManager.init(this, mContext);
            // Three parallel lists: entries at the same index belong together. The drag handle
            // gets 60 and 20; the close, main and secondary buttons get 36 and 36 each.
            List<View> viewParams = new ArrayList<>();
            List<Integer> widthParams = new ArrayList<>();
            List<Integer> heightParams = new ArrayList<>();
            viewParams.add(mTitleDragView);
            viewParams.add(mTitleCloseBtn);
            viewParams.add(mTitleMainBtn);
            viewParams.add(mTitleSecondaryBtn);
            widthParams.add(60);
            widthParams.add(36);
            widthParams.add(36);
            widthParams.add(36);
            heightParams.add(20);
            heightParams.add(36);
            heightParams.add(36);
            heightParams.add(36);
            mHoverManager.setHoverViews(mSheetDialogContainer, viewParams, widthParams, heightParams, 8);
        }
    }

    /**
     * 显示视图
     */
    public void show() {
        // This view becomes visible before onStart, so the layout pass that onStart waits for can
        // take place.
        setVisibility(View.VISIBLE);
        onStart();
    }

    /**
     * 不执行弹出动画，直接显示视图
     */
    public void showImmediately() {
        // Uses bottomSheet directly, so build() must have run first. No spring and no dim
        // animation are started.
        setVisibility(View.VISIBLE);
        // Blur settings are applied only while blur is on. Night mode and content type are passed
        // only if their setters were called.
        if (mBlurEnable) {
            if (mSetNightModeBlur) {
                bottomSheet.setBlurNightMode(mNightModeBlur);
            }
            if (mSetBlurContentType) {
                bottomSheet.setBlurContentType(mBlurContentType);
            }
            bottomSheet.setBlurWindow(mBlurWindow);
            bottomSheet.setBlurType(mBlurType);
            bottomSheet.setBlurRadius(mBlurRadius);
            bottomSheet.setBlurEnable(mBlurEnable);
        }
        // A hidden behavior is reset to collapsed without animation, so the sheet can be shown
        // again after cancel().
        if (behavior != null && behavior.getState() == STATE_HIDDEN) {
            behavior.setStateInternal(STATE_COLLAPSED);
        }
        if (bottomSheet.getVisibility() != View.VISIBLE) {
            bottomSheet.setVisibility(View.VISIBLE);
            getBehavior().updateVisibility(View.VISIBLE);
        }
        // The listener removes itself on the first layout. It then reports the laid-out top to
        // slide callbacks, which positions the footer, and marks the sheet as shown.
        bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                getBehavior().dispatchOnSlide(bottomSheet.getTop());
                getBehavior().onShown();
            }
        });
    }


    /**
     * dimEnable is read when onStart prepares the show animation and when startDimAnimation runs.
     */
    public void setDimEnabled() {
        dimEnable = true;
    }


    // 控制退出弹窗动画timing
    public void startDimAnimation() {
        // 隐藏动画正在执行时直接返回，显示动画正在执行时取消
        if (dimHideAnimator != null && dimHideAnimator.isRunning()) {
            return;
        }
        if (dimShowAnimator != null && dimShowAnimator.isRunning()) {
            dimShowAnimator.cancel();
        }
        // With dimming off nothing happens here, and this path never calls cancel().
        if (dimEnable) {
            // Fades from the current alpha to 0 over 300 ms, e.g. from 76 after a day-mode show.
            dimHideAnimator = ValueAnimator.ofInt(mBackgroundAlpha, 0);
            dimHideAnimator.setDuration(300L);
            dimHideAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            dimHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The value is written back to mBackgroundAlpha, so a later show starts from
                    // where this fade stopped.
                    mBackgroundAlpha = (int) dimHideAnimator.getAnimatedValue();
                    mBackgroundDrawable.setAlpha(mBackgroundAlpha);
                }
            });
            dimHideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                    // While mIsHiding is true, cancel() on an already hidden behavior leaves the
                    // views as they are.
                    mIsHiding = true;
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    // After the fade, a still-visible sheet is cancelled. If the behavior is
                    // already hidden, this call sets the sheet INVISIBLE and this view GONE.
                    mIsHiding = false;
                    if (isShowing()) {
                        cancel();
                    }
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }
            });
            dimHideAnimator.start();
        }
    }

    /**
     * 收回视图
     */
    public void cancel() {
        // The frame-rate lock is taken only when the ROM version is at least 15.0 and the SDK is
        // 35 or higher.
        if (VRomVersionUtils.getCurrentRomVersion() >= 15.0f && Build.VERSION.SDK_INT >= 35) {
            //调用RefreshRateRequester.acquire接口进行帧率锁设置
            long requestId = RefreshRateRequester.acquire("Animation", "VSheetExit for SystemAnimation", -1, 0, 500, 0, 0, 0, 0, 600, android.os.Process.myPid(), 0, 0, 0);
            VLogUtils.d("VBottomSheetDialog", "RefreshRateRequester result =" + requestId);
            // -1 means no lock was granted, so nothing is scheduled for release.
            if (requestId != -1) {
                // 延迟0.65s后释放
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RefreshRateRequester.release(requestId); // 释放帧率锁
                    }
                }, 650L);
            }
        }


        VBottomSheetBehavior<LinearLayout> behavior = getBehavior();
        // The first call hands the sheet to the behavior's hidden state. Once hidden, a later call
        // hides the sheet and this view unless the dim fade is still running; that call can come
        // from onStateChanged or the dim end listener.
        if (behavior.state != STATE_HIDDEN) {
            behavior.setState(STATE_HIDDEN);
        } else if (!mIsHiding) {
            bottomSheet.setVisibility(INVISIBLE);
            getBehavior().updateVisibility(View.INVISIBLE);
            setVisibility(GONE);
        }
    }

    /**
     * 初始化标题布局
     */
    private void initTitleLayout() {
        // A custom title view is adopted once and kept on later builds. None of the title views
        // below are bound for it, so their getters return what an earlier layout bound, or null.
        if (sheetParams.actionView != null) {
            if (mTitleLayout == null) {
                mTitleLayout = sheetParams.actionView;
            }
        } else if (sheetParams.endView != null) {
            //set sub title
            mTitleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_subtitle_container_rom14_0, null, false);
            final ViewGroup subContainer = mTitleLayout.findViewById(R.id.subtitle_container);
            // The sub-title layout is inflated fresh on each build. The sub-title view is first
            // detached from any earlier parent, because addView throws for a child that already
            // has one.
            if (sheetParams.endView.getParent() instanceof ViewGroup) {
                ((ViewGroup) sheetParams.endView.getParent()).removeView(sheetParams.endView);
            }
            subContainer.addView(sheetParams.endView);
            mTitleDragView = mTitleLayout.findViewById(R.id.drag_hot);
            if (mHideDragView) {
                mTitleDragView.setVisibility(View.GONE);
            }
            // Tapping the handle toggles between collapsed and expanded only in DRAG_MODE_NORMAL.
            // In other states, such as half-expanded, the tap does nothing.
            mTitleDragView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDragMode == DRAG_MODE_NORMAL) {
                        if (getBehavior().getState() == STATE_COLLAPSED) {
                            getBehavior().setStateWithAnimation(STATE_EXPANDED);
                        } else if (getBehavior().getState() == STATE_EXPANDED) {
                            getBehavior().setStateWithAnimation(STATE_COLLAPSED);
                        }
                    }

                }
            });
        } else {
            // Title type 1 together with a description replaces the title layout on every build
            // with the description-only layout.
            if (sheetParams.summary != null && mTitleType == 1) {
                //set title with only description
                mTitleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_description_rom14_0, null, false);
                mDescriptionTv = mTitleLayout.findViewById(R.id.sheet_dialog_sub_title);
                mDescriptionTv.setText(sheetParams.summary);
            } else if (mTitleLayout == null) {
                //set title
                if (sheetParams.icon != null || sheetParams.titleRes != 0 || sheetParams.summary != null) {
                    // An icon, an icon resource or a description selects the image-left layout;
                    // its image and description views are bound here.
                    mTitleLayout = getLayoutInflater().inflate(DomesticSearchView.isFeatureAvailable(mContext) ? R.layout.torviria_sheet_title_image_left_rom14_0 : R.layout.torviria_sheet_title_image_left_fos15_0, null, false);
                    mTitleIv = mTitleLayout.findViewById(R.id.sheet_dialog_title_image);
                    VReflectionUtils.setNightMode(mTitleIv, 0);
                    mDescriptionTv = mTitleLayout.findViewById(R.id.sheet_dialog_title_description);
                    VReflectionUtils.setNightMode(mDescriptionTv, 0);
                    VTextWeightUtils.setTextWeight55(mDescriptionTv);
                } else {
                    // With alignment type 0 on the feature-available path, the title is centered
                    // when either button has no Drawable, resource id or symbol. It is
                    // left-aligned only when both buttons have one.
                    if (sheetParams.type == 0) {
                        if (DomesticSearchView.isFeatureAvailable(mContext)) {
                            if ((sheetParams.endIcon == null && sheetParams.itemId == 0
                                    && sheetParams.style == 0)
                                    || (sheetParams.startIcon == null && sheetParams.gravity == 0
                                    && sheetParams.badgeCount == 0)) {
                                mTitleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_rom14_0, null, false);
                            } else {
                                mTitleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_rom14_0, null, false);
                            }
                        } else if (DomesticSearchView.isVosRom6(mContext)) {
                            mTitleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_fos15_0, null, false);

                        } else {
                            mTitleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_fos14_0, null, false);
                        }
                    } else {
                        if (DomesticSearchView.isFeatureAvailable(mContext)) {
                            // A non-zero type picks the left layout for Gravity.START or
                            // Gravity.LEFT and the centered layout for any other value. Off the
                            // feature-available path, the fos layouts are used regardless of type.
                            if (sheetParams.type == Gravity.START || sheetParams.type == Gravity.LEFT) {
                                mTitleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_rom14_0, null, false);
                            } else {
                                mTitleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_rom14_0, null, false);
                            }
                        } else if (DomesticSearchView.isVosRom6(mContext)) {
                            mTitleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_fos15_0, null, false);

                        } else {
                            mTitleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_fos14_0, null, false);
                        }
                    }

                }
                // A title longer than 8 characters centers the image vertically, e.g. at 12
                // characters but not at 8. This runs only when the layout was just created.
                if (sheetParams.summary != null && mTitleIv != null) {
                    if (sheetParams.title != null) {
                        // 标题超过8个字符时，标题图片垂直居中
                        if (sheetParams.title.length() > 8) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleIv.getLayoutParams();
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            mTitleIv.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
            // From here on the code runs for both the description-only and the standard title,
            // also on later builds that reuse the layout. Views are looked up and listeners set
            // again each time.
            handlebarHeightDp = 19;
            // The chosen layout must contain the handle, divider and close button ids, since they
            // are used below without null checks.
            mSheetBtnContainer = mTitleLayout.findViewById(R.id.sheet_btn);
            mSheetDialogContainer = mTitleLayout.findViewById(R.id.sheet_dialog_title_container);
            mTitleDragView = mTitleLayout.findViewById(R.id.drag_hot);
            if (mHideDragView) {
                mTitleDragView.setVisibility(View.GONE);
            }
            mTitleDragView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDragMode == DRAG_MODE_NORMAL) {
                        if (getBehavior().getState() == STATE_COLLAPSED) {
                            getBehavior().setStateWithAnimation(STATE_EXPANDED);
                        } else if (getBehavior().getState() == STATE_EXPANDED) {
                            getBehavior().setStateWithAnimation(STATE_COLLAPSED);
                        }
                    }

                }
            });
            // The handle receives the behavior; getBehavior() creates it if it does not exist yet.
            mTitleDragView.setBehavior(getBehavior());
            mDividerView = mTitleLayout.findViewById(R.id.divider);
            mDividerView.setFollowColor(false);
            VRomVersionUtils.getMergedRomVersion(mContext);
            mTitleMainBtn = mTitleLayout.findViewById(R.id.sheet_dialog_main_button);
            mTitleSecondaryBtn = mTitleLayout.findViewById(R.id.sheet_dialog_secondary_button);
            mTitleCloseBtn = mTitleLayout.findViewById(R.id.sheet_dialog_close_button);
            mTitleTv = mTitleLayout.findViewById(R.id.sheet_dialog_title);
            // Weight 65 is applied first. It is then overridden with 500 when
            // VReflectionUtils.isOverSeas() is true, otherwise with weight 60.
            VTextWeightUtils.setTextWeight65(mTitleTv);
            VReflectionUtils.setNightMode(mTitleTv, 0);
            setNightMode(mTitleCloseBtn, 0);
            if (VReflectionUtils.isOverSeas()) {
                VTextWeightUtils.setTextWeightCustom(mTitleTv, 500);
            } else {
                VTextWeightUtils.setTextWeight60(mTitleTv);
            }
            // The title size is set only on the feature-available path: 17 sp when isVosRomAbove6
            // is true, otherwise 16 sp.
            if (DomesticSearchView.isFeatureAvailable(mContext)) {
                if (DomesticSearchView.isVosRomAbove6(mContext)) {
                    mTitleTv.setTextSize(Dimension.SP, 17);
                } else {
                    mTitleTv.setTextSize(Dimension.SP, 16);
                }
            }
            // This listener replaces any installed by setCloseButtonClickListener, so that method
            // must be called after the last build().
            mTitleCloseBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (VBottomSheet.this.getVisibility() == View.VISIBLE) {
                        cancel();
                    }
                }
            });
            // Looks up the platform's dismiss_action string. An id of 0 means it was not found,
            // and no description is set.
            int closeDescription = VGlobalThemeUtils.getGlobalIdentifier(mContext, "dismiss_action", "string", "android");
            if (closeDescription > 0) {
                mTitleCloseBtn.setContentDescription(getContext().getString(closeDescription));
            }

            // The handle's accessibility label uses the tag when one is set, otherwise the title.
            if (mTitleDragView != null) {
                if (sheetParams.tag != null) {
                    mTitleDragView.setContentDescription(sheetParams.tag);
                } else if (sheetParams.title != null) {
                    mTitleDragView.setContentDescription(sheetParams.title);
                }
            }
            if (sheetParams.title != null && mTitleTv != null) {
                mTitleTv.setText(sheetParams.title);
            }
            if (sheetParams.summary != null && mDescriptionTv != null) {
                mDescriptionTv.setText(sheetParams.summary);
            }
            // If both a Drawable icon and an icon resource id are set, the resource id is applied
            // second and wins.
            if (sheetParams.icon != null && mTitleIv != null) {
                mTitleIv.setVisibility(View.VISIBLE);
                mTitleIv.setBackground(sheetParams.icon);
            }
            if (sheetParams.titleRes != 0 && mTitleIv != null) {
                mTitleIv.setVisibility(View.VISIBLE);
                mTitleIv.setBackgroundResource(sheetParams.titleRes);
            }
            // Main button sources are applied in the order Drawable, resource id, then symbol. The
            // last one present decides the background and the listener.
            if (sheetParams.endIcon != null && mTitleMainBtn != null) {
                mTitleMainBtn.setVisibility(View.VISIBLE);
                mTitleMainBtn.setBackground(sheetParams.endIcon);
                mTitleMainBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetParams.endClickListener != null) {
                            sheetParams.endClickListener.onClick(VBottomSheet.this);
                        }
                    }
                });
            }
            if (sheetParams.itemId != 0 && mTitleMainBtn != null) {
                mTitleMainBtn.setVisibility(View.VISIBLE);
                mTitleMainBtn.setBackgroundResource(sheetParams.itemId);
                mTitleMainBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetParams.endClickListener != null) {
                            sheetParams.endClickListener.onClick(VBottomSheet.this);
                        }
                    }
                });
            }
            // The symbol is bound only when both ids are non-zero and isDomesticStyle16 is true. A
            // lone symbolSize is set as a plain background, and no listener is installed for it
            // here.
            if (sheetParams.style != 0 && sheetParams.symbolSize != 0 && mTitleMainBtn != null && VRomVersionUtils.isDomesticStyle16(mContext)) {
                mTitleMainBtn.setVisibility(View.VISIBLE);
                PritaDexHelper.getInstance().bindSymbolToView(mTitleMainBtn, new PritaDexHelper.SymbolParams()
                        .setSymbolResId(sheetParams.style)
                        .setSymbolType(sheetParams.symbolType)
                        .setColorType(sheetParams.colorType)
                        .setFixedDrawableSize(true)
                        .setSymbolSizeMax(VRomVersionUtils.isOverSeas() ? 3 : 4)
                        .setDrawableResId(sheetParams.symbolSize));
                mTitleMainBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetParams.endClickListener != null) {
                            sheetParams.endClickListener.onClick(VBottomSheet.this);
                        }
                    }
                });
            } else if (sheetParams.symbolSize != 0 && mTitleMainBtn != null) {
                mTitleMainBtn.setVisibility(View.VISIBLE);
                mTitleMainBtn.setBackgroundResource(sheetParams.symbolSize);
            }
            // Secondary sources are applied in the order Drawable, symbol, then the resource id
            // stored in gravity, so gravity wins when several are set.
            if (sheetParams.startIcon != null && mTitleSecondaryBtn != null) {
                mTitleSecondaryBtn.setVisibility(View.VISIBLE);
                mTitleSecondaryBtn.setBackground(sheetParams.startIcon);
                mTitleSecondaryBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetParams.startClickListener != null) {
                            sheetParams.startClickListener.onClick(VBottomSheet.this);
                        }
                    }
                });
            }
            if (sheetParams.badgeCount != 0 && sheetParams.endSymbolSize != 0 && mTitleSecondaryBtn != null) {
                mTitleSecondaryBtn.setVisibility(View.VISIBLE);
                PritaDexHelper.getInstance().bindSymbolToView(mTitleSecondaryBtn, new PritaDexHelper.SymbolParams()
                        .setSymbolResId(sheetParams.badgeCount)
                        .setSymbolType(sheetParams.endSymbolType)
                        .setColorType(sheetParams.endColorType)
                        .setFixedDrawableSize(true)
                        .setSymbolSizeMax(VRomVersionUtils.isOverSeas() ? 3 : 4)
                        .setDrawableResId(sheetParams.endSymbolSize));
                mTitleSecondaryBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetParams.startClickListener != null) {
                            sheetParams.startClickListener.onClick(VBottomSheet.this);
                        }
                    }
                });
            } else if (sheetParams.endSymbolSize != 0 && mTitleSecondaryBtn != null) {
                mTitleSecondaryBtn.setVisibility(View.VISIBLE);
                mTitleSecondaryBtn.setBackgroundResource(sheetParams.endSymbolSize);
            }
            if (sheetParams.gravity != 0 && mTitleSecondaryBtn != null) {
                mTitleSecondaryBtn.setVisibility(View.VISIBLE);
                mTitleSecondaryBtn.setBackgroundResource(sheetParams.gravity);
                mTitleSecondaryBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetParams.startClickListener != null) {
                            sheetParams.startClickListener.onClick(VBottomSheet.this);
                        }
                    }
                });
            }
        }
    }

    /**
     * 分割线可见性监听
     */
    public interface DividerVisibilityListener {
    }

    /**
     * Prepares and starts the show animation. With no sheet built, it only resets a hidden
     * behavior and possibly the blur flag.
     */
    protected void onStart() {
        if (behavior != null && behavior.getState() == STATE_HIDDEN) {
            behavior.setStateInternal(STATE_COLLAPSED);
        }
        // When DomesticSearchView.isFeatureEnabled() is true, blur is turned off for good:
        // mBlurEnable stays false for later shows and theme changes.
        if (DomesticSearchView.isFeatureEnabled()) {
            mBlurEnable = false;
        }
        if (bottomSheet != null) {
            if (mBlurEnable) {
                if (mSetNightModeBlur) {
                    bottomSheet.setBlurNightMode(mNightModeBlur);
                }
                if (mSetBlurContentType) {
                    bottomSheet.setBlurContentType(mBlurContentType);
                }
                bottomSheet.setBlurWindow(mBlurWindow);
                bottomSheet.setBlurType(mBlurType);
                bottomSheet.setBlurRadius(mBlurRadius);
                bottomSheet.setBlurEnable(mBlurEnable);
            }
            // With the animator duration scale at 0, the spring and the dim are skipped and the
            // sheet appears at once.
            if (isAnimatorDurationScaleDisable()) {
                getBehavior().onShown();
                bottomSheet.setVisibility(View.VISIBLE);
                getBehavior().updateVisibility(View.VISIBLE);
            } else {
                // The spring needs the laid-out top, so setup waits for the next global layout;
                // the requestLayout below forces one.
                bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        boolean isDisable;
                        bottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        float pmTop = bottomSheet.getTop();
                        // The spring starts at the distance from the sheet's top to the parent's
                        // bottom. With parent height 2000 and top 1200 it starts at 800, so the
                        // first slide report is 1200 + 800 = 2000. The report approaches 1200 as
                        // the value falls.
                        float parentHeight = ((View) bottomSheet.getParent()).getHeight();
                        springShowAnimation = new SpringAnim(bottomSheet, BaseAnim.Y, 0);
                        springShowAnimation.setStartValue(parentHeight - pmTop);
                        // Stiffness 800 with a damping ratio of 1.1, above 1, so the spring
                        // settles without overshooting.
                        springShowAnimation.getSpring().setStiffness(800f);
                        springShowAnimation.getSpring().setDampingRatio(1.1f);
                        springShowAnimation.addUpdateListener(new BaseAnim.OnUpdateListener() {
                            @Override
                            public void onAnimationUpdate(BaseAnim animation, float value, float velocity) {
                                getBehavior().dispatchOnSlide((int) (bottomSheet.getTop() + value));
                                // Visibility is switched on from the first spring update and
                                // reported to the behavior.
                                if (bottomSheet.getVisibility() != View.VISIBLE) {
                                    bottomSheet.setVisibility(View.VISIBLE);
                                    getBehavior().updateVisibility(View.VISIBLE);
                                }
                            }
                        });
                        isDisable = false;
                        if (dimEnable) {
                            isDisable = true;
                            // Target alpha when following dark mode: 256 × 0.6 = 153.6, cast to
                            // 153, at night; 256 × 0.3 = 76.8, cast to 76, by day. Otherwise
                            // mDimAmount is used.
                            float dimAmount = mFollowSystemDarkMode ? (VThemeIconUtils.isNightMode(mContext) ? DIM_AMOUNT_DARK : DIM_AMOUNT_LIGHT) : mDimAmount;
                            dimShowAnimator = ValueAnimator.ofInt(mBackgroundAlpha, (int) (256 * dimAmount));
                            dimShowAnimator.setDuration(300L);
                            dimShowAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
                            dimShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    mBackgroundAlpha = (int) dimShowAnimator.getAnimatedValue();
                                    mBackgroundDrawable.setAlpha(mBackgroundAlpha);
                                }
                            });
                            dimShowAnimator.setStartDelay(50); // dim 动画延迟50毫秒执行
                        }
                        // Copied to a final local because the posted Runnable below reads it.
                        final boolean startDim = isDisable;
                        springShowAnimation.addEndListener(new BaseAnim.OnEndListener() {
                            @Override
                            public void onAnimationEnd(BaseAnim animation, boolean canceled, float value, float velocity) {
                                // The sheet is marked as shown only once the spring has ended.
                                getBehavior().onShown();
                                // Announces the platform string popup_window_default_title for
                                // accessibility when it exists.
                                int currentDesktopFlag = getContext().getResources().getIdentifier("popup_window_default_title", "string", "android");
                                if (currentDesktopFlag != 0) {
                                    announceForAccessibility(mContext.getString(currentDesktopFlag));
                                }
                                // On a pad, hover targets are refreshed once the sheet is in its
                                // final place.
                                if (mTitleDragView != null && isPad && mHoverManager != null) {
                                    mHoverManager.updateDragView(mTitleDragView);
                                    mHoverManager.updateHover();
                                }
                            }
                        });
                        // Unlike cancel(), the entering lock is also taken when
                        // isGreaterThanVos6_0 is true.
                        if ((VRomVersionUtils.getCurrentRomVersion() >= 15.0f && Build.VERSION.SDK_INT >= 35) || VRomVersionUtils.isGreaterThanVos6_0(mContext)) {
                            //调用RefreshRateRequester.acquire接口进行帧率锁设置
                            long requestId = RefreshRateRequester.acquire("Animation", "VSheetEnter for SystemAnimation", -1, 0, 500, 0, 0, 0, 0, 600, android.os.Process.myPid(), 0, 0, 0);
                            VLogUtils.d("VBottomSheetDialog", "RefreshRateRequester result =" + requestId);
                            if (requestId != -1) {
                                // 延迟0.65s后释放
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RefreshRateRequester.release(requestId); // 释放帧率锁
                                    }
                                }, 650L);
                            }
                        }
                        // Posting lets the current layout pass finish before the spring starts,
                        // together with the dim, which starts after its 50 ms delay.
                        bottomSheet.post(new Runnable() {
                            @Override
                            public void run() {
                                springShowAnimation.start();
                                if (startDim) {
                                    dimShowAnimator.start();
                                }
                            }
                        });
                    }
                });
                bottomSheet.requestLayout();
            }
        }
    }

    /**
     * 判断是否在分屏下隐藏标题
     */
    private boolean isSupportSplitMode(ResponsiveState state) {
        // Split-mode hiding applies only after setSupportSplit(). The state must then be non-null,
        // report device type 1 and report screen size type 128.
        if (!isHideTitleForSplit) {
            return false;
        }
        return state != null && state.isDeviceType(1) && state.getScreenSizeType() == 128;
    }

    /**
     * 判断TalkBack是否开启
     */
    boolean isTalkBackOpen() {
        // TalkBack counts as on only when accessibility is enabled and touch exploration is
        // active.
        AccessibilityManager am = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    private void isChangeState(int state) {
        VLogUtils.d(TAG, "isChangeState" + state);
        // Going straight from collapsed to expanded is ignored unless the previous raw state was
        // settling, and the early return skips updating lastState. E.g. with changeState 4 and
        // lastState 2, state 3 differs, so hasChange becomes true, lastChangeState 4 and
        // changeState 3.
        if (state == STATE_EXPANDED) {
            if (changeState == STATE_COLLAPSED && lastState != STATE_SETTLING) {
                return;
            }
            if (state != changeState && changeState != 0) {
                setHasChange(true);
                updataState(state, true);
            } else {
                updataState(state, false);
            }
        } else if (state == STATE_HALF_EXPANDED) {
            // Half-expanded after collapsed (4) sets hasChange. After any other different state it
            // clears hasChange. Repeating half-expanded only rewrites changeState.
            if (state != changeState && changeState == STATE_COLLAPSED && changeState != 0) {
                setHasChange(true);
                updataState(state, true);
            } else if (state != changeState) {
                setHasChange(false);
                updataState(state, true);
            } else {
                updataState(state, false);
            }
        } else if (state == STATE_COLLAPSED) {
            // Collapsed always clears hasChange and moves the previous changeState into
            // lastChangeState. Dragging, settling and hidden only update lastState.
            setHasChange(false);
            updataState(state, true);
        }

        lastState = state;
    }

    /**
     * 设置当前视图的状态
     */
    private void updataState(int state, boolean isLastState) {
        // lastChangeState takes the old changeState only when isLastState is true.
        if (isLastState) {
            lastChangeState = changeState;
        }
        changeState = state;
    }

    /**
     * 隐藏视图
     */
    public void dismiss() {
        // Sets this view GONE directly, without the hidden state, dim fade or frame-rate lock that
        // cancel() uses.
        setVisibility(View.GONE);
    }

    public void setDismissWithAnimation(boolean dismissWithAnimation) {
        this.dismissWithAnimation = dismissWithAnimation;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Hover routing applies only on a pad and not while dragging. Pointer-class hover enter,
        // move and exit events go to the hover helper, and every event still reaches the normal
        // dispatch.
        if (isPad && !getBehavior().isDragging()) {
            boolean isHoverEvent = (event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0;
            if (isHoverEvent) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_MOVE
                        || action == MotionEvent.ACTION_HOVER_EXIT) {
                    mHoverManager.dispatchHoverEvent(event);
                }
            }
        }
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The same gate applies to touch: pointer-class down, move, up and cancel events are
        // copied to the hover helper before normal dispatch.
        if (isPad && !getBehavior().isDragging()) {
            boolean isHoverEvent = (event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0;
            if (isHoverEvent) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                        || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mHoverManager.dispatchTouchEvent(event);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 获取行为
     */
    @NonNull
    public VBottomSheetBehavior<LinearLayout> getBehavior() {
        // If the container does not exist yet, getBehavior() creates and attaches it as a side
        // effect.
        if (behavior == null) {
            ensureContainerAndBehavior();
        }
        return behavior;
    }

    /**
     * 获取容器
     */
    public FrameLayout getContainer() {
        return container;
    }

    /**
     * 获取bottomSheet
     */
    public VCustomRoundRectLayout getBottomSheet() {
        return bottomSheet;
    }

    /**
     * 获取悬停处理
     */
    public SheetHoverHelper getHoverManager() {
        return mHoverManager;
    }

    /**
     * 移除默认回调设置
     */
    public void removeDefaultCallback() {
        // Reads the field directly, so the container must already exist, for example after build()
        // or getBehavior().
        behavior.removeBottomSheetCallback(bottomSheetCallback);
    }

    /**
     * 设置最大高度
     */
    public void setMaxHeight(@Px int maxHeight) {
        // Before the behavior exists, the value is stored and copied into it at creation.
        // Afterwards it goes straight to the behavior, and the field keeps its old value.
        if (behavior != null) {
            behavior.setMaxHeight(maxHeight);
        } else {
            this.maxHeight = maxHeight;
        }
    }

    /**
     * 设置是否可取消
     */
    public void setCancelable(boolean cancelable) {
        // Only a real change is stored and forwarded; the behavior's hideable flag follows
        // cancelable.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (behavior != null) {
                behavior.setHideable(cancelable);
            }
        }
    }

    /**
     * 是否取消在触摸外部
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Turning on cancel on outside touch also makes the sheet cancelable. Turning it off
        // leaves cancelable as it is.
        if (cancel && !cancelable) {
            setCancelable(true);
        }
        canceledOnTouchOutside = cancel;
        canceledOnTouchOutsideSet = true;
    }

    /**
     * 设置阴影效果
     */
    public void setShadowEffect(boolean showShadow) {
        if (bottomSheet == null) {
            ensureContainerAndBehavior();
        }
        bottomSheet.setShadowEffect(showShadow);
    }

    /**
     * 设置是否开启模糊
     */
    public void setBlurEnable(boolean blurEnable) {
        // Read at each show and at each theme change; onStart may force it back to false.
        this.mBlurEnable = blurEnable;
    }

    /**
     * 设置关闭按钮点击事件
     */
    public void setCloseButtonClickListener(@NonNull View.OnClickListener listener) {
        // Has an effect only after build() has bound the close button, and a later build()
        // replaces it. The given listener runs first, then the sheet is cancelled if it is still
        // visible.
        if (mTitleCloseBtn != null) {
            mTitleCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    if (getVisibility() == View.VISIBLE) {
                        cancel();
                    }
                }
            });
        }
    }

    /**
     * 展开收起
     */
    public void setState(int state) {
        // Goes through the behavior's public setState. registerState uses setStateInternal
        // instead, the same call show uses to reset a hidden sheet to collapsed.
        getBehavior().setState(state);
    }

    /**
     * 注册状态
     */
    public void registerState(int state) {
        getBehavior().setStateInternal(state);
    }

    /**
     * 设置是否可拖动
     */
    public void setDraggable(boolean draggable) {
        getBehavior().setDraggable(draggable);
    }

    /**
     * 设置是否跟随系统圆角
     */
    public void setFollowSystemRadius(boolean followSystemRadius) {
        this.followSystemRadius = followSystemRadius;
        // getBehavior() already creates the sheet, so the same radius setting reaches both the
        // behavior and the sheet.
        getBehavior().setFollowSystemRadius(followSystemRadius);
        if (bottomSheet == null) {
            ensureContainerAndBehavior();
        }
        bottomSheet.setFollowSystemRadius(followSystemRadius);
    }

    /**
     * 设置页尾fixed view
     */
    @SuppressWarnings({"Deprecated", "DeprecatedIsStillUsed"})
    @Deprecated
    public void setFixedFooterView(View view) {
        // Writes the same field as setFooterView; build() adds that view below the content.
        sheetParams.startView = view;
    }

    /**
     * 跟随系统模式
     */
    public void setFollowSystemDarkMode(boolean followNightMode) {
        // Also decides whether onStart uses the day/night dim amounts and whether
        // onConfigurationChanged refreshes colors.
        this.mFollowSystemDarkMode = followNightMode;
    }

    /**
     * 设置状态是否改变
     */
    public void setHasChange(boolean hasChange) {
        this.hasChange = hasChange;
    }

    /**
     * 返回关闭按钮
     */
    public VHotspotButton getCloseBtn() {
        return mTitleCloseBtn;
    }

    /**
     * 返回主要按钮
     */
    public VHotspotButton getMainBtn() {
        return mTitleMainBtn;
    }

    /**
     * 返回变化状态
     */
    public int getLastChangeState() {
        return lastChangeState;
    }

    /**
     * 返回拖动条
     */
    public VSheetHandleBar getDragHandleBar() {
        return mTitleDragView;
    }

    /**
     * 返回副按钮
     */
    public VHotspotButton getSecondaryBtn() {
        return mTitleSecondaryBtn;
    }

    /**
     * 返回状态
     */
    public boolean getHasChange() {
        return hasChange;
    }

    /**
     * 返回描述框
     */
    public TextView getDescriptionTextView() {
        return mDescriptionTv;
    }

    /**
     * 编辑title icon显示
     */
    public void setImage(int resId) {
        sheetParams.titleRes = resId;
    }

    /**
     * 返回标题图片
     */
    public ImageView getTitleImageView() {
        return mTitleIv;
    }

    /**
     * 返回标题
     */
    public TextView getTitleTextView() {
        return mTitleTv;
    }

    /**
     * 返回外部点击区域
     */
    public View getTouchOutSide() {
        return touchOutSide;
    }

    /**
     * 返回分割线
     */
    public VDivider getTitleDividerView() {
        return mDividerView;
    }

    /**
     * 编辑title text
     */
    public void setTitle(int resId) {
        // Resolved through mContext right away. Like the other title setters, it shows only after
        // the next build().
        sheetParams.title = mContext.getString(resId);
    }

    /**
     * 编辑title text和对齐方式
     */
    public void setTitle(int resId, int type) {
        sheetParams.title = mContext.getString(resId);
        // initTitleLayout checks type against 0, Gravity.START and Gravity.LEFT. Any other
        // non-zero value gives a centered title on the feature-available path.
        sheetParams.type = type;
    }

    /**
     * 编辑title text和对齐方式
     */
    public void setTitle(String text, int type) {
        sheetParams.title = text;
        sheetParams.type = type;
    }

    /**
     * 编辑title text
     */
    public void setTitle(String text) {
        sheetParams.title = text;
    }

    /**
     * 编辑描述文字
     */
    public void setDescription(String text) {
        sheetParams.summary = text;
    }

    /**
     * 编辑描述文字
     */
    public void setDescription(int redId) {
        sheetParams.summary = mContext.getString(redId);
    }

    /**
     * 编辑title icon显示
     */
    public void setImage(Drawable drawable) {
        sheetParams.icon = drawable;
    }

    /**
     * 设置内容视图
     */
    public void setContentView(@LayoutRes int layoutResId) {
        if (layoutResId != 0) {
            // A 0 id is ignored. The view is inflated without being attached, and build() adds it
            // to the sheet.
            sheetParams.customView = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }
    }

    /**
     * 设置内容视图
     */
    public void setContentView(View view) {
        sheetParams.customView = view;
    }

    /**
     * 设置内容视图及布局参数
     */
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        sheetParams.customView = view;
        // Params given here are used by build() in place of the weighted layout it applies when a
        // footer exists.
        sheetParams.layoutParams = params;
    }


    /**
     * 设置卡片样式
     */
    public void setBackgroundCardStyle(boolean enableCardStyle) {
        // Applied to the sheet during build(), before its colors are refreshed.
        this.mBackgroundCardStyle = enableCardStyle;
    }

    /**
     * 系统动画是否关闭
     */
    private boolean isAnimatorDurationScaleDisable() {
        // A null or non-numeric setting makes parseFloat throw, and the catch treats that as
        // animations on. The values 0 and 0.0 count as off; 0.5 does not.
        String animatorDurationScale = Settings.Global.getString(mContext.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
        boolean isDisable;
        try {
            isDisable = Float.parseFloat(animatorDurationScale) == 0.0F;
        } catch (Exception e) {
            isDisable = false;
        }
        return isDisable;
    }

    /**
     * 设置拖拽模式
     */
    public void setDragMode(int mode) {
        // The mode is stored for the handle's tap toggle and forwarded to the behavior before the
        // peek height is chosen.
        mDragMode = mode;
        getBehavior().setDragMode(mDragMode);
        switch (mode) {
            case DRAG_MODE_NONE:
                getBehavior().setPeekHeight(-1);
                break;
            case DRAG_MODE_NORMAL:
                // 150 dp is converted to pixels, e.g. 450 px at a density of 3.0. DRAG_MODE_MORE
                // also turns off fit-to-contents.
                getBehavior().setPeekHeight(VResUtils.dp2Px(150));
                break;
            case DRAG_MODE_MORE:
                getBehavior().setPeekHeight(VResUtils.dp2Px(150));
                getBehavior().setFitToContents(false);
                break;
            default:
                getBehavior().setPeekHeight(-1);
                break;
        }
    }

    /**
     * 定义常量
     */
    public static final int DRAG_MODE_NONE = 0;

    /**
     * 定义常量
     */
    public static final int DRAG_MODE_NORMAL = 1;

    /**
     * 定义常量
     */
    public static final int DRAG_MODE_MORE = 2;

    /**
     * 定义常量
     */
    public static final int STATE_DRAGGING = 1;

    /**
     * 定义常量
     */
    public static final int STATE_SETTLING = 2;

    /**
     * 定义常量
     */
    public static final int STATE_EXPANDED = 3;

    /**
     * 定义常量
     */
    public static final int STATE_COLLAPSED = 4;

    /**
     * 定义常量
     */
    public static final int STATE_HIDDEN = 5;

    /**
     * 定义常量
     */
    public static final int STATE_HALF_EXPANDED = 6;

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        // Reflects only this view's visibility; the sheet inside may still be animating or already
        // hidden by the behavior.
        return getVisibility() == View.VISIBLE;
    }

    /**
     * 隐藏子标题
     */
    public void hideSubTitle() {
        if (mTitleLayout != null) {
            // Requires a view with id container in the current title layout.
            mTitleLayout.findViewById(R.id.container).setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitle() {
        if (mTitleLayout != null) {
            // Hides the whole title row. onResponsiveLayout only toggles the title and description
            // views inside it.
            mTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置模糊半径
     */
    public void setBlurRadius(int blurRadius) {
        mBlurRadius = blurRadius;
    }

    /**
     * 设置模糊窗口支持开关
     */
    public void setBlurWindow(boolean blurWindow) {
        mBlurWindow = blurWindow;
    }

    /**
     * 设置模糊材质形式
     */
    public void setBlurType(int blurType) {
        mBlurType = blurType;
    }

    /**
     * 设置模糊环境
     */
    public void setNightModeBlur(boolean nightMode) {
        // The mSet flags record that a value was chosen, so the blur setup passes night mode and
        // content type only when they were set explicitly.
        mSetNightModeBlur = true;
        mNightModeBlur = nightMode;
    }

    /**
     * 设置模糊类型：远距离/近距离
     */
    public void setBlurContentType(int contentType) {
        mSetBlurContentType = true;
        mBlurContentType = contentType;
    }

    public void setDividerVisibilityListener(DividerVisibilityListener listener) {
    }

    public void setOutsideTouchable() {
        // Lets touches reach the views beneath: onTouchEvent stops consuming them, and build()
        // installs no outside-cancel listener.
        mOutsideTouchable = true;
    }

    /**
     * 隐藏关闭按钮
     */
    public void hideCloseButton() {
        // Has an effect only after build() has bound the close button.
        if (mTitleCloseBtn != null) {
            mTitleCloseBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 设置子标题视图
     */
    public void setSubTitleView(View view) {
        sheetParams.endView = view;
    }

    /**
     * 设置标题类型
     */
    public void setTitleType(int type) {
        // initTitleLayout checks only type 1, and only together with a description.
        mTitleType = type;
    }

    /**
     * 是否需要隐藏标题的View
     */
    public void setSupportSplit() {
        this.isHideTitleForSplit = true;
    }

    /**
     * 滚动时隐藏标题分割线
     */
    public void hideTitleDividerWhenScroll() {
        // Only blocks the divider visibility callback; the divider's current visibility stays as
        // it is.
        mHideDivider = true;
    }

    /**
     * 隐藏拖动条
     */
    public void hideTitleDragView() {
        // Read when the title is bound and in the handle visibility callback.
        mHideDragView = true;
    }

    /**
     * 设置自定义标题视图
     */
    public void setTitleView(View view) {
        sheetParams.actionView = view;
    }

    /**
     * 设置关闭按钮颜色
     */
    public void setCloseButtonColor(@ColorInt int color) {
        if (mTitleCloseBtn != null) {
            // The color is remembered so setColors re-applies it after a theme change. The main
            // button's symbol is rebound with a color mapping whose key is 1, set to the same
            // color.
            VectorDrawable drawable = (VectorDrawable) mContext.getResources().getDrawable(R.drawable.torviria_sheet_exit_no_color_rom14_0);
            if (drawable != null) {
                drawable.setTint(color);
                mTitleCloseBtn.setBackground(drawable);
                mHasChangeCloseButton = true;
                mHasChangeCloseColor = color;
                PritaDexHelper.getInstance().bindSymbolToView(mTitleMainBtn, new PritaDexHelper.SymbolParams()
                        .setSymbolResId(sheetParams.style)
                        .setSymbolType(sheetParams.symbolType)
                        .setColorType(sheetParams.colorType)
                        .setSymbolSizeMax(VRomVersionUtils.isOverSeas() ? 3 : 4)
                        .setFixedDrawableSize(true)
                        .putColorMapping(1, color)
                        .setDrawableResId(sheetParams.symbolSize));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches this full-screen view unless outside touches were
        // allowed.
        if (mOutsideTouchable) {
            return super.onTouchEvent(event);
        }
        return true; // Intercept the touch event.
    }

    public boolean getDismissWithAnimation() {
        return dismissWithAnimation;
    }

    public void setFooterView(View footerView) {
        // Writes the same field as setFixedFooterView, so the later call of the two decides the
        // footer.
        sheetParams.startView = footerView;
    }

    /**
     * 返回拖动条高度(dp)
     */
    public int getHandleBarHeightDp() {
        return handlebarHeightDp;
    }

    @Override
    public Activity getResponsiveSubject() {
        // The responsive manager uses the activity found from mContext as its subject.
        return VViewUtils.getActivityFromContext(mContext);
    }

    @Override
    public void onBindResponsive(ResponsiveState state) {
        // Stored for a behavior created later, and forwarded now if a behavior already exists.
        mResponsiveState = state;
        if (behavior != null) {
            behavior.setResponsiveState(mResponsiveState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Responsive state is updated on every change. Colors and blur refresh only when following
        // system dark mode and uiMode really differs, e.g. when a day-to-night switch flips its
        // night bits.
        mBaseStateManager.updateResponsiveState(newConfig);
        int uiMode = newConfig.uiMode;
        if (mFollowSystemDarkMode && mCurrentUiMode != uiMode) {
            mCurrentUiMode = uiMode;
            final Resources res = mContext.getResources();
            if (bottomSheet != null) {
                bottomSheet.refreshColor();
                // Blur settings are re-sent after the color refresh, with the same rules as in
                // onStart.
                if (mBlurEnable) {
                    if (mSetNightModeBlur) {
                        bottomSheet.setBlurNightMode(mNightModeBlur);
                    }
                    if (mSetBlurContentType) {
                        bottomSheet.setBlurContentType(mBlurContentType);
                    }
                    bottomSheet.setBlurWindow(mBlurWindow);
                    bottomSheet.setBlurType(mBlurType);
                    bottomSheet.setBlurRadius(mBlurRadius);
                    bottomSheet.setBlurEnable(mBlurEnable);
                }
            }
            setColors(res);
        }
    }

    @Override
    public void onResponsiveLayout(Configuration config, ResponsiveState state, boolean modeSwitch) {
        // Split mode hides the title and description text; any other state shows them again, even
        // if they were hidden before.
        mResponsiveState = state;
        if (behavior != null) {
            behavior.setResponsiveState(mResponsiveState);
        }
        if (mTitleLayout != null) {
            if (isSupportSplitMode(state)) {
                if (mTitleTv != null) {
                    mTitleTv.setVisibility(GONE);
                }
                if (mDescriptionTv != null) {
                    mDescriptionTv.setVisibility(View.GONE);
                }
            } else {
                if (mTitleTv != null) {
                    mTitleTv.setVisibility(View.VISIBLE);
                }
                if (mDescriptionTv != null) {
                    mDescriptionTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 颜色设置
     */
    private void setColors(Resources res) {
        // Called from build() and on a day/night change. It tints whichever title views the
        // current layout bound and skips the rest.
        if (mTitleTv != null) {
            mTitleTv.setTextColor(res.getColor(R.color.torviria_sheet_text_title_color_rom14_0));
        }
        if (mDescriptionTv != null) {
            // The description uses the rom15 color when either isVosRom6 or isVosRomAbove6 is
            // true.
            if ((DomesticSearchView.isVosRom6(mContext)) || DomesticSearchView.isVosRomAbove6(mContext)) {
                mDescriptionTv.setTextColor(mContext.getResources().getColor(R.color.torviria_sheet_text_description_talkback_color_rom15_0));
            } else {
                mDescriptionTv.setTextColor(mContext.getResources().getColor(R.color.torviria_sheet_text_description_color_rom14_0));
            }
        }
        if (mTitleDragView != null) {
            if (DomesticSearchView.isFeatureAvailable(mContext)) {
                mTitleDragView.setBackground(res.getDrawable(R.drawable.torviria_sheet_handle_bar_rom14_0));
            } else {
                mTitleDragView.setBackground(res.getDrawable(R.drawable.torviria_sheet_handle_bar_fos15_0));
            }
        }
        if (mTitleCloseBtn != null) {
            // A color chosen through setCloseButtonColor takes precedence over the theme's close
            // icon.
            if (mHasChangeCloseButton) {
                setCloseButtonColor(mHasChangeCloseColor);
            } else {
                if (DomesticSearchView.isFeatureAvailable(mContext)) {
                    int sheetExit;
                    // Close icon choice: the rom14 icon when isFeatureDisabled() is true and the
                    // merged ROM version is 14.0 or lower. Otherwise the rom15 icon is used, and
                    // its icon view is enlarged to 30 dp square when isVosRomAbove6 is true.
                    if (DomesticSearchView.isFeatureDisabled() && VRomVersionUtils.getMergedRomVersion(mContext) <= 14.0f) {
                        sheetExit = R.drawable.torviria_sheet_exit_rom14_0;
                    } else {
                        if (DomesticSearchView.isVosRomAbove6(mContext)) {
                            sheetExit = R.drawable.torviria_sheet_exit_rom15_0;
                            ViewGroup.LayoutParams layoutParams = mTitleCloseBtn.getButtonIcon().getLayoutParams();
                            layoutParams.width = VPixelUtils.dp2Px(30);
                            layoutParams.height = VPixelUtils.dp2Px(30);
                            mTitleCloseBtn.getButtonIcon().setLayoutParams(layoutParams);
                        } else {
                            sheetExit = R.drawable.torviria_sheet_exit_rom15_0;
                        }
                    }
                    // Under a global theme the drawable is set as background first; the symbol
                    // binding or plain background below still runs afterwards.
                    if (VGlobalThemeUtils.isApplyGlobalTheme(mContext)) {
                        mTitleCloseBtn.setBackground(res.getDrawable(sheetExit));
                    }
                    //设置关闭按钮颜色适配
                    if (VRomVersionUtils.isDomesticStyle16(mContext)) {
                        PritaDexHelper.getInstance().bindSymbolToView(mTitleCloseBtn, new PritaDexHelper.SymbolParams()
                                .setSymbolResId(1060978)
                                .setSymbolType(SymbolType.VTOOLBAR_ICON_SLIDE)
                                .setColorType(ColorType.ICON_G2)
                                .setFixedDrawableSize(true)
                                .setSymbolSizeMax(VRomVersionUtils.isOverSeas() ? 3 : 4)
                                .setDrawableResId(sheetExit));
                    } else {
                        mTitleCloseBtn.setBackground(res.getDrawable(sheetExit));
                    }
                } else {
                    if (DomesticSearchView.isVosRom6(mContext)) {
                        mTitleCloseBtn.setBackground(res.getDrawable(R.drawable.torviria_sheet_exit_fos15_0));
                    } else {
                        mTitleCloseBtn.setBackground(res.getDrawable(R.drawable.torviria_sheet_exit_fos14_0));
                    }
                }
            }
        }
        if (mTitleMainBtn != null) {
            // A resource id in itemId takes precedence here. The symbol, or its drawable under a
            // global theme, is used only when itemId is 0.
            if (sheetParams.itemId != 0) {
                mTitleMainBtn.setBackground(mContext.getResources().getDrawable(sheetParams.itemId));
            } else if (sheetParams.style != 0 && sheetParams.symbolSize != 0) {
                if (VGlobalThemeUtils.isApplyGlobalTheme(mContext)) {
                    mTitleMainBtn.setBackground(res.getDrawable(sheetParams.symbolSize));
                } else {
                    if (VRomVersionUtils.isDomesticStyle16(mContext)) {
                        PritaDexHelper.getInstance().bindSymbolToView(mTitleMainBtn, new PritaDexHelper.SymbolParams()
                                .setSymbolResId(sheetParams.style)
                                .setSymbolType(sheetParams.symbolType)
                                .setColorType(sheetParams.colorType)
                                .setFixedDrawableSize(true)
                                .setSymbolSizeMax(VRomVersionUtils.isOverSeas() ? 3 : 4)
                                .setDrawableResId(sheetParams.symbolSize));
                    } else {
                        mTitleMainBtn.setBackground(res.getDrawable(sheetParams.symbolSize));
                    }
                }
            }
        }
        if (mTitleSecondaryBtn != null) {
            // Same order for the secondary button: the resource id in gravity first, then the
            // badgeCount symbol with endSymbolSize as its drawable.
            if (sheetParams.gravity != 0) {
                mTitleSecondaryBtn.setBackground(mContext.getResources().getDrawable(sheetParams.gravity));
            } else if (sheetParams.badgeCount != 0 && sheetParams.endSymbolSize != 0) {
                if (VGlobalThemeUtils.isApplyGlobalTheme(mContext)) {
                    mTitleSecondaryBtn.setBackground(res.getDrawable(sheetParams.endSymbolSize));
                } else {
                    if (VRomVersionUtils.isDomesticStyle16(mContext)) {
                        PritaDexHelper.getInstance().bindSymbolToView(mTitleSecondaryBtn, new PritaDexHelper.SymbolParams()
                                .setSymbolResId(sheetParams.badgeCount)
                                .setSymbolType(sheetParams.endSymbolType)
                                .setColorType(sheetParams.endColorType)
                                .setFixedDrawableSize(true)
                                .setSymbolSizeMax(VRomVersionUtils.isOverSeas() ? 3 : 4)
                                .setDrawableResId(sheetParams.endSymbolSize));
                    } else {
                        mTitleSecondaryBtn.setBackground(res.getDrawable(sheetParams.endSymbolSize));
                    }
                }
            }
        }
    }

    /**
     * 夜晚白天模式适配
     */
    private void setNightMode(View view, int mode) {
        try {
            // The method is looked up on View by reflection. If it is missing or the call fails,
            // the exception is swallowed and nothing changes.
            Method setNightModeMethod = View.class.getDeclaredMethod("setNightMode", int.class);
            setNightModeMethod.setAccessible(true);
            setNightModeMethod.invoke(view, mode);
        } catch (Exception e) {
        }
    }

    /**
     * 定义常量
     */
    private static final String TAG = "VBottomSheetDialog";
    /**
     * 定义常量
     */
    private static final int DEFAULT_PEEK_HEIGHT = -1;
    /**
     * 定义常量
     */
    private static final String ANIMATION_OFF_VALUE = "0";
}
