/*
 * Defines the contract through which the short-video module asks its embedding app for settings
 * and hands it events, with a default body on every method so an implementation overrides only
 * what it needs. The defaults fall into a few kinds: empty void callbacks, fixed fallback values
 * such as false, true, 0, -1, null or an empty string, values read from shared helpers (the
 * quick-app utilities and the ad config manager), and asset or drawable names taken from the
 * constants at the top. Several getters return null by default, so code that reads them has to
 * cope with a missing value when the host supplies none.
 */
package com.quadedor.vv.small;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.Px;
import androidx.fragment.app.Fragment;

import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.ad.view.sixelements.SmartDragLayout;
import com.quadedor.vv.baselibrary.unlock.IUnlockListener;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.unlock.UgcSdkUnlockInfo;
import com.quadedor.vv.baselibrary.utils.QucikAppUtils;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.MineDbVideo;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.likeoberserver.IUgcSdkLikeObserver;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;
import com.quadedor.vv.small.listener.PrivacyDialogCloseListener;
import com.quadedor.vv.small.network.NetworkApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The androidx Keep annotation asks code shrinkers to keep this interface and its members under
 * their declared names.
 */
@Keep
public interface ISmallVideoHandler {

    /**
     * Default Lottie file names for the like and cancel-like animations, returned by
     * getDetailLikeAnimJson and getDetailLikeCancelAnimJson unless a host returns its own.
     */
    String DEFAULT_DETAIL_LIKE_ANIM_CANCEL_JSON = "ugc_small_video_like_icon_cancel_anim.json";
    String DEFAULT_DETAIL_LIKE_ANIM_JSON = "ugc_small_video_like_icon_anim.json";
    /**
     * Default asset folder for the double-click like animation, returned by
     * getDetailLikeDoubleClickLottieAssets; the file list for that animation is the array below.
     */
    String DEFAULT_DETAIL_LIKE_DOUBLE_CLICK_LOTTIE_ASSETS = "ugc_small_double_click";
    /**
     * Default pause animation file, returned by getDetailVideoPauseAnimJson.
     */
    String DEFAULT_DETAIL_VIDEO_PAUSE_ANIM_JSON = "ugc_small_video_pause.json";
    /**
     * No default method here reads either scene code; they are values for callers to compare
     * against.
     */
    int SCENE_TYPE_NO_UNLOCK = 1000;//不需要绑定解锁任务场景类型
    int SCENE_TYPE_UNLOCK = 1001;//需要绑定解锁任务场景类型
    /**
     * getDetailLikeDoubleClickLottieFiles returns this very array, not a copy, so writing into the
     * returned array changes the default for every later caller.
     */
    String[] DEFAULT_DETAIL_LIKE_DOUBLE_CLICK_LOTTIE_FILES = {"ugc_small_double_click_like_up.json",
            "ugc_small_double_click_like_left.json", "ugc_small_double_click_like_right.json"};

    /**
     * 显示隐私协议更新弹窗
     */
    default void showPrivacyUpdateDialog(Activity activity, PrivacyDialogCloseListener listener) {
    }

    /**
     * 是否需要显示更新提示
     */
    default boolean needShowPrivacyUpdateDialog() {
        // With false here and an empty default showPrivacyUpdateDialog, the listener passed to
        // that dialog method is never called unless a host overrides both.
        return false;
    }

    /**
     * 销毁定位
     */
    default void destroyLocation() {}

    /**
     * The context is ignored, so without an override no context ever reports slide-to-close.
     */
    default boolean isSlideClose(Context context) {
        return false;
    }

    default boolean isOStatusMediaOpen() {
        return false;
    }

    default boolean isSearchVisible() {
        return false;
    }

    /**
     * pageFrom is ignored; every page gets false unless the host decides per page.
     */
    default boolean supportFullScreenBack(int pageFrom) {
        return false;
    }

    /**
     * 0 is the page id reported when the host supplies none.
     */
    default int getCurrentPageId(Context context) {
        return 0;
    }

    default boolean isFollowFeedEnabled() {
        return false;
    }

