package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

/**
 * An invalid topic in a batch request, by its id.
 */
@Keep
public class InvalidTopicBean {
    public String topicId;

    public InvalidTopicBean(String topicId) {
        this.topicId = topicId;
    }
}
