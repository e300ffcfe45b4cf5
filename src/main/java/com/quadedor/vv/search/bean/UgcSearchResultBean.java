/*
 * Holds data as public fields only, with no methods, on top of BaseVideo, so any holder of an
 * instance reads and changes it directly. Fields with no initialiser start as null, false or 0.
 * Only needMarginTob is given an explicit value, which is also false.
 */
package com.quadedor.vv.search.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.net.output.MultiHotTopicBean;
import com.quadedor.vv.search.net.output.MultiResultHotListBean;

import java.util.List;

@Keep
public class UgcSearchResultBean extends BaseVideo {
    public Videos.User user;
    public List<Videos.User> userList;
    public MultiResultHotListBean hotListBean;
    public MultiHotTopicBean hotTopicBean;
    public Videos videoInfo;
    public Videos horizontalVideo;
    public String coverUrl;
    public boolean hasAdReported;
    public boolean hasSearchCardReported;
    public boolean isCouponLoadSucceed;
    public String searchWord;
    public boolean ifFistCanPlay;
    // 是否显示顶部纠错的view
    public boolean ifShowErrorCorrectView;

    public boolean needMarginTob = false;
    public String input;
    public boolean hasPullRefreshMessage;
    // 广告插入位置
    public int adInsertPos;
    public MultiResultUserVideosBean userVideosBean;
    public List<Object> doubleColumnVideoList;
    public String correctWords;
    public List<String> relatedWords;
    public Aggregation aggregation;
    public OnlineVideo onlineVideo;
    public Videos videos;
    public int viewType;
    public String aiTraceId;
}