    /**
     * 获取快应用平台版本号
     */
    default int getQuickAppPVersion() {
        // Unlike most defaults here, this one is not a fixed value: it delegates to QucikAppUtils,
        // so a host that overrides nothing still reports that helper's platform version code.
        return QucikAppUtils.getPlatformVersionCode();
    }

    /**
     * 获取快应用平台版本名字
     */
    default String getQuickAppPVersionName() {
        // Same delegation as the version code above, returning the helper's version name.
        return QucikAppUtils.getPlatformVersionName();
    }

    /**
     * 结尾卡片消失时回调
     */
    default void onEndingCardGone() {

    }

    /**
     * 获取游戏中心版本号
     */
    default int getGameCenterVersion() {
        // 0 is reported as the game-center version when the host does not override.
        return 0;
    }

    /**
     * 沉浸式页面底部View高度
     */
    default int getImmersiveBottomViewHeight(String tag) {
        // -1, unlike the 0 returned by the padding getters around it, lets a caller tell an unset
        // height from a real zero height; the tag is ignored by the default.
        return -1;
    }

    /**
     * 设置沉浸式刷新时 View 需要下移的高度
     */
    default int getImmersiveRefreshTopPadding() {
        // 0 means the immersive view is not shifted down during refresh.
        return 0;
    }

    /**
     * 沉浸式页面底部边距
     */
    default int getImmersiveBottomPadding() {
        // 0 means no extra bottom margin on the immersive page.
        return 0;
    }

    /**
     * 设置频道列表刷新时 View 需要下移的高度
     */
    default int getChannelRefreshTopPadding() {
        // 0 means the channel list is not shifted down during refresh.
        return 0;
    }

    /**
     * 控制右侧container 进入关闭
     */
    default void setUploaderFragmentVisible(Fragment fragment, boolean visible) {
    }

    /** 是否是进入右侧 container
     */
    default boolean isUploaderFragment(Fragment fragment) {
        // With false, no fragment is ever treated as the right-hand container's page unless
        // overridden.
        return false;
    }

    /**
     * 是否在右侧container 通过滑动关闭
     */
    default boolean isRightContainerSlideClose(Fragment fragment) {
        // Slide-to-close defaults to true while slide-to-open below defaults to false, so by
        // default the right container can be swiped shut but not swiped open.
        return true;
    }

    /**
     * 是否在右侧container 通过滑动打开
     */
    default boolean isRightContainerSlideOpen(Fragment fragment) {
        // False by default for every fragment; see the slide-close default above.
        return false;
    }

    /**
     * 设置进度条的布局
     */
    default void setSeekBarLayout(Fragment parentContainer) {
    }

    default void showToast(Context context, String toastMsg) {
    }

    default void showAppOpenToast(Context context, String url) {
    }

    /** 获取 播放进度中的进度条颜色
     */
    default String getSeekBarProgressColor() {
        // Null means no host colour, so the caller has to fall back to its own progress colour.
        return null;
    }

    /**
     * 暂停动画，获取动画assets下文件名称
     */
    default String getDetailVideoPauseAnimJson(){
        // Returns the shared pause-animation constant; an override may name another asset.
        return DEFAULT_DETAIL_VIDEO_PAUSE_ANIM_JSON;
    }

    /**
     * 上报 视频逐帧 异常
     *
     * @param error 视频逐帧 异常信息
     */
    default void onVideoFrameOrError(String error) {
    }

    /**
     * 顶部tab是否正在滑动
     */
    default boolean homeTabScrolling() {
        // False tells callers the top tabs are never scrolling unless the host reports it.
        return false;
    }

    /**
     * 获取解锁信息
     */
    default UgcSdkUnlockInfo getUnlockInfo(){
        // Null means no unlock information; callers must check before reading it.
        return null;
    }

    /**
     * 获取视频页入口参数中的广告相关参数信息
     */
    default String getAdExtraParams(){
        // An empty string, not null, is returned when there are no ad parameters, so callers can
        // append it without a null check.
        return "";
    }

    /**
     * 添加播放历史记录
     */
    default void addPlayHistory(MineDbVideo mineDbVideo) {
    }

    /**
     * 跳转到我的收藏页面
     */
    default void jumpMineCollection(Context context, int type) {

    }

