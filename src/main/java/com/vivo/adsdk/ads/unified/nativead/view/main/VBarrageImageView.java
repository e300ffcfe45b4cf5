/*
 * Builds an image ad view. initView, not the constructor, creates a barrage image child, an image
 * progress indicator and a bottom bar, appends them in that order and then adds a divider line.
 * The bottom bar type depends on the media scene type: 0 picks the feed-scene bar and any other
 * value picks the video-feed bar. Close, not-interested and custom-feedback actions on the bar go
 * straight to the inherited close listener, and nothing is released afterwards. Animation and
 * no-image mode go to the image child, negative feedback to the bar, and dark mode to both.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultFeedSceneBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultVideoFeedBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.image.VBarrageImageChildView;
import com.vivo.adsdk.common.model.ADModel;

public class VBarrageImageView extends BaseNativeExpressChildView {

    /**
     * Set only in initView and null until then, which is why every method that uses it checks for
     * null first.
     */
    private VBarrageImageChildView barrageImageChildView;

    /**
     * 图片底部view
     */
    private DefaultBottomView defaultBottomView;

    /**
     * Only forwards to the base constructor; the child views are built in initView.
     */
    public VBarrageImageView(Context context, ADModel adModel, boolean isMediaControl, int mediaType, boolean isNoImage, int pageType) {
        super(context, adModel, isMediaControl, mediaType, isNoImage, pageType);
    }

    @Override
    public void cancelAnimation() {
        if (barrageImageChildView != null) {
            barrageImageChildView.cancelAnimation();
        }
    }

    @Override
    public void cancelNegativeFeedback() {
        if (defaultBottomView != null) {
            defaultBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        super.changeDarkMode(isDarkMode);
        if (barrageImageChildView != null) {
            barrageImageChildView.changeDarkMode(isDarkMode);
        }
        if (defaultBottomView != null) {
            defaultBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImage) {
        if (barrageImageChildView != null) {
            barrageImageChildView.changeNoImageMode(isNoImage);
        }
    }

    @Override
    public TextView getButton() {
        return defaultBottomView.getButton();
    }

    @Override
    public View getFeedBackShowView() {
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    protected void initView(Context context, ADModel data, int videoStatus) {
        super.initView(context, data, videoStatus);
        // The image child gets the current no-image, scene and dark-mode values when it is built.
        // Later changes reach it through changeNoImageMode and changeDarkMode.
        barrageImageChildView = new VBarrageImageChildView(context, data, isNoImageMode, mediaSceneType, isDarkMode);
        addView(barrageImageChildView
                , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Added right after the image child, so the progress view sits between the image and the
        // bottom bar in child order.
        addImageProgressView();
        addImageProgressListener();

        //底部按钮
        if (mediaSceneType == 0) {
            // Reached when mediaSceneType is 0. Any other value, such as 1, takes the else branch
            // and gets DefaultVideoFeedBottomView, and both are used through the DefaultBottomView
            // type.
            defaultBottomView = new DefaultFeedSceneBottomView(context);
        } else {
            defaultBottomView = new DefaultVideoFeedBottomView(context);
        }
        defaultBottomView.setMediaSceneType(mediaSceneType);
        defaultBottomView.setAdData(data);
        defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public int getFeedbackLocation() {
                // With no close listener, the feedback location falls back to 0 and the other
                // callbacks do nothing.
                if (closeListener != null) {
                    return closeListener.getFeedbackLocation();
                }
                return 0;
            }

            @Override
            public void onCloseClick() {
                if (closeListener != null) {
                    closeListener.onCloseClick();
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
                }
            }
        });

        // Appended after the image and progress views; the divider line then comes last.
        addView(defaultBottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addLineView();
    }

    @Override
    public void setCustomFeedback(boolean hasCustomFeedback) {
        if (defaultBottomView != null) {
            defaultBottomView.setCustomFeedback(hasCustomFeedback);
        }
    }

    @Override
    public void startAnimation() {
        if (barrageImageChildView != null) {
            // Cancel runs before start, so a repeated call restarts the image child's animation
            // through the same sequence.
            barrageImageChildView.cancelAnimation();
            barrageImageChildView.startAnimation();
        }
    }
}
