/*
 * Counts calls made within roughly the last second: record appends a timestamp and drops old ones
 * from the front, and getCount returns how many remain, both under the same lock.
 */
package torratra;

import android.os.SystemClock;

import report.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @brief 滑动窗口计数器
 */
public class SlidingWindowCounter {
    private final List<Long> timestamps = new ArrayList<>();

    public final Object lock = new Object();

    /**
     * 移除超过1秒的旧记录
     */
    private void pruneExpired(long timestamp) {
        if (CommonUtils.isCollectionEmpty(timestamps)) {
            return;
        }

        Iterator<Long> iterator = timestamps.iterator();
        while(iterator.hasNext()) {
            Object obj = iterator.next();
            if (obj == null) {
                iterator.remove();
            } else if (obj instanceof Long) {
                long time = (long)obj;
                // Entries are appended in time order, so pruning stops at the first one within
                // 1000 ms; e.g. entries 0, 700 and a new 1500 leave 700 and 1500, a count of 2.
                if (Math.abs(timestamp - time) > 1000) {
                    iterator.remove();
                } else {
                    break;
                }
            }
        }
    }

    /**
     * 记录访问
     */
    public void record() {
        long timestamp = SystemClock.elapsedRealtime();
        synchronized (lock) {
            timestamps.add(timestamp);
            pruneExpired(timestamp);
        }
    }

    /**
     * 获取当前窗口内的访问次数
     */
    public int getCount() {
        synchronized (lock) {
            return timestamps.size();
        }
    }
}
