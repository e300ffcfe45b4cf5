/*
 * Binds uploader-page video tiles and opens the detail view when one is clicked. The adapter
 * routes an OnlineVideo here through isForViewType, then convert fills the tile: topped and video
 * icons, liked count or a deleted cover, the cover load with a CoverLoadCallback, the now-playing
 * tag, dynamic-cover view wiring and exposure reporting. convert also installs a
 * UgcSmallVideoClickListener, whose click calls jumpToDetail. That method builds a transition
 * ImageBean and a Bundle, optionally starts light loading and cover preloading, and reports the
 * click. It then either shows the video through OnlineVideoManager or starts
 * SmallVideoDetailUgcActivity. Constructor values are shared by both paths; only coverLoaded
 * changes afterwards.
 */
package com.quadedor.vv.uploader.uploaderdetail.delegate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.ActivityTransitionUtils;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThrottleUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.OnlineVideoManager;
import com.quadedor.vv.online.config.UgcSdkConfig;
import com.quadedor.vv.online.smallvideo.SmallVideoDataRegistry;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.preload.PreloadBeanCache;
import com.quadedor.vv.player.progress.PlayerProgressCache;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.exposeitem.ExposeReportTypes;
import com.quadedor.vv.report.exposeitem.VideoCoverExposeItem;
import com.quadedor.vv.report.firstvideo.FirstVideoMonitor;
import com.quadedor.vv.report.image.ImageLoadReportBean;
import com.quadedor.vv.report.image.ImageLoadReportHelper;
import com.quadedor.vv.small.detail.containpage.viewpager.PreloadManager;
import com.quadedor.vv.small.preload.PreloadUtils;
import com.quadedor.vv.small.report.bean.UgcVideoIntoSecondReportBean;
import com.quadedor.vv.small.report.utils.UgcIntoSecondHolder;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.quadedor.vv.uploader.listener.UploaderListener;
import com.quadedor.vv.uploader.report.UgcUploaderReportBean;
import com.quadedor.vv.uploader.uploaderdetail.view.UgcSmallVideoExposableRelativeLayout;
import com.vivo.expose.model.ExposeDataProvider;
import com.vivo.expose.model.ExposeEvent;

import java.util.List;

public final class UgcSmallVideoDelegate implements FooterDelegate {
    Context context;
    private String pageSource;
    private String uploaderId;
    private String fragmentIdentify;
    int uploaderType;
    private String subSource;
    /**
     * May be null; every use below checks for null first, except the getImageBean call, which sits
     * inside such a check.
     */
    UploaderListener uploaderListener;
    private RequestHost coverLoadConfig;
    private DisplayOptions defaultCoverOptions;
    private DisplayOptions whiteCoverOptions;
    /**
     * Compared with each bound video's id to show the now-playing tag, and only for uploaderType
     * 3.
     */
    private String currentPlayVideoId;
    /**
     * Only ever set to true, by CoverLoadCallback, and later forwarded to OnlineVideoManager.show
     * for type 10 videos.
     */
    boolean coverLoaded;
    /**
     * Not read during binding; it is only copied into the detail Bundle by jumpToDetail.
     */
    boolean useSearchRequestData;

    @Override
    public boolean isForViewType(Object item, int position) {
        // The cast assumes the adapter only holds OnlineVideo items; any other item throws
        // ClassCastException here.
        OnlineVideo onlineVideo = (OnlineVideo) item;
        return onlineVideo.type == 10 ||
                onlineVideo.videoType == 2 ||
                onlineVideo.videoType == 1 ||
                onlineVideo.videoType == 101;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.uploader_small_video_item_ugc;
    }

