/*
 * Builds a feed ad card from an app-bar style image child and a popular-style bottom bar. initView
 * adds the image child, then the inherited image progress view and its listener, then the bar,
 * then calls addLineView, and that order fixes child order. The bar's close and feedback callbacks
 * are forwarded to the inherited closeListener. Theme and no-image switches go to the child that
 * owns them.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.PopularBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.image.AppbarImageChildView;
import com.vivo.adsdk.common.model.ADModel;

public class PopularImageView extends BaseNativeExpressChildView {

    /**
     * Built in initView from the inherited mediaType field; errorTips goes only to the base
     * constructor.
     */
    private AppbarImageChildView mAppbarImageChildView;
    private PopularBottomView popularBottomView;

    public PopularImageView(Context context, ADModel adModel, int errorTips, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int labelLocation) {
        // The third base argument is fixed at 0 for this layout, so callers cannot choose it.
        super(context, adModel, 0, errorTips, isNoImageMode, mediaSceneType, isDarkMode, labelLocation);
    }

    @Override
    protected void initView(Context context, ADModel adModel, int labelLocation) {
        super.initView(context, adModel, labelLocation);

        mAppbarImageChildView = new AppbarImageChildView(context, adModel, mediaType, isNoImageMode, mediaSceneType, isDarkMode, labelLocation);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(mAppbarImageChildView, params);
        // Added right after the image child so they follow it in child order.
        addImageProgressView();
        addImageProgressListener();

        //bottom
        popularBottomView = new PopularBottomView(context);
        popularBottomView.setMediaSceneType(mediaSceneType);
        popularBottomView.setAdData(adModel);
        // With no player here, closing releases nothing; each callback is a no-op when
        // closeListener is unset, and getFeedbackLocation then returns 0.
        popularBottomView.setCloseListener(new BaseBottomView.CloseListener() {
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
            public void onCustomFeedback(View popularCustomFeedbackView) {
                if (null != closeListener) {
                    closeListener.onCustomFeedback(popularCustomFeedbackView);
                }
            }

            @Override
            public int getFeedbackLocation() {
                if (null != closeListener) {
                    return closeListener.getFeedbackLocation();
                }
                return 0;
            }
        });
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(popularBottomView, bottomParams);

        addLineView();
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        // Only the image child is told; the base view's own changeNoImageMode is not called.
        if (null != mAppbarImageChildView) {
            mAppbarImageChildView.changeNoImageMode(isNoImageMode);
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // Base view first, then the image child, then the bar, which also receives mediaSceneType.
        super.changeDarkMode(isDarkMode);
        if (null != mAppbarImageChildView) {
            mAppbarImageChildView.changeDarkMode(isDarkMode);
        }
        if (null != popularBottomView) {
            popularBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public View getFeedBackShowView() {
        // Dereferences popularBottomView without a null check, so it needs initView to have run;
        // getButton has the same requirement.
        return popularBottomView.getFeedBackShowView();
    }

    @Override
    public TextView getButton() {
        return popularBottomView.getButton();
    }

    @Override
    public void setCustomFeedback(boolean customFeedback) {
        // Custom-feedback and negative-feedback state belong to the bar, so both calls go only to
        // it.
        if (null != popularBottomView) {
            popularBottomView.setCustomFeedback(customFeedback);
        }
    }

    @Override
    public void cancelNegativeFeedback() {
        if (null != popularBottomView) {
            popularBottomView.cancelNegativeFeedback();
        }

    }

}
