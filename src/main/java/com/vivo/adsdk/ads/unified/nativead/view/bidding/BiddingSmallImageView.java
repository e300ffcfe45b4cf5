/*
 * Assembles a bidding small-image ad card. It stacks a BiddingSmallImageChildView, the image
 * progress views from the base class, a bottom bar chosen by scene type, and a divider line.
 * No-image mode goes only to the child view; dark mode goes to the base, the child and the bottom
 * bar. Feedback calls go to the bottom bar. Close events raised by the bottom bar are relayed to
 * the inherited closeListener, which is read each time an event fires.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bidding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultBottomView;
import com.vivo.adsdk.common.model.ADModel;

public class BiddingSmallImageView extends BaseNativeExpressChildView {

    private BiddingSmallImageChildView mBiddingSmallImageChildView;
    private DefaultBottomView defaultBottomView;

    public BiddingSmallImageView(Context context, ADModel adModel, boolean showAdLabel, String showAdTicket,
                                 String showAdDetailLabel, String shortDesc,
                                 String imgUrl, String cta, boolean isNoImageMode,
                                 int mediaSceneType, boolean isDarkMode, int screenMode, int originalWidth, int originalHeight,
                                 int scaleType) {
        super(context, adModel, isNoImageMode, mediaSceneType, isDarkMode, screenMode);
        // Scene type 0 gets the feed-scene bottom bar; any other value gets the video-feed bar.
        if (mediaSceneType == 0) {
            defaultBottomView = new BiddingDefaultFeedSceneBottomView(context);
        } else {
            defaultBottomView = new BiddingDefaultVideoFeedBottomView(context);
        }

        defaultBottomView.setMediaSceneType(mediaSceneType);

        mBiddingSmallImageChildView = new BiddingSmallImageChildView(context, adModel, imgUrl, scaleType, isNoImageMode, mediaSceneType, isDarkMode, screenMode, originalWidth, originalHeight);
        // The image area is added before the bottom bar, so it comes first in the card.
        addView(mBiddingSmallImageChildView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mBiddingSmallImageChildView.changeNoImageMode(isNoImageMode);
        mBiddingSmallImageChildView.changeDarkMode(isDarkMode);

        addImageProgressView();
        addImageProgressListener();

        // The relay reads closeListener on every call, so a listener set after construction still
        // receives events. When none is set, getFeedbackLocation returns 0 and the other events
        // are ignored.
        defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public int getFeedbackLocation() {
                if (closeListener != null) return closeListener.getFeedbackLocation();
                return 0;
            }

            @Override
            public void onCloseClick() {
                if (closeListener != null) closeListener.onCloseClick();
            }

            @Override
            public void onCustomFeedback(View view) {
                if (closeListener != null) closeListener.onCustomFeedback(view);
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (closeListener != null) closeListener.onNotInterestedCloseClick();
            }
        });


        // Ad data is set before the bar is added, so it is filled in when first attached.
        defaultBottomView.setAdData(adModel, showAdLabel, showAdDetailLabel);
        addView(defaultBottomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addLineView();
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // The base class handles its own part first; then the change is passed on, with the bottom
        // bar also given mediaSceneType to choose its styling.
        super.changeDarkMode(isDarkMode);
        if (mBiddingSmallImageChildView != null) {
            mBiddingSmallImageChildView.changeDarkMode(isDarkMode);
        }
        if (defaultBottomView != null) {
            defaultBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        if (mBiddingSmallImageChildView != null) {
            mBiddingSmallImageChildView.changeNoImageMode(isNoImageMode);
        }
    }

    @Override
    public void setCustomFeedback(boolean isShowCustomFeedback) {
        if (defaultBottomView != null) {
            defaultBottomView.setCustomFeedback(isShowCustomFeedback);
        }
    }

    @Override
    public View getFeedBackShowView() {
        // No null check is needed here or in getButton, because the constructor always assigns
        // defaultBottomView on both scene-type branches.
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    public void cancelNegativeFeedback() {
        if (defaultBottomView != null) {
            defaultBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public TextView getButton() {
        return defaultBottomView.getButton();
    }
}
