/*
 * Builds the vertical patch ad frame that the picture and video variants share. It supplies the
 * ending card, the top and bottom shadow overlays and a thin progress bar, each with its own
 * layout params; subclasses add only the main content. Sizes come from PatchDataProcessUtil as
 * two-element arrays, read as width then height and chosen by screen orientation. Events raised
 * inside the overlays are forwarded to listener fields of the parent view, with a null check
 * before each call. The feedback flag is kept in step on the top shadow and on this view.
 */
package com.vivo.adsdk.ads.unified.patch.view.main.vertical;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.PlayProgressListener;
import com.vivo.adsdk.ads.unified.nativead.PopupWindowDismissListener;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataProcessUtil;
import com.vivo.adsdk.ads.unified.patch.utils.UIUtil;
import com.vivo.adsdk.ads.unified.patch.view.BasePatchNativeView;
import com.vivo.adsdk.ads.unified.patch.view.endingcard.VPatchEndingCardView;
import com.vivo.adsdk.ads.unified.patch.view.shadow.BaseBottomShadowView;
import com.vivo.adsdk.ads.unified.patch.view.shadow.BottomSmallShadowView;
import com.vivo.adsdk.ads.unified.patch.view.shadow.TopSmallShadowView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

/**
 * Left abstract because the main content view and its layout params are supplied by each subclass.
 */
