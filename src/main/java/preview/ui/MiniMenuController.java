/*
 * Shows a pop-up menu with unlike and save items as a full-screen dimming overlay on a host
 * ViewGroup, and passes taps to a MenuActionListener. Callers set the anchor and the item flags,
 * then call show(). show() builds the overlay and attaches it. The first layout pass positions the
 * menu against anchorY and starts the slide-in, fade-in and backdrop animations. dismiss() fades
 * the overlay out and detaches it when the fade ends, while removeMenu() detaches it at once. The
 * container field is the shared state: createMenu sets it, and the hide listener, removeMenu and
 * createMenu clear it.
 */
package preview.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.MagazineUiUtils;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.preview_module.R;

public class MiniMenuController {
    /**
     * Host that the overlay is added to and removed from; it also supplies the Context for
     * inflation.
     */
    private ViewGroup parent;
    /**
     * Full-screen overlay that carries the animated backdrop colour and catches taps outside the
     * items; null when no menu is attached.
     */
    private FrameLayout container;
    /**
     * Inflated menu layout, held as child 0 of container; adjustTopMargin and the animations rely
     * on that position.
     */
    private View menuView;
    /**
     * Receives the item's view id for an item tap, and -1 for a backdrop tap.
     */
    private MenuActionListener listener;

    // 弹出插值器
    private static final PathInterpolator slideInterpolator = new PathInterpolator(0.3f, 0.977f, 0.32f, 1.0f);
    /**
     * Only one of the two sets is meant to run at a time: cancelAnimations cancels and nulls both
     * before either is rebuilt.
     */
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    /**
     * Reflects the last show() or dismiss()/removeMenu() call, not whether the hide animation has
     * finished.
     */
    private boolean showing;
    private float anchorX;
    /**
     * anchorY is read in adjustTopMargin as a y offset inside the overlay.
     */
    private float anchorY;
    /**
     * When false, the item is still shown and still clickable, but it is drawn dimmed and gets no
     * touch-alpha feedback.
     */
    private boolean showSaveItem = true;
    private boolean showUnlikeItem = true;
    /**
     * View visibility constants applied to the item roots in createMenu, so a change takes effect
     * on the next show().
     */
    private int unlikeVisibility = View.VISIBLE;
    private int saveVisibility = View.VISIBLE;

    public MiniMenuController(ViewGroup parent, MenuActionListener listener) {
        this.parent = parent;
        this.listener = listener;
    }

