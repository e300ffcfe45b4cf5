/*
 * Handles a tap on a video in the two-column feed. launchVideoDetail forwards to
 * openVideoDetailPage, which clears play records and the recommend cache, starts slide tracing,
 * and stores a one- or two-item list in SmallVideoFacade. When a config flag is on, it also
 * pre-requests recommendations. It then fills a Bundle with ids and cover geometry, preloads the
 * cover bitmap and the video, and starts SmallVideoDetailUgcActivity with the first transition
 * that applies. Data reaches the detail page both through the Intent extras and through shared
 * singletons: SmallVideoFacade, AlgDataManager and ReportFacade.sHostEntrance.
 */
package com.quadedor.vv.small.doublecolumn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.quadedor.vv.ad.model.KxkAdNewsExtData;
import com.quadedor.vv.baselibrary.animation.oneshot.OneShotAnimationManager;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.utils.RomVersionUtils;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.progress.PlayerProgressCache;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.AlgVideoRecmdPreloadType;
import com.quadedor.vv.report.alg.data.Diversion;
import com.quadedor.vv.report.image.ImageLoadReportBean;
import com.quadedor.vv.report.image.ImageLoadReportHelper;
import com.quadedor.vv.report.trace.PageTracer;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.containpage.viewpager.PreloadManager;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfoConverter;
import com.quadedor.vv.small.playInforecord.PlayInfoRecordManager;
import com.quadedor.vv.small.preload.PreloadUtils;
import com.quadedor.vv.small.utils.RecommendCache;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.quadedor.vv.small.videocontainer.secondary.VideoCache;
import com.quadedor.vv.small.videocontainer.secondary.push.PushPreloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 双列瀑布流视频点击入口。
 * 封装开详情、埋点等细节。
 */
public abstract class  SmallVideoLauncher {

    /**
     * Public entry point; all work happens in openVideoDetailPage.
     */
    public static void launchVideoDetail(Context context, View clickView, FragmentParam param,
                                         ImageView coverView, OnlineVideo videoBean, ImageBean imageBean) {
        openVideoDetailPage(context, clickView, param, coverView, videoBean, imageBean);
    }

    /**
     * 双列瀑布流推荐页开始滑动轨迹追踪。
     *
     * @param context 页面 Activity
     * @param sceneCode 页面的 hostEntrance，仅为 "magazine_double_column_recommend" 时生效
     */
    public static void startSlideTrace(Context context, String sceneCode) {
        // Tracing needs an Activity to register, so any other Context returns early.
        if (!(context instanceof Activity)) {
            return;
        }
        // 页面不匹配
        if (!TextUtils.equals(sceneCode, "magazine_double_column_recommend")) {
            return;
        }
        SlideTracer slideTracer = SlideTracer.getInstance();
        // 开关:"play_scene_magazine_two_column"，已配置且不等于true时不采集
        String traceSwitch = "play_scene_magazine_two_column";
        // Collecting is on when extraParams is empty, lacks the key, or maps it to Boolean.TRUE;
        // for example, a stored Boolean.FALSE for the key stops tracing here.
        boolean switchEnabled = !TextUtils.isEmpty(traceSwitch) && (
                Utils.isEmpty(slideTracer.extraParams)
                    || !slideTracer.extraParams.containsKey(traceSwitch)
                    || Boolean.TRUE.equals(slideTracer.extraParams.get(traceSwitch)));
        // When enabled, the activity is registered before PageTracer and SlideTracer are started
        // with the same key.
        if (!switchEnabled) {
            return;
        }

        // 注册 Activity
        SlideTracer.getInstance().registerActivity((Activity) context);

        // PageTracer 标记页面开始
        PageTracer.getInstance().markStart(traceSwitch);

        // SlideTracer 开始追踪
        SlideTracer.getInstance().startTracing(context, traceSwitch);
    }


