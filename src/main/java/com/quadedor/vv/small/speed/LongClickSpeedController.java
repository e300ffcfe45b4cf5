/*
 * Connects the long-press speed-up gesture to the small-video container. The constructor finds the
 * gesture layout by id and installs a callback on its LongClickHelper, which decides whether a
 * long press or speed-up may start and reacts to speed-up, cancel, drag and guide events. Speed-up
 * and drag both hide the page details through applySpeedUpState. The flags speedingUp,
 * otherAreaPressed and mainVisible let the details reappear only after both have ended. Guide
 * decisions come asynchronously from SpeedGuidePrefs and run on the main thread. With a null view
 * or missing layout, nothing is installed and gestureHandler stays null.
 */
package com.quadedor.vv.small.speed;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.refresh.UgcRefreshLayout;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.ClearScreenHelper;
import com.quadedor.vv.baselibrary.utils.FragmentTagUtils;
import com.quadedor.vv.dragbacklayout.DragVideoDetailView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.MotionEventListener;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate;
import com.quadedor.vv.small.eventbus.FlaggedIntEvent;
import com.quadedor.vv.small.gesture.KxkGestureLayout;
import com.quadedor.vv.small.gesture.LongClickHelper;
import com.quadedor.vv.small.videocontainer.BaseSmallVideoContainerDelegate;

import org.greenrobot.eventbus.EventBus;

/**
 * Manages the long-press speed-up feature for the small video gesture layout.
 */
public final class LongClickSpeedController {

    /**
     * True between onSpeedUp and onSpeedUpCancel. While it is set, applySpeedUpState will not
     * restore the details.
     */
    public boolean speedingUp;
    /**
     * Tracks whether the details are shown, so each hide or restore branch runs once per
     * transition. It starts true to match the initially visible page.
     */
    private boolean mainVisible = true;
    /**
     * True between onDragStart and onDragEnd, and like speedingUp it blocks restoring the details.
     */
    public boolean otherAreaPressed;
    /**
     * Created once on the first guide show and reused, so later shows register the same object
     * with the page controller.
     */
    MotionEventListener touchConsumer;
    BaseSmallVideoContainerDelegate container;
    private SpeedGuidePrefs speedGuide;
    public KxkGestureLayout gestureLayout;
    public LongClickHelper gestureHandler;

