/*
 * Static front end for the cached file log. init() prunes old logs when storage is low, and only
 * with enough free space marks the log usable and keeps the context. initAppender() then builds a
 * QueueFileAppender with a tag filter, and log() and logThrowable() forward to it while the stored
 * switch is on. collectLogs() flushes and merges the newest log files into one temp file. The
 * calls need that order: every path checks initialized and appender, so anything logged before
 * initAppender() is silently dropped.
 */
package com.quadedor.vv.baselibrary.cachelog;

import android.content.Context;

import com.quadedor.vv.baselibrary.cachelog.util.LogFileUtils;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CacheLog {
    /**
     * Set only by init() and never reset, so release() followed by initAppender() builds a fresh
     * appender.
     */
    private static boolean initialized;
    private static Appender appender;
    private static Context context;
    //cacheLog开关
    private static boolean enabled;

    public static void initAppender() {
        if (initialized && appender == null) {
            if (context != null) {
                appender = new QueueFileAppender(context);
                // Keeps records whose tag contains either of the two lowercase markers in any
                // letter case, or the crash tool name with exact case.
                LogFilter logFilter = new LogFilter() {
                    @Override
                    public final boolean accept(String tag) {
                        return tag.toLowerCase().contains("vivovideoengine".toLowerCase())
                                || tag.toLowerCase().contains("playersdk") || tag.contains("CrashCaptureTool");
                    }
                };
                appender.addFilter(logFilter);
            }
        }
    }

    public static void log(int level, String tag, String message) {
        if (!enabled) return;
        if (initialized && appender != null) {
            appender.log(level, tag, message);
        }
    }

    public static void logThrowable(int level, String tag, String message, Throwable t) {
        if (!enabled) return;
        if (initialized && appender != null) {
            // The throwable is added after a CRLF through its toString(), so only its class and
            // message are written, not a stack trace.
            if (t != null) {
                appender.log(level, tag, message + "\r\n" + t.toString());
            } else {
                appender.log(level, tag, message + "\r\n");
            }
        }
    }

    public static void init(Context ctx) {
        // The switch is read once here; a stored value other than 1 leaves logging off until
        // init() runs again.
        enabled = SpUtils.getInt("kxkCacheLogFile", 0) == 1;
        long freeSpaceMb = LogFileUtils.getFreeSpaceMb();
        // Below 3000 MB free, every file in the log directory is deleted to reclaim space before
        // logging starts.
        if (freeSpaceMb < 3000L) {
            File logDir;
            File logsDir = ctx.getExternalFilesDir("ugc_logs");
            if (logsDir != null) {
                logDir = logsDir;
            } else {
                logDir = new File(ctx.getFilesDir(), "ugc_logs");
            }
            if (logDir.exists()) {
                File[] files = logDir.listFiles();
                if (!Utils.isEmpty(files)) {
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        }
        LogFileUtils.clearTempLogs(ctx);
        freeSpaceMb = LogFileUtils.getFreeSpaceMb();
        // Free space is measured again after cleanup; at or below 2000 MB initialized stays false
        // and every later call does nothing.
        if (freeSpaceMb > 2000L) {
            LogFileUtils.getLogDir(ctx);
            initialized = true;
            context = ctx;

        }
    }

    /**
     * Flushes pending records and drops the appender; initialized and context stay set.
     */
    public static void release() {
        if (initialized && appender != null) {
            appender.flush();
        }
        appender = null;
    }


    public static File collectLogs() {
        if (initialized && appender != null) {
            appender.flush();
        }
        // Returns null when no appender exists, so collection only works between initAppender()
        // and release().
        if (context != null && appender != null) {
            File logTmpFile = null;
            File logDir = LogFileUtils.getLogDir(context);
            File[] files = logDir.listFiles();
            List<File> logFiles = new ArrayList<File>();
            if (logDir.length() > 0) {
                if (!Utils.isEmpty(files)) {
                    for (int i = 0; i < files.length; i++) {
                        logFiles.add(files[i]);
                        VideoLog.debug("ugcvide_log_fileutil", "file length :" + files[i].length());
                    }
                }
                Collections.sort(logFiles, new LogFileUtils.NewestFirstComparator());
                if (logFiles.size() > 0) {
                    VideoLog.debug("ugcvide_log_fileutil", "logFile length :" + logFiles.get(0).length());
                    File tempLogDir;
                    File tempLogs = context.getExternalFilesDir("ugc_temp_logs");
                    if (tempLogs == null) {
                        File fileDir = context.getFilesDir();
                        tempLogDir = new File(fileDir, "ugc_temp_logs");
                    } else {
                        tempLogDir = tempLogs;
                    }
                    if (!tempLogDir.exists()) {
                        tempLogDir.mkdir();
                    }
                    long time = System.currentTimeMillis();
                    // The current time in milliseconds names the temp file, so each call writes a
                    // new file.
                    String fileName = time + ".txt";
                    logTmpFile = new File(tempLogDir, fileName);
                    // At most three files are merged; with five sorted files count is 3, and
                    // indices 2, 1 and 0 are appended in that order, ending with the file at index
                    // 0.
                    int count = logFiles.size() > 3 ? 3 : logFiles.size();//时间排序取最新的3个文件
                    for (int i = count; i > 0; i--) {
                        File file = logFiles.get(i - 1);
                        copyNio(file, logTmpFile);
                    }
                }
            }
            return logTmpFile;
        }
        return null;
    }

    private static void copyNio(File source, File destin) {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(new File(source.getAbsolutePath())).getChannel();
            // Append mode lets repeated calls with the same destination concatenate several
            // sources into one file.
            outputChannel = new FileOutputStream(new File(destin.getAbsolutePath()),true).getChannel();//续写
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } catch (Exception e) {
            // Copy failures are logged and swallowed, so collectLogs() still returns the file even
            // if part of it is missing.
            VideoLog.warnWithThrowable("ugcvide_log_fileutil" + "copyNio", "error occur while copy", e);
        } finally {
            try {
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (IOException e) {
                //异常不处理 加try/catch 防止崩溃
            }
        }
    }

    /**
     * Reflects the value read by the last init().
     */
    public static boolean isEnabled() {
        return enabled;
    }
}
