/*
 * Wraps a VInternal pop-push with setup for its parent container, texts, icon, corner radius,
 * blurred or solid background and width. The constructor walks up from the anchor to pick a
 * CoordinatorLayout or FrameLayout parent. It then obtains popPushInternal with the title and
 * action, passes it a PopPushBehavior, and reads the default corner, screen-width and popup-width
 * dimensions. Setters forward to popPushInternal or store fields. applyCornerRadius then resolves
 * the radius, applies text and blur, and sizes the view against the parent width, waiting for the
 * parent's layout if it has none yet. The blur step reads cornerRadius and blurAllowed when
 * applyCornerRadius runs, so those values must be in place by then.
 */
package app.poppush;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;

import com.torviria.core.blur.RoundedBlurTarget;
import com.torviria.core.blur.BlurResultCallback;
import com.torviria.core.blur.ChainedBlurParams;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.vpoppush.R;
import com.torviria.widget.vpoppush.popbaselayout.baselayout.VBasePopPushInternal;
import com.torviria.widget.vpoppush.popbaselayout.baselayout.VInternal;
import com.torviria.widget.vpoppush.popbaselayout.baselayout.d_2;
import com.torviria.widget.vpoppush.popbaselayout.baselayout.e_2;

/**
 * VBasePopPush 的简化构建器，用于快速创建和显示弹出推送样式的消息提示
 */
public class PopPushBuilder implements VThemeIconUtils.ISystemColorRom14 {
    // 配置常量
    private final int backgroundColorRes = R.color.torviria_vpoppush_background_color;// 背景色
    /**
     * Default resource ids. backgroundColorRes is used only when blur is not applied and no custom
     * color is set.
     */
    private final int mainTextColorRes = R.color.torviria_vpoppush_main_text_color;// 主文字颜色
    private final int subTextColorRes = R.color.torviria_vpoppush_sub_text_color;// 副文字颜色
    private final int closeIconRes = R.drawable.torviria_poppush_close; // 关闭图标资源
    /**
     * Nearly every public method forwards to this object.
     */
    final VInternal popPushInternal; // 核心弹出推送组件

    private Drawable customIcon = null; // 自定义图标
    private boolean useSystemRadius = true; // 是否使用系统圆角
    /**
     * -1 means unset here and for iconResId; applyBlurEffect and applyBackground check for that
     * value before using the field.
     */
    private int customBackgroundColorRes = -1; // 自定义背景色ID
    private int maskColorRes = -1;
    private int tintColorRes = -1;
    private int iconResId = -1; // 自定义图标资源ID
    /**
     * Passed straight to VBlurUtils.setBlurEffect when blur is set up.
     */
    private boolean blurAllowed = true; // 是否允许模糊效果
    private final ViewGroup parentContainer; // 父容器布局

    // 布局相关变量
    private float cornerRadius; // 圆角半径
    private int screenWidth; // 屏幕宽度
    private int popupWidth; // 弹出窗口宽度
    private int sideMargin; // 左右边距
    private int nightMode; // 夜间模式状态
    private int blurMode; // 模糊模式
    private final RelayoutTask relayoutTask = new RelayoutTask(); // 重新布局任务

    private CharSequence titleText; // 标题
    private String secondaryText;
    private String tertiaryText;
    /**
     * Colors and size of -1 are passed on to n0 and m0 unchanged.
     */
    private int secondaryTextColor = -1;
    private int tertiaryTextColor = -1;
    private int tertiaryTextSize = -1;

    /**
     * 简化构造函数
     * @param context 上下文
     * @param anchorView 锚点视图
     * @param text 标题
     * @param actionText 按钮文本
     * @param actionListener 按钮点击监听器
     */
    public PopPushBuilder(Context context, View anchorView, CharSequence text, CharSequence actionText, View.OnClickListener actionListener) {
        // Passes a null icon and null settings, so the behavior is built from d_2.a().
        this(context, anchorView, text, actionText, null, actionListener, null);
    }

