/*
 * Turns ExoPlayer callbacks and the SDK's own control actions into state changes and numbered
 * events on ExoPlayerImpl, and into statistics calls on PlayerReporter. Once-only report flags
 * keep each start, end and first-frame event to one dispatch per session, and stop or reset clears
 * them. preparingState and pendingSeeks bridge the gap between an action such as prepare or seek
 * and the later STATE_READY that completes it. onPrepareAsync must run before the first frame can
 * be reported, and BEGIN_PLAY waits for the first frame and for both decoded-end events.
 */
package com.vivo.playersdk.player.listener;

import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.player.mediaplayer.ExoPlayerImpl;
import com.vivo.playersdk.player.base.MediaBaseInfo;
import com.vivo.playersdk.stats.PlayerReporter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 处理 ExoPlayer Listener事件
 * The served ExoPlayer has no media-info parse listener, so of the extractor, open-url and onInfo
 * events below only the first frame comes in, handed on by onRenderedFirstFrame.
 */
public class ExoPlayerEventListener implements Player.Listener, ActionListener {

    /**
     * Previous ExoPlayer playback state, so the STATE_ENDED branch can tell a first arrival from a
     * repeat.
     */
    private int lastPlayerState;
    /**
     * Set on STATE_BUFFERING and cleared when STATE_READY sends 702, so each 701 is closed by
     * exactly one 702.
     */
    private boolean buffering = false;

    /**
     * Also gates the first-frame report in onInfo, so a frame before onPrepareAsync is not
     * reported.
     */
    protected boolean preparingNotified = false;
    /**
     * Each of these flags makes its event fire once per session until resetReportFlags clears it.
     */
    protected boolean dataReadyReported = false;
    protected boolean openUrlStartReported = false;
    protected boolean openUrlEndReported = false;
    protected boolean firstFrameReported = false;
    protected boolean extractorStartReported = false;
    protected boolean extractorEndReported = false;
    protected boolean extractorReadStartReported = false;
    protected boolean extractorReadEndReported = false;
    protected boolean formatUnpackedReported = false;
    /**
     * The two decoded-end flags and firstFrameReported together decide when BEGIN_PLAY is sent.
     */
    protected boolean audioDecodedEnd = false;
    protected boolean videoDecodedEnd = false;
    /**
     * Highest buffered percent dispatched so far. It only rises, and onReset sets it back to zero.
     */
    private int bufferingPercent = 0;
    /**
     * 0 before prepare or after reset/release, 1 while preparing, 2 once STATE_READY has reported
     * PREPARED.
     */
    private int preparingState = 0;
    /**
     * Number of seeks waiting for STATE_READY to end them. It is replaced rather than zeroed on
     * reset and release.
     */
    private AtomicInteger pendingSeeks = new AtomicInteger(0);

    private ExoPlayerImpl player;
    private MediaBaseInfo mediaFormatCallback;

    private PlayerReporter statsCollector;


    /**
     * Clears only the once-only flags. bufferingPercent, preparingState and buffering are left
     * untouched.
     */
    private void resetReportFlags() {
        preparingNotified = false;
        dataReadyReported = false;
        firstFrameReported = false;
        audioDecodedEnd = false;
        videoDecodedEnd = false;
        extractorStartReported = false;
        openUrlStartReported = false;
        openUrlEndReported = false;
        formatUnpackedReported = false;
        extractorReadStartReported = false;
        extractorEndReported = false;
        extractorReadEndReported = false;
    }

    /**
     * Sends 109 with the current time and then re-arms every once-only report for the next
     * session.
     */
    public void reportStopEvent() {
        Map<String,String> map = new HashMap<>();
        final long currentTimestamp = System.currentTimeMillis();
        map.put("timestamp", String.valueOf(currentTimestamp));

        player.dispatchMapEvent(109,
                0, map);

        resetReportFlags();
    }

    /**
     * Uses the class of the cause when one exists, otherwise the throwable's own class.
     * Class.toString prefixes the name with "class ", and null gives an empty string.
     */
    private String getErrorCauseName(Throwable throwable) {
        if(throwable != null) {
            Throwable throwable1 = throwable.getCause();
            if(throwable1 != null) {
                return throwable1.getClass().toString();
            } else {
                return throwable.getClass().toString();
            }
        }
        return "";
    }

