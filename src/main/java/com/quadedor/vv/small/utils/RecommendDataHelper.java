package com.quadedor.vv.small.utils;

import android.text.TextUtils;

import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.small.videocontainer.recommend.MainVideoDataController;

import java.util.List;

/**
 * The recommend feed's data as the rest of the part reaches it: the feed's MainVideoDataController
 * registers itself here; the played videos go with its next request and a refresh reloads it.
 */
public final class RecommendDataHelper {
    private static final RecommendDataHelper INSTANCE = new RecommendDataHelper();
    private MainVideoDataController controller;

    private RecommendDataHelper() {
    }

    public static RecommendDataHelper getInstance() {
        return INSTANCE;
    }

    public void setController(MainVideoDataController controller) {
        this.controller = controller;
    }

    public MainVideoDataController getController() {
        return controller;
    }

    /** The video played at the position joins the ids the next request sends as played. */
    public void onPlayPosition(int position) {
        if (controller == null) {
            return;
        }
        List items = controller.getDataList();
        if (position < 0 || position >= items.size() || !(items.get(position) instanceof SmallVideoDetailPageItem)) {
            return;
        }
        String videoId = ((SmallVideoDetailPageItem) items.get(position)).getVideoId();
        VideoListInput input = controller.getVideoListInput();
        if (TextUtils.isEmpty(videoId) || (!TextUtils.isEmpty(input.playIds)
                && ("," + input.playIds + ",").contains("," + videoId + ","))) {
            return;
        }
        input.playIds = TextUtils.isEmpty(input.playIds) ? videoId : input.playIds + "," + videoId;
    }

    /** Reloads the recommend feed from its first page. */
    public void refresh() {
        if (controller != null) {
            controller.refresh(false, false, "");
        }
    }
}