public abstract class BasePatchNativeVerticalView extends BasePatchNativeView
        implements PlayProgressListener {
    /**
     * Horizontal bar with a 0–100 range, moved by setProgress and setSecondaryProgress below;
     * protected so subclasses can reach it.
     */
    protected ProgressBar mLoadProgressBar;
    /**
     * These three child references stay null until their factory method has run, which is why the
     * later methods check them before use.
     */
    private VPatchEndingCardView mCardView;
    private TopSmallShadowView mTopSmallShadowView;
    private BottomSmallShadowView mBottomSmallShadowView;

    public BasePatchNativeVerticalView(Context context, ADModel adModel, float ratio, int viewType) {
        super(context, adModel, ratio, viewType);
    }

    public BasePatchNativeVerticalView(Context context, ADModel adModel, float ratio, int viewType,
                                       boolean isMediaControl, PlayCondition playCondition) {
        super(context, adModel, ratio, viewType, isMediaControl, playCondition);
    }

    @Override
    protected View createEndingCardView(Context context) {
        // The reference is kept so that setReversePatchNativeView and getEndingCardDownloadButton
        // can reach the card later.
        mCardView = new VPatchEndingCardView(context);
        mCardView.setData(adModel);
        return mCardView;
    }

    @Override
    protected RelativeLayout.LayoutParams createEndingCardLayoutParams(Context context) {
        // The card gets the background size, which also depends on the inherited viewHeight. No
        // alignment rule is added here; CENTER_IN_PARENT is added only when
        // setReversePatchNativeView runs.
        int[] backgroundDimension = PatchDataProcessUtil.getBackgroundDimension(context,
                UIUtil.isLandscapeScreen(context), viewHeight);
        RelativeLayout.LayoutParams endCardViewLayoutParams = new RelativeLayout.LayoutParams(
                backgroundDimension[0], backgroundDimension[1]);
        return endCardViewLayoutParams;
    }

    @Override
    protected RelativeLayout.LayoutParams createTopLayoutParams(Context context) {
        // No alignment rule is added, so the top shadow takes the RelativeLayout default position
        // at the top left.
        int[] topShadowDimension = PatchDataProcessUtil.getTopShadowDimension(context,
                UIUtil.isLandscapeScreen(context));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                topShadowDimension[0], topShadowDimension[1]);
        return layoutParams;
    }

    @Override
    protected View createTopShadowView(Context context) {
        mTopSmallShadowView = new TopSmallShadowView(context);
        mTopSmallShadowView.setData(adModel);
        // The overlay's inner children are laid out for the current orientation;
        // setReversePatchNativeView repeats this for the flag it is given.
        mTopSmallShadowView.setChildLayoutParams(UIUtil.isLandscapeScreen(context));
        // The close type is passed on unchanged; with no countdown listener set, the close is
        // dropped.
        mTopSmallShadowView.setCountdownListener(new TopSmallShadowView.CountdownListener() {

            @Override
            public void close(int type) {
                if (mCountdownListener != null) {
                    mCountdownListener.countdownClose(type);
                }
            }
        });
        mTopSmallShadowView.setBackListener(new TopSmallShadowView.BackListener() {
            @Override
            public void onBack() {
                if (mBackListener != null) {
                    mBackListener.onBack();
                }
            }
        });
        return mTopSmallShadowView;
    }

    @Override
    protected RelativeLayout.LayoutParams createBottomLayoutParams() {
        int[] bottomShadowDimension = PatchDataProcessUtil.getBottomShadowDimension(getContext(),
                UIUtil.isLandscapeScreen(getContext()));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                bottomShadowDimension[0], bottomShadowDimension[1]);
        // Anchored to the parent's bottom edge so the overlay covers the lower part of the frame.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return layoutParams;
    }

    @Override
    protected View createBottomShadowView(Context context) {
        mBottomSmallShadowView = new BottomSmallShadowView(context);
        mBottomSmallShadowView.setData(adModel);
        mBottomSmallShadowView.setChildLayoutParams(UIUtil.isLandscapeScreen(context));
        mBottomSmallShadowView.setCloseListener(new BaseBottomShadowView.CloseListener() {
            @Override
            public void onCloseClick() {
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
            }

            @Override
            public void onCustomFeedback(View feedbackView) {
                if (closeListener != null) {
                    closeListener.onCustomFeedback(feedbackView);
                }
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (closeListener != null) {
                    closeListener.onNotInterestedCloseClick();
                }
            }

            // With no close listener set, the feedback location falls back to 0.
            @Override
            public int getFeedbackLocation() {
                if (closeListener != null) {
                    return closeListener.getFeedbackLocation();
                }
                return 0;
            }
        });
        mBottomSmallShadowView.setFullScreenListener(new BaseBottomShadowView.FullScreenListener() {
            @Override
            public void onFullScreen(View view) {
                if (mFullScreenListener != null) {
                    mFullScreenListener.onFullScreen(view);
                }
            }
        });
        // Mute taps go through setMuteState, which does nothing in this class and is overridden by
        // the video variant to mute its player.
        mBottomSmallShadowView.setMuteListener(new BottomSmallShadowView.MuteListener() {
            @Override
            public void onMute(boolean isMute) {
                setMuteState(isMute);
            }
        });
        // Showing the feedback popup sets the feedback flag on both the top shadow and this view.
        // The dismiss listener below clears both, so the two flags stay paired.
        mBottomSmallShadowView.setShowListener(new BaseBottomShadowView.ShowListener() {
            @Override
            public void showFeedbackPop() {
                if (mTopSmallShadowView != null) {
                    mTopSmallShadowView.setIsFeedback(true);
                }
                setIsFeedback(true);
            }
        });

        mBottomSmallShadowView.setDialogDismissListener(new PopupWindowDismissListener() {
            @Override
            public void onDismiss() {
                if (mTopSmallShadowView != null) {
                    mTopSmallShadowView.setIsFeedback(false);
                }
                setIsFeedback(false);
            }
        });
        return mBottomSmallShadowView;
    }

    /**
     * Returns the field as it is, so the result is null until createTopShadowView has run.
     */
    public TopSmallShadowView getTopSmallShadowView() {
        if (mTopSmallShadowView != null) {
            return mTopSmallShadowView;
        }
        return null;
    }

    /**
     * Assumes createBottomShadowView has already run; unlike the nearby getters, it does not check
     * the field for null.
     */
    @Override
    public TextView getDownloadButton() {
        return mBottomSmallShadowView.getDownloadButton();
    }

    @Override
    public View getFeedBackShowView() {
        if (mBottomSmallShadowView != null) {
            return mBottomSmallShadowView.getFeedBackShowView();
        }
        return null;
    }

    @Override
    protected RelativeLayout.LayoutParams createProgressBarLayoutParams(Context context) {
        // Full width, 2 dp tall and aligned to the parent's bottom, so the bar draws as a thin
        // strip along the lower edge.
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), 2.0F));
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return progressParams;
    }

    @Override
    protected View createProgressBar(Context context) {
        mLoadProgressBar = new ProgressBar(getContext(), null,
                android.R.attr.progressBarStyleHorizontal);
        // With max 100, values passed to setProgress and setSecondaryProgress are read on a 0–100
        // scale; for example, 45 fills 45% of the bar's width.
        mLoadProgressBar.setMax(100);
        mLoadProgressBar.setProgressDrawable(getResources().
                getDrawable(R.drawable.vivo_ad_load_native_video_progress));
        return mLoadProgressBar;
    }

    @Override
    public void setReversePatchNativeView(boolean isReverse) {
        super.setReversePatchNativeView(isReverse);
        int[] backgroundDimension = PatchDataProcessUtil.getBackgroundDimension(getContext(),
                isReverse, viewHeight);
        if (mCardView != null) {
            RelativeLayout.LayoutParams endCardParams = (RelativeLayout.LayoutParams)
                    mCardView.getLayoutParams();
            endCardParams.width = backgroundDimension[0];
            endCardParams.height = backgroundDimension[1];
            // The card is centered only from this point on; createEndingCardLayoutParams adds no
            // rule.
            endCardParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        int[] topShadowDimension = PatchDataProcessUtil.getTopShadowDimension(getContext(),
                isReverse);
        if (mTopSmallShadowView != null) {
            RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) mTopSmallShadowView.getLayoutParams();
            topParams.width = topShadowDimension[0];
            topParams.height = topShadowDimension[1];
            // Beyond its own size, the top shadow also lays out its inner children again for the
            // new flag.
            mTopSmallShadowView.setChildLayoutParams(isReverse);
        }
        int[] bottomShadowDimension = PatchDataProcessUtil.getBottomShadowDimension(getContext(),
                isReverse);
        if (mBottomSmallShadowView != null) {
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) mBottomSmallShadowView.getLayoutParams();
            bottomParams.width = bottomShadowDimension[0];
            bottomParams.height = bottomShadowDimension[1];
            bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mBottomSmallShadowView.setChildLayoutParams(isReverse);
        }
        if (mCardView != null) {
            // The card's inner children are updated last, after its own size was set above.
            mCardView.setChildLayoutParams(isReverse);
        }
    }

    @Override
    public TextView getEndingCardDownloadButton() {
        if (mCardView != null) {
            return mCardView.getEndingCardDownloadView();
        }
        return null;
    }

    @Override
    public void setDownloadVisibility() {
        if (mBottomSmallShadowView != null) {
            mBottomSmallShadowView.setDownloadVisibility();
        }
    }

    @Override
    public void setCustomFeedback(boolean isCustomFeedback) {
        if (mBottomSmallShadowView != null) {
            mBottomSmallShadowView.setCustomFeedback(isCustomFeedback);
        }
    }

    /**
     * Progress callback; with the bar not yet created, the value is dropped.
     */
    @Override
    public void setProgress(int i) {
        if (mLoadProgressBar != null) {
            mLoadProgressBar.setProgress(i);
        }
    }

    @Override
    public void setSecondaryProgress(int i) {
        if (mLoadProgressBar != null) {
            mLoadProgressBar.setSecondaryProgress(i);
        }
    }

    /**
     * Overrides View.setVisibility without calling super, so calling it on this view shows or
     * hides only the progress bar, not the view itself.
     */
    @Override
    public void setVisibility(int visibility) {
        if (mLoadProgressBar != null) {
            mLoadProgressBar.setVisibility(visibility);
        }
    }

    /**
     * Same pairing as the feedback popup listeners, but with the state chosen by the caller.
     */
    @Override
    public void setIsCustomFeedbackShow(boolean showCustomFeedback) {
        if (mTopSmallShadowView != null) {
            mTopSmallShadowView.setIsFeedback(showCustomFeedback);
        }
        setIsFeedback(showCustomFeedback);
    }

    @Override
    public void cancelNegativeFeedback() {
        if (mBottomSmallShadowView != null) {
            mBottomSmallShadowView.cancelNegativeFeedback();
        }
    }

    /**
     * Empty hook reached from the bottom shadow's mute button; content without sound leaves it as
     * it is.
     */
    public void setMuteState(boolean isMute) {

    }
}