    /**
     * 跳转到自己的收藏中心
     */
    default void jumpOwnCollectionCenter() {
    }

    /**
     * Null landscape thumbnail when the host gives none.
     */
    default String getLandscapeThumbPic() {
        return null;
    }

    /**
     * Null portrait thumbnail when the host gives none.
     */
    default String getPortraitThumbPic() {
        return null;
    }

    /** 设置视频页 解锁的方式
     */
    default void setUnlockOptions(String unlockString){

    }

    /** 解锁事件
     */
    default void unlockEvent(int type, IUnlockResult result, Bundle bundle){

    }

    /** 单屏模式下是否只有一个本地视频
     */
    default boolean onlyOneLocalVideo() {

        // False by default, so single-screen mode is never treated as a lone local video.
        return false;
    }

    /** 打开视频设置操作
     */
    default void jumpVideoSettings(){

    }

    /** 是否显示视频设置弹窗
     */
    default boolean canShowVideoSettingsDialog(){

        // With false here, the empty showVideoSettingsDialog default is never reached through this
        // check.
        return false;
    }

    /** 是否处于 视频设置状态
     */
    default boolean isVideoSettingsDialogShowing(){

        // Reports the settings dialog as not showing unless overridden.
        return false;
    }

    /** 显示视频设置弹窗
     */
    default void showVideoSettingsDialog(int type, Activity activity, IUnlockListener mUnlockDialogListener){

    }

    /** 视频设置弹窗的限制配置
     */
    default String getVideoSettingsDialogLimit(){

        // The limit is a string, "3" by default; reading it as a number is left to the caller.
        return "3";
    }

    /** 视频解锁的限制配置
     */
    default String getVideoViewUnlockLimit(){

        // Default is the comma-separated string "8,1", left for the caller to split and read.
        return "8,1";
    }

    /**
     * 获取内容来源
     */
    default String getContentSource() {

        // Null content source unless the host provides one.
        return null;
    }

    /**
     * 获取DMP的信息
     */
    default String getDmpTags() {

        // Empty string, not null, when there are no DMP tags.
        return "";
    }

    /**
     * 更新当前播放视频索引
     */
    default void updateCurrentPlayVideoPosition(int position) {

    }

    /** 切换横竖屏
     */
    default void changeOrientation(boolean orientation){}

    /**
     * 通知视频全屏状态
     */
    default void notifyVideoFullScreen(boolean fullScreen) {
    }

    /**
     * 通知当前页面被选中
     */
    default void onPageSelected(String pagerKey, int position){}

    /**
     * 通知当前页面滚动
     */
    default void onPageScrolled(String pagerKey, int position, float positionOffset,  @Px int positionOffsetPixels){}

    /**
     * 通知当前页面滚动状态
     */
    default void onPageScrollStateChanged(String pagerKey, int state, int position){}

    /**
     * 沉浸式视图淡入或淡出
     */
    default void  fadeInOrOutImmersive( boolean fadeIn){}

    /**
     * 获取默认的pagerKey
     */
    default String getDefaultPagerKeyForAutoScroll(){return "";}

    /**
     * 广告视频播放状态变化
     */
    default void onAdVideoPlayStateChange(HashMap<String, String> map, String type){}

    /**
     * 播放完成监听
     */
    default void onAdVideoPlayCompleted(){}

    /**
     * 上报事件
     */
    default void report(int eventId,Map<String, Object> eventMap){}

    /**
     * 宿主额外信息回调
     */
    default void onIVideoHostExtraInfo(int shieldPrivacy){}

    /**
     * 开屏广告
     */
    default void notifyAdsInfoReceived(String json){}

    /**
     * 是否显示详情页搜索入口
     */
    default boolean isShowDetailSearchEntrance() {
        // The detail-page search entrance is hidden by default.
        return false;
    }

    /** 是否打开广告反馈视图
     */
    default boolean isOpenAdFeedbackView() {
        return false;
    }

    /** 推送广告开关
     */
    default boolean isPushAdsSwitch() {
        return false;
    }

    /** 获取频道刷新是否需要显示在中间的 Lottie
     **/
    default boolean needShowRefreshLottieWhenClickTab() {
        // True by default, unlike most switches here, so a centred refresh Lottie is requested on
        // tab click unless the host turns it off.
        return true;
    }

