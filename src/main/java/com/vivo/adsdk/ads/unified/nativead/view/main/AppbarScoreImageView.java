/*
 * Builds an app-bar style native ad card with a rating bottom bar. initView stacks the image
 * child, an image progress indicator, the rating bar and a divider in that order. Close and
 * feedback events from the bar go to the inherited closeListener, which is looked up at event
 * time. Dark mode reaches both children, no-image mode reaches only the image child, and button
 * and feedback lookups go to the rating bar.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.RatingBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.image.AppbarImageChildView;
import com.vivo.adsdk.common.model.ADModel;

public class AppbarScoreImageView extends BaseNativeExpressChildView {
    private AppbarImageChildView mAppbarImageChildView;
    /**
     * Null until initView creates it; the null-checked overrides rely on this.
     */
    private RatingBottomView ratingBottomView;

    public AppbarScoreImageView(Context context, ADModel adModel, int nativeScene, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int designVersion) {
        super(context, adModel, 0, nativeScene, isNoImageMode, mediaSceneType, isDarkMode, designVersion);
    }

    @Override
    public void cancelNegativeFeedback() {
        if (null != ratingBottomView) {
            ratingBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        super.changeDarkMode(isDarkMode);
        if (null != mAppbarImageChildView) {
            mAppbarImageChildView.changeDarkMode(isDarkMode);
        }
        if (null != ratingBottomView) {
            // The bar is given mediaSceneType along with the new mode.
            ratingBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        // The rating bar is not told about no-image mode; only the image child switches.
        if (null != mAppbarImageChildView) {
            mAppbarImageChildView.changeNoImageMode(isNoImageMode);
        }
    }

    @Override
    public TextView getButton() {
        // No null check here, so this must only be called after initView has built the rating bar,
        // or it throws NullPointerException.
        return ratingBottomView.getButton();
    }

    @Override
    public View getFeedBackShowView() {
        return ratingBottomView.getFeedBackShowView();
    }

    @Override
    protected void initView(Context context, ADModel adModel, int designVersion) {
        // super.initView runs first, so anything it adds precedes the image child and the bar.
        super.initView(context, adModel, designVersion);
        mAppbarImageChildView = new AppbarImageChildView(context, adModel, mediaType, isNoImageMode, mediaSceneType, isDarkMode, designVersion);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(mAppbarImageChildView, layoutParams);
        addImageProgressView();
        addImageProgressListener();
        // Unlike the label variant, the same rating bar is used for every mediaSceneType.
        ratingBottomView = new RatingBottomView(context);
        ratingBottomView.setMediaSceneType(mediaSceneType);
        ratingBottomView.setAdData(adModel);
        // Forwards to closeListener as read at each event, so a listener set later still receives
        // it; with none set, the event is ignored.
        ratingBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public void onCloseClick() {
                if (null != closeListener) {
                    closeListener.onCloseClick();
                }
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (null != closeListener) {
                    closeListener.onNotInterestedCloseClick();
                }
            }

            @Override
            public int getFeedbackLocation() {
                if (null != closeListener) {
                    return closeListener.getFeedbackLocation();
                }
                // With no listener the feedback location falls back to 0.
                return 0;
            }

            @Override
            public void onCustomFeedback(View view) {
                if (null != closeListener) {
                    closeListener.onCustomFeedback(view);
                }
            }
        });
        addView(ratingBottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The divider goes last, below the rating bar.
        addLineView();
    }

    @Override
    public void setCustomFeedback(boolean isCustom) {
        if (null != ratingBottomView) {
            ratingBottomView.setCustomFeedback(isCustom);
        }
    }
}
