/*
 * Drives one ad's light-interaction component inside a card. The constructor calls
 * refreshLightInteraction: if LightInteractionUtils accepts the ad as easy-playable, it inflates
 * the view from a ViewStub in the container and prepares a LightInteractionMessageHelper;
 * otherwise it hides any existing view. The host then supplies a time range, a component type, the
 * play state and shown or hidden signals, and calls startLightInteraction to show the helper and
 * switch the card's top views and display mode. The helper's listener turns a dismissal into a
 * click on the view plus an exposure report, and turns a close into hiding and pausing the card
 * and releasing the helper. The fields isShowing, leftTime and interactionType are shared state
 * that gate these paths.
 */
package com.quadedor.vv.ad.lightInteraction;

import android.view.View;
import android.view.ViewStub;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.utils.ThreadUtils2;
import com.quadedor.vv.ad.listener.AdCardViewListener;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;

public class LightInteractionController {

    /**
     * Set as the Integer tag of the inflated view, so AdClickDispatcher.dispatchByTag, given that
     * view, would pass 21 on as its action type.
     */
    private static final int RADAR_ID_CONTINUE = 21;

    /**
     * May be null, and every use in this class checks it first, so without a host only the helper
     * is driven.
     */
    private LightInteractionHost cardViewController;

    /**
     * Null until inflation finds the view, and set back to null when the helper fails to prepare,
     * so callers must read null as no component.
     */
    protected KxkAdLightInteractionView lightInteractionView;
    /**
     * Non-null only after prepare succeeds; while it is null, most public methods do nothing.
     */
    private LightInteractionMessageHelper interactionHandler;

    // 指当前是否在上划栏展示过程中
    public boolean isShowing;
    // 倒计时时长
    private int showTime;

    // 可见时长
    private int leftTime;
    // 组件类型
    private int interactionType;
    /**
     * Start of the visible range from setTimeRange, passed to the helper together with the type in
     * updateInteractionType.
     */
    private int startPosition;
    // ad data
    private AdsItem adsItem;
    private View containerView;
    /**
     * Once inflated, a ViewStub is replaced in its parent, so a later lookup on the container
     * returns null and inflation is skipped.
     */
    private ViewStub viewStub;

    /**
     * Calls refreshLightInteraction at once, so a qualifying ad is inflated and prepared before
     * the constructor returns.
     */
    public LightInteractionController(AdsItem adsItem, View containerView, LightInteractionHost cardViewController) {
        this.adsItem = adsItem;
        this.containerView = containerView;
        this.cardViewController = cardViewController;
        refreshLightInteraction();
    }

    /**
     * Builds a new helper from the ad's easyPlayable data and lightInteractionShowTime; if prepare
     * fails, the helper is dropped, showTime is zeroed and the view is hidden and forgotten, which
     * leaves the controller inert.
     */
    private void initLightInteraction() {
        if (adsItem == null) {
            return;
        }

        interactionHandler = null;
        showTime = adsItem.lightInteractionShowTime;
        interactionHandler = new LightInteractionMessageHelper(new LightInteractionListener() {
            @Override
            public void onVideoStateChanged(boolean enable) {

            }

            // The click is posted through ThreadUtils2.runOnUiThread, while the exposure report
            // runs directly inside the callback, so the report can happen before the click.
            @Override
            public void onDismissed(boolean hasPlayGame) {
                // 消失的时候触发model里的click
                VideoLog.info("KxkAdLightInteractionViewController", "initLightInteraction: adsConvert click");
                // 切换到主线程执行点击
                ThreadUtils2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the Runnable because the field can be cleared
                        // between posting and running.
                        if (lightInteractionView != null) {
                            lightInteractionView.performClick();
                        }
                    }
                });
                LightInteractionReporter.reportExposure(adsItem);
            }

            @Override
            public void onTrack(String errorMsg, String js) {
                LightInteractionUtils.reportMonitor(adsItem, errorMsg, js);
            }

