package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

/**
 * The hot topic heading a hot rank list: its id, name and version, and the list type it was loaded for.
 */
@Keep
public class HotTopicInfo {

    public String topicId;

    public String topicName;

    public String version;

    public int hotListType;
}
