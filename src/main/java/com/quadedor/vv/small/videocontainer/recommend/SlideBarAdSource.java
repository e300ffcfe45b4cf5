package com.quadedor.vv.small.videocontainer.recommend;

import android.text.TextUtils;

import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.aggregation.AggregationListBuilder;
import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.net.AggregationVideosTask;
import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.ListenerCallback;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;
import com.quadedor.vv.small.utils.VideoPlayerConverter;

import java.util.List;

import insertad.InsertAdManager;
import logging.Logger;

/**
 * The recommend feed's aggregation inserts: an insert-load event fetches the episode after the
 * given one of an aggregation, and the insert-apply event puts it right after the playing video
 * when that video is the given episode. Works on the delegate's own pageItems list.
 */
public class SlideBarAdSource {
    private static final String TAG = "SlideBarAdSource";

    private final List pageItems;
    private PagerAdapter adapter;
    private int currentIndex;
    private String currentVideoId;
    private CommonModel model;
    private String loadingAggregationId;
    private OnlineVideo nextEpisode;

    public SlideBarAdSource(List pageItems) {
        this.pageItems = pageItems;
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void onPageSelected(int index, String videoId) {
        currentIndex = index;
        currentVideoId = videoId;
    }

    /** Loads the episode after currentNum; the reply is kept until the insert is applied. */
    public void onInsertLoad(String aggregationId, String aggregationName, int currentNum, String reqId) {
        if (TextUtils.isEmpty(aggregationId)) {
            return;
        }
        loadingAggregationId = aggregationId;
        nextEpisode = null;
        // Pull type 2 with the current episode as cursor pages the episodes after it; one is enough.
        AggregationInput input = new AggregationInput(aggregationId, aggregationName, currentNum, 1, 2, 2, 0);
        input.setReqId(reqId);
        model = new CommonModel(new ListenerCallback((output, loadType) -> {
            if (!aggregationId.equals(loadingAggregationId) || output == null) {
                return;
            }
            for (Object item : AggregationListBuilder.buildVideoItems((AggregationDetailOutput.AggregationVideosBean) output,
                    false, 0, true)) {
                OnlineVideo video = ((AggregationDetailItemBean) item).getOnlineVideo();
                if (video != null && video.currentNum == currentNum + 1) {
                    video.aggregationId = aggregationId;
                    video.ugcReqId = reqId;
                    nextEpisode = video;
                    return;
                }
            }
        }, (loadType, e) -> Logger.warn(TAG, "onInsertLoad failed " + aggregationId), () -> true),
                new AggregationVideosTask());
        model.load(input, 0);
    }

    /** Puts the loaded episode after the playing video when it is episode currentNum of the aggregation. */
    public void onInsertApply(String aggregationId, int currentNum) {
        OnlineVideo episode = nextEpisode;
        if (episode == null || adapter == null || pageItems == null || !TextUtils.equals(aggregationId, episode.aggregationId)
                || currentIndex < 0 || currentIndex >= pageItems.size()) {
            return;
        }
        OnlineVideo current = ((SmallVideoDetailPageItem) pageItems.get(currentIndex)).getVideo();
        if (current == null || !aggregationId.equals(current.aggregationId) || current.currentNum != currentNum
                || episode.currentNum != currentNum + 1) {
            return;
        }
        if (!InsertAdManager.getInstance().markInserted(episode.videoId)) {
            return;
        }
        nextEpisode = null;
        int insertPos = currentIndex + 1;
        pageItems.add(insertPos, VideoPlayerConverter.toDetailPageItem(episode, insertPos, null, 3));
        for (int i = insertPos + 1; i < pageItems.size(); i++) {
            ((SmallVideoDetailPageItem) pageItems.get(i)).index++;
        }
        // The playing video keeps its place, so the pager does not jump to the new item.
        ((ContainPageCallbacks) adapter).setPages(pageItems);
        ((ContainPageCallbacks) adapter).updateVideoPosition(currentVideoId, -1);
        ((ContainPageCallbacks) adapter).selectPage(-2);
        adapter.notifyDataSetChanged();
    }

    public void release() {
        loadingAggregationId = null;
        nextEpisode = null;
        model = null;
        adapter = null;
    }
}
