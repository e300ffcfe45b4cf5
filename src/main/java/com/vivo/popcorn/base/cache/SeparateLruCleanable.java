/*
 * Keeps two byte budgets under one cache root: one for top-level directories that have been played
 * and one for directories that were only downloaded. Each budget is trimmed oldest first. Played
 * state lives in the directory's modification time: marking subtracts a fixed offset from it,
 * isPlayed treats a timestamp below that same value as played, and getEffectiveTime adds the
 * offset back. A scan queued by the constructor runs first, and each later report is handled
 * serially on one executor thread, which alone reads and writes both lists and sizes.
 */
package com.vivo.popcorn.base.cache;

import android.text.TextUtils;
import android.util.Log;

import com.vivo.popcorn.base.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SeparateLruCleanable implements CacheCleanable {
    @Override
    public void onFileAccessed(File file, boolean played) {
        if (file != null && file.exists()) {
            executor.submit(new AddFileTask(file, played));
        }
    }

    private class AddFileTask implements Runnable {

        private AddFileTask(File file, boolean played) {
            this.file = file;
            this.played = played;
        }

        @Override
        public void run() {
            try {
                checkAndClean(file, played);
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }

        private File file;
        private boolean played;
    }

    @Override
    public void onFileAdded(File file) {
        // Additions count as downloads, not plays.
        onFileAccessed(file, false);
    }

    public SeparateLruCleanable(File rootDir,
                                long playMaxSize,
                                long unPlayedMaxSize,
                                long maxAge
    ) {

        log("SeparateLruCleanableStorage: playedMaxSize = " + playMaxSize
                + ", unPlayedMaxSize = " + unPlayedMaxSize + ", rootDir = " + rootDir.getAbsolutePath());
        this.rootDir = rootDir;
        // Non-positive limits fall back to 300 MiB unplayed and 200 MiB played.
        this.unplayedMaxSize = unPlayedMaxSize > 0 ? unPlayedMaxSize : 300 * 1024 * 1024;
        this.playedMaxSize = playMaxSize > 0 ? playMaxSize : 200 * 1024 * 1024;
        // Overrides the field's two-day initializer, so the constructor argument always decides
        // the age limit.
        this.maxAge = maxAge;
        this.unplayedEntries = new ArrayList<>();
        this.playedEntries = new ArrayList<>();
        this.executor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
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

        playedSize = 0;
        unplayedSize = 0;
        for (File file : files) {
            if (file == null) {
                continue;
            }

            log("buildCacheInner: play = " + isPlayed(file) + ", file = " + getShortName(file.getAbsolutePath()));

            // Only played directories are aged out, by their effective time; unplayed ones are
            // kept whatever their age.
            if (isPlayed(file)) {
                if (System.currentTimeMillis() - getEffectiveTime(file) > maxAge) {
                    FileUtils.delete(file);
                }
                else {
                    CacheEntry entry = new CacheEntry(file.getAbsolutePath());
                    playedEntries.add(entry);
                    entry.computeSize();
                    playedSize += entry.getSize();
                }
            }
            else {
                CacheEntry entry = new CacheEntry(file.getAbsolutePath());
                unplayedEntries.add(entry);
                entry.computeSize();
                unplayedSize += entry.getSize();
            }
        }

        logStatus("init");
    }

    private void checkAndClean(File file, boolean played) {
        if (file == null || !file.exists()) {
            return;
        }

        File cacheDir = file;
        // Climbs to the root's direct child; files outside the root reach null and are ignored.
        while (cacheDir != null && !TextUtils.equals(cacheDir.getParent(), rootDir.getAbsolutePath())) {
            cacheDir = cacheDir.getParentFile();
        }

        if (cacheDir == null) {
            return;
        }

        CacheEntry entry = new CacheEntry(cacheDir.getAbsolutePath());

        int playedIndex = playedEntries.indexOf(entry);

        log("======checkAndClean: action = " + (played ? "play" : "download") + ", file = " + getShortName(file.getAbsolutePath()) + ", size = " + FileUtils.getSize(file));

        // 点击播放或者播放过的，不可能再下载
        if (!played && playedIndex < 0) {
            // The fresh timestamp makes this entry the newest in the unplayed list.
            touch(cacheDir);
            unplayedSize = addAndTrim(cacheDir, unplayedEntries, unplayedSize, unplayedMaxSize, "download");
        } else {
            // 播放页过来的，可能在未播放列表，也可能在播放过的列表
            markUnplayed(cacheDir);

            CacheEntry unplayedEntry = new CacheEntry(cacheDir.getAbsolutePath());
            int unplayedIndex = unplayedEntries.indexOf(unplayedEntry);
            // 在未播放列表，直接删除
            if (unplayedIndex >= 0) {
                // Its bytes leave the unplayed total before they are counted again under the
                // played budget.
                CacheEntry unplayed = unplayedEntries.get(unplayedIndex);
                unplayedSize -= unplayed.getSize();
                unplayedEntries.remove(unplayedIndex);
                log("find this from unplayed list, just remove");
            }
            // addAndTrim returns the new total, which must be stored back because the size is
            // passed by value.
            playedSize = addAndTrim(cacheDir, playedEntries, playedSize, playedMaxSize, "played");
        }

        logStatus("check");
    }

    private void logStatus(String action) {
        // A count of -1 in the log means the root could not be listed.
        int fileCount = -1;
        if (rootDir != null) {
            File[] files = rootDir.listFiles();
            if (files != null) {
                fileCount = files.length;
            }
        }
        log("after " + action
                + ", played size = " + playedSize + "(" + playedMaxSize + ")"
                + ", notplayed size = " + unplayedSize + "(" + unplayedMaxSize + ")"
                + ", played = " + playedEntries.size()
                + ", unplayed = " + unplayedEntries.size()
                + ", total = " + fileCount
        );
    }

    /**
     * Adds or refreshes the entry for file in the given list and returns the updated byte total.
     * When that total exceeds maxSize, it sorts oldest first and deletes until the total is at
     * most maxSize times clearRatio, never deleting file's own entry. Example: maxSize 200 and a
     * total of 230 give keep 150, so the oldest entries go until 150 or less remains.
     */
    private long addAndTrim(File file, List<CacheEntry> entries, long size, long maxSize, String action) {
        CacheEntry target = new CacheEntry(file.getAbsolutePath());
        int index = entries.indexOf(target);

        log(action + ": find result index = " + index);
        long targetSize;
        if (index >= 0) {
            CacheEntry entry = entries.get(index);
            size -= entry.getSize();
            entry.computeSize();
            targetSize = entry.getSize();
        }
        else {
            target.computeSize();
            entries.add(target);
            targetSize = target.getSize();
        }

        size += targetSize;
        if (size <= maxSize) {
            return size;
        }

        // Sorting by raw timestamps also works for the played list, because every played entry is
        // shifted by the same offset.
        Collections.sort(entries);
        long keep = (long) (maxSize * clearRatio);
        while (!entries.isEmpty() && size > keep) {
            CacheEntry toDelete = entries.get(0);
            // The protected entry can stop trimming early, leaving the total above keep.
            if (TextUtils.equals(toDelete.getPath(), target.getPath())) {
                log("can not delete cur cache");
                break;
            }

            entries.remove(0);

            log("------" + action + ": cache too many, delete:" + getShortName(toDelete.getPath()));
            FileUtils.delete(new File(toDelete.getPath()));
            size -= toDelete.getSize();
        }

        return size;
    }

    private void touch(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        file.setLastModified(System.currentTimeMillis());
    }

    private void markUnplayed(File file) {
        if (file == null || !file.exists()) {
            return;
        }

        if (isPlayed(file)) {
            return;
        }
        // 标记为播放文件
        file.setLastModified(System.currentTimeMillis() - 1500000000000L);
    }

    private long getEffectiveTime(File file) {
        if (isPlayed(file)) {
            // 标记为播放文件，有效时间为1970+47年+lastModifyTime
            return file.lastModified() + 1500000000000L;
        }
        return file.lastModified();
    }

    private boolean isPlayed(File file) {
        // A missing file reads 0 and so counts as played.
        if (file.lastModified() < 1500000000000L) {
            return true;
        }
        return false;
    }

    private List<CacheEntry> unplayedEntries;
    private List<CacheEntry> playedEntries;
    private long maxAge = 2 * 24 * 60 * 60 * 1000;  // 超过两天就删除
    private float clearRatio = 0.75f;
    private long unplayedMaxSize;
    private long playedMaxSize;
    private long unplayedSize;
    private long playedSize;
    private File rootDir;
    private ExecutorService executor;

    private void log(String info) {
        Log.i("SeparateLruCleanable", info);
    }

    /**
     * Returns up to the first four characters of the last path segment for logs, so "/c/abcdef"
     * gives "abcd"; returns null when the path has no slash.
     */
    private String getShortName(String path) {
        if (TextUtils.isEmpty(path) || !path.contains("/")) {
            return null;
        }
        String[] split = path.split("/");
        String last = split[split.length - 1];
        if (last.length() > 4) {
            last = last.substring(0, 4);
        }
        return last;
    }
}
