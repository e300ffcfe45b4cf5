/*
 * Switches a small-video container in and out of clear-screen mode and wires up what that mode
 * needs. The constructor inflates the control overlay from a ViewStub and hides it. It also gives
 * the long-click helper a callback whose isInterceptEnabled reports clearScreenOn and whose
 * onGestureEvent forwards to the active page controller. enterOrExitClearScreen flips that flag,
 * informs SmallVideoFacade and the detail view, and adds or removes the gesture callback on the
 * active controller. It also shows or hides the overlay and notifies the long-press speed
 * listener. The gesture and play-control callbacks are created on first entry and reused after
 * that.
 */
package com.quadedor.vv.small.clearscreen;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.player.GestureCallback;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate;
import com.quadedor.vv.small.gesture.KxkGestureLayout;
import com.quadedor.vv.small.gesture.LongClickHelper;
import com.quadedor.vv.small.speed.LongClickSpeedCallback;
import com.quadedor.vv.small.videocontainer.BaseSmallVideoContainerDelegate;

public final class ClearScreenHelper {
    public ClearScreenControlView controlView;

    /**
     * Current mode flag; the gesture callbacks return it as the intercept and dragging state.
     */
    public boolean clearScreenOn;

    final BaseSmallVideoContainerDelegate videoContainer;

    public GestureCallback playerCallback;

    private LongClickHelper gestureHandler;

    private ClearScreenControlView.PlayControlListener playControl;

    public ClearScreenHelper(BaseSmallVideoContainerDelegate videoContainer, View parent) {
        this.videoContainer = videoContainer;
        // With a null parent only videoContainer is set. controlView and gestureHandler stay null,
        // and the later null checks on them apply.
        if (parent == null) {
            return;
        }
        KxkGestureLayout gestureLayout = (KxkGestureLayout) parent.findViewById(R.id.root_gesture_layout);
        gestureHandler = gestureLayout.longClickHelper;
        ViewStub viewStub = (ViewStub) parent.findViewById(R.id.clear_screen_view);
        // After inflating, parent is rebound to the inflated view, so the overlay is searched
        // inside it. If the stub is absent, for example because it was already inflated, the
        // search runs on the original parent.
        if  (viewStub != null) {
            parent = viewStub.inflate();
        } else {
            VideoLog.debug("ClearScreenController", "inflate error viewStub == null");
        }
        controlView = (ClearScreenControlView) parent.findViewById(R.id.clear_screen_root_view);
        // The overlay starts hidden; only entering the mode makes it visible.
        ViewUtils2.setViewVisibility(controlView, View.GONE);
        gestureHandler.clearScreenListener = new ClearScreenGestureCallback() {
            @Override
            public boolean isInterceptEnabled() {
                return clearScreenOn;
            }

            @Override
            public void onGestureEvent(MotionEvent event) {
                if (videoContainer != null) {
                    // The controller is looked up on every event, so touches go to whichever page
                    // is active at that moment.
                    DetailPageController controller = videoContainer.getActivePageController();
                    if (controller != null) {
                        controller.onTouchEvent(event);
                    }
                }
            }
        };
        if (null != videoContainer) {
            DetailPageController controller = videoContainer.getActivePageController();
            if (controller != null) {
                // The controller's getProgressRatio value goes to updateSpeed, which changes the
                // label only when the value matches one of the five speeds.
                setSpeed(controller.getProgressRatio());
            }
        }
    }

    public final void setSpeed(float speed) {
        if (controlView != null) {
            controlView.updateSpeed(speed);
        }
    }

    public final void enterOrExitClearScreen(boolean enter) {
        if (null != videoContainer) {
            final SmallVideoDetailDelegate currentDetailView = videoContainer.getDetailController();
            // The flag is set before the facade, the detail view and the controller are told, so
            // anything that reads isInterceptEnabled or isDragging during the switch sees the new
            // state.
            clearScreenOn = enter;
            SmallVideoFacade.getInstance().enterOrCancelClearScreen(enter, "clear_screen_receiver_default_key");
            if (enter) {
                // 通知详情页进入快速播放模式
                if (currentDetailView != null) {
                    currentDetailView.onFullScreenStart();
                }
                if (videoContainer != null) {
                    DetailPageController controller = videoContainer.getActivePageController();
                    if (controller != null) {

                        // Both callbacks are built on first entry and kept, so later entries
                        // register the same instances again.
                        if (playerCallback == null) {
                            playerCallback = new ClearScreenHelperGestureCallback(this);
                        }

                        if (playControl == null) {
                            playControl = new ClearScreenHelperPlayControl(this);
                        }

                        // 设置播放控制并注册手势回调
                        if (controlView != null) {
                            controlView.setPlayControl(playControl);
                        }
                        // Registered on the controller that is active on entry; on exit, the
                        // listener is cleared on whichever controller is active then.
                        controller.setClearScreenListener(playerCallback);
                    }
                }

                if (null == controlView) {
                    VideoLog.debug("ClearScreenController", "mClearScreenControlView is null");
                }
                ViewUtils2.setViewVisibility(controlView, View.VISIBLE);
                if (null != controlView) {
                    // Gives the overlay the current item's video, so a quit from the close button
                    // is reported for that video.
                    SmallVideoDetailPageItem smallVideoDetailPageItem = videoContainer.getItemAt(videoContainer.currentIndex);
                    if (null != smallVideoDetailPageItem) {
                        controlView.setContentId(smallVideoDetailPageItem.video);
                    }
                }

                // Once the overlay is set up, the label is synced to the active controller's value
                // again.
                DetailPageController controller = videoContainer.getActivePageController();
                if (controller != null) {
                    setSpeed(controller.getProgressRatio());
                }

            } else {
                // 通知详情页退出快速播放模式
                if (currentDetailView != null) {
                    currentDetailView.onFullScreenExit();
                }
                if (videoContainer != null) {
                    DetailPageController controller = videoContainer.getActivePageController();
                    if (controller != null) {
                        controller.clearClearScreenListener();
                    }
                }
                ViewUtils2.setViewVisibility(controlView, View.GONE);
            }
            // The long-press speed listener is told last; the return only skips the exit call,
            // since nothing follows.
            if (gestureHandler != null) {
                LongClickSpeedCallback speedCallback = gestureHandler.speedListener;
                if (speedCallback != null) {
                    if (clearScreenOn) {
                        speedCallback.onClearScreenEnter();
                        return;
                    }
                    speedCallback.onClearScreenExit();
                }
            }
        }
    }
}
