package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.HotTopicInfo;

import java.util.List;

/**
 * The hot rank lists: the main ranks, the rising ranks and the hot topic, with each list's version.
 */
@Keep
public class HotRankListOutput {

    public List<HotRankBean> hotRankInfos;

    public List<HotRankBean> risingRankInfos;

    public List<HotTopicInfo> hotTopicBasicInfos;

    public long updateTime;

    public long risingRankUpdateTime;
}
