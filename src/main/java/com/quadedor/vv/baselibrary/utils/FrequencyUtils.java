/*
 * Decides whether a scene may show something now, based on a usage record stored as JSON text
 * through SpUtils under the scene's key. shouldShow loads the record, uses isIntervalElapsed to
 * check the policy's intervals, writes an updated record through saveRecord whenever it answers
 * true, and leaves the stored record alone when it answers false. A record counts shows in the
 * current interval (normalCount) and in total (totalCount), and keeps the time of the first and
 * the latest show. FrequencyScene pairs a FrequencyPolicy with a storage key.
 */
package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.netlibrary.JsonUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 频率工具类
 */
public abstract class FrequencyUtils {
    private static final Map cache = new HashMap();

    /**
     * An empty key is not stored, so the record is silently dropped.
     */
    private static void saveRecord(String key, FrequencyUtils.FrequencyRecord localRecord) {
        if(!StringUtils2.isEmpty(key)) {
            String json = JsonUtils2.toJson(localRecord);
            SpUtils.putString(key, json);
        }
    }

    /**
     * An interval of 0 always answers false. SECOND compares raw milliseconds: an interval of 5
     * needs more than 5000 ms. MINUTE and HOUR first divide down to whole units and then need a
     * strictly larger count. For MINUTE with interval 1, 119,999 ms gives 1 and is not enough,
     * while 120,000 ms gives 2 and passes. DAY through YEAR are left to the DateUtils3 calendar
     * checks.
     */
    private static boolean isIntervalElapsed(long lastTime, int interval, FrequencyUtils.FrequencyUnit unit) {
        VideoLog.debugFormat("FrequencyUtils", "lastTime:%s,times:%s,unit:%s", new Object[]{Long.valueOf(lastTime), Integer.valueOf(interval), unit.name()});
        if(interval == 0) {
            return false;
        } else {
            long nowTime = System.currentTimeMillis();
            switch (unit) {
                case SECOND:
                    return nowTime - lastTime > interval * 1000L;
                case MINUTE:
                    return (nowTime - lastTime) / 60000L > (long)interval;
                case HOUR:
                    return (nowTime - lastTime) / 3600000L > (long)interval;
                case DAY:
                    return DateUtils3.isDayOfYearDiffAtLeast(lastTime, nowTime, interval);
                case WEEK:
                    return DateUtils3.isWeekDiffAtLeast(lastTime, nowTime, interval);
                case MONTH:
                    return DateUtils3.isMonthDiffAtLeast(lastTime, nowTime, interval);
                case YEAR:
                    return DateUtils3.isYearDiffGreaterThan(lastTime, nowTime, interval);
                default:
                    return false;
            }
        }
    }

    public static boolean shouldShow(FrequencyUtils.FrequencyScene scene) {
        String key = scene.key;
        String localRecordJson = SpUtils.getString(key, "");
        long nowTime = System.currentTimeMillis();
        // No record yet means a first show: both counts start at 1, and startTime and lastTime are
        // both the current time.
        if(StringUtils2.isEmpty(localRecordJson)) {
            VideoLog.debug("FrequencyUtils", "local record is empty");
            FrequencyUtils.FrequencyRecord result = new FrequencyUtils.FrequencyRecord(1, 1, nowTime, nowTime);
            saveRecord(key, result);
            return true;
        } else {
            VideoLog.debug("FrequencyUtils", "has local record");
            FrequencyUtils.FrequencyRecord localRecord = (FrequencyUtils.FrequencyRecord)JsonUtils2.fromJson(localRecordJson, FrequencyUtils.FrequencyRecord.class);
            // If the stored text cannot be parsed, the answer is false and the text is not
            // rewritten, so later calls take this same branch.
            if(localRecord == null) {
                VideoLog.error("FrequencyUtils", "frequency local data analyzer failed");
                return false;
            } else {
                long lastTime = localRecord.lastTime;
                FrequencyUtils.FrequencyPolicy policy = scene.policy;
                boolean getFrequency = isIntervalElapsed(lastTime, policy.resetInterval, policy.resetUnit);
                VideoLog.debug("FrequencyUtils", "getFrequency result:" + getFrequency);
                // When the reset interval has elapsed, the record starts over as if this were a
                // first show.
                if(getFrequency) {
                    VideoLog.debug("FrequencyUtils", "reset is true");
                    FrequencyUtils.FrequencyRecord resetRecord = new FrequencyUtils.FrequencyRecord(1, 1, nowTime, nowTime);
                    saveRecord(key, resetRecord);
                    return true;
                } else {
                    VideoLog.debug("FrequencyUtils", "total:" + localRecord.totalCount);
                    // A maxTotalCount of 0 means there is no total cap. Otherwise the total cap is
                    // checked before either interval test.
                    if(localRecord.totalCount >= policy.maxTotalCount && policy.maxTotalCount != 0) {
                        VideoLog.debug("FrequencyUtils", "show times greater than max times");
                        return false;
                    } else {
                        boolean normalFrequencyResult = isIntervalElapsed(localRecord.lastTime, policy.normalInterval, policy.normalUnit);
                        VideoLog.debug("FrequencyUtils", "normalFrequencyResult:" + normalFrequencyResult);
                        // Once the normal interval has passed, normalCount restarts at 1,
                        // totalCount grows, and startTime is kept. Trace with rewardActivityPolicy
                        // (1 per DAY, total 3): a show on day one stores (1,1). A second call that
                        // day fails the interval test, and normalCount 1 is not below 1, so the
                        // answer is false. The next day stores (1,2) and the day after stores
                        // (1,3). From then on the total-cap check answers false.
                        if(normalFrequencyResult) {
                            VideoLog.debug("FrequencyUtils", "normalFrequencyResult is true");
                            FrequencyUtils.FrequencyRecord intervalRecord = new FrequencyUtils.FrequencyRecord(1, localRecord.totalCount + 1, localRecord.startTime, nowTime);
                            saveRecord(key, intervalRecord);
                            return true;
                        } else if(localRecord.normalCount < policy.maxNormalCount) {
                            VideoLog.debug("FrequencyUtils", "normal show");
                            FrequencyUtils.FrequencyRecord normalRecord = new FrequencyUtils.FrequencyRecord(localRecord.normalCount + 1, localRecord.totalCount + 1, localRecord.startTime, nowTime);
                            saveRecord(key, normalRecord);
                            return true;
                        } else {
                            VideoLog.debug("FrequencyUtils", "local count greater than config count");
                            return false;
                        }
                    }
                }
            }
        }
    }

