/*
 * Carries the filtered-out videos to listeners as extra data.
 */
package com.quadedor.vv.small.videocontainer.secondary.dataloader;

import java.util.List;

public final class InvalidVideoHolder {
    /**
     * 被过滤的视频信息
     */
    public List invalidVideos;
}
