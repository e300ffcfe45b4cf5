package com.vivo.playengine.engine;
import android.text.TextUtils;
import android.util.Pair;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.util.SoundtrackUtils;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.engine.util.rs.Publishable;
import com.vivo.playengine.model.AsyncMsg;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playengine.model.ReportFirstFrameInfo;
import com.vivo.playengine.model.report.LivePlayerFullBean;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Player engine that runs player calls on the play context's async handler and delivers results on
 * the main handler. Results are forwarded to lifecycle and report listeners.
 */
public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi, ErrorCode {

    private volatile boolean isSeeking;
    private boolean mRecycle;
    public UnitedPlayer mPlayerImpl;

    private boolean mUseProxy = true;

    private VivoEngineReportBean mReportBean = new VivoEngineReportBean();
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();

    private volatile boolean mIsRelease = false;

    private FirstFrameInfo mDrawFirstFrame = null;
    private boolean mRenderStarted = false;

    private boolean mCanNotifyStarted;

    private Publishable<Pair<Integer, Integer>> getPositionInfo() {
        if (mPlayerImpl == null) {
            return Publishable.just(new Pair<>(0, 0));
        }
        // The position is read on the async handler because the player is driven there. The Pair
        // is then delivered on the main handler. Without a player, (0, 0) is published right away
        // and no thread hop happens.
        return Publishable.fromCallable(this::getPositionInfoInternal)
                .subscribeOn(mPlayContext.getAsyncHandler(),
                createSubScribeAsyncMsg("GET_POSITIONINFO"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    private Pair<Integer, Integer> getPositionInfoInternal() {
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "getPositionInfo Failed");
        }
        if (mPlayerImpl != null && isCurrentRealPlay) {
            long curPos = mPlayerImpl.getCurrentPosition();
            // Negative positions from the player, such as before prepare, are clamped to 0. Both
            // values are narrowed to int milliseconds, so positions beyond about 24.8 days would
            // wrap.
            curPos = curPos > 0 ? (int) curPos : 0;
            long bufferPos = mPlayerImpl.getBufferedPosition();
            bufferPos = bufferPos > 0 ? (int) bufferPos : 0;
            return new Pair<>((int) curPos, (int) bufferPos);
        } else {
            return new Pair<>(0, 0);
        }
    }

    /**
     * A "timestamp" header supplied by the caller takes precedence over the current time.
     */
    private String getStartPlayEventTimestamp(Map<String, String> headers) {
        if (headers != null && headers.containsKey("timestamp")) {
            return headers.get("timestamp");
        }
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Returns 0 for a null, empty or non-numeric string, so callers cannot tell a missing
     * timestamp from a zero one.
     */
    private static long getTs(final String time) {
        long ts = 0L;
        try {
            if (!TextUtils.isEmpty(time)) {
                ts = Long.parseLong(time);
            }
        } catch (Exception ignore) {
        }
        return ts;
    }

    private boolean isDowncastLive() {
        boolean isLive = false;
        if (mCurBean != null && mLifeCycleListener != null) {
            isLive = mLifeCycleListener.isDowncastLive(mCurBean);
        }
        return isLive;
    }

    // With recycled players, only the player currently bound to the shared data player may operate it.
    private boolean isCurrentRealPlay() {
        if (!mRecycle) {
            return true;
        }
        // A released recycled instance never touches the shared player, even when no owner is
        // bound yet.
        if (mIsRelease) {
            return false;
        }
        if (mPlayerImpl instanceof UnitedDataPlayer) {
            UnitedDataPlayer sdkPlayer = (UnitedDataPlayer) mPlayerImpl;
            IRealPlayer realPlayer = sdkPlayer.getRealPlayer();
            // A null real player counts as ours only while this instance is not released.
            // Otherwise only the instance that currently owns the shared player may operate it.
            return (realPlayer == null && !mIsRelease) || realPlayer == this;
        }
        return true;
    }

    @Deprecated
    private SearchAdapterListener mSearchAdapterListener;

    private void handleOnPrepared(boolean fake) {
        resetBufferDurationRange();
        // Fake prepared events only reset the buffer duration range. They never reach onPrepared
        // or the lifecycle listener.
        if (fake) {
            return;
        }
        onPrepared();
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onPrepared();
        }
    }

    private boolean mUsePlayerSwap = false;
    private long mCacheSizeWhenOpen;
    private long mFirstStartPlayTime;
    private long mFirstRenderTime;

    private Constants.BufferLevelState mBufferLevelState;

    protected OnPlayerLifeCycleListener mLifeCycleListener;
    private ReportEventListener mReportEventListener;
    private static int sCount = 0;
    protected IPlayModel mCurBean;
    private PlayContext mPlayContext;

    private void handleOnStarted(boolean fake) {
        if (!fake) {
            notifyStarted();
        } else {
            // A fake start is forwarded only when mCanNotifyStarted allows it. A real start is
            // always forwarded.
            if (mCanNotifyStarted) {
                notifyStarted();
            }
        }
    }

    private void handleOnFirstFrame(FirstFrameInfo info, boolean fake) {
        // A real first frame always replaces mDrawFirstFrame and is passed straight to the
        // lifecycle listener. In this path prepared is not called.
        if (!fake) {
            mDrawFirstFrame = info;
            printDLog("single player receive first frame when flow control == false");
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("FIRST_FRAME"));
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_FIRST_FRAME"));
            if (mLifeCycleListener != null) {
                mLifeCycleListener.onFirstFrame(mDrawFirstFrame);
            }
        } else {
            // For a fake first frame, only the first one sets mDrawFirstFrame and triggers
            // callPrepared. Later fake frames trigger it again only when a shared player is
            // involved.
            if (mDrawFirstFrame == null) {
                mDrawFirstFrame = info;
                printDLog("single player receive first frame");
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("FIRST_FRAME"));
                callPrepared();
            } else {
                if (mSearchAdapterListener != null && mSearchAdapterListener.shareContiansPlayer()) {
                    printDLog("single player receive first frame for sharedPlayer");
                    callPrepared();
                }
            }
        }
    }

    private void handleRenderStarted() {
        mPlayerSdkReportBean.isPlay = 1;
        // mFirstRenderTime works as a once-only latch, so first-render statistics and the
        // first-frame report are produced only on the first render start. Later render starts only
        // refresh the timestamps below.
        if (mFirstRenderTime == 0) {
            mPlayerSdkReportBean.netSpeedBean.firstFrameSpeed =
                    VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
            mFirstRenderTime = System.currentTimeMillis();
            getReportPlayerBean().firstRenderTime = mFirstRenderTime;
            // This is the time from the first start-play call to the first render, in
            // milliseconds. It is passed to the report as both the create time and the stage time.
            long diffCreateTime = mFirstRenderTime - mFirstStartPlayTime;
            if (mCurBean != null && !mCurBean.isImage()) {
                String videoFormat = mPlayerImpl.getVideoFormat();
                // The bitrate is reported in thousands. For example, a player bitrate of 2,500,000
                // gives 2500.
                long bitrate = mPlayerImpl.getBitrate() / 1000;
                String bitrate_str = String.valueOf(bitrate);
                String resolution = String.valueOf(mPlayerImpl.getVideoWidth() + "x" + mPlayerImpl.getVideoHeight());
                getReportPlayerBean().cBitrate = bitrate;
                getReportPlayerBean().cVideoFormat = mPlayerImpl.getVideoFormat();
                getReportPlayerBean().cAudioFormat = mPlayerImpl.getAudioFormat();
                getReportPlayerBean().cHeight = mPlayerImpl.getVideoHeight();
                getReportPlayerBean().cWidth = mPlayerImpl.getVideoWidth();
                getReportPlayerBean().cFps = (int) mPlayerImpl.getVideoFrameRate();

                // The value -1 means the media info was missing or could not be parsed. A JSON
                // object without "moov_size" or "moov_pos" throws, so both values stay -1 unless
                // the second lookup also succeeds.
                long moovSize = -1;
                long moovPos = -1;
                // The listener is captured before the UI-thread hop, so the posted report uses the
                // listener that was current at render time, even if the field changes later.
                ReportEventListener reportEventListener = mReportEventListener;
                String mediaInfo = mPlayerImpl.getMediaInfo();
                if (!TextUtils.isEmpty(mediaInfo)) {
                    try {
                        BBKLog.i("VivoVideoEngineAsync", "getMediaInfo: " + mediaInfo);
                        JSONObject jsonObject = new JSONObject(mediaInfo);
                        moovSize = jsonObject.getLong("moov_size");
                        moovPos = jsonObject.getLong("moov_pos");
                    } catch (Exception e) {
                        BBKLog.i("VivoVideoEngineAsync", "getMediaInfo err: " + e.getMessage());
                    }
                }
                if (mReportEventListener != null) {
                    ReportFirstFrameInfo firstFrameInfo = new ReportFirstFrameInfo(mPrivateTraceId,
                            mUseProxy, mUsePlayerSwap, sCount, mFirstRenderTime, diffCreateTime,
                            diffCreateTime, mCacheSizeWhenOpen, videoFormat, bitrate_str,
                            resolution, getReportPlayerBean(), moovPos, moovSize);
                    final ReportEvent event = ReportEvent.create(2, mCurBean, VivoVideoEngineAsync.this, firstFrameInfo);
                    executeOnUIThread(() -> reportFirstFrameToListener(reportEventListener, event));
                }
            }
            printDLog("singler_player first render diffCreateTime: " + diffCreateTime + ",diffStageTime:" + diffCreateTime);
        }
        final long renderStarTime = System.currentTimeMillis();
        mPlayerSdkReportBean.playerSdkAVBean.firstFrameTime = String.valueOf(renderStarTime);
        mPlayerSdkReportBean.playerSdkAVBean.userFirstFrameTime = String.valueOf(renderStarTime);
        mRenderStarted = true;
        if (mCurBean != null && mCurBean.isLive()) {
            mLivePlayerFullBean.mLivePreparedTime = renderStarTime;
            mLivePlayerFullBean.mRenderStartedTime = renderStarTime;
            // For live streams, render start stands in for the first frame, so mDrawFirstFrame is
            // overwritten here.
            mDrawFirstFrame = new FirstFrameInfo(System.currentTimeMillis(), true);
        }
        callPrepared();
    }

    private void handleNewReportBean(boolean isExit) {
        final long endTs = System.currentTimeMillis();
        // The old bean has to be filled and the exit flag set before fillNewReportBean, because
        // the new bean is built from mPlayerSdkReportBean.
        fillOldReportBean(mPlayerSdkReportBean);
        mPlayerSdkReportBean.isExit = isExit;
        fillNewReportBean(mReportBean, mPlayerSdkReportBean, endTs);
        final ReportEvent event = ReportEvent.create(7, mCurBean, this, mReportBean);
        ReportEventListener reportEventListener = mReportEventListener;
        if (reportEventListener != null) {
            executeOnUIThread(() -> reportNewBeanToListener(reportEventListener, event));
        }
        // In debuggable builds, an incomplete report bean fails fast with an exception. This
        // happens after the report has already been posted to the UI thread.
        if (mPlayContext != null && mPlayContext.isDebuggable() && !checkReportBean(mReportBean)) {
            throw new RuntimeException("REPORT_EVENT_NEW_FULL_PLAY_INFO missing report param");
        }
    }

    private static void reportCollectedToListener(ReportEventListener listener, final ReportEvent event) {
        listener.onReport(event);
    }

    private static void reportCollectedToListenerAgain(ReportEventListener listener, final ReportEvent event) {
        listener.onReport(event);
    }

    private static void reportNewBeanToListener(ReportEventListener listener, final ReportEvent event) {
        listener.onReport(event);
    }

    private static void reportFirstFrameToListener(ReportEventListener listener, final ReportEvent event) {
        listener.onReport(event);
    }

    private boolean onWaterBufferLevelChanged(IMediaPlayer mp, Constants.BufferLevelState state) {
        BBKLog.d("VivoVideoEngineAsync", "water buffer level changed:" + state + ",player:" + mp);
        // Only the high and low levels are acted on. Other states are only logged, and
        // mBufferLevelState keeps its previous value.
        if (state == Constants.BufferLevelState.BUFFER_LEVEL_HIGH || state == Constants.BufferLevelState.BUFFER_LEVEL_LOW) {
            mBufferLevelState = state;
            IRealPlayer player = VivoVideoEngineShareData.getLastOpenPlaySdk();
            if (player != null) {
                UnitedPlayer playerImpl = player.getPlayer();
                if (playerImpl != null) {
                    CacheSlidingWindow.CacheResource bean = player.getCurrentBean();
                    if (bean != null && !TextUtils.isEmpty(player.getCurrentBean().address())) {
                        // Local file addresses are always treated as a high water level, whatever
                        // level the player reports.
                        if (!TextUtils.isEmpty(bean.address()) && bean.address().startsWith("file")) {
                            // local files always count as high water level
                            mBufferLevelState = Constants.BufferLevelState.BUFFER_LEVEL_HIGH;
                            state = Constants.BufferLevelState.BUFFER_LEVEL_HIGH;
                        }
                        // The cache is notified only when the callback comes from the most
                        // recently opened player, so events from other player instances are
                        // ignored.
                        if (playerImpl.getPlayerImpl() == mp) {
                            BBKLog.d("VivoVideoEngineAsync", "water buffer level changed filter:" + state + ",player:" + mp + ", uri:" + bean.address());
                            mPlayContext.getCacheControl().notifyWaterLevel(bean.uuid(), player.getCurrentBean().address(), mBufferLevelState == Constants.BufferLevelState.BUFFER_LEVEL_HIGH);
                        }
                    }
                }
            }
        }
        // The event is always reported as handled, whether or not it was acted on.
        return true;
    }

    private void onSeekCompleteHandler(IMediaPlayer mp) {
        BBKLog.d("VivoVideoEngineAsync", "onSeekComplete");
        // A seek completion on a recycled player that another instance now owns must not clear
        // this instance's seeking state.
        if (!isCurrentRealPlay()) return;
        if (isSeeking) {
            isSeeking = false;
            resetPositionInfo();
        }
    }

    /**
     * Each known event stamps the current time into the live report bean. Unknown event codes are
     * only logged. The event is always reported as handled.
     */
    private boolean onNetworkEventHandler(int event, Map extra) {
        switch (event) {
            case 1:
                mLivePlayerFullBean.mHttpOpenTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent EVENT_WILL_HTTP_OPEN ");
                break;
            case 2:
                mLivePlayerFullBean.mHttpFinishedTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent EVENT_DID_HTTP_OPEN ");
                break;
            case 5:
                mLivePlayerFullBean.mDnsOpenTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent EVENT_WILL_DNS_OPEN ");
                break;
            case 6:
                mLivePlayerFullBean.mDnsFinishedTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent EVENT_DID_DNS_OPEN ");
                break;
            case 131073:
                mLivePlayerFullBean.mTcpOpenTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent CTRL_WILL_TCP_OPEN ");
                break;
            case 131074:
                mLivePlayerFullBean.mTcpFinishedTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent CTRL_DID_TCP_OPEN ");
                break;
            default:
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent default ");
                break;
        }
        return true;
    }

    /**
     * A null or empty state is never a pause state.
     */
    private static boolean isPauseState(String state) {
        return !TextUtils.isEmpty(state) &&
                (state.equals("PAUSED") ||
                        state.equals("BUFFERING_START") || state.equals("ERROR") || state.equals("CALL_RESET"));
    }

    /**
     * A null or empty state is never a playing state.
     */
    private static boolean isPlayingState(String state) {
        return (!TextUtils.isEmpty(state) &&
                (state.equals("STARTED") ||
                        state.equals("RENDER_STARTED")));
    }

    private String mPrivateTraceId;

    private AsyncMsg createAsyncMsg(CancelableRunnable r, String tag) {
        return new AsyncMsg(mPrivateTraceId, r, true, tag);
    }

    private AsyncMsg createAsyncMsgWithFlag(CancelableRunnable r, boolean checkVideoSdk, String tag) {
        return new AsyncMsg(mPrivateTraceId, r, checkVideoSdk, tag);
    }

    /**
     * The release message uses its own flag combination, unlike the normal messages, which always
     * pass true for the check flag.
     */
    private AsyncMsg createReleaseAsyncMsg(CancelableRunnable r) {
        return new AsyncMsg(mPrivateTraceId, r, false, true, false, "RELEASE");
    }

    /**
     * The init message passes true for the check flag, like createAsyncMsg, but is built with the
     * longer constructor and an "INIT" tag.
     */
    private AsyncMsg createInitAsyncMsg(CancelableRunnable r) {
        return new AsyncMsg(mPrivateTraceId, r, true, false, false, "INIT");
    }

    /**
     * Returns an empty string when there is no player, when the player is owned by another
     * instance, or when the player throws.
     */
    private String getContainerFormatInternal() {
        String containerFormat = "";
        try {
            boolean isCurrentRealPlay = isCurrentRealPlay();
            if (!isCurrentRealPlay) {
                BBKLog.w("VivoVideoEngineAsync", "getContainerFormat Failed");
            }
            if (mPlayerImpl != null && isCurrentRealPlay) {
                containerFormat = mPlayerImpl.getContainerFormat();
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return containerFormat;
    }

    private Boolean isPlayingInternal() {
        boolean isPlaying = false;
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "isPlaying Failed");
        }
        if (mPlayerImpl != null && isCurrentRealPlay) {
            isPlaying = mPlayerImpl.isPlaying();
        }
        return isPlaying;
    }

    private Boolean isLoopingInternal() {
        boolean isLooping = false;
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "isLooping Failed");
        }
        if (mPlayerImpl != null && isCurrentRealPlay) {
            isLooping = mPlayerImpl.isLooping();
        }
        return isLooping;
    }

    private String getVideoFormatInternal() {
        String videoFormat = "";
        try {
            boolean isCurrentRealPlay = isCurrentRealPlay();
            if (!isCurrentRealPlay) {
                BBKLog.w("VivoVideoEngineAsync", "getVideoFormat Failed");
            }
            if (mPlayerImpl != null && isCurrentRealPlay) {
                videoFormat = mPlayerImpl.getVideoFormat();
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return videoFormat;
    }

    private String getAudioFormatInternal() {
        String audioFormat = "";
        try {
            boolean isCurrentRealPlay = isCurrentRealPlay();
            if (!isCurrentRealPlay) {
                BBKLog.w("VivoVideoEngineAsync", "getAudioFormat Failed");
            }
            if (mPlayerImpl != null && isCurrentRealPlay) {
                audioFormat = mPlayerImpl.getAudioFormat();
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return audioFormat;
    }

    /**
     * Negative or missing durations become 0. Values are narrowed to int milliseconds.
     */
    private Integer getDurationValue() {
        int duration = 0;
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "getDuration Failed");
        }
        if (mPlayerImpl != null && isCurrentRealPlay) {
            long val = mPlayerImpl.getDuration();
            duration = val > 0 ? (int) val : 0;
        }
        return duration;
    }

    /**
     * Unlike the getters above, this does not check ownership of a recycled player.
     */
    private String getMediaFormatInternal(final int streamType, final int index) {
        String format = "";
        try {
            if (mPlayerImpl != null) {
                format = mPlayerImpl.getMediaFormat(streamType, index);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return format;
    }

    private Integer getSelectedMediaTrackInternal(final int trackType) {
        Integer track = 0;
        try {
            if (mPlayerImpl != null) {
                track = mPlayerImpl.getSelectedMediaTrack(trackType);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return track;
    }

    /**
     * The track map is fetched from the player up to three times. An empty or null map, or an
     * exception, yields an empty HashMap, never null.
     */
    private Map getMediaTrackMapInternal(final int stream_type) {
        Map<Integer, String> map = new HashMap<Integer, String>();
        try {
            if (mPlayerImpl != null && mPlayerImpl.getMediaTrackMap(stream_type) != null && mPlayerImpl.getMediaTrackMap(stream_type).size() > 0) {
                map = SoundtrackUtils.soundTrackName(mPlayerImpl.getMediaTrackMap(stream_type));
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return map;
    }

    /**
     * This also skips the ownership check and has no exception guard, so a player exception
     * propagates to the caller.
     */
    private Integer getMediaTrackCountInternal(final int trackType) {
        Integer mediaCount = 0;
        if (mPlayerImpl != null) {
            mediaCount = mPlayerImpl.getMediaTrackCount(trackType);
        }
        return mediaCount;
    }

    private void initInternal() {
        printDLog("init");
        doInit();
    }
}
