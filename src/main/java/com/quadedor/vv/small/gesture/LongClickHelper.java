/*
 * Runs the long-press speed-up gesture and forwards touches to a clear-screen listener, both
 * limited to gestures whose down lands above a bottom boundary. The layout calls dispatchEvent
 * before normal dispatch, and the zone decision made at ACTION_DOWN holds for the whole gesture.
 * Inside the zone, an enabled clear-screen listener takes every event unless a speed-up is running
 * or the guide was showing at the down. Otherwise events feed a lazily built GestureDetector,
 * whose long press reaches handleLongPress to start a left or right hot-zone speed-up, and
 * ACTION_UP or ACTION_CANCEL ends it. The guide is a lazily inflated overlay that pulses the hot
 * zones and hides itself after three seconds.
 */
package com.quadedor.vv.small.gesture;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ActivityUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.clearscreen.ClearScreenGestureCallback;
import com.quadedor.vv.small.speed.LongClickSpeedCallback;
import com.quadedor.vv.small.speed.PulseInterpolator;

public final class LongClickHelper implements GestureHandler {

    private final Context context;
    private final KxkGestureLayout layout;

    private GestureDetector gestureDetector;
    /**
     * Set only at ACTION_DOWN, then read for every later event of the same gesture.
     */
    private boolean inSpeedZone;
    /**
     * True from a hot-zone long press until cancelSpeedUp sees ACTION_UP or ACTION_CANCEL.
     */
    private boolean speedingUp;
    public LongClickSpeedCallback speedListener;     //长按左侧倍速 + 长按右侧倍速
    public ClearScreenGestureCallback clearScreenListener;    //清屏

    private static final String TAG = "LongClickGestureHelper";

    private RelativeLayout hotZoneRoot;
    private LinearLayout leftHotZone;
    private LinearLayout rightHotZone;
    private TextView leftTipView;
    private TextView rightTipView;
    private boolean guideShowing;
    /**
     * Snapshot of guideShowing taken at ACTION_DOWN, before that down hides the guide, so the
     * clear-screen branch stays off for the whole gesture that dismisses it.
     */
    private boolean guideShowingAtDown;
    private ObjectAnimator alphaAnimator;
    private Runnable hideGuideRunnable;
    private int hotZoneSize;                    //热区宽
    private boolean innerScreen;                // 是否为折叠屏小封面，默认false
    private int viewWidth;                      // layout宽度 ，用于判断点击左还是右
    /**
     * Zero means not yet computed; dispatchEvent recomputes it at the next ACTION_DOWN.
     */
    private int bottomBoundary;                // 不响应倍速的Y 轴下界

    public LongClickHelper(Context context, KxkGestureLayout kxkGestureLayout) {
        this.context = context;
        this.layout = kxkGestureLayout;
    }

    private static int getNavigationBarHeight() {
        // Counts the navigation bar only when navigation is immersive; otherwise it contributes 0.
        return NavigationBarUtils2.isImmersiveNavigation() ? ActivityUtils.getNavigationBarHeight() : 0;
    }

    private void refreshHotZone() {
        // Measures once and caches; if the layout still reports width 0, the cache stays empty and
        // the next call measures again.
        if (viewWidth == 0) {
            int screenWidth = ScreenUtils.getScreenWidth();
            viewWidth = layout != null ? layout.getWidth() : 0;

            // True only when the layout spans the full screen width on a foldable device; it picks
            // the hot-zone size, margins and backgrounds.
            innerScreen = (screenWidth == viewWidth) && ScreenUtils.isFoldableDevice();
            hotZoneSize = ResourceUtils.getDimensionPixelOffset(innerScreen
                    ? R.dimen.kxk_sdk_small_long_click_speed_hot_zone_size_inner_screen
                    : R.dimen.kxk_sdk_small_long_click_speed_hot_zone_size_normal);
        }
    }