    /**
     * 打开双列瀑布流视频详情页
     *
     * @param context       小视频频道列表 Activity 实例
     * @param fragmentParam 小视频频道列表 Fragment 对应的参数
     * @param imageView     双列瀑布流列表中的封面 ImageView
     * @param mVideo        双列瀑布流当前点击的视频数据对象
     */
    private static void openVideoDetailPage(Context context, View clickView, FragmentParam fragmentParam,
                                            ImageView imageView, OnlineVideo mVideo, ImageBean imageBean){
        // 设置短视频当前所属频道 hostEntrance 信息
        if (fragmentParam != null) {
            // mVideo is dereferenced unconditionally, so it must not be null; with a null
            // fragmentParam the video keeps its own hostEntrance.
            mVideo.hostEntrance = fragmentParam.hostEntrance;
            // Scene type 1303 is set only when fragmentParam exists.
            mVideo.sceneType = 1303;
            // 初始化小视频列表页面 hostEntrance 入口值
            ReportFacade.sHostEntrance = mVideo.hostEntrance;
        }

        // 清空短视频播放记录
        PlayInfoRecordManager.getInstance().clearRecords();
        // 清空推荐池瀑布流缓存数据
        RecommendCache.reset();

        // 从双列瀑布流页面点击视频，跳转前开始滑动轨迹追踪
        startSlideTrace(context,mVideo.hostEntrance);


        /// 初始化列表对象
        List<OnlineVideo> videoList = new ArrayList<>();

        // The preType and mLoadUiType values are read elsewhere, not here.
        mVideo.preType = 5;

        mVideo.mLoadUiType = 1;

        //标注为第一条
        mVideo.isFirstVideo = true;

        // The tapped video is always at index 0, matching the list position 0 put in the Bundle.
        videoList.add(mVideo); //首屏第一条视频
        // 追加一条加载中的占位视频
        if (!Utils.isEmpty(videoList) && MagazineConfig.getInstance().isDetailFirstUpSlideOptEnabled()) {
            // An empty OnlineVideo marked isLoadingVideo becomes a second loading placeholder
            // item, so the list holds two entries when this config is on.
            OnlineVideo onlineVideo = new OnlineVideo();
            onlineVideo.isLoadingVideo = true;
            videoList.add(onlineVideo);
        }

        // 双列瀑布流推荐结果预请求
        String adPointId = fragmentParam != null ? fragmentParam.autoCardCategory : null;
        // The recommendation pre-request and the diversion data are prepared only when this config
        // flag is on.
        if (MagazineConfig.getInstance().isImmersiveFirstOptEnabled()) {
            VideoListInput request = new VideoListInput();
            request.videoType = 2;
            // Both the server and client hostEntrance fields take the tapped video's value.
            request.serverHostEntrance = request.hostEntrance = mVideo.hostEntrance;
            request.refreshCount = 1;
            request.userAgent = UserAgentUtils.getUserAgent();

            if (fragmentParam != null) {
                // 传入本页 pageFrom 及对应类型
                request.recType = PushPreloader.recTypeFor(fragmentParam.pageFrom);
                request.pageFrom = String.valueOf(fragmentParam.pageFrom);
                request.ugcReferral = PushPreloader.typeName(fragmentParam.pageFrom);
            }

            Diversion diversion = new Diversion();
            // 当前点击的视频
            ArrayList<String> items = new ArrayList();
            // The diversion carries the tapped video id as its only item, and the autoCardCategory
            // as cate2 when that is non-empty.
            items.add(mVideo.videoId);
            diversion.divMode = "IN_FLOW";
            diversion.items = items;
            if (!TextUtils.isEmpty(adPointId)) {
                List cate2List = new ArrayList();
                cate2List.add(adPointId);
                diversion.cate2 = cate2List;
            }
            AlgDataManager.getInstance().setDiversion(diversion);
            // slideCount is reset to 0 for the new detail session before the preload type is set.
            AlgDataManager.getInstance().slideCount = 0;
            AlgDataManager.getInstance().setPreloadType(AlgVideoRecmdPreloadType.OXYGEN_VIDEO_COLD_FLAG);

            VideoCache.getInstance();
            // The network preload is skipped when VideoCache already holds this video id, but the
            // diversion above is stored either way.
            if (!VideoCache.isCached(mVideo.videoId)) {
                PushPreloader.preload(request);
            }
        }

        // The list is handed over through the facade singleton rather than through the Intent.
        SmallVideoFacade.getInstance().videoList = videoList;

        // 点击封面图进入视频详情页传递的参数对象
        Bundle bundle = new Bundle();
        // Both position keys are 0 because the tapped video is the first list item.
        bundle.putInt("online_video_list_current_pos", 0);

        // 设置双列视频作者详情页的入口 pageFrom 和 hostEntrance 信息
        String pageFrom = fragmentParam != null ? String.valueOf(fragmentParam.pageFrom) : "";
        bundle.putString("video_detail_page_from", pageFrom);
        String hostEntrance = fragmentParam != null ? fragmentParam.hostEntrance : "";
        bundle.putString("video_detail_host_entrance", hostEntrance);
        // Without a fragmentParam, pageFrom and hostEntrance are passed as empty strings.
        bundle.putInt("deep_link_video_pos", 0);

        bundle.putBoolean("light_load_second_fragment_ui_key", true);
        // 设置短视频对象
        bundle.putString("user_id", mVideo.userId);
        bundle.putString("user_source", mVideo.source);
        bundle.putString("video_id", mVideo.videoId);
        String coverUrl = mVideo.getCoverUrl();
        bundle.putString("cover", coverUrl);
        if(!TextUtils.isEmpty(adPointId)) {
            bundle.putString("auto_card_category_key", adPointId);
        }

        // 设置短视频的点赞状态
        UgcSdkLikedInfo ugcSdkLikedInfo = UgcSdkLikedInfoConverter.toLikedInfo(mVideo);
        SmallVideoFacade.getInstance().updateLikeStatus(ugcSdkLikedInfo);

        // 将双列视频广告相关参数，设置到点击视频入口
        KxkAdNewsExtData kxkAdData = fragmentParam != null ? new KxkAdNewsExtData(fragmentParam.hostEntrance) : new KxkAdNewsExtData("");
        // Ad data is tied to the tapped video and to the feed request that produced it (its
        // refreshCount and ugcReqId).
        kxkAdData.guideVideoId = mVideo.videoId;
        kxkAdData.outStreamRefreshCount = mVideo.refreshCount;
        kxkAdData.outStreamReqId = mVideo.ugcReqId;
        SmallVideoFacade.getInstance().adExtData = kxkAdData;

        // 传递封面位置信息，用于从封面图到视频的过渡动画
        if (imageView != null) {
            ImageBean localImageBean = new ImageBean();
            // A supplied imageBean provides the left and top position; otherwise the screen
            // position of the cover's parent view is measured.
            if(imageBean!=null){
                localImageBean.left = imageBean.left;
                localImageBean.top = imageBean.top;
            }else {
                // 取封面父 View 在屏幕上的坐标
                int[] coverLocation = new int[2];
                ((View) imageView.getParent()).getLocationOnScreen(coverLocation);
                localImageBean.left = coverLocation[0];
                localImageBean.top = coverLocation[1];
            }

            // Width and height come from the cover ImageView itself, even when the position came
            // from imageBean.
            localImageBean.radio = RoundCornerHelper.getRadiusPx(2);
            localImageBean.width = imageView.getWidth();
            localImageBean.height = imageView.getHeight();
            localImageBean.url = mVideo.getCoverUrl();
            localImageBean.shapeType = "cover_sharp_no_corner";
            localImageBean.needMask = false;
            localImageBean.videoId = mVideo.videoId;

            bundle.putParcelable("imageBean", localImageBean);
        }

        // Clears any cached playback progress for this video before the detail page opens.
        PlayerProgressCache.removeShortVideo(mVideo.videoId, true);


        // 封面图bitmap预加载和数据监控
        String frameCoverUrl = mVideo.getFrameCoverUrl();
        // The type argument is "3" when videoType is 2 and "2" otherwise; the report info is
        // registered under the frame cover URL, which is then preloaded as a bitmap.
        ImageLoadReportBean imageLoadBaseInfo = new ImageLoadReportBean(frameCoverUrl, mVideo.videoId,
                mVideo.videoType == 2 ? "3" : "2", String.valueOf(mVideo.getCoverWidth()),
                String.valueOf(mVideo.getCoverHeight()), mVideo.getCoverExt(), mVideo.getCoverScore(),
                "2");
        ImageLoadReportHelper.getInstance().addImageLoadBaseInfo(frameCoverUrl, imageLoadBaseInfo);
        PreloadManager.getInstance();
        PreloadManager.preloadCoverBitmap(frameCoverUrl, mVideo.videoId);

        // 首个视频指定预加载
        PlayerBean playerBean = VideoPlayerConverter.toPlayerBean(mVideo);
        // Live streams are excluded from video preloading.
        if (!playerBean.isLive()) {
            PreloadUtils.preloadVideo(playerBean);
        }

        Intent intent = new Intent(context, SmallVideoDetailUgcActivity.class);
        intent.putExtras(bundle);

        // 优先尝试 one-shot 转场动画
        if (RomVersionUtils.isOneShotSupported()
                && OneShotAnimationManager.getInstance().startIfSupported(context, clickView, intent)) {
            // A one-shot transition that started the activity ends the method, so neither fallback
            // start below runs.
            return;
        }
        if (imageView != null) {
            // The scale-up grows from the cover's own bounds, from its top-left corner to its full
            // width and height.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(imageView, 0, 0, imageView.getWidth(), imageView.getHeight());
            ContextCompat.startActivity(context, intent, options.toBundle());
        } else {
            // Without a cover view, the activity is started, with the right-in/left-out
            // transition, only when the context is an Activity.
            if (context instanceof Activity) {
                context.startActivity(intent);
                // 切换效果
                Activity activity = (Activity) context;
                activity.overridePendingTransition(R.anim.kxk_sdk_anim_activity_right_in, R.anim.kxk_sdk_anim_activity_left_out);
            }
        }
    }


}
