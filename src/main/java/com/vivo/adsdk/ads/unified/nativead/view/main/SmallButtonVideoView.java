/*
 * Builds a video ad view on top of BaseVideoView, whose player this class reaches through the
 * inherited nativeExpressVideoView field. The constructor appends a small-button bottom bar and
 * then a divider line. Close, not-interested and custom-feedback actions on the bar are forwarded
 * to the inherited close listener, and a close or not-interested click also releases the player.
 * The bar's feedback dialog drives the player's feedback state: opening it calls showFeedback and
 * dismissing it calls closeFeedback. Animation, negative feedback, dark mode and custom-feedback
 * settings are passed on to the bar.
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
import com.vivo.adsdk.ads.unified.nativead.view.bottom.SmallButtonBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseNativeExpressVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseVideoView;
import com.vivo.adsdk.common.model.ADModel;

/**
 * 带小按钮的视频view
 */
public class SmallButtonVideoView extends BaseVideoView {

    /**
     * 带小按钮adView
     */
    private final SmallButtonBottomView smallButtonBottomView;

    /**
     * The bar is created only after super returns, so it is appended after any children the base
     * constructor added. Its media scene type and ad data are set before it is attached.
     */
    public SmallButtonVideoView(Context context, ADModel adModel, boolean isMediaControl, int mediaType, boolean isNoImage, int pageType, boolean isDarkMode, int videoStatus, PlayCondition playCondition) {
        super(context, adModel, isMediaControl, mediaType, isNoImage, pageType, isDarkMode, videoStatus, playCondition);
        smallButtonBottomView = new SmallButtonBottomView(context);
        smallButtonBottomView.setMediaSceneType(pageType);
        smallButtonBottomView.setAdData(adModel);
        // 设置关闭点击监听
        smallButtonBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public int getFeedbackLocation() {
                // With no close listener registered, the feedback location falls back to 0.
                if (closeListener != null) {
                    return closeListener.getFeedbackLocation();
                }
                return 0;
            }

            @Override
            public void onCloseClick() {
                // The player is released only after the close listener has been told, and only
                // when one is set. With none, the click does nothing and the player is left as it
                // is.
                if (closeListener != null) {
                    closeListener.onCloseClick();
                    nativeExpressVideoView.release();
                }
            }

            @Override
            public void onCustomFeedback(View view) {
                if (closeListener != null) {
                    closeListener.onCustomFeedback(view);
                }
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (closeListener != null) {
                    closeListener.onNotInterestedCloseClick();
                    nativeExpressVideoView.release();
                }
            }
        });
        // Keeps the player's feedback state in step with the bar's dialog: shown when the dialog
        // opens, closed when it is dismissed.
        smallButtonBottomView.setDialogShowListener(new DialogShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                nativeExpressVideoView.showFeedback();
            }
        });
        smallButtonBottomView.setDialogDismissListener(new PopupWindowDismissListener() {
            @Override
            public void onDismiss() {
                nativeExpressVideoView.closeFeedback();
            }
        });
        addView(smallButtonBottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addLineView();
    }

    @Override
    public void cancelAnimation() {
        // The field is final but is assigned only after super returns, so a call that reaches this
        // override earlier would find it null; the check covers that case.
        if (smallButtonBottomView != null) {
            smallButtonBottomView.cancelAnimation();
        }
    }

    @Override
    public void cancelNegativeFeedback() {
        if (smallButtonBottomView != null) {
            smallButtonBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        super.changeDarkMode(isDarkMode);
        if (smallButtonBottomView != null) {
            // Base dark-mode handling runs first, then the bar is recoloured using the inherited
            // media scene type.
            smallButtonBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public TextView getButton() {
        return smallButtonBottomView.getButton();
    }

    @Override
    public View getFeedBackShowView() {
        return smallButtonBottomView.getFeedBackShowView();
    }

    @Override
    public void setCustomFeedback(boolean hasCustomFeedback) {
        if (smallButtonBottomView != null) {
            smallButtonBottomView.setCustomFeedback(hasCustomFeedback);
        }
    }

    @Override
    public void setIsCustomFeedbackShow(boolean isFeedbackShow) {
        // Unlike the dialog listeners, this path checks for a missing player and does nothing in
        // that case.
        if (nativeExpressVideoView == null) {
            return;
        }
        if (isFeedbackShow) {
            nativeExpressVideoView.showFeedback();
        } else {
            nativeExpressVideoView.closeFeedback();
        }
    }

    @Override
    public void startAnimation() {
        if (smallButtonBottomView != null) {
            // Cancel always runs before start, so each call restarts the bar's animation through
            // the same cancel-then-start sequence.
            smallButtonBottomView.cancelAnimation();
            smallButtonBottomView.startAnimation();
        }
    }
}
