/*
 * Adds a popular-style bottom bar to the video card that BaseVideoView sets up, and ties the bar's
 * callbacks to the inherited player field nativeExpressVideoView. Closing through the bar releases
 * that player once a closeListener is set, and the bar's feedback dialog toggles the player's
 * feedback state on show and dismiss. Dark-mode, button, feedback-view and negative-feedback calls
 * are handled by the bar, after the base class where it is called first.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.DialogShowListener;
import com.vivo.adsdk.ads.unified.nativead.PopupWindowDismissListener;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.PopularBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseVideoView;
import com.vivo.adsdk.common.model.ADModel;

public class PopularVideoView extends BaseVideoView {

    /**
     * The only child this subclass adds; everything else comes from BaseVideoView.
     */
    private PopularBottomView popularBottomView;

    public PopularVideoView(Context context, ADModel adModel, boolean isMediaControl, int errorTips, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int labelLocation, PlayCondition playCondition) {
        super(context, adModel, isMediaControl, errorTips, isNoImageMode, mediaSceneType, isDarkMode, labelLocation, playCondition);
    }

    @Override
    protected void initView(Context context, ADModel adModel, int labelLocation) {
        // Base setup runs first, so whatever it adds precedes the bottom bar in child order.
        super.initView(context, adModel, labelLocation);

        popularBottomView = new PopularBottomView(context);
        popularBottomView.setMediaSceneType(mediaSceneType);
        popularBottomView.setAdData(adModel);
        // Each close path forwards to closeListener and then releases the player; with no listener
        // set, neither happens.
        popularBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public void onCloseClick() {
                if (null != closeListener) {
                    closeListener.onCloseClick();
                    nativeExpressVideoView.release();
                }
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (null != closeListener) {
                    closeListener.onNotInterestedCloseClick();
                    nativeExpressVideoView.release();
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
                // Location 0 is the fallback when no closeListener is set.
                return 0;
            }
        });
        // Show and dismiss must stay paired: one puts the player into its feedback state and the
        // other takes it out again.
        popularBottomView.setDialogShowListener(new DialogShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                nativeExpressVideoView.showFeedback();
            }
        });
        popularBottomView.setDialogDismissListener(new PopupWindowDismissListener() {
            @Override
            public void onDismiss() {
                nativeExpressVideoView.closeFeedback();
            }
        });
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(popularBottomView, bottomParams);

        addLineView();
    }

    /**
     * Lets the host drive the same feedback toggle as the dialog listeners when it shows its own
     * UI; a null player makes this a no-op.
     */
    @Override
    public void setIsCustomFeedbackShow(boolean isShowOnScreen) {
        if (nativeExpressVideoView == null) {
            return;
        }
        if (isShowOnScreen) {
            nativeExpressVideoView.showFeedback();
        } else {
            nativeExpressVideoView.closeFeedback();
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // The base handles its own children first; only the bar is updated here, and it is given
        // mediaSceneType as well.
        super.changeDarkMode(isDarkMode);

        if (null != popularBottomView) {
            popularBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public View getFeedBackShowView() {
        // Dereferences popularBottomView without a null check, so it requires initView to have
        // run; getButton has the same requirement.
        return popularBottomView.getFeedBackShowView();
    }

    @Override
    public TextView getButton() {
        return popularBottomView.getButton();
    }


    @Override
    public void setCustomFeedback(boolean customFeedback) {
        // The bar keeps the custom-feedback flag and the negative-feedback state, so both calls go
        // only to it.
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
