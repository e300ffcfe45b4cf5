/*
 * Drives one immersive full-screen video ad. bind stores the AdViewHolder, the SDK response and
 * the immersive and end-card containers. attachViews puts adView into mediaLayout and the end
 * card, hidden, into coverLayout, then registers clickable and download views with the SDK
 * response. Callers then switch visibility (setAdVisible, onVisibilityChanged, showEndCard,
 * showAdView) and forward playback progress, countdown rounds and download status. Methods return
 * early when a view or layout they need is null, so calls that need adView or endCardView do
 * nothing before bind or after release clears those references.
 */
package com.quadedor.vv.ad.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.baselibrary.PlatformMode;
import com.quadedor.vv.ad.listener.ActionListener;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.SlideTipsController;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.ad.listener.AdDataProvider;
import com.quadedor.vv.ad.listener.FullInteractionCallback;
import com.quadedor.vv.ad.listener.ImmersiveViewProvider;
import com.quadedor.vv.ad.model.AdViewHolder;
import com.quadedor.vv.ad.utils.ClickableToastManager;
import com.quadedor.vv.ad.utils.ImmersiveAdUtils;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.quadedor.vv.ad.view.vertical.KxkAdFullScreenVerticalDefaultCard;
import com.quadedor.vv.ad.view.vertical.KxkAdFullScreenVerticalEndingCard;
import com.quadedor.vv.ad.view.vertical.KxkAdFullScreenVerticalView;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 沉浸式视频广告的业务逻辑处理
 */
public class ImmersiveAdPresenter extends BasePresenter implements AdDataProvider {

    /**
     * Holds the layouts this presenter fills: mediaLayout hosts adView and coverLayout hosts
     * endCardView. endingLayout, exposeTime, adsItem and sceneId are read for registration, timing
     * and branching.
     */
    protected AdViewHolder adModel;
    /**
     * SDK response that receives the clickable and download view lists through registerView; both
     * registration methods skip registration while it or adView is null.
     */
    protected IImmersiveAdResponseV2 adResponse;
    private FullInteractionCallback adListener;
    /**
     * 沉浸式视频可以播放的View
     */
    protected ImmersiveViewContainer adView;
    /**
     * 落地页View，可能为空
     */
    protected ImmersiveViewContainer endCardView;
    // 可选的三方view
    protected ImmersiveViewContainer optionalContainer;

    // 向左滑动的辅助类
    private SlideTipsController slideLeftHelper;

    /**
     * Builds the lists for the SDK. viewList gets the bound containers and downLoadList gets each
     * container's download button. It is called last in attachViews, so the registered views are
     * already in their layouts. Unlike registerClickViews, it passes null layout params.
     */
    private void registerAdViews() {
        if (adModel == null) {
            return;
        }
        List<View> viewList = new ArrayList<>();
        List<View> downLoadList = new ArrayList<>();
        if (adView != null) {
            viewList.add(adView);
            downLoadList.add(adView.getAdDownLoadButton());
        }

        // Only the vertical full-screen view adds its title and barrage views, and its card views
        // are added only when the provider is a KxkAdFullScreenVerticalDefaultCard.
        if (adView instanceof KxkAdFullScreenVerticalView) {
            ImmersiveViewProvider viewProvider = adView.getImmersiveAdCard();
            if (viewProvider instanceof KxkAdFullScreenVerticalDefaultCard) {
                viewList.add(viewProvider.getImmersiveAdCard());
                downLoadList.add(viewProvider.getDownloadView());
            }

            viewList.add(adView.getTitleView());
            viewList.add(adView.getBarrageView());
        }

        if (endCardView != null) {
            viewList.add(endCardView);
            downLoadList.add(endCardView.getAdDownLoadButton());
        }
        if (adResponse != null && adView != null) {
            adResponse.registerView(adModel.endingLayout, viewList, downLoadList, null);
        }
    }

    /**
     * Returns the bound holder's sceneId, or null before any bind.
     */
    @Override
    public String getSourceId() {
        if (adModel == null) {
            return null;
        }
        return adModel.sceneId;
    }

