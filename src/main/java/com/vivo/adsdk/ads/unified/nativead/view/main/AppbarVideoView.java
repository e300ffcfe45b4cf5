/*
 * Adds a label bottom bar and a divider under the video content that BaseVideoView's initView
 * builds. The bar subclass is chosen by mediaSceneType: 0 gives the feed-scene bar, and anything
 * else gives the video-scene bar. A close or not-interested click notifies the inherited
 * closeListener and then releases nativeExpressVideoView. The bar's feedback dialog shows and
 * dismisses feedback on that video view, and setIsCustomFeedbackShow toggles the same state
 * directly.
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
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.label.LabelBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.label.LabelFeedSceneBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.label.LabelVideoSceneBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseNativeExpressVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseVideoView;
import com.vivo.adsdk.common.model.ADModel;

public class AppbarVideoView extends BaseVideoView {
    /**
     * Null until initView assigns it.
     */
    private LabelBottomView labelBottomView;

    public AppbarVideoView(Context context, ADModel adModel, boolean isNoImageMode, int nativeScene, boolean isDarkMode, int mediaSceneType, boolean isAutoPlay, int designVersion, PlayCondition playCondition) {
        super(context, adModel, isNoImageMode, nativeScene, isDarkMode, mediaSceneType, isAutoPlay, designVersion, playCondition);
    }

    @Override
    public void cancelNegativeFeedback() {
        if (null != labelBottomView) {
            labelBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        super.changeDarkMode(isDarkMode);
        // Besides the new mode, the bar gets mediaSceneType, the value that picked its subclass.
        if(null != labelBottomView){
            labelBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public TextView getButton() {
        // No null check, so callers must wait until initView has created the bar, or get a
        // NullPointerException.
        return labelBottomView.getButton();
    }

    @Override
    public View getFeedBackShowView() {
        return labelBottomView.getFeedBackShowView();
    }

    @Override
    public LabelView getLabelView() {
        // Before initView the bar is null, so the base class's label view is returned.
        if (null != labelBottomView) {
            return labelBottomView.getLabelView();
        }
        return super.getLabelView();
    }

    @Override
    protected void initView(Context context, ADModel adModel, int designVersion) {
        // Base content is added first, so the bar and the divider come after it.
        super.initView(context, adModel, designVersion);
        // Only 0 selects the feed-scene bar; for example 2 yields the video-scene bar.
        if (mediaSceneType == 0) {
            labelBottomView = new LabelFeedSceneBottomView(context);
        } else {
            labelBottomView = new LabelVideoSceneBottomView(context);
        }
        labelBottomView.setMediaSceneType(mediaSceneType);
        labelBottomView.setAdData(adModel);
        // closeListener is read when each event fires, so a listener assigned after initView still
        // takes effect.
        labelBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public void onCloseClick() {
                if (null != closeListener) {
                    closeListener.onCloseClick();
                    // Release happens after the listener is told, and only when a listener is set;
                    // without one, the video is not released.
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
                // Falls back to 0 when no listener is set.
                return 0;
            }

            @Override
            public void onCustomFeedback(View view) {
                if (null != closeListener) {
                    closeListener.onCustomFeedback(view);
                }
            }
        });

        // Unlike setIsCustomFeedbackShow, these callbacks do not null-check nativeExpressVideoView
        // and assume it exists when the dialog opens or closes.
        labelBottomView.setDialogShowListener(new DialogShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                nativeExpressVideoView.showFeedback();
            }
        });
        labelBottomView.setDialogDismissListener(new PopupWindowDismissListener(){
            @Override
            public void onDismiss() {
                // Dismissal reverses the show step through closeFeedback.
                nativeExpressVideoView.closeFeedback();
            }
        });

        addView(labelBottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addLineView();
    }

    @Override
    public void setCustomFeedback(boolean isCustom) {
        if(null != labelBottomView) {
            labelBottomView.setCustomFeedback(isCustom);
        }
    }

    @Override
    public void setIsCustomFeedbackShow(boolean isCustomFeedbackShow) {
        // Does nothing if there is no video view.
        if(null == nativeExpressVideoView){
            return;
        }
        // true shows feedback and false closes it, the same calls the dialog listeners use.
        if (isCustomFeedbackShow) {
            nativeExpressVideoView.showFeedback();
        } else {
            nativeExpressVideoView.closeFeedback();
        }
    }
}
