/*
 * Kept input for a share-count request; the constructor sets only source and videoId, leaving
 * topic and ua null.
 */
package com.quadedor.vv.share;

import androidx.annotation.Keep;

@Keep
public class UgcShareCountInput {

    public String source;

    // 视频 id
    public String videoId;

    // 话题
    public String topic;

    // ua 信息
    public String ua;

    public UgcShareCountInput(String source, String videoId) {
        this.source = source;
        this.videoId = videoId;
    }
}
