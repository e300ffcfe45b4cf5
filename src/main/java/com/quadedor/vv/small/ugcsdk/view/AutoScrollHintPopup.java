/*
 * Shows a hint that auto-scroll is on and lets the user turn it off, using one of two static
 * popups. showAutoScrollHint first tries to build and show a PopPushHint. Only when hintPopup is
 * still null after that does it inflate a PopupWindow layout and post showPopup to the main
 * thread. Either path starts an eight-second auto-dismiss through the shared handler and
 * dismissRunnable. Each dismiss listener clears hintVisible, cancels that runnable, calls the
 * caller's HintDismissListener and drops its static reference, while dismissHint and isHintVisible
 * let other code close or query the hint.
 */
package com.quadedor.vv.small.ugcsdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.player.utils.ScreenOrientationUtils;
import com.quadedor.vv.small.videocontainer.AutoScrollManager;
import com.quadedor.vv.small.videocontainer.AutoScrollReporter;
import com.torviria.widget.vpoppush.popbaselayout.baselayout.VBasePopPushInternal;

import poppush.PopPushHint;

public abstract class AutoScrollHintPopup {
    /**
     * Fallback popup, set in showAutoScrollHint and set back to null by its close controls, its
     * dismiss listener and dismissHint.
     */
    private static volatile PopupWindow popupWindow;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class; it
     * times the auto-dismiss for both popup kinds.
     */
    private static volatile Handler handler = new Handler();
    /**
     * Preferred popup; when it is non-null after the construction attempt, showAutoScrollHint
     * shows it and skips the fallback layout.
     */
    private static volatile PopPushHint hintPopup;
    /**
     * Set to true when a popup is shown and to false in both dismiss listeners; isHintVisible
     * returns it.
     */
    private static boolean hintVisible = false; // 是否展示标志位