    /**
     * Needs the measured menu height, so it runs from the first layout callback. If the space
     * above anchorY is no more than twice the menu height, the menu's top sits at the anchor;
     * otherwise the menu sits 1.2 heights above it. Example with height 200px: anchorY 300 gives
     * 300-400 <= 0, so margin 300. anchorY 1000 gives 1000-240 = 760. At density 3 the floor is
     * 90px.
     */
    private void adjustTopMargin(Context context) {
        View view = container.getChildAt(0);
        if (view == null) {
            return;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        if (anchorY - view.getHeight() * 2 <= 0) {
            layoutParams.topMargin = (int) anchorY;
        } else {
            layoutParams.topMargin = (int) (anchorY - 1.2f * view.getHeight());
        }
        // 固定最小距离 30dp
        float density = context.getResources().getDisplayMetrics().density;
        // Math.max returns a float here, and the cast truncates it to whole pixels.
        layoutParams.topMargin = (int) Math.max(layoutParams.topMargin,
                30 * density);
        // 配置mini_menu距离顶部的距离
        container.updateViewLayout(view, layoutParams);
    }

    /**
     * Fades the menu and the backdrop out together over 150ms. The single-value alpha animator
     * starts from the current alpha, so a hide that interrupts a show does not jump back to fully
     * opaque.
     */
    private void animateHide() {
        cancelAnimations();

        // 1. 弹窗淡出 + 2. 背景遮罩变色 (半透明黑色 -> 透明)
        ObjectAnimator alpha = ObjectAnimator.ofFloat(menuView, "alpha", 0.0f);
        
        // 渐变从 半透明黑色 到 透明色
        ObjectAnimator colorHide = ObjectAnimator.ofArgb(container, "backgroundColor", 
            Color.parseColor("#A6000000"), Color.parseColor("#00000000"));

        hideAnimator = new AnimatorSet();
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Detaching here, after the fade, is what keeps the overlay visible during the
                // hide. Clearing container lets the next createMenu build a fresh overlay.
                parent.removeView(container);
                container = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        hideAnimator.playTogether(alpha, colorHide);
        hideAnimator.setInterpolator(new LinearInterpolator());
        hideAnimator.setDuration(150);
        hideAnimator.start();
    }

    /* 弹出动画：从下方弹出+淡入 */
    private void animateShow() {
        // Stops any running show or hide first, so their property writes and end listeners do not
        // interleave with this one.
        cancelAnimations();
        View target = menuView;

        // 1. 弹窗从下方向上移动 (TranslationY: 60dp -> 0)
        ObjectAnimator trans = ObjectAnimator.ofFloat(target, "translationY",
                DimenUtil2.dpToPx(target.getContext(), 60), 0);
        // The slide uses a shared static curve; the alpha and the backdrop stay linear.
        trans.setInterpolator(slideInterpolator);
        trans.setDuration(350);

        // 2. 弹窗自身 Alpha (0 -> 1)
        ObjectAnimator alpha = ObjectAnimator.ofFloat(menuView, "alpha", 0f, 1f);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setDuration(350);

        // 3. 背景遮罩变色 (透明 -> 半透明黑色 A6)
        // 目标颜色 #A6000000
        ObjectAnimator colorShow = ObjectAnimator.ofArgb(container, "backgroundColor", 
            Color.parseColor("#00000000"), Color.parseColor("#A6000000"));
        colorShow.setInterpolator(new LinearInterpolator());
        colorShow.setDuration(150);

        showAnimator = new AnimatorSet();
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The guard skips the final values when the overlay has already been torn down.
                if (container != null) {
                    menuView.setAlpha(1f);
                    container.setBackgroundColor(Color.parseColor("#A6000000"));
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // All three start at the same moment. The set ends after the longest child, 350ms,
        // although the backdrop finishes at 150ms.
        showAnimator.play(trans).with(alpha).with(colorShow);
        showAnimator.start();
    }

    /**
     * Does nothing if a menu is already attached and not hiding, so repeated show calls never
     * stack overlays. A menu that is still hiding is removed first.
     */
    private void createMenu() {
        // A non-null container with no running hide means a menu is already up, so only the
        // showing flag changed.
        if (container != null) {
            if (hideAnimator == null || !hideAnimator.isRunning()) {
                return;
            }
            cancelAnimations();
            parent.removeView(container);
            container = null;
        }
        final Context context = parent.getContext();

        // 创建半透明遮罩容器（使用FrameLayout）
        container = new FrameLayout(context);
        // 背景色由动画控制，初始为透明

        // 创建菜单内容视图
        menuView = LayoutInflater.from(context).inflate(R.layout.magazine_mini_menu, null);

        // 将菜单视图添加到容器
        FrameLayout.LayoutParams menuLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The menu must stay child 0, because adjustTopMargin reads it with getChildAt(0).
        container.addView(menuView, menuLayoutParams);

        // 不展示保存: 保存主体淡化
        if (!showSaveItem) {
            ImageView mSaveIcon = menuView.findViewById(R.id.mini_menu_save_icon);
            TextView mSaveText = (TextView) menuView.findViewById(R.id.mini_menu_save_text);
            ViewUtil.setDimmed(mSaveIcon);
            ViewUtil.setTextDimmed(mSaveText);
        }
        // 不喜欢按钮显隐
        menuView.findViewById(R.id.mini_menu_unlike).setVisibility(unlikeVisibility);
        menuView.findViewById(R.id.mini_menu_save).setVisibility(saveVisibility);

        ImageView mSaveIcon = menuView.findViewById(R.id.mini_menu_save_icon);
        ImageView mFeedbackIcon = menuView.findViewById(R.id.mini_menu_unlike_icon);

        // 不展示不喜欢: 不喜欢按钮淡化
        if (!showUnlikeItem) {
            TextView mFeedbackText = (TextView) menuView.findViewById(R.id.mini_menu_unlike_text);
            ViewUtil.setDimmed(mFeedbackIcon);
            ViewUtil.setTextDimmed(mFeedbackText);
        }
        // Replaces the save item's layout params with plain WRAP_CONTENT LinearLayout params. This
        // drops any weight or margins from the layout file, so the item sizes to its content when
        // it is alone.
        if (unlikeVisibility == View.GONE) {
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            menuView.findViewById(R.id.mini_menu_save).setLayoutParams(lParams);
        }

        NightModeUtil.resetNightMode(mSaveIcon);
        NightModeUtil.resetNightMode(mFeedbackIcon);
        MagazineUiUtils.setSaveIcon(context, mSaveIcon);
        MagazineUiUtils.setUnlikeIcon(context, mFeedbackIcon);

        // Both items are always clickable; the flag only controls touch feedback.
        bindItem(menuView, R.id.mini_menu_unlike, showUnlikeItem);
        bindItem(menuView, R.id.mini_menu_save, showSaveItem);

        // 监听布局完成事件以准确调整位置并启动动画
        // 因为 固定最小距离 30dp 需要动态调整到准确的位置
        container.addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                            int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The listener removes itself first. Otherwise the updateViewLayout call
                        // in adjustTopMargin would trigger another layout and restart the show
                        // animation.
                        container.removeOnLayoutChangeListener(this);
                        adjustTopMargin(context);
                        animateShow();
                    }
                });