    /**
     * 通知开屏广告配置
     */
    default void notifyAdsInfoReceived(String json, int widthPixels, int heightPixels, int delayTime){}

    /**
     * 获取图片广告的播放时长
     */
    default int getImageAdPlayTime(){
        // Delegates to the AdConfigManager singleton instead of a fixed value, so image-ad
        // duration comes from that shared config without an override.
        return AdConfigManager.getInstance().getImageAdPlayTime();
    }

    /**
     * 处理广告配置
     */
    default void handleAdConfig(int adType, NetworkApi api) {
    }

    /**
     * 处理广告数据
     */
    default void handleAdData(int adType, int count, NetworkApi api) {
    }

    /**
     * 相关词点击
     */
    default void onRelateWordClick(String key, String title) {

    }

    /** 获取当前频道
     */
    default int currentChannel() {
        // -1 stands for no current channel.
        return -1;
    }

    /** 查询频道对应的视频id
     */
    default String queryVideoIds(int channel) {
        // Null when the host has no video ids for the channel.
        return null;
    }
    /**
     * 搜索框点击事件
     *
     */
    default void onSearchIconClick() {
    }

    /**
     * 通知自动播放下一个视频
     */
    default void notifyAutoPlayNext() {
    }


    /** 获取宿主的短视频最大的长按快进倍率
     */
    default float getLongClickSpeedLevel() {
        // A 2x long-press speed when the host gives no other rate.
        return 2f;
    }

    /** 首个混合列表短视频播放
     */
    default void onChosenMixSmallFirstPlay(){

    };

    /**
     * 是否可以显示GIF按钮
     */
    default boolean canShowGifBtn(PlayerView mPlayerView) {
        // False for every player view; the argument is unused by the default.
        return false;

    }
    /** 开启GIF拍摄
     */
    default void onStartRecordGif(Context context, PlayerView playerView, String pagerKey) {

    }
    /** 是否处于GIF拍摄
     */
    default boolean isGifCapturing() {
        // Reports no GIF capture in progress by default.
        return false;
    }



    /** 默认频道数据准备结束回调
     */
    default void onRefreshFinished() {

    }

    /** 跳转各App 活动详情
     */
    default void onJumpMagazineDetail(UgcSdkLikedInfo currentItem, ImageView mCoverView, String coverUrl, ImageBean mImageBean, String json, View mIvPlay) {
    }

    /** 跳转各App 活动详情 - 全流程用
     */
    default void onJumpMagazineDetail(List<UgcSdkDoubleColumnInfo> currentUnlockVideos, UgcSdkLikedInfo likeInfo, ImageView mCoverView, String activityJumpJson, ImageBean mImageBean, String currentPagerKey, View mIvPlay) {
    }

    /** 获取引导控制数据
     */
    default String getGuideControlData(){
        // Null means no guide-control data.
        return null;
    }
    /** 清除播放进度
     */
    default void clearPlayerProgress() {
    }

    /**
     * 初始化短视频背景音乐相关
     */
    default void initShortMusic() {
    }

    /**
     * 播放音乐
     */
    default void playMusic(String name, int playTime, boolean seek) {
    }

    /**
     * 停止播放
     */
    default void stopMusic() {
    }

    /**
     * Called with isShow true or false and the page key; the dismiss callback below is a separate
     * hook, and both are empty by default.
     */
    default void onCommentPopupViewState(boolean isShow, String pagerKey) {
    }

    /**
     * 评论弹窗消失
     */
    default void onCommentPopupViewDismiss() {
    }

    /** 修改自动切频状态
     */
    default void changeAutoSwitchStatus(String switchStatus) {
    }

    /** 获取合作方来源
     */
    default int getPartnerSource() {
        // 0 is the partner source when none is set.
        return 0;
    }

    /** 用户协议是否在主界面处理
     */
    default boolean isUserProtocolInMain() {

        // True by default, so the user protocol is treated as handled in the main screen.
        return true;
    }

    /** 获取自动切频页状态
     */
    default int getAutoSwitchStatus(String pagerKey) {
        // 0 auto-switch status for any page key unless overridden.
        return 0;
    }