    /**
     * The container is assigned only when the view is non-null, which is why every callback checks
     * it for null first.
     */
    public LongClickSpeedController(View view, BaseSmallVideoContainerDelegate delegate) {
        if (view != null) {
            this.container = delegate;
            this.speedGuide = new SpeedGuidePrefs();
            this.gestureLayout = view.findViewById(R.id.root_gesture_layout);
            if (this.gestureLayout != null) {
                this.gestureHandler = gestureLayout.longClickHelper;
                this.gestureHandler.speedListener = new LongClickSpeedCallback() {
                    @Override
                    public final boolean canStartSpeedUp() {
                        if (container == null) {
                            return false;
                        } else {
                            SmallVideoDetailPageItem item = getCurrentItem();
                            // Speed-up may start only while the container is not seeking, the
                            // feature switch allows it, and the current item has a video that is
                            // not an image set.
                            if (!container.isSeeking && SpeedUpSwitch.isLongClickSpeedEnabled() && null != item && null != item.video && !item.video.isImageSet) {
                                return true;
                            }
                            return false;
                        }
                    }

                    @Override
                    public final void onSpeedUp(int region) {
                        if (container != null) {
                            DetailPageController pageController = container.getActivePageController();
                            if (null != pageController) {
                                pageController.onPlayAreaTouch(1, null);
                            }
                            // The guide check is asynchronous, so its result lands after the state
                            // changes below.
                            checkGuideShown();
                            speedingUp = true;
                            applySpeedUpState(false);
                            container.setLockMode(true);
                            SmallVideoDetailPageItem item = getCurrentItem();
                            if (item != null && item.video != null) {
                                LongClickSpeedReportBean bean = new LongClickSpeedReportBean();
                                bean.setContentId(item.video.videoId);
                                bean.setHotZone(region);
                                // Reports 1 when ClearScreenHelper has its default key, else 0.
                                bean.setIsClearScreen(ClearScreenHelper.getInstance().hasDefaultKey() ? 1 : 0);
                                ReportFacade.onSingleImmediateEvent("00240|203", bean);
                            }

                            VideoLog.info("LongClickSpeedController", "enter speed up");
                        }
                    }

                    @Override
                    public final void onSpeedUpCancel() {
                        if (container != null) {
                            DetailPageController pageController = container.getActivePageController();
                            if (null != pageController) {
                                pageController.onPlayAreaTouch(2, null);
                            }

                            // Cleared before applySpeedUpState(true) because the restore branch
                            // requires !speedingUp. In the reverse order the details would stay
                            // hidden.
                            speedingUp = false;
                            applySpeedUpState(true);
                            container.setLockMode(false);
                            VideoLog.info("LongClickSpeedController", "cancel speed up");
                        }
                    }

                    @Override
                    public final void onOtherAreaLongClick(MotionEvent me) {
                        if (container != null) {
                            DetailPageController pageController = container.getActivePageController();
                            if (null != pageController) {
                                pageController.onPlayAreaTouch(3, me);
                            }

                            VideoLog.info("LongClickSpeedController", "otherAreaLongClick");
                        }
                    }

                    @Override
                    public final boolean canLongClick() {
                        // Refuses a long press when any of these holds: there is no container,
                        // scrollState is 1, there is no current item, the video is an ad other
                        // than a UGC native ad, a detail drag or refresh-layout intercept is in
                        // progress, or the unlock view is showing.
                        if (container == null) {
                            return false;
                        } else if (container.scrollState == 1) {
                            return false;
                        } else {
                            SmallVideoDetailPageItem item = getCurrentItem();
                            if (item == null) {
                                return false;
                            } else if (null != item.video && item.video.isAdsType() && !item.video.isUgcNativeAd) {
                                return false;
                            } else if (DragVideoDetailView.isDragging) {
                                return false;
                            } else if (UgcRefreshLayout.isDragIntercepted) {
                                return false;
                            } else {
                                return !UnlockManager.getInstance().unlockViewShowing;
                            }
                        }
                    }

                    @Override
                    public final void onDragStart() {
                        // A drag hides the details the same way speed-up does, and it sets
                        // SpeedUpSwitch.suspended for its duration.
                        otherAreaPressed = true;
                        SpeedUpSwitch.suspended = true;
                        applySpeedUpState(false);
                    }

                    @Override
                    public final void onDragEnd() {
                        // Cleared before restoring for the same reason as speedingUp. If a
                        // speed-up is still active, the details stay hidden until it is cancelled.
                        otherAreaPressed = false;
                        SpeedUpSwitch.suspended = false;
                        applySpeedUpState(true);
                    }

                    @Override
                    public final void onGuideShow() {
                        if (container != null) {
                            DetailPageController pageController = container.getActivePageController();
                            if (null != pageController) {
                                if (null == touchConsumer) {
                                    // While the guide shows, the page controller forwards touch
                                    // events here and they go to the helper's handleLongPress.
                                    // onGuideHide removes the forwarding.
                                    touchConsumer = me -> dispatchTouch(me);
                                }

                                pageController.setLongClickSpeedListener(touchConsumer);
                            }
                        }
                    }

                    @Override
                    public final void onGuideHide() {
                        if (container != null) {
                            DetailPageController pageController = container.getActivePageController();
                            if (null != pageController) {
                                pageController.clearLongClickSpeedListener();
                            }
                        }
                    }

                    private void dispatchTouch(MotionEvent me) {
                        if (null != gestureHandler) {
                            gestureHandler.handleLongPress(me);
                        }
                    }
                };
            }
        }
    }

