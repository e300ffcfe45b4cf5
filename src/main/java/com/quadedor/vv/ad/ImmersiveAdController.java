/*
 * Wraps one loader and one presenter behind AdDataProvider. loadAd asks the loader to build the ad
 * views. The InteractionCallback it passes stores the SDK response, hands the views and that
 * response to the presenter's init, and forwards status, click and dismissal events to the
 * caller's FullInteractionCallback. Every other public method delegates to the presenter and does
 * nothing, or returns null or -1, when the presenter field is null. The response field is shared
 * between callbacks, so onResponse must arrive before onViewsReady for init to see the current
 * response.
 */
package com.quadedor.vv.ad;

import android.view.View;

import com.quadedor.vv.ad.listener.ActionListener;
import com.quadedor.vv.ad.listener.AdDataProvider;
import com.quadedor.vv.ad.listener.FullInteractionCallback;
import com.quadedor.vv.ad.listener.InteractionCallback;
import com.quadedor.vv.ad.model.AdViewHolder;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.presenter.ImmersiveAdPresenter2;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

/**
 * 沉浸式广告控制器
 * 通过加载器加载广告，并将视图与回调交给展示器处理。
 */
public class ImmersiveAdController implements AdDataProvider {

    /**
     * Receives all view, lifecycle and query calls. It is created in the constructor, and the null
     * guards below make every delegate call a no-op when it is absent.
     */
    private ImmersiveAdPresenter2 presenter;

    /**
     * A single loader is reused for every loadAd call, and it remembers the last holder it was
     * given.
     */
    private ImmersiveAdLoader2 loader;

    /**
     * Written only by onResponse and read by onViewsReady. In render types 1 and 2 the loader
     * never calls onResponse, so init then gets whatever an earlier load stored, or null if none
     * did.
     */
    private IImmersiveAdResponseV2 adResponse;

    public ImmersiveAdController() {
        this.loader = new ImmersiveAdLoader2();
        this.presenter = new ImmersiveAdPresenter2();
    }

    @Override
    public AdsItem getAdsItem() {
        // Callers must handle null here when no presenter exists.
        if (presenter == null) {
            return null;
        }
        return presenter.getAdsItem();
    }

    @Override
    public String getSourceId() {
        if (presenter == null) {
            return null;
        }
        return presenter.getSourceId();
    }

    @Override
    public void setActionListener(ActionListener actionListener) {
        if (presenter == null) {
            return;
        }
        presenter.setActionListener(actionListener);
    }

    /**
     * 恢复广告显示
     */
    public void resume() {
        if (presenter == null) {
            return;
        }
        // Resuming is done entirely through the presenter's showAdView; no state in this class
        // changes.
        presenter.showAdView();
    }

    /**
     * 暂停广告
     */
    public void pause() {
        if (presenter == null) {
            return;
        }
        // Pausing is done entirely through the presenter's attachViews.
        presenter.attachViews();
    }

