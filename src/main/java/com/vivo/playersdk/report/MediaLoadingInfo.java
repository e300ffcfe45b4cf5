/*
 * Tracks stalls during one playback: the count and total milliseconds of rebuffering and of seeks,
 * a codec exception count, a comma-separated event log with timestamps, and extra timestamps kept
 * as JSON. Counting starts only after the first frame (onInfo 1002); before that, buffering and
 * seek events only go into the log. Each start/end pair shares a start timestamp: the start stamps
 * it, and the end adds the elapsed time and clears it back to 0. A zero-length interval takes its
 * count back out. resetMediaLoadingInfo returns everything to the initial state.
 */
package com.vivo.playersdk.report;

import org.json.JSONObject;

public class MediaLoadingInfo {


    public final static String TAG = "MediaLoadingInfo";
    public final static String SEEK_TO = "seek_to";
    public final static String SEEK_COMPLETE = "seek_complete";
    public final static String BUFFER_START = "buffer_start";
    public final static String BUFFER_END = "buffer_end";
    public final static String REPLAY = "replay";
    public final static String ERROR = "error";
    public final static String FIRST_FRAME = "first_frame";
    public final static String PLAYBACK_TRACE = "playback_trace";

    private int mLoadingCount = 0;
    private int mLoadingInterval = 0;
    private int mSeekCount = 0;
    private int mSeekInterval = 0;
    private int mCodecExceptionCount = 0;

    /**
     * Created on first use; entries are "name:millis" joined by commas, e.g.
     * "buffer_start:1000,buffer_end:1500".
     */
    private StringBuilder mBufferInfo = null;

    private JSONObject mExtraInfo = null;

    private long mLoadStartTime = 0;
    private long mSeekStartTime = 0;

    private boolean mHasFirstFrame = false;


    /**
     * The counters are copied by value, but the clone shares the same StringBuilder and
     * JSONObject, so later log or extra-info additions through either object show up in both.
     */
    @Override
    public MediaLoadingInfo clone() {
        MediaLoadingInfo clone = new MediaLoadingInfo();
        clone.mLoadingCount = this.mLoadingCount;
        clone.mLoadingInterval = this.mLoadingInterval;
        clone.mSeekCount = this.mSeekCount;
        clone.mSeekInterval = this.mSeekInterval;
        clone.mCodecExceptionCount = this.mCodecExceptionCount;
        clone.mBufferInfo = this.mBufferInfo;
        clone.mExtraInfo = this.mExtraInfo;

        clone.mLoadStartTime = this.mLoadStartTime;
        clone.mSeekStartTime = this.mSeekStartTime;
        clone.mHasFirstFrame= this.mHasFirstFrame;
        return clone;
    }

    public void setLoadingCount(int count) {
        mLoadingCount = count;
    }

    public int loadingCount() {
        return mLoadingCount;
    }

    public void setLoadingInterval(int interval) {
        mLoadingInterval = interval;
    }

    public int loadingInterval() {
        return mLoadingInterval;
    }

    public void setSeekCount(int count) {
        mSeekCount = count;
    }

    public int seekCount() {
        return mSeekCount;
    }

    public void setSeekInterval(int interval) {
        mSeekInterval = interval;
    }

    public int seekInterval() {
        return mSeekInterval;
    }

    public void setCodecExceptionCount(int count) {
        mCodecExceptionCount = count;
    }

    public int codecExceptionCount() {
        return mCodecExceptionCount;
    }

    public void addBufferInfo(String name) {
        if (mBufferInfo == null) {
            mBufferInfo = new StringBuilder();
        }
        if (mBufferInfo.length() > 0) {
            mBufferInfo.append(",");
        }
        mBufferInfo.append(name + ":" + System.currentTimeMillis());
    }

    public String getBufferInfo() {
        if (mBufferInfo != null) {
            return mBufferInfo.toString();
        }
        return "";
    }

