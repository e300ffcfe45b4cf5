/*
 * Samples runtime diagnostics during playback: overall CPU usage from /proc/stat, a few process
 * memory stats, a cache directory's size in MB, and system properties read through reflection. The
 * samplers share static state. initCpuUsage records the CPU baseline and the first-play timestamp,
 * and each calcCpuUsage call bumps sPlayTimes. The memory and cache-size readings fire only at
 * fixed counter values: 30 for memory, 3 and 5 for the cache size. Without the timestamp from
 * initCpuUsage, allowCalcMemInfo always refuses.
 */
package com.vivo.playengine.engine.util.base;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Debug;

import com.vivo.popcorn.base.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

public class SystemUtils {
    private static final String TAG = "SystemUtils";
    public static boolean allowCalcMemInfo(int range) {
        // The last two digits of the first-play timestamp act as a sampling bucket: with range 10
        // only values 1 to 9 pass, so roughly 9 sessions in 100 report memory.
        long value = sFirstPlayTs % 100;
        int sdk = Build.VERSION.SDK_INT;
        BBKLog.i(TAG, "range = " + range + ", sFirstPlayTs = "
                + value + ", sdk = " + sdk + ", sPlayTimes = " + sPlayTimes);
        // Also needs exactly the 30th calcCpuUsage call and Android R (API 30) or newer.
        return (sPlayTimes == 30 && (sdk >= Build.VERSION_CODES.R) && (value > 0 && value < range));
    }

    public static float calcCpuUsage() {
        // The counter rises on every call, including the first one, which only records a baseline.
        sPlayTimes++;
        float usage = -1;
        if (sLastCpuUsage == null) {
            // The first sample only sets the baseline and returns -1; if this read fails the
            // baseline stays null and the next call retries.
            sLastCpuUsage = getCpuUsage();
            return -1;
        }

        long[] cpuUsage = getCpuUsage();
        if (cpuUsage != null && sLastCpuUsage != null) {
            // The result is a fraction from 0 to 1 of non-idle time since the previous sample, not
            // a percentage; on a failed read -1 is returned and the old baseline is kept.
            usage = calculateCpuUsage(sLastCpuUsage, cpuUsage);
            sLastCpuUsage = cpuUsage;
        }
        return usage;
    }

    private static float calculateCpuUsage(long[] data1, long[] data2) {
        if (data1 == null || data2 == null) {
            return 0;
        }
        // Example: totals 1000 then 1200 and idle 800 then 950 give 1 - 150/200 = 0.25; if the
        // totals did not change, the float division yields NaN or infinity rather than throwing.
        long total1 = 0, total2 = 0;
        try {
            for (int i = 0, length = data1.length; i < length; i++) {
                total1 += data1[i];
            }
            for (long datum : data2) {
                total2 += datum;
            }
            long idleTime1 = data1[3];
            long idleTime2 = data2[3];
            // Index 3 of the /proc/stat cpu line is idle time; usage is 1 minus the ratio of idle
            // delta to total delta. The catch gives -1 for short arrays.
            float cpuUsage = 1 - (float) (idleTime2 - idleTime1) / (total2 - total1);
            return cpuUsage;
        } catch (Exception e) {
            return -1;
        }
    }

    private static long[] getCpuUsage() {
        try {
            FileReader fr = new FileReader("/proc/stat");
            BufferedReader br = new BufferedReader(fr);
            // Only the first line, the aggregate "cpu" line, is read; its label field is dropped
            // and the remaining tick counts are parsed.
            String load = br.readLine();
            String[] cpuInfos = load.split("\\s+");
            long[] usage = new long[cpuInfos.length - 1];

            for (int i = 0; i < usage.length; i++) {
                usage[i] = Long.parseLong(cpuInfos[i + 1]);
            }
            br.close();
            fr.close();
            return usage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as an unreadable file or a non-numeric field, ends here with null.
        return null;
    }

    public static String getCurrentMemory(int range) {
        if (!allowCalcMemInfo(range)) {
            return "-1";
        }
        String value = "-1";
        try {
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);
            String javaHeap = memoryInfo.getMemoryStat("summary.java-heap");
            String nativeHeap = memoryInfo.getMemoryStat("summary.native-heap");
            String graphics = memoryInfo.getMemoryStat("summary.graphics");
            String total = memoryInfo.getMemoryStat("summary.total-pss");
            // Joined as "javaHeap,nativeHeap,graphics,totalPss"; "-1" is returned when sampling is
            // not allowed or reading throws.
            value = javaHeap + "," + nativeHeap + "," + graphics + "," + total;
        } catch (Exception e) {
        }
        return value;
    }

    public static long getLocalProxyTotalSizeMB(File file) {
        // At the third play the size is computed once on the serial IO executor; sProxyCacheSize
        // is volatile because that thread writes it.
        if (sProxyCacheSize == -1 && sPlayTimes == 3) {
            ThreadUtils.getIOThread().execute(() -> {
                // Integer division truncates, so 1.5 MB reports as 1.
                sProxyCacheSize = FileUtils.getSize(file) / (1024 * 1024);
            });
        }
        if (sPlayTimes == 5) {
            // Only the fifth play returns the size, which is still -1 if the background job has
            // not finished; other calls return -1.
            return sProxyCacheSize;
        }
        return -1;
    }

    @SuppressLint("PrivateApi")
    public static String getSystemProperties(final String key, String defValue) {
        String value = defValue;
        try {
            // android.os.SystemProperties is a hidden platform class reached by reflection; a
            // failed lookup or an empty result falls back to defValue.
            final Class<?> spClz = Class.forName("android.os.SystemProperties");
            final Method method = spClz.getMethod("get", String.class);
            value = (String) method.invoke(null, key);
        } catch (final Exception e) {
            BBKLog.printStackTrace(e);
        }

        if ((value == null) || (value.length() == 0)) {
            value = defValue;
        }
        return value;
    }

    public static void initCpuUsage() {
        // Both values are set only once, so later calls keep the first baseline and timestamp.
        if (sLastCpuUsage == null) {
            sLastCpuUsage = getCpuUsage();
        }
        if (sFirstPlayTs == 0) {
            sFirstPlayTs = System.currentTimeMillis();
        }
    }

    private static long[] sLastCpuUsage;
    private static int sPlayTimes = 0;
    /**
     * 0 means no first play has been recorded yet.
     */
    private static long sFirstPlayTs = 0;
    private static volatile long sProxyCacheSize = -1;
}
