/*
 * Turns aggregation detail data into a display list of AggregationDetailItemBean entries: video
 * items (type 0), one recommended-aggregation item (type 1) and a profile header (type 2).
 * buildVideoItems converts the videos, tagging them with request data from one of two model
 * singletons, and may slot in the recommendation block. prependProfileItem then puts the header in
 * front of an already built list. Both methods return new LinkedLists and leave their input lists
 * untouched.
 */
package com.quadedor.vv.aggregation;

import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.bean.AggregationProfileBean;
import com.quadedor.vv.aggregation.bean.SameAggregationBean;
import com.quadedor.vv.aggregation.net.AggregationDetailModel;
import com.quadedor.vv.aggregation.net.AggregationVideosModel;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.LinkedList;
import java.util.List;

/**
 * 合集详情列表数据加工器，加合集信息item、视频item、推荐合集item。
 **/
public abstract class AggregationListBuilder {
    /**
     * 为列表结果增加合集信息item。
     */
    public static List prependProfileItem(AggregationProfileBean profileBean, List output) {
        // A new list is built so the header sits at index 0 and the caller's list is not modified.
        List converts = new LinkedList();
        //添加头部视频信息item
        converts.add(new AggregationDetailItemBean(2, profileBean));
        converts.addAll(output);
        return converts;
    }


    /**
     * 视频数据转换成展示bean。
     */
    public static List buildVideoItems(AggregationDetailOutput.AggregationVideosBean data, boolean handleUnderItems, int num, boolean isOnClick) {
        List converts = new LinkedList();
        VideoMeta videoMeta = new VideoMeta();
        videoMeta.pageIndex = 2;
        videoMeta.channelType = 12;
        // isOnClick picks the source of the request id, trace id and cursor. When true they come
        // from AggregationVideosModel, using lastUrl as the cursor. Otherwise they come from
        // AggregationDetailModel, using url.
        videoMeta.authorId = isOnClick?AggregationVideosModel.getInstance().realReqId:AggregationDetailModel.getInstance().realReqId;
        videoMeta.source = isOnClick?AggregationVideosModel.getInstance().serverTraceId:AggregationDetailModel.getInstance().serverTraceId;
        videoMeta.cursor = isOnClick?AggregationVideosModel.getInstance().lastUrl:AggregationDetailModel.getInstance().url;

        //转换列表
        List<OnlineVideo> onlineVideos = OnlineVideoConverter.convertVideoList(data.mVideos, videoMeta);
        for (OnlineVideo onlineVideo : onlineVideos) {
            // Each converted video is wrapped as item type 0, in converter order.
            converts.add(new AggregationDetailItemBean(0, onlineVideo));
        }

        //只需要视频列表时直接返回。
        if(!handleUnderItems)return converts;

        //加推荐相关合集。
        List<SameAggregationBean> sameAggregationBeans = data.mSameAggregations;
        // The recommendation block is added only when there are at least two related aggregations.
        // With zero or one, the list holds videos alone.
        if(!Utils.isEmpty(sameAggregationBeans)&&sameAggregationBeans.size()>=2){
            AggregationDetailItemBean aggregationDetailItemBean = new AggregationDetailItemBean(1, sameAggregationBeans);

            if(num == 2){
                // At this point converts holds only type 0 video items, so getOnlineVideo() is set
                // on each. The loop stops before the last index, so a match on the final video
                // inserts nothing. For example, with currentNum 14, 15, 16 the block lands at
                // index 2, between 15 and 16. If no video has currentNum 15, the block is not
                // added at all.
                for(int i=0;i<converts.size()-1;i++){
                    if(((AggregationDetailItemBean) converts.get(i)).getOnlineVideo().currentNum==15){
                        converts.add(i+1, aggregationDetailItemBean);
                        break;
                    }
                }
            }else{
                // For any num other than 2, the block is appended after the last video.
                converts.add(aggregationDetailItemBean);
            }
        }

        return converts;
    }


}
