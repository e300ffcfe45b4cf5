package com.vivo.adsdk.ads;

/**
 * 视频播放条件接口,暂停播放和继续播放
 */
public interface PlayCondition {
    /**
     * 是否允许播放
     *
     * @return
     */
    public boolean allowPlay();

    /**
     * 继续播放
     */
    public void continuePlay();
}
