/*
 * Builds a media metadata record as one JSONObject and serializes it with toString. The first
 * constructor stores the format name, while the second, through paresMediaInfo, parses an existing
 * JSON string and falls back to an empty object. The add methods write top-level numbers.
 * addTackInfo adds at most one entry per audio, video or text track under a per-type array, and
 * decides once whether the moov box comes before the first sample offset, which needs addMoovInfo
 * to have stored the moov start first. The getters read values back with 0 or -1 defaults, and
 * toString fills missing moov and rate keys with -1.
 */
package com.google.android.exoplayer2;

import com.vivo.mediabase.LogEx;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaInfo {
    public static final String FORMAT = "format";

    public static final String RATE = "rate";
    public static final String FILE_SIZE = "file_size";
    public static final String MOOV_SIZE = "moov_size";
    public static final String MOOV_POS = "moov_pos";

    private static final String TYPE = "type";
    public static final String DURATION = "duration";
    public static final String MIME_TYPE = "mime_type";

    public static final String FIRST_PTS = "first_pts";
    public static final String FIRST_OFFSET = "first_offset";

    public static final String FPS = "fps";
    public static final String HEIGHT = "height";
    public static final String WIDTH = "width";

    public static final String SAMPLE_RATE = "sample_rate";
    public static final String CHANNEL_COUNT = "channel_count";
    private static final String PROFILE = "profile";
    private static final String LEVEL = "level";
    private static final String BIT_DEPTH = "bit_depth";


    /**
     * Values written under MOOV_POS: 1 when the moov start is before the first sample offset, 2
     * otherwise.
     */
    public static final int MOOV_START = 1;
    private static final int MOOV_END = 2;

    public static final String VIDEO_TRACK = "video_track";
    public static final String AUDIO_TRACk = "audio_track";
    private static final String TEXT_TRACK = "text_track";
    private static final String TRACK_IFNO = "track_info";

    private static final long INVALID_VALUE = -1L;

    /**
     * -1 means the moov position has not been decided; addMoovPos decides it only once.
     */
    private int mMoovPos = -1;

    private long mMoovStart;
    private long mMoovEnd;

    private JSONObject mJSONObject;

    public MediaInfo(String mediaType) {
        mJSONObject = new JSONObject();
        put(mJSONObject, FORMAT, mediaType);
    }

    /**
     * JSON errors are swallowed, so a rejected value just leaves the key unset.
     */
    private void put(JSONObject o, String name, Object value) {
        try {
            o.put(name, value);
        } catch (Exception e) {
            /* ignore */
        }
    }

    private void put(JSONArray a, Object value) {
        try {
            a.put(value);
        } catch (Exception e) {
            /* ignore */
        }
    }

    /**
     * The mediaType argument is not stored; FORMAT comes only from the parsed JSON, and an
     * unparsable string yields an empty object.
     */
    public MediaInfo(String mediaType, String mediaInfo) {
        try {
            mJSONObject = new JSONObject(mediaInfo);
        } catch (Exception e) {
            mJSONObject = new JSONObject();
        }
    }

    private JSONObject generateAudioInfo(long flushPts, Format format, long[] offsets, long[] ptss) {
        JSONObject jsonObject = new JSONObject();

        put(jsonObject, MIME_TYPE, format.sampleMimeType);
        put(jsonObject, DURATION, flushPts);

        // The first presentation time is the first array element, or -1 when the array is null or
        // empty.
        if (ptss != null && ptss.length > 0) {
            put(jsonObject, FIRST_PTS, ptss[0]);
        } else {
            put(jsonObject, FIRST_PTS, INVALID_VALUE);
        }

        if (offsets != null && offsets.length > 0) {
            put(jsonObject, FIRST_OFFSET, offsets[0]);
        } else {
            put(jsonObject, FIRST_OFFSET, INVALID_VALUE);
        }

        put(jsonObject, SAMPLE_RATE, format.sampleRate);
        put(jsonObject, CHANNEL_COUNT, format.channelCount);

        return jsonObject;
    }

    // 字幕暂未实现采集
    private JSONObject generateTextInfo(long flushPts, Format format, long[] offsets, long[] ptss) {
        JSONObject jsonObject = new JSONObject();

        return jsonObject;
    }

    private String generateTrackName(int type) {
        // Unrecognized types give an empty name; addTackInfo rejects such types before calling
        // this.
        String trackName = "";
        if (type == C.TRACK_TYPE_VIDEO) {
            trackName = VIDEO_TRACK;
        } else if (type == C.TRACK_TYPE_AUDIO) {
            trackName = AUDIO_TRACk;
        } else if (type == C.TRACK_TYPE_TEXT) {
            trackName = TEXT_TRACK;
        }
        return trackName;
    }

    private JSONObject generateVideoInfo(long flushPts, Format format, long[] offsets, long[] ptss) {
        JSONObject jsonObject = new JSONObject();

        put(jsonObject, MIME_TYPE, format.sampleMimeType);
        put(jsonObject, DURATION, flushPts);

        if (ptss != null && ptss.length > 0) {
            put(jsonObject, FIRST_PTS, ptss[0]);
        } else {
            put(jsonObject, FIRST_PTS, INVALID_VALUE);
        }

        if (offsets != null && offsets.length > 0) {
            put(jsonObject, FIRST_OFFSET, offsets[0]);

            // Whole units from dividing flushPts by 1,000,000; for example, 10,000,000 with 300
            // offsets gives 10 and an fps of 30. Values under 1,000,000 give 0, and fps is then
            // -1.
            long dus = flushPts / 1000 / 1000;
            if (dus > 0) {
                // The offset count is used as the frame count, and long division truncates the
                // result.
                put(jsonObject, FPS, offsets.length / dus);
            } else {
                put(jsonObject, FPS, INVALID_VALUE);
            }
        } else {
            put(jsonObject, FIRST_OFFSET, INVALID_VALUE);
            put(jsonObject, FPS, INVALID_VALUE);
        }

        put(jsonObject, HEIGHT, format.height);
        put(jsonObject, WIDTH, format.width);

        return jsonObject;
    }

    private JSONArray getTrackInfo(String trackName) {
        JSONArray trackInfo = null;

        try {
            // getJSONArray throws when the key is missing or not an array, and that case returns
            // null.
            trackInfo = mJSONObject.getJSONArray(trackName);
        } catch (Exception e) {

        }
        return trackInfo;
    }

    /**
     * The empty format argument is ignored by the parsing constructor.
     */
    public static MediaInfo paresMediaInfo(String mediaInfoStr) {
        return new MediaInfo("", mediaInfoStr);
    }

    public void addAveBitrate(long bitrate) {
        put(mJSONObject, RATE, bitrate);
    }

    public void addFileSize(long fileSize) {
        put(mJSONObject, FILE_SIZE, fileSize);
    }

    public void addMoovInfo(long moovStart, long moovEnd){
        mMoovStart = moovStart;
        mMoovEnd = moovEnd;
        // The range is inclusive; for example, start 100 and end 199 give a size of 100.
        put(mJSONObject, MOOV_SIZE, mMoovEnd - mMoovStart + 1);
    }

    public void addMoovPos(long[] offsets) {

        // The position is decided only on the first call with non-empty offsets. If addMoovInfo
        // has not run, mMoovStart is 0, so any positive first offset yields MOOV_START.
        if (mMoovPos == -1) {
            if (offsets != null && offsets.length > 0) {
                if (mMoovStart < offsets[0]) {
                    mMoovPos = MOOV_START;
                } else {
                    mMoovPos = MOOV_END;
                }

                put(mJSONObject, MOOV_POS, mMoovPos);
            }
        }

    }

    /**
     * Null formats and other track types are ignored. Only the first call per track type is
     * recorded, because later calls find its key already present.
     */
    public synchronized void addTackInfo(int type, long flushPts, Format format, long[] offsets, long[] ptss) {

        if (format != null) {
            if (type == C.TRACK_TYPE_AUDIO || type == C.TRACK_TYPE_VIDEO || type == C.TRACK_TYPE_TEXT) {

            } else {
                return;
            }
        } else {
            return;
        }

        String trackName = generateTrackName(type);

        if (mJSONObject.has(trackName)) {
            return;
        }

        // The moov position is taken from the first track call that brings non-empty offsets.
        addMoovPos(offsets);

        JSONArray trackInfo = getTrackInfo(trackName);
        if (trackInfo == null) {
            trackInfo = new JSONArray();
            put(mJSONObject, trackName, trackInfo);
        }

        if (type == C.TRACK_TYPE_AUDIO) {
            put(trackInfo, generateAudioInfo(flushPts, format, offsets, ptss));
        } else if (type == C.TRACK_TYPE_VIDEO) {
            put(trackInfo, generateVideoInfo(flushPts, format, offsets, ptss));
        } else if (type == C.TRACK_TYPE_TEXT) {
            put(trackInfo, generateTextInfo(flushPts, format, offsets, ptss));
        }
    }

    public void addVideoFps(int fps) {

        // Overwrites fps on the first video entry, replacing the one derived from offsets; nothing
        // happens without a video track.
        if (mJSONObject.has(VIDEO_TRACK)) {
            try {
                JSONArray trackInfo = mJSONObject.getJSONArray(VIDEO_TRACK);
                if (trackInfo != null) {
                    if (trackInfo.length() >= 1) {
                        JSONObject info = trackInfo.getJSONObject(0);
                        put(info, FPS, fps);
                    }
                }

            } catch (Exception e) {
                LogEx.w("MediaInfo", "addVideoFps err: " + e.getMessage());
            }
        }
    }

    public long getAveBitrate() {
        try {
            return mJSONObject.getLong(RATE);
        } catch (Exception e) {
            // 取不到后台默认设置为0
            return 0;
        }
    }

    public float getVideoFps() {

        try {
            // fps is read back only for the "fmp4" format, and every other case returns -1.
            if (mJSONObject.has(VIDEO_TRACK) && mJSONObject.has(FORMAT)) {
                if ("fmp4".equals(mJSONObject.getString(FORMAT))) {
                    JSONArray trackInfo = mJSONObject.getJSONArray(VIDEO_TRACK);

                    if (trackInfo != null) {
                        if (trackInfo.length() >= 1) {
                            JSONObject info = trackInfo.getJSONObject(0);
                            return info.getInt(FPS);
                        }
                    }
                }
            }

        } catch (Exception e) {
            LogEx.w("MediaInfo", "getVideoFps err: " + e.getMessage());
        }

        // -1L is widened to -1.0f.
        return INVALID_VALUE;
    }

    @Override
    public String toString() {

        // toString changes the object itself, leaving the -1 defaults stored for later calls; a
        // later add call for these keys overwrites them.
        if (!mJSONObject.has(MOOV_POS)) {
            put(mJSONObject, MOOV_POS, INVALID_VALUE);
        }
        if (!mJSONObject.has(MOOV_SIZE)) {
            put(mJSONObject, MOOV_SIZE, INVALID_VALUE);
        }
        if (!mJSONObject.has(RATE)) {
            put(mJSONObject, RATE, INVALID_VALUE);
        }

        return mJSONObject.toString();
    }

}
