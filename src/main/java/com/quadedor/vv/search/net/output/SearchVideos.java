/*
 * Public-field holder for one search result entry, with slots for a hot list, hot topic, related
 * words, aggregation, several video variants and user data, alongside an int type.
 */
package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.bean.MultiResultUserVideosBean;

import java.util.List;

@Keep
public class SearchVideos {
    public int type;
    public MultiResultHotListBean hotVideo;
    public MultiHotTopicBean hotTopicVO;
    public List<String> relatedWords;
    public Aggregation aggregation;
    public Videos video;
    /**
     * Unlike its neighbours it carries an m prefix, so under Gson's default naming the JSON key
     * must be mOnlineVideo.
     */
    public OnlineVideo mOnlineVideo;
    public MultiResultUserVideosBean user;
    /**
     * 推荐用户列表
     */
    public List<Videos.User> userList;
    public List<Videos.User> userItemInfoList;
    /**
     * 横向滑动视频卡视频对象
     */
    public Videos horizontalVideo;

    public Videos videoInfo;
    public Videos horizontalVideoInfo;

}
