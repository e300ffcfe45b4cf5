/*
 * Request fields TopicVideoDataSource sends for a topic fetch; @Keep stops code shrinkers from
 * renaming or removing them.
 */
package com.quadedor.vv.small.topic.data;

import androidx.annotation.Keep;

@Keep
public class VideoTopicInput {
    public String noteId;
    public int pageNo;
    public String reqId;
    public String searchId;
    public Long secondTag;
    public String sessionId;
    public int sortType;
    public String topicId;
}