    /** 获取倒计时开关
     */
    default boolean getCountDownSwitch(String pagerKey) {
        // The countdown switch is on for every page key by default.
        return true;
    }

    /**
     * Null privacy version when the host gives none.
     */
    default String getPrivacyVersion() {
        return null;
    }

    /**
     * 获取底部TabLayout高度
     */
    default int getBottomTabLayoutHeight() {
        // 0 height means no bottom tab bar is accounted for.
        return 0;
    }


    /**
     * 改变底部tab的透明度
     */
    default void changeBottomTabLayoutAlpha(float alpha) {

    }

    /**
     * 是否特殊处理关闭视频详情页
     */
    default boolean specialCloseVideoDetailFragment() {
        // False keeps the normal close path for the detail page.
        return false;
    }

    /** 是否在主Activity中
     */
    default boolean isInMainActivity(Activity activity) {

        // Every activity counts as the main one unless the host checks it.
        return true;
    }

    /** 是否在主页Fragment的tab中
     */
    default boolean isInMainPageFragmentTab() {

        // True unless the host reports otherwise.
        return true;
    }

    /** 负反馈
     */
    default void onNegativeFeedback(UgcSdkDoubleColumnInfo currentItem, String currentPagerKey){
    }

    /**
     * Overload carrying only the page key, with no item; also empty by default.
     */
    default void onNegativeFeedback(String currentPagerKey){
    }

    /**
     * 跳转完整热榜
     */
    default void onJumpCompleteHot(Activity context, int position) {
    }

    /** 获取视频设置弹窗样式是否是简约模式
     */
    default boolean isSimpleMode() {
        // Settings dialog uses the full style unless overridden.
        return false;
    }

    /** 是否支持AVIF
     */
    default boolean isSupportAVIF() {
        // AVIF is reported as unsupported by default.
        return false;
    }

    /** 是否支持剪同款
     */
    default boolean isSupportCutSame() {
        // Cut-same is reported as unsupported by default.
        return false;
    }

    /** 频道刷新的下拉距离
     */
    default float getVideoChannelRefreshDistance() {
        // 0 pull distance unless the host sets one.
        return 0.0F;
    }

    /** 宿主协议是否允许访问
     */
    default boolean isHostProtocolAccess() {
        // Host protocol access is allowed by default.
        return true;
    }

    default boolean isExplore() {
        // 探索版开关
        return false;
    }

    /**
     * True by default.
     */
    default boolean isOpenH5ModelForToutiao() {
        // 头条tab 打开H5提审模式
        return true;
    }

    /**
     * Both tab checks default to true, so callers see the main and recommend tabs as current
     * unless the host says otherwise.
     */
    default boolean isInMainTab() {
        return true;
    }

    default boolean isInRecommendTab() {
        return true;
    }

    /**
     * 初始化弹窗模式
     */
    default boolean isInitPreventDialogMode() {
        // Prevent-dialog init mode is off by default.
        return false;
    }
    /**
     * 获取点赞信息
     */
    default UgcSdkLikedInfo getLikedInfo(String markId) {
       // Null for any mark id; the like lookup holds no data unless the host overrides it.
       return null;
    }
    /**
     * The default keeps no observer list, so a registered observer is never notified; register,
     * unregister, updateLikeStatus and the getters need overriding together to work.
     */
    default void registerLikeObserver(IUgcSdkLikeObserver observer) {
    }

    default void unRegisterLikeObserver(IUgcSdkLikeObserver observer) {
    }
    /**
     * Empty by default, so the status passed in is not stored and getLikedInfo still returns null.
     */
    default void updateLikeStatus(UgcSdkLikedInfo likedInfo) {
    }

