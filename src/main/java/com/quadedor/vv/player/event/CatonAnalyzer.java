/*
 * Parses a comma-separated list of name:time events from one playback and derives stall statistics
 * into stats. The constructor runs a fixed pipeline. It parses the events, pairs buffer_start with
 * buffer_end or seek_to into buffer ranges, and pairs seek_to with seek_complete into seek ranges.
 * It then collects replay times, counts stalls, and finally recounts seek stalls. Each step reads
 * the lists filled by the earlier ones, so the order matters, and all results are ready in stats
 * once the constructor returns.
 */
package com.quadedor.vv.player.event;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class CatonAnalyzer {

    /**
     * Counters accumulated by computeCatonStats and computeSeekCaton. Times use the same unit as
     * the event times, and every field starts at zero.
     */
    public static final class CatonStats {

        /** 卡顿总时长 */
        public long catonTime;

        /** 卡顿总次数 */
        public long catonCount;

        /** 伴随seek的卡顿总时长 */
        public long seekCatonTime;

        /** 伴随seek的卡顿次数 */
        public long seekCatonCount;

        /** 伴随replay的卡顿总时长 */
        public long replayCatonTime;

        /** 伴随replay的卡顿次数 */
        public long replayCatonCount;

        /** 非seek卡顿总时长 */
        public long noSeekCatonTime;

        /** 非seek卡顿次数 */
        public long noSeekCatonCount;

        /** 非seek codec卡顿次数 */
        public long noSeekCodecCatonCount;

        /** 非seek network卡顿次数 */
        public long noSeekNetworkCatonCount;
        public CatonStats() {
            this.catonTime = 0L;
            this.catonCount = 0L;
            this.seekCatonTime = 0L;
            this.seekCatonCount = 0L;
            this.replayCatonTime = 0L;
            this.replayCatonCount = 0L;
            this.noSeekCatonTime = 0L;
            this.noSeekCatonCount = 0L;
            this.noSeekCodecCatonCount = 0L;
            this.noSeekNetworkCatonCount = 0L;
        }
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("mCatonTime = ");
            sb.append(catonTime);
            sb.append(",mCatonCount = ");
            sb.append(catonCount);
            sb.append(",mSeekCatonTime = ");
            sb.append(seekCatonTime);
            sb.append(",mSeekCatonCount = ");
            sb.append(seekCatonCount);
            sb.append(",mReplayCatonCount = ");
            sb.append(replayCatonCount);
            sb.append(",mReplayCatonTime =");
            sb.append(replayCatonTime);
            sb.append(",mNoSeekCatonTime = ");
            sb.append(noSeekCatonTime);
            sb.append(",mNoSeekCatonCount = ");
            sb.append(noSeekCatonCount);
            sb.append(",mNoSeekCodecCatonCount = ");
            sb.append(noSeekCodecCatonCount);
            sb.append(",mNoSeekNetworkCatonCount = ");
            sb.append(noSeekNetworkCatonCount);
            return sb.toString();
        }
    }

    /**
     * Two ranges are equal when both start and end match.
     */
    public static final class TimeRange {

        /** 开始时间 */
        public long start;

        /** 结束时间 */
        public long end;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof TimeRange) {
                TimeRange range = (TimeRange) obj;
                return (this.start == range.start && this.end == range.end);
            }
            return false;
        }

        @Override
        public String toString() {
            return "Range[start=" + start + ", end=" + end + "]";
        }
    }

    /**
     * One parsed name:time pair, kept in input order.
     */
    public static final class TimedEvent {
        public String name;
        public long time;

        public TimedEvent(String eventName, long eventTime) {
            name = eventName;
            time = eventTime;
        }
    }

    /**
     * Raw lists: events holds TimedEvent, bufferRanges and seekRanges hold TimeRange, and
     * replayTimes holds Long. Elements are cast on each read.
     */
    List events;
    List bufferRanges;
    List seekRanges;
    List replayTimes;
    public CatonAnalyzer.CatonStats stats;
    /**
     * Buffer ranges that begin before startTime are ignored, and seek ranges count only when they
     * begin strictly after it. endTime closes any range still open when the events run out.
     */
    private long startTime;
    private long endTime;

    /**
     * @param events 多个事件的时间信息字符串
     * @param startTime 播放开始时间
     * @param endTime 播放结束时间
     */
    public CatonAnalyzer(String events, long startTime, long endTime) {
        this.events = new ArrayList<TimedEvent>();
        this.bufferRanges = new ArrayList<TimeRange>();
        this.seekRanges = new ArrayList<TimeRange>();
        this.replayTimes = new ArrayList<Long>();
        this.startTime = startTime;
        this.endTime = endTime;
        this.stats = new CatonAnalyzer.CatonStats();
        // Each later call reads lists filled by the earlier ones, and computeSeekCaton overwrites
        // seek fields set by computeCatonStats, so this order must be kept.
        parseEvents(events);
       buildBufferRanges();
        buildSeekRanges();
        collectReplays();
        computeCatonStats();
        computeSeekCaton();
    }

    // 从缓冲事件计算缓冲区
    private void buildBufferRanges() {
        // Pairs buffer events into ranges. A buffer_start opens the current range, and a repeated
        // buffer_start only moves its start, so the last one wins. Either buffer_end or seek_to
        // closes the range, and a closing event with no open range is ignored. For example,
        // "buffer_start:100,buffer_start:300,buffer_end:900" gives one range, [300, 900].
        TimeRange curRange = null;
        final int eventCount = events.size();
        for (int i = 0; i < eventCount; i++) {
            TimedEvent event = (TimedEvent) events.get(i);
            if ("buffer_start".equals(event.name)) {
                if (curRange == null) {
                    curRange = new TimeRange();
                }
                curRange.start = event.time;
            } else if ("buffer_end".equals(event.name)) {
                if (curRange == null) {
                    continue;
                }
                curRange.end = event.time;
                bufferRanges.add(curRange);
                curRange = null;

            } else if ("seek_to".equals(event.name)) {
                if (curRange == null) {
                    continue;
                }
                curRange.end = event.time;
                bufferRanges.add(curRange);
                curRange = null;
            }
        }
        // A stall still open at the last event is assumed to last until endTime.
        if (curRange != null) {
            curRange.end = endTime;
            bufferRanges.add(curRange);
        }
    }

    /**
     * 解析单个事件
     *
     * @param events 多个事件的时间信息字符串
     */
    private void parseEvents(String events) {
        if (TextUtils.isEmpty(events)) {
            return;
        }
        // Entries split first on ',' and then on ':'. Entries with no ':' or with a non-numeric
        // time are dropped, and text after a second ':' is ignored; "a:5:7" becomes name "a" at
        // time 5. Empty input leaves every list empty, so all stats stay zero.
        String[] eventsStr = events.split(",");
        for (String eventStr : eventsStr) {
            if (TextUtils.isEmpty(eventStr)) {
                continue;
            }
            String[] pairStr = eventStr.split(":");
            if (pairStr.length > 1) {
                TimedEvent event = null;
                try {
                    event = new TimedEvent(pairStr[0], Long.parseLong(pairStr[1]));
                } catch (Exception ignored) {
                }
                if (event != null) {
                    this.events.add(event);
                }
            }
        }
    }

    // 构件seek范围,取seek_to和seek_complete为快进开始结束时间
    private void buildSeekRanges() {
        // Uses the same pairing as the buffer ranges. A seek_to event both closes an open buffer
        // range there and opens a seek range here.
        TimeRange curRange = null;
        final int eventCount = events.size();
        for (int i = 0; i < eventCount; i++) {
            TimedEvent event = (TimedEvent) events.get(i);
            if ("seek_to".equals(event.name)) {
                if (curRange == null) {
                    curRange = new TimeRange();
                }
                curRange.start = event.time;
            } else if ("seek_complete".equals(event.name)) {
                if (curRange == null) {
                    continue;
                }
                curRange.end = event.time;
                seekRanges.add(curRange);
                curRange = null;
            }
        }

        if (curRange != null) {
            curRange.end = endTime;
            seekRanges.add(curRange);
        }
    }

    // 收集replay事件时间点
    private void collectReplays() {
        final int eventCount = events.size();
        for (int i = 0; i < eventCount; i++) {
            TimedEvent event = (TimedEvent) events.get(i);
            if ("replay".equals(event.name)) {
                replayTimes.add(event.time);
            }
        }
    }

    // 计算卡顿, 只统计超过1秒的卡顿, 单次时长最多计10秒
    private void computeCatonStats() {
        // A range counts as a stall only when its raw length exceeds 1000, but at most 10000 is
        // added to the time. For example, [2000, 15000] has length 13000: it is a stall and adds
        // 10000. [0, 1000] is not a stall.
        final int rangeCount = bufferRanges.size();
        for (int i = 0; i < rangeCount; i++) {
            TimeRange bufferRange = (TimeRange) bufferRanges.get(i);
            if (bufferRange.start < startTime) {
                continue;
            }
            long duration = bufferRange.end - bufferRange.start;
            if (duration > 10000L) {
                duration = 10000L;
            }
            boolean isCaton = bufferRange.end - bufferRange.start > 1000L;
            if (isCaton) {
                stats.catonCount += 1;
                stats.catonTime += duration;

                boolean hasSeek = false;
                for (int j = 0; j < seekRanges.size(); j++) {
                    // A stall counts as a seek stall if a seek range that begins after startTime
                    // fully covers it. Only the first match counts.
                    if (((TimeRange) seekRanges.get(j)).start > startTime) {
                        if (((TimeRange) seekRanges.get(j)).start <= bufferRange.start
                                && ((TimeRange) seekRanges.get(j)).end >= bufferRange.end) {
                            stats.seekCatonCount += 1;
                            stats.seekCatonTime += duration;
                            hasSeek = true;
                            break;
                        }
                    }
                }
                if (!hasSeek) {
                    // Otherwise it counts as a replay stall if it starts strictly after a replay
                    // and less than 200 later. For example, a replay at 5000 and a stall starting
                    // at 5150 give an offset of 150, so it matches.
                    for (int j = 0; j < replayTimes.size(); j++) {
                        long offset = bufferRange.start - (long)replayTimes.get(j);
                        if (bufferRange.start > (long)replayTimes.get(j) && offset < 200L) {
                            stats.replayCatonCount += 1;
                            stats.replayCatonTime += duration;
                            break;
                        }
                    }
                }
            }
        }
        // The remainder uses this pass's seek figures. The noSeek values keep them even after
        // computeSeekCaton replaces the seek fields.
        stats.noSeekCatonCount = stats.catonCount - stats.seekCatonCount - stats.replayCatonCount;
        stats.noSeekCatonTime = stats.catonTime - stats.seekCatonTime - stats.replayCatonTime;
    }

    // 按seek范围重新统计seek卡顿, 只计时长大于零的, 单次时长最多计10秒
    private void computeSeekCaton() {
        // Recounts seek stalls from the seek ranges alone, whether or not any buffering overlapped
        // them. Every positive-length range counts, capped at 10000; for example, with startTime
        // 0, [1000, 1500] adds a count of 1 and a time of 500.
        stats.seekCatonCount = 0;
        stats.seekCatonTime = 0;
        for (int i = 0; i < seekRanges.size(); i++) {
            if (((TimeRange) seekRanges.get(i)).start > startTime) {
                long duration = ((TimeRange) seekRanges.get(i)).end - ((TimeRange) seekRanges.get(i)).start;
                if (duration > 0) {
                    if (duration > 10000L) {
                        duration = 10000L;
                    }
                    stats.seekCatonCount += 1;
                    stats.seekCatonTime += duration;
                }
            }
        }
    }
}