    /**
     * 加载广告
     */
    public void loadAd(AdViewHolder viewHolder, final FullInteractionCallback callback) {
        // A fresh callback is created per load and captures viewHolder and callback. Its events
        // arrive during load itself for types 1 and 2 and for a cached type 3 response, and later
        // from the SDK listener otherwise.
        loader.load(viewHolder, new InteractionCallback() {
            @Override
            public void onResponse(IImmersiveAdResponseV2 resp, int adType) {
                // The response is kept rather than used at once, because the presenter is set up
                // only when the views arrive.
                adResponse = resp;
            }

            @Override
            public void onViewsReady(View immersiveView, View immersiveView2, View optionView, View optionView2, View titleView, View actionView, int adType) {
                if (presenter != null) {
                    // The loader fills only some of the six view slots, depending on render type
                    // and ad kind. The empty slots stay null, and the presenter receives them in
                    // the same order together with the caller's callback.
                    presenter.init(viewHolder, adResponse, immersiveView, immersiveView2, optionView, optionView2, titleView, actionView, adType, callback);
                }
                if (callback != null) {
                    // onFinish follows init, so the caller sees a configured presenter, and it
                    // fires even when no presenter exists.
                    callback.onFinish();
                }
            }

            @Override
            public void onStatusChanged(int status) {
                if (callback != null) {
                    callback.onStatusChanged(status);
                }
            }

            @Override
            public void onShowStart() {
                if (presenter == null) {
                    return;
                }
                // Show start triggers the presenter's performAdClick, the same call that restart
                // makes.
                presenter.performAdClick();
            }

            @Override
            public void onClick() {
                if (callback != null) {
                    callback.onClick();
                }
            }

            @Override
            public void onLoad() {
                if (presenter == null) {
                    return;
                }
                presenter.notifyComplete();
            }

            @Override
            public void onAdOpen(String adTag, ImmersiveParams params, int progress) {
                if (presenter == null) {
                    return;
                }
                // adTag carries the app name that the loader's listener passes, and progress is
                // the SDK's button integer.
                presenter.handleDownloadAction(adTag, params, progress);
            }

            @Override
            public void onAdClick(AdsItem adsItem, String tag) {
                if (callback != null) {
                    callback.onAdClick(adsItem, tag);
                }
            }

            /**
             * 跳转被拦截时回调
             *
             * @param progress 拦截类型
             */
            @Override
            public void onProgressUpdate(int progress) {
                if (presenter == null) {
                    return;
                }
                // progress is the 1 or 2 chosen by the loader's checkTag, passed through
                // unchanged.
                presenter.showIndividuationLandingPage(progress);
            }

            @Override
            public void onDismissed(UgcSdkUnifyAdUtils.DismissReason reason, String tag) {
                if (callback != null) {
                    callback.onDismissed(reason, tag);
                }
            }

            @Override
            public void onError(String errorMsg, int adType) {
            }
        });
    }

    /**
     * 释放广告资源
     */
    public void destroy() {
        if (presenter == null) {
            return;
        }
        // Only this method calls release; dispose below shows the end card instead and frees
        // nothing.
        presenter.release();
    }

    /**
     * 获取广告容器视图
     */
    public ImmersiveViewContainer getContainer() {
        if (presenter == null) {
            return null;
        }
        return presenter.getAdContainer();
    }

    /**
     * 获取可选视图
     */
    public View getView() {
        if (presenter == null) {
            return null;
        }
        return presenter.getOptionalView();
    }

    /**
     * 获取另一个广告容器
     */
    public ImmersiveViewContainer getOtherContainer() {
        if (presenter == null) {
            return null;
        }
        return presenter.getEndCardContainer();
    }

    /**
     * 获取当前展现类型
     *
     * @return 展示器未创建时返回-1
     */
    public int getPosition() {
        if (presenter == null) {
            return -1;
        }
        return presenter.getPresenterType();
    }

    /**
     * 设置音频状态
     */
    public void setAudioState(boolean mute, boolean autoChange) {
        if (presenter == null) {
            return;
        }
        // Audio state is applied through the presenter's setVisibleState with both flags
        // unchanged.
        presenter.setVisibleState(mute, autoChange);
    }

    /**
     * 刷新广告
     */
    public void refresh() {
        if (presenter == null) {
            return;
        }
        presenter.refreshClickViews();
    }

    /**
     * 设置广告尺寸
     */
    public void setSize(int widthPixels, int heightPixels) {
        if (presenter == null) {
            return;
        }
        // The pixel size is handed to the presenter's onPlayPositionUpdate.
        presenter.onPlayPositionUpdate(widthPixels, heightPixels);
    }

    public void restart() {
        if (presenter == null) {
            return;
        }
        presenter.performAdClick();
    }

    /**
     * 设置广告可见性状态
     *
     * @param isVisible 广告是否可见
     */
    public void setVisible(boolean isVisible) {
        if (presenter != null) {
            // Visibility is applied only as the presenter's slide-left flag.
            presenter.setSlideLeftEnabled(isVisible);
        }
    }

    public void dispose() {
        if (presenter == null) {
            return;
        }
        // Disposing animates the end card and leaves the presenter alive, unlike destroy.
        presenter.showEndCardAnimated();
    }
}
