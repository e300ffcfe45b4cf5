/*
 * Buffers formatted log lines in memory and writes them to rotating files off the caller's path.
 * append() adds lines to a shared list, and once more than 3000 lines wait, or flush() is called,
 * the list is emptied into a LogWriteTask for LogTaskQueue. doWrite() runs each task: it picks or
 * creates the target file, appends the lines, and calls scheduleNext() on every exit. On
 * submission, only flush() calls scheduleNext().
 */
package com.quadedor.vv.baselibrary.cachelog;

import android.content.Context;

import com.quadedor.vv.baselibrary.cachelog.task.LogTaskQueue;
import com.quadedor.vv.baselibrary.cachelog.task.LogWriteTask;
import com.quadedor.vv.baselibrary.cachelog.util.LogFileUtils;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class QueueFileAppender extends AbsAppender {
    private String tag2 = "QueueTaskFileAppender";
    private int bufferSize = 4096;
    /**
     * Volatile so the lazy creation in append() is seen by other threads; the list itself is a
     * synchronized wrapper.
     */
    private volatile List pendingLogs;
    private AtomicLong nextTaskId = new AtomicLong();
    private Context context;

    public QueueFileAppender(Context ctx) {
        context = ctx;
    }

    private void submitTask(ArrayList<String> entries) {
        LogWriteTask task = new LogWriteTask() {
            @Override
            public final void run() {
                doWrite(this);
            }
        };
        // Tasks are numbered from a counter starting at 0, not stamped with a clock time.
        task.timestamp = nextTaskId.getAndIncrement();
        task.entries = entries;
        LogTaskQueue.getInstance().enqueue(task);
    }

    @Override
    public final void flush() {
        super.flush();
        // Returns without queuing anything when nothing is pending.
        if (pendingLogs == null || pendingLogs.size() == 0) {
            return;
        }
        // Copy and clear happen under the list's own lock, so no line added concurrently is lost
        // between them.
        synchronized (pendingLogs) {
            final ArrayList<String> entries = new ArrayList<String>();
            entries.addAll(pendingLogs);
            pendingLogs.clear();
            submitTask(entries);
            LogTaskQueue.getInstance().scheduleNext();
        }
    }

    @Override
    protected final void append(String formatedTimestamp, String level, String tag, String message) {
        if (pendingLogs == null) {
            // The list is created lazily; the check is repeated under the instance lock.
            synchronized (this) {
                if (pendingLogs == null) {
                    pendingLogs = Collections.synchronizedList(new ArrayList<String>());
                }
            }
        }
        // Each entry reads as the timestamp, a space, the level and tag joined by an underscore, a
        // colon and the message.
        String log = formatedTimestamp + " " + level + "_" + tag + ": " + message;
        pendingLogs.add(log);

        synchronized (pendingLogs) {
            // With the threshold at 3000, the 3001st pending line sends the whole batch to the
            // queue.
            if (pendingLogs.size() > 3000) {
                final ArrayList<String> entries = new ArrayList<String>();
                entries.addAll(pendingLogs);
                pendingLogs.clear();
                submitTask(entries);
            }
        }
    }


    /**
     * Synchronized on the appender so two tasks never write files at the same time.
     */
    final synchronized void doWrite(LogWriteTask task) {

        if (task.entries == null || task.entries.size() == 0) {
            LogTaskQueue.getInstance().scheduleNext();
            return;
        }
        File logFile = null;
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
            // Files past the first ten in sorted order are deleted; the list keeps their entries,
            // but only index 0 is used afterwards.
            if (logFiles.size() > 10) {
                for (int i = logFiles.size() - 1; i >= 10; i--) {
                    if (logFiles.get(i).exists()) {
                        VideoLog.debug("ugcvide_log_fileutil", "file length delete:" + logFiles.get(i).delete());
                    }
                }
            }
            // 2097152 bytes is 2 MiB; a file at or over that size is left alone and a new one is
            // started.
            if (logFiles.size() > 0 && logFiles.get(0).length() < 2097152L) {
                logFile = logFiles.get(0);
                VideoLog.debug("ugcvide_log_fileutil", "logFile length :" + logFile.length());
            }
        }

        if (logFile == null) {
            // When no file is usable, a new one is created and receives this batch.
            logFile = LogFileUtils.createLogFile(context);
        }
        // If no file could be made, the batch is dropped.
        if (logFile == null || !logFile.exists()) {
            LogTaskQueue.getInstance().scheduleNext();
            return;
        }
        //当前logFile已存在,续写
        final int total = task.entries.size();
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(logFile, true);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream, bufferSize);
            for (int i = 0; i < total; i++) {
                if (task.entries.get(i) != null) {
                    // Each line uses the platform default charset and ends with CRLF; null entries
                    // are skipped.
                    bufferedOutputStream.write(task.entries.get(i).getBytes());
                    bufferedOutputStream.write("\r\n".getBytes());
                }
            }
            bufferedOutputStream.flush();
        } catch (IOException e) {
            VideoLog.error(tag2, "Log_Cache IOException :" + e);
        } finally {
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Placed in finally so the next task is scheduled whether the write succeeded or
            // failed.
            LogTaskQueue.getInstance().scheduleNext();
        }

    }
}
