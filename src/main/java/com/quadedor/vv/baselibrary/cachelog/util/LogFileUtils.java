/*
 * Static helpers for the log store: finding or creating the log directory, emptying the temp log
 * directory, creating a text file named by timestamp, ordering files newest first and reading free
 * space. Both directory lookups prefer app-specific external storage and fall back to the internal
 * files directory.
 */
package com.quadedor.vv.baselibrary.cachelog.util;

import android.content.Context;
import android.os.Environment;

import com.quadedor.vv.baselibrary.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;

public abstract class LogFileUtils {

    public static File getLogDir(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, which selects the
        // internal fallback below.
        File logDir = context.getExternalFilesDir("ugc_logs");
        if (logDir == null) {
            logDir = new File(context.getFilesDir(), "ugc_logs");
        }
        if (!logDir.exists()) {
            logDir.mkdir();
        }
        return logDir;
    }


    public static void clearTempLogs(Context context) {
        File logDir = context.getExternalFilesDir("ugc_temp_logs");
        if (logDir == null) {
            logDir = new File(context.getFilesDir(), "ugc_temp_logs");
        }
        if (logDir.exists()) {
            File[] files = logDir.listFiles();
            if (Utils.isEmpty(files)) {
                return;
            }
            // Only entries directly inside the directory are deleted, and any delete failure is
            // ignored.
            for (int i = 0; i < files.length; i++) {
                if (files[i].exists()) {
                    files[i].delete();
                }
            }
        }
    }


    public static File createLogFile(Context context) {
        File dir = getLogDir(context);
        // The name is the current epoch milliseconds, so two calls in the same millisecond yield
        // one file, which the exists check returns without recreating.
        File logFile = new File(dir, System.currentTimeMillis() + ".txt");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                // A creation failure is only printed, and the File is still returned even if it
                // does not exist on disk.
                e.printStackTrace();
            }
        }
        return logFile;
    }

    public static final class NewestFirstComparator implements Comparator {
        @Override
        public final int compare(Object fileA, Object fileB) {
            // Returns 1 when A is older, so sorting puts the newest file first; equal times give
            // -1 in both directions.
            return ((File) fileA).lastModified() < ((File) fileB).lastModified() ? 1 : -1;
        }
    }

    public static long getFreeSpaceMb() {
        // Decimal megabytes: for example, 2,500,000,000 free bytes gives 2500.
        return Environment.getDataDirectory().getFreeSpace() / 1000 / 1000;
    }


}