            // Type 4 leaves the card's display mode as it is, and every other type sets it to
            // GONE; in both cases the card is paused, the helper released and the top views
            // hidden.
            @Override
            public void onClose() {

                if (cardViewController != null) {
                    if (interactionType != 4) {
                        cardViewController.setDisplayMode(View.GONE);
                    }
                    cardViewController.setPaused(true);
                }

                if (interactionHandler != null) {
                    interactionHandler.release();
                }

                if (getAdCardViewListener() != null) {
                    getAdCardViewListener().hideOrShowTopViews(false, false);
                }
            }
        });

        // On failure the view is set to GONE and nulled, so isShowLightInteractionView later
        // returns false.
        boolean success = interactionHandler.prepare(adsItem.easyPlayable, showTime);
        if (!success) {
            interactionHandler = null;
            showTime = 0;
            if (lightInteractionView != null) {
                // 准备失败则隐藏组件
                lightInteractionView.setVisibility(View.GONE);
                lightInteractionView = null;
            }
        }

    }

    // 根据组件类型更新处理器状态
    public void updateInteractionType(int componentType, long duration) {
        // The converted type is stored even while not showing, but the helper only hears of it
        // while isShowing is true; for type 4 the countdown starts at 0L.
        interactionType = LightInteractionUtils.convertComponentType(componentType);
        if (!isShowing) {
            return;
        }
        if (interactionHandler != null) {
            interactionHandler.updateType(interactionType, startPosition);
            if (interactionType == 4) {
                interactionHandler.startCountDown(0L);
            }
        }
    }

    /** Tells the interaction page the video's play state and position. */
    public void onPlayStateChanged(int state, long positionMs) {
        if (interactionHandler != null) {
            interactionHandler.onVideoStateChange(state, positionMs);
        }
    }

    /**
     * Returns null when there is no host or the host has no listener, so callers check the result
     * on every use.
     */
    public AdCardViewListener getAdCardViewListener() {
        if (cardViewController == null) {
            return null;
        }
        return cardViewController.getListener();
    }

    public View getLightInteractionView() {
        return lightInteractionView;
    }

    public void refreshLightInteraction() {
        // Running this again re-prepares the helper; if the stub was already inflated,
        // inflateLightInteractionView returns early and the earlier view is kept.
        if (LightInteractionUtils.isEasyPlayableAd(adsItem)) {
            inflateLightInteractionView();
            initLightInteraction();
        } else {
            if (lightInteractionView != null) {
                lightInteractionView.setVisibility(View.GONE);
            }
        }
    }

    // 创建轻互动广告样式view
    public void inflateLightInteractionView() {
        if (containerView == null) {
            return;
        }
        viewStub = containerView.findViewById(R.id.view_stub_ad_light_interaction_view);
        if (viewStub == null) {
            return;
        }
        View parentView = viewStub.inflate();
        if (parentView == null) {
            return;
        }

        lightInteractionView = parentView.findViewById(R.id.ad_light_interaction_view);
        if (lightInteractionView != null) {
            // INVISIBLE rather than GONE, so isInteractionReady still counts the view as present
            // until it is hidden.
            lightInteractionView.setVisibility(View.INVISIBLE);
            lightInteractionView.setTag(RADAR_ID_CONTINUE);
        }
    }

    /**
     * Reflects the helper's own state, which is separate from the isShowing field this controller
     * sets.
     */
    public boolean isPlaying() {
        return interactionHandler != null && interactionHandler.isShowing();
    }

    /**
     * 根据外部条件判断 是否展示轻互动广告 .
     */
    public boolean isShowLightInteractionView() {
        // Checks in order the host, its listener, open dialogs or
        // UgcSdkUnifyAdUtils.isSixElementsShown, remaining time, easy-playable status, the view
        // and its WebView; the first failure logs and returns false.
        if (cardViewController == null) {
            VideoLog.info("KxkAdLightInteractionViewController", "isShowLightInteractionView:,  isShow false, caused by mInteractionViewHandler is null");
            return false;
        }

        AdCardViewListener iAdCardViewListener = cardViewController.getListener();
        if (iAdCardViewListener == null) {
            VideoLog.info("KxkAdLightInteractionViewController", "isShowLightInteractionView:,  isShow false, caused by iAdCardViewListener is null");
            return false;
        }

        // 存在弹窗则不展示轻互动组件
        if (iAdCardViewListener.isHasDialogShowing() || UgcSdkUnifyAdUtils.isSixElementsShown()) {
            VideoLog.info("KxkAdLightInteractionViewController", "isShowLightInteractionView:,  isShow false, caused by iAdCardViewListener.isHasDialogShowing() is true");
            return false;
        }

        // leftTime stays 0 until setTimeRange runs, so any earlier call returns false; a range of
        // 3000 to 3000 also gives 0.
        if (leftTime <= 0) {
            VideoLog.info("KxkAdLightInteractionViewController", "isShowLightInteractionView:,  isShow false, caused by mLeftTime <= 0");
            return false;
        }

        if (!LightInteractionUtils.isEasyPlayableAd(adsItem)) {
            VideoLog.info("KxkAdLightInteractionViewController", "isShowLightInteractionView:,  isShow false, caused by !KxkAdLightInteractionUtils.isMatchAdLightInteraction(mAdsItem)");
            return false;
        }

        if (lightInteractionView == null) {
            VideoLog.info("KxkAdLightInteractionViewController", "isShowLightInteractionView:,  isShow false, caused by mAdLightInteractionView == null");
            return false;
        }

        if (lightInteractionView.getWebView() == null) {
            VideoLog.info("KxkAdLightInteractionViewController", "isShowLightInteractionView:,  isShow false, caused by mAdLightInteractionView.getWebView() == null");
            return false;
        }

        VideoLog.info("KxkAdLightInteractionViewController", "isShowLightInteractionView:,  isShow true");
        return true;
    }

    /**
     * The pause state is passed on in both cases; hiding also restores the top views only if the
     * helper was showing, sets the view to GONE and releases the helper, but keeps the helper
     * reference.
     */
    public void setLightInteractionShown(boolean isShown) {
        if (interactionHandler != null) {
            interactionHandler.updatePauseState(isShown);
        }
        if (!isShown) {
            if (interactionHandler != null) {
                if (interactionHandler.isShowing() && getAdCardViewListener() != null) {
                    getAdCardViewListener().hideOrShowTopViews(false, false);
                }
                if (lightInteractionView != null) {
                    lightInteractionView.setVisibility(View.GONE);
                }
                interactionHandler.release();
            }
        }

        isShowing = isShown;
    }

    /**
     * Releases the helper without hiding the view or clearing isShowing.
     */
    public void pauseLightInteraction() {
        if (interactionHandler != null) {
            interactionHandler.release();
        }
    }

    /**
     * Because && short-circuits, the helper's onBackPressed runs only when the helper exists and
     * the view exists and is not GONE.
     */
    public boolean isInteractionReady() {
        return interactionHandler != null && lightInteractionView != null && lightInteractionView.getVisibility() != View.GONE &&
                interactionHandler.onBackPressed();
    }

    /**
     * For example, 5000 and 12000 give leftTime 7000 and startPosition 5000; an end before the
     * start gives a negative value, which isShowLightInteractionView rejects.
     */
    public void setTimeRange(int fromTime, int endTime) {
        // 记录可见时长与起始位置
        leftTime = endTime - fromTime;
        startPosition = fromTime;
    }

    /**
     * Needs a prepared helper and an ad; the top views and display mode change only when the host
     * has a listener, but isShowing becomes true regardless.
     */
    public void startLightInteraction() {
        if (interactionHandler == null) {
            return;
        }

        if (adsItem == null) {
            return;
        }

        interactionHandler.show(adsItem);

        if (getAdCardViewListener() != null) {
            getAdCardViewListener().hideOrShowTopViews(true, false);
            if (cardViewController != null) {
                cardViewController.setDisplayMode(View.VISIBLE);
            }
        }

        // 标记开始展示
        isShowing = true;
    }

    /**
     * Passes the view, possibly null, to the helper; nothing loads unless prepare succeeded
     * earlier.
     */
    public void bindLightInteractionView() {
        if (interactionHandler != null) {
            interactionHandler.load(lightInteractionView);
        }
    }
}
