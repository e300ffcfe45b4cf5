/*
 * Adds a rating bottom bar and a divider beneath the video content built by BaseVideoView's
 * initView. A close or not-interested click on the bar first notifies the inherited closeListener
 * and then releases nativeExpressVideoView. Opening and dismissing the bar's feedback dialog call
 * showFeedback and closeFeedback on the same video view. setIsCustomFeedbackShow drives that same
 * pair for custom feedback.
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
import com.vivo.adsdk.ads.unified.nativead.view.bottom.RatingBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseNativeExpressVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseVideoView;
import com.vivo.adsdk.common.model.ADModel;

public class AppbarScoreVideoView extends BaseVideoView {
    /**
     * Created in initView; until then it is null, which the null-checked overrides allow for.
     */
    private RatingBottomView ratingBottomView;

    public AppbarScoreVideoView(Context context, ADModel adModel, boolean isNoImageMode, int nativeScene, boolean isDarkMode, int mediaSceneType, boolean isAutoPlay, int designVersion, PlayCondition playCondition) {
        super(context, adModel, isNoImageMode, nativeScene, isDarkMode, mediaSceneType, isAutoPlay, designVersion, playCondition);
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
        if (null != ratingBottomView) {
            ratingBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public TextView getButton() {
        // This dereferences the bar without a check, so it must run only after initView, or it
        // throws NullPointerException.
        return ratingBottomView.getButton();
    }

    @Override
    public View getFeedBackShowView() {
        return ratingBottomView.getFeedBackShowView();
    }

    @Override
    protected void initView(Context context, ADModel adModel, int designVersion) {
        // The base layout is built first. The listeners below read nativeExpressVideoView only
        // when their events fire, not while being registered.
        super.initView(context, adModel, designVersion);
        ratingBottomView = new RatingBottomView(context);
        ratingBottomView.setMediaSceneType(mediaSceneType);
        ratingBottomView.setAdData(adModel);
        ratingBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public void onCloseClick() {
                if (null != closeListener) {
                    closeListener.onCloseClick();
                    // The player is released only after the listener has been notified, and only
                    // when a listener exists; with none set, nothing is released.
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
            public int getFeedbackLocation() {
                if (null != closeListener) {
                    return closeListener.getFeedbackLocation();
                }
                // With no listener the feedback location is 0.
                return 0;
            }

            @Override
            public void onCustomFeedback(View view) {
                if (null != closeListener) {
                    closeListener.onCustomFeedback(view);
                }
            }
        });
        // These dialog callbacks call nativeExpressVideoView without the null check that
        // setIsCustomFeedbackShow makes, so they assume the video view exists.
        ratingBottomView.setDialogShowListener(new DialogShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                nativeExpressVideoView.showFeedback();
            }
        });
        ratingBottomView.setDialogDismissListener(new PopupWindowDismissListener(){
            @Override
            public void onDismiss() {
                // Dismissal undoes the show step by calling closeFeedback.
                nativeExpressVideoView.closeFeedback();
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(ratingBottomView,layoutParams);
        addLineView();
    }

    @Override
    public void setCustomFeedback(boolean isCustom) {
        if (null != ratingBottomView) {
            ratingBottomView.setCustomFeedback(isCustom);
        }
    }

    @Override
    public void setIsCustomFeedbackShow(boolean isCustomFeedbackShow) {
        // Returns without effect when there is no video view.
        if(null == nativeExpressVideoView){
            return;
        }
        // true calls showFeedback and false calls closeFeedback, the same calls the dialog
        // listeners make.
        if (isCustomFeedbackShow) {
            nativeExpressVideoView.showFeedback();
        } else {
            nativeExpressVideoView.closeFeedback();
        }
    }
}
