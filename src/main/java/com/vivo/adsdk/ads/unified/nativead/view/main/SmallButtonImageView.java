/*
 * Builds a feed ad card from an app-bar style image child and a small-button bottom bar. All
 * assembly happens in the constructor after super returns, not in an initView override. The image
 * child, the inherited progress view and its listener, the bar, and addLineView are added in that
 * order, which fixes child order. The bar's close and feedback callbacks go to the inherited
 * closeListener, and startAnimation and cancelAnimation drive the bar's button animation.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.SmallButtonBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.image.AppbarImageChildView;
import com.vivo.adsdk.common.model.ADModel;

public class SmallButtonImageView extends BaseNativeExpressChildView {

    /**
     * Being final, this can only be assigned in the constructor, so the children are built there
     * rather than in initView.
     */
    private final AppbarImageChildView mAppbarImageChildView;
    private SmallButtonBottomView smallButtonBottomView;


    public SmallButtonImageView(Context context, ADModel adModel, int errorTips, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int labelLocation) {
        // The base constructor receives no errorTips or ratio; errorTips goes only to the image
        // child below.
        super(context, adModel, isNoImageMode, mediaSceneType, isDarkMode, labelLocation);

        mAppbarImageChildView = new AppbarImageChildView(context, adModel, errorTips, isNoImageMode, mediaSceneType, isDarkMode, labelLocation);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(mAppbarImageChildView, params);
        addImageProgressView();
        // Added right after the image child so they follow it in child order.
        addImageProgressListener();

        //bottom
        smallButtonBottomView = new SmallButtonBottomView(context);
        smallButtonBottomView.setMediaSceneType(mediaSceneType);
        smallButtonBottomView.setAdData(adModel);
        // Each callback is a no-op when closeListener is unset, and getFeedbackLocation then
        // returns 0; no player exists, so closing releases nothing.
        smallButtonBottomView.setCloseListener(new BaseBottomView.CloseListener() {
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
        addView(smallButtonBottomView, bottomParams);

        addLineView();
    }

    @Override
    public View getFeedBackShowView() {
        // smallButtonBottomView is set only in the constructor after super returns, so a call made
        // before construction finishes would see it null; getButton depends on it the same way.
        return smallButtonBottomView.getFeedBackShowView();
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        // Only the image child is told; the base view's changeNoImageMode is not called.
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
        if (null != smallButtonBottomView) {
            smallButtonBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public TextView getButton() {
        return smallButtonBottomView.getButton();
    }

    @Override
    public void setCustomFeedback(boolean customFeedback) {
        if (null != smallButtonBottomView) {
            smallButtonBottomView.setCustomFeedback(customFeedback);
        }
    }


    @Override
    public void startAnimation() {
        // Cancel runs before start, so each call begins from a cancelled state and repeated calls
        // restart the animation.
        if (null != smallButtonBottomView) {
            smallButtonBottomView.cancelAnimation();
            smallButtonBottomView.startAnimation();
        }
    }

    @Override
    public void cancelAnimation() {
        // Stops the bar's animation; with no bar this is a no-op.
        if (null != smallButtonBottomView) {
            smallButtonBottomView.cancelAnimation();
        }
    }

    @Override
    public void cancelNegativeFeedback() {
        // Negative-feedback state belongs to the bar, so only it is told.
        if (null != smallButtonBottomView) {
            smallButtonBottomView.cancelNegativeFeedback();
        }

    }
}
