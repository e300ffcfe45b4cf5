/*
 * Assembles the full bidding skeleton card from parts the base class supplies: the
 * three-small-image block, an image progress view, a bottom bar and a divider line, added in that
 * order. The bottom bar's type depends on the scene type, and its close and feedback events are
 * forwarded to the inherited closeListener. Dark mode changes reach the base view, the image block
 * and the bottom bar, while no-image changes reach only the image block. Button and feedback-view
 * lookups go straight to the bottom bar, which the constructor always creates.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bidding;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultBottomView;
import com.vivo.adsdk.common.model.ADModel;

import java.util.List;

/**
 * 竞价骨架三小图布局.
 * 
 */
public class BiddingGroupImageView extends BaseNativeExpressChildView {

    private DefaultBottomView defaultBottomView;
    // 竞价骨架三小图布局
    private BiddingGroupImageChildView mBiddingGroupImageChildView;

    public BiddingGroupImageView(Context context, ADModel adModel,
            boolean slideCutClose, final String title, final String subTitle,
            final String privacyName, final List<String> picUrlList,
            final String appIcon, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int parentWidth, int originalWidth, int originalHeight, int infoFlowType) {
        super(context, adModel, isNoImageMode, mediaSceneType, isDarkMode, parentWidth);


        // Scene type 0 uses the feed-scene bottom bar; any other value uses the video-feed one.
        if(mediaSceneType == 0) {
            defaultBottomView = new BiddingDefaultFeedSceneBottomView(context);
        } else {
            defaultBottomView = new BiddingDefaultVideoFeedBottomView(context);
        }
        defaultBottomView.setMediaSceneType(mediaSceneType);
        mBiddingGroupImageChildView = new BiddingGroupImageChildView(
                context, adModel, picUrlList,
                infoFlowType, isNoImageMode, mediaSceneType, isDarkMode, parentWidth, originalWidth, originalHeight);
        LinearLayout.LayoutParams scrollContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(mBiddingGroupImageChildView, scrollContainer);
        // Applies the starting modes to the block again once it is attached.
        mBiddingGroupImageChildView.changeNoImageMode(isNoImageMode);
        mBiddingGroupImageChildView.changeDarkMode(isDarkMode);

        // 骨架视图::ImageProgressView
        addImageProgressView();
        addImageProgressListener();

        // Each callback reads closeListener at call time, so a listener set after construction
        // still gets events. With none set, nothing happens and the feedback location is 0.
        defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {

            @Override
            public void onCloseClick() {
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
            }

            @Override
            public void onNotInterestedCloseClick() {
                if(closeListener != null) {
                    closeListener.onNotInterestedCloseClick();
                }
            }

            @Override
            public int getFeedbackLocation() {
                if(closeListener != null) {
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

        // Fills the bottom bar from the ad model, the slide-close flag and the subtitle.
        defaultBottomView.setAdData(adModel, slideCutClose, subTitle);

        addView(defaultBottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 添加骨架下方的线
        addLineView();
    }

    @Override
    public TextView getButton() {
        return defaultBottomView.getButton();
    }

    @Override
    public void cancelNegativeFeedback(){
        if (null != defaultBottomView) {
            defaultBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // Updates the base view first, then the image block and the bottom bar; the bottom bar
        // also takes the scene type so it can choose its own colors.
        super.changeDarkMode(isDarkMode);
        if (mBiddingGroupImageChildView != null) {
            mBiddingGroupImageChildView.changeDarkMode(isDarkMode);
        }
        if (defaultBottomView != null) {
            defaultBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        // Switches only the image block; the bottom bar looks the same in both modes.
        if (mBiddingGroupImageChildView != null) {
            mBiddingGroupImageChildView.changeNoImageMode(isNoImageMode);
        }
    }

    @Override
    public View getFeedBackShowView() {
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    public void setCustomFeedback(boolean isCustomFeedback) {
        if (defaultBottomView != null) {
            defaultBottomView.setCustomFeedback(isCustomFeedback);
        }
    }
}
