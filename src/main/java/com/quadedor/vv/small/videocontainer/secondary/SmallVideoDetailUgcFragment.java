/*
 * Hosts a secondary video container as a child fragment for a UGC small-video detail page.
 * getIntentData reads the fragment arguments, works out the entry mode, and copies the values into
 * the host activity's intent extras; initContentView then adds the container and gives it a
 * listener. The listener toggles the loading view, sets an export page origin on removed items,
 * and opens the uploader page. EventBus registration lasts from onCreate to onDestroy, and the
 * subscribers handle uploader-enter events for this context and resume events that release a
 * deferred profile fetch. The static detailDestroyed flag is set on destroy and reset on
 * onVisible.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.quadedor.vv.small.manager.DetailCacheManager;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailListener;
import com.quadedor.vv.small.detail.widget.UgcGuideViewManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.eventbus.ReallyResumeEvent;
import com.quadedor.vv.small.eventbus.UploaderEnterEvent;
import com.quadedor.vv.small.eventbus.DetailBackPressedEvent;
import com.quadedor.vv.small.eventbus.DetailResumeEvent;
import com.quadedor.vv.small.videocontainer.recommend.DuplicateRemovalDataManager;

import java.util.List;

import com.quadedor.vv.export.account.PersonalInfoFetcher;

import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;

import org.greenrobot.eventbus.ThreadMode;

public class SmallVideoDetailUgcFragment extends BaseFragment {

    private View loadingView;

    //进入详情方式
    private int videoDetailPageFrom;
    //页面来源
    private int pageSource;
    /**
     * Child container created in initContentView; it stays null until then, which is why the
     * uploader event handler checks it.
     */
    private SecondaryVideoContainerFragment secondaryContainerFragment;
    /**
     * Empty means the personal info fetch runs at once in initContentView; a non-empty mark defers
     * it until a ReallyResumeEvent carries an equal mark, after which the field is cleared. Stays
     * null if there were no arguments, which TextUtils.isEmpty treats as empty.
     */
    String forbidUseNetMark;
    /**
     * Static, so it is shared by every instance: true after any instance's onDestroy, false after
     * any instance's onVisible.
     */
    public static boolean detailDestroyed = false;

    /**
     * Maps an item's pageFrom to the export origin: -1 gives 106, and any other value (for example
     * 3) gives 0.
     */
    private int resolveExportPageFrom(int pageFrom) {
        if (pageFrom != -1) {
            return 0;
        }
        return 106;
    }

    /**
     * The bundle attached here is what getIntentData later reads through getArguments.
     */
    public static SmallVideoDetailUgcFragment newInstance(final Bundle args) {
        SmallVideoDetailUgcFragment fragment = new SmallVideoDetailUgcFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_small_video_detail_contain_ugc;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // With no arguments nothing is copied, so videoDetailPageFrom keeps its default 0 and the
        // intent is left untouched.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        String fromStr = arguments.getString("video_detail_page_from");
        // A missing or empty string gives 0, "34" gives 34, and a non-numeric string makes
        // Integer.parseInt throw NumberFormatException.
        videoDetailPageFrom = TextUtils.isEmpty(fromStr) ? 0 : Integer.parseInt(fromStr);

        forbidUseNetMark = arguments.getString("forbid_use_net_mark", "");

        String uploaderUid = arguments.getString("user_id");
        String uploaderSource = arguments.getString("user_source");
        // Defaults to -1 when absent; 11 is the value treated here as entry from the uploader
        // page.
        pageSource = arguments.getInt("key_source", -1);
        boolean isFromUploader = pageSource == 11;

        // All three conditions must hold to override the entry mode: for example user_id "u",
        // user_source "s" and key_source 11 give -1, which onItemRemoved accepts.
        if (!TextUtils.isEmpty(uploaderUid) && !TextUtils.isEmpty(uploaderSource) && isFromUploader) {
            videoDetailPageFrom = -1;
        }

        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            Bundle extras = intent.getExtras();
            // A null extras bundle is replaced by an empty one so the puts below can always run
            // before being written back.
            if (extras == null) {
                extras = new Bundle();
            }

            //进入详情页的来源
            extras.putString("video_detail_page_from", String.valueOf(videoDetailPageFrom));
            extras.putInt("deep_link_video_pos", arguments.getInt("deep_link_video_pos"));
            extras.putString("current_rank_seq", arguments.getString("current_rank_seq"));
            extras.putString("current_video_seq", arguments.getString("current_video_seq"));
            extras.putString("current_rank_version", arguments.getString("current_rank_version"));
            extras.putInt("single_need_last_episode", arguments.getInt("single_need_last_episode"));
            extras.putInt("single_current_num", arguments.getInt("single_current_num"));
            // Always true on this path, marking the detail page as hosted inside a fragment.
            extras.putBoolean("extra_is_in_fragment", true);
            extras.putBoolean("related_video_single", arguments.getBoolean("related_video_single"));
            extras.putString("forbid_use_net_mark", forbidUseNetMark);
            extras.putBoolean("uploader_fragment_aggregation_single", arguments.getBoolean("uploader_fragment_aggregation_single"));
            extras.putString("user_id", uploaderUid);
            extras.putString("user_source", uploaderSource);

            //外部唤起的视频id
            extras.putString("deep_link_video_id", arguments.getString("deep_link_video_id"));

            extras.putLong("oxygen_fragment_add_time", arguments.getLong("oxygen_fragment_add_time"));

            //预加载的视频id
            extras.putString("preload_video_id", arguments.getString("preload_video_id"));
            //播放的视频id
            extras.putString("video_id", arguments.getString("video_id"));
            //视频cover信息
            extras.putString("cover", arguments.getString("cover"));
            //相关视频类
            extras.putString("related_videoId", arguments.getString("related_videoId"));
            //内部相似视频详情页
            extras.putString("similar_current_videoId", arguments.getString("similar_current_videoId"));
            extras.putString("current_rank_id", arguments.getString("current_rank_id"));
            extras.putString("current_video_id", arguments.getString("current_video_id"));
            extras.putString("single_aggregation_id", arguments.getString("single_aggregation_id"));
            extras.putString("single_aggregation_name", arguments.getString("single_aggregation_name"));
            extras.putString("single_video_id", arguments.getString("single_video_id"));
            //聚合封面
            extras.putString("aggregation_cover", arguments.getString("aggregation_cover"));
            //频道Id 进入详情页播放时，来自哪个频道
            extras.putString("key_channel_id", arguments.getString("key_channel_id"));
            //频道Name
            extras.putString("key_channel_name", arguments.getString("key_channel_name"));
            // 视频列表
            extras.putString("online_video_list_json", arguments.getString("online_video_list_json"));
            extras.putString("key_video_uploader_position", arguments.getString("key_video_uploader_position"));
            extras.putString("key_video_uploader_size", arguments.getString("key_video_uploader_size"));
            // 图文互推
            extras.putString("key_image_text_push_id", arguments.getString("key_image_text_push_id"));
            // 视频列表
            List<OnlineVideo> mVideoLists = arguments.getParcelableArrayList("online_video_list");
            extras.putParcelableArrayList("online_video_list", arguments.getParcelableArrayList("online_video_list"));
            // The first list entry becomes detail_args_key and its id becomes top_view_id; a null
            // first entry sets detail_args_key to null and leaves top_view_id unset, and an empty
            // or missing list stores a null detail_args_key.
            if (!ListUtils.isEmpty(mVideoLists)) {
                extras.putParcelable("detail_args_key", mVideoLists.get(0));
                if (mVideoLists.get(0) != null) {
                    extras.putString("top_view_id", mVideoLists.get(0).getVideoId());
                }
            } else {
                extras.putParcelable("detail_args_key", null);
            }
            extras.putInt("online_video_list_current_pos", arguments.getInt("online_video_list_current_pos"));
            // 卡片引导到下滑推荐区域的信息
            extras.putParcelable("browser_card_rec_param", arguments.getParcelable("browser_card_rec_param"));
            // 卡片引导到下滑UP区域的信息
            extras.putParcelable("browser_uploader_videos_param", arguments.getParcelable("browser_uploader_videos_param"));
            //判断进入详情的卡片是否可以进行下一个卡片引导
            extras.putBoolean("browser_card_can_guide", arguments.getBoolean("browser_card_can_guide"));
            // 推送从详情页进入
            extras.putInt("browser_push_enter_detail_page_type", arguments.getInt("browser_push_enter_detail_page_type"));
            extras.putInt("browser_push_enter_level", arguments.getInt("browser_push_enter_level"));
            extras.putInt("browser_push_enter_scene", arguments.getInt("browser_push_enter_scene"));
            extras.putString("video_detail_host_entrance", arguments.getString("video_detail_host_entrance"));
            // Merges the collected values into the activity's intent, so anything that reads the
            // intent afterwards sees them.
            intent.putExtras(extras);
        }
    }

    @Override
    protected boolean hasErrorPage() {
        return true;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        // With a mark set, the profile request waits until a ReallyResumeEvent carries the same mark.
        if (TextUtils.isEmpty(forbidUseNetMark)) {
            PersonalInfoFetcher.fetchPersonalInfo(null);
        }

        loadingView = findViewById(R.id.loading_view);

        // Uses the child manager, so the container is tied to this fragment's lifecycle and not to
        // the activity's.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        secondaryContainerFragment = SecondaryVideoContainerFragment.newInstance();

        secondaryContainerFragment.setDetailPageCallback(new SmallVideoDetailListener() {

            @Override
            public void onItemRemoved(SmallVideoDetailPageItem smallVideoDetailPageItem) {
                // Only entry modes 34, 35, 36, 0, 51 and -1 set the export origin; any other mode
                // returns without touching the item. For example, mode 34 and an item pageFrom of
                // -1 set ugcExportPageFrom to 106.
                if (videoDetailPageFrom != 34 &&
                        videoDetailPageFrom != 35 &&
                        videoDetailPageFrom != 36 &&
                        videoDetailPageFrom != 0 &&
                        videoDetailPageFrom != 51 &&
                        videoDetailPageFrom != -1) {
                    return;
                }
                if (smallVideoDetailPageItem == null) {
                    return;
                }
                OnlineVideo onlineVideo = smallVideoDetailPageItem.video;
                if (onlineVideo != null) {
                    onlineVideo.ugcExportPageFrom = resolveExportPageFrom(smallVideoDetailPageItem.pageFrom);
                }
            }

            // Updates and binds need no handling at this level.
            @Override
            public void onItemUpdated(SmallVideoDetailPageItem videoDetailPageItem, boolean isLive) {
            }

            @Override
            public void onItemBound(SmallVideoDetailPageItem videoDetailPageItem) {
            }

            @Override
            public void onPageHidden() {
                // The loading view is hidden when the container reports its page hidden and shown
                // when the page is shown.
                ViewUtils.setVisibility(loadingView, View.GONE);
            }

            @Override
            public void onPageShown() {
                ViewUtils.setVisibility(loadingView, View.VISIBLE);
            }

            @Override
            public void openUploaderPage(SmallVideoDetailPageItem item) {
                // Items without a video are ignored, so openUploader never receives null.
                if (item != null && item.video != null) {
                    openUploader(item.video);
                }
            }

        });
        // The container is placed in second_fragment_container; commit schedules the transaction
        // instead of running it at once.
        transaction.add(R.id.second_fragment_container, secondaryContainerFragment);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a repeated onCreate from registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Detail caches are cleared on every creation, so each detail page starts without earlier
        // data.
        DuplicateRemovalDataManager.clearDetailCaches();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Teardown removes the guide view, clears the detail cache, and hides the seek views of
        // the shared seek bar layout if one is present.
        UgcGuideViewManager.removeGuideView();
        DetailCacheManager.getInstance().clear();
        UgcSeekBarRelativeLayout uns = SeekBarManager.getInstance().getLayout();
        if (uns != null) {
            uns.setSeekViewsVisible(false);
        }

        detailDestroyed = true;
    }

    /**
     * UP主进入当前主页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterActivityUploaderEvent(final UploaderEnterEvent uploaderEnterEvent) {
        // Reacts only while visible to the user, and only when the event's context has the same
        // hashCode as this fragment's context.
        if (!getUserVisibleHint()) {
            return;
        }
        if (uploaderEnterEvent == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }
        if (uploaderEnterEvent.context == null) {
            return;
        }
        if (context.hashCode() != uploaderEnterEvent.context.hashCode()) {
            return;
        }

        OnlineVideo onlineVideo = uploaderEnterEvent.onlineVideo;
        if (null == onlineVideo) {
            return;
        }

        if (secondaryContainerFragment == null) {
            return;
        }

        // Opens the uploader only for a video this container's share delegate holds, so events
        // about other videos are ignored.
        if (secondaryContainerFragment.delegate.shareDelegate.containsVideo(onlineVideo.videoId)) {
            openUploader(onlineVideo);
        }
    }

    /** Opens the uploader page of the video, marked as opened from this detail page. */
    private void openUploader(OnlineVideo onlineVideo) {
        Bundle bundle = new Bundle();
        bundle.putString("alg_id", onlineVideo.traceId);
        bundle.putString("request_id", onlineVideo.ugcReqId);
        bundle.putString("request_time", onlineVideo.ugcRequestTime);
        bundle.putString("uploader_id", onlineVideo.userId);
        bundle.putString("source", onlineVideo.upSource);
        bundle.putString("from_channel_id", onlineVideo.channelId);
        // Always 107, marking the uploader page as opened from this detail page.
        bundle.putInt("detail_page_source", 107);
        bundle.putString("playingVideoId", onlineVideo.videoId);
        bundle.putString("user_name", onlineVideo.getNickname());
        // An empty avatar falls back to the user icon URL.
        bundle.putString("user_avatar", TextUtils.isEmpty(onlineVideo.avatar) ? onlineVideo.getUserIconUrl() : onlineVideo.avatar);
        RouterDispatcher.openUriWithArgs(getContext(), RouterUrls.UGC_UPLOADER, bundle);
    }

    // 标记匹配时清除标记并重新预加载
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReallyResumeEvent(final ReallyResumeEvent resumeEvent) {
        // Clearing the mark makes the profile request run once; a later event with the same mark does
        // nothing.
        if (!TextUtils.isEmpty(forbidUseNetMark) && TextUtils.equals(forbidUseNetMark, resumeEvent.mark)) {
            forbidUseNetMark = "";
            PersonalInfoFetcher.fetchPersonalInfo(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts the resume event only when the fragment is visible, tagged with this instance's
        // hashCode so subscribers can tell which detail page resumed.
        if (isVisible()) {
            EventBus.getDefault().post(new DetailResumeEvent(this.hashCode()));
        }
    }

    @Override
    public boolean onBackPressed() {
        // The event is posted before the base class handles the back press; the return value comes
        // from the base class.
        EventBus.getDefault().post(new DetailBackPressedEvent());
        return super.onBackPressed();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Becoming visible again clears the destroyed flag that onDestroy set.
        detailDestroyed = false;
    }
}
