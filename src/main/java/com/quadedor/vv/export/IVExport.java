/*
 * Declares the entry points a host app calls on the video module: startup hooks that hand over a
 * Context or host-supplied handlers, appearance and third-party app ID setters, like, follow and
 * login state, page navigation, back-press handling, ad and volume control, and interest add and
 * delete. Every method is abstract except notifyPcdnNetWorkChange and notifySlideTab, which
 * default to doing nothing. Several navigation calls come in pairs, one taking
 * ZenveNix.KxkFragmentParam and a @Deprecated twin taking FragmentParam. @Keep marks the interface
 * to be kept intact by code shrinking.
 */
package com.quadedor.vv.export;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.account.AccountListenerAdapter;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.online.CommonParam;
import com.quadedor.vv.online.interest.InterestHandler;
import com.quadedor.vv.online.manager.PlayingStateProvider;
import com.quadedor.vv.player.StateQuery;
import com.quadedor.vv.report.DeviceIdSource;
import com.quadedor.vv.report.ReportMarker;
import com.quadedor.vv.small.detail.export.manager.ExportManagerListener;
import com.quadedor.vv.small.feedback.FeedbackCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口 ，用于暴露方法
 */

@Keep
public interface IVExport {

    /**
     * 初始化 services tasks
     *
     * @param context
     */
    void initTasksInMain(Context context);

    /**
     * 设置handler - 视频播放器部分
     *
     * @param handler
     */
    void initVideoPlayerHandler(StateQuery handler);

    /**
     * mock
     */

    void resetMockInfo();

    void setLottieViewHeight(int height);

    void setLottieViewWidth(int width);


    void setEditTextCursorColorId(@DrawableRes int colorId);


    void setQQAppId(String appId);

    /**
     * The parameter is typed as HashMap, so a caller holding another Map implementation must copy
     * it into a HashMap first.
     */
    void setSeekBarBottomHeightWithMap(HashMap<String, Integer> bottomHeightMap);

    void setVideoHostEntrance(String entrance);

    void setWeChatAppId(String appId);

    void setWeiboAppId(String appId);


    /**
     * Both public and final have no effect here: interface methods are public anyway, and final on
     * a parameter does not carry over to implementations.
     */
    public void setLoadingIconForLowId(@DrawableRes final int loadingIconForLowId);

    public void setPullJson(final String pullJson);

    void setVideoSlideUploaderFollowJson(String json);

    void setThemeColorId(int themeColorId);

    void setSeekBarSeeking(boolean isDraging);

    public void enterSlidePage();

    void setRecommendRefreshJson(String json);

    /**
     * 登录接口
     */
    void accountLogin(Activity activity, String fromLogin, AccountListenerAdapter loginListener);

    void changeFollowStatus(String uploadId, boolean follow);

    void changeLikeStatus(String videoId, boolean setLikeType);

    /**
     * The three changeLikeStatus overloads add likeNum and then registerEvent; none has a default
     * body, so every implementation must supply all three.
     */
    void changeLikeStatus(String videoId, boolean setLikeType, int likeNum);

    void changeLikeStatus(String videoId, boolean setLikeType, int likeNum, boolean registerEvent);

    boolean isLogin();

    void goToAccountPage(Activity activity, String uriFrom);
    void switchPersonalRecommend(boolean isOpen);

    void jumpToVideoAndCommentDetail(Context context, int index, String vid, String cid, String replyCid, int from);

    void initFontTask(Context context);

    void clearAllHandlers();

    void clearLikeCache();
    void clearFollowCache();

    /**
     * 1.退出全屏  2.返回小屏,退出播放视频详情页信息流 3.其他业务返回
     *
     * @return 是否消耗掉本次返回事件，比如退出全屏，则不退出播放视频详情页信息流 true 不退出 false 可以退出
     */
    boolean handleUgcSdkBackPressed(Activity activity);

    /**
     * 处理fragment 的backbutton
     * @param fm
     */
    boolean handleFragmentBack(FragmentManager fm);

    void initGrayConfigTask(Context context);

    void initOnlineVideoHandler(PlayingStateProvider provider);


    /**
     * 设置是否需要进度条
     */
    void needSeekBar(boolean needSeekBar);

    void notifySmallVideoFragmentVisible(Fragment fragment, boolean visible);

    void onDoubleColumnTouchEvent(MotionEvent motionEvent);

    void onVolumeClick(int type);

    void setAdStatus(int status);

    /**
     * Takes any Map, while setThirdCommonParam and setSeekBarBottomHeightWithMap require a
     * HashMap.
     */
    void setVideoHostExtraInfo(Map<String,String> extraInfo);

    /**
     * adId is a long while addistinctId is a String; as above, the final modifiers do not bind
     * implementers.
     */
    void adsNegativeFeedback(final String addistinctId, final int reason, final long adId,
                                      final boolean isVideoAd, final String adSource);

    void setAdsConfig(String adsConfig);

    void setH5CommentShow(boolean isShow);

    /**
     * startVolumeIncrease and stopVolumeIncrease form a start and stop pair, and setVolumeParam
     * passes the start volume and duration as floats; the interface itself fixes no call order or
     * units.
     */
    void startVolumeIncrease();

    void stopVolumeIncrease();

    void setVolumeParam(float startVolume,float duration);

    void initAdConfig();

    void initUgcSdkAdHandler(ZenveNix.IUgcSdkAdHandlerExport handler);

