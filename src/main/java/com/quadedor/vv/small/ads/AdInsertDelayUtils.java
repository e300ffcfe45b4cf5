/*
 * Decides once per process whether the device counts as low-end. It first matches the device model
 * against a fixed list and otherwise checks total RAM against a 2 GB limit. The answer is cached
 * in a static Boolean behind a synchronized method, so later calls return it without querying the
 * system again.
 */
package com.quadedor.vv.small.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;

import java.util.Arrays;

public abstract class AdInsertDelayUtils {
    /**
     * Null until the first call; afterwards it holds the result for every later call, including
     * the false stored when memory cannot be read.
     */
    private static Boolean lowMachineCache = null;

    public static synchronized boolean isLowMachine() {
        if (lowMachineCache != null) {
            return lowMachineCache;
        }

        String model = AppInfoUtils.getModel();
        VideoLog.debug("AdInsertDelayUtils", "isGe23Top5Anr start. model : " + model);

        if (TextUtils.isEmpty(model)) {
            VideoLog.warn("AdInsertDelayUtils", "isGe23Top5Anr : TextUtils.isEmpty(model)");
        } else {
            final String[] depModels = { "vivo Y55A", "vivo Y55", "vivo Y55L", "vivo Y53", "vivo Y30" };
            // A listed model returns true at once, without the memory check; the match is exact
            // and case-sensitive.
            if (Arrays.asList(depModels).contains(model)) {
                VideoLog.debug("AdInsertDelayUtils", "isGe23Top5Anr : android < 23");
                lowMachineCache = true;
                return true;
            } else {
                VideoLog.info("AdInsertDelayUtils", "isGe23Top5Anr: model :" + model);
            }
        }

        long totalMemory = getTotalMemory();
        if (totalMemory < 0) {
            lowMachineCache = false;
            return false;
        }
        final long gb = 1024L * 1024L;
        // totalMem is in bytes, so dividing by 1024 gives KB, and gb holds the number of KB in a
        // GB. For example, 2147483648 bytes gives 2097152, exactly 2 * gb, so that device counts
        // as low-end.
        if (totalMemory / 1024L <= 2 * gb) {
            VideoLog.debug("AdInsertDelayUtils", "isLowMachine : ram <= 2GB");
            lowMachineCache = true;
            return true;
        }

        lowMachineCache = false;
        return false;
    }

    private static long getTotalMemory() {
        try {
            Context context = GlobalContext.get();
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            if (activityManager == null) {
                // -1 means unknown, and isLowMachine then caches false.
                return -1;
            }
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return -1;
    }
}
