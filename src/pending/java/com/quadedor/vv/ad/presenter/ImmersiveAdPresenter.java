package com.quadedor.vv.ad.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.baselibrary.utils.ToastUtils;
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

    protected AdViewHolder adModel;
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

    /**
     * Hands every clickable view to the ad response so clicks are routed through the SDK. Does
     * nothing without an ad model, and skips registration when there is no response or no main ad
     * view.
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

        // Only the vertical full-screen view contributes its card, title and barrage views; the
        // card counts only when it is the default card type.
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
        // Registration uses the ending layout from the model, so the end card view must already be
        // set when this runs.
        if (adResponse != null && adView != null) {
            adResponse.registerView(adModel.endingLayout, viewList, downLoadList, null);
        }
    }

    @Override
    public String getSourceId() {
        if (adModel == null) {
            return null;
        }
        return adModel.sceneId;
    }

    /**
     * Returns early unless both views exist. The end card fades out through its exit animation,
     * and the cover layout is hidden only once that animation ends.
     */
    public void showAdAndHideEndCard() {
        if (adView == null) {
            return;
        }

        if (endCardView == null) {
            return;
        }

        adView.setVisibility(View.VISIBLE);
        if (adModel.mediaLayout != null) {
            adModel.mediaLayout.setVisibility(View.VISIBLE);
        }
        if (endCardView instanceof KxkAdFullScreenVerticalEndingCard) {
            // Round 2 is the same value sent whenever the end card or ad is hidden.
            endCardView.onAdViewCountDown(2);
            ((KxkAdFullScreenVerticalEndingCard) endCardView).hideEndCardEnterAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    endCardView.setVisibility(View.GONE);
                    if (adModel.coverLayout != null) {
                        adModel.coverLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Always true here because of the early return above, so this branch only differs by
            // skipping the animation.
            if (endCardView != null) {
                endCardView.onAdViewCountDown(2);
                endCardView.setVisibility(View.GONE);
            }
            if (adModel.coverLayout != null) {
                adModel.coverLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Precondition: the ad view, model, media layout and cover layout must all be non-null,
     * otherwise nothing is attached. Existing children of both layouts are removed first so a
     * reused holder never shows stale views.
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

        adModel.mediaLayout.addView(adView);
        adModel.mediaLayout.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);

        // The end card starts hidden; showEndCard reveals it later.
        if (endCardView != null) {
            adModel.coverLayout.addView(endCardView);
            adModel.coverLayout.setVisibility(View.GONE);
            endCardView.setVisibility(View.GONE);
        }

        // Dark mode and registration run last, after the views are in their parents.
        adjustLayout();
        registerAdViews();
    }

    /**
     * Destroys both views and empties the host layouts. The fields are nulled at the end, so later
     * calls become no-ops through their null checks.
     */
    public void release() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
            adView.destroy();
        }

        if (endCardView != null) {
            endCardView.setVisibility(View.GONE);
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
    }

    /**
     * Hides the cover layout even when no end card is bound.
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
     * Any argument may be null. The end card reference is passed into the ad view so the two stay
     * linked, and the total time comes from the model's expose time.
     */
    public void bind(AdViewHolder adModel, IImmersiveAdResponseV2 adResponse,
                     ImmersiveViewContainer adView, ImmersiveViewContainer endCardView,
                     FullInteractionCallback adListener) {

        this.adModel = adModel;
        this.adResponse = adResponse;
        this.adListener = adListener;
        this.adView = adView;
        this.endCardView = endCardView;
        if (this.adView != null) {
            this.adView.setAdEndingCardViewStatus(endCardView);
        }
        if (this.adView != null && adModel != null) {
            this.adView.setAdTotalTime(adModel.exposeTime);
        }
    }

    public void adjustLayout() {
        ImmersiveAdUtils.setDarkMode(adView, NightModeUtils.isNightModeOn());
        ImmersiveAdUtils.setDarkMode(endCardView, NightModeUtils.isNightModeOn());
    }

    /**
     * Forwards the round value to the ad view unchanged; ignored once release has nulled the view.
     */
    public void notifyCountDown(int round) {
        if (adView == null) {
            return;
        }
        adView.onAdViewCountDown(round);
    }

    /**
     * Going invisible also hides the end card and sends round 2 to the ad view.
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
     * When expose is set, showing sends round 0 after a 1000 ms delay, and hiding sends round 2 at
     * once. The delayed task re-checks the field because release may have nulled it meanwhile.
     */
    public void setAdVisible(boolean isVisible, boolean expose) {
        if (adView != null && adModel != null) {
            if (isVisible) {
                if (adModel.mediaLayout != null) {
                    adModel.mediaLayout.setVisibility(View.VISIBLE);
                }
                adView.setVisibility(View.VISIBLE);
                if (expose) {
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
     * Codes 0 and 6 show the begin-download toast, and code 1 shows the clickable toast. Every
     * other code is ignored.
     */
    public void handleAction(String traceId, ImmersiveParams immersiveParams, int clickCode) {
        switch (clickCode) {
            case 0:
            case 6:
                ToastUtils.show(ResourceUtils.getString(R.string.kxk_ad_render_text_begin_download));
                break;
            case 1:
                ClickableToastManager.showToast(traceId, immersiveParams, adResponse);
                break;
            default:
                break;
        }
    }

    /**
     * The enter animation starts before the views become visible, then round 0 is sent to the end
     * card.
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
}
