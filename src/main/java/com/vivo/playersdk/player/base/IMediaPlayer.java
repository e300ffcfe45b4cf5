package com.vivo.playersdk.player.base;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.model.MediaTrackInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.custom.CustomTrackSelection;
import com.vivo.playersdk.player.listener.ExportTransferListener;
import com.vivo.playersdk.report.MediaLoadingInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Player contract shared by the SDK's player implementations; the default methods let an
 * implementation skip optional features and return the neutral values shown (-1, null or false).
 */
@SuppressWarnings("PMD.SingularField")
public interface IMediaPlayer {
    /**
     * 设置播放参数
     */
    void setPlayerParams(PlayerParams playerParams);

    /**
     * 重新设置播放参数
     */
    void replacePlayerParams(PlayerParams params);

    /**
     * 开始播放
     *
     * @param playerParams 播放参数
     */
    void openPlay(PlayerParams playerParams);

    /**
     * 初始化播放器
     */
    void initPlayer();

    /**
     * 设置播放的视频地址
     *
     * @param path 播放的视频url
     * @throws IOException           IOException
     */
    void setDataSource(String path) throws IOException;

    /**
     * 设置播放的视频地址
     *
     * @param context     Context
     * @param uri         视频地址
     * @param headers     headers
     * @throws IOException           IOException
     */
    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    /**
     * 设置播放的视频地址
     *
     * @param context     Context
     * @param uri         视频地址
     * @throws IOException           IOException
     */
    void setDataSource(Context context, Uri uri) throws IOException;

    /**
     * 设置播放的视频地址
     *
     * @param fd 本地fd
     * @throws IOException           IOException
     */
    void setDataSource(FileDescriptor fd) throws IOException;

    /**
     * 设置播放的视频地址
     *
     * @param fd     fd
     * @param offset offset
     * @param length length
     * @throws IOException           IOException
     */
    void setDataSource(FileDescriptor fd, long offset, long length) throws IOException;

    /**
     * 绑定到 SurfaceView 上
     *
     * @param surfaceView 待绑定的surfaceView
     */
    void setVideoSurfaceView(SurfaceView surfaceView);

    /**
     * 绑定到 TextureView 上
     *
     * @param textureView 待绑定的 TextureView
     */
    void setVideoTextureView(TextureView textureView);

    /**
     * 直接传入Surface，播放时使用
     *
     * @param surface the {@link Surface} to use for video output.
     */
    void setSurface(Surface surface);

    /**
     * 直接传入Surface，播放时使用
     *
     * @param surface the {@link Surface} to use for video output.
     * @param resetOnReuse 复用时是否重新设置
     */
    default void setSurface(Surface surface, boolean resetOnReuse) {
    }

    /**
     * @param surfaceHolder holder
     */
    void setDisplay(SurfaceHolder surfaceHolder);

    /**
     * @param wakeMode wake lock 标志
     */
    void setWakeMode(Context context, int wakeMode);

    void setScreenOnWhilePlaying(boolean screenOn);

    /**
     * Prepares the player for playback, asynchronously.
     */
    void prepareAsync();

    /**
     * Starts or resumes playback.
     */
    void start();

    /**
     * Stops player
     */
    void stop();

    /**
     * Pauses playback. Call start() to resume.
     */
    void pause();

    /**
     * Implementations that don't override this report no deferred pause.
     */
    default boolean pendingPause() {
        return false;
    }

    /**
     * 是否允许继续缓冲
     */
    void setAllowContinueBuffering(boolean allowContinueLoading);

    /**
     * 是否允许继续缓冲
     *
     * @return result
     */
    boolean isAllowContinueBuffering();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    /**
     * 暂停或恢复缓冲
     */
    void setSuspendBuffering(boolean suspendBuffering);

    /**
     * 当前是否暂停缓冲
     *
     * @return 是否暂停缓冲
     */
    boolean getSuspendBuffering();

    /**
     * Returns the width of the video.
     *
     * @return the width of the video
     */
    int getVideoWidth();

    /**
     * Returns the height of the video.
     *
     * @return the height of the video
     */
    int getVideoHeight();

    /**
     * 设置补帧等级
     *
     * @param compensationFrameRate 补帧等级
     */
    void setCompensationFrameLevel(int compensationFrameRate);

    /*
     * 跳转到指定位置
     *
     * @param msec 播放的ts （单位:ms）
     */
    void seekTo(long msec);

    /**
     * 跳转到指定位置
     *
     * @param msec       seek
     * @param diffFrames 偏移的帧
     */
    void seekTo(long msec, int diffFrames);