    /**
     * Null, not an empty list, so callers must check before iterating.
     */
    default List<UgcSdkLikedInfo> getAllLikedInfo() {
        return null;
    }
    /**
     * 获取双击点赞图标地址
     */
    default String getDoubleClickLikeIconUrl(){
        // Null means no custom double-click icon.
        return  null;
    }
    /**
     * 获取详情页未点赞图标资源
     */
    default int getDetailLikeUnSelectIconResId(){
        // Default drawable for the unliked state.
        return  R.drawable.kxk_sdk_online_unselect_icon;
    }
    /**
     * 获取详情页点赞不可用图标资源
     */
    default int getDetailLikeInvalidIconResId(){
        // The invalid-state icon defaults to the same drawable as the unliked icon, so the two
        // states look alike unless overridden.
        return  R.drawable.kxk_sdk_online_unselect_icon;
    }
    /**
     * 获取详情页已点赞图标资源
     */
    default int getDetailLikeSelectIconResId(){
        // Default drawable for the liked state.
        return  R.drawable.kxk_sdk_like_select_icon;
    }
    /**
     * 获取详情页点赞动画文件
     */
    default String getDetailLikeAnimJson() {
        // Returns the like-animation constant.
        return DEFAULT_DETAIL_LIKE_ANIM_JSON;
    }
    /**
     * 获取详情页取消点赞动画文件
     */
    default String getDetailLikeCancelAnimJson() {
        // Returns the cancel-like animation constant.
        return DEFAULT_DETAIL_LIKE_ANIM_CANCEL_JSON;
    }
    /**
     * 获取双击点赞动画资源目录
     */
    default String getDetailLikeDoubleClickLottieAssets() {
        // Returns the double-click asset folder constant.
        return DEFAULT_DETAIL_LIKE_DOUBLE_CLICK_LOTTIE_ASSETS;
    }
    /**
     * 获取双击点赞动画文件
     */
    default String[] getDetailLikeDoubleClickLottieFiles() {
        // Returns the shared array itself; see the note on that constant.
        return DEFAULT_DETAIL_LIKE_DOUBLE_CLICK_LOTTIE_FILES;
    }
    /**
     * 导出页面深色底部高度
     */
    default int getExportFragmentDarkBottomHeight(){
        // 0 dark bottom height on the export page.
        return  0;
    }

    /**
     * 导出页面是否显示深色状态栏
     */
    default boolean showExportFragmentDarkStatusBar(){
        // No dark status bar on the export page by default.
        return  false;
    }
    /**
     * 是否可以懒加载
     */
    default boolean canLazyLoad(Context context){
        // Lazy loading is allowed for any context by default.
        return  true;
    }

    /**
     * 懒加载视频右侧页面
     */
    default void onLazyLoadVideoRightPage(Context context, int position, String pagerKey) {
    }

    /**
     * 导出内存快照
     */
    default void vctDumpHprof(String path) {
    }

    /**
     * 聚合大详情页返回
     */
    default void ugcDetailActivityBack(int type) {
    }

    /**
     * 打开视频详情页
     */
    default void specialOpenVideoDetail(FragmentParam fragmentParam) {
    }
    /**
     * 图片广告音乐开关
     */
    default int getImageAdMusicSwitch(){
        // 1 is the default value of the image-ad music switch.
        return 1;
    }
    /**
     *  获取so库加载的预留字段判断
     */
    default boolean soLoaderIsNeedCheckViewStatus(){
        // False unless the host keeps this flag; the setter below is empty, so setting it does not
        // change this result.
        return false;
    }
    /**
     *  so库加载
     */
    default void soLoaderSetNeedCheckViewStatus(boolean status){
    }
    /**
     *  so库加载释放
     */
    default void soLoaderRemoveListener(String key){
    }

    /**
     *  进入或取消清屏
     */
    default void enterOrCancelClearScreen(boolean enter ,String page) {
    }
    /**
     *  退出前是否使用接入方的返回逻辑
     */
    default boolean exportOnBackPressed(){
        // False keeps the module's own back handling.
        return  false;
    }
    /**
     *  WebView 追踪
     */
    default void traceWebView(Object view, Object extraMap){

    }
    /**
     *  UGC开关
     */
    default boolean isUgcSwitch(){
        // The UGC switch is off by default.
        return  false;
    }
    /**
     *  上报WebView信息
     */
    default void reportZsWebViewInfo(String page, HashMap<String, String> map){
    }
    /**
     *  屏蔽recent键
     */
    default boolean shieldRecent(){
        // The recent key is not shielded by default.
        return  false;
    }
    /** 更新点赞状态
     */
    default void ugcUpdateLikeState(String pagerKey,int position,int isLike) {

    }
    /** 更新分享数
     */
    default void ugcUpdateSharedCount(String pagerKey,int position) {

    }
    /** 更新评论数
     */
    default void ugcUpdateCommentCount(String pagerKey,String tendency,int position,int count) {

    }