    void initMiniAppModule(Context context);

    void initImageLoader(ZenveNix.IImageLoader imageLoader);

    void setShareDialogStyleId(int shareDialogStyleId);

    void jump(Context context, ZenveNix.KxkFragmentParam param);

    @Deprecated
    void jump(Context context, FragmentParam param);

    /**
     * 打开个人聚合页面
     * @param context
     * @param param
     */
    void openUgcAggregationDetialPage(Context context, ZenveNix.KxkFragmentParam param);


    @Deprecated
    void openUgcAggregationDetialPage(Context context, FragmentParam param);

    /**
     * openUgcNotePage has only a FragmentParam form, which is not deprecated, and it also takes a
     * View.
     */
    void openUgcNotePage(Context context, View view , FragmentParam param);
    /**
     * 打开推荐视频页面
     * @param context
     * @param param
     */
    void openUgcRecommendVideoPage(Context context, ZenveNix.KxkFragmentParam param);
    @Deprecated
    void openUgcRecommendVideoPage(Context context, FragmentParam param);



    void onJumpUploader(Context context, ZenveNix.KxkFragmentParam param);

    @Deprecated
    void onJumpUploader(Context context, FragmentParam param);

    /**
     * Returns the detail Fragment for the caller to place itself, whereas the jump methods take a
     * Context instead.
     */
    Fragment getSmallVideoDetailFragment(ZenveNix.KxkFragmentParam param);
    @Deprecated
    Fragment getSmallVideoDetailFragment(FragmentParam param);

    void jumpUgcSmallDetailActivity(Context context, ZenveNix.KxkFragmentParam param);

    @Deprecated
    void jumpUgcSmallDetailActivity(Context context, FragmentParam param);

    /**
     * Adds an ExportManagerListener to the plain jumpUgcSmallDetailActivity call; it too has a
     * deprecated FragmentParam twin.
     */
    void jumpUgcSmallDetailActivity(Context context, ZenveNix.KxkFragmentParam param, ExportManagerListener exportManagerListener);

    @Deprecated
    void jumpUgcSmallDetailActivity(Context context, FragmentParam param, ExportManagerListener exportManagerListener);

    void setRefreshJson(String json);

    void setRefreshInWhiteJson(String json);

    void onCommentCountChange(String videoId, String uploaderOpenId, long newHotCommentCount, boolean isDeleteLocalCommnet);

    boolean isAutoRotateEnable();

    void attachContext(Context ctx);

    void initFeedbackHandler(FeedbackCallback feedbackCallback);

    /**
     * isVideoFullscreenPlaying and removeFullscreenPlaying both work on the Activity passed in.
     */
    boolean isVideoFullscreenPlaying(Activity activity);
    void removeFullscreenPlaying(Activity activity);

    void hiddenDialog(Activity activity);

    void initReportModuleHandler(DeviceIdSource deviceIdSource);

    void setPlayerTypefaceDigits(Typeface typeface);

    void bindAppLifeCycle(Context context);

    void setErrorRetryButtonTextColor(int textColor);

    /**
     *
     * @param resId - 设置errorRetry 按钮的背景
     */
    void setErrorRetryButtonResId(int resId);


    /**
     * 设置wx mini 小程序相关的userName
     * @param wxMiniUserName
     */
    void setWXMiniUserName(String wxMiniUserName);
    void setWXMiniPath(String miniPath);

    void jumpFromCommentIcon(Context context, String currentOpenId, int position, String source, int feedType);

    /**
     * feedType is an int here and in getVideoPlayCount and jumpFromCommentIcon, but a String in
     * showDoubleColumnCover.
     */
    int getTotalDuration(int feedType);

    int getVideoPlayCount(int feedType);

    void setCommonParam(CommonParam commonParam);

    void setPlayBiddingAdBySdk();

    boolean isUgcVideoUserProtocolAccepted();

    void setLaunchSourcePkgName(String launchSourcePkgName, boolean isLaunchApp);

    boolean isCommentPopViewDismiss();

    void showDoubleColumnCover(String feedType, boolean showCenterShopView);

    void setThirdCommonParam(HashMap<String, String> params);

    /**
     * addInterest and deleteInterest each come with and without a callback; the callback types are
     * nested in InterestHandler.
     */
    void addInterest(Context context, String id, String title, String source, String showType, String imgurl, InterestHandler.AddInterestCallback addInterestCallback);

    void addInterest(Context context, String id, String title, String source, String showType, String imgurl);

    void deleteInterest(Context context, String id, String title, String source, String showType, String imgurl, InterestHandler.DeleteInterestCallback deleteInterestCallback);
    void deleteInterest(Context context, String id, String title, String source, String showType, String imgurl);

    void inflatePlayerView(@NonNull ViewGroup container, @NonNull PlayerView playerView);

    void initSmallVideoHandler(ZenveNix.ISmallVideoHandlerExport smallVideoHandlerExport);

    void initReportHandler(ReportMarker reportMarker);

    void onPreviewActivityRestore();
    /**
     * The default body does nothing, so an implementation that does not override it accepts the
     * call silently; the same holds for notifySlideTab.
     */
    default void notifyPcdnNetWorkChange() {

    }

    default void notifySlideTab() {

    }

    /**
     * ShowUgcSeekBar
     *
     * @param isShow isShow
     */
    void showUgcSeekBar(boolean isShow);

    /**
     * 点击了视频频道下的全部频道
     */
    void onVideoTabClick();

}