    /**
     * Builds three newline-ended lines (message, toString and top stack frame) from the cause if
     * present, else from the throwable itself. A missing message or an empty stack leaves that
     * line's value empty.
     */
    private String buildErrorDetail(Throwable throwable) {
        String errorDetail = "";
        if(throwable != null) {
            Throwable cause = (throwable.getCause() != null) ? throwable.getCause() : throwable;
            errorDetail += "message:" + (TextUtils.isEmpty(cause.getMessage()) ? "" : cause.getMessage()) + "\n";
            errorDetail += "this:" + cause.toString() + "\n";

            StackTraceElement[] stackTraceElements = cause.getStackTrace();
            errorDetail += "stack:" + ((stackTraceElements != null && stackTraceElements.length > 0)
                    ? stackTraceElements[0] : "")+ "\n";
        }
        return errorDetail;
    }

    public ExoPlayerEventListener(ExoPlayerImpl player, MediaBaseInfo valueCallback,
                                  PlayerReporter playerReporter){
        this.player = player;
        this.mediaFormatCallback = valueCallback;
        this.statsCollector = playerReporter;
    }

    public void onContainerFormatUpdated(String containerFormat) {
        mediaFormatCallback.setContainerFormat(containerFormat);
    }

    @Override
    public void onCues(List<Cue> cues) {

    }

    /**
     * Like the other start/end hooks below, it dispatches its code (110/111/120/121/130/131/113)
     * with a timestamp only on the first call after a reset.
     */
    public void onExtractorEnd() {
        if (!extractorEndReported) {
            Map<String,String> map = new HashMap<>();
            final long currentTimestamp = System.currentTimeMillis();
            map.put("timestamp", String.valueOf(currentTimestamp));
            LogEx.i("ExoPlayerListener"," onExtractorEnd this = " + player);
            player.dispatchMapEvent(111, 0, map);
            extractorEndReported = true;
        }
    }

    public void onExtractorReadDataEnd() {
        if (!extractorReadEndReported) {
            Map<String,String> map = new HashMap<>();
            final long currentTimestamp = System.currentTimeMillis();
            map.put("timestamp", String.valueOf(currentTimestamp));
            LogEx.i("ExoPlayerListener"," onExtractorReadDataEnd this = " + player);
            player.dispatchMapEvent(121, 0, map);
            extractorReadEndReported = true;
        }

    }

    public void onExtractorReadDataStart() {
        if (!extractorReadStartReported) {
            Map<String,String> map = new HashMap<>();
            final long currentTimestamp = System.currentTimeMillis();
            map.put("timestamp", String.valueOf(currentTimestamp));
            LogEx.i("ExoPlayerListener"," onExtractorReadDataStart this = " + player);
            player.dispatchMapEvent(120, 0, map);
            extractorReadStartReported = true;
        }

    }

    public void onExtractorStart() {
        if (!extractorStartReported) {
            Map<String,String> map = new HashMap<>();
            final long currentTimestamp = System.currentTimeMillis();
            map.put("timestamp", String.valueOf(currentTimestamp));
            LogEx.i("ExoPlayerListener"," onExtractorStart this = " + player);
            player.dispatchMapEvent(110, 0, map);
            extractorStartReported = true;
        }

    }

    /**
     * The media info is updated on every call, but event 113 is sent only the first time.
     */
    public void onFormatUnpacked(String format) {
        mediaFormatCallback.setMediaInfo(format);

        if (!formatUnpackedReported) {
            Map<String,String> map = new HashMap<>();
            final long currentTimestamp = System.currentTimeMillis();
            map.put("timestamp", String.valueOf(currentTimestamp));
            LogEx.d("ExoPlayerListener","onFormatUnpacked aveBitrate =  this = " + player);
            player.dispatchMapEvent(113, 0, map);
            formatUnpackedReported = true;
        }
    }

