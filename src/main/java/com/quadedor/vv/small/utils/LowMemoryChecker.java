/*
 * Decides once per process whether the device counts as low-memory by comparing total RAM from the
 * ActivityManager with a 4 GiB threshold, and keeps the answer in a static Boolean. getTotalMemory
 * returns -1 when the activity service is missing or any exception is thrown. isLowMemoryDevice
 * turns that -1 into a cached false, so a failed lookup is never retried.
 */
package com.quadedor.vv.small.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 低内存设备检测工具（内存 ≤ 4GB 视为低内存）
 * 结果缓存于内存中，进程生命周期内只计算一次
 */
public abstract class LowMemoryChecker {

    /**
     * Null means not computed yet. Because the field is public, outside code can overwrite it or
     * set it back to null to force a new check.
     */
    public static Boolean cachedResult;

    /**
     * This is 4 GiB expressed in kilobytes, so it can be compared directly with totalMem / 1024.
     */
    private static final long LOW_MEMORY_THRESHOLD_KB = 4L * 1024 * 1024;

    public static boolean isLowMemoryDevice() {
        if (cachedResult != null) {
            return cachedResult;
        }
        long totalMem = getTotalMemory();
        if (totalMem < 0) {
            cachedResult = false;
            return cachedResult;
        }
        long totalMemKB = totalMem / 1024;
        // The comparison is inclusive. For example, 4,294,967,296 bytes gives 4,194,304 KB, which
        // equals the threshold, so that device counts as low-memory.
        boolean result = totalMemKB <= LOW_MEMORY_THRESHOLD_KB;
        cachedResult = result;
        return cachedResult;
    }

    private static long getTotalMemory() {
        try {
            Context context = GlobalContext.get();
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return -1;
            }
            am.getMemoryInfo(info);
            return info.totalMem;
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return -1;
        }
    }
}
