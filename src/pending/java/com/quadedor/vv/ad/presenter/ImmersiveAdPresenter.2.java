package com.quadedor.vv.ad.presenter;

import android.view.View;
import android.widget.FrameLayout;

import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.PlatformMode;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.baselibrary.utils.ToastUtils;
import com.quadedor.vv.ad.listener.ActionListener;
import com.quadedor.vv.ad.listener.AdDataProvider;
import com.quadedor.vv.ad.listener.FullInteractionCallback;
import com.quadedor.vv.ad.listener.ImmersiveViewProvider;
import com.quadedor.vv.ad.model.AdViewHolder;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.ClickableToastManager;
import com.quadedor.vv.ad.utils.ImmersiveAdUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.quadedor.vv.ad.view.SlideTipsController;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 沉浸态广告处理逻辑类
 */
public class ImmersiveAdPresenter extends BasePresenter implements AdDataProvider {
    protected IImmersiveAdResponseV2 adResponse;
    protected AdViewHolder adViewHolder;

    // 沉浸态广告视图容器
    protected ImmersiveViewContainer adContainer;
    // 广告落地面板
    protected ImmersiveViewContainer endCardContainer;
    // 可选的三方view
    protected ImmersiveViewContainer optionalContainer;

    // 向左滑动的辅助类
    private SlideTipsController slideLeftHelper;

    /**
     * 关联广告三方view及三方展示需要的数据
     *
     * @param adViewHolder    广告的数据持有类
     * @param adResponse      广告数据
     * @param adView          沉浸态广告的三方view
     * @param endCardView     落地面板的三方view
     * @param fullInteractionCallback 回调
     */
    public void bind(AdViewHolder adViewHolder, IImmersiveAdResponseV2 adResponse, View adView, View mediaView,
                     View endCardView, View optionalView,
                     FullInteractionCallback fullInteractionCallback) {
        this.adViewHolder = adViewHolder;
        this.adResponse = adResponse;
        // Each view is kept only if it is an ImmersiveViewContainer; any other type leaves the
        // field as it was, so a rebind with a non-container view keeps the earlier container.
        if (adView instanceof ImmersiveViewContainer) {
            this.adContainer = (ImmersiveViewContainer) adView;
        }
        if (endCardView instanceof ImmersiveViewContainer) {
            this.endCardContainer = (ImmersiveViewContainer) endCardView;
        }
        if (optionalView instanceof ImmersiveViewContainer) {
            this.optionalContainer = (ImmersiveViewContainer) optionalView;
        }

        // The end card is handed to the ad container after all three casts, so the container gets
        // the current end card, or null when none was bound.
        if (adContainer != null) {
            // 设置沉浸态广告视图的落地面板视图信息
            adContainer.setAdEndingCardViewStatus(endCardContainer);
        }

        // The slide-left guide is built only for non-native ads (isNativeAd == 0) in mode five;
        // otherwise slideLeftHelper stays null and its hint view is never registered as clickable.
        if (adViewHolder != null && adViewHolder.adsItem != null && adViewHolder.adsItem.isNativeAd == 0) {
            if (PlatformMode.isModeFive()) {
                slideLeftHelper = new SlideTipsController(adViewHolder);
                if (adContainer != null) {
                    // 配置左滑进入广告的操作引导
                    adContainer.setSlideLeftView(slideLeftHelper);
                }
            }
        }

        if (adContainer != null && adViewHolder != null) {
            // 设置广告总时长
            adContainer.setAdTotalTime(adViewHolder.exposeTime);
        }

        // A holder that was paused before binding is shown again right away, which also starts the
        // container animation.
        if (adViewHolder != null && adViewHolder.isPaused) {
            setAdVisible(true);
        }
    }

    /**
     * 获取广告的场景标识
     */
    @Override
    public String getSourceId() {
        if (adViewHolder == null) {
            return null;
        } else {
            return adViewHolder.sceneId;
        }
    }

