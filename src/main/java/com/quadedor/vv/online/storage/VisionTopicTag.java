package com.quadedor.vv.online.storage;

import androidx.annotation.Keep;

/**
 * A tag of a topic's detail page: the videos of the topic filtered by one tag. selected and
 * exposed are the page's own state (the chosen tag, the tag already reported as shown).
 */
@Keep
public class VisionTopicTag {
    public Long tagId;
    public String tagName;
    public String topicId;
    public transient boolean selected;
    public transient boolean exposed;
}
