/*
 * Forwards playback calls to whichever OnlineVideoController has been assigned to the public
 * controller field, giving one app-wide entry point. Each call is skipped while no controller is
 * set; in that case isEntranceAllowed returns false and getPosition returns 0.
 */
package com.quadedor.vv.online;

import android.content.Context;
import android.view.View;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.share.base.model.ShareData;

/**
 * 在线视频控制器的管理单例
 */
public class OnlineVideoManager {

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile OnlineVideoManager instance;

    /**
     * 视频播放控制器
     */
    public OnlineVideoController controller;

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private OnlineVideoManager(){ }

    public static OnlineVideoManager getInstance(){
        if (instance == null) {
            synchronized (OnlineVideoManager.class) {
                if(instance == null) {
                    instance = new OnlineVideoManager();
                }
            }
        }
        return instance;
    }

    public final void setSpeed(float speed) {
        if (controller != null) {
            controller.setSpeed(speed);
        }
    }

    public final void show(Context context, View videoWrapper, FragmentParam params, OnlineVideo video, boolean autoPlay) {
        if (controller != null) {
            controller.show(context, videoWrapper, params, video, autoPlay);
        }
    }

    /**
     * 由控制器根据分享数据的入口判断，无控制器或无分享数据时返回false
     */
    public final boolean isEntranceAllowed(ShareData shareData) {
        // shareData.hostEntrance is passed as the videoId argument of isSameVideo.
        return controller != null && shareData != null && controller.isSameVideo(shareData.hostEntrance);
    }

    public final void pause() {
        if (controller != null) {
            controller.pause();
        }
    }

    /**
     * With no controller the position reported is 0.
     */
    public final int getPosition() {
        if (controller == null) {
            return 0;
        } else {
            return controller.getPosition();
        }
    }
}
