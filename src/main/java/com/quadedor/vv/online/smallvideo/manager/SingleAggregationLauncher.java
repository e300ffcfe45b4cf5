/*
 * Opens the small-video detail page for one aggregation by packing the arguments into a Bundle and
 * handing it to RouterDispatcher with RouterUrls.SMALL_VIDEO_DETAIL.
 */
package com.quadedor.vv.online.smallvideo.manager;

import android.content.Context;
import android.os.Bundle;

import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.dragbacklayout.ImageBean;

public abstract class SingleAggregationLauncher {
    public SingleAggregationLauncher() {
    }

    public static void openSingleAggregation(Context context, int currentNum, String videoId, String aggregationId,
        String aggregationName, int videoDetailPageFrom, String aggregationCover,
        String channelId, boolean isFullPlayer, ImageBean imageBean) {
        // The receiver finds each value by these exact keys and types, so any change to a key, or
        // from putString to putBoolean, must be matched where the Bundle is read.
        Bundle arg = new Bundle();
        arg.putBoolean("uploader_fragment_aggregation_single", true);
        arg.putString("single_aggregation_id", aggregationId);
        arg.putString("single_aggregation_name", aggregationName);
        arg.putBoolean("is_full_player", isFullPlayer);
        arg.putString("single_video_id", videoId);
        arg.putString("single_need_last_episode", "1");
        // Numbers travel as strings: a currentNum of 3 is stored as "3", and videoDetailPageFrom
        // is converted the same way.
        arg.putString("single_current_num", String.valueOf(currentNum));
        arg.putString("video_detail_page_from", String.valueOf(videoDetailPageFrom));
        arg.putString("aggregation_cover", aggregationCover);
        arg.putString("key_channel_id", channelId);
        arg.putParcelable("imageBean", imageBean);
        RouterDispatcher.openUriWithArgs(context, RouterUrls.SMALL_VIDEO_DETAIL, arg);
    }
}
