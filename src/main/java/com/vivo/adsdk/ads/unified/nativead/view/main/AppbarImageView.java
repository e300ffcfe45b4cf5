/*
 * Builds an app-bar style native ad card by stacking an image child view, an image progress
 * indicator, a label bottom bar and a divider line in initView. The bottom bar subclass depends on
 * mediaSceneType: 0 gives the feed-scene bar, and any other value gives the video-scene bar. Close
 * and feedback events from the bar are relayed to the inherited closeListener, which is looked up
 * when each event fires. Dark mode reaches both children, no-image mode reaches only the image
 * child, and button, feedback and label lookups go to the bottom bar.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.label.LabelBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.label.LabelFeedSceneBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.label.LabelVideoSceneBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.image.AppbarImageChildView;
import com.vivo.adsdk.common.model.ADModel;

public class AppbarImageView extends BaseNativeExpressChildView {
    private AppbarImageChildView mAppbarImageChildView;
    /**
     * Created in initView and null until then, which is why most overrides check it before use.
     */
    private LabelBottomView labelBottomView;

    public AppbarImageView(Context context, ADModel adModel, int nativeScene, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int designVersion) {
        super(context, adModel, 0, nativeScene, isNoImageMode, mediaSceneType, isDarkMode, designVersion);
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
        if (null != mAppbarImageChildView) {
            mAppbarImageChildView.changeDarkMode(isDarkMode);
        }
        // The bar also receives mediaSceneType, the same value that chose its subclass in
        // initView.
        if(null != labelBottomView){
            labelBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        // Only the image child is switched; the bottom bar is not told about no-image mode.
        if (null != mAppbarImageChildView) {
            mAppbarImageChildView.changeNoImageMode(isNoImageMode);
        }
    }

    @Override
    public TextView getButton() {
        // Unlike the null-checked overrides, this dereferences labelBottomView directly, so it
        // must run only after initView has created the bar, or it throws NullPointerException.
        return labelBottomView.getButton();
    }

    @Override
    public View getFeedBackShowView() {
        // Same precondition as getButton: the bar must already exist.
        return labelBottomView.getFeedBackShowView();
    }

    @Override
    public LabelView getLabelView() {
        // Before initView has run the bar is null, and the base class's label view is returned
        // instead.
        if (null != labelBottomView) {
            return labelBottomView.getLabelView();
        }
        return super.getLabelView();
    }

    @Override
    protected void initView(Context context, ADModel adModel, int designVersion) {
        // super.initView runs first, so anything it adds comes before the children added below.
        super.initView(context, adModel, designVersion);
        mAppbarImageChildView = new AppbarImageChildView(context, adModel, mediaType, isNoImageMode, mediaSceneType, isDarkMode, designVersion);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(mAppbarImageChildView, layoutParams);
        // The progress indicator and its listener are attached right after the image child they
        // track.
        addImageProgressView();
        addImageProgressListener();
        // Only scene 0 selects the feed-scene bar; for example 1 or -1 both fall through to the
        // video-scene bar.
        if(mediaSceneType == 0){
            labelBottomView = new LabelFeedSceneBottomView(context);
        } else{
            labelBottomView = new LabelVideoSceneBottomView(context);
        }
        labelBottomView.setMediaSceneType(mediaSceneType);
        labelBottomView.setAdData(adModel);
        // Each callback reads closeListener when it fires, so a listener assigned after initView
        // still gets the events; with none set, clicks are dropped.
        labelBottomView.setCloseListener(new BaseBottomView.CloseListener() {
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
                // Without a listener the feedback location defaults to 0.
                return 0;
            }

            @Override
            public void onCustomFeedback(View view) {
                if (null != closeListener) {
                    closeListener.onCustomFeedback(view);
                }
            }
        });
        addView(labelBottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The divider is the last child added, after the bottom bar.
        addLineView();
    }

    @Override
    public void setCustomFeedback(boolean isCustom) {
        if(null != labelBottomView) {
            labelBottomView.setCustomFeedback(isCustom);
        }
    }
}
