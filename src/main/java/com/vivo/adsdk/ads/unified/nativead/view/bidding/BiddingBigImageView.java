/*
 * Builds a bidding big-image ad card: an image child, then a bottom bar chosen by scene type, then
 * a divider added by addLineView. Mode switches and feedback calls are forwarded to the two
 * children. Close and feedback clicks from the bottom bar are relayed to the closeListener
 * inherited from the base class.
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

public class BiddingBigImageView extends BaseNativeExpressChildView {
    private BiddingBigImageChildView mBiddingBigImageChildView;
    private DefaultBottomView defaultBottomView;

    public BiddingBigImageView(Context context, ADModel adModel, boolean isAddBottomView, String adSign, String adLabel,
                               String adLabelColor, String startDown, String iconUrl, boolean isNoImageMode,
                               int mediaSceneType, boolean isDarkMode, int imageSize, int originalWidth,
                               int originalHeight, int imageCount) {
        super(context, adModel, isNoImageMode, mediaSceneType, isDarkMode, imageSize);
        // Scene type 0 gets the feed-scene bottom layout; every other value gets the video-feed
        // bottom layout.
        if (mediaSceneType == 0) {
            defaultBottomView = new BiddingDefaultFeedSceneBottomView(context);
        } else {
            defaultBottomView = new BiddingDefaultVideoFeedBottomView(context);
        }
        defaultBottomView.setMediaSceneType(mediaSceneType);

        // The image child loads its image from the startDown argument and derives its height from
        // imageCount, imageSize and the original dimensions.
        mBiddingBigImageChildView = new BiddingBigImageChildView(context, adModel, startDown, imageCount, isNoImageMode
                , mediaSceneType, isDarkMode, imageSize, originalWidth, originalHeight);
        // Children are added in display order: image child, bottom bar, divider line.
        addView(mBiddingBigImageChildView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mBiddingBigImageChildView.changeNoImageMode(isNoImageMode);
        mBiddingBigImageChildView.changeDarkMode(isDarkMode);
        addImageProgressView();
        addImageProgressListener();

        // Each callback reads closeListener when it is clicked, so a listener set after
        // construction still receives events; with none set, clicks are dropped and
        // getFeedbackLocation reports 0.
        defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public void onCloseClick() {
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (closeListener != null) {
                    closeListener.onNotInterestedCloseClick();
                }
            }

            @Override
            public int getFeedbackLocation() {
                if (closeListener != null) {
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
        // adLabel is what the bottom bar receives as its sign text, shown only when
        // isAddBottomView is true.
        defaultBottomView.setAdData(adModel, isAddBottomView, adLabel);
        addView(defaultBottomView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addLineView();
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // The base class updates first, then the image child, then the bottom bar, which also
        // needs the scene type to choose its theme.
        super.changeDarkMode(isDarkMode);
        if (mBiddingBigImageChildView != null) {
            mBiddingBigImageChildView.changeDarkMode(isDarkMode);
        }
        if (defaultBottomView != null) {
            defaultBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        // Only the image reacts to no-image mode; the bottom bar is left unchanged.
        if (mBiddingBigImageChildView != null) {
            mBiddingBigImageChildView.changeNoImageMode(isNoImageMode);
        }
    }

    @Override
    public TextView getButton() {
        // No null check here, since the constructor always creates defaultBottomView.
        return defaultBottomView.getButton();
    }

    @Override
    public void setCustomFeedback(boolean isShow) {
        if (defaultBottomView != null) {
            defaultBottomView.setCustomFeedback(isShow);
        }
    }

    @Override
    public View getFeedBackShowView() {
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    public void cancelNegativeFeedback() {
        if (defaultBottomView != null) {
            defaultBottomView.cancelNegativeFeedback();
        }
    }
}
