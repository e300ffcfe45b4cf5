/*
 * Adds an abstract onFinish to InteractionCallback, so implementers must write it as well as
 * onAdClick.
 */
package com.quadedor.vv.ad.listener;

public interface FullInteractionCallback extends InteractionCallback {

    /**
     * 播放完毕时候调用
     */
    void onFinish();

}