    /**
     * @param adjustSeekOnlyOnce 设置seek偏移 是否只调整一次
     */
    default void setAdjustSeekOnlyOnce(boolean adjustSeekOnlyOnce) {
    }

    /**
     * @return the current playing ts
     */
    long getCurrentPosition();

    /**
     * Duration of the current media; the shown code does not fix a unit or the value returned
     * before preparation.
     */
    long getDuration();

    /**
     * 获取缓存时间
     *
     * @return 返回缓存的时间
     */
    long getBufferedPosition();

    /**
     * Kept only for older callers; new code should use getBufferedPosition.
     */
    @Deprecated
    long getCachedPosition();

    @Deprecated
    void clearCachedPosition();

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnNetworkEventListener(OnNetworkEventListener listener);

    /**
     * Kept only for older callers; OnInfoListener and OnExtendInfoListener are the non-deprecated
     * listeners declared here.
     */
    @Deprecated
    void setOnMediaInfoReportListener(OnMediaInfoReportListener listener);

    @Deprecated
    void setOnProxyCacheListener(OnProxyCacheListener listener);

    /**
     * 缓冲等级变化监听
     *
     * @param listener listener
     */
    void setOnBufferChangedListener(OnBufferChangedListener listener);

    /**
     * 扩展信息监听
     *
     * @param listener listener
     */
    void setOnExtendInfoListener(OnExtendInfoListener listener);

    void setLooping(boolean isLooping);

    boolean isLooping();

    boolean isPlaying();

    /**
     * 设置播放速度
     *
     * @param speed 播放速度
     */
    void setSpeed(float speed);

    void setVolume(float volume);

    default void updateVolume(float leftVolume, float rightVolume) {
    }

    void setSilence(boolean isMute);

    /**
     * 暂停时是否停止工作
     */
    void setStopWorkWhenPause(boolean stopWorkWhenPause);

    /**
     * 启用超分
     *
     * @param enable isEnable
     */
    void setSuperResolutionEnable(boolean enable);

    /**
     * 设置缓冲等级
     *
     * @param rateType int
     */
    void setBufferLevel(int rateType, int rateLevel);

    /**
     * 获取当前播放器的状态
     *
     * @return 当前的状态
     */
    Constants.PlayerState getCurrentPlayState();

    /**
     * 获取当前的加载信息
     *
     * @return 加载信息
     */
    MediaLoadingInfo getLoadingInfo();

    /**
     * get the current buffered percent.
     *
     * @return currentBufferedPercent
     */
    int getCurrentBufferedPercent();

    /**
     * get buffered duration（ms） for current ts.
     *
     * @return getBufferedDuration
     */
    long getBufferedDuration();

    /**
     * get play video bitrate
     *
     * @return bitrate
     */
    long getBitrate();

    /**
     * -1 means no bandwidth estimate is available; implementations that don't override this always
     * return it.
     */
    default long getBitrateEstimate() {
        return -1;
    }

    /**
     * get network recent buffering speed
     *
     * @return downloadRecentSpeed
     */
    long getRecentBufferingSpeed();

    /**
     * get video format
     *
     * @return videoFormat
     */
    String getVideoFormat();

    /**
     * get video frame rate
     *
     * @return videoFrameRate
     */
    float getVideoFrameRate();

    /**
     * get audio format
     *
     * @return getAudioFormat
     */
    String getAudioFormat();

    /**
     * 设置预加载模式
     *
     * @param preloadMode PRELOAD_MODE_SHORT_PERIOD / PRELOAD_MODE_MEDIUM_PERIOD / PRELOAD_MODE_LONG_PERIOD
     */
    void setPreloadMode(int preloadMode);

    /**
     * 0/1/2 (SHORT/MEDIUM/LONG)
     *
     * @return preloadMode
     */
    int getPreloadMode();

    /**
     * 是否预加载
     *
     * @param isPreload isPreload
     */
    void setIsPreload(boolean isPreload);

    /**
     * 设置代理
     *
     * @param proxy Map
     */
    void setProxy(Map<String, String> proxy);

    String getProxyUrl();

    void setExtractorDataSource(Context context, Uri uri);

    void addReportParams(Map<String, String> reportParams);

    void setBufferDurationRange(int minBufferDuration, int maxBufferDuration);

    /**
     * 注册本地代理状态监听
     *
     * @param localProxyListener LocalProxyListener
     */
    void addLocalProxyListener(ILocalProxyListener localProxyListener);

