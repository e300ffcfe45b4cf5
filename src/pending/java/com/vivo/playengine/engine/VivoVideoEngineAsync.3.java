package com.vivo.playengine.engine;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.JsonUtils;
import com.vivo.playengine.engine.util.base.SystemUtils;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.engine.util.rs.Publishable;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.report.BufferInfo;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.preload.PreloadSizeRecorder;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.ui.VivoPlayerView;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.export.PlayerService;
import app.network.AppConfig;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi, ErrorCode {
    protected OnPlayerLifeCycleListener mLifeCycleListener;

    private boolean mUsePlayerSwap = false;

    private boolean mUseProxy = true;
    private PlayContext mPlayContext;
    protected IPlayModel mCurBean;

    private WeakReference<VivoPlayerView> mVivoPlayerView;
    public UnitedPlayer mPlayerImpl;

    private boolean mUseSoftDecoder;
    private long mCacheSizeWhenOpen;

    private long mFirstStartPlayTime;
    private long mFirstRenderTime;
    private String mPrivateTraceId;

    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();

    /**
     * Copies the player-side bean into the report bean and adds player, cache, network and media
     * details. The endTime argument becomes the report's end timestamp.
     */
    private void fillNewReportBean(VivoEngineReportBean bean, SinglePlayerFullBean bean2,
        long endTime) {
        bean.releaseTs = String.valueOf(System.currentTimeMillis());
        buildPreRenderInfo(bean, bean2);
        bean.contentId = bean2.contentId;
        bean.isPlay = bean2.firstRenderTime > 0;
        bean.isExit = bean2.isExit;

        if (mPlayerImpl != null) {
            // The frame rate is refreshed from the player before it is used for play duration and
            // the frame field.
            bean2.cFps = (int) mPlayerImpl.getVideoFrameRate();
        }

        // The cost can be negative when render happened before start, and is corrected further
        // down.
        bean.firstRenderCostTime = bean2.firstRenderTime - bean2.firstStartPlayTime;

        if (mVivoPlayerView != null && mVivoPlayerView.get() instanceof UnitedPlayerView
            && bean2.cFps != 0) {
            // Play duration is rendered frames divided by the frame rate. The cFps check keeps
            // this from dividing by zero.
            bean.playDuration = ((UnitedPlayerView) mVivoPlayerView.get()).getFrameCount()
                / bean2.cFps; //播放时长
        }
        bean.videoFormat = bean2.cVideoFormat;
        int lowSize = 0;
        // The bucket uses the shorter side, so portrait and landscape map alike. Example:
        // 1920x1080 gives 1080, which is "1080p". A zero side gives an empty resolution.
        if (bean2.cWidth == 0 || bean2.cHeight == 0) {
            bean.resolution = "";
        } else {
            lowSize = Math.min(bean2.cWidth, bean2.cHeight);
            if (lowSize < 360) {
                bean.resolution = "<360p";
            } else if (lowSize >= 360 && lowSize < 420) {
                bean.resolution = "360p";
            } else if (lowSize >= 420 && lowSize < 600) {
                bean.resolution = "480p";
            } else if (lowSize >= 600 && lowSize < 900) {
                bean.resolution = "720p";
            } else if (lowSize >= 900 && lowSize < 1564) {
                bean.resolution = "1080p";
            } else if (lowSize >= 1564 && lowSize < 3072) {
                bean.resolution = "2K";
            } else if (lowSize >= 3072 && lowSize < 6144) {
                bean.resolution = "4K";
            } else if (lowSize >= 6144 && lowSize < 8192) {
                bean.resolution = "8K";
            } else if (lowSize >= 8192) {
                bean.resolution = ">8K";
            }
        }
        bean.bitrate = bean2.cBitrate;
        bean.width = bean2.cWidth;
        bean.height = bean2.cHeight;
        bean.frame = bean2.cFps;
        bean.startPosition = bean2.startCurrentPosition;
        bean.useProxy = mUseProxy;
        if (mCurBean != null) {
            bean.listPos = PreLoadErrorManager.getInstance()
                .getValue("position", mCurBean.uuid());
            bean.prerenderAddError = PreLoadErrorManager.getInstance()
                .getValue("prerender_error", mCurBean.uuid());
            bean.proxyAddTaskError = PreLoadErrorManager.getInstance()
                .getValue("proxy_error", mCurBean.uuid());
            bean.preRenderCallTs = PreLoadErrorManager.getInstance()
                .getValue("prerender_timestamp", mCurBean.uuid());
        }

        //预加载总容量
        if (mPlayerImpl != null && !TextUtils.isEmpty(mPlayerImpl.appId())) {
            bean.totalCache = SystemUtils.getLocalProxyTotalSizeMB(
                PlayerService.get(mPlayerImpl.appId()).settings().proxyConfig().cacheDir());
        }

        //预加载类型
        boolean isLargeCache = mCacheSizeWhenOpen >= 800 * 1024;
        if (!isLargeCache) {
            bean.preloadType = mUsePlayerSwap ? 2 : 0;
        } else if (mUsePlayerSwap) {
            bean.preloadType = 3;
        } else {
            bean.preloadType = 1;
        }
        //是否硬解
        bean.isHard = true;

        bean.cacheSize = mCacheSizeWhenOpen;

        //播放引擎
        int playerType = 0;
        if (mPlayerImpl != null) {
            if (mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER_ORI) {
                playerType = 1;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER) {
                playerType = 2;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.EXO_PLAYER) {
                playerType = 3;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.IJK_PLAYER) {
                playerType = 4;
            }
        }
        bean.playerType = playerType;
        bean.startPlayTime = mFirstStartPlayTime;
        // Prepared and first-render timestamps both take the first render time.
        bean.preparedTs = mFirstRenderTime;
        bean.firstRenderTs = mFirstRenderTime;
        bean.endTs = endTime;
        bean.faileInfo = JsonUtils.encode(bean.failList);
        bean.stateList = JsonUtils.encode(bean2.playerSdkStateBeans);
        // If the state list shows a render but play was requested after the first render (a
        // prerendered view), the cost would be negative, so it is reported as 1.
        if (!TextUtils.isEmpty(bean.stateList) && bean.stateList
            .contains("RENDER_STARTED")
            && bean2.firstStartPlayTime > bean2.firstRenderTime && bean2.firstRenderTime > 0) {
            bean.firstRenderCostTime = 1;
        }
        if (mPlayerSdkReportBean.playerSdkAVBean != null) {
            mPlayerSdkReportBean.playerSdkAVBean.userCallStartPlay = String.valueOf(bean.startPlayTime);
        }
        bean.avInfo = JsonUtils.encode(mPlayerSdkReportBean.playerSdkAVBean);
        if (mCurBean != null) {
            mPlayerSdkReportBean.netSpeedBean.prerenderSpeed = Float.parseFloat(PreLoadErrorManager.getInstance()
                .getValue("prerender_speed", mCurBean.uuid()));
        }
        bean.netInfo = JsonUtils.encode(mPlayerSdkReportBean.netSpeedBean);

        JSONObject json = AppConfig.getInstance().getJson();
        if (json != null) {
            bean.location = json.optString("clientIP");
            bean.operator = json.optString("operatorName");
        }

        if (mCurBean != null) {
            String playUrl = mCurBean.address();
            if (!TextUtils.isEmpty(playUrl)) {
                bean.playUrl = playUrl;
            }
        }
        bean.catonCountOfNoSeekPerSecond = bean2.catonCountNoSeek1s;
        bean.catonTimeOfNoSeekPerSecond = bean2.catonTimeNoSeek1s;
        bean.catonCountOfReplayPerSecond = bean2.catonCountReplay1s;
        bean.catonTimeOfReplayPerSecond = bean2.catonTimeReplay1s;
        bean.catonCountOfSeekPerSecond = bean2.catonCountSeek1s;
        bean.catonTimeOfSeekPerSecond = bean2.catonTimeSeek1s;

        bean.catonTimePerSecond = bean2.catonTime1s;
        bean.catonCountPerSecond = bean2.catonCount1s;
        bean.catonTime = bean2.catonTime;
        bean.catonCount = bean2.catonCount;
        // Reads the encoded state list set just above, so that assignment must come first.
        bean.playTime = getPlayTime(bean.stateList); //播放累进
        bean.cpuInfo = SystemUtils.calcCpuUsage();
        if (mPlayContext != null && mCurBean != null) {
            bean.cacheControlType = mPlayContext.getCacheControlType(); //缓存控制
            bean.memInfo = SystemUtils.getCurrentMemory(mPlayContext.enableMemInfoRange());
            bean.bufferRate = mCurBean.bufferRate();
            bean.cacheRate = mCurBean.cacheRate();
            bean.cacheCount = mCurBean.cacheCount();
            bean.dynamicBuffer = BufferControl.isDynamicBuffer(mCurBean);
        }
        if (mPlayerImpl != null) {
            VideoSizeInfo videoSizeInfo = mPlayerImpl.getVideoSizeInfo();
            if (videoSizeInfo != null) {
                bean.sar = videoSizeInfo.pixelWidthHeightRatio;
                bean.degree = videoSizeInfo.unappliedRotationDegrees;
            }
            VivoPlayerView vivoPlayerView = getVivoPlayerView();
            if (vivoPlayerView != null && vivoPlayerView instanceof UnitedPlayerView) {
                if (((UnitedPlayerView) vivoPlayerView).getHookSurfaceView() != null) {
                    if (((UnitedPlayerView) vivoPlayerView)
                        .getHookSurfaceView() instanceof TextureView) {
                        bean.surfaceType = 2;
                    } else if (((UnitedPlayerView) vivoPlayerView)
                        .getHookSurfaceView() instanceof SurfaceView) {
                        bean.surfaceType = 1;
                    } else {
                        bean.surfaceType = 0;
                    }
                }
            }

            if (mCurBean != null) {
                // Pattern 1 is the fixed-size preload. Pattern 2 is used only when video duration,
                // preload duration and bitrate are all positive and fixed size is off.
                bean.preloadPattern = (mCurBean.useFixedCacheSize()
                    || mCurBean.getVideoDurationSeconds() <= 0
                    || mCurBean.getPreloadDurationSeconds() <= 0
                    || mCurBean.getBitrateKbps() <= 0) ? 1 : 2;
                bean.preloadDuration = mCurBean.getPreloadDurationSeconds();
                bean.preloadSize = PreloadSizeRecorder.getInstance().get(mCurBean.address());
            }

            bean.bufferPosition = mPlayerImpl.getBufferedPosition();
            bean.endPosition = mPlayerImpl.getCurrentPosition();
            bean.videoTime = mPlayerImpl.getDuration();
            // Download size comes from the proxy cache for this video's unique id. The media-info
            // fallback below only applies when this is not positive.
            if (mCurBean != null && !TextUtils.isEmpty(mCurBean.playVideoUniqId())) {
                String videoUid = mCurBean.playVideoUniqId();
                bean.downloadSize = VivoVideoEngineUtils.getCacheSize(
                    PlayContext.getCtxByModule(mPlayerImpl.appId()).getVideoProxyCacheManager(),
                    videoUid);
            }
            if (mCurBean != null && !TextUtils.isEmpty(mCurBean.playVideoUniqId())) {
                String videoUid = mCurBean.playVideoUniqId();
                // Failures here only drop these extras; the rest of the report is still filled.
                try {
                    bean.addExtra("pcdn_flow_info",
                        Arrays.toString(PCdnSdkManager.getInstance().getFlowInfo(videoUid)));
                    bean.addExtra("pcdn_mode", String.valueOf(
                        PCdnSdkManager.getInstance().isUsePCdn(mPlayContext.getModule()) ? 2 : 0));
                    bean.addExtra("pcdn_provider", mPlayContext.getPcdnProvider());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (mCurBean != null) {
                String seedUrl = mCurBean.seedAddress();
                if (!TextUtils.isEmpty(seedUrl)) {
                    try {
                        bean.addExtra("seedUrl", seedUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                bean.addExtra("SoftDecoder", mUseSoftDecoder);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String mediaInfo = mPlayerImpl.getMediaInfo();
            if (!TextUtils.isEmpty(mediaInfo)) {
                try {
                    BBKLog.i("VivoVideoEngineAsync", "getMediaInfo: " + mediaInfo);
                    // Any missing key throws and skips all later fields, including the profiling
                    // call. Fields already set keep their values.
                    JSONObject jo = new JSONObject(mediaInfo);
                    bean.moovSize = jo.getLong("moov_size");
                    bean.moovPosition = jo.getLong("moov_pos");
                    bean.fileSize = jo.getLong("file_size");
                    // The format from media info replaces the format taken from the report bean
                    // earlier.
                    bean.videoFormat = jo.getString("format");
                    bean.sBitrate = String.valueOf(jo.getInt("rate"));
                    if (jo.has("video_track")) {
                        JSONArray videoTrack = jo.getJSONArray("video_track");
                        // Only the first video track and first audio track are read. Their
                        // durations are divided by 1000.
                        JSONObject vTrack = videoTrack.getJSONObject(0);
                        bean.vidoeDuration = vTrack.getLong("duration") / 1000;
                        bean.frame = vTrack.getInt("fps");
                        bean.sFrame = String.valueOf(bean.frame);
                        bean.codec = vTrack.getString("mime_type");
                        bean.width = vTrack.getInt("width");
                        bean.height = vTrack.getInt("height");
                        bean.firstVideoOffset = vTrack.getInt("first_offset");
                        bean.firstVideoPts = String.valueOf(vTrack.getInt("first_pts"));
                    }
                    if (jo.has("audio_track")) {
                        JSONArray audioTrack = jo.getJSONArray("audio_track");
                        JSONObject aTrack = audioTrack.getJSONObject(0);
                        bean.audioMimeType = aTrack.getString("mime_type");
                        bean.audioDuration = aTrack.getLong("duration") / 1000;
                        bean.firstAudioOffset = aTrack.getLong("first_offset");
                        bean.firstAudioPts = String.valueOf(aTrack.getLong("first_pts"));
                        bean.audioSampleRate = String.valueOf(aTrack.getLong("sample_rate"));
                        bean.audioChannelCount = String.valueOf(aTrack.getInt("channel_count"));
                    }
                    // Estimates bytes played from the position fraction, only for played content
                    // with a known size and duration. When moov_pos is 1 the header counts in full
                    // and the rest scales. Example: file 10,000,000, moov 200,000, position 30 s
                    // of 60 s gives 200,000 + 4,900,000 = 5,100,000.
                    if (bean.fileSize > 0 && bean.videoTime > 0 && bean.isPlay) {
                        if (bean.moovPosition == 1) {
                            bean.playedSize = bean.moovSize + (int) (
                                (bean.fileSize - bean.moovSize)
                                    * ((float) bean.endPosition / bean.videoTime));
                        } else if ("fmp4".equals(bean.getVideoFormat())) {
                            bean.playedSize =
                                (long) (bean.fileSize * ((float) bean.endPosition / bean.videoTime));
                        }
                    }
                    // Falls back to a buffered-position estimate only when the proxy cache
                    // reported no download size. The same header rule applies, capped at the file
                    // size.
                    if (bean.downloadSize <= 0 && bean.videoTime > 0 && bean.moovPosition == 1) {
                        bean.downloadSize = bean.moovSize + (int) (
                            (bean.fileSize - bean.moovSize)
                                * ((float) bean.bufferPosition / bean.videoTime));
                        if (bean.downloadSize > bean.fileSize) {
                            bean.downloadSize = bean.fileSize;
                        }
                    }
                    // A completed playback with no seek means the whole file was played and
                    // fetched, so this overrides both estimates above.
                    if (!TextUtils.isEmpty(bean.stateList) && bean.stateList
                        .contains("PLAYBACK_COMPLETED")
                        && !bean.stateList.contains("CALL_SEEK_TO")) {
                        bean.playedSize = bean.fileSize;
                        bean.downloadSize = bean.fileSize;
                    }
                    PlayDataProfiler.profile(bean);
                } catch (Exception e) {
                    BBKLog.i("VivoVideoEngineAsync", "getMediaInfo err: " + e.getMessage());
                }
            } else {
                BBKLog.i("VivoVideoEngineAsync", "getMediaInfo null");
            }
        }

        if (mPlayContext != null) {
            // Proxy info is copied after media info, so its fields take precedence where they
            // overlap.
            copyProxyInfo(bean, mPlayContext.getProxyInfo(bean.contentId));
        }
        // Bitrate is computed last, from the fully filled bean.
        VivoVideoEngine.calcBitrate(bean);
        VivoVideoEngine.printPreloadInfo(this, mCurBean, bean);
    }

    /**
     * Fills the player-side bean's identity and stall statistics. It runs ahead of the report bean
     * fill, which reads these caton fields.
     */
    private void fillOldReportBean(SinglePlayerFullBean bean) {
        if (mCurBean != null) {
            bean.contentId = mCurBean.videoId();
        }
        // A missing trace id is reported as the literal text "null" rather than left empty.
        bean.traceId = TextUtils.isEmpty(mPrivateTraceId) ? "null" : mPrivateTraceId;
        bean.isExit = false;
        // Leave duration is measured from the first start-play time up to now.
        bean.leaveDuration = System.currentTimeMillis() - mFirstStartPlayTime;
        // The stall figures are computed over the span from first render to now. They stay
        // untouched when the player has no loading or buffer info.
        if (mPlayerImpl != null && mPlayerImpl.getLoadingInfo() != null
            && mPlayerImpl.getLoadingInfo().getBufferInfo() != null) {
            BufferInfo bufferInfo = new BufferInfo(mPlayerImpl.getLoadingInfo().getBufferInfo(),
                mFirstRenderTime, System.currentTimeMillis());
            BufferInfo.ReportInfo reportInfo = bufferInfo.mReportInfo;
            bean.catonTime = (int) reportInfo.mTotalCatonTime;
            bean.catonCount = (int) reportInfo.mTotalCatonCount;
            bean.catonTime1s = (int) reportInfo.mCatonTime;
            bean.catonCount1s = (int) reportInfo.mCatonCount;
            bean.catonCountSeek1s = (int) reportInfo.mSeekCatonCount;
            bean.catonTimeSeek1s = (int) reportInfo.mSeekCatonTime;
            bean.catonCountNoSeek1s = (int) reportInfo.mNoSeekCatonCount;
            bean.catonTimeNoSeek1s = (int) reportInfo.mNoSeekCatonTime;
            bean.catonCountReplay1s = (int) reportInfo.mReplayCatonCount;
            bean.catonTimeReplay1s = (int) reportInfo.mReplayCatonTime;
        }
    }

    private long getBufferSpeedByte() {
        return 1024 * (100 + new Random().nextInt(100));
    }

    /**
     * With no player the duration is 0 right away. Otherwise it is read on the play context's
     * async handler and delivered on the main thread.
     */
    private Publishable<Integer> getDurationInternal() {
        if (mPlayerImpl == null) {
            return Publishable.just(0);
        } else {
            return Publishable.fromCallable(() -> (int) mPlayerImpl.getDuration()).subscribeOn(
                mPlayContext.getAsyncHandler(),
                createSubScribeAsyncMsg("getDurationInternal")).observeOn(
                ThreadUtils.getMainHandler());
        }
    }

    /**
     * The listener's flow-control value wins when it is non-null; otherwise the play context's
     * state is used.
     */
    private boolean getFlowControlState() {
        return (mLifeCycleListener != null && mLifeCycleListener.isFlowControl() != null)
            ? mLifeCycleListener.isFlowControl() : mPlayContext.flowControlState();
    }

    // 累计状态列表中从播放状态到暂停状态（或列表末尾）之间的时长
    private static long getPlayTime(String stateList) {
        if (TextUtils.isEmpty(stateList)) {
            return 0;
        }
        long playTime = 0;
        try {
            JSONArray stateArray = new JSONArray(stateList);
            if (stateArray.length() > 0) {
                int len = stateArray.length();
                boolean isPlayable = false;
                long playStart = 0;
                long playEnd;
                boolean isStart = false;
                for (int index = 0; index < len; index++) {
                    JSONObject stateInfo = (JSONObject) stateArray.get(index);
                    long stateTime = stateInfo.getLong("state_t");
                    String state = stateInfo.getString("state");
                    // The last entry is never treated as a start or pause. It only ends an open
                    // interval, so a list whose only playing state is last counts nothing.
                    if (index < len - 1) {
                        // A repeated playing state while already started is ignored, so an
                        // interval keeps its first start time.
                        if (isPlayingState(state) && !isStart) {
                            isPlayable = true;
                            isStart = true;
                            playStart = stateTime;
                        } else if (isPauseState(state)) {
                            playEnd = stateTime;
                            // A pause with no open interval, or one opened at time 0, adds nothing
                            // but still resets the start.
                            if (playStart > 0 && isStart) {
                                playTime += playEnd - playStart;
                            }
                            playStart = 0;
                            isStart = false;
                        }
                    } else if (index == len - 1 && isStart) {
                        playEnd = stateTime;
                        playTime += playEnd - playStart;
                    }
                }
                // If no playing state was ever seen before the last entry, the result is forced to
                // 0.
                if (!isPlayable) {
                    playTime = 0;
                }
            }
        } catch (Exception e) {
            BBKLog.w("VivoVideoEngineAsync", "to json error: " + e.getMessage());
        }
        BBKLog.i("VivoVideoEngineAsync", "playTime: " + playTime);
        return playTime;
    }
}
