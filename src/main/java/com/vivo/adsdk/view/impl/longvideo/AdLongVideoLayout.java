/*
 * Declares the FrameLayout that hosts a long-video feed ad and the callback interface for its
 * events. In this class the listener setter and the visibility, orientation and exposure hooks
 * have no body, and getReportRatio returns 0, so the view keeps no state between calls.
 */
package com.vivo.adsdk.view.impl.longvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 长视频信息流广告ViewGroup
 */
public class AdLongVideoLayout extends FrameLayout {

    public AdLongVideoLayout(Context context) {
        super(context);
    }

    public AdLongVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdLongVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdInteractionListener(IAdInteractionListener listener) {
    }

    /**
     * @return 曝光上报比例
     */
    public int getReportRatio() {
        return 0;
    }

    /**
     * 页面({@link AdLongVideoLayout}所在页面)显示隐藏监听
     */
    public void onAdVisibilityChanged(boolean isShow) {
    }

    /**
     * 屏幕({@link AdLongVideoLayout}所在屏幕)方向改变监听
     */
    public void onOrientationChanged(boolean isLandscape) {
    }

    /**
     * 手动曝光上报
     */
    public void reportExposure() {
    }


    /**
     * Every callback has an empty default, so a host implements only the events it cares about.
     */
    public interface IAdInteractionListener {

        /**
         * 物料加载完成回调
         */
        default void onLoadFinish() {
        }

        /**
         * 点击关闭按钮
         */
        default void onClickClose() {
        }

        /**
         * 点击不喜欢回调
         */
        default void onDislike() {
        }


    }
}
