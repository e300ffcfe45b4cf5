/*
 * Keeps a cache root within a byte budget, tracking each top-level child of the root as one entry.
 * The constructor queues a scan that deletes children older than maxAge and sums the sizes of the
 * rest. Each onFileAdded then queues a task that refreshes the owning child's timestamp and size
 * and, once the total passes maxSize, deletes the oldest children. Tasks run one at a time in
 * submit order, so entries and totalSize are only touched from that thread.
 */
package com.vivo.popcorn.base.cache;

import android.text.TextUtils;

import com.vivo.popcorn.base.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LruCleanable implements CacheCleanable {
    @Override
    public void onFileAdded(File file) {
        if (file != null && file.exists()) {
            executor.submit(new AddFileTask(file));
        }
    }

    private class AddFileTask implements Runnable {

        private AddFileTask(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            try {
                recordAndTrim(file);
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }

        private File file;
    }

    public LruCleanable(File rootDir, long maxSize, long maxAge) {
        this.rootDir = rootDir;
        this.maxSize = maxSize;
        this.maxAge = maxAge;
        this.entries = new ArrayList<>();
        // Core size 0, at most one thread and an unbounded queue: tasks run serially in order, and
        // the idle thread exits after 60 seconds.
        this.executor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Submitted first, so the scan finishes before any add task runs.
        executor.submit(new ScanTask());
    }

    private class ScanTask implements Runnable {

        @Override
        public void run() {
            try {
                scanExisting();
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private void scanExisting() {
        if (rootDir == null || !rootDir.isDirectory()) {
            return;
        }

        File[] files = rootDir.listFiles();
        if (files == null || files.length < 1) {
            return;
        }

        totalSize = 0;
        for (File file : files) {
            if (file == null) {
                continue;
            }

            if (System.currentTimeMillis() - file.lastModified() > maxAge) {
                FileUtils.delete(file);
            }
            else {
                CacheEntry entry = new CacheEntry(file.getAbsolutePath());
                entries.add(entry);
                entry.computeSize();
                totalSize += entry.getSize();
            }
        }
    }

    private void recordAndTrim(File file) {
        if (file == null || !file.exists()) {
            return;
        }

        // Climbs to the ancestor whose parent path equals the root's absolute path; a file outside
        // the root climbs to null and is ignored.
        while (file != null && !TextUtils.equals(file.getParent(), rootDir.getAbsolutePath())) {
            file = file.getParentFile();
        }

        if (file == null) {
            return;
        }

        // A fresh timestamp makes this entry the newest, so the sort below puts it last.
        touch(file);

        CacheEntry entry = new CacheEntry(file.getAbsolutePath());
        long entrySize;
        int index = entries.indexOf(entry);
        // A tracked entry swaps its old size for the recomputed one instead of being added twice.
        if (index >= 0) {
            CacheEntry toModify = entries.get(index);
            totalSize -= toModify.getSize();
            toModify.computeSize();
            entrySize = toModify.getSize();
        }
        else {
            entry.computeSize();
            entries.add(entry);
            entrySize = entry.getSize();
        }
        totalSize += entrySize;
        if (totalSize <= maxSize) {
            return;
        }

        Collections.sort(entries);
        // Trims below the limit. With maxSize 100 and a total of 120, the oldest entries go until
        // the total is at most 75.
        long keep = (long) (maxSize * clearRatio);
        while (!entries.isEmpty() && totalSize > keep) {
            CacheEntry toDelete = entries.get(0);
            // Stops at the entry just recorded, so it is never deleted even if the total stays
            // above keep.
            if (TextUtils.equals(toDelete.getPath(), entry.getPath())) {
                break;
            }

            entries.remove(0);
            FileUtils.delete(new File(toDelete.getPath()));
            totalSize -= toDelete.getSize();
        }
    }

    private void touch(File file) {
        if (file == null || !file.exists()) {
            return;
        }

        file.setLastModified(System.currentTimeMillis());
    }

    private List<CacheEntry> entries;
    private long maxAge;
    private float clearRatio = 0.75f;
    private long maxSize;
    private long totalSize;
    private File rootDir;
    private ExecutorService executor;
}