    /**
     * extra selects the event. Most cases forward the same code, 101 maps to 1002 and 102 maps to
     * 1003, and unlisted values are ignored.
     */
    public void onInfo(int extra,int info,Map<String,String> map) {
        switch (extra) {
            case 100:
                if (!dataReadyReported) {
                    LogEx.i("ExoPlayerListener"," DataReady this = " + player);
                    player.dispatchMapEvent(100,0,map);
                    dataReadyReported = true;
                }
                break;
            case 101: {
                if (!firstFrameReported && preparingNotified) {
                    player.onStateChanged(Constants.PlayerState.RENDER_STARTED);
                    // BEGIN_PLAY fires from whichever of 101, 105 and 106 arrives last. For
                    // example, if 105 and 106 came before the first frame, it fires here, and if
                    // 106 comes after, case 106 fires it.
                    if (audioDecodedEnd && videoDecodedEnd) {
                        player.onStateChanged(Constants.PlayerState.BEGIN_PLAY);
                    }
                    LogEx.i("ExoPlayerListener", " FirstFrameState this = " + player);
                    player.dispatchMapEvent(1002,0,map);
                    firstFrameReported = true;
                }
                break;
            }
            case 107: {
                // Unlike 101, this case has no once-only guard and repeats on every call.
                LogEx.i("ExoPlayerListener", " FirstGopFrame this = " + player);
                player.onStateChanged(Constants.PlayerState.GOP_STARTED);
                player.dispatchMapEvent(107,0,map);
                break;
            }
            case 102:
                LogEx.i("ExoPlayerListener"," DropFrames this = " + player);
                player.dispatchMapEvent(1003,0,map);
                break;
            case 103:
                LogEx.i("ExoPlayerListener"," VideoDecodeStart this = " + player);
                player.dispatchMapEvent(103,0,map);
                break;
            case 104: {
                LogEx.i("ExoPlayerListener", " AudioDecodeStart this = " + player);
                player.dispatchMapEvent(104,0,map);
                break;
            }
            case 105:
                LogEx.i("ExoPlayerListener"," VideoDecodedEnd this = " + player);
                videoDecodedEnd = true;
                if (audioDecodedEnd && firstFrameReported) {
                    player.onStateChanged(Constants.PlayerState.BEGIN_PLAY);
                }
                player.dispatchMapEvent(105,0,map);
                break;

            case 106:
                LogEx.i("ExoPlayerListener"," AudioDecodedEnd this = " + player);
                audioDecodedEnd = true;
                if (firstFrameReported && videoDecodedEnd) {
                    player.onStateChanged(Constants.PlayerState.BEGIN_PLAY);
                }
                player.dispatchMapEvent(106,0,map);
                break;

            case 114:
                player.dispatchMapEvent(114,0,map);
                LogEx.d("ExoPlayerListener"," MSG_INFO_VIDEO_CODEC_INIT_START  this = " + player);
                break;

            case 115:
                player.dispatchMapEvent(115,0,map);
                LogEx.d("ExoPlayerListener"," MSG_INFO_VIDEO_CODEC_INIT_END  this = " + player);
                break;
            case 116:
                player.dispatchMapEvent(116,0,map);
                LogEx.d("ExoPlayerListener"," MSG_PLAYER_SET_SURFACE  this = " + player);
                break;

            case 117:
                player.dispatchMapEvent(117,0,map);
                LogEx.d("ExoPlayerListener"," MSG_DECODE_NOTHING_READ  this = " + player);
                break;

            case 118:
                player.dispatchMapEvent(118,0,map);
                LogEx.d("ExoPlayerListener"," MSG_INFO_AUDIO_CODEC_INIT_START  this = " + player);
                break;
            case 119:
                player.dispatchMapEvent(119,0,map);
                LogEx.d("ExoPlayerListener"," MSG_INFO_AUDIO_CODEC_INIT_END  this = " + player);
                break;
        }

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        LogEx.d("ExoPlayerListener", "onLoadingChanged, isLoading = " + isLoading);
        // Example: duration 200000 and buffered position 50000 give 50000*100/200000 = 25. The
        // long multiply cannot overflow at media durations.
        final long duration = player.getDuration();
        final long position = player.getBufferedPosition();
        int percent = 0;
        if (duration > 0 && position > 0) {
            percent = (int) (position * 100 / duration);
        }
        percent = percent > 100 ? 100 : percent;

        // Only a higher percent is dispatched, so stalls or backward seeks never lower the
        // reported value.
        if (percent > bufferingPercent) {
            bufferingPercent = percent;
            player.dispatchEvent(bufferingPercent);
            LogEx.i("ExoPlayerListener","call notifyOnBufferingUpdate , percent = " + percent);
        }
    }

    public void onOpenUrlEnd() {
        if (!openUrlEndReported) {
            Map<String,String> map = new HashMap<>();
            final long currentTimestamp = System.currentTimeMillis();
            map.put("timestamp", String.valueOf(currentTimestamp));
            player.dispatchMapEvent(131, 0, map);
            openUrlEndReported = true;
        }

    }

    public void onOpenUrlStart() {
        if (!openUrlStartReported) {
            Map<String,String> map = new HashMap<>();
            final long currentTimestamp = System.currentTimeMillis();
            map.put("timestamp", String.valueOf(currentTimestamp));
            player.dispatchMapEvent(130, 0, map);
            openUrlStartReported = true;
        }
    }