    public UgcSmallVideoDelegate(Context context, int uploaderType, String pageSource, String uploaderId,
                                 String fragmentIdentify, RequestHost coverLoadConfig, String currentPlayVideoId,
                                 String subSource, boolean useSearchRequestData, UploaderListener uploaderListener) {
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useDiskCache = true;
        builder.errorResId = builder.placeholderResId = R.drawable.ratio_ugc_default_cover;
        builder.skipDiskCache = true;
        builder.useMemoryCache = true;
        // Both option sets differ only in the placeholder and error drawable; convert picks
        // between them per bind based on night mode.
        defaultCoverOptions = builder.build();

        DisplayOptions.Builder builder2 = new DisplayOptions.Builder();
        builder2.useDiskCache = true;
        builder2.errorResId = builder2.placeholderResId = R.drawable.ratio_ugc_default_cover_white;
        builder2.useMemoryCache = true;
        builder2.skipDiskCache = true;
        whiteCoverOptions = builder2.build();

        this.context = context;
        this.uploaderType = uploaderType;
        this.pageSource = pageSource;
        this.subSource = subSource;
        this.uploaderId = uploaderId;
        this.fragmentIdentify = fragmentIdentify;
        this.coverLoadConfig = coverLoadConfig;
        this.currentPlayVideoId = currentPlayVideoId;
        this.uploaderListener = uploaderListener;
        this.useSearchRequestData = useSearchRequestData;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        OnlineVideo onlineVideo = (OnlineVideo) item;
        String uploaderId = this.uploaderId;
        String identifier = this.fragmentIdentify;
        Context context = this.context;
        int uploaderType = this.uploaderType;
        String pageSource = this.pageSource;
        String subSource = this.subSource;

        // The root view is the click target, and when it is a UgcSdkUploaderPlayItemView it also
        // drives dynamic-cover playback.
        View view = holder.getView(R.id.kxk_sdk_uploader_video_type_root);
        ViewGroup viewGroup = (ViewGroup) holder.getView(R.id.kxk_sdk_uploader_video_container);
        ImageView bgImg = (ImageView) holder.getView(R.id.uploader_small_video_cover);
        ImageView icon = (ImageView) holder.getView(R.id.icon_topped);
        // The topped marker appears only on the uploader works tab (type 3) and only when
        // getUserTopped returns 1.
        if (uploaderType == 3) {
            icon.setVisibility(onlineVideo.getUserTopped() == 1 ? View.VISIBLE : View.GONE);
        } else {
            icon.setVisibility(View.GONE);
        }

        ImageView iv = (ImageView) holder.getView(R.id.icon_video);
        // For image sets the video icon's visibility is not touched, so it keeps whatever state
        // the view already had.
        if (!onlineVideo.isImageSet) {
            int type = onlineVideo.type;
            if (type == 1 || type == 13) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
        }

        ImageView coverImage = (ImageView) holder.getView(R.id.uploader_small_video_cover);
        coverImage.setContentDescription(onlineVideo.getTitle());

        TextView playCount = (TextView) holder.getView(R.id.uploader_small_video_play_count);
        ImageView playIcon = (ImageView) holder.getView(R.id.uploader_video_play_icon);
        int status = onlineVideo.status;
        playIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.liked_icon_ugc));
        // Status 2, 3 or 4 shows a count of "0" instead of the formatted liked count, and the same
        // statuses get the deleted cover below.
        if (status == 2 || status == 3 || status == 4) {
            playCount.setText("0");
        } else {
            playCount.setText(CountFormatUtils.formatCount(onlineVideo.getLikedCount(), true));
        }
        // Returning true consumes the long press, so it never falls through to the click listener
        // or a context menu.
        view.setOnLongClickListener(v -> true);
        view.setOnClickListener(new UgcSmallVideoClickListener(this, view, holder, position, coverImage,
                onlineVideo, uploaderId, identifier, uploaderType, pageSource, subSource));

        boolean isNightMode = NightModeUtils.isNightModeEnabled();
        ExposeEvent event = null;
        if (status == 2 || status == 3 || status == 4) {
            coverImage.setImageDrawable(null);
            coverImage.setBackground(ResourceUtils.getDrawable(R.drawable.ic_delete_cover));
        } else {
            // resolveCoverUrl also stores the chosen URL in readCoverUrl, which jumpToDetail later
            // uses for the transition ImageBean.
            String readCoverUrl = resolveCoverUrl(onlineVideo);
            ImageLoadReportBean body = new ImageLoadReportBean(readCoverUrl, onlineVideo.videoId,
                    onlineVideo.videoType == 2 ? "3" : "2",
                    String.valueOf(onlineVideo.getCoverWidth()), String.valueOf(onlineVideo.getCoverHeight()),
                    onlineVideo.getCoverExt(), onlineVideo.getCoverScore(), "3");
            // The report info is registered under the same URL key before loading starts, so load
            // results can be matched to it.
            ImageLoadReportHelper.getInstance().addImageLoadBaseInfo(readCoverUrl, body);
            // In night mode the default placeholder is used, otherwise the white one.
            ImageLoader.getInstance().loadWithListener(context, coverLoadConfig, readCoverUrl, coverImage,
                    isNightMode ? defaultCoverOptions : whiteCoverOptions, new CoverLoadCallback(this));
        }
        // Status 2, 4 and 5 skip this block, so their count and icon visibility stay as they were.
        // Status 3 still shows the deleted cover but can have its count visible.
        if (status != 2 && status != 4 && status != 5) {
            if (onlineVideo.getPrivacyStatus() == -1) {
                playCount.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
            } else {
                playCount.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.VISIBLE);
            }
        }
        FontManager.applyFontWeightEnum(playCount, FontManager.FontWeight.REGULAR_400);
        // Tagging the item view with the video id lets other code find a tile by video id.
        holder.itemView.setTag(onlineVideo.videoId);
        LinearLayout playingVideoTag = (LinearLayout) holder.getView(R.id.playing_video_tag);
        NightModeUtils.resetViewNightMode(holder.getView(R.id.iv_current_play));
        NightModeUtils.resetViewNightMode(holder.getView(R.id.tv_current_play));
        if (uploaderType == 3 &&
                onlineVideo.videoId != null && onlineVideo.videoId.equals(currentPlayVideoId)) {
            playingVideoTag.setVisibility(View.VISIBLE);
            // Raising the playing tile's translationZ to 1 draws it above neighbouring tiles;
            // other tiles are reset to 0 because views are reused.
            holder.itemView.setTranslationZ(1F);
        } else {
            playingVideoTag.setVisibility(View.GONE);
            holder.itemView.setTranslationZ(0F);
        }
        // Repeats the tag condition so the model records whether it is the currently playing video
        // on the works tab.
        onlineVideo.isUploaderCurrentPlay = uploaderType == 3 &&
                onlineVideo.videoId != null && onlineVideo.videoId.equals(currentPlayVideoId);
        // Wires the container and cover into the play view, then stops any playback carried over
        // from the view's previous binding.
        if (view instanceof UgcSdkUploaderPlayItemView) {
            ((UgcSdkUploaderPlayItemView) view).setVideoContainer(viewGroup);
            ((UgcSdkUploaderPlayItemView) view).setVideoImgCover(bgImg);
            if (uploaderListener != null) {
                ((UgcSdkUploaderPlayItemView) view).setPageHashCode(uploaderListener.getPageHash());
            }
            ((UgcSdkUploaderPlayItemView) view).stopPlayback();
        }
        UgcSmallVideoExposableRelativeLayout exposableLayout = (UgcSmallVideoExposableRelativeLayout) holder.getView(
                R.id.ugc_small_video_expose_able_relative_layout);
        // Exposure is only bound for works (type 3, uploaderWorksExpose) and likes (type 4,
        // uploaderLikesExpose); other types bind nothing.
        if (exposableLayout != null) {
            if (uploaderType == 3) {
                event = ExposeReportTypes.uploaderWorksExpose;
            } else if (uploaderType == 4) {
                event = ExposeReportTypes.uploaderLikesExpose;
            }
            if (event != null) {
                // The last three fields encode image set as "2" or video as "1", whether a dynamic
                // cover URL exists ("1") or not ("0"), and the cover id.
                ExposeDataProvider exposeDataProvider = new VideoCoverExposeItem(position, this.uploaderId,
                        onlineVideo.upSource, onlineVideo.videoId, onlineVideo.isImageSet ? "2" : "1",
                        TextUtils.isEmpty(onlineVideo.getDoubleColumnDynamicCoverUrl()) ? "0" : "1",
                        onlineVideo.getCoverId());
                exposableLayout.bindExposeItemList(event, new ExposeDataProvider[]{exposeDataProvider});
            }
        }
    }

    /**
     * Called from UgcSmallVideoClickListener. Every value except the delegate state was captured
     * when the tile was bound.
     */
    static void jumpToDetail(UgcSmallVideoDelegate delegate, ImageView coverImage, OnlineVideo video,
                             String uploaderId, String fragmentIdentify, int uploaderType, int position,
                             String pageSource, String subSource, boolean isLastVideo,
                             boolean isDynamicCoverPlaying) {
        // When ThrottleUtils.isAllowed returns true for this key, the click is dropped and logged
        // as a fast click.
        if (ThrottleUtils.isAllowed("UgcSmallVideoDelegate")) {
            VideoLog.d("UgcSmallVideoDelegate", "jumpToDetail return for fast click");
            return;
        }
        VideoLog.d("UgcSmallVideoDelegate", "INTO_DETAIL click");
        UploaderListener listener = delegate.uploaderListener;
        ImageBean imageBean;
        // Only the works tab asks the listener for a shared-element ImageBean; its url is replaced
        // with the cover URL stored during the last bind.
        if (listener != null && uploaderType == 3) {
            listener.updateAsyncViewState(video.videoId);
            imageBean = delegate.uploaderListener.getImageBean(coverImage, video);
            if (imageBean != null) {
                imageBean.url = video.readCoverUrl;
            }
        } else {
            imageBean = null;
        }
        // A preType of 5 is rewritten to 4 on the model before it is handed on.
        if (video.getPreType() == 5) {
            video.setPreType(4);
        }
        if (imageBean == null) {
            // fall back to the on-screen bounds of the cover's parent for the transition
            int[] location = new int[2];
            ((View) coverImage.getParent()).getLocationOnScreen(location);
            imageBean = new ImageBean();
            imageBean.left = location[0];
            imageBean.top = location[1];
            imageBean.width = ((View) coverImage.getParent()).getWidth();
            imageBean.height = ((View) coverImage.getParent()).getHeight();
            imageBean.url = video.readCoverUrl;
            imageBean.shapeType = "cover_sharp_no_corner";
        }
        // The bundle is only used by the activity path below; the type 10 path and the no-callback
        // case ignore it.
        Bundle bundle = new Bundle();
        bundle.putString("uploader_id", uploaderId);
        bundle.putString("uploader_fragment_identify", fragmentIdentify);
        bundle.putInt("key_width", coverImage.getWidth());
        bundle.putInt("key_height", coverImage.getHeight());
        bundle.putParcelable("imageBean", imageBean);
        int delegateType = delegate.uploaderType;
        // Light loading uses the delegate's own type and runs before the registry check. So it
        // marks the video, sets the progress cache flag and preloads the cover even when no
        // callback is registered.
        if ((delegateType == 3 || delegateType == 4) && UgcSdkConfig.getInstance().isAsyncView()) {
            bundle.putBoolean("light_load_second_fragment_ui_key", true);
            video.mLoadUiType = 1;
            PlayerProgressCache.setLightLoad(video.videoId, true);
            String coverUrl = resolveCoverUrl(video);
            ImageLoadReportBean reportBean = new ImageLoadReportBean(coverUrl, video.videoId,
                    video.videoType == 2 ? "3" : "2",
                    String.valueOf(video.getCoverWidth()), String.valueOf(video.getCoverHeight()),
                    video.getCoverExt(), video.getCoverScore(), "3");
            ImageLoadReportHelper.getInstance().addImageLoadBaseInfo(coverUrl, reportBean);
            PreloadManager preloadManager = PreloadManager.getInstance();
            String videoId = video.videoId;
            // The current cover drawable is stashed on the PreloadManager singleton under the
            // video id, so the next screen can reuse it instead of waiting for a decode.
            preloadManager.coverDrawable = coverImage.getDrawable();
            preloadManager.coverKey = videoId;
            PreloadManager.getInstance();
            PreloadManager.preloadCoverBitmap(coverUrl, video.videoId);
        }
        bundle.putInt("ugc_uploader_detail_type", uploaderType);
        String hostEntrance = ReportFacade.sHostEntrance;
        bundle.putString("video_detail_page_from", "906");
        bundle.putBoolean("is_last_video", isLastVideo);
        bundle.putString("video_detail_host_entrance", hostEntrance);
        bundle.putBoolean("use_search_request_data_key", delegate.useSearchRequestData);
        SmallVideoDataRegistry.getInstance();
        // Without a registered data callback for this fragment nothing is reported, preloaded or
        // opened; the click ends here.
        if (SmallVideoDataRegistry.getCallback(fragmentIdentify) != null) {
            SmallVideoDataRegistry.getInstance();
            int index = SmallVideoDataRegistry.getCallback(fragmentIdentify).indexOfVideo(video.videoId);
            if (uploaderType == 3) {
                SmallVideoDataRegistry.getInstance();
                List list = SmallVideoDataRegistry.getCallback(fragmentIdentify).getVideos();
                if (!Utils.isEmpty(list)) {
                    OnlineVideo first = (OnlineVideo) list.get(0);
                    // a leading type 8 item shifts the position by one
                    if (first != null && first.videoType == 8) {
                        // This overrides indexOfVideo. For example, clicking position 5 with a
                        // type 8 item first gives index 4.
                        index = position - 1;
                    }
                }
            }
            // Negative indexes are clamped to 0. Position 0 under the type 8 rule would otherwise
            // give -1.
            if (index < 0) {
                index = 0;
            }
            if (uploaderType == 3) {
                UgcUploaderReportBean reportBean = new UgcUploaderReportBean(uploaderId, video.getSource(),
                        String.valueOf(index), video.getVideoId(), pageSource, subSource,
                        video.isImageSet ? "2" : "1", isDynamicCoverPlaying ? "1" : "0",
                        TextUtils.isEmpty(video.getDoubleColumnDynamicCoverUrl()) ? "0" : "1");
                // When the dynamic cover was playing at click time, the reported cover id is the
                // dynamic cover's; otherwise it is the static cover's.
                reportBean.coverId = String.valueOf(isDynamicCoverPlaying ? video.getDynamicCoverId() : video.getCoverId());
                ReportFacade.onTraceJumpImmediateEvent("011|005|01|203", reportBean);
            } else if (uploaderType == 4) {
                UgcUploaderReportBean reportBean = new UgcUploaderReportBean(uploaderId, video.getSource(),
                        String.valueOf(index), video.getVideoId(), pageSource, subSource,
                        video.isImageSet ? "2" : "1");
                ReportFacade.onTraceJumpImmediateEvent("011|006|01|203", reportBean);
            }
            UgcIntoSecondHolder intoSecondHolder = UgcIntoSecondHolder.getInstance();
            // Click time is wall-clock milliseconds, stored with the video id on the shared
            // UgcIntoSecondHolder for the into-second report.
            String clickTime = String.valueOf(System.currentTimeMillis());
            intoSecondHolder.videoId = video.videoId;
            UgcVideoIntoSecondReportBean intoSecondBean = intoSecondHolder.reportBean;
            intoSecondBean.coverClickTime = clickTime;
            intoSecondBean.pageSrcType = "1";
            SmallVideoDataRegistry.getInstance();
            SmallVideoDataRegistry.getCallback(fragmentIdentify).removeAt(index);
            AlgDataManager algDataManager = AlgDataManager.getInstance();
            // Increments this uploader's count in AlgDataManager by one per handled click.
            int count = algDataManager.getCount(uploaderId);
            algDataManager.countByKey.put(uploaderId, count + 1);
            PlayerBean playerBean = VideoPlayerConverter.toPlayerBean(video);
            FirstVideoMonitor.recordContentId(playerBean.videoId);
            FirstVideoMonitor.recordClickTime(playerBean.videoId);
            // Live streams are not preloaded, but their bean is still saved to PreloadBeanCache.
            if (!playerBean.isLive()) {
                PreloadUtils.preload(playerBean);
            }
            PreloadManager.getInstance();
            PreloadBeanCache.saveBean(playerBean);
            // Type 10 videos are shown through OnlineVideoManager with page source 1 and return
            // early, so no activity is started.
            if (video.type == 10) {
                FragmentParam param = new FragmentParam();
                param.hostEntrance = hostEntrance;
                param.pageFrom = 1;
                OnlineVideoManager.getInstance().show(delegate.context, coverImage, param, video,
                        delegate.coverLoaded);
                return;
            }
            Intent intent = new Intent(delegate.context, SmallVideoDetailUgcActivity.class);
            intent.putExtras(bundle);
            // The scale animation starts from the cover's current size, and the activity reads the
            // bundle extras set above.
            ActivityTransitionUtils.startActivityWithScaleAnimation(coverImage, delegate.context, intent, coverImage.getWidth(),
                    coverImage.getHeight());
        }
    }

    /**
     * Has a side effect: the URL from getReallyShowCover is written back to readCoverUrl before
     * being returned.
     */
    static String resolveCoverUrl(OnlineVideo video) {
        return video.readCoverUrl = video.getReallyShowCover();
    }
}