    /**
     * Writing a key again overwrites the old value. Exceptions from put are ignored, so that entry
     * is simply dropped.
     */
    public void addExtraInfo(String key, String value) {
        if (mExtraInfo == null) {
            mExtraInfo = new JSONObject();
        }
        try {
            mExtraInfo.put(key, value);
        } catch (Exception e) {
        }
    }

    private boolean hasExtraInfo(String key) {
        if (mExtraInfo != null && mExtraInfo.has(key)) {
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string, not "{}", when nothing has been added.
     */
    public String getExtraInfo() {
        if (mExtraInfo != null) {
            return mExtraInfo.toString();
        }
        return "";
    }

    public void onSeekTo() {
        addBufferInfo(SEEK_TO);
        // Before the first frame the start time stays 0, so the matching onSeekComplete only logs.
        if (!mHasFirstFrame) return;
        setSeekCount(seekCount() + 1);
        mSeekStartTime = System.currentTimeMillis();
    }

    public void onSeekComplete() {
        addBufferInfo(SEEK_COMPLETE);
        // A 0 start means no counted seek is open, either because the first frame had not arrived
        // or because it was already completed.
        if (mSeekStartTime == 0) return;
        long end = System.currentTimeMillis();
        long duration = 0;
        // If the clock has not moved forward the duration stays 0 and the seek is taken back out
        // of the count; for example, start 1000 and end 1250 add 250 ms to the interval.
        if (end > mSeekStartTime) {
            duration = end - mSeekStartTime;
        }
        if (duration == 0) {
            setSeekCount(seekCount() - 1);
        } else {
            setSeekInterval(seekInterval() + (int) duration);
        }
        mSeekStartTime = 0;
    }

    public void onBufferingStart() {
        addBufferInfo(BUFFER_START);
        if (!mHasFirstFrame) {
            return;
        }
        setLoadingCount(loadingCount() + 1);

        mLoadStartTime = System.currentTimeMillis();
    }

    public void onBufferingEnd() {
        addBufferInfo(BUFFER_END);
        if (!mHasFirstFrame) {
            return;
        }
        // An end without a counted start, or a repeated end, changes nothing but the log.
        if (mLoadStartTime == 0) return;
        long end = System.currentTimeMillis();
        long duration = 0;
        if (end > mLoadStartTime) {
            duration = end - mLoadStartTime;
        }
        // A buffering of zero length, or with the clock moving backward, is not counted; otherwise
        // its milliseconds are added, cast to int.
        if (duration == 0) {
            setLoadingCount(loadingCount() - 1);
        } else {
            setLoadingInterval(loadingInterval() + (int) duration);
        }
        mLoadStartTime = 0;
    }

    public void onReplay() {
        addBufferInfo(REPLAY);
    }

    public void onError() {
        // Uses a single key, so only the most recent error time is kept.
        addExtraInfo(ERROR, String.valueOf(System.currentTimeMillis()));
    }

    public void onCodecException() {
        setCodecExceptionCount(codecExceptionCount() + 1);
    }

    public void onInfo(int what, int extra, long time) {
        // 1002: first frame rendered
        if (what == 1002) {
            // Only the first 1002 counts, and it stores the timestamp passed in, not the current
            // time.
            if (!mHasFirstFrame) {
                mHasFirstFrame = true;
                addExtraInfo(FIRST_FRAME, String.valueOf(time));
            }
        }
    }

    /**
     * Drops the log and the extra info completely instead of emptying them, so a clone made
     * earlier keeps its own references.
     */
    public void resetMediaLoadingInfo() {
        mLoadingCount = 0;
        mLoadingInterval = 0;
        mSeekCount = 0;
        mSeekInterval = 0;
        mCodecExceptionCount = 0;
        mBufferInfo = null;
        mExtraInfo = null;

        mLoadStartTime = 0;
        mSeekStartTime = 0;
        mHasFirstFrame = false;
    }
}
