/*
 * One page of aggregate videos on top of BaseVideoOutput: the parsed videos list, an OnlineVideo
 * list, the cursors to send back in the next request and a hasMore flag.
 */
package com.quadedor.vv.small.aggregate.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.output.BaseVideoOutput;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

@Keep
public class AggregateVideoListOutput extends BaseVideoOutput{
    // 分页游标
    public String pcursor;
    // 分页游标
    public int cursor;
    // 视频列表
    public List<Videos> videos;
    public List<OnlineVideo> onlineVideos;
    public String fromVideoId;
    public boolean hasMore;
}