    /**
     * Sets seek parameters
     *
     * @param toleranceBeforeUs The max time before a sync point for which a seek is permitted (>= 0)
     * @param toleranceAfterUs How much a seek is permitted to exceed the requested time (>= 0)
     */
    void setSeekParameters(long toleranceBeforeUs, long toleranceAfterUs);

    void setRetryWhenPreloadTimeOut(boolean retryWhenPreloadTimeOut);

    void reset();

    void resetBeforeInit();

    /*
     * Releases the resources held by this player.
     */
    void release();

    /**
     * 注册监听
     *
     * @param listener l
     * @param key     key
     */
    void addPlayListener(IPlayerListener listener, String key);

    /**
     * 注册监听
     *
     * @param listener 监听
     */
    void addPlayListener(IPlayerListener listener);

    void removePlayListener(IPlayerListener listener);

    void addPlayerViewListener(IPlayerViewListener listener);

    void removePlayerViewListener(IPlayerViewListener listener);

    void clearPlayerViewListener();

    String getSharedThirdPartyUrl();

    VideoTrackInfo getSelectedVideoTrack();

    String appId();

    /**
     * 限制视频最大码率
     *
     * @param bitrateMax 码率
     */
    void limitVideoMaxBitrate(float bitrateMax);

    void limitVideoMaxSize(int maxWidth, int maxHeight);

    void clearAllVideoLimit();

    void selectVideoTrack(VideoTrackInfo info);

    void selectAutoVideoTrack();

    ArrayList<VideoTrackInfo> getVideoTrackList();

    default void setBufferForPlaybackProportion(float bufferForPlaybackProportion, float bufferForPlaybackAfterRebufferProportion) {
    }

    /**
     * 非参考帧直接跳过
     */
    default void setSkipNonReferenceFrame(boolean skipNonReferenceFrames){}

    /**
     * 音频会话ID
     */
    default int getAudioSessionId(){
        // -1 means no audio session is known for this player.
        return -1;
    }

    default String getMediaInfo(){
        // Null means the implementation provides no media info string; callers must check for it.
        return null;
    }