        container.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A backdrop tap reports -1 before dismissing. Item taps only report their
                        // id and leave dismissing to the listener.
                        listener.onAction(-1);
                        dismiss();
                    }
                });
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Attaching starts the layout pass that positions and animates the menu.
        parent.addView(container, layoutParams);
    }

    /**
     * Cancelling a running AnimatorSet also fires its onAnimationEnd callback, so cancelling the
     * hide set runs its detach listener.
     */
    private void cancelAnimations() {
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
    }

    /**
     * The parameter named parent is the menu view, not the host field it shadows. Each tap
     * forwards viewId to the listener and does not close the menu.
     */
    private void bindItem(final View parent, final int viewId, boolean clickEnable) {
        View view = parent.findViewById(viewId);
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAction(viewId);
                        }
                    }
                });
        if (clickEnable) {
            ViewAlphaUtil.setTouchAlphaListener(view);
        }
    }

    /**
     * With no overlay attached, this only clears the showing flag.
     */
    public void dismiss() {
        showing = false;
        if (container != null) {
            animateHide();
        }
    }

    /** 立即移除菜单 */
    public void removeMenu() {
        // Removes the overlay at once without any fade, after stopping both animation sets.
        showing = false;
        cancelAnimations();
        parent.removeView(container);
        container = null;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Must be set before the overlay's first layout, which is when anchorY is read.
     */
    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    /**
     * Read only in createMenu, so it applies to the next show().
     */
    public void setShowSaveItem(boolean showSaveItem) {
        this.showSaveItem = showSaveItem;
    }

    /**
     * 不喜欢Item展示状态
     */
    public void setUnlikeVisibility(int visibility) {
        // GONE also resets the save item's layout params in createMenu.
        unlikeVisibility = visibility;
    }

    /**
     * Shows or hides the save item, as setUnlikeVisibility does for the unlike item.
     */
    public void setSaveVisibility(int visibility) {
        saveVisibility = visibility;
    }

    /**
     * The flag is set even when createMenu finds a menu already up and returns.
     */
    public void show() {
        showing = true;
        createMenu();
    }

    /**
     * viewId is the tapped item's resource id, or -1 for a tap on the backdrop.
     */
    public interface MenuActionListener {
        void onAction(int viewId);
    }
}
