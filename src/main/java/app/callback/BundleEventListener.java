package app.callback;

import android.os.Bundle;

/**
 * * @description: 视频播放事件回调
 */
public interface BundleEventListener {

    /**
     * 视频开始播放
     *
     * @param targetContext
     * @param bundle        封装视频播放信息，唯一标识视频，扩展字段
     */
    void onVideoStart(int targetContext, Bundle bundle);


    /**
     * 视频暂停播放
     *
     * @param targetContext
     * @param bundle        封装视频播放信息，唯一标识视频，扩展字段
     */
    void onVideoPause(int targetContext, Bundle bundle);

    /**
     * 视频播放完成
     *
     * @param targetContext
     * @param bundle        封装视频播放信息，唯一标识视频，扩展字段
     */
    void onVideoComplete(int targetContext, Bundle bundle);

    /**
     * 视频播放error
     *
     * @param targetContext
     * @param bundle        封装视频播放信息，唯一标识视频，扩展字段
     */
    void onVideoError(int targetContext, Bundle bundle);
}
