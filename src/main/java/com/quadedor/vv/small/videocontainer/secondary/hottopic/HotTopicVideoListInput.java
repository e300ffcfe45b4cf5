/*
 * Carries six request values in public fields, left null or 0 by the empty constructor.
 */
package com.quadedor.vv.small.videocontainer.secondary.hottopic;

import androidx.annotation.Keep;

@Keep
public class HotTopicVideoListInput {

    public String topicId;
    public int rankSeq;
    public String moduleId;
    public int size;
    public int forward;
    public String version;

    public HotTopicVideoListInput() {
    }

    /**
     * Takes moduleId before rankSeq, unlike the field order, so positional arguments must follow
     * this list.
     */
    public HotTopicVideoListInput(String topicId, String moduleId, int rankSeq, int size,
                                  int forward, String version) {
        this.topicId = topicId;
        this.moduleId = moduleId;
        this.rankSeq = rankSeq;
        this.size = size;
        this.forward = forward;
        this.version = version;
    }
}
