/*
 * Decides per log tag whether another line may be printed, using one shared instance that keeps a
 * sliding one-second counter for each tag. Each call records one hit for its tag, then compares
 * the tag's count for the last second against a fixed limit.
 */
package torratra;

import android.text.TextUtils;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @brief 日志频率监控器
 */
public class LogFrequencyMonitor {
    private static final String TAG = RuleUtil.genTag("LogFreqMonitor");

    private final Map<String, Object> counters = new ConcurrentHashMap<>();

    private LogFrequencyMonitor(){}

    public static LogFrequencyMonitor getInstance() {
        return LogFrequencyMonitorHolder.INSTANCE;
    }

    /**
     * 是否允许输出日志
     *
     * @param tag  日志TAG
     * @return     true 允许日志输出，false 日志输出太过频繁，禁止输出
     */
    public boolean shouldLog(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return true;
        }

        SlidingWindowCounter counter;
        // The counter for a tag is created atomically on first use, so concurrent first calls for
        // the same tag share one counter.
        Object obj = counters.computeIfAbsent(tag, k -> new SlidingWindowCounter());

        if (obj == null) {
            counter = new SlidingWindowCounter();
        } else if (obj instanceof SlidingWindowCounter) {
            counter = (SlidingWindowCounter) obj;
        } else {
            return true;
        }

        // 统计单位时间内的日志打印次数
        counter.record();
        counters.put(tag, counter);

        // Hits are recorded even when blocked, so a busy tag stays blocked until its rate drops;
        // e.g. with 298 hits in the last second the next call makes 299, logs the pause notice
        // once and returns false.
        if (counter.getCount() >= 299) {
            if (counter.getCount() == 299) {
                LogUtil.i(TAG, "TAG:" + tag + " Log printing has reached 300 lines per second. so pause!!!");
            }
            return false;
        }

        return true;
    }

    private static abstract class LogFrequencyMonitorHolder {
        private static final LogFrequencyMonitor INSTANCE = new LogFrequencyMonitor();
    }
}
