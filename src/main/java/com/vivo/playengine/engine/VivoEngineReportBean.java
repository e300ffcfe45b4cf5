/*
 * Holds one playback report as a flat set of fields, each mapped by Gson's @SerializedName to a
 * fixed key, covering media track details, timing marks, stall counts, proxy and preload states
 * and request context. Unset values are marked by sentinels: "-1" for most strings, -1 for numbers
 * and "ALL" for the three def fields, while fields with no initializer start at null, false or 0.
 * Free-form extras are gathered in a transient map by addExtra and reach the serialized form only
 * when finishExtra encodes them into extraContent, so finishExtra has to run after the last
 * addExtra. The remaining methods are plain getters.
 */
package com.vivo.playengine.engine;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.vivo.playengine.model.ErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class VivoEngineReportBean {
    /**
     * Sentinel for "not set" in string fields, so the report carries "-1" instead of null for
     * these.
     */
    public static final String DEFAULT_STRING = "-1";
    /**
     * Numeric sentinel assigned to int, long and float fields alike, so float fields start at
     * -1.0f and long fields at -1L.
     */
    public static final int DEFAULT_INT = -1;
    /**
     * Default for def1, def2 and def3, which is distinct from the "-1" used by the other string
     * fields.
     */
    public static final String FIELD_ALL = "ALL";

    /**
     * Lint-checked set of values for videoType, made of the five constants declared below.
     */
    @IntDef({UNKNOW_VIDEO, V_VIDEO, H_VIDEO, LONG_VIDEO, LIVE_VIDEO})
    public @interface VIDEO_TYPE {
    }

    public static final int UNKNOW_VIDEO = -1;
    public static final int V_VIDEO = 1;
    public static final int H_VIDEO = 2;
    public static final int LONG_VIDEO = 3;
    public static final int LIVE_VIDEO = 4;

    /**
     * Serialized under "fail_list" as a String, separate from the transient failList list further
     * down, which Gson skips by default.
     */
    @SerializedName("fail_list")
    protected String faileInfo;
    @SerializedName("local_proxy")
    protected boolean useProxy;
    @SerializedName("proxy_play_error")
    protected String proxyPlayError;
    @SerializedName("content_id")
    protected String contentId = DEFAULT_STRING;
    @SerializedName("surface_type")
    protected int surfaceType;
    /**
     * An int rather than a boolean, so the -1 default can be told apart from any value that is set
     * later.
     */
    @SerializedName("is_fail")
    public int isFailed = DEFAULT_INT;
    @SerializedName("is_play")
    protected boolean isPlay;
    /**
     * These sizes and positions have no initializer and start at 0, not -1, so a 0 here may also
     * mean the value was never filled in.
     */
    @SerializedName("played_size")
    protected long playedSize;
    @SerializedName("end_position")
    protected long endPosition;
    @SerializedName("buffer_position")
    protected long bufferPosition;
    @SerializedName("download_size")
    protected long downloadSize;
    @SerializedName("file_size")
    protected long fileSize;
    @SerializedName("is_hard")
    protected boolean isHard;
    /**
     * Starts at -1 so an unset duration is told apart from a measured 0.
     */
    @SerializedName("p_duration")
    protected long playDuration = DEFAULT_INT;
    @SerializedName("is_exit")
    protected boolean isExit;
    @SerializedName("format")
    protected String videoFormat = DEFAULT_STRING;
    @SerializedName("moov_size")
    protected long moovSize = DEFAULT_INT;
    @SerializedName("moov_position")
    protected long moovPosition = DEFAULT_INT;
    @SerializedName("resolution")
    protected String resolution = DEFAULT_STRING;
    /**
     * A float given the int sentinel, so it serializes as -1.0 until assigned.
     */
    @SerializedName("v_bitrate")
    protected float bitrate = DEFAULT_INT;
    /**
     * Numeric track width; the String sWidth under key "width" is a separate value with its own
     * "-1" default, and nothing here keeps the two in step.
     */
    @SerializedName("v_width")
    protected int width = DEFAULT_INT;
    @SerializedName("v_height")
    protected int height = DEFAULT_INT;
    @SerializedName("v_codec")
    protected String codec = DEFAULT_STRING;
    @SerializedName("v_frame")
    protected int frame = DEFAULT_INT;
    @SerializedName("v_profile")
    protected String profile = DEFAULT_STRING;
    @SerializedName("v_level")
    protected String level = DEFAULT_STRING;
    @SerializedName("v_tier")
    protected String tier = DEFAULT_STRING;
    @SerializedName("v_bit_depth")
    protected String bitDepth = DEFAULT_STRING;
    @SerializedName("v_color_gamut")
    protected String colorGamut = DEFAULT_STRING;
    @SerializedName("v_duration")
    protected long vidoeDuration = DEFAULT_INT;
    @SerializedName("v_first_pts")
    protected String firstVideoPts = DEFAULT_STRING;
    @SerializedName("v_first_offset")
    protected long firstVideoOffset = DEFAULT_INT;
    @SerializedName("a_mime_type")
    protected String audioMimeType = DEFAULT_STRING;
    @SerializedName("a_sample_rate")
    protected String audioSampleRate = DEFAULT_STRING;
    @SerializedName("a_bit_depth")
    protected String audioBitDepth = DEFAULT_STRING;
    @SerializedName("a_channel_count")
    protected String audioChannelCount = DEFAULT_STRING;
    @SerializedName("a_duration")
    protected long audioDuration = DEFAULT_INT;
    @SerializedName("a_first_pts")
    protected String firstAudioPts = DEFAULT_STRING;
    @SerializedName("a_first_offset")
    protected long firstAudioOffset = DEFAULT_INT;
    @SerializedName("start_pos")
    protected int startPosition = DEFAULT_INT;
    @SerializedName("preload_type")
    protected int preloadType = DEFAULT_INT;
    @SerializedName("cache_size")
    protected long cacheSize = DEFAULT_INT;
    @SerializedName("player_type")
    protected int playerType = DEFAULT_INT;
    /**
     * These timestamps begin at -1, so a difference between two of them only means something when
     * both were set; with startPlayTime 1000 and firstRenderTs still -1, firstRenderTs minus
     * startPlayTime gives -1001.
     */
    @SerializedName("start_play_ts")
    protected long startPlayTime = DEFAULT_INT;
    @SerializedName("first_render_ts")
    protected long firstRenderTs = DEFAULT_INT;
    @SerializedName("prepared_ts")
    protected long preparedTs = DEFAULT_INT;
    @SerializedName("end_ts")
    protected long endTs = DEFAULT_INT;
    /**
     * Transient, so Gson skips it by default; it starts with room for 3 entries but grows as
     * needed, and getFailList hands out this same list.
     */
    protected transient List<ErrorInfo> failList = new ArrayList(3);
    /**
     * Public and defaulting to "-1", so callers assign it directly instead of through a setter.
     */
    @SerializedName("state_list")
    public String stateList = DEFAULT_STRING;
    @SerializedName("av_info")
    protected String avInfo = DEFAULT_STRING;
    @SerializedName("location")
    protected String location = DEFAULT_STRING;
    @SerializedName("operator")
    protected String operator = DEFAULT_STRING;
    /**
     * Stall counters and times start at -1, so an unmeasured value reports -1 rather than 0.
     */
    @SerializedName("caton_count_noseek_1s")
    protected int catonCountOfNoSeekPerSecond = DEFAULT_INT;
    @SerializedName("caton_time_noseek_1s")
    protected int catonTimeOfNoSeekPerSecond = DEFAULT_INT;
    @SerializedName("caton_count_replay_1s")
    protected int catonCountOfReplayPerSecond = DEFAULT_INT;
    @SerializedName("caton_time_replay_1s")
    protected int catonTimeOfReplayPerSecond = DEFAULT_INT;
    @SerializedName("caton_count_seek_1s")
    protected int catonCountOfSeekPerSecond = DEFAULT_INT;
    @SerializedName("caton_time_seek_1s")
    protected int catonTimeOfSeekPerSecond = DEFAULT_INT;
    @SerializedName("caton_time_1s")
    protected int catonTimePerSecond = DEFAULT_INT;
    @SerializedName("caton_count_1s")
    protected int catonCountPerSecond = DEFAULT_INT;
    @SerializedName("caton_time")
    protected int catonTime = DEFAULT_INT;
    @SerializedName("caton_count")
    protected int catonCount = DEFAULT_INT;
    /**
     * Has no initializer, so it holds 0 until assigned.
     */
    @SerializedName("video_type")
    @VIDEO_TYPE
    public int videoType;
    /**
     * The three def fields default to "ALL" rather than to the "-1" sentinel.
     */
    @SerializedName("def1")
    public String def1 = FIELD_ALL;
    @SerializedName("def2")
    public String def2 = FIELD_ALL;
    @SerializedName("def3")
    public String def3 = FIELD_ALL;
    @SerializedName("request_id")
    public String requestId = DEFAULT_STRING;
    @SerializedName("request_ts")
    public long requestTs = DEFAULT_INT;
    @SerializedName("alg_id")
    public String algId = DEFAULT_STRING;
    @SerializedName("up_id")
    public String upSourceId = DEFAULT_STRING;
    /**
     * These strings have no initializer and stay null until set; with Gson's default settings null
     * fields are left out of the output instead of being written as "-1".
     */
    @SerializedName("up_source")
    public String upSource;
    @SerializedName("list_pos")
    public String listPos;
    @SerializedName("expose_ts")
    public String exposeTime;
    @SerializedName("pkg_name")
    public String pkgName;
    @SerializedName("play_url")
    protected String playUrl = DEFAULT_STRING;
    @SerializedName("v_time")
    public long videoTime = DEFAULT_INT;
    @SerializedName("video_detail_id")
    public String videoDetailId = DEFAULT_STRING;
    @SerializedName("is_transCoding")
    public String isTransCoding = DEFAULT_STRING;
    @SerializedName("definition")
    public String definition = DEFAULT_STRING;
    @SerializedName("width")
    public String sWidth = DEFAULT_STRING;
    @SerializedName("height")
    public String sHeight = DEFAULT_STRING;
    @SerializedName("bitrate")
    public String sBitrate = DEFAULT_STRING;
    @SerializedName("codec")
    public String sCodec = DEFAULT_STRING;
    @SerializedName("frame")
    public String sFrame = DEFAULT_STRING;
    /**
     * Private, and set in this class only by finishExtra; it keeps "-1" when addExtra was never
     * called or when the first encoding throws.
     */
    @SerializedName("extra")
    private String extraContent = DEFAULT_STRING;
    @SerializedName("play_scene")
    public String playScene;
    @SerializedName("prerender_start_ts")
    protected String preRenderStartTs;
    @SerializedName("prerender_end_ts")
    protected String preRenderEndTs;
    @SerializedName("prerender_call_ts")
    protected String preRenderCallTs;
    @SerializedName("prerender_add_err")
    protected String prerenderAddError = DEFAULT_STRING;
    @SerializedName("proxy_add_err")
    protected String proxyAddTaskError = DEFAULT_STRING;
    @SerializedName("proxy_add_task")
    protected String proxyAddTask = DEFAULT_STRING;
    @SerializedName("proxy_start_task")
    protected String proxyStartTask = DEFAULT_STRING;
    @SerializedName("proxy_ready")
    protected String proxyReady = DEFAULT_STRING;
    @SerializedName("proxy_finish")
    protected String proxyFinished = DEFAULT_STRING;
    /**
     * No default, unlike its neighbours, so it is null rather than "-1" until set.
     */
    @SerializedName("proxy_forbidden")
    protected String proxyForbidden;
    @SerializedName("proxy_error")
    protected String proxyError = DEFAULT_STRING;
    @SerializedName("proxy_error_msg")
    protected String proxyErrorMsg = DEFAULT_STRING;
    @SerializedName("play_time")
    protected long playTime = DEFAULT_INT;
    @SerializedName("preload_pattern")
    protected int preloadPattern = DEFAULT_INT;
    @SerializedName("preload_size")
    protected long preloadSize = DEFAULT_INT;
    @SerializedName("preload_duration")
    protected long preloadDuration = DEFAULT_INT;
    /**
     * This cost and the flag below have no initializer and start at 0 and false.
     */
    @SerializedName("first_render_time")
    public long firstRenderCostTime;
    @SerializedName("first_play")
    public boolean firstPlay;
    @SerializedName("click_ts")
    public long clickTs = DEFAULT_INT;
    @SerializedName("start_play_exception")
    public String startPlayException;
    @SerializedName("mem_info")
    protected String memInfo = DEFAULT_STRING;
    @SerializedName("cpu_info")
    protected float cpuInfo = DEFAULT_INT;
    @SerializedName("infer_rate")
    protected float inferRate = DEFAULT_INT;
    @SerializedName("quick_rate")
    protected float quickRate = DEFAULT_INT;
    @SerializedName("slow_rate")
    protected float slowRate = DEFAULT_INT;
    @SerializedName("buffer_rate")
    protected float bufferRate = DEFAULT_INT;
    @SerializedName("cache_rate")
    protected float cacheRate = DEFAULT_INT;
    @SerializedName("cache_count")
    protected int cacheCount = DEFAULT_INT;
    @SerializedName("dynamic_buffer")
    protected boolean dynamicBuffer = false;
    @SerializedName("start_buffer_pos")
    protected long startBufferPos = DEFAULT_INT;
    @SerializedName("v_sar")
    protected float sar = DEFAULT_INT;
    @SerializedName("v_degree")
    protected int degree = DEFAULT_INT;
    @SerializedName("total_cache")
    protected long totalCache = DEFAULT_INT;
    /**
     * These public cost fields start at 0 rather than -1, so a step that was never measured reads
     * as zero cost.
     */
    @SerializedName("conn_cost")
    public long connCost;
    @SerializedName("unpack_cost")
    public long unpackCost;
    @SerializedName("sniff_cost")
    public long sniffCost;
    @SerializedName("set_surface_cost")
    public long setSurfaceCost;
    @SerializedName("render_cost")
    public long renderCost;
    @SerializedName("decode_cost")
    public long decodeCost;
    @SerializedName("net_info")
    protected String netInfo = DEFAULT_STRING;
    /**
     * Explicit 0 rather than the -1 sentinel used by most numeric fields nearby.
     */
    @SerializedName("cache_control_type")
    protected int cacheControlType = 0;
    /**
     * Transient, so only its encoded form in extraContent is serialized; it stays null until the
     * first addExtra call.
     */
    private transient Map<String, Object> extra;

    public interface JSONConvert {

        String toJson(Object obj);
    }

    /**
     * Lint-checked preload type values, running 0 to 3.
     */
    @IntDef({PRELOAD_TYPE_DEFAULT, PRELOAD_TYPE_ONLY_DATA, PRELOAD_TYPE_ONLY_PLAYER, PRELOAD_TYPE_ALL})
    public @interface PRELOAD_TYPE {

    }

    public static final int PRELOAD_TYPE_DEFAULT = 0;
    public static final int PRELOAD_TYPE_ONLY_DATA = 1;
    public static final int PRELOAD_TYPE_ONLY_PLAYER = 2;
    public static final int PRELOAD_TYPE_ALL = 3;

    /**
     * Lint-checked player type values, running 0 to 4.
     */
    @IntDef({PLAYER_TYPE_DEFAULT, PLAYER_TYPE_ORI_MEDIA_PLAYER, PLAYER_TYPE_MEDIA_PLAYER, PLAYER_TYPE_EXO_PLAYER, PLAYER_TYPE_IJK_PLAYER})
    public @interface PLAYER_TYPE {

    }

    public static final int PLAYER_TYPE_DEFAULT = 0;
    public static final int PLAYER_TYPE_ORI_MEDIA_PLAYER = 1;
    public static final int PLAYER_TYPE_MEDIA_PLAYER = 2;
    public static final int PLAYER_TYPE_EXO_PLAYER = 3;
    public static final int PLAYER_TYPE_IJK_PLAYER = 4;

    /**
     * Creates the map before checking arguments, so even a call with a null key or null data
     * leaves extra non-null, and finishExtra then encodes an empty map instead of leaving "-1".
     * Null key or data are otherwise ignored, and a repeated key replaces the earlier value as
     * HashMap.put does: addExtra("a", 1) then addExtra("a", 2) leaves one entry, a=2.
     */
    public void addExtra(String key, Object data) {
        if (extra == null) {
            extra = new HashMap<>();
        }
        if (key == null || data == null) {
            return;
        }
        extra.put(key, data);
    }

    /**
     * Encodes the whole current map each time, so calling it again after more addExtra calls
     * replaces the earlier result. With no map yet, extraContent keeps its "-1" default; if
     * encoding throws, the stack trace is printed and extraContent keeps whatever it held before.
     */
    public void finishExtra() {
        try {
            if (extra == null) {
                return;
            }
            extraContent = JsonUtils.encode(extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAlgId() {
        return algId;
    }

    public String getAudioBitDepth() {
        return audioBitDepth;
    }

    public String getAudioChannelCount() {
        return audioChannelCount;
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public String getAudioMimeType() {
        return audioMimeType;
    }

    public String getAudioSampleRate() {
        return audioSampleRate;
    }

    public String getAvInfo() {
        return avInfo;
    }

    public String getBitDepth() {
        return bitDepth;
    }

    public float getBitrate() {
        return bitrate;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public int getCatonCount() {
        return catonCount;
    }

    public int getCatonCountOfNoSeekPerSecond() {
        return catonCountOfNoSeekPerSecond;
    }

    public int getCatonCountOfReplayPerSecond() {
        return catonCountOfReplayPerSecond;
    }

    public int getCatonCountOfSeekPerSecond() {
        return catonCountOfSeekPerSecond;
    }

    public int getCatonCountPerSecond() {
        return catonCountPerSecond;
    }

    public int getCatonTime() {
        return catonTime;
    }

    public int getCatonTimeOfNoSeekPerSecond() {
        return catonTimeOfNoSeekPerSecond;
    }

    public int getCatonTimeOfReplayPerSecond() {
        return catonTimeOfReplayPerSecond;
    }

    public int getCatonTimeOfSeekPerSecond() {
        return catonTimeOfSeekPerSecond;
    }

    public int getCatonTimePerSecond() {
        return catonTimePerSecond;
    }

    public String getCodec() {
        return codec;
    }

    public String getColorGamut() {
        return colorGamut;
    }

    public String getContentId() {
        return contentId;
    }

    public String getDef1() {
        return def1;
    }

    public String getDef2() {
        return def2;
    }

    public String getDef3() {
        return def3;
    }

    public String getDefinition() {
        return definition;
    }

    public long getEndTs() {
        return endTs;
    }

    /**
     * Returns the map itself, or null before any addExtra call; changes made through it alter what
     * finishExtra encodes next.
     */
    public Map<String, Object> getExtra() {
        return extra;
    }

    /**
     * Returns the list itself rather than a copy, so changes made through it change this report's
     * list.
     */
    public List<ErrorInfo> getFailList() {
        return failList;
    }

    public long getFirstAudioOffset() {
        return firstAudioOffset;
    }

    public String getFirstAudioPts() {
        return firstAudioPts;
    }

    public long getFirstRenderCostTime() {
        return firstRenderCostTime;
    }

    public long getFirstRenderTs() {
        return firstRenderTs;
    }

    public long getFirstVideoOffset() {
        return firstVideoOffset;
    }

    public String getFirstVideoPts() {
        return firstVideoPts;
    }

    public int getFrame() {
        return frame;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns -1 until the field is assigned.
     */
    public int getIsFailed() {
        return isFailed;
    }

    public String getIsTransCoding() {
        return isTransCoding;
    }

    public String getLevel() {
        return level;
    }

    public String getLocation() {
        return location;
    }

    public long getMoovPosition() {
        return moovPosition;
    }

    public long getMoovSize() {
        return moovSize;
    }

    public String getOperator() {
        return operator;
    }

    public String getPkgName() {
        return pkgName;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public String getPlayScene() {
        return playScene;
    }

    public long getPlayTime() {
        return playTime;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getPlayerType() {
        return playerType;
    }

    public String getPreRenderEndTs() {
        return preRenderEndTs;
    }

    public String getPreRenderStartTs() {
        return preRenderStartTs;
    }

    public int getPreloadType() {
        return preloadType;
    }

    public long getPreparedTs() {
        return preparedTs;
    }

    public String getProfile() {
        return profile;
    }

    public String getProxyAddTask() {
        return proxyAddTask;
    }

    public String getProxyError() {
        return proxyError;
    }

    public String getProxyFinished() {
        return proxyFinished;
    }

    public String getProxyForbidden() {
        return proxyForbidden;
    }

    public String getProxyPlayError() {
        return proxyPlayError;
    }

    public String getProxyReady() {
        return proxyReady;
    }

    public String getProxyStartTask() {
        return proxyStartTask;
    }

    /**
     * Reads releaseTs, which is declared at the end of the class; it has no initializer and is
     * null until set.
     */
    public String getReleaseTs() {
        return releaseTs;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getRequestTs() {
        return requestTs;
    }

    public String getResolution() {
        return resolution;
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public String getStateList() {
        return stateList;
    }

    public String getTier() {
        return tier;
    }

    public String getUpSource() {
        return upSource;
    }

    public String getUpSourceId() {
        return upSourceId;
    }

    public String getVideoDetailId() {
        return videoDetailId;
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public int getVideoType() {
        return videoType;
    }

    public long getVidoeDuration() {
        return vidoeDuration;
    }

    public int getWidth() {
        return width;
    }

    public String getsBitrate() {
        return sBitrate;
    }

    public String getsCodec() {
        return sCodec;
    }

    public String getsFrame() {
        return sFrame;
    }

    public String getsHeight() {
        return sHeight;
    }

    public String getsWidth() {
        return sWidth;
    }

    public boolean isExit() {
        return isExit;
    }

    public boolean isFirstPlay() {
        return firstPlay;
    }

    public boolean isHard() {
        return isHard;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public boolean isUseProxy() {
        return useProxy;
    }

    /**
     * Serialized as "release_ts"; unlike most string fields it starts at null, not "-1".
     */
    @SerializedName("release_ts")
    protected String releaseTs;
}
