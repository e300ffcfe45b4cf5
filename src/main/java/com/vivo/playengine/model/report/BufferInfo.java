/*
 * Parses a comma-separated list of name:time playback events and derives stall statistics into
 * mReportInfo. The constructor does all the work in a fixed order. It parses events into
 * mActionInfoList, then pairs buffer_start with buffer_end or seek_to into mBufferList and pairs
 * seek_to with seek_complete into mSeekList. It collects replay times into mReplay, classifies
 * each stall, and finally recounts seeks. Stall classification reads all three lists, so those
 * steps must run first. Ranges still open when the events end are closed at mEndTime, and buffer
 * or seek ranges starting before mFirstFrame are left out of the stall figures.
 */
package com.vivo.playengine.model.report;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BufferInfo {
    public static final String TAG = "MediaBufferLoading";
    private String mBufferInfo;
    /**
     * Same time base as the event times; buffer ranges starting earlier than this are not counted
     * at all.
     */
    private long mFirstFrame;
    /**
     * Used as the end of any buffer or seek range still open when the event list runs out.
     */
    private long mEndTime;
    /**
     * Filled only by the constructor; callers read the results directly from it.
     */
    public ReportInfo mReportInfo;
    //===================判断卡顿相关的变量==================//
    public static final long MAX_STUCK_TIME = 10 * 1000;//10s，单次缓冲计入的最大卡顿时长
    public static final long MIN_STUCK_TIME = 1000;//1s，判断是否出现卡顿的最小卡顿时间
    public static final long REPLAY_INTERVAL = 200L;//200ms，循环播放间隔时间，用循环播放时间和间隔时间判断是否因为循环播放引起的卡顿
    List<Range> mBufferList = new ArrayList<>();//当前关键信息对应的buffer列表，存放所有的卡顿时间
    List<Range> mSeekList = new ArrayList<>();//seek起止信息
    List<Long> mReplay = new ArrayList<>();//循环播放信息
    List<ActionInfo> mActionInfoList = new ArrayList<>();//buffIfo信息，进行解析后存放在当前列表

    /**
     * Order matters: calCatonInfo reads the buffer, seek and replay lists, and calSeekCount runs
     * last and resets the seek counters it had set.
     */
    public BufferInfo(String info, long firstFrame, long endTime) {
        mBufferInfo = info;
        mFirstFrame = firstFrame;
        mEndTime = endTime;
        mReportInfo = new ReportInfo();
        dealBufferInfo(info);
        calBufferInfo();
        calSeekInfo();
        calReplayInfo();
        calCatonInfo();
        calSeekCount();
    }

    /**
     * A buffer_start opens a range, and a buffer_end or seek_to closes it at that event's time. A
     * repeated buffer_start moves the start of the open range, and an end with no open range is
     * ignored. Example: buffer_start:3000, seek_to:4500, buffer_end:5000 gives one range
     * 3000..4500, and the buffer_end is dropped.
     */
    private void calBufferInfo() {
        // startTime holds the number of parsed events, not a time.
        int startTime = mActionInfoList.size();
        Range bufferRange = null;
        //遍历所有信息，分析每个buffertime的起止时间，存到列表中
        for (int i = 0; i < startTime; i++) {
            ActionInfo actionInfo = mActionInfoList.get(i);
            if ("buffer_start".equals(actionInfo.mActionName)) {
                if (bufferRange == null) {
                    bufferRange = new Range();
                }
                bufferRange.start = actionInfo.mActionTime;
            } else if ("buffer_end".equals(actionInfo.mActionName)) {
                if (bufferRange == null) {
                    continue;
                }
                bufferRange.end = actionInfo.mActionTime;
                mBufferList.add(bufferRange);
                bufferRange = null;
            } else if ("seek_to".equals(actionInfo.mActionName)) {
                if (bufferRange == null) {
                    continue;
                }
                bufferRange.end = actionInfo.mActionTime;
                mBufferList.add(bufferRange);
                bufferRange = null;
            }
        }
        // A buffer still running when the events end is taken to last until mEndTime.
        if (bufferRange != null) {
            bufferRange.end = mEndTime;
            mBufferList.add(bufferRange);
        }
    }

    /**
     * Every buffer range starting at or after the first frame adds to the total figures, with its
     * length capped at MAX_STUCK_TIME. Only those longer than MIN_STUCK_TIME count as stalls and
     * are sorted into seek, replay or other. Example: first frame 2000 and range 5000..17000 give
     * 12000, capped to 10000, which counts as a stall.
     */
    private void calCatonInfo() {
        int size = mBufferList.size();
        for (int i = 0; i < size; i++) {
            Range range = mBufferList.get(i);
            //遍历每个buffertime，如果出现在首针之前则不考虑
            if (range.start < mFirstFrame) {
                continue;
            }
            long duration = range.end - range.start;
            //如果一个缓冲的时间大于最大卡顿时长则按照最大卡顿时长大小算
            if (duration > MAX_STUCK_TIME) {
                duration = MAX_STUCK_TIME;
            }
            mReportInfo.mTotalCatonTime += duration;
            mReportInfo.mTotalCatonCount += 1L;
            //卡顿时长大于1s这个阈值即可判定为卡顿
            if (duration > MIN_STUCK_TIME) {
                mReportInfo.mCatonCount += 1L;
                mReportInfo.mCatonTime += duration;
            } else {
                //不是卡顿的情况下，直接跳过该次循环
                continue;
            }
            boolean hasFound = false;
            //遍历所有的Seek值，判定该卡顿是否为seek导致的卡顿
            for (int j = 0; j < mSeekList.size(); j++) {
                //seek的起始时间大于首针，且该seek区间完全包含这次卡顿
                if (mSeekList.get(j).start > mFirstFrame && mSeekList.get(j).contains(range)) {
                    mReportInfo.mSeekCatonCount += 1L;
                    mReportInfo.mSeekCatonTime += duration;
                    hasFound = true;
                    break;
                }
            }
            //卡顿不是seek引起的卡顿，再判断是不是循环播放引起的卡顿，如果是则累加循环播放卡顿信息
            if (!hasFound) {
                for (int j = 0; j < mReplay.size(); j++) {
                    // The stall must start strictly after a replay event and less than
                    // REPLAY_INTERVAL later. Example: with a replay at 8000, a stall starting at
                    // 8150 qualifies, but one starting at 8200 does not.
                    if (range.start > mReplay.get(j) && range.start - mReplay.get(j) < REPLAY_INTERVAL) {
                        mReportInfo.mReplayCatonCount += 1L;
                        mReportInfo.mReplayCatonTime += duration;
                        break;
                    }
                }
            }
        }
        //剩余的即为noSeek导致的卡顿信息
        mReportInfo.mNoSeekCatonCount = mReportInfo.mCatonCount - mReportInfo.mSeekCatonCount - mReportInfo.mReplayCatonCount;
        mReportInfo.mNoSeekCatonTime = mReportInfo.mCatonTime - mReportInfo.mSeekCatonTime - mReportInfo.mReplayCatonTime;
    }

    private void calReplayInfo() {
        int size = mActionInfoList.size();
        for (int i = 0; i < size; i++) {
            ActionInfo actionInfo = mActionInfoList.get(i);
            if ("replay".equals(actionInfo.mActionName)) {
                mReplay.add(actionInfo.mActionTime);
            }
        }
    }

    /**
     * Replaces the seek figures from calCatonInfo by recounting every seek range that starts after
     * the first frame and has positive length, capped at MAX_STUCK_TIME, whether or not a buffer
     * fell inside it. The non-seek figures were derived from the earlier counts and are not
     * recomputed. Example: a seek from 6000 to 6800 adds 1 and 800 ms.
     */
    private void calSeekCount() {
        mReportInfo.mSeekCatonCount = 0;
        mReportInfo.mSeekCatonTime = 0;
        for (int i = 0; i < mSeekList.size(); i++) {
            //seek的起始时间必须大于首针，否则不考虑首针前的情况
            if (mSeekList.get(i).start > mFirstFrame) {
                long seekTime = mSeekList.get(i).end - mSeekList.get(i).start;
                if (seekTime > 0) {
                    if (seekTime > MAX_STUCK_TIME) {
                        seekTime = MAX_STUCK_TIME;
                    }
                    mReportInfo.mSeekCatonCount += 1L;
                    mReportInfo.mSeekCatonTime += seekTime;
                }
            }
        }
    }

    /**
     * Pairs each seek_to with the next seek_complete. A second seek_to before completion moves the
     * start to the later seek, an unpaired seek_complete is ignored, and an unfinished seek ends
     * at mEndTime.
     */
    private void calSeekInfo() {
        int size = mActionInfoList.size();
        Range seekRange = null;
        for (int i = 0; i < size; i++) {
            ActionInfo actionInfo = mActionInfoList.get(i);
            if ("seek_to".equals(actionInfo.mActionName)) {
                if (seekRange == null) {
                    seekRange = new Range();
                }
                seekRange.start = actionInfo.mActionTime;
            } else if ("seek_complete".equals(actionInfo.mActionName)) {
                if (seekRange == null) {
                    continue;
                }
                seekRange.end = actionInfo.mActionTime;
                mSeekList.add(seekRange);
                seekRange = null;
            }
        }
        if (seekRange != null) {
            seekRange.end = mEndTime;
            mSeekList.add(seekRange);
        }
    }

    /**
     * Expects entries such as buffer_start:1200. Empty entries, entries without a colon and
     * entries whose time is not a valid long are skipped silently, and text after a second colon
     * is ignored. Events keep their input order, which the pairing steps depend on.
     */
    private void dealBufferInfo(String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        String[] strs = info.split(",");
        for (String str : strs) {
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            String[] actions = str.split(":");
            if (actions.length > 1) {
                ActionInfo actionInfo = null;
                try {
                    // Long.parseLong throws NumberFormatException on bad text; the catch leaves
                    // actionInfo null, so that entry is dropped.
                    actionInfo = new ActionInfo(actions[0], Long.parseLong(actions[1]));
                } catch (Exception e) {}
                if (actionInfo != null) {
                    mActionInfoList.add(actionInfo);
                }
            }
        }
    }

    public void printBufferInfo() {
    }

    //用来封装卡顿信息的结构
    public static class ReportInfo {
        public long mTotalCatonTime = 0L; //总卡顿时长
        public long mTotalCatonCount = 0L; //总卡顿次数
        public long mCatonTime = 0L; //已场景卡顿时长
        public long mCatonCount = 0L; //已场景卡顿次数
        public long mSeekCatonTime = 0L; //seek卡顿时长
        public long mSeekCatonCount = 0L; //seek卡顿次数
        public long mReplayCatonTime = 0L; //循环播放卡顿时长
        public long mReplayCatonCount = 0L; //循环播放卡顿次数
        public long mNoSeekCatonTime = 0L; //非seek卡顿时长
        public long mNoSeekCatonCount = 0L; //非seek卡顿次数
        public long mNoSeekCodecCatonCount = 0L; //非Seek解码卡顿次数
        public long mNoSeekNetworkCatonCount = 0L; //非Seek网络卡顿次数


        @Override
        public String toString() {
            return "mCatonTime = " + mCatonTime + ","
                    + "mCatonCount = " + mCatonCount + ","
                    + "mSeekCatonTime = " + mSeekCatonTime + ","
                    + "mSeekCatonCount = " + mSeekCatonCount + ","
                    + "mReplayCatonCount = " + mReplayCatonCount + ","
                    + "mReplayCatonTime =" + mReplayCatonTime + ","
                    + "mNoSeekCatonTime = " + mNoSeekCatonTime + ","
                    + "mNoSeekCatonCount = " + mNoSeekCatonCount + ","
                    + "mNoSeekCodecCatonCount = " + mNoSeekCodecCatonCount + ","
                    + "mNoSeekNetworkCatonCount = " + mNoSeekNetworkCatonCount;
        }
    }


    //一个区间的信息，可以再封装一个对象
    public static class Range {
        public long start;
        public long end;

        public Range(long start, long end) {
            this.start = start;
            this.end = end;
        }

        public Range() {
        }

        //检测时间t是否在范围之内
        public boolean contains(long t) {
            // Both bounds are inclusive.
            return start <= t && end >= t;
        }

        //是否完全包含一个区间的信息
        public boolean contains(Range r) {
            // Inclusive, so a range equal to this one counts as contained.
            return this.start <= r.start && this.end >= r.end;
        }

        @Override
        public boolean equals(Object obj) {
            Range range = (Range) obj;
            if (this.start == range.start && this.end == range.end) {
                return true;
            }
            return false;
        }

        @Override
        public String toString() {
            return "Range[start=" + start + ", end=" + end + "]";
        }
    }

    //每条信息的封装对象
    public static class ActionInfo {
        public String mActionName;
        public long mActionTime;

        public ActionInfo(String actionName, long actionTime) {
            mActionName = actionName;
            mActionTime = actionTime;
        }
    }
}
