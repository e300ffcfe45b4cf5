package com.quadedor.vv.uploader.net.input;

import androidx.annotation.Keep;

/**
 * Request to remove one topic from the user's collections.
 */
@Keep
public class TopicDeleteInput {
    public String topicId;

    public TopicDeleteInput(String topicId) {
        this.topicId = topicId;
    }
}
