/*
 * Frame wrapper that holds one BasePatchNativeView as its only child at wrap-content size. It
 * forwards lifecycle, feedback, media-listener and orientation calls to that view. Every forward
 * is guarded by a null check on the stored reference.
 */
package com.vivo.adsdk.ads.unified.patch.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.unified.nativead.MediaListener;

public class PatchNativeView extends FrameLayout {
    private BasePatchNativeView basePatchNativeView;

    public PatchNativeView(Context context, BasePatchNativeView basePatchNativeView) {
        super(context);
        this.basePatchNativeView = basePatchNativeView;
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The wrapped view becomes this frame's only child; the frame sizes itself around it.
        addView(basePatchNativeView, layoutParams);
    }

    /**
     * 关闭负反馈
     */
    public void cancelNegativeFeedback() {
        if (basePatchNativeView != null) {
            basePatchNativeView.cancelNegativeFeedback();
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        if (basePatchNativeView != null) {
            // Delegates to the inner destroy, which releases it and clears its children; the inner
            // view itself stays attached to this frame.
            basePatchNativeView.destroy();
        }
    }

    /**
     * 获取负反馈显示控件
     */

    public View getFeedBackShowView() {
        if (basePatchNativeView != null) {
            return basePatchNativeView.getFeedBackShowView();
        }
        // Returns null only when no inner view is held.
        return null;
    }

    public void pause() {
        if (basePatchNativeView != null) {
            basePatchNativeView.pause();
        }
    }

    public void prepare() {
        if (basePatchNativeView != null) {
            basePatchNativeView.prepare();
        }
    }

    /**
     * 释放
     */
    public void release() {
        if (basePatchNativeView != null) {
            basePatchNativeView.release();
        }
    }

    /**
     * 开始播放
     */
    public void resume() {
        if (basePatchNativeView != null) {
            basePatchNativeView.resume();
        }
    }

    /**
     * 用户点击了x号，自定义负反馈切换显隐
     */
    public void setIsCustomFeedbackShow(boolean show) {
        if (basePatchNativeView != null) {
            basePatchNativeView.setIsCustomFeedbackShow(show);
        }
    }

    public void setMediaListener(MediaListener mediaListener) {
        if (basePatchNativeView != null) {
            basePatchNativeView.setMediaListener(mediaListener);
        }
    }

    /**
     * 根据横竖屏更新背景图尺寸
     */
    public void setReversePatchNativeView(boolean isLandscape) {
        if (basePatchNativeView != null) {
            // Only the inner view's background image is resized for the new orientation.
            basePatchNativeView.setReversePatchNativeView(isLandscape);
        }
    }

    /**
     * 显示流量播放提示
     */
    public void showNetworkTrafficTips() {
        if (basePatchNativeView != null) {
            basePatchNativeView.showNetworkTrafficTips();
        }
    }
}