    /**
     * 完整构造函数
     * @param context 上下文
     * @param anchorView 锚点视图
     * @param text 标题
     * @param actionText 按钮文本
     * @param actionIcon 按钮图标
     * @param actionListener 按钮点击监听器
     * @param popPushSettings 弹出设置
     */
    public PopPushBuilder(Context context, View anchorView, CharSequence text, CharSequence actionText, Drawable actionIcon, View.OnClickListener actionListener, e_2 popPushSettings) {
        // 查找合适的父容器
        this.parentContainer = findParentContainer(anchorView);
        // The anchor must be, or sit inside, a CoordinatorLayout or FrameLayout; otherwise
        // construction fails here.
        if (parentContainer == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        this.titleText = text;
        // Keeps only the night bits of uiMode, so the value can be compared with
        // Configuration.UI_MODE_NIGHT_YES.
        this.nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // 创建核心弹出推送对象
        this.popPushInternal = VInternal.k0(anchorView, text, 0, popPushSettings);

        // 设置按钮
        popPushInternal.o0(actionText, actionIcon, actionListener);

        // 设置行为控制器
        popPushInternal.S(new PopPushBehavior(popPushSettings == null ? d_2.a() : popPushSettings));

        // 初始化尺寸
        this.cornerRadius = context.getResources().getDimension(R.dimen.torviria_vpoppush_background_corner);
        screenWidth = context.getResources().getDimensionPixelSize(R.dimen.torviria_vpoppush_default_screen_width);
        popupWidth = context.getResources().getDimensionPixelSize(R.dimen.torviria_vpoppush_width);
        // Centres the default popup. For example, a 400 px screen and a 360 px popup give a 20 px
        // margin on each side.
        sideMargin = (screenWidth - popupWidth) / 2;
    }

    /**
     * 应用文本设置
     */
    private void applyText() {
        // The title is always set; the secondary and tertiary texts are passed on only when they
        // are not empty.
        popPushInternal.j0().setText(titleText);

        if(!TextUtils.isEmpty(secondaryText)) {
            popPushInternal.n0(secondaryText, secondaryTextColor);
        }
        if(!TextUtils.isEmpty(tertiaryText)) {
            popPushInternal.m0(tertiaryText, tertiaryTextColor, tertiaryTextSize);
        }
    }

    /**
     * 应用宽度设置，确保弹出窗口适合屏幕
     */
    private void applyWidth() {
        int containerWidth = parentContainer.getWidth();
        ViewGroup.LayoutParams params = popPushInternal.G().getLayoutParams();
        int defaultWidth = popupWidth;
        int margin = sideMargin;

        // 如果弹出窗口宽度+边距超过容器宽度，调整宽度
        if (defaultWidth + margin * 2 > containerWidth && containerWidth > 0) {
            params.width = containerWidth - margin * 2;
        } else if (params.width != defaultWidth) {
            params.width = defaultWidth;
        }
        // The layout is requested on every call, even when the width is unchanged.
        popPushInternal.G().requestLayout();
    }

    /**
     * 创建带圆角的背景Drawable
     * @param color 背景颜色
     * @param cornerRadius 圆角半径
     * @return 背景Drawable
     */
    private Drawable createCornerDrawable(int color, float cornerRadius) {
         return new VRoundedCornerDrawable(cornerRadius,color);
    }

    /**
     * 查找合适的父容器
     * @param anchorView 锚点视图
     * @return 父容器视图
     */
    private static ViewGroup findParentContainer(View anchorView) {
        // A CoordinatorLayout found anywhere up the chain wins at once, and so does a FrameLayout
        // with the content id. Any other FrameLayout is remembered and overwritten by later ones,
        // so the outermost plain FrameLayout is returned if neither is found. A null anchor
        // returns null.
        View current = anchorView;

        ViewGroup defaultContainer = null; // 默认使用FrameLayout作为备选

        do {
            if (current instanceof CoordinatorLayout) {
                // 首选 CoordinatorLayout
                defaultContainer = (ViewGroup) current;
                break;
            } else if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) {
                    defaultContainer = (ViewGroup) current;
                    break;
                }
                defaultContainer = (ViewGroup) current;
            }
            if (current != null) {
                // 更新current为其父视图
                ViewParent parent = current.getParent();
                // The walk stops at the first parent that is not a View, such as the view root.
                if (parent instanceof View) {
                    current = (View) parent;
                } else {
                    current = null;
                }
            }
        } while (current != null);
        return defaultContainer;
    }

    /**
     * 应用模糊效果
     */
    private void applyBlurEffect() {
        // Uses the cornerRadius current at call time, which is why applyCornerRadius resolves the
        // radius before calling this.
        RoundedBlurTarget blurTarget = new RoundedBlurTarget(cornerRadius);
        ChainedBlurParams blurParams = new ChainedBlurParams();
        blurParams.withBlurType(1);
        blurParams.withBlurTarget(blurTarget);
        // 根据 G2 圆角算法支持情况设置参数
        boolean isSupport = G2CornerUtil.isAlgorithmG2Support(popPushInternal.G().getMeasuredWidth(), popPushInternal.G().getMeasuredHeight(), cornerRadius);
        blurParams.withRenderMode(isSupport ? 0 : -1);
        // The callback sets the solid fallback background and the outline, elevation and shadow
        // color, whether or not blur took effect.
        VBlurUtils.setBlurEffect(popPushInternal.G(), 6, blurParams, true, blurAllowed, false, false, blurMode, new BlurResultCallback() {
            @Override
            public void onResult(boolean blurApplied) {
                // 模糊未生效时使用纯色圆角背景
                if (!blurApplied) {
                    // A custom color resource, if set, takes precedence over the default
                    // background color.
                    int color = customBackgroundColorRes != -1 ?
                            ResourcesCompat.getColor(parentContainer.getResources(), customBackgroundColorRes, null) :
                            ResourcesCompat.getColor(parentContainer.getResources(), backgroundColorRes, null);
                    Drawable backgroundDrawable = createCornerDrawable(color, cornerRadius);
                    popPushInternal.G().setBackground(backgroundDrawable);
                }

                // 设置圆角轮廓
                popPushInternal.G().setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        G2CornerUtil.setOutLineG2RoundRect(
                                outline,
                                0,
                                0,
                                view.getWidth(),
                                view.getHeight(),
                                cornerRadius,
                                view);
                    }
                });
                // Clipping to the rounded outline keeps the blur or solid background inside the
                // corners.
                popPushInternal.G().setClipToOutline(true);
                popPushInternal.G().setElevation(popPushInternal.A());
                // setOutlineSpotShadowColor exists only from API 28.
                if (Build.VERSION.SDK_INT >= 28) {
                    popPushInternal.G().setOutlineSpotShadowColor(ResourcesCompat.getColor(parentContainer.getResources(), R.color.torviria_vpoppush_shadow_color, null));
                }
                if(blurApplied) {
                    // With blur applied, the background color is set to 0.
                    popPushInternal.G().setBackgroundColor(0);
                }
            }
        });
    }

    /**
     * 应用图标设置
     */
    private void applyBackground() {
        // 获取合适的图标
        Drawable icon = customIcon;
        if (icon == null) {
            if (iconResId != -1) {
                icon = ResourcesCompat.getDrawable(parentContainer.getResources(), iconResId, null);
            } else {
                icon = ResourcesCompat.getDrawable(parentContainer.getResources(), closeIconRes, null);
            }
        }
        popPushInternal.q0(icon);
    }

    /**
     * 设置弹出推送的状态监听器
     */
    public PopPushBuilder setStateListener(VBasePopPushInternal.PopStateListener listener) {
        popPushInternal.o(listener);
        return this;
    }

    /**
     * 关闭弹出推送
     */
    public void dismiss() {
        popPushInternal.t();
    }

    /**
     * 获取视图根View
     * @return 根视图
     */
    public View getView() {
        return popPushInternal.G();
    }

    /**
     * 检查弹出推送是否正在显示
     * @return 是否显示中
     */
    public boolean isShowing() {
        return popPushInternal.J();
    }

    /**
     * 设置最大宽度
     * @param maxWidth 最大宽度
     * @return 建造者实例
     */
    public PopPushBuilder setMaxWidth(int maxWidth) {
        popPushInternal.p0(maxWidth);
        return this;
    }

    /**
     * 设置图标资源ID
     * @param iconRes 图标资源ID
     * @return 建造者实例
     */
    public PopPushBuilder setIconRes(int iconRes) {
        this.iconResId = iconRes;
        // Applied straight away rather than waiting for applyCornerRadius.
        applyBackground();
        return this;
    }

    public PopPushBuilder setTopMargin(int margin) {
        // Throws ClassCastException if the view is not a VInternal.PopPushLayout.
        VInternal.PopPushLayout view = (VInternal.PopPushLayout) popPushInternal.G();
        // The layout params type follows the parent chosen in the constructor. The margin goes on
        // top when x() returns 1 and on the bottom otherwise.
        if(parentContainer instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
            if(popPushInternal.x() == 1) {
                params.topMargin = margin;
            } else {
                params.bottomMargin = margin;
            }
            view.setLayoutParams(params);
        } else if(parentContainer instanceof FrameLayout) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            if(popPushInternal.x() == 1) {
                params.topMargin = margin;
            } else {
                params.bottomMargin = margin;
            }
            view.setLayoutParams(params);
        }
        return this;
    }

    /**
     * 设置描述文本
     * @param description 描述文本
     * @return 建造者实例
     */
    public PopPushBuilder setDescription(CharSequence description) {
        popPushInternal.s0(description);
        return this;
    }

    public void applyCornerRadius() {
        // From version 15 the radius comes from the theme with style 101. Below it, system fillet
        // level 0 gives 6 dp, 2 gives 24 dp, 3 gives 34 dp and any other level 17 dp. When
        // useSystemRadius is false below 15, the constructor's dimension is kept.
        float romVersion = VRomVersionUtils.getMergedRomVersion(getView().getContext());
        if (romVersion >= 15) {
            //15或者以上
            this.cornerRadius = VThemeIconUtils.getFilletByStyle(getView().getContext(), 101, useSystemRadius);
        } else {
            // 低于 15 时按系统圆角等级取值
            if (useSystemRadius) {
                switch (VThemeIconUtils.getSystemFilletLevel()) {
                    case 0:
                        this.cornerRadius = VResUtils.dp2Px(6);
                        break;
                    case 2:
                        this.cornerRadius = VResUtils.dp2Px(24);
                        break;
                    case 3:
                        this.cornerRadius = VResUtils.dp2Px(34);
                        break;
                    default:
                        this.cornerRadius = VResUtils.dp2Px(17);
                }
            }
        }

        // 应用各种效果
        applyText();
        applyBlurEffect();

        // A parent width above 0 means its layout has already happened, so the sizing is done at
        // once.
        if (parentContainer.getWidth() > 0) {
            applyWidth();
            popPushInternal.X();
        } else {
            // 添加布局变化监听器，等待父容器完成布局后再调整大小
            parentContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    applyWidth();
                    // The listener removes itself, so the width is adjusted only on the first
                    // layout change.
                    parentContainer.removeOnLayoutChangeListener(this);
                    popPushInternal.X();
                }
            });
        }
    }

    /**
     * 设置可选文本
     * @param display 是否显示
     * @param text 可选文本
     * @return 建造者实例
     */
    public PopPushBuilder setOptionalText(boolean display, CharSequence text) {
        popPushInternal.t0(display, text);
        return this;
    }

    /**
     * 重新布局任务
     */
    private class RelayoutTask implements Runnable {
        @Override
        public void run() {
            // Reapplies the width rules against the parent's current width.
            applyWidth();
        }
    }

    /**
     * 行为控制
     */
    static class PopPushBehavior extends VBasePopPushInternal.Behavior {
        public PopPushBehavior(e_2 settings) {
            super(settings);
        }

        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
            return false;
        }
        @Override
        public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
            return false;
        }
    }
}