    /**
     * The stored form of one scene's history, written and read as JSON by JsonUtils2. lastTime and
     * startTime are epoch milliseconds.
     */
    static class FrequencyRecord {
        public long lastTime;
        public int normalCount;
        public int totalCount;
        public long startTime;

        public FrequencyRecord(int normalCount, int totalCount, long startTime, long lastTime) {
            this.lastTime = lastTime;
            this.normalCount = normalCount;
            this.totalCount = totalCount;
            this.startTime = startTime;
        }
    }

    /**
     * Each scene gets its own key, so its history is kept apart from other scenes.
     */
    public static final class FrequencyScene {
        public static FrequencyUtils.FrequencyScene rewardActivityScene = create(FrequencyUtils.FrequencyPolicy.rewardActivityPolicy, "luck_money_reward_activity");
        public static FrequencyUtils.FrequencyScene startAppScene = create(FrequencyUtils.FrequencyPolicy.startAppPolicy, "luck_money_start_app_request");
        final FrequencyUtils.FrequencyPolicy policy;
        final String key;

        private FrequencyScene(FrequencyUtils.FrequencyPolicy frequencyPolicy, String key) {
            this.policy = frequencyPolicy;
            this.key = key;
        }

        public static FrequencyUtils.FrequencyScene create(FrequencyUtils.FrequencyPolicy policy, String key) {
            return new FrequencyUtils.FrequencyScene(policy, key);
        }
    }

    public static final class FrequencyPolicy {
        public static FrequencyUtils.FrequencyPolicy rewardActivityPolicy;
        public static FrequencyUtils.FrequencyPolicy startAppPolicy;
        final int maxNormalCount;
        final FrequencyUtils.FrequencyUnit normalUnit;
        final int normalInterval;
        final int maxTotalCount;
        final int resetInterval;
        final FrequencyUtils.FrequencyUnit resetUnit;

        static {
            // Both built-in policies allow one show per calendar DAY. The reward scene is capped
            // at 3 shows in total, and the start-app scene has no total cap (0).
            FrequencyUtils.FrequencyUnit unit = FrequencyUtils.FrequencyUnit.DAY;
            rewardActivityPolicy = createWithReset(1, unit, 3, unit);
            startAppPolicy = createWithReset(1, unit, 0, unit);
        }

        private FrequencyPolicy(int maxNormalCount, int normalInterval, FrequencyUtils.FrequencyUnit normalUnit, int maxTotalCount, FrequencyUtils.FrequencyUnit resetUnit) {
            this.maxNormalCount = maxNormalCount;
            this.normalUnit = normalUnit;
            this.normalInterval = normalInterval;
            this.maxTotalCount = maxTotalCount;
            this.resetInterval = 0;
            this.resetUnit = resetUnit;
        }

        /**
         * Allows maxCount shows per single unit, with no total cap.
         */
        public static FrequencyUtils.FrequencyPolicy create(int maxCount, FrequencyUtils.FrequencyUnit unit) {
            return new FrequencyUtils.FrequencyPolicy(maxCount, 1, unit, 0, FrequencyUtils.FrequencyUnit.DAY);
        }

        /**
         * Fixes maxNormalCount at 1, so at most one show is allowed per normal interval.
         */
        private static FrequencyUtils.FrequencyPolicy createWithReset(int normalInterval, FrequencyUtils.FrequencyUnit normalUnit, int maxTotalCount, FrequencyUtils.FrequencyUnit resetUnit) {
            return new FrequencyUtils.FrequencyPolicy(1, normalInterval, normalUnit, maxTotalCount, resetUnit);
        }
    }

    public static enum FrequencyUnit {
        SECOND,
        MINUTE,
        HOUR,
        DAY,
        WEEK,
        MONTH,
        YEAR;

        private FrequencyUnit() {
        }
    }
}
