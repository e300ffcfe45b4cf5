/*
 * Supports the note toolbar in four ways: it opens the uploader page for a video, loads the
 * uploader avatar with placeholder options that depend on night mode, hit-tests screen points
 * against views, and prefetches a video's detail into an OnlineVideo handed to a listener. The
 * public context and video fields are shared with OutsideTapListener, which passes them to
 * jumpToUploaderDetail when a touch lands outside a view. Avatar loading is deferred through a
 * posted callback. The loadingUrl field guards it, so at most one non-empty URL starts a load per
 * helper instance.
 */
package com.quadedor.vv.note.ui.toolbar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.PostCallbackUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.note.domain.VideoDetailUrls;
import com.quadedor.vv.small.network.input.SmallVideoDetailInput;
import com.quadedor.vv.small.network.output.SmallVideoDetailOutput;
import com.quadedor.vv.note.report.NoteReportUtils;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

public final class UgcNoteToolbarHelper {
    /**
     * Built in the static block with the dark default icon as placeholder and error image; chosen
     * when night mode is on.
     */
    private static final DisplayOptions defaultAvatarOptions;
    /**
     * Same settings as defaultAvatarOptions but with the white icon; chosen when night mode is
     * off.
     */
    private static final DisplayOptions whiteAvatarOptions;
    /**
     * Set to the first non-empty URL given to showAvatar and never cleared in this class, so it
     * blocks every later avatar load on this helper.
     */
    private String loadingUrl;
    public Context context;
    public OnlineVideo video;

    public UgcNoteToolbarHelper(Context context, OnlineVideo onlineVideo) {
        this.context = context;
        this.video = onlineVideo;
    }

    /**
     * The checks run in order: minor mode and a null video exit silently, a blocked home page or a
     * native ad shows a toast, and a null or non-Activity context exits. Only then is the trace
     * event sent and the uploader route opened with the uploader id, playing video id and source.
     */
    public static void jumpToUploaderDetail(Context context, OnlineVideo onlineVideo) {
        if (MinorModeManager.isMinorMode()) {
            return;
        }
        VideoLog.debug("UgcNoteToolbarHelper", "jumpToUploaderDetail");
        if (onlineVideo == null) {
            return;
        }
        // Only the value 1 blocks the page; any other value continues.
        if (onlineVideo.forbidHomePage == 1) {
            ToastUtils.showCenterToast(ResourceUtils.getString(R.string.kxk_sdk_author_home_page_cannot_be_viewed));
            return;
        }
        if (onlineVideo.isUgcNativeAd) {
            ToastUtils.showCenterToast(ResourceUtils.getString(R.string.kxk_sdk_author_home_page_cannot_be_viewed));
            return;
        }
        if (context == null) {
            return;
        }
        // The transition override further down needs an Activity, so other contexts stop here,
        // before any report is sent.
        if (!(context instanceof Activity)) {
            return;
        }
        // Sent only after every check has passed, so it fires once for each navigation that
        // actually happens.
        ReportFacade.onTraceJumpImmediateEvent("336|004|01|203", NoteReportUtils.createReportBean(onlineVideo));
        Bundle bundle = new Bundle();
        bundle.putString("uploader_id", onlineVideo.userId);
        bundle.putString("playingVideoId", onlineVideo.videoId);
        bundle.putString("source", onlineVideo.upSource);
        // The slide-in transition is applied right after the route is opened, on the same
        // Activity.
        RouterDispatcher.openUriWithArgs(context, RouterUrls.UGC_UPLOADER, bundle);
        ((Activity) context).overridePendingTransition(R.anim.anim_right_in_without_alpha, R.anim.anim_current);
    }

    /**
     * The callback's trailing string argument is accepted but not used; only the night-mode flag,
     * read at call time, picks between the two option sets.
     */
    private void loadAvatar(RequestHost requestHost, String str, ImageView imageView, String str2) {
        DisplayOptions displayOptions = NightModeUtils.isNightModeEnabled() ? defaultAvatarOptions : whiteAvatarOptions;
        ImageLoader.getInstance().loadWithOptions(context, requestHost, str, imageView, displayOptions);
    }

    /**
     * Compares against screen coordinates with inclusive edges. For example, a view at (100, 200)
     * sized 50×40 accepts x in [100, 150] and y in [200, 240], so (150, 240) is inside.
     */
    public static boolean isPointInView(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int width = view.getWidth();
        int height = view.getHeight();
        return x >= ((float) left) && x <= ((float) (left + width)) && y >= ((float) top) && y <= ((float) (top + height));
    }

