/*
 * Builds a native ad card whose download button sits in the image child, not in the bottom bar.
 * All children are created in the constructor rather than in an initView override, and the two
 * views are kept in final fields. The image child, an image progress indicator, a big-button
 * bottom bar and a divider are added in that order. Close and feedback events from the bar go to
 * the inherited closeListener. Button, download view and animation calls are served by the image
 * child, and feedback calls by the bar.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BigButtonBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.image.BigButtonImageChildView;
import com.vivo.adsdk.common.model.ADModel;

public class BigButtonImageView extends BaseNativeExpressChildView {
    /**
     * Assigned in the constructor after super(...) returns. The null checks in the overrides only
     * matter if those methods run earlier, for example from the superclass constructor.
     */
    private final BigButtonImageChildView bigButtonImageChildView;
    private final BigButtonBottomView bigButtonBottomView;

    public BigButtonImageView(Context context, ADModel adModel, int nativeScene, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int designVersion) {
        // This super constructor receives no nativeScene; that value goes only to the image child
        // below.
        super(context, adModel, isNoImageMode, mediaSceneType, isDarkMode, designVersion);
        bigButtonImageChildView = new BigButtonImageChildView(context, adModel, nativeScene, isNoImageMode, mediaSceneType, isDarkMode, designVersion);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(bigButtonImageChildView, layoutParams);
        // The progress indicator and its listener are attached directly after the image child.
        addImageProgressView();
        addImageProgressListener();
        bigButtonBottomView = new BigButtonBottomView(context);
        bigButtonBottomView.setMediaSceneType(mediaSceneType);
        bigButtonBottomView.setAdData(adModel);
        // Each callback reads closeListener at event time and does nothing when none is set.
        bigButtonBottomView.setCloseListener(new BaseBottomView.CloseListener() {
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
                // With no listener, 0 is returned as the feedback location.
                return 0;
            }

            @Override
            public void onCustomFeedback(View view) {
                if (null != closeListener) {
                    closeListener.onCustomFeedback(view);
                }
            }
        });
        addView(bigButtonBottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The divider is the last child, below the bar.
        addLineView();
    }

    @Override
    public void cancelAnimation() {
        if (bigButtonImageChildView != null) {
            bigButtonImageChildView.cancelAnimation();
        }
    }

    @Override
    public void cancelNegativeFeedback() {
        if (null != bigButtonBottomView) {
            bigButtonBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        super.changeDarkMode(isDarkMode);
        if (null != bigButtonImageChildView) {
            bigButtonImageChildView.changeDarkMode(isDarkMode);
        }
        if (null != bigButtonBottomView) {
            bigButtonBottomView.changeDarkMode(mediaSceneType,isDarkMode);
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        if (null != bigButtonImageChildView) {
            bigButtonImageChildView.changeNoImageMode(isNoImageMode);
        }
    }

    @Override
    public TextView getButton() {
        // Here the button comes from the image child, not from the bottom bar. There is no null
        // check.
        return bigButtonImageChildView.getButton();
    }

    @Override
    public View getDownloadView() {
        // The download view also comes from the image child.
        return bigButtonImageChildView.getDownloadView();
    }

    @Override
    public View getFeedBackShowView() {
        return bigButtonBottomView.getFeedBackShowView();
    }

    @Override
    public boolean getIsBigDownloadButton() {
        // Always true, marking this card as using the big download button.
        return true;
    }

    @Override
    public void setCustomFeedback(boolean isCustom) {
        if (null != bigButtonBottomView) {
            bigButtonBottomView.setCustomFeedback(isCustom);
        }
    }

    @Override
    public void startAnimation() {
        if (bigButtonImageChildView != null) {
            // Cancels first so that any running animation is stopped before a new one starts.
            bigButtonImageChildView.cancelAnimation();
            bigButtonImageChildView.startAnimation();
        }
    }
}
