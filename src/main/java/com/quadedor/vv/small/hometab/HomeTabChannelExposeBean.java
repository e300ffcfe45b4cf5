package com.quadedor.vv.small.hometab;

import androidx.annotation.Keep;

/**
 * The trace of a channel tab of the short-video home shown to the user: channel "1" follow, "2" recommend.
 */
@Keep
public class HomeTabChannelExposeBean {
    public String channelId;

    public HomeTabChannelExposeBean(String channelId) {
        this.channelId = channelId;
    }
}