    private boolean cancelSpeedUp(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a running speed-up is cancelled, and only then is true returned, so
                // dispatchEvent consumes the ending event.
                if (speedingUp) {
                    VideoLog.info(TAG, "cancel speed up");
                    if (speedListener != null) {
                        speedListener.onSpeedUpCancel();
                    }
                    speedingUp = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void reset() {
        viewWidth = 0;
        bottomBoundary = 0;
    }

    private void computeBottomBoundary() {
        // Example: if the height is 2000, dpToPx(53.0F) gives 159 and the immersive navigation bar
        // is 120, the boundary is 1721; a down at y 1721 or more is outside the speed zone.
        bottomBoundary = layout.getHeight() - ResourceUtils.dpToPx(53.0F) - getNavigationBarHeight();
    }

    @Override
    public boolean dispatchEvent(MotionEvent ev) {
        int action;
        if (null == ev) {
            return false;
        }
        action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                inSpeedZone = false;
                guideShowingAtDown = guideShowing;
                //在可倍速区域内
                if (layout != null && layout.getHeight() > 0) {
                    // Computed at once because the height is known to be positive; a result of 0
                    // or less leaves every down outside the zone.
                    if (bottomBoundary == 0) {
                        refreshBottomBoundary(false);
                    }
                    if (bottomBoundary > 0 && ev.getY() < bottomBoundary) {
                        inSpeedZone = true;
                    }
                }
                break;
            default:
                break;
        }

        //不在可倍速区域内，不处理
        if (!inSpeedZone) {
            // A gesture that started outside the zone is left to normal dispatch for all of its
            // events.
            return false;
        }

        //清屏手势优先，倍速或引导展示中除外
        if (clearScreenListener != null && clearScreenListener.isInterceptEnabled() && !speedingUp && !guideShowingAtDown) {
            // Stops ancestors from intercepting, so the clear-screen listener keeps receiving this
            // gesture.
            if (layout != null && layout.getParent() != null) {
                layout.getParent().requestDisallowInterceptTouchEvent(true);
            }
            clearScreenListener.onGestureEvent(ev);
            cancelSpeedUp(ev);
            // Consuming here makes the layout skip normal dispatch, so child views do not see the
            // event.
            return true;
        }

        //不能倍速时不处理
        if (speedListener != null && !speedListener.canStartSpeedUp()) {
            // When speed-up is unavailable, events also bypass the detector, so no long press can
            // fire.
            return false;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            hideGuideView();
        }

        if (this.speedListener != null) {
            if (gestureDetector == null) {
                // Created on first use and kept across gestures; LongPressListener routes its long
                // press to handleLongPress.
                gestureDetector = new GestureDetector(context, new LongPressListener(this));
            }
            boolean consume = gestureDetector.onTouchEvent(ev);
            if (this.speedListener.canLongClick()) {
                // Returns true when the detector handled the event, when this event ended a
                // speed-up, or while one runs, keeping those events from child views.
                return consume || cancelSpeedUp(ev) || speedingUp;
                //可以消费，让viewgruop不要分发
            }
        }
        return false;
    }

    final void refreshBottomBoundary(boolean postToLayout) {
        if (layout != null) {
            if (postToLayout) {     //veiw还没完成布局
                // Posting defers the calculation to the view's message queue, for callers that run
                // before the layout has its final height.
                layout.post(this::computeBottomBoundary);
            } else {
                //实时获取
                bottomBoundary = layout.getHeight() - ResourceUtils.dpToPx(53.0F) - getNavigationBarHeight();
            }
        }

    }

    // ── 长按引导 ─────────────
    public final void showGuideView(boolean showText) {
        // inflate
        if (layout != null) {
            // Inflates only while a tip view is unresolved; later calls only refresh the hot-zone
            // size.
            if (leftTipView == null || rightTipView == null) {
                ViewStub stub = layout.findViewById(R.id.transparent_control_layout);
                if (stub != null) {
                    stub.inflate();
                    leftTipView = layout.findViewById(R.id.tv_tips_left);
                    rightTipView = layout.findViewById(R.id.tv_tips_right);
                    leftHotZone = layout.findViewById(R.id.speed_hot_zone_left_layout);
                    rightHotZone = layout.findViewById(R.id.speed_hot_zone_right_layout);
                    hotZoneRoot = layout.findViewById(R.id.long_click_speed_root_view);
                    refreshHotZone();
                }
            } else {
                refreshHotZone();
            }
        }
        // If the stub could not be found, nothing was inflated and the guide cannot be shown.
        if (hotZoneRoot == null) {
            return;
        }

        if (showText) {
            ViewUtils2.setViewVisibility(leftTipView, View.VISIBLE);
            ViewUtils2.setViewVisibility(rightTipView, View.VISIBLE);
            int margin = ResourceUtils.getDimensionPixelOffset(innerScreen
                    ? R.dimen.kxk_sdk_small_long_click_speed_guide_text_margin_inner_screen
                    : R.dimen.kxk_sdk_small_long_click_speed_guide_text_margin_normal);

            // 动态设置左提示文字边距
            LinearLayout.LayoutParams leftTextParams =
                    (LinearLayout.LayoutParams) leftTipView.getLayoutParams();
            leftTextParams.leftMargin = margin;
            leftTipView.setLayoutParams(leftTextParams);

            // 动态设置右提示文字边距
            LinearLayout.LayoutParams rightTextParams =
                    (LinearLayout.LayoutParams) rightTipView.getLayoutParams();
            rightTextParams.rightMargin = margin;
            rightTipView.setLayoutParams(rightTextParams);
        } else {
            ViewUtils2.setViewVisibility(leftTipView, View.GONE);
            ViewUtils2.setViewVisibility(rightTipView, View.GONE);
        }
        ViewUtils2.setViewVisibility(hotZoneRoot, View.VISIBLE);

        // 热区背景
        try {
            hotZoneRoot.setBackgroundResource(R.drawable.kxk_sdk_small_long_click_speed_hot_zone_mask);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

        // Both hot zones take the same width that handleLongPress uses to classify a press.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftHotZone.getLayoutParams();
        lp.width = hotZoneSize;
        leftHotZone.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) rightHotZone.getLayoutParams();
        lp.width = hotZoneSize;
        rightHotZone.setLayoutParams(lp);

        try {
            leftHotZone.setBackgroundResource(innerScreen
                    ? R.drawable.kxk_sdk_small_long_click_speed_hot_zone_left_bg_inner_screen
                    : R.drawable.kxk_sdk_small_long_click_speed_hot_zone_left_bg_normal);
            rightHotZone.setBackgroundResource(innerScreen
                    ? R.drawable.kxk_sdk_small_long_click_speed_hot_zone_right_bg_inner_screen
                    : R.drawable.kxk_sdk_small_long_click_speed_hot_zone_right_bg_normal);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

        // 闪烁动画
        alphaAnimator = ObjectAnimator.ofFloat(hotZoneRoot, "alpha", 0.3f, 1f);
        alphaAnimator.setDuration(1500);
        alphaAnimator.setRepeatCount(1);
        alphaAnimator.setInterpolator(new PulseInterpolator());
        alphaAnimator.start();

        // 通知上层
        if (speedListener != null) {
            speedListener.onDragStart();
        }

        //3秒收起
        if (hideGuideRunnable == null) {
            // One Runnable instance is kept so that removeCallbacks in hideGuideView removes every
            // pending post of it.
            hideGuideRunnable = this::hideGuideView;
        }
        guideShowing = true;
        ExecutorUtils.getMainHandler().postDelayed(hideGuideRunnable, 3000);
        VideoLog.info(TAG, "showGuideView:showText:" + showText);
    }

    public final void hideGuideView() {
        // Cleared before the visibility check, so the flag drops even when no guide view exists.
        guideShowing = false;
        // Returning early when the overlay is not visible keeps onDragEnd from firing for a guide
        // that is already hidden.
        if (hotZoneRoot == null || hotZoneRoot.getVisibility() != View.VISIBLE) {
            return;
        }
        // 取消动画
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
        // 取消延时收起
        ExecutorUtils.getMainHandler().removeCallbacks(hideGuideRunnable);
        //清空背景
        hotZoneRoot.setBackgroundResource(0);
        leftHotZone.setBackgroundResource(0);
        rightHotZone.setBackgroundResource(0);
        ViewUtils2.setViewVisibility(hotZoneRoot, View.GONE);

        if (speedListener != null) {
            speedListener.onDragEnd();
        }
        VideoLog.info(TAG, "hideGuideView");
    }

    public final void handleLongPress(MotionEvent event) {
        if (speedListener == null || !speedListener.canLongClick()) {
            return;
        }
        // Example with viewWidth 1080 and hotZoneSize 200: x 150 gives zone 1, x 950 gives zone 2
        // and x 500 gives zone 0.
        float evX = event.getX();
        // 1：左侧热区，2：右侧热区，0：热区外，-1：不可倍速
        int zone;
        if (speedListener != null && speedListener.canStartSpeedUp()) {
            refreshHotZone();
            if (evX > 0 && evX < hotZoneSize) {
                zone = 1;
            } else {
                zone = 0;
            }
            if (evX > viewWidth - hotZoneSize) {
                zone = 2;
            }
        } else {
            zone = -1;
        }

        if (zone > 0) {
            layout.getParent().requestDisallowInterceptTouchEvent(true);
            speedingUp = true;
            VideoLog.info(TAG, "enter speed up");
            speedListener.onSpeedUp(zone);
        } else {
            VideoLog.info(TAG, "other area long click");
            // Zone 0 and zone -1 both report a plain long press with the original event.
            speedListener.onOtherAreaLongClick(event);
        }
    }
}
