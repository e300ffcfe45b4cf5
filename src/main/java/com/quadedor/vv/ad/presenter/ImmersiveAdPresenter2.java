/*
 * Routes one ad slot's lifecycle calls to one of three presenters chosen by an integer type: 3
 * builds an immersive presenter, 2 a native video presenter, 1 a native card presenter, and any
 * other value builds none. init must run first, because it stores the type and the holder and
 * creates and binds the delegate. Every later call either switches on the stored type or checks
 * the immersive delegate for null, so calls made before init, or for an unknown type, do nothing
 * or return null. Methods such as showAdView, notifyComplete and the container getters reach only
 * the immersive delegate, so for types 1 and 2 they act only if an earlier type-3 init left that
 * delegate set.
 */
package com.quadedor.vv.ad.presenter;

import android.view.View;

import com.quadedor.vv.ad.listener.ActionListener;
import com.quadedor.vv.ad.listener.AdDataProvider;
import com.quadedor.vv.ad.listener.FullInteractionCallback;
import com.quadedor.vv.ad.model.AdViewHolder;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

/**
 * 沉浸态广告处理逻辑类，根据 presenter 类型分发给沉浸态、原生态视频或原生态卡片的处理类
 */
public class ImmersiveAdPresenter2 implements AdDataProvider {
    /**
     * Set by init and passed to whichever delegate init creates, so getAdsItem and the delegate
     * see the same holder.
     */
    protected AdViewHolder adViewHolder;
    // 当前presenter类型
    protected int presenterType;
    // 沉浸态处理类
    private ImmersiveAdPresenter immersivePresenter;
    // 原生态视频相关处理类
    private SmallVideoAdPresenter presenterDelegate2;
    // 原生态卡片相关处理类
    private SmallVideoCardAdPresenter presenterDelegate;

    @Override
    public AdsItem getAdsItem() {
        // Before init the holder is null, so callers get null instead of an exception.
        if (adViewHolder == null) {
            return null;
        }
        return adViewHolder.adsItem;
    }

    /**
     * 获取广告的场景标识
     */
    @Override
    public String getSourceId() {
        // The source id comes only from the immersive delegate, so for video or card types it is
        // null unless a type-3 delegate is still set.
        if (immersivePresenter == null) {
            return null;
        }
        return immersivePresenter.getSourceId();
    }

