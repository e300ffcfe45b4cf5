package torratra;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @brief 局部频率限制器（只限制调用checkAndRecord方法传入的key指定的频率）
 */
public class FrequencyLimiter {
    private final Map<String, SlidingWindowCounter> counters = new ConcurrentHashMap<>();

    private FrequencyLimiter() {}

    public static FrequencyLimiter getInstance() {
        return FrequencyLimiterHolder.INSTANCE;
    }

    /**
     * 频率限制器检测并添加一次记录
     *
     * <p>调用此方法将记录该key的一次调用, 并按每秒最大次数进行限制.
     *
     * @param key           关键字索引
     * @param maxNumPerSec  单位每秒的最大允许通过次数
     * @return              1 - 可通过, -1 - key为空, -2 - 超过频率限制
     */
    public int checkAndRecord(String key, int maxNumPerSec) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }

        SlidingWindowCounter counter;
        synchronized (counters) {
            counter = counters.get(key);
            if (counter == null) {
                counter = new SlidingWindowCounter();
                counters.put(key, counter);
            }
        }

        // 计算每秒记录次数
        counter.record();
        // The counter for a new key is created once under the lock above, so all records share it.
        counters.put(key, counter);

        // 超过访问限制次数
        if (counter.getCount() > maxNumPerSec){
            return -2;
        }

        return 1;
    }

    private static abstract class FrequencyLimiterHolder {
       private static final FrequencyLimiter INSTANCE = new FrequencyLimiter();
    }
}