    /**
     * Runs on the main thread with the stored guide flag and does nothing once the guide has been
     * shown. A hotZone of -1 means the current position is used. Example: duration 60000 and
     * position 50000 leave 10000, which exceeds 1.0 × 3000, so the guide shows and the flag is
     * saved. With a ratio of 4.0 the threshold is 12000 and nothing shows.
     */
    private void checkHotZoneGuide(int hotZone, Boolean guideShown) {
        if (!guideShown) {
            DetailPageController pageController = container.getActivePageController();
            // Only show the guide when the remaining playback exceeds the speed-scaled threshold.
            if (null != pageController && pageController.getDuration() - (hotZone == -1 ? pageController.getCurrentPosition() : hotZone) > pageController.getProgressRatio() * 3000.0F && null != gestureHandler) {
                gestureHandler.showGuideView(true);
                speedGuide.saveGuideShown();
            }
        }
    }

    /**
     * When false, this hides the details: it locks and zeroes the detail alpha, posts a
     * FlaggedIntEvent with false for the tagged fragment, registers this controller on the detail
     * view, dims the content to 0.5 and reports invisibility. When true, it reverses each of
     * these, but only if nothing else still holds the details hidden. Nothing happens, and
     * mainVisible is unchanged, when the container or detail controller is null.
     */
    private void applySpeedUpState(boolean isSpeedUpEnd) {
        if (container != null) {
            SmallVideoDetailDelegate detailView = container.getDetailController();
            if (detailView != null) {
                FragmentTagUtils.getInstance();
                Fragment fragment = FragmentTagUtils.findFragmentByTag("ugc_fragment_tag_ugc_sdk_base_fragment", this.gestureLayout);
                if (isSpeedUpEnd && !mainVisible && !speedingUp && !otherAreaPressed) {
                    detailView.isAlphaLocked = false;
                    detailView.changePageDetailAlpha(1.0F);
                    if (null != fragment) {
                        EventBus.getDefault().post(new FlaggedIntEvent(fragment.hashCode(), true));
                    }

                    mainVisible = true;
                    detailView.speedController = null;
                    container.setContentAlpha(1.0F);
                    container.onVisibleChanged(true);
                }

                if (!isSpeedUpEnd && mainVisible) {
                    detailView.isAlphaLocked = true;
                    detailView.changePageDetailAlpha(0.0F);
                    if (fragment != null) {
                        EventBus.getDefault().post(new FlaggedIntEvent(fragment.hashCode(), false));
                    }

                    mainVisible = false;
                    detailView.speedController = this;
                    container.setContentAlpha(0.5F);
                    container.onVisibleChanged(false);
                }

            }
        }
    }

    /**
     * A true result means fewer than 3 hot-zone shows are recorded. For example, a count of 2
     * gives true and increments the count to 3, and after that this branch no longer runs.
     */
    private void onGuideDismissed(Boolean watched) {
        if (watched && null != gestureHandler) {
            gestureHandler.showGuideView(false);
            speedGuide.recordHotZoneShown();
        }
    }

    public final void checkGuideShown() {
        speedGuide.queryHotZoneCount(result -> {
            onGuideDismissed((Boolean) result);
        });
    }

    /**
     * Does nothing while the feature is disabled. The position passed here becomes the hotZone in
     * checkHotZoneGuide, where -1 selects the current position.
     */
    public final void startSpeedUp(int position) {
        if (SpeedUpSwitch.isLongClickSpeedEnabled()) {
            speedGuide.queryGuideShown(result -> {
                checkHotZoneGuide(position, (Boolean) result);
            });
        }
    }

    /**
     * Returns null without a container; otherwise it returns the container's item at currentIndex.
     */
    final SmallVideoDetailPageItem getCurrentItem() {
        return null == this.container ? null : this.container.getItemAt(this.container.currentIndex);
    }
}