    @Override
    public void onPause() {
        statsCollector.onPause();
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {
        LogEx.i("ExoPlayerListener","onPlayerError, error = "
                + error.errorCode
                + ", cause: "
                + error.getCause()
                + " trace = "
                + error.getStackTrace()
                + " errorname = "
                + error.getErrorCodeName()
                + " player = "
                + player);
        player.onStateChanged(Constants.PlayerState.ERROR);
        int errorCode = -1;
        String errorMsg = "";
        int type = -1;
        // Only ExoPlaybackException carries a type. Other errors are sent as -1 with empty maps.
        if (error instanceof ExoPlaybackException) {
            final ExoPlaybackException playbackException = (ExoPlaybackException) error;
            String errorStack = "";
            Map<String, Object> errorInfoMap = new HashMap<>();
            // The type base is 200000 for source, 300000 for renderer and 400000 for unexpected
            // errors. Any other type leaves type and errorCode at -1.
            switch (playbackException.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    type = 200000;
                    IOException throwable = playbackException.getSourceException();
                    errorCode = playbackException.errorCode;

                    // For HTTP status failures, the response headers go into the info map for the
                    // receivers.
                    if (throwable instanceof HttpDataSource.InvalidResponseCodeException) {
                        final HttpDataSource.InvalidResponseCodeException responseCodeException = (HttpDataSource.InvalidResponseCodeException) throwable;
                        final Map<String, List<String>> headerFieldsMap = responseCodeException.headerFields;
                        if (headerFieldsMap != null) {
                            errorInfoMap.put("header_fields", headerFieldsMap);
                        }
                    }

                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    type = 300000;
                    LogEx.w("ExoPlayerListener","MediaCodec failed to init or configure, exception : " + playbackException.getMessage() + " this = " + player);
                    errorCode = playbackException.errorCode;
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                    type = 400000;
                    errorCode = playbackException.errorCode;
                    break;
            }

            // The exception's cause is passed in, so the name comes from the cause's own cause
            // when there is one.
            errorMsg = getErrorCauseName(playbackException.getCause());
            errorStack = buildErrorDetail(playbackException);
            LogEx.i("ExoPlayerListener","errorCode = " + errorCode + " this = " + player);
            errorInfoMap.put("error_msg", errorMsg);
            errorInfoMap.put("error_stack", errorStack);
            // The same code and map go to two receivers, and only then is keep-awake turned off.
            player.dispatchEventWithInfo(errorCode,errorMsg,errorInfoMap);
            player.sendEventWithMap(type,errorCode,errorInfoMap);
            player.setStayAwake(false);
        } else{
            player.dispatchEventWithInfo(-1, "", new HashMap<>());
            player.sendEventWithMap(-1, -1, new HashMap<>());
            player.setStayAwake(false);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        LogEx.i("ExoPlayerListener","onPlayerStateChanged, playWhenReady = "
                + player.getPlayWhenReady()
                + ",playbackState = "
                + playbackState
                + " player = "
                + player);
        // Starts from the player's current state, so branches that don't set a new one re-send it
        // unchanged.
        Constants.PlayerState currentPlayState = player.getCurrentPlayState();
        // A push happens below only when this ends up false. IDLE and a repeated ENDED keep it
        // true, so they send nothing here.
        boolean hasStateChange = true;
        switch (playbackState) {
            case Player.STATE_IDLE:
                currentPlayState = Constants.PlayerState.IDLE;
                break;
            // STATE_READY closes, in order, a buffering period, a pending prepare and one pending
            // seek, and then picks STARTED or PAUSED.
            case Player.STATE_READY:
                if(buffering) {
                    player.stopStats();
                    player.dispatchMapEvent(702, 0, null);
                    currentPlayState = Constants.PlayerState.BUFFERING_END;
                    player.onStateChanged(currentPlayState);
                    buffering = false;
                    LogEx.i("ExoPlayerListener", "buffering end this = " + player);
                }
                // Moving to 2 makes later READY callbacks, for example after a seek, skip
                // PREPARED.
                if (preparingState == 1) {
                    player.onStateChanged(Constants.PlayerState.PREPARED);
                    player.
                            pauseDispatch();
                    preparingState = 2;
                    LogEx.i("ExoPlayerListener", "preparing end player = " + player);
                }

                // Each READY ends one outstanding seek. onSeekTo keeps this count from growing
                // past one.
                if (pendingSeeks.get() > 0) {
                    pendingSeeks.getAndDecrement();
                    player.stopDispatch();
                    LogEx.i("ExoPlayerListener", "seeking end player = " + player);
                }
                if (playWhenReady) {
                    currentPlayState = Constants.PlayerState.STARTED;
                    player.dispatchBool(false);
                    player.setStayAwake(true);
                } else {
                    currentPlayState = Constants.PlayerState.PAUSED;
                }
                hasStateChange = false;
                break;
            case Player.STATE_ENDED:
                // Resources are released only on a first ENDED while not already completed.
                // Otherwise PLAYBACK_COMPLETED is set but not pushed.
                if (this.lastPlayerState != Player.STATE_ENDED && player.getCurrentPlayState() != Constants.PlayerState.PLAYBACK_COMPLETED) {
                    player.releaseResources();
                    player.setPlayWhenReady(false);
                    hasStateChange = false;
                }
                currentPlayState = Constants.PlayerState.PLAYBACK_COMPLETED;
                player.setStayAwake(false);
                break;
            case Player.STATE_BUFFERING:
                currentPlayState = Constants.PlayerState.BUFFERING_START;
                buffering = true;
                // Stats are finished on buffering start and stopped on buffering end in the READY
                // branch.
                player.finishStats();
                player.dispatchMapEvent(701, 0, null);
                hasStateChange = false;
                break;
            default:
                hasStateChange = false;
                break;
        }

        if (!hasStateChange) {
            player.onStateChanged(currentPlayState);
        }
        this.lastPlayerState = playbackState;
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        LogEx.i("ExoPlayerListener","onPositionDiscontinuity " + reason + " this = " + player);
        // Reason 0 is ExoPlayer's automatic transition, such as a repeat wrapping back to the
        // start.
        if (reason == 0) {
            //循环播放
            statsCollector.onReplay();
            player.dispatchMapEvent(200,0,null);
        }

    }

    @Override
    public void onPrepareAsync() {
        // Statistics are told of every prepare, while the PREPARING state is sent only once per
        // session.
        statsCollector.onPrepare();
        //只需要发一次
        if (!preparingNotified) {
            player.onStateChanged(Constants.PlayerState.PREPARING);
            preparingNotified = true;
        }
        // Re-arms DataReady so the next 100 after this prepare is reported.
        dataReadyReported = false;
        // Arms the next STATE_READY to report PREPARED.
        preparingState = 1;
    }

    @Override
    public void onRelease() {
        // Counters are reset first, then END is published, and only then is the player reset and
        // notified.
        statsCollector.onReset();
        preparingState = 0;
        pendingSeeks = new AtomicInteger(0);
        player.onStateChanged(Constants.PlayerState.END);
        player.resetPlayer();
        player.notifyPrepared();
    }

    @Override
    public void onRenderedFirstFrame() {
        LogEx.i("ExoPlayerListener","onRenderedFirstFrame mPlayer = " + player);
        // The empty map means event 1002 carries no extra fields from this path.
        onInfo(101, 0, new HashMap<>());
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onReset() {
        // Resets the prepare, seek and buffering counters and all once-only flags, and publishes
        // IDLE. This is the only handler here that checks statsCollector for null.
        pendingSeeks = new AtomicInteger(0);
        preparingState = 0;
        bufferingPercent = 0;
        player.onStateChanged(Constants.PlayerState.IDLE);
        if(statsCollector != null) {
            statsCollector.onReset();
            statsCollector.resetLoadingInfo();
        }
        resetReportFlags();
    }

    @Override
    public void onSeekTo() {
        //上一次seek尚未结束时先结束它
        if (pendingSeeks.get() > 0) {
            // Example: seeking again while one seek is still pending goes 1 to 0 with
            // stopDispatch, then back to 1 below.
            pendingSeeks.getAndDecrement();
            player.stopDispatch();
        }
        statsCollector.onSeekComplete();
        pendingSeeks.getAndIncrement();
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onStart() {
        statsCollector.onStart();
        //播放结束后重新开始
        if (player.getCurrentPlayState() == Constants.PlayerState.PLAYBACK_COMPLETED) {
            statsCollector.onReplay();
            player.dispatchBool(true);
        } else {
            player.dispatchPlayState(Constants.PlayerState.STARTED);
        }
    }

    @Override
    public void onStop() {
        player.onStateChanged(Constants.PlayerState.STOPPED);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        if (videoSize != null) {
            LogEx.i("ExoPlayerListener","onVideoSizeChanged,width:"
                    + videoSize.width
                    + ",height:"
                    + videoSize.height
                    + " pixelWidthHeightRatio "
                    + videoSize.pixelWidthHeightRatio
                    + " unappliedRotationDegrees ="
                    + videoSize.unappliedRotationDegrees
                    + " mPlayer = "
                    + player);
            // The new size is stored first, then sent as a width/height pair, with rotation and
            // pixel ratio, and again as arguments.
            mediaFormatCallback.updateVideoSize(videoSize);
            player.dispatchEventPair(videoSize.width,videoSize.height);
            player.dispatchFloatEvent(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
            player.dispatchEventArgs(videoSize.width,videoSize.height);
        }

    }
}