    /**
     * 设置广告事件回调
     */
    @Override
    public void setActionListener(ActionListener callBack) {
        // Dispatches on the type stored by init. Before init the field holds the int default 0,
        // which matches no case and falls to default, so the listener is dropped.
        switch (presenterType) {
            case 3:
                if (immersivePresenter != null) {
                    immersivePresenter.setActionListener(callBack);
                }
                break;
            case 2:
                // 原生态视频
                if (presenterDelegate2 != null) {
                    presenterDelegate2.setActionListener(callBack);
                }
                break;
            case 1:
                // 原生态卡片
                if (presenterDelegate != null) {
                    presenterDelegate.setActionListener(callBack);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示广告
     */
    public void showAdView() {
        if (immersivePresenter != null) {
            immersivePresenter.showAdView();
        }
    }

    /**
     * 根据当前的类型进行视频、卡片广告处理类的视图绑定
     */
    public void attachViews() {
        // No default branch is needed: an unknown type simply matches no case and binds nothing.
        switch (presenterType) {
            case 3:
                if (immersivePresenter != null) {
                    immersivePresenter.attachViews();
                }
                break;
            case 2:
                // 原生态视频
                if (presenterDelegate2 != null) {
                    presenterDelegate2.attachVideoViews();
                }
                break;
            case 1:
                // 原生态卡片
                if (presenterDelegate != null) {
                    presenterDelegate.attachCardViews();
                }
                break;
        }
    }

    /**
     * 广告三方视图释放
     */
    public void release() {
        // The type-3 delegate gets a full release, while the video and card delegates only clear
        // their views. The delegate fields are not nulled, so a second call repeats the same call
        // on the same object.
        switch (presenterType) {
            case 3:
                if (immersivePresenter != null) {
                    immersivePresenter.release();
                }
                break;
            case 2:
                // 原生态视频
                if (presenterDelegate2 != null) {
                    presenterDelegate2.clearVideoViews();
                }
                break;
            case 1:
                if (presenterDelegate != null) {
                    presenterDelegate.clearCardViews();
                }
                break;
        }
    }

    /**
     * 获取当前沉浸态广告卡片渲染的容器
     */
    public ImmersiveViewContainer getAdContainer() {
        return immersivePresenter == null ? null : immersivePresenter.getAdContainer();
    }

    /**
     * 获取可选的三方view
     */
    public View getOptionalView() {
        return immersivePresenter == null ? null : immersivePresenter.getOptionalView();
    }

    /**
     * 获取落地面板渲染的容器
     */
    public ImmersiveViewContainer getEndCardContainer() {
        return immersivePresenter == null ? null : immersivePresenter.getEndCardContainer();
    }

    public int getPresenterType() {
        return presenterType;
    }

    /**
     * 初始化 presenter，内部根据对应的 presenterType 生成对应的处理类
     */
    public void init(AdViewHolder adViewHolder, IImmersiveAdResponseV2 adResponse, View adView, View mediaView,
                     View endCardView, View slideLeftView, View optionalView,
                     View contentView, int presenterType,
                     FullInteractionCallback fullInteractionCallback) {
        // 广告类型
        this.presenterType = presenterType;
        this.adViewHolder = adViewHolder;
        // Each init builds a fresh delegate for the given type but never clears the fields of the
        // other types, so an immersive delegate from an earlier type-3 call keeps answering the
        // methods that check only that field.
        switch (presenterType) {
            case 3:
                immersivePresenter = new ImmersiveAdPresenter();
                // The immersive delegate gets optionalView and fullInteractionCallback but not
                // slideLeftView or contentView.
                immersivePresenter.bind(adViewHolder, adResponse, adView, mediaView, endCardView, optionalView, fullInteractionCallback);
                break;
            case 2:
                // 原生态(视频)
                presenterDelegate2 = new SmallVideoAdPresenter();
                // Only the video delegate receives contentView; the card delegate below gets the
                // same views without it.
                presenterDelegate2.bindViews(adViewHolder, adView, mediaView, endCardView, slideLeftView, contentView);
                break;
            case 1:
                // 原生态(卡片)
                presenterDelegate = new SmallVideoCardAdPresenter();
                presenterDelegate.bindViews(adViewHolder, adView, mediaView, endCardView, slideLeftView);
                break;
            default:
                break;
        }

    }

    /**
     * 设置广告当前播放状态
     *
     * @param isCoverShown 是否展示落地页
     * @param isPlaying    当前是否在播放广告
     */
    public void setVisibleState(boolean isCoverShown, boolean isPlaying) {
        switch (presenterType) {
            case 3:
                if (immersivePresenter != null) {
                    // The immersive delegate is given only isPlaying and ignores isCoverShown, so
                    // under type 3 setVisibleState(true, false) and setVisibleState(false, false)
                    // have the same effect.
                    immersivePresenter.setVisibleState(isPlaying);
                }
                break;
            case 2:
                // 原生态(视频)
                if (presenterDelegate2 != null) {
                    presenterDelegate2.updateVisibility(isCoverShown, isPlaying);
                }
                break;
            case 1:
                // 原生态(卡片)
                if (presenterDelegate != null) {
                    presenterDelegate.updateVisibility(isCoverShown, isPlaying);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 播放完成
     */
    public void notifyComplete() {
        if (immersivePresenter == null) {
            return;
        }
        immersivePresenter.notifyComplete();
    }

    /**
     * 播放进度变化
     *
     * @param position 当前播放位置
     * @param allTime  视频总时长
     */
    public void onPlayPositionUpdate(int position, int allTime) {
        // Position and total are forwarded unchecked, so a zero allTime reaches the delegate as
        // is.
        if (immersivePresenter == null) {
            return;
        }
        immersivePresenter.onPlayPositionUpdate(position, allTime);
    }

    /**
     * 刷新广告三方view的点击区域
     */
    public void refreshClickViews() {
        if (immersivePresenter != null) {
            immersivePresenter.refreshClickViews();
        }
    }

    /**
     * 执行广告区域整体的点击
     */
    public void performAdClick() {
        if (immersivePresenter != null) {
            immersivePresenter.performAdClick();
        }
    }

    /**
     * Swipe-left control is forwarded only to the immersive delegate, even though init hands
     * slideLeftView only to the video and card delegates.
     */
    public void setSlideLeftEnabled(boolean enable) {
        if (immersivePresenter != null) {
            immersivePresenter.setSlideLeftEnabled(enable);
        }
    }

    /**
     * 展示沉浸态广告落地页
     */
    public void showIndividuationLandingPage(int type) {
        if (immersivePresenter != null) {
            immersivePresenter.showIndividuationLandingPage(type);
        }
    }


    /**
     * 广告下载状态更新，展示相关提示文案
     */
    public void handleDownloadAction(String appName, ImmersiveParams immersiveParams, int presenterType) {
        // The presenterType argument is forwarded instead of the stored field, so it may differ
        // from the type chosen at init.
        if (immersivePresenter != null) {
            immersivePresenter.handleDownloadAction(appName, immersiveParams, presenterType);
        }
    }

    /**
     * 显示落地面板
     */
    public void showEndCardAnimated() {
        // The null guard makes this a no-op before init and for video or card types, unless a
        // type-3 delegate is still set.
        if (immersivePresenter == null) {
            return;
        }
        immersivePresenter.showEndCardAnimated();
    }
}