    /**
     * The percent argument is the buffered share of the media.
     */
    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        /**
         * The boolean return follows the callback pattern of the platform MediaPlayer, where true
         * signals the error was handled; the extra map carries additional error details.
         */
        boolean onError(IMediaPlayer mp, int what, int extra, Map<String, Object> errorParams);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);

        /**
         * The four-argument form defaults to false and does not call the three-argument form, so
         * an implementation that uses it must override it.
         */
        default boolean onInfo(IMediaPlayer mp, int what, int extra, Map<String, String> reportParams) {
            return false;
        }
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    interface OnMediaInfoReportListener {
        /**
         * @param event     事件
         * @param extraInfo other params
         */
        void onMediaInfoReport(String event, Map<String, Object> extraInfo);
    }

    interface OnProxyCacheListener {
        void onProxyCacheInfo(IMediaPlayer player, int proxyCacheStatus, Map<String, Object> messages);
    }

    interface OnBufferChangedListener {
        boolean onBufferLevelChanged(IMediaPlayer mp, Constants.BufferLevelState bufferState);
    }

    interface OnExtendInfoListener {
        boolean onExtendInfo(IMediaPlayer mp, int extendType, int extendInfo, Object extendObj);
    }

    interface OnNetworkEventListener {
        boolean onNetworkEvent(int netEvent, Map<String, String> extraParams);
    }

    // ----------------------------------------------------------------------------------------- //

    int PRELOAD_MODE_SHORT_PERIOD = 0;
    /**
     * Preload modes are ordinal: 0 short, 1 medium, 2 long; getPreloadMode returns one of these
     * values.
     */
    int PRELOAD_MODE_MEDIUM_PERIOD = 1;
    int PRELOAD_MODE_LONG_PERIOD = 2;
    /**
     * The default equals PRELOAD_MODE_LONG_PERIOD, so changing either value shifts what the
     * default means.
     */
    int PRELOAD_MODE_DEFAULT = 2;

    /**
     * MEDIA_INFO_* codes share the "what" argument of OnInfoListener, so a new code must not reuse
     * an existing value.
     */
    int MEDIA_INFO_IJK_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_IJK_VIDEO_RENDERED_READY = 4;
    int MEDIA_INFO_IJK_AUDIO_RENDERING_START = 10002;
    int MEDIA_INFO_IJK_AUDIO_DECODED_START = 10003;
    int MEDIA_INFO_IJK_VIDEO_DECODED_START = 10004;
    /**
     * open url
     */
    int MEDIA_INFO_IJK_OPEN_INPUT = 10005;
    /**
     * open stream info
     */
    int MEDIA_INFO_IJK_FIND_STREAM_INFO = 10006;
    int MEDIA_INFO_IJK_COMPONENT_OPEN = 10007;
    int MEDIA_INFO_TRACK_READY = 1001;

    /**
     * 渲染首帧
     */
    int MEDIA_INFO_FIRST_FRAME = 1002;

    /**
     * 丢帧
     */
    int MEDIA_INFO_DROP_FRAMES = 1003;

    /**
     * 当前音频未在播
     */
    int MEDIA_INFO_AUDIO_NOT_PLAYING = 804;

    /**
     * 用于系统级错误
     */
    int MEDIA_ERROR_SYSTEM = 0x80000000;


    /**
     * Network event codes passed to OnNetworkEventListener; each WILL/DID pair brackets a single
     * step.
     */
    int EVENT_WILL_HTTP_OPEN = 1;
    int EVENT_DID_HTTP_OPEN = 2;
    int EVENT_WILL_DNS_OPEN = 5;
    int EVENT_DID_DNS_OPEN = 6;

    /*定制调节 active 某个行为*/
    int CTRL_WILL_TCP_OPEN = 0x00020001;
    int CTRL_DID_TCP_OPEN = 0x00020002;
    /**
     * MSG_INFO_* values must stay unique; they are not in numeric order (104 and 106 are audio,
     * 103 and 105 are video), so check the whole list before adding one.
     */
    int MSG_INFO_DATA_READY = 100;
    int MSG_INFO_FIRST_FRAME = 101;
    int MSG_INFO_DROP_FRAMES = 102;
    int MSG_INFO_VIDEO_DECODE_START = 103;
    int MSG_INFO_VIDEO_DECODED_END = 105;
    int MSG_INFO_AUDIO_DECODE_START = 104;
    int MSG_INFO_AUDIO_DECODED_END = 106;
    int MSG_INFO_FIRST_GOP = 107;
    int MSG_INFO_START_PLAY = 109;
    int MSG_INFO_VIDEO_EXTRACTOR_START = 110;
    int MSG_INFO_VIDEO_EXTRACROR_END = 111;
    int MSG_INFO_LOCALPROXY_FAILED = 112;
    int MSG_INFO_VIDEO_FORMAT_UNPACKED = 113;
    int MSG_INFO_VIDEO_CODEC_INIT_START = 114;
    int MSG_INFO_VIDEO_CODEC_INIT_END = 115;
    int MSG_PLAYER_SET_SURFACE = 116;
    int MSG_DECODE_NOTHING_READ = 117;
    int MSG_INFO_AUDIO_CODEC_INIT_START = 118;
    int MSG_INFO_AUDIO_CODEC_INIT_END = 119;
    int MSG_INFO_VIDEO_EXTRACTOR_READ_DATA_START = 120;
    int MSG_INFO_VIDEO_EXTRACROR_READ_DATA_END = 121;
    int MSG_INFO_OPEN_URL_START = 130;
    int MSG_INFO_OPEN_URL_END = 131;
    /**
     * 0x000000C8 is 200, which lies outside the 100 to 131 range used by the other MSG_ codes.
     */
    int MSG_INFO_MEDIA_REACH_TO_END = 0x000000C8;
     /*---------------------------------------------------------------------------------------------*/

    HashMap<Integer, MediaTrackInfo> getMediaTrackMap(int trackType);

    /**
     * Track type and track index here are the same keys used by getMediaTrackMap and
     * selectMediaTrack.
     */
    int getMediaTrackCount(int trackType);

    String getMediaFormat(int trackIndex, int infoType);

    int getSelectedMediaTrack(int trackType);

    void selectMediaTrack(int trackType, int trackIndex);

    default VideoSizeInfo getVideoSizeInfo() {
        // Null when the implementation does not expose size details; getVideoWidth and
        // getVideoHeight remain available.
        return null;
    }

    default Object getCurrentManifest() {
        return null;
    }

    /**
     * 首帧信息
     */
    default Map<String, String> getMediaFirstFrameInfo() {
        // Null unless the implementation records first frame details.
        return null;
    }

    String getContainerFormat();

    String getPlayingVideoTitle();

    default void setExportTransferListener(ExportTransferListener exportTransferListener) {
    }

    default CustomTrackSelection getTrackSelection() {
        // Null means the implementation has no custom track selection, so callers must check for
        // it before use.
        return null;
    }

    /**
     * 是否启用视频轨道
     *
     * @param videoTrackEnabled 是否启用
     */
    default void setVideoTrackEnabled(boolean videoTrackEnabled) {
    }

}
