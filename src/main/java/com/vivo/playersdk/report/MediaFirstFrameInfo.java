/*
 * Measures one playback attempt from open to first frame and sends the result as a single report.
 * onOpenPlay resets the state and records the URL, cache size, preload flags and start time.
 * onStart, onPrepare and onInfo then fill in the click time and the per-stage timestamps kept in
 * the inner PlayerAvInfo. The first of first frame (onInfo 1002), pause, error or reset sets the
 * end type and calls reportFirstFrameInfo, which sends at most once per reset. Because mReported
 * starts true, nothing is sent until onOpenPlay or resetFirstFrameInfo has run, so that call must
 * come before the player events.
 */
package com.vivo.playersdk.report;

import android.text.TextUtils;

import com.vivo.mediabase.LogEx;
import com.vivo.mediabase.report.ReportConstants;
import com.vivo.mediabase.report.ReportManager;
import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MediaFirstFrameInfo {
    public static final String TAG = "MediaFirstFrameInfo";

    public static final String PLAY_URL = "play_url";
    public static final String CACHE_SIZE = "cache_size";
    public static final String CONTENT_ID = "content_id";
    public static final String PRELOAD_TYPE = "preload_type";
    public static final String USE_LOCAL_PROXY = "use_local_proxy";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String END_TYPE = "end_type";
    public static final String PLAY_TIME = "play_time";
    public static final String AV_INFO = "av_info";
    public static final String FIRST_PLAY = "first_play";
    public static final String PLAYER_TYPE = "player_type";
    public static final String START_POS = "start_pos";

    // 数据预加载
    public static final int PRELOAD_DATA = 1;

    // 播放器实例预加载
    public static final int PRELOAD_PLAYER = 1023;

    // mediacode预加载
    public static final int PRELOAD_MEDIACODE = 1 << 1;

    /**
     * End types tell which event closed the measurement; mEndType stays -1 until one of them
     * fires.
     */
    public static final int END_TYPE_FIRST_FRAME = 0;

    public static final int END_TYPE_PAUSE = 1;

    public static final int END_TYPE_RESET = 2;

    public static final int END_TYPE_ERROR = 3;

    /**
     * Static, so all instances share it: the first resetFirstFrameInfo call on any instance reads
     * true and flips it, so only that playback reports first_play=true.
     */
    public static boolean IS_FIRST_PLAYER = true;

    /**
     * Marks a time that is not yet recorded; the set-once checks below compare against it.
     */
    public static final String DEFAULT_TIME_VALUE = "-1";

    /**
     * Bit set of PRELOAD_* flags, cleared by each reset and filled in at the end of onOpenPlay.
     */
    public int mPreloadType = 0;

    public int mEndType = -1;

    public long mCacheSize;
    public long mStartPos = 0;
    //是否是第一个执行onopen
    public boolean mIsFirstPlay;
    public String mCacheKey;
    public boolean mUseLocalProxy;
    public String mContentId;
    public String mStartTime;
    public String mEndTime;
    //用户点击开始播放的时间
    public String mPlayTime;
    public String mPlayUrl;
    public int mPlayerType;

    /**
     * Chooses which ReportManager and VideoProxyCacheManager instance is used. A non-empty
     * constructor id replaces the default, and onOpenPlay replaces it again when the params carry
     * an app id.
     */
    private String appId = "com.vivo.popcorn";

    /**
     * Starts true so no report goes out before a reset, and turns true again after the first end
     * event, which gives one report per playback.
     */
    private boolean mReported = true;

    public PlayerAvInfo mPlayerAvInfo;

    public MediaFirstFrameInfo(String id) {
        appId = TextUtils.isEmpty(id) ? appId : id;
        mPlayerAvInfo = new PlayerAvInfo();
    }

    private void reportFirstFrameInfo() {
        if (mReported) return;
        // The end time is stamped and mReported is set before the play-time check, so a skipped
        // report still blocks any later end event from sending.
        mEndTime = String.valueOf(System.currentTimeMillis());
        mReported = true;
        //当onStart没被调用到，点击播放的时间为-1，需求不需要上报这个数据。
        if (DEFAULT_TIME_VALUE.equals(mPlayTime)) return;
        // The map is built at send time, so it holds every timestamp recorded up to the ending
        // event.
        ReportManager.ReportInfo info = new ReportManager.ReportInfo(ReportConstants.REPORT_NAME_FIRST_FRAME, getFirstFrameInfo());
        LogEx.d(TAG, "firstFrameInfo = " + info.mReportData);
        ReportManager.get(appId).onSingleDelayEvent(info);
    }

    /**
     * Extra keys go into every report. resetFirstFrameInfo never clears them, so they carry over
     * to later playbacks, and a repeated key keeps the newest value.
     */
    Map<String, String> mExtraParams = new HashMap<>();

    public void addReportParams(Map<String,String> params) {
        mExtraParams.putAll(params);
    }

    /**
     * Starts from a copy of the extra params, so the fixed keys below overwrite any extra key with
     * the same name. String fields are added only when they are non-empty, while numbers and
     * booleans are always added; for example, an end by first frame gives end_type "0".
     */
    public Map<String, String> getFirstFrameInfo() {
        Map<String, String> dataMap = new HashMap<>(mExtraParams);
        dataMap.put(FIRST_PLAY, String.valueOf(mIsFirstPlay));
        dataMap.put(PLAYER_TYPE, String.valueOf(mPlayerType));
        if (!TextUtils.isEmpty(mPlayUrl))
            dataMap.put(PLAY_URL, mPlayUrl);
        if (!TextUtils.isEmpty(mPlayTime))
            dataMap.put(PLAY_TIME, mPlayTime);
        dataMap.put(START_POS, String.valueOf(mStartPos));
        dataMap.put(USE_LOCAL_PROXY, String.valueOf(mUseLocalProxy));
        dataMap.put(CACHE_SIZE, String.valueOf(mCacheSize));
        if (!TextUtils.isEmpty(mContentId))
            dataMap.put(CONTENT_ID, mContentId);
        if (!TextUtils.isEmpty(mStartTime))
            dataMap.put(START_TIME, mStartTime);
        dataMap.put(PRELOAD_TYPE, String.valueOf(mPreloadType));
        if (!TextUtils.isEmpty(mEndTime))
            dataMap.put(END_TIME, mEndTime);
        dataMap.put(END_TYPE, String.valueOf(mEndType));
        // Holds all fifteen stage times as one JSON string, with "-1" for each stage the playback
        // never reached.
        dataMap.put(AV_INFO, mPlayerAvInfo.toJsonString());
        return dataMap;
    }

    public void onError() {
        mEndType = END_TYPE_ERROR;
        reportFirstFrameInfo();
    }

    // what is the player's info code, time the timestamp reported with it
    public void onInfo(int what, int extra, long time) {
        // Each info code writes its matching stage field. Codes 113, 115 and 1002 also stamp the
        // current wall-clock time, so the player's own timestamp can be compared with when the
        // event reached this object.
        if (what == 110) {
            mPlayerAvInfo.sniffStartTime = String.valueOf(time);
        } else if (what == 111) {
            mPlayerAvInfo.sniffEndTime = String.valueOf(time);
        } else if (what == 113) {
            mPlayerAvInfo.formatUnpackedTime = String.valueOf(time);
            mPlayerAvInfo.formatUnpackedInUiTime = String.valueOf(System.currentTimeMillis());
        } else if (what == 114) {
            // Only the first codec-init start is kept until the next reset, while the other stages
            // keep their latest value.
            if (DEFAULT_TIME_VALUE.equals(mPlayerAvInfo.codecInitStartTime))
                mPlayerAvInfo.codecInitStartTime = String.valueOf(time);
        } else if (what == 115) {
            mPlayerAvInfo.codecInitEndTime = String.valueOf(time);
            mPlayerAvInfo.codecInitEndInUiTime = String.valueOf(System.currentTimeMillis());
        } else if (what == 103) {
            mPlayerAvInfo.decodeVideoStartTime = String.valueOf(time);
        } else if (what == 105) {
            mPlayerAvInfo.decodeVideoEndTime = String.valueOf(time);
        } else if (what == 104) {
            mPlayerAvInfo.decodeAudioStartTime = String.valueOf(time);
        } else if (what == 106) {
            mPlayerAvInfo.decodeAudioEndTime = String.valueOf(time);
        } else if (what == 100) {
            mPlayerAvInfo.onPreparedTime = String.valueOf(time);
        } else if (what == 1002) {
            mPlayerAvInfo.firstFrameTime = String.valueOf(time);
            mPlayerAvInfo.firstFrameInUiTime = String.valueOf(System.currentTimeMillis());
            // The end type is set before the report call because the report reads it. Once this
            // report has gone out, a later pause, reset or error changes mEndType but sends
            // nothing.
            mEndType = END_TYPE_FIRST_FRAME;
            reportFirstFrameInfo();
        }
    }

    public void onOpenPlay(PlayerParams param, Constants.PlayerType playerType, boolean isAutoPlay) {
        // A null param returns at once and keeps all previous state, including mReported.
        if (param == null) return;
        // The reset has to come first: it sets mPlayTime to "-1", which the auto-play branch then
        // overwrites, and it clears mPreloadType before the OR steps below.
        resetFirstFrameInfo();
        if (!TextUtils.isEmpty(param.appId())) {
            appId = param.appId();
        }
        // Stores the enum position of the player type, so a null playerType throws here.
        mPlayerType = playerType.ordinal();
        mPlayUrl = param.getPlayUrl();
        mCacheKey = param.getCacheKey();
        mContentId = param.getContentId();
        mStartTime = String.valueOf(System.currentTimeMillis());

        // Only a positive bookmark point is recorded.
        if (param.getBookmarkPoint() > 0) {
            mStartPos = param.getBookmarkPoint();
        }

        // For auto-play the open time also counts as the click time; otherwise mPlayTime stays
        // "-1" until onStart.
        if (isAutoPlay){
            mPlayTime = mStartTime;
        }

        mUseLocalProxy = param.useProxyCache();
        if (mUseLocalProxy) {
            String url;
            // The cache is looked up by the cache key when one is set, and by the play URL
            // otherwise.
            if (TextUtils.isEmpty(mCacheKey)) {
                url = mPlayUrl;
            } else {
                url = mCacheKey;
            }
            mCacheSize = VideoProxyCacheManager.get(appId).getVideoCacheSize(url);
        } else {
            mCacheSize = 0;
        }

        // For a preloaded player all three flags are OR-ed in; 1023 | 2 | 1 is still 1023.
        // Otherwise the data flag is set only when the cached bytes reach the proxy's limit buffer
        // size; with the proxy off mCacheSize is 0, so the flag needs a limit of 0 or less.
        if (param.isPreload()) {
            mPreloadType |= PRELOAD_PLAYER | PRELOAD_MEDIACODE | PRELOAD_DATA;
        } else {
            if (mCacheSize >= VideoProxyCacheManager.get(appId).getLimitBufferSize()) {
                mPreloadType |= PRELOAD_DATA;
            }
        }
    }

    public void onPause() {
        mEndType = END_TYPE_PAUSE;
        reportFirstFrameInfo();
    }

    public void onPrepare() {
        // Keeps only the first prepare time after a reset.
        if (DEFAULT_TIME_VALUE.equals(mPlayerAvInfo.prepareTime))
            mPlayerAvInfo.prepareTime = String.valueOf(System.currentTimeMillis());
    }

    public void onReset() {
        mEndType = END_TYPE_RESET;
        reportFirstFrameInfo();
    }

    public void onStart(){
        // Sets the click time only if auto-play or an earlier onStart has not set it. A playback
        // that never gets here, and is not auto-play, is never sent.
        if (DEFAULT_TIME_VALUE.equals(mPlayTime))
            mPlayTime = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Clears only the per-playback timing state. The URL, content id, cache size, start position
     * and extra params stay as they were until onOpenPlay overwrites them.
     */
    public void resetFirstFrameInfo() {
        mIsFirstPlay = IS_FIRST_PLAYER;
        if (IS_FIRST_PLAYER) {
            IS_FIRST_PLAYER = false;
        }
        mReported = false;
        mPreloadType = 0;
        mPlayerAvInfo.reset();
        mPlayTime = DEFAULT_TIME_VALUE;
    }

    /**
     * Per-stage times stored as strings, with "-1" until set. It is an inner class, so each
     * instance belongs to one MediaFirstFrameInfo and reads its outer DEFAULT_TIME_VALUE.
     */
    public class PlayerAvInfo {
        public String prepareTime = DEFAULT_TIME_VALUE;
        public String sniffStartTime = DEFAULT_TIME_VALUE;
        public String sniffEndTime = DEFAULT_TIME_VALUE;
        public String formatUnpackedTime = DEFAULT_TIME_VALUE;
        public String codecInitStartTime = DEFAULT_TIME_VALUE;
        public String codecInitEndTime = DEFAULT_TIME_VALUE;
        public String decodeAudioStartTime = DEFAULT_TIME_VALUE;
        public String decodeAudioEndTime = DEFAULT_TIME_VALUE;
        public String decodeVideoStartTime = DEFAULT_TIME_VALUE;
        public String decodeVideoEndTime = DEFAULT_TIME_VALUE;
        public String firstFrameTime = DEFAULT_TIME_VALUE;
        public String onPreparedTime = DEFAULT_TIME_VALUE;
        public String formatUnpackedInUiTime = DEFAULT_TIME_VALUE;
        public String codecInitEndInUiTime = DEFAULT_TIME_VALUE;
        public String firstFrameInUiTime = DEFAULT_TIME_VALUE;

        public String toJsonString() {
            JSONObject json = new JSONObject();
            // If a put throws, the error is logged and the JSON built so far is returned instead
            // of failing the report.
            try {
                json.put("prepare", prepareTime);
                json.put("sniff_start", sniffStartTime);
                json.put("sniff_end", sniffEndTime);
                json.put("format_unpacked", formatUnpackedTime);
                json.put("codec_init_start", codecInitStartTime);
                json.put("codec_init_end", codecInitEndTime);
                json.put("decode_a_start", decodeAudioStartTime);
                json.put("decode_a_end", decodeAudioEndTime);
                json.put("decode_v_start", decodeVideoStartTime);
                json.put("decode_v_end", decodeVideoEndTime);
                json.put("first_frame", firstFrameTime);
                json.put("on_prepared", onPreparedTime);
                json.put("format_unpacked_in_ui", formatUnpackedInUiTime);
                json.put("codec_init_end_in_ui", codecInitEndInUiTime);
                json.put("first_frame_in_ui", firstFrameInUiTime);
            } catch (Exception e) {
                LogEx.i(TAG, "getPlayerAvInfo error", e);
            }
            return json.toString();
        }

        /**
         * Restoring "-1" turns the set-once checks in onInfo and onPrepare back on for the next
         * playback.
         */
        public void reset() {
            prepareTime = DEFAULT_TIME_VALUE;
            sniffStartTime = DEFAULT_TIME_VALUE;
            sniffEndTime = DEFAULT_TIME_VALUE;
            formatUnpackedTime = DEFAULT_TIME_VALUE;
            codecInitStartTime = DEFAULT_TIME_VALUE;
            codecInitEndTime = DEFAULT_TIME_VALUE;
            decodeAudioStartTime = DEFAULT_TIME_VALUE;
            decodeAudioEndTime = DEFAULT_TIME_VALUE;
            decodeVideoStartTime = DEFAULT_TIME_VALUE;
            decodeVideoEndTime = DEFAULT_TIME_VALUE;
            firstFrameTime = DEFAULT_TIME_VALUE;
            onPreparedTime = DEFAULT_TIME_VALUE;
            formatUnpackedInUiTime = DEFAULT_TIME_VALUE;
            codecInitEndInUiTime = DEFAULT_TIME_VALUE;
            firstFrameInUiTime = DEFAULT_TIME_VALUE;
        }
    }
}
