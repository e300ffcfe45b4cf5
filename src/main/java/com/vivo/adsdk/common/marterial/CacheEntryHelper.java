/*
 * Keeps a fixed number of value files for each key in one directory, plus an in-memory map from
 * key to the total bytes of its files. The open method rebuilds that map from disk in order of
 * file age. An Editor writes temp files, and its commit renames them into place and then trims the
 * least recently used keys while the total exceeds maxSize. The get method opens every value
 * stream of a key and marks the key as recently used. The map and the size counter are the shared
 * state, and every instance method that touches them is synchronized.
 */
package com.vivo.adsdk.common.marterial;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 素材的磁盘缓存：每个 key 的第 i 个值存为目录下的 "key.i" 文件，写入先落到 "key.i.tmp"，提交后改名。
 * 按最近使用排序，总大小超过上限时删去最久未用的条目；目录下的 journal 记录缓存版本与最近一次附带的数据。
 */
public final class CacheEntryHelper implements Closeable {
    private static final String JOURNAL = "journal";

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    private final String version;
    /**
     * The access-order flag makes iteration start at the least recently used key; both get and put
     * move a key to the end.
     */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Sum of all values in entries, kept in step by completeEdit and removeEntry.
     */
    private long size;

    private CacheEntryHelper(File directory, int appVersion, int valueCount, long maxSize, String version) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.version = version;
    }

    /**
     * 打开目录下的缓存；已有的完整条目按修改时间先后载入，未提交的临时文件删除。
     */
    public static CacheEntryHelper open(File directory, int appVersion, int valueCount, long maxSize, String version)
            throws IOException {
        // Zero or negative limits are rejected before the disk is touched.
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("can not create " + directory);
        }
        CacheEntryHelper cache = new CacheEntryHelper(directory, appVersion, valueCount, maxSize, version);
        // A journal that does not match removes every file, including the journal, so nothing
        // written under another layout is loaded.
        if (!cache.isJournalCurrent()) {
            cache.deleteContents();
        }
        File[] files = directory.listFiles();
        if (files != null) {
            // Ascending modification time puts the oldest keys into the map first, which makes
            // them the first to be evicted.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File file : files) {
                String name = file.getName();
                // Leftover temp files from edits that were never committed are deleted.
                if (name.endsWith(".tmp")) {
                    file.delete();
                } else if (!JOURNAL.equals(name) && name.lastIndexOf('.') > 0) {
                    String key = name.substring(0, name.lastIndexOf('.'));
                    // Keys that are missing any value file are not loaded, but their files stay on
                    // disk.
                    if (cache.isComplete(key)) {
                        Long old = cache.entries.get(key);
                        // The lengths of one key's files are summed; for example, with valueCount
                        // 2 and files of 100 and 50 bytes the key records 150. Each put moves the
                        // key to the end, so its place follows its newest file.
                        cache.entries.put(key, (old == null ? 0 : old) + file.length());
                        cache.size += file.length();
                    }
                }
            }
        }
        // Rewrites the journal with the current versions so the next open matches; any earlier
        // data line is dropped.
        cache.flush(null);
        return cache;
    }

    /**
     * journal 的版本、应用版本和值个数都与本次打开一致时，已有条目才可沿用。
     */
    private boolean isJournalCurrent() {
        File journal = new File(directory, JOURNAL);
        if (!journal.exists()) {
            // With no journal, whatever is already in the directory is accepted.
            return true;
        }
        LineReader reader = null;
        try {
            reader = new LineReader(new FileInputStream(journal), CharsetConstants.ENCODING);
            // String.valueOf turns a null version into "null", which is also what flush writes. A
            // read error returns false, which clears the cache.
            return String.valueOf(version).equals(reader.readLine())
                    && String.valueOf(appVersion).equals(reader.readLine())
                    && String.valueOf(valueCount).equals(reader.readLine());
        } catch (IOException e) {
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }

    private void deleteContents() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Value file name; for example, key "abc" at index 0 gives "abc.0".
     */
    private File file(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private boolean isComplete(String key) {
        for (int i = 0; i < valueCount; i++) {
            if (!file(key, i).exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 条目完整时返回其快照，否则返回 null；otherData 不为空时记入 journal。
     */
    public synchronized CacheEntry get(String key, JSONArray otherData) throws IOException {
        // Returns null for an unknown key or a missing value file. The lookup in entries also
        // moves the key to the most recently used end.
        if (entries.get(key) == null || !isComplete(key)) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(file(key, i));
            }
        } catch (FileNotFoundException e) {
            // Closes the streams already opened; closeQuietly skips the null slots that were never
            // filled.
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            return null;
        }
        if (otherData != null) {
            // The journal is rewritten only when data is supplied.
            flush(otherData);
        }
        // The caller now owns the open streams and must close them with close or release.
        return new CacheEntry(key, ins);
    }

    public synchronized Editor edit(String key) {
        return new Editor(key);
    }

    public synchronized boolean remove(String key) throws IOException {
        return removeEntry(key);
    }

    /**
     * An unknown key returns false and leaves the files alone. A known key deletes all its value
     * files and subtracts the size recorded for it, not the current file lengths.
     */
    private boolean removeEntry(String key) {
        Long old = entries.remove(key);
        if (old == null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            file(key, i).delete();
        }
        size -= old;
        return true;
    }

    public synchronized long size() {
        return size;
    }

    /**
     * 写 journal：缓存版本、应用版本、值个数、条目数和附带的数据。
     */
    public synchronized void flush(JSONArray otherData) throws IOException {
        Writer writer = new OutputStreamWriter(new FileOutputStream(new File(directory, JOURNAL)), StandardCharsets.UTF_8);
        try {
            // The first three lines are the ones isJournalCurrent compares, in the same order.
            writer.write(version + "\n" + appVersion + "\n" + valueCount + "\n" + entries.size() + "\n");
            if (otherData != null) {
                writer.write(otherData.toString() + "\n");
            }
        } finally {
            writer.close();
        }
    }

    private synchronized void completeEdit(Editor editor, boolean success) {
        String key = editor.key;
        if (success) {
            for (int i = 0; i < valueCount; i++) {
                // A commit turns into a failure if any index never got a stream or its temp file
                // no longer exists.
                if (!editor.written[i] || !editor.tmp(i).exists()) {
                    success = false;
                }
            }
        }
        if (!success) {
            // On failure every temp file is deleted, and any committed entry for the key is left
            // as it was.
            for (int i = 0; i < valueCount; i++) {
                editor.tmp(i).delete();
            }
            return;
        }
        // The old size is subtracted before the new length is added, so the key is counted once.
        Long old = entries.remove(key);
        if (old != null) {
            size -= old;
        }
        long length = 0;
        for (int i = 0; i < valueCount; i++) {
            File dst = file(key, i);
            // The old file is deleted first so the rename is not blocked by an existing file.
            dst.delete();
            editor.tmp(i).renameTo(dst);
            length += dst.length();
        }
        // The key is put at the end, which makes it the most recently used.
        entries.put(key, length);
        size += length;
        // For example, with maxSize 100 and entries A(40) and B(50), committing C(30) gives 120,
        // so A is evicted and the size drops to 80.
        trimToSize();
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        List<String> evicted = new ArrayList<>();
        long current = size;
        // Stops once the running total is within the limit; a key that alone exceeds maxSize is
        // evicted too, even if it was just committed.
        while (current > maxSize && it.hasNext()) {
            Map.Entry<String, Long> oldest = it.next();
            evicted.add(oldest.getKey());
            current -= oldest.getValue();
        }
        // Removal runs as a separate pass because removeEntry changes the map, and changing it
        // while iterating would throw ConcurrentModificationException.
        for (String key : evicted) {
            removeEntry(key);
        }
    }

    @Override
    public synchronized void close() {
        entries.clear();
        size = 0;
    }

    /**
     * Ignores null and swallows any exception thrown by close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    /**
     * 释放快照持有的文件流。
     */
    public static void release(CacheEntry entry) {
        closeQuietly(entry);
    }

    /**
     * 一个条目的快照：各个值的输入流。
     */
    public final class CacheEntry implements Closeable {
        private final String key;
        private final InputStream[] ins;

        private CacheEntry(String key, InputStream[] ins) {
            this.key = key;
            this.ins = ins;
        }

        public String getKey() {
            return key;
        }

        /**
         * Returns the same stream as getStream; the index must lie in 0 to valueCount - 1.
         */
        public InputStream getInputStream(int index) {
            return ins[index];
        }

        public InputStream getStream(int index) {
            return ins[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }

    /**
     * 对一个条目的编辑：写各个值的临时文件，commit 后生效，abort 则丢弃。
     */
    public final class Editor {
        private final String key;
        /**
         * Sized from the outer cache's valueCount when the editor is created.
         */
        private final boolean[] written = new boolean[valueCount];

        private Editor(String key) {
            this.key = key;
        }

        private File tmp(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }

        /**
         * The index is marked before the file is opened. The caller should close the stream before
         * commit so every byte is on disk when the rename happens.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            written[index] = true;
            return new FileOutputStream(tmp(index));
        }

        public void commit() throws IOException {
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }
}