    /**
     * 设置广告事件回调接口
     * @param callBack 广告事件回调
     */
    @Override
    public void setActionListener(ActionListener callBack) {
        if (callBack == null) {
            return;
        }
        if (endCardContainer == null) {
            return;
        }
        // The replay button on the end card calls onReady; with no end card, or with a null
        // callback, no listener is set at all.
        endCardContainer.setReplayListener(new ImmersiveViewContainer.ReplayListener() {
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
        return adContainer;
    }

    /**
     * 可选的三方view
     */
    public View getOptionalView() {
        return optionalContainer;
    }

    /**
     * 获取广告落地面板view
     */
    public ImmersiveViewContainer getEndCardContainer() {
        return endCardContainer;
    }

    /**
     * 应用设置属性（夜间模式）
     */
    public void applyAdSettings() {
        ImmersiveAdUtils.setDarkMode(adContainer, NightModeUtils.isNightModeOn());
        ImmersiveAdUtils.setDarkMode(endCardContainer, NightModeUtils.isNightModeOn());
    }


    /**
     * 状态更新
     *
     * @param visibleFlag 广告是否可见
     */
    public void setVisibleState(boolean visibleFlag) {
        setAdVisible(visibleFlag);
    }

    /**
     * 播放完成
     */
    public void notifyComplete() {
        if (adContainer != null) {
            adContainer.onComplete();
        }
    }

    /**
     * 播放进度变化
     *
     * @param position 当前播放位置
     * @param allTime  视频总时长
     */
    public void onPlayPositionUpdate(int position, int allTime) {
        if (adContainer != null) {
            adContainer.onPlayPositionUpdate(position, allTime);
        }
    }

    /**
     * 注册广告的可点击view和下载view
     */
    protected void registerClickViews() {
        if (adViewHolder == null) {
            return;
        }

        // 可点击的view
        List<View> clickViews = new ArrayList<>();
        // 可操作下载安装的view
        List<View> creativeViews = new ArrayList<>();

        if (adContainer != null) {
            // When full registration is forbidden, only one of two click sets is used: the
            // immersive card if the ad is not eligible, else only the two sliding-area views. When
            // it is allowed, both sets are registered.
            if (AdConfigManager.getInstance().isFullRegisterViewForbidden()) {
                if (!UgcSdkUnifyAdUtils.isAdEligible(adViewHolder.context, adViewHolder.adsItem)) {
                    // 沉浸态卡片
                    ImmersiveViewProvider provider = adContainer.getImmersiveAdCard();
                    if (provider != null) {
                        clickViews.add(provider.getImmersiveAdCard());
                        // The holder was checked for null at the top of the method, so this check
                        // always passes here.
                        if (adViewHolder != null && PlatformMode.isModeFive() && UgcSdkUnifyAdUtils.isBiddingAd(adViewHolder.adsItem)) {
                            clickViews.add(provider.getBarrageView());
                        }
                        creativeViews.add(provider.getDownloadView());
                    }
                } else {
                    // 仅使用滑动区域的两个view
                    View titleView = adContainer.getSlidingTopContentView();
                    View appLayout = adContainer.getSlideDownLoadView();
                    if (titleView != null) {
                        clickViews.add(titleView);
                    }
                    if (appLayout != null) {
                        creativeViews.add(appLayout);
                    }
                }
            } else {
                // 沉浸态卡片
                ImmersiveViewProvider provider = adContainer.getImmersiveAdCard();
                if (provider != null) {
                    // 沉浸态卡片区域内可以点击的view
                    clickViews.add(provider.getImmersiveAdCard());
                    if (adViewHolder != null && PlatformMode.isModeFive() && UgcSdkUnifyAdUtils.isBiddingAd(adViewHolder.adsItem)) {
                        clickViews.add(provider.getBarrageView());
                    }
                    // 沉浸态卡片中的下载view
                    creativeViews.add(provider.getDownloadView());
                }

                View titleView = adContainer.getSlidingTopContentView();
                View appNameView = adContainer.getSlideDownLoadView();
                if (titleView != null) {
                    clickViews.add(titleView);
                }
                if (appNameView != null) {
                    creativeViews.add(appNameView);
                }
            }

            // Mode three and bidding ads register the whole ad area and barrage view; every other
            // ad registers only the title and name views.
            if (PlatformMode.isModeThree() || UgcSdkUnifyAdUtils.isBiddingAd(adViewHolder.adsItem)) {
                clickViews.add(adContainer.getAdAreaLayout());
                clickViews.add(adContainer.getBarrageView());
            } else {
                clickViews.add(adContainer.getTitleView());
                clickViews.add(adContainer.getNameView());
            }

            // 沉浸态卡片交互区域
            clickViews.add(adContainer.getKxkAdLightInteractionView());

            // Only the native top view is null-checked; the other getters are added as returned,
            // so a null from them also enters the list.
            if (adContainer.getNativeTopView() != null) {
                clickViews.add(adContainer.getNativeTopView());
            }
            clickViews.add(adContainer.getNativeTopCardView());
            clickViews.add(adContainer.getNativeLookMoreView());
            // 卡片中下载按钮
            creativeViews.add(adContainer.getAdDownLoadButton());
        }

        if (slideLeftHelper != null) {
            // 左滑操作引导的点击view
            clickViews.add(slideLeftHelper.getHintView());
        }

        if (endCardContainer != null) {
            // 落地面板区域内可以点击的view
            clickViews.add(endCardContainer.getUserLayout());
            // 落地面板中的下载按钮
            creativeViews.add(endCardContainer.getAdDownLoadButton());
        }

        if (optionalContainer != null) {
            clickViews.add(optionalContainer);
            creativeViews.add(optionalContainer.getAdDownLoadButton());
        }

        // The holder's own title view is registered even when no container is bound.
        View titleView = adViewHolder.titleView;
        if (titleView != null) {
            clickViews.add(titleView);
        }

        // Registration needs both the response and the ad container; without them the lists built
        // above are dropped.
        if (adResponse != null && adContainer != null) {
            // 设置广告的可点击view和下载view
            FrameLayout.LayoutParams adParam = new FrameLayout.LayoutParams(1, 1);
            adResponse.registerView(adViewHolder.endingLayout, clickViews, creativeViews, adParam);
        }
    }

    /**
     * 显示广告内容视图
     */
    public void showAdView() {
        // Both containers are required; if either is missing nothing changes, even though the ad
        // container alone could be shown.
        if (adContainer == null || endCardContainer == null) {
            return;
        }
        setContainerVisibility(View.VISIBLE, false);
        // 沉浸态卡片
        adContainer.setVisibility(View.VISIBLE);
        if (adViewHolder != null && adViewHolder.coverLayout != null) {
            // 落地面板
            adViewHolder.coverLayout.setVisibility(View.GONE);
        }
        if (endCardContainer != null) {
            // The end card countdown is cancelled before hiding, so it cannot keep running while
            // the card is gone.
            endCardContainer.cancelEndCardCountDown();
            endCardContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 显示落地面板
     */
    public void showEndCardAnimated() {
        // Every view touched below is checked first, so the end card never shows without its cover
        // layout.
        if (adViewHolder == null || adViewHolder.coverLayout == null || endCardContainer == null || adViewHolder.mediaLayout == null) {
            return;
        }
        endCardContainer.startEndCardEnterAnimation();
        endCardContainer.setVisibility(View.VISIBLE);
        adViewHolder.coverLayout.setVisibility(View.VISIBLE);
        // Showing the end card hides the media layout, so only one of the two is visible at a
        // time.
        setContainerVisibility(View.GONE, true);
    }

    /**
     * 设置广告容器的可见性 即整体上沉浸态的可见性
     */
    private void setContainerVisibility(int visibility, boolean toastFlag) {
        if (adViewHolder == null) {
            return;
        }
        if (adViewHolder.mediaLayout != null) {
            // 广告透传容器的可见性
            adViewHolder.mediaLayout.setVisibility(visibility);
        }
    }

    /**
     * 设置广告是否可见
     */
    private void setAdVisible(boolean visibleFlag) {
        if (adContainer == null) {
            return;
        }
        // The container is told about the visibility change before any view visibility or
        // animation changes.
        adContainer.onAdVisibilityChanged(visibleFlag);
        if (visibleFlag) {
            if (adViewHolder != null && adViewHolder.mediaLayout != null) {
                setContainerVisibility(View.VISIBLE, false);
            }
            adContainer.setVisibility(View.VISIBLE);
            adContainer.startAnimation();
        } else {
            if (adViewHolder != null && adViewHolder.mediaLayout != null) {
                setContainerVisibility(View.GONE, false);
            }
            if (adViewHolder != null && adViewHolder.coverLayout != null) {
                adViewHolder.coverLayout.setVisibility(View.GONE);
            }
            adContainer.setVisibility(View.GONE);
            adContainer.cancelAnimation();
            if (endCardContainer != null) {
                endCardContainer.setVisibility(View.GONE);
                endCardContainer.cancelAnimation();
                endCardContainer.cancelEndCardCountDown();
            }
        }
    }

    /**
     * 将广告渲染容器加入到控件树中
     */
    public void attachViews() {
        if (adContainer == null) {
            return;
        }
        if (adViewHolder == null) {
            return;
        }
        if (adViewHolder.mediaLayout == null) {
            return;
        }
        if (adViewHolder.coverLayout == null) {
            return;
        }

        // Both host layouts are emptied first so repeated attaches do not stack duplicate
        // children.
        adViewHolder.mediaLayout.removeAllViews();
        adViewHolder.coverLayout.removeAllViews();


        if (slideLeftHelper != null) {
            // The tips view is added before the ad container goes into the media layout.
            slideLeftHelper.addTipsView();
        }

        // 广告透传容器中加入广告容器视图
        adViewHolder.mediaLayout.addView(adContainer);
        // 默认显示广告视图
        setContainerVisibility(View.VISIBLE, false);


        // The end card is attached but starts hidden together with its cover layout;
        // showEndCardAnimated reveals it later.
        if (endCardContainer != null) {
            adViewHolder.coverLayout.addView(endCardContainer);
            adViewHolder.coverLayout.setVisibility(View.GONE);
            endCardContainer.setVisibility(View.GONE);
        }

        // 再次设置广告总时长
        adContainer.setAdTotalTime(adViewHolder.exposeTime);

        // 应用设置属性（夜间模式）
        applyAdSettings();
        // 注册广告可点击区域
        registerClickViews();
    }

    /**
     * 主要处理资源的释放
     */
    public void release() {
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
            adContainer.cancelAnimation();
            adContainer.destroy();
        }
        if (endCardContainer != null) {
            endCardContainer.setVisibility(View.GONE);
            endCardContainer.cancelAnimation();
            endCardContainer.destroy();
        }

        // Both fields are nulled after destroy, so later calls here become no-ops; the optional
        // container and slide helper are kept.
        adContainer = null;
        endCardContainer = null;

        clearViews();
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
        if (adViewHolder == null) {
            return;
        }
        // For bidding ads (biddingAd == 1) with the feature on, an unlocked render instance gets
        // an unlockEvent before the click.
        if (UgcSdkUnifyAdUtils.isAdFeatureEnabled()
                && adViewHolder != null
                && adViewHolder.adsItem != null
                && adViewHolder.adsItem.biddingAd == 1
                && !AdRenderExportInstance.getInstance().isLocked()) {
            AdRenderExportInstance.getInstance().unlockEvent();
        }

        // DSP bidding ads click the ad container's download button; all others click the optional
        // container. If the needed view is absent, no click happens.
        if (UgcSdkUnifyAdUtils.isBiddingAdByDsp(adViewHolder.adsItem)) {
            // 触发下载按钮的点击
            if (adContainer != null) {
                adContainer.getAdDownLoadButton().performClick();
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
        if (adViewHolder == null) {
            return;
        }
        if (adViewHolder.mediaLayout == null) {
            return;
        }
        adViewHolder.mediaLayout.removeAllViews();
    }

    public void setSlideLeftEnabled(boolean enable) {
        if (slideLeftHelper != null) {
            slideLeftHelper.setEnabled(enable);
        }
    }

    /**
     * 展示沉浸态广告落地页
     */
    public void showIndividuationLandingPage(int type) {
        // Type 1 shows the page on the ad container, type 2 on the end card; any other value does
        // nothing.
        if (type == 1) {
            if (adContainer != null) {
                adContainer.showIndividuationLadingPage();
            }
        } else if (type == 2) {
            if (endCardContainer != null) {
                endCardContainer.showIndividuationLadingPage();
            }
        }
    }

    /**
     * 广告下载状态更新，展示相关提示文案
     */
    public void handleDownloadAction(String appName, ImmersiveParams immersiveParams, int presenterType) {
        switch (presenterType) {
            // Types 0 and 6 show the begin-download toast, type 1 shows the clickable stop toast,
            // and other types show nothing.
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
