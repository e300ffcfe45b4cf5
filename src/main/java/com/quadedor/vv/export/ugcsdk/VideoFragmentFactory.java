/*
 * Turns a FragmentParam into a Fragment. Type 1 becomes an aggregation detail fragment with a
 * small bundle, and any other type becomes a small-video detail fragment. For the video path,
 * process-wide state is updated first: the session id, the audio setup and SmallVideoFacade's
 * video list. The parameters are then packed into a Bundle under string keys. For the
 * "magazine_slide_tab" entrance the list comes from the slide-tab preload cache; otherwise it is
 * converted from the exported videos.
 */
package com.quadedor.vv.export.ugcsdk;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.aggregation.activity.AggregationDetailFragment;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.utils.AudioUtils;
import com.quadedor.vv.baselibrary.utils.CastUtils;
import com.quadedor.vv.baselibrary.utils.UgcSessionIdManager;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.slidetab.SlideTabPreLoadManager;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcFragment;

import java.util.List;

public abstract class VideoFragmentFactory {

    public static Fragment createVideoFragment(FragmentParam fragmentParam) {
        // A null parameter gives a null fragment, so callers must check the result.
        if (fragmentParam == null) {
            return null;
        }
        if (fragmentParam.fragmentType == 1) {
            return createAggregationFragment(fragmentParam);
        }
        // These global updates happen before the bundle is built, and they affect every later
        // reader of the session id and the video list, not just this fragment.
        UgcSessionIdManager.SessionIdManagerHolder.getInstance().setSessionId(fragmentParam.sessionId);
        AudioUtils.configure(true, false);
        Bundle bundle = new Bundle();
        // For the slide-tab entrance, onlineVideoExports and the other conversion arguments are
        // not used.
        List<OnlineVideo> listConvertExports = "magazine_slide_tab".equals(fragmentParam.hostEntrance) ? SlideTabPreLoadManager.getInstance().getPreLoadedVideos() : OnlineVideoConverter.convertExports(fragmentParam.onlineVideoExports, fragmentParam.sceneType, fragmentParam.channelId, fragmentParam.channelName, fragmentParam.hostEntrance, "", fragmentParam.pageFrom);
        SmallVideoFacade.getInstance().videoList = listConvertExports;
        // This is read after the list is assigned, so it comes from the list that was just set.
        OnlineVideo firstVideo = SmallVideoFacade.getInstance().getFirstVideo();
        // Only pageFrom 910 marks the first video. The same object is later put under
        // detail_args_key.
        if (firstVideo != null && fragmentParam.pageFrom == 910) {
            firstVideo.isFirstVideo = true;
        }
        bundle.putBoolean("light_load_second_fragment_ui_key", true);
        // putParcelableArrayList needs an ArrayList of Parcelable, so the list is converted first.
        bundle.putParcelableArrayList("online_video_list", CastUtils.castToArrayList(listConvertExports, Parcelable.class));
        bundle.putInt("online_video_list_current_pos", fragmentParam.currentPos);
        bundle.putParcelable("browser_card_rec_param", fragmentParam.browserCardParam);
        bundle.putInt("browser_push_enter_detail_page_type", fragmentParam.enterDetailPageType);
        bundle.putInt("browser_push_enter_level", fragmentParam.pushLevel);
        bundle.putInt("browser_push_enter_scene", fragmentParam.pushScene);
        bundle.putBoolean("browser_card_can_guide", fragmentParam.canGuide);
        bundle.putString("preload_video_id", fragmentParam.preloadVideoId);
        bundle.putString("online_video_list_json", fragmentParam.videoExportsJson);
        // pageFrom and the rank sequence and version values are stored as strings through
        // String.valueOf.
        bundle.putString("video_detail_page_from", String.valueOf(fragmentParam.pageFrom));
        bundle.putString("video_detail_host_entrance", fragmentParam.hostEntrance);
        bundle.putInt("deep_link_video_pos", fragmentParam.position);
        bundle.putString("current_rank_seq", String.valueOf(fragmentParam.currentRankSeq));
        bundle.putString("current_video_seq", String.valueOf(fragmentParam.currentVideoSeq));
        bundle.putString("current_rank_version", String.valueOf(fragmentParam.currentRankVersion));
        bundle.putString("current_rank_seq", String.valueOf(fragmentParam.currentRankSeq));
        bundle.putString("current_video_seq", String.valueOf(fragmentParam.currentVideoSeq));
        bundle.putInt("single_current_num", fragmentParam.aggregationCurrentNum);
        bundle.putInt("single_need_last_episode", fragmentParam.aggregationLastEpisode);
        bundle.putString("user_id", fragmentParam.uploaderId);
        bundle.putString("user_source", fragmentParam.uploaderSource);
        bundle.putString("deep_link_video_id", fragmentParam.deeplinkVideoId);
        bundle.putString("video_id", fragmentParam.videoId);
        bundle.putString("cover", fragmentParam.coverUrl);
        bundle.putString("current_rank_id", fragmentParam.currentRankId);
        bundle.putString("current_video_id", fragmentParam.currentVideoId);
        bundle.putString("single_aggregation_id", fragmentParam.aggregationId);
        bundle.putString("single_aggregation_name", fragmentParam.aggregationName);
        bundle.putString("single_video_id", fragmentParam.aggregationVideoId);
        bundle.putString("aggregation_cover", fragmentParam.aggregationCover);
        bundle.putString("forbid_use_net_mark", fragmentParam.forbidStr);
        bundle.putLong("oxygen_fragment_add_time", fragmentParam.oxyFragmentAddTime);
        bundle.putString("key_channel_name", fragmentParam.channelName);
        // Stored as null when no first video is available.
        bundle.putParcelable("detail_args_key", firstVideo);
        bundle.putString("key_image_text_push_id", fragmentParam.pushId);
        return SmallVideoDetailUgcFragment.newInstance(bundle);
    }

    /**
     * Only position and aggregationId are taken from the parameter. The other entries are fixed
     * values.
     */
    private static Fragment createAggregationFragment(FragmentParam fragmentParam) {
        if (fragmentParam == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_in_fragment", true);
        bundle.putInt("enter_style", 1);
        bundle.putInt("from_position", fragmentParam.position);
        bundle.putString("aggregation_id", fragmentParam.aggregationId);
        return AggregationDetailFragment.newInstance(bundle);
    }
}
