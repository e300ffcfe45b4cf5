/*
 * Builds an image ad view: a barrage image child, then an image progress view, then a bottom bar
 * picked by media scene type, then a divider line. The children are created in initView, not in
 * the constructor. Later calls for animation, no-image mode, dark mode and feedback go to the
 * child or the bottom bar. Close actions from the bottom bar are passed on to the base class's
 * closeListener, read at click time.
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
import com.vivo.adsdk.ads.unified.nativead.view.image.HBarrageImageChildView;
import com.vivo.adsdk.common.model.ADModel;

public class HBarrageImageView extends BaseNativeExpressChildView {



    private HBarrageImageChildView barrageImageChildView;

    private DefaultBottomView defaultBottomView;

    public HBarrageImageView(Context context, ADModel adModel, boolean isNoImageMode, int corner, boolean isDarkMode, int mediaSceneType){
        // The constructor only hands its arguments to the base class. Child views exist only once
        // initView has run.
        super(context,adModel , isNoImageMode, corner, isDarkMode, mediaSceneType );
    }


    @Override
    public void cancelAnimation() {
        if(barrageImageChildView != null){
            barrageImageChildView.cancelAnimation();
        }
    }

    @Override
    public void startAnimation() {
        if(barrageImageChildView != null){
            // Any running animation is cancelled first, so a repeated start begins fresh instead
            // of stacking on the current one.
            barrageImageChildView.cancelAnimation();
            barrageImageChildView.startAnimation();
        }
    }

    @Override
    protected void initView(Context context, ADModel adModel, int corner) {
        // Base setup runs first. The children are then added in display order: image, progress
        // view, bottom bar, divider line.
        super.initView(context, adModel, corner);

        barrageImageChildView = new HBarrageImageChildView(context ,adModel ,isNoImageMode ,mediaSceneType ,isDarkMode );
        addView(barrageImageChildView , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT));

        // The progress view and its listener are added between the image and the bottom bar, so
        // they sit in that position in child order.
        addImageProgressView();
        addImageProgressListener();

        // scene type 0 uses the feed-scene bottom bar, other scenes the video-feed one
        if (mediaSceneType == 0) {
            defaultBottomView = new DefaultFeedSceneBottomView(context);
        } else {
            defaultBottomView = new DefaultVideoFeedBottomView(context);
        }
        // Both bottom-bar types get the same scene type, ad data and close listener, so only their
        // class differs by scene.
        defaultBottomView.setMediaSceneType(mediaSceneType);
        defaultBottomView.setAdData(adModel);
        // Events are forwarded only while closeListener is non-null. getFeedbackLocation returns 0
        // when it is null. Unlike the close path in a video view, nothing is released here.
        defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public void onCloseClick() {
                if(closeListener != null){
                    closeListener.onCloseClick();
                }
            }

            @Override
            public void onNotInterestedCloseClick() {
                if(closeListener != null){
                    closeListener.onNotInterestedCloseClick();
                }
            }

            @Override
            public int getFeedbackLocation() {
                int location = 0;
                if(closeListener != null){
                    location = closeListener.getFeedbackLocation();
                }
                return location;
            }

            @Override
            public void onCustomFeedback(View view) {
                if(closeListener != null){
                    closeListener.onCustomFeedback(view);
                }
            }
        });

        addView(defaultBottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addLineView();
    }


    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        // Only the image child is told about no-image mode; the base class and bottom bar are not
        // called.
        if (barrageImageChildView != null) {
            barrageImageChildView.changeNoImageMode(isNoImageMode);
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
    public View getFeedBackShowView() {
        // defaultBottomView is assigned on both scene branches of initView, so this call expects
        // initView to have run first.
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    public void cancelNegativeFeedback() {
        if(defaultBottomView != null){
            defaultBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public TextView getButton() {
        // Relies on the same condition as getFeedBackShowView: the bottom bar must already exist
        // from initView.
        return defaultBottomView.getButton();
    }

    @Override
    public void setCustomFeedback(boolean animation) {
        if(defaultBottomView != null){
            defaultBottomView.setCustomFeedback(animation);
        }
    }
}