    /**
     * Switches from the end card back to the playing ad; both containers must be bound, otherwise
     * nothing changes.
     */
    public void showAdAndHideEndCard() {
        if (adView == null) {
            return;
        }

        if (endCardView == null) {
            return;
        }

        adView.setVisibility(View.VISIBLE);
        if (adModel != null && adModel.mediaLayout != null) {
            adModel.mediaLayout.setVisibility(View.VISIBLE);
        }
        // For KxkAdFullScreenVerticalEndingCard, the card and coverLayout are hidden only in
        // onAnimationEnd, so they stay visible until the exit animation finishes; any other end
        // card is hidden at once.
        if (endCardView instanceof KxkAdFullScreenVerticalEndingCard) {
            // Round 2 is sent to the end card before it is hidden, the same value hideEndCard
            // uses.
            endCardView.onAdViewCountDown(2);
            ((KxkAdFullScreenVerticalEndingCard) endCardView).hideEndCardEnterAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    endCardView.setVisibility(View.GONE);
                    if (adModel != null && adModel.coverLayout != null) {
                        adModel.coverLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            if (endCardView != null) {
                endCardView.onAdViewCountDown(2);
                endCardView.setVisibility(View.GONE);
            }
            if (adModel != null && adModel.coverLayout != null) {
                adModel.coverLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Requires adView, adModel, mediaLayout and coverLayout; if any is missing, nothing is
     * attached or registered. Clearing both layouts first lets repeated calls re-add adView and
     * endCardView without duplicating children.
     */
    public void attachViews() {
        if (adView == null) {
            return;
        }

        if (adModel == null) {
            return;
        }

        if (adModel.mediaLayout == null) {
            return;
        }

        if (adModel.coverLayout == null) {
            return;
        }

        adModel.mediaLayout.removeAllViews();
        adModel.coverLayout.removeAllViews();

        // A helper exists only when the View-based bind created one, for an item with isNativeAd
        // == 0 in mode five.
        if (slideLeftHelper != null) {
            slideLeftHelper.addTipsView();
        }

        adModel.mediaLayout.addView(adView);
        adModel.mediaLayout.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);

        // The end card starts hidden in coverLayout; showEndCard or showEndCardAnimated reveal it
        // later.
        if (endCardView != null) {
            adModel.coverLayout.addView(endCardView);
            adModel.coverLayout.setVisibility(View.GONE);
            endCardView.setVisibility(View.GONE);
        }

        // 再次设置广告总时长
        adView.setAdTotalTime(adModel.exposeTime);

        // Dark mode is applied and views are registered only after both containers are in their
        // layouts.
        adjustLayout();
        registerAdViews();
    }

    /**
     * Hides, stops and destroys both containers, empties both host layouts and drops the two
     * container references. After this, methods that check adView or endCardView return early
     * until bind runs again.
     */
    public void release() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
            adView.cancelAnimation();
            adView.destroy();
        }

        if (endCardView != null) {
            endCardView.setVisibility(View.GONE);
            endCardView.cancelAnimation();
            endCardView.destroy();
        }

        if (adModel != null && adModel.mediaLayout != null) {
            adModel.mediaLayout.setVisibility(View.GONE);
            adModel.mediaLayout.removeAllViews();
        }

        if (adModel != null && adModel.coverLayout != null) {
            adModel.coverLayout.setVisibility(View.GONE);
            adModel.coverLayout.removeAllViews();
        }

        adView = null;
        endCardView = null;

        clearViews();
    }

    /**
     * Hides coverLayout even when no end card is bound; only adModel and coverLayout are required.
     */
    public void hideEndCard() {
        if (adModel == null) {
            return;
        }
        if (adModel.coverLayout == null) {
            return;
        }

        if (endCardView != null) {
            endCardView.setVisibility(View.GONE);
            endCardView.onAdViewCountDown(2);
        }
        adModel.coverLayout.setVisibility(View.GONE);
    }

    /**
     * Binds containers that are already typed and stores adListener. Every argument is assigned
     * directly, so a null clears the field. optionalContainer and slideLeftHelper are not touched.
     */
    public void bind(AdViewHolder adModel, IImmersiveAdResponseV2 adResponse,
                     ImmersiveViewContainer adView, ImmersiveViewContainer endCardView,
                     FullInteractionCallback adListener) {

        this.adModel = adModel;
        this.adResponse = adResponse;
        this.adListener = adListener;
        this.adView = adView;
        this.endCardView = endCardView;
        // Tells adView which end card goes with it; the null check lets a bind without adView
        // still store the other arguments.
        if (this.adView != null) {
            this.adView.setAdEndingCardViewStatus(endCardView);
        }
        // exposeTime is pushed as the total ad time here and again in attachViews.
        if (this.adView != null && adModel != null) {
            this.adView.setAdTotalTime(adModel.exposeTime);
        }
    }

    /**
     * Reads NightModeUtils.isNightModeOn() once for each container and passes both containers,
     * even when null, to ImmersiveAdUtils.setDarkMode.
     */
    public void adjustLayout() {
        ImmersiveAdUtils.setDarkMode(adView, NightModeUtils.isNightModeOn());
        ImmersiveAdUtils.setDarkMode(endCardView, NightModeUtils.isNightModeOn());
    }

    /**
     * Forwards the round value unchanged to adView; does nothing when adView is unbound or
     * released.
     */
    public void notifyCountDown(int round) {
        if (adView == null) {
            return;
        }
        adView.onAdViewCountDown(round);
    }

    /**
     * On hide it also hides the end card and sends round 2 to adView; on show it forwards only the
     * flag, so the end card keeps its current state.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (adView == null) {
            return;
        }
        adView.onAdVisibilityChanged(isVisible);
        if (!isVisible) {
            hideEndCard();
            adView.onAdViewCountDown(2);
        }
    }

    /**
     * Switches mediaLayout and adView. The expose flag adds the countdown signal: round 0 is
     * posted about 1000 ms after showing, and round 2 is sent at once before hiding. Both adView
     * and adModel must be bound.
     */
    public void setAdVisible(boolean isVisible, boolean expose) {
        if (adView != null && adModel != null) {
            if (isVisible) {
                if (adModel.mediaLayout != null) {
                    adModel.mediaLayout.setVisibility(View.VISIBLE);
                }
                adView.setVisibility(View.VISIBLE);
                if (expose) {
                    // The delayed task runs through adView's handler and checks the field again,
                    // since release may set it to null within that second.
                    adView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adView != null) {
                                adView.onAdViewCountDown(0);
                            }
                        }
                    }, 1000);
                }
            } else {
                if (adModel.mediaLayout != null) {
                    adModel.mediaLayout.setVisibility(View.GONE);
                }
                if (expose) {
                    adView.onAdViewCountDown(2);
                }
                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps clickCode to user feedback. Codes 0 and 6 show the kxk_ad_render_text_begin_download
     * string as a toast. Code 1 passes traceId, params and adResponse to
     * ClickableToastManager.showDownloadStopToast. Any other code does nothing.
     */
    public void handleAction(String traceId, ImmersiveParams immersiveParams, int clickCode) {
        switch (clickCode) {
            case 0:
            case 6:
                ToastUtils.show(ResourceUtils.getString(R.string.kxk_ad_render_text_begin_download));
                break;
            case 1:
                ClickableToastManager.showDownloadStopToast(traceId, immersiveParams, adResponse);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the enter animation, then shows the end card and coverLayout and sends round 0 to the
     * card. Unlike showEndCardAnimated, it leaves adView and mediaLayout as they are.
     */
    public void showEndCard() {
        if (adModel == null) {
            return;
        }
        if (adModel.coverLayout == null) {
            return;
        }
        if (endCardView == null) {
            return;
        }
        endCardView.startEndCardEnterAnimation();
        endCardView.setVisibility(View.VISIBLE);
        adModel.coverLayout.setVisibility(View.VISIBLE);
        endCardView.onAdViewCountDown(0);
    }

    /**
     * 关联广告三方view及三方展示需要的数据
     *
     * @param adModel    广告的数据持有类
     * @param adResponse      广告数据
     * @param adView          沉浸态广告的三方view
     * @param endCardView     落地面板的三方view
     * @param fullInteractionCallback 回调
     */
    public void bind(AdViewHolder adModel, IImmersiveAdResponseV2 adResponse, View adView, View mediaView,
                     View endCardView, View optionalView,
                     FullInteractionCallback fullInteractionCallback) {
        // Only arguments that are ImmersiveViewContainer instances are stored; a null or other
        // View leaves that field holding its earlier value.
        this.adModel = adModel;
        this.adResponse = adResponse;
        if (adView instanceof ImmersiveViewContainer) {
            this.adView = (ImmersiveViewContainer) adView;
        }
        if (endCardView instanceof ImmersiveViewContainer) {
            this.endCardView = (ImmersiveViewContainer) endCardView;
        }
        if (optionalView instanceof ImmersiveViewContainer) {
            this.optionalContainer = (ImmersiveViewContainer) optionalView;
        }

        if (this.adView != null) {
            // 设置沉浸态广告视图的落地面板视图信息
            this.adView.setAdEndingCardViewStatus(this.endCardView);
        }

        // The slide-left helper is reset on every bind. It is rebuilt only for items with
        // isNativeAd == 0 in mode five, so a rebind for another ad does not keep the old guide.
        slideLeftHelper = null;
        if (this.adView != null) {
            this.adView.setSlideLeftView(null);
        }
        if (adModel != null && adModel.adsItem != null && adModel.adsItem.isNativeAd == 0) {
            if (PlatformMode.isModeFive()) {
                slideLeftHelper = new SlideTipsController(adModel);
                if (this.adView != null) {
                    // 配置左滑进入广告的操作引导
                    this.adView.setSlideLeftView(slideLeftHelper);
                }
            }
        }

        if (this.adView != null && adModel != null) {
            // 设置广告总时长
            this.adView.setAdTotalTime(adModel.exposeTime);
        }

        // A holder marked isPaused is shown at once through the private setAdVisible(true), which
        // also starts adView's animation.
        if (adModel != null && adModel.isPaused) {
            setAdVisible(true);
        }
    }

    /**
     * 设置广告事件回调接口
     * @param callBack 广告事件回调
     */
    @Override
    public void setActionListener(ActionListener callBack) {
        // Wires only the end card's replay click, which forwards to callBack.onReady. Call it
        // after bind: a null callback or an unbound endCardView makes it do nothing.
        if (callBack == null) {
            return;
        }
        if (endCardView == null) {
            return;
        }
        endCardView.setReplayListener(new ImmersiveViewContainer.ReplayListener() {
            @Override
            public void onClick(View v) {
                callBack.onReady();
            }
        });

    }

    /**
     * 获取广告三方view，渲染容器
     */
    public ImmersiveViewContainer getAdContainer() {
        return adView;
    }

    /**
     * 可选的三方view
     */
    public View getOptionalView() {
        // Set only by the View-based bind; the typed bind leaves it unchanged.
        return optionalContainer;
    }

    /**
     * 获取广告落地面板view
     */
    public ImmersiveViewContainer getEndCardContainer() {
        return endCardView;
    }

    /**
     * 应用设置属性（夜间模式）
     */
    public void applyAdSettings() {
        // Performs the same night-mode update as adjustLayout.
        ImmersiveAdUtils.setDarkMode(adView, NightModeUtils.isNightModeOn());
        ImmersiveAdUtils.setDarkMode(endCardView, NightModeUtils.isNightModeOn());
    }

    /**
     * 状态更新
     *
     * @param visibleFlag 广告是否可见
     */
    public void setVisibleState(boolean visibleFlag) {
        // Routes to the private setAdVisible(boolean), not the two-flag public overload, so no
        // countdown round is sent.
        setAdVisible(visibleFlag);
    }

    /**
     * 播放完成
     */
    public void notifyComplete() {
        if (adView != null) {
            adView.onComplete();
        }
    }

    /**
     * 播放进度变化
     *
     * @param position 当前播放位置
     * @param allTime  视频总时长
     */
    public void onPlayPositionUpdate(int position, int allTime) {
        if (adView != null) {
            adView.onPlayPositionUpdate(position, allTime);
        }
    }

    /**
     * 注册广告的可点击view和下载view
     */
    protected void registerClickViews() {
        // Builds fresh click and download lists on every call and hands them to the SDK;
        // refreshClickViews is the public way in.
        if (adModel == null) {
            return;
        }

        // 可点击的view
        List<View> clickViews = new ArrayList<>();
        // 可操作下载安装的view
        List<View> creativeViews = new ArrayList<>();

        if (adView != null) {
            // When full registration is forbidden, an ineligible ad registers only its immersive
            // card views, plus the barrage for bidding ads in mode five. An eligible ad registers
            // only the two sliding-area views. When registration is not forbidden, both sets are
            // registered.
            if (AdConfigManager.getInstance().isFullRegisterViewForbidden()) {
                if (!UgcSdkUnifyAdUtils.isAdEligible(adModel.context, adModel.adsItem)) {
                    // 沉浸态卡片
                    ImmersiveViewProvider provider = adView.getImmersiveAdCard();
                    if (provider != null) {
                        clickViews.add(provider.getImmersiveAdCard());
                        if (adModel != null && PlatformMode.isModeFive() && UgcSdkUnifyAdUtils.isBiddingAd(adModel.adsItem)) {
                            clickViews.add(provider.getBarrageView());
                        }
                        creativeViews.add(provider.getDownloadView());
                    }
                } else {
                    // 仅使用滑动区域的两个view
                    View titleView = adView.getSlidingTopContentView();
                    View appLayout = adView.getSlideDownLoadView();
                    if (titleView != null) {
                        clickViews.add(titleView);
                    }
                    if (appLayout != null) {
                        creativeViews.add(appLayout);
                    }
                }
            } else {
                // 沉浸态卡片
                ImmersiveViewProvider provider = adView.getImmersiveAdCard();
                if (provider != null) {
                    // 沉浸态卡片区域内可以点击的view
                    clickViews.add(provider.getImmersiveAdCard());
                    if (adModel != null && PlatformMode.isModeFive() && UgcSdkUnifyAdUtils.isBiddingAd(adModel.adsItem)) {
                        clickViews.add(provider.getBarrageView());
                    }
                    // 沉浸态卡片中的下载view
                    creativeViews.add(provider.getDownloadView());
                }

                View titleView = adView.getSlidingTopContentView();
                View appNameView = adView.getSlideDownLoadView();
                if (titleView != null) {
                    clickViews.add(titleView);
                }
                if (appNameView != null) {
                    creativeViews.add(appNameView);
                }
            }

            // In mode three, or for bidding ads, the whole ad area and the barrage are clickable;
            // other ads add the title and name views instead.
            if (PlatformMode.isModeThree() || UgcSdkUnifyAdUtils.isBiddingAd(adModel.adsItem)) {
                clickViews.add(adView.getAdAreaLayout());
                clickViews.add(adView.getBarrageView());
            } else {
                clickViews.add(adView.getTitleView());
                clickViews.add(adView.getNameView());
            }

            // 沉浸态卡片交互区域
            clickViews.add(adView.getKxkAdLightInteractionView());

            if (adView.getNativeTopView() != null) {
                clickViews.add(adView.getNativeTopView());
            }
            clickViews.add(adView.getNativeTopCardView());
            clickViews.add(adView.getNativeLookMoreView());
            // 卡片中下载按钮
            creativeViews.add(adView.getAdDownLoadButton());
        }

        if (slideLeftHelper != null) {
            // 左滑操作引导的点击view
            clickViews.add(slideLeftHelper.getHintView());
        }

        if (endCardView != null) {
            // 落地面板区域内可以点击的view
            clickViews.add(endCardView.getUserLayout());
            // 落地面板中的下载按钮
            creativeViews.add(endCardView.getAdDownLoadButton());
        }

        if (optionalContainer != null) {
            clickViews.add(optionalContainer);
            creativeViews.add(optionalContainer.getAdDownLoadButton());
        }

        // The holder's own titleView is made clickable too, whether or not adView is bound.
        View titleView = adModel.titleView;
        if (titleView != null) {
            clickViews.add(titleView);
        }

        // The lists are built even without adView, but they are registered only when both
        // adResponse and adView exist. A 1x1 FrameLayout.LayoutParams is passed where
        // registerAdViews passes null.
        if (adResponse != null && adView != null) {
            // 设置广告的可点击view和下载view
            FrameLayout.LayoutParams adParam = new FrameLayout.LayoutParams(1, 1);
            adResponse.registerView(adModel.endingLayout, clickViews, creativeViews, adParam);
        }
    }

    /**
     * 显示广告内容视图
     */
    public void showAdView() {
        // Does the reverse of showEndCardAnimated: shows mediaLayout and adView, hides
        // coverLayout, and cancels the end card's countdown before hiding it. Both containers must
        // be bound.
        if (adView == null || endCardView == null) {
            return;
        }
        setContainerVisibility(View.VISIBLE, false);
        // 沉浸态卡片
        adView.setVisibility(View.VISIBLE);
        if (adModel != null && adModel.coverLayout != null) {
            // 落地面板
            adModel.coverLayout.setVisibility(View.GONE);
        }
        if (endCardView != null) {
            endCardView.cancelEndCardCountDown();
            endCardView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示落地面板
     */
    public void showEndCardAnimated() {
        // Unlike showEndCard, it also requires mediaLayout and hides it once the end card and
        // coverLayout are visible. No countdown round is sent.
        if (adModel == null || adModel.coverLayout == null || endCardView == null || adModel.mediaLayout == null) {
            return;
        }
        endCardView.startEndCardEnterAnimation();
        endCardView.setVisibility(View.VISIBLE);
        adModel.coverLayout.setVisibility(View.VISIBLE);
        setContainerVisibility(View.GONE, true);
    }

    /**
     * 设置广告容器的可见性 即整体上沉浸态的可见性
     */
    private void setContainerVisibility(int visibility, boolean toastFlag) {
        // Applies the visibility to mediaLayout only; callers handle coverLayout themselves.
        if (adModel == null) {
            return;
        }
        if (adModel.mediaLayout != null) {
            // 广告透传容器的可见性
            adModel.mediaLayout.setVisibility(visibility);
        }
    }

    /**
     * 设置广告是否可见
     */
    private void setAdVisible(boolean visibleFlag) {
        // Informs adView of the flag first. On show it reveals mediaLayout and adView and starts
        // the animation. On hide it also hides coverLayout and stops both containers' animations
        // and the end card's countdown.
        if (adView == null) {
            return;
        }
        adView.onAdVisibilityChanged(visibleFlag);
        if (visibleFlag) {
            if (adModel != null && adModel.mediaLayout != null) {
                setContainerVisibility(View.VISIBLE, false);
            }
            adView.setVisibility(View.VISIBLE);
            adView.startAnimation();
        } else {
            if (adModel != null && adModel.mediaLayout != null) {
                setContainerVisibility(View.GONE, false);
            }
            if (adModel != null && adModel.coverLayout != null) {
                adModel.coverLayout.setVisibility(View.GONE);
            }
            adView.setVisibility(View.GONE);
            adView.cancelAnimation();
            if (endCardView != null) {
                endCardView.setVisibility(View.GONE);
                endCardView.cancelAnimation();
                endCardView.cancelEndCardCountDown();
            }
        }
    }

    /**
     * 刷新广告三方view的点击区域
     */
    public void refreshClickViews() {
        registerClickViews();
    }

    /**
     * 执行广告区域整体的点击
     */
    public void performAdClick() {
        // May first call unlockEvent, when the ad feature is enabled, the item has biddingAd == 1
        // and the export instance is not locked. Then DSP bidding ads click adView's download
        // button and every other ad clicks optionalContainer. Nothing is clicked when the chosen
        // container is missing.
        if (adModel == null) {
            return;
        }
        if (UgcSdkUnifyAdUtils.isAdFeatureEnabled()
                && adModel != null
                && adModel.adsItem != null
                && adModel.adsItem.biddingAd == 1
                && !AdRenderExportInstance.getInstance().isLocked()) {
            AdRenderExportInstance.getInstance().unlockEvent();
        }

        if (UgcSdkUnifyAdUtils.isBiddingAdByDsp(adModel.adsItem)) {
            // 触发下载按钮的点击
            if (adView != null) {
                adView.getAdDownLoadButton().performClick();
            }
        } else {
            if (optionalContainer != null) {
                optionalContainer.performClick();
            }
        }

    }

    /**
     * 清理这些view所依托的容器
     */
    protected void clearViews() {
        // Empties mediaLayout only and leaves coverLayout as it is; release calls this as its last
        // step.
        if (adModel == null) {
            return;
        }
        if (adModel.mediaLayout == null) {
            return;
        }
        adModel.mediaLayout.removeAllViews();
    }

    /**
     * Does nothing unless the View-based bind created a helper.
     */
    public void setSlideLeftEnabled(boolean enable) {
        if (slideLeftHelper != null) {
            slideLeftHelper.setEnabled(enable);
        }
    }

    /**
     * 展示沉浸态广告落地页
     */
    public void showIndividuationLandingPage(int type) {
        // Type 1 targets adView and type 2 the end card; any other value does nothing.
        if (type == 1) {
            if (adView != null) {
                adView.showIndividuationLadingPage();
            }
        } else if (type == 2) {
            if (endCardView != null) {
                endCardView.showIndividuationLadingPage();
            }
        }
    }

    /**
     * 广告下载状态更新，展示相关提示文案
     */
    public void handleDownloadAction(String appName, ImmersiveParams immersiveParams, int presenterType) {
        // Uses the same code mapping as handleAction, but passes appName to showDownloadStopToast
        // where handleAction passes traceId.
        switch (presenterType) {
            case 0:
            case 6:
                ToastUtils.show(ResourceUtils.getString(R.string.kxk_ad_render_text_begin_download));
                break;
            case 1:
                ClickableToastManager.showDownloadStopToast(appName, immersiveParams, adResponse);
                break;
            default:
                break;
        }
    }
}
