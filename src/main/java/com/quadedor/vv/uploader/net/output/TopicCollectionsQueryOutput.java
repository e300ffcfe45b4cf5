package com.quadedor.vv.uploader.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.uploader.minecollections.beans.TopicDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's collected topics: the valid ones, the ones no longer valid (the net
 * source moves topics whose status is not 1 there) and whether more pages follow.
 */
@Keep
public class TopicCollectionsQueryOutput {
    public List<TopicDetailBean> topics = new ArrayList<>();
    public List<TopicDetailBean> invalidTopics = new ArrayList<>();
    public boolean hasMore;

    public List<TopicDetailBean> getTopics() {
        return topics;
    }

    public List<TopicDetailBean> getInvalidTopics() {
        return invalidTopics;
    }
}