    /**
     * A null image view or a context that is not a FragmentActivity does nothing. An empty URL
     * sets the bundled icon immediately. A non-empty URL starts a deferred load, but only on the
     * first such call.
     */
    public final void showAvatar(ImageView imageView, String str) {
        if (imageView == null) {
            return;
        }
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        // XOR with true is plain negation, so the white icon is used when night mode is off,
        // matching the option choice in loadAvatar.
        boolean useWhiteIcon = true ^ NightModeUtils.isNightModeEnabled();
        if (TextUtils.isEmpty(str)) {
            imageView.setImageResource(useWhiteIcon ? R.drawable.ugc_video_default_user_white_icon : R.drawable.ugc_video_default_user_icon);
        } else {
            // Any earlier non-empty URL, even a different one, makes this call a no-op.
            if (loadingUrl != null) {
                return;
            }
            loadingUrl = str;
            // The instanceof check above guarantees this cast succeeds.
            RequestHost requestHost = new RequestHost((FragmentActivity) context);
            // The load runs later through postWithDefaultDelay rather than inline; loadingUrl is
            // already set, so repeated calls in the meantime are ignored.
            PostCallbackUtils.postWithDefaultDelay(str2 -> loadAvatar(requestHost, str, imageView, str2));
        }
    }

    /**
     * An empty id returns without calling the listener. On failure the error is only logged and
     * the listener is not called. The listener runs only when the response, its data, its
     * currentVideo and the converted video are all non-null.
     */
    public final void preloadVideoDetail(String str, int i, OnlineVideo onlineVideo, OnVideoReadyListener listener) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        SmallVideoDetailInput noteDetailInput = new SmallVideoDetailInput(str, null, i, 10);
        noteDetailInput.queryScene = 0;
        EasyNet.startRequest(VideoDetailUrls.videoDetail, noteDetailInput, new INetCallback<SmallVideoDetailOutput>() {
            @Override
            public final void onFailure(NetException netException) {
                VideoLog.error("UgcNoteToolbarHelper", "query pre load video detail failed ");
            }

            @Override
            public final void onSuccess(NetResponse<SmallVideoDetailOutput> netResponse) {
                VideoLog.error("UgcNoteToolbarHelper", "query pre load video detail success ");
                if (netResponse == null) {
                    VideoLog.debug("UgcNoteToolbarHelper", "query pre load video detail return for response is null ");
                    return;
                }
                SmallVideoDetailOutput data = netResponse.getData();
                if (data == null) {
                    VideoLog.debug("UgcNoteToolbarHelper", "query pre load video detail return for output is null ");
                    return;
                }
                Videos videos = data.currentVideo;
                if (videos == null) {
                    VideoLog.debug("UgcNoteToolbarHelper", "query pre load video detail return for video is null ");
                    return;
                }
                // The converted video is stamped with the current wall-clock time as its meta
                // timestamp.
                VideoMeta videoMeta = new VideoMeta();
                videoMeta.timestamp = System.currentTimeMillis();
                videoMeta.sourceType = 0;
                videoMeta.pageIndex = 2;
                OnlineVideo convertToOnlineVideo = OnlineVideoConverter.convertToOnlineVideo(videos, videoMeta);
                if (convertToOnlineVideo == null) {
                    VideoLog.debug("UgcNoteToolbarHelper", "query pre load video detail return for onlineVideo is null ");
                    return;
                }
                // When the caller passed a video, the fetched detail keeps the server's content
                // but takes these fields from the caller's copy. This includes likedCount, which
                // replaces whatever the response carried.
                OnlineVideo onlineVideo2 = onlineVideo;
                if (onlineVideo2 != null) {
                    convertToOnlineVideo.videoFrom = onlineVideo2.videoFrom;
                    convertToOnlineVideo.sceneType = onlineVideo2.sceneType;
                    convertToOnlineVideo.topicPageNum = onlineVideo2.topicPageNum;
                    convertToOnlineVideo.likedCount = onlineVideo2.likedCount;
                    convertToOnlineVideo.extData = onlineVideo2.extData;
                    convertToOnlineVideo.hostEntrance = onlineVideo2.hostEntrance;
                    convertToOnlineVideo.etraOne = onlineVideo2.etraOne;
                    convertToOnlineVideo.setServerReturnTime(onlineVideo2.getServerReturnTime());
                    OnlineVideo onlineVideo3 = onlineVideo;
                    convertToOnlineVideo.ugcSessionId = onlineVideo3.ugcSessionId;
                    convertToOnlineVideo.ugcReqId = onlineVideo3.ugcReqId;
                }
                // The listener is used without a null check, so a null listener throws here on
                // success.
                listener.onVideoReady(convertToOnlineVideo);
            }
        });
    }

    public interface OnVideoReadyListener {
        void onVideoReady(OnlineVideo video);
    }

    static {
        // The two option sets use the same cache and aspect settings and differ only in the icon
        // used as placeholder and error image.
        DisplayOptions.Builder defaultBuilder = new DisplayOptions.Builder();
        defaultBuilder.useDiskCache = true;
        defaultBuilder.aspectRatio = 45.0f;
        defaultBuilder.errorResId = defaultBuilder.placeholderResId = R.drawable.ugc_video_default_user_icon;
        defaultBuilder.skipDiskCache = true;
        defaultAvatarOptions = defaultBuilder.build();
        DisplayOptions.Builder whiteBuilder = new DisplayOptions.Builder();
        whiteBuilder.useDiskCache = true;
        whiteBuilder.aspectRatio = 45.0f;
        whiteBuilder.errorResId = whiteBuilder.placeholderResId = R.drawable.ugc_video_default_user_white_icon;
        whiteBuilder.skipDiskCache = true;
        whiteAvatarOptions = whiteBuilder.build();
    }
}
