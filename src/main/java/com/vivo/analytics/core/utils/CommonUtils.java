/*
 * Stateless static helpers used around logging and parsing. They map numeric codes and bitmasks to
 * readable text, close streams without surfacing IOException, split loosely formatted id lists,
 * and format timestamps. They also expose a CPU-based thread pool size; for example, 8 CPUs give
 * max(2, min(7, 4)) = 4 threads, and 2 CPUs give max(2, min(1, 4)) = 2 threads.
 */
package com.vivo.analytics.core.utils;

import android.text.TextUtils;

import com.vivo.analytics.internal.log.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * cpu number
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * 线程数最小为2，最大为 (CPU核数-1) 和 4 中较小的一个
     */
    public static final int THREAD_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    /**
     * Only the codes 101 to 104 have names; any other value, including 0 or a negative number,
     * yields "unKnow".
     */
    public static String getLogLevelName(int level) {
        String ret = "unKnow";
        switch (level) {
            case 101:
                ret = "trace";
                break;
            case 102:
                ret = "single";
                break;
            case 103:
                ret = "monitor";
                break;
            case 104:
                ret = "warn";
                break;
        }
        return ret;
    }

    /**
     * A null argument is ignored. Only IOException is caught, so a RuntimeException thrown by
     * close still propagates to the caller.
     */
    public static final void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            if (Logger.debugEnabled) {
                Logger.warn(TAG, "closeIO Exception:", e);
            } else {
                Logger.warn(TAG, "closeIO Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Example: "[a, b,,c]" becomes "a,b,,c" after stripping, then ["a","b","c"], because empty
     * pieces are dropped. Null, empty or bracket-only input gives an empty list rather than null.
     */
    public static List<String> splitToList(String metricIds) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(metricIds)) {
            return list;
        }
        // The regex removes every space and square bracket, including any inside an id, so "x y"
        // becomes "xy".
        String ids = metricIds.replaceAll(" |\\[|\\]", "");
        if (TextUtils.isEmpty(ids)) {
            return list;
        }
        // Input with no comma is returned as a single element without splitting.
        if (!ids.contains(",")) {
            list.add(ids);
            return list;
        }

        String[] temps = ids.split(",");
        if (temps != null && temps.length > 0) {
            for (String temp : temps) {
                if (!TextUtils.isEmpty(temp)) {
                    list.add(temp);
                }
            }
        }
        return list;
    }

    /**
     * Formats the moment of the call in the default time zone as yyyy-MM-dd HH:mm:ss, encoded with
     * the platform default charset.
     */
    public static byte[] formatTimeBytes(long tmMillis) {
        Date date = new Date();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date).getBytes();
    }

    /**
     * Example: 300 gives "300[0x12c]". Negative values show the two's-complement hex, so -1 gives
     * "-1[0xffffffff]".
     */
    public static String formatHex(int dataTypes) {
        StringBuilder sb = new StringBuilder();
        sb.append(dataTypes);
        sb.append("[0x").append(Integer.toHexString(dataTypes)).append("]");
        return sb.toString();
    }

    /**
     * Each bit from 0x1 to 0x200 adds one name, and higher bits are ignored. For example, 65
     * (0x41) gives "[imei,udid,]" with the trailing comma kept. Zero or any negative value returns
     * "[]", even when some of its low bits are set.
     */
    public static String getDataTypeNames(int dataTypes) {
        if (dataTypes <= 0) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append((dataTypes & 1) == 1 ? "imei," : "");
        sb.append((dataTypes & 2) == 2 ? "emmc_id," : "");
        sb.append((dataTypes & 4) == 4 ? "user_id," : "");
        sb.append((dataTypes & 8) == 8 ? "aaid," : "");
        sb.append((dataTypes & 0x10) == 16 ? "oaid," : "");
        sb.append((dataTypes & 0x20) == 32 ? "vaid," : "");
        sb.append((dataTypes & 0x40) == 64 ? "udid," : "");
        sb.append((dataTypes & 0x80) == 128 ? "gaid," : "");
        sb.append((dataTypes & 0x100) == 256 ? "guid," : "");
        sb.append((dataTypes & 0x200) == 512 ? "sn," : "");
        sb.append("]");
        return sb.toString();
    }
}