    /**
     * Shows the fallback popup at the bottom of the window holding view, and does nothing if
     * popupWindow was cleared before this posted call ran.
     */
    private static void showPopup(Context context, View view) {
        if (null != popupWindow) {
            AutoScrollReporter.reportAutoScrollViewExposure();
            // Bottom offset in pixels; it starts at the navigation bar height only for an Activity
            // context whose navigation bar is shown.
            int y = 0;
            // 全面屏，上滑唤起导航栏需要考虑底部安全距离
            if (context instanceof Activity && NavBarUtils.isNavigationBarShown(context)) {
                y = NavBarUtils.getNavigationBarHeight();
            }
            try {
                // In full screen the landscape margin replaces y, so the navigation bar height is
                // dropped; otherwise the portrait margin is added to it, e.g. a 100 px bar plus a
                // 40 px margin gives y = 140.
                if (ScreenOrientationUtils.isFullScreen()) {
                    y = ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_Land_screen_pop_window_margin_bottom);
                } else {
                    y = y + ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_pop_window_margin_bottom);
                }
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, y);
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
                return;
            }
            if (null == handler) {
                handler = new Handler();
            }
            hintVisible = true; // 更新标志位为true
            // Auto-dismiss after 8 * 1000 = 8000 ms; the dismiss listener removes this callback if
            // the popup closes earlier.
            handler.postDelayed(dismissRunnable, 8 * 1000);
        }
    }

    /**
     * Returns at once when showStubView is null; key selects which auto-switch status the close
     * button turns off, and dismissListener may be null.
     */
    public static void showAutoScrollHint(Context context, View showStubView, String key, HintDismissListener dismissListener) {
        if (showStubView == null) {
            return;
        }
        // Picks which of the two bottom margin dimensions is passed to setBottomMargin below.
        boolean isThreeKeyNavigation = NavigationBarUtils2.isGestureNavigationEnabled(context)
                && NavigationBarUtils2.isImmersiveNavigation();

        // 绘制开启弹窗
        try {
            String title = ResourceUtils.getString(R.string.auto_scroll_open_title);
            String subTitle = ResourceUtils.getString(
                    ScreenOrientationUtils.isFullScreen() ? R.string.full_auto_scroll_close_hint : R.string.auto_scroll_close_hint);
            String buttonTitle = ResourceUtils.getString(
                    R.string.auto_scroll_close);
            hintPopup = new PopPushHint(showStubView.getContext(), showStubView, title, buttonTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoScrollReporter.reportAutoScrollClose();
                    // The status is read first so the change call only runs while auto-switch is
                    // on for key.
                    if (AutoScrollManager.getInstance().getAutoSwitchStatus(key)) {
                        AutoScrollManager.getInstance().changeAutoSwitchStatus(key);
                    }
                    ToastUtils.showResourceToast(R.string.auto_scroll_close_toast);
                    if (null != hintPopup) {
                        hintPopup.dismiss();
                        hintPopup = null;
                    }
                }
            }).setSubTitle(subTitle).setCloseButton(
                    true, "关闭").setPopListener(new VBasePopPushInternal.PopStateListener() {
                @Override
                public void onDismiss(Object popup, int dismissType) {
                    hintVisible = false; // popup消失，更新标志位
                    if (null != handler) {
                        handler.removeCallbacks(dismissRunnable);
                    }
                    if (null != dismissListener) {
                        dismissListener.onHintDismissed();
                    }
                    hintPopup = null;
                    // Only a dismissType of 5 reports the close-view event.
                    if (5 == dismissType) {
                        AutoScrollReporter.reportAutoScrollCloseView();
                        if (null != hintPopup) {
                            hintPopup.dismiss();
                            hintPopup = null;
                        }
                    }
                }

                @Override
                public void onShow(Object popup) {
                    AutoScrollReporter.reportAutoScrollViewExposure();
                    if (null == handler) {
                        handler = new Handler();
                    }
                    hintVisible = true;
                    handler.postDelayed(dismissRunnable, 8 * 1000);
                }
            }).setIcon(
                    R.drawable.auto_scroll_close_icon
            ).setBottomMargin(isThreeKeyNavigation ?
                            ResourceUtils.getDimensionPixelOffset(
                                    R.dimen.kxk_sdk_dimen_auto_scroll_X200_three_key_bottom_margin) :
                            ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_dimen_auto_scroll_bottom_margin)
            ).setThemeColor(ContextCompat.getColor(GlobalContext.get(), R.color.vv_base_ugc_theme_color));
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
        // The fallback layout below is reached only if hintPopup is still null here, such as when
        // construction threw before the assignment.
        if (null != hintPopup) {
            hintPopup.show();
            return;
        }

        // The inflater comes from the global context; if it cannot be obtained the method returns
        // without showing anything.
        LayoutInflater inflater = null;
        try {
            inflater = (LayoutInflater) GlobalContext.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception exception) {
            VideoLog.printStackTrace(exception);
        }
        if (null == inflater) {
            return;
        }

        // 初始化弹窗相应控件
        View layout = inflater.inflate(R.layout.auto_scroll_hint_layout, null);
        CardView rootView = layout.findViewById(R.id.root_view);
        NightModeUtils.resetViewNightMode(rootView);
        rootView.setCardBackgroundColor(ContextCompat.getColor(GlobalContext.get(), R.color.auto_scroll_view_bg_color));
        TextView tv_hint_subTitle = layout.findViewById(R.id.tv_hint_subTitle);
        NightModeUtils.resetViewNightMode(tv_hint_subTitle);
        TextView tv_hint_title = layout.findViewById(R.id.tv_hint_title);
        NightModeUtils.resetViewNightMode(tv_hint_title);
        View auto_hint_layout = layout.findViewById(R.id.auto_hint_layout);
        ViewGroup.LayoutParams layoutParams = auto_hint_layout.getLayoutParams();
        // The width from a scaled dimension replaces the width in the layout params of the inner
        // hint layout.
        layoutParams.width = ResourceUtils.getScaledDimenPx(R.dimen.kxk_sdk_auto_scroll_hint_width);
        if (tv_hint_subTitle != null) {
            String subTitle = ResourceUtils.getString(
                    ScreenOrientationUtils.isFullScreen() ? R.string.full_auto_scroll_close_hint : R.string.auto_scroll_close_hint);
            tv_hint_subTitle.setText(subTitle);
        }

        TextView closeButton = layout.findViewById(R.id.btn_close_auto_scroll);
        NightModeUtils.resetViewNightMode(closeButton);

        // Created with focusable set to false, so the popup does not take key focus from the
        // window behind it.
        popupWindow = new PopupWindow(layout,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setAnimationStyle(R.style.auto_play_hint_anim);

        closeButton.setBackground(ThemeShapeUtils
                .createRoundedDrawable(ResourceUtils.dpToPx(27.0F), ThemeShapeUtils.getSystemColor(ThemeShapeUtils.getThemeBlueColor(), false)));
        ThemeShapeUtils.setViewCornerRadius(closeButton, 27.0F);

        // Turns off auto-switch for key in the same way as the PopPushHint button, then dismisses,
        // which runs the dismiss listener set below before the reference is nulled.
        closeButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                AutoScrollReporter.reportAutoScrollClose();
                if (AutoScrollManager.getInstance().getAutoSwitchStatus(key)) {
                    AutoScrollManager.getInstance().changeAutoSwitchStatus(key);
                }
                ToastUtils.showResourceToast(R.string.auto_scroll_close_toast);
                if (null != popupWindow) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        // The small close control only reports and dismisses; the auto-switch status is left as it
        // is.
        layout.findViewById(R.id.v_close).setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                AutoScrollReporter.reportAutoScrollCloseView();
                if (null != popupWindow) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        // showPopup runs through the main thread executor; popupWindow may have been cleared by
        // then, which showPopup checks.
        ExecutorUtils.getMainThreadExecutor().execute(() -> {
            showPopup(context, showStubView);
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hintVisible = false; // popup消失，更新标志位
                if (null != handler) {
                    handler.removeCallbacks(dismissRunnable);
                }
                if (null != dismissListener) {
                    dismissListener.onHintDismissed();
                }
                popupWindow = null;
            }
        });
    }

    /**
     * Shared by both popup kinds; it only calls dismiss and leaves clearing the references to the
     * dismiss listeners.
     */
    private static final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            if (null != hintPopup && hintPopup.isShowing()){
                hintPopup.dismiss();
            }
        }
    };

    /**
     * Called when the shown hint goes away, whichever popup or path closed it.
     */
    public interface HintDismissListener {
        void onHintDismissed();
    }

    /**
     * Reflects the last show or dismiss callback rather than asking either popup whether it is
     * showing.
     */
    public static boolean isHintVisible() {
        return hintVisible;
    }

    // Dismisses the hint from outside
    public static void dismissHint() {
        if (popupWindow != null && popupWindow.isShowing()) {
            if (handler != null){
                handler.removeCallbacks(dismissRunnable);
            }
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (null != hintPopup && hintPopup.isShowing()) {
            if (handler != null){
                handler.removeCallbacks(dismissRunnable);
            }
            hintPopup.dismiss();
            hintPopup = null;
        }
    }
}
