/*
 * Builds a feed ad child view from a label-style image made by LabelImageChildViewFactory, an
 * image progress bar and a feed-scene bottom bar. The factory creates the image view and then also
 * applies its no-image and dark-mode changes, but only when that image view exists. resume and
 * pause start and stop the progress bar's countdown, and the animation calls run the base class
 * first and then the image view. Bottom-bar close events go to closeListener. prepare,
 * setIsCustomFeedbackShow and showNetworkTrafficTips do nothing here.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.ImageProgressBar;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultFeedSceneBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.image.FeedImageChildView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;

public class FeedLabelBigImageView extends BaseNativeExpressChildView {
    private DefaultBottomView defaultBottomView;
    private FeedImageChildView mAppbarImageView;

    private LabelImageChildViewFactory mLabelImageChildViewFactory;

    public FeedLabelBigImageView(Context context, ADModel adModel, boolean isMute,
                                 int templateType, boolean isPrepared, int mediaSceneType, boolean isDarkMode, int showType, PlayCondition playCondition) {
        super(context, adModel, isPrepared, mediaSceneType, isDarkMode, showType, true);
        final ADMaterial adMaterial = adModel.getMaterials().get(0);
        // When the first material is null, the constructor returns before building anything, so
        // every child field stays null.
        if (adMaterial == null) return;
        defaultBottomView = new DefaultFeedSceneBottomView(context);
        defaultBottomView.setMediaSceneType(mediaSceneType);
        mLabelImageChildViewFactory = new LabelImageChildViewFactory();
        // The factory may return null; then no image is added, and later mode and animation calls
        // skip the image view.
        mAppbarImageView = mLabelImageChildViewFactory.createAppbarImageView(context, adModel, templateType, isPrepared, mediaSceneType, isDarkMode, showType);
        if (mAppbarImageView != null) {
            addView(mAppbarImageView, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Applies the starting modes right after the view is added; isPrepared is passed as
            // the no-image argument.
            mLabelImageChildViewFactory.changeNoImageMode(isPrepared);
            mLabelImageChildViewFactory.changeDarkMode(isDarkMode);
        }
        // Called after the image and before the bottom bar, so the progress view sits between
        // them.
        addImageProgressView();
        addImageProgressListener();
        // No player exists here, so close clicks only forward to closeListener and release
        // nothing.
        defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public void onCloseClick() {
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (closeListener != null) {
                    closeListener.onNotInterestedCloseClick();
                }
            }

            @Override
            public int getFeedbackLocation() {
                if (closeListener != null) {
                    return closeListener.getFeedbackLocation();
                }
                return 0;
            }

            @Override
            public void onCustomFeedback(View view) {
                if (closeListener != null) {
                    closeListener.onCustomFeedback(view);
                }
            }
        });
        defaultBottomView.setAdData(adModel);
        addView(defaultBottomView, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addLineView();
    }

    @Override
    public TextView getButton() {
        return defaultBottomView.getButton();
    }

    @Override
    public int getCurrentPosition() {
        return super.getCurrentPosition();
    }

    @Override
    public void cancelLabelAnimation() {
        super.cancelLabelAnimation();
        if (mAppbarImageView != null) {
            mAppbarImageView.cancelAnimation();
        }
    }

    @Override
    public void setCustomFeedback(boolean isCustomFeedback) {
        if (defaultBottomView != null) {
            defaultBottomView.setCustomFeedback(isCustomFeedback);
        }
    }

    @Override
    public void setIsCustomFeedbackShow(boolean isCustomFeedbackShow) {

    }

    @Override
    public View getFeedBackShowView() {
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    public String getVideoUrl() {
        return super.getVideoUrl();
    }

    @Override
    public void prepare() {

    }

    @Override
    public void resume() {
        // Only an ImageProgressBar has a countdown to start; any other progress bar type is left
        // alone.
        if (mProgressBar instanceof ImageProgressBar) {
            ((ImageProgressBar) mProgressBar).startCountDown();
        }
    }

    @Override
    public void pause() {
        if (mProgressBar instanceof ImageProgressBar) {
            ((ImageProgressBar) mProgressBar).stopCountDown();
        }
    }

    @Override
    public void cancelNegativeFeedback() {
        if (defaultBottomView != null) {
            defaultBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public void destroyNotRemoveView() {
        super.destroyNotRemoveView();
    }

    @Override
    public void changeNoImageMode(boolean isNetRequestPatch) {
        // The factory holds the image view's state, so the change goes through it and only when
        // the image view was created.
        if (mAppbarImageView != null && mLabelImageChildViewFactory != null) {
            mLabelImageChildViewFactory.changeNoImageMode(isNetRequestPatch);
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        super.changeDarkMode(isDarkMode);
        if (mAppbarImageView != null && mLabelImageChildViewFactory != null) {
            mLabelImageChildViewFactory.changeDarkMode(isDarkMode);
        }
        if (defaultBottomView != null) {
            defaultBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public void pauseAnimation() {
        super.pauseAnimation();
        if (mAppbarImageView != null) {
            mAppbarImageView.pauseAnimation();
        }
    }

    @Override
    public void resumeAnimation() {
        super.resumeAnimation();
        if (mAppbarImageView != null) {
            mAppbarImageView.resumeAnimation();
        }
    }

    @Override
    public boolean playAnimation() {
        // The base class result is ignored; the image view's result is returned, or false when
        // there is no image view.
        super.playAnimation();
        if (mAppbarImageView != null) {
            return mAppbarImageView.playAnimation();
        }
        return false;
    }

    @Override
    public void showNetworkTrafficTips() {
    }

    @Override
    public int getTemplateType() {
        // Fixed at 1, whatever templateType was passed to the constructor.
        return 1;
    }
}
