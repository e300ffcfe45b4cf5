/*
 * Builds a multi-image ad row by stacking a DescriptionImageChildView above a bottom bar chosen by
 * media scene. The overrides then route each base-class call to the child that owns that feature.
 * Description, dark mode, no-image mode and animation go to the image child. The button, feedback
 * view and close or feedback events go through the bottom bar. initView creates both children, so
 * getButton and getFeedBackShowView, which use the bar without a null check, need it to have run;
 * the other overrides skip a child that is still null.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultFeedSceneBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultVideoFeedBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.description.PointDescriptionView;
import com.vivo.adsdk.ads.unified.nativead.view.image.DescriptionImageChildView;
import com.vivo.adsdk.common.model.ADModel;

/**
 * @Description 多图广告（底部视图为圈圈图标）
 */
public class DescriptionImageView extends BaseNativeExpressChildView {

    // 多图文布局
    private DescriptionImageChildView appbarImageChildView;
    //圈+按钮布局
    private DefaultBottomView defaultBottomView;

    /**
     * Forwards every argument to the base constructor with a fixed 0 in the third position, where
     * the video variant passes its media-control flag.
     */
    public DescriptionImageView(Context context, ADModel model, int mediaType, boolean isNoImageMode,
            int mediaSceneType, boolean isDarkMode, int styleType) {
        super(context, model, 0, mediaType, isNoImageMode, mediaSceneType, isDarkMode, styleType);
    }

    @Override
    public TextView getButton() {
        // No null check: defaultBottomView is only assigned in initView, so this must not be
        // called before initView has run.
        return defaultBottomView.getButton();
    }

    @Override
    public PointDescriptionView getDescriptionView() {
        // Falls back to the base class's description view until the image child exists.
        if (appbarImageChildView != null) {
            return appbarImageChildView.getDescriptionView();
        }
        return super.getDescriptionView();
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // Base styling is applied first, then each child that exists; the bottom bar also receives
        // mediaSceneType alongside the flag.
        super.changeDarkMode(isDarkMode);
        if (null != appbarImageChildView) {
            appbarImageChildView.changeDarkMode(isDarkMode);
        }
        if (null != defaultBottomView) {
            defaultBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        // Only the image child is told; neither the base class nor the bottom bar is updated here.
        if (null != appbarImageChildView) {
            appbarImageChildView.changeNoImageMode(isNoImageMode);
        }
    }

    @Override
    public void cancelNegativeFeedback() {
        if (defaultBottomView != null) {
            defaultBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public View getFeedBackShowView() {
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    public void cancelAnimation() {
        if (null != appbarImageChildView) {
            appbarImageChildView.cancelAnimation();
        }
    }

    @Override
    public void startAnimation() {
        if (null != appbarImageChildView) {
            // Cancelling first means a call made while an animation is running starts it over from
            // a cancelled state.
            appbarImageChildView.cancelAnimation();
            appbarImageChildView.startAnimation();
        }
    }

    @Override
    protected void initView(Context context, ADModel model, int styleType) {
        // Base setup runs before any child is added to this view.
        super.initView(context, model, styleType);
        // 创建多图视图
        appbarImageChildView = new DescriptionImageChildView(context, model, mediaType, isNoImageMode, mediaSceneType,
                isDarkMode, styleType);
        // Children are added in this order: image child, image progress view, bottom bar, line
        // view, and their position in the layout follows that order.
        addView(appbarImageChildView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addImageProgressView();
        addImageProgressListener();

        // 0: feed scene
        if (mediaSceneType == 0) {
            // mediaSceneType 0 picks the feed-scene bar; any other value, for example 1, picks the
            // video-feed bar.
            defaultBottomView = new DefaultFeedSceneBottomView(context);
        } else {
            defaultBottomView = new DefaultVideoFeedBottomView(context);
        }
        //noinspection WrongConstant
        defaultBottomView.setMediaSceneType(mediaSceneType);
        // The bar gets the same ADModel as the image child, so both show data from one ad.
        defaultBottomView.setAdData(model);

        // Each callback reads the outer closeListener when the event fires, not when it is wired,
        // so a listener set after initView still receives events.
        defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public int getFeedbackLocation() {
                if (DescriptionImageView.this.closeListener != null) {
                    return DescriptionImageView.this.closeListener.getFeedbackLocation();
                }
                // With no outer listener set, the feedback location defaults to 0.
                return 0;
            }

            @Override
            public void onCloseClick() {
                if (DescriptionImageView.this.closeListener != null) {
                    DescriptionImageView.this.closeListener.onCloseClick();
                }
            }

            @Override
            public void onCustomFeedback(View view) {
                if (DescriptionImageView.this.closeListener != null) {
                    DescriptionImageView.this.closeListener.onCustomFeedback(view);
                }
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (DescriptionImageView.this.closeListener != null) {
                    DescriptionImageView.this.closeListener.onNotInterestedCloseClick();
                }
            }
        });

        addView(defaultBottomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addLineView();
    }


    @Override
    public void setCustomFeedback(boolean isShowCustomFeedback) {
        // Ignored while the bottom bar has not been created.
        if (defaultBottomView != null) {
            defaultBottomView.setCustomFeedback(isShowCustomFeedback);
        }
    }
}