    /**
     * 尝试初始化长视频任务
     */
    default void tryInitLongVideoTask(){

    }

    /**
     * Empty default, like tryInitLongVideoTask.
     */
    default void tryInitSearchLongVideoTask(){

    }

    /** 上报信息
     */
    default void reportNoticeInfo(String tag, String noticeID, int position){
    }
    /**
     * 上报网络视频播放时长
     */
    default void operationReportNetVideoTime(int playCount, float videoTime, float playTime, OnlineVideo model, PlayerBean playerBean){}

    /**
     * 获取第三方广告token
     */
    default Map<String, String> getThirdAdToken(String pagerKey){
        // Builds a new empty HashMap on each call, so callers get a non-null, writable map that
        // later calls do not share.
        return new HashMap<>();
    }
    /**
     * 第三方广告开关
     */
    default int getThirdAdSwitch(){
        // 0 is the default value of the third-party ad switch.
        return 0;
    }

    /**
     * 通知播放进度
     */
    default void notifyPlayProgress(PlayerBean playerBean, int playTime, int position){
    }


    /**
     * 点赞是否成功
     */
    default boolean addVideoLike(OnlineVideo currentItem, boolean isLike) {
        // False by default, so every like is reported as not applied unless overridden.
        return false;
    }


    /**
     * 查询收藏状态
     */
    default boolean queryCollectionState(Context context, String behaviorPagerKey) {
        // Every page key reads as not collected by default.
        return false;
    }


    /**
     * 清除广告缓存
     */
    default void notifyClearAdCache(int adType) {

    }


    /**
     * Null means no back-button rectangle.
     */
    default Rect getDetailBackButtonRect(){
        return null;
    }

    /**
     * 打开上传者详情
     */
    default boolean specialOpenUploaderDetail(Context context, OnlineVideo video) {
        // False without using either argument.
        return false;
    }

    /**
     * 打开评论面板
     */
    default boolean specialOpenCommentDetail(Context context, View currentPlayerView, SmartDragLayout dragLayout, OnlineVideo bean, int i) {
       // False without using any argument, the same as specialOpenUploaderDetail.
       return false;
    }

    /**
     * 详情页返回图标资源
     */
    default int getDetailBackIconResId(){
        // Default back icon drawable.
        return R.drawable.kxk_sdk_base_icon_common_back;
    }

    /**
     * 用户关闭转化广告
     */
    default void onUserCloseTransformAd(OnlineVideo model) {
    }

    /**
     * 是否显示双倍时长信息
     */
    default boolean showDoubleDurationInfo() {
        // Double duration info is hidden by default.
        return false;
    }

    /**
     * 获取主页面视频页打开的追踪信息
     */
    default String getVideoPageOpenTraceInMain(Activity activity) {
        // Null trace when opened from the main activity.
        return null;
    }

    /**
     * 获取右侧container视频页打开的追踪信息
     */
    default String getVideoPageOpenTraceInRightContainer(Fragment fragment) {
        // Null trace when opened in the right container.
        return null;
    }

    /**
     * 立即更新上传者数据
     */
    default void updateUploaderDataImmediate(Activity activity, String uploaderId, String data, boolean immediate,
            String source, String extra) {
    }

    /**
     * 网络异常时是否启用预加载
     */
    default boolean enableNetExceptionPreload(){
        // Preload is off on network errors unless enabled.
        return false;
    }

    /**
     * 详情页搜索入口图标
     */
    default int getSearchIconResId() {
        // Default search icon drawable.
        return R.drawable.ic_all_searching;
    }

    /**
     * 当前视频是否为直播或游戏内容
     */
    default boolean isLiveOrGame(OnlineVideo video) {
        // No video counts as live or game content by default.
        return false;
    }

    /**
     * 回调用户滑动行为，direction 1 上滑，2 下滑
     */
    default void callBackUserBehavior(int behaviorType, int direction) {
    }
}
