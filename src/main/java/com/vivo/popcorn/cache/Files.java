package com.vivo.popcorn.cache;

import android.text.TextUtils;
import android.util.Pair;

import com.vivo.popcorn.base.log.Logger;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.reader.SharedBytesReader;
import com.vivo.popcorn.consts.StateDetail;
import com.vivo.popcorn.io.SourceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * One cached source: its disk file, written at the bytes' own offsets by the fetchers, and the
 * ranges of it that are cached so far (kept beside it in "<file>.idx" with the source's size and
 * type), and the same for its seed (the index stream the mp4 is rebuilt from, in "<file>.seed").
 * Readers and fetchers of the source are made here.
 */
public class Files {
    private static final String TAG = "Files";

    private final File file;
    private final File index;
    private final String appId;
    private final List<Segment> cached = new ArrayList<>();
    private final List<Segment> seedCached = new ArrayList<>();
    private long seedTotalSize = -1;
    private String uri;
    private String seedUri;
    private String cacheKey;
    private String contentType;
    private long totalSize = -1;
    private long limitBufferSize = 819200L;

    public Files(File file, String appId) {
        this.file = file;
        this.index = new File(file.getPath() + ".idx");
        this.appId = appId;
        this.cacheKey = file.getName();
        load();
    }

    public String appId() {
        return appId;
    }

    public String path() {
        return file.getPath();
    }

    public synchronized String uri() {
        return uri;
    }

    public synchronized void setUri(String uri) {
        this.uri = uri;
    }

    public synchronized String seedUri() {
        return seedUri;
    }

    public synchronized void setSeedUri(String seedUri) {
        this.seedUri = seedUri;
    }

    public synchronized String cacheKey() {
        return cacheKey;
    }

    public synchronized void setCacheKey(String cacheKey) {
        if (!TextUtils.isEmpty(cacheKey)) {
            this.cacheKey = cacheKey;
        }
    }

    public synchronized long limitBufferSize() {
        return limitBufferSize;
    }

    public synchronized void setLimitBufferSize(long limitBufferSize) {
        this.limitBufferSize = limitBufferSize;
    }

    public synchronized String contentType() {
        return contentType;
    }

    /** The source's whole size, -1 while unknown. */
    public synchronized long totalSize() {
        return totalSize;
    }

    /** The source's length (its whole size), -1 while unknown. */
    public long length() {
        return totalSize();
    }

    /** The seed's (the source's index stream's) own cache file beside the source's. */
    public String seedPath() {
        return file.getPath() + ".seed";
    }

    public synchronized long getSeedTotalSize() {
        return seedTotalSize;
    }

    public synchronized void setSeedTotalSize(long seedTotalSize) {
        this.seedTotalSize = seedTotalSize;
    }

    /** Whether the position lies outside the seed (before it, or past its known end). */
    public synchronized boolean isCursorOutSeedBounds(long position) {
        return position < 0 || (seedTotalSize > 0 && position >= seedTotalSize);
    }

    /** Takes a range written into the seed file into the seed's cached ranges. */
    public synchronized void addSeedSegment(Segment range) {
        join(seedCached, range);
    }

    /**
     * Splits the seed's range [position, end] (an end of 0 or less: to the seed's end, open while
     * unknown) into the parts its file holds (first) and the parts still to fetch (second).
     */
    public synchronized Pair<List<Segment>, List<Segment>> createSeedSegmentsByPosition(long position, long end) {
        long last = end > 0 ? end : (seedTotalSize > 0 ? seedTotalSize - 1 : -1);
        List<Segment> fromFile = new ArrayList<>();
        List<Segment> fromServer = new ArrayList<>();
        long onDisk = new File(seedPath()).length();
        long at = position;
        for (Segment segment : seedCached) {
            if (last != -1 && at > last) {
                break;
            }
            long cachedEnd = Math.min(segment.end, onDisk - 1);
            if (cachedEnd < at || segment.start > cachedEnd) {
                continue;
            }
            if (segment.start > at) {
                fromServer.add(new Segment(at, last == -1 ? segment.start - 1 : Math.min(segment.start - 1, last)));
                at = segment.start;
                if (last != -1 && at > last) {
                    break;
                }
            }
            long partEnd = last == -1 ? cachedEnd : Math.min(cachedEnd, last);
            fromFile.add(new Segment(at, partEnd));
            at = partEnd + 1;
        }
        if (last == -1 || at <= last) {
            fromServer.add(new Segment(at, last));
        }
        return new Pair<>(fromFile, fromServer);
    }

    /** Bytes cached from the position on without a gap (0 when the position is not cached). */
    public synchronized long available(long position) {
        long onDisk = file.length();
        for (Segment segment : cached) {
            if (segment.contains(position)) {
                return Math.max(0, Math.min(segment.end + 1, onDisk) - position);
            }
        }
        return 0;
    }

    /**
     * The first range not cached yet from the position on: from the end of the cached range the
     * position is in to the start of the next cached one (or the source's end, -1 while unknown);
     * null when all up to the end is cached.
     */
    public synchronized Segment blank(long position) {
        long start = Math.max(0, position);
        for (Segment segment : cached) {
            if (segment.contains(start)) {
                start = segment.end + 1;
            }
        }
        if (totalSize > 0 && start >= totalSize) {
            return null;
        }
        long end = totalSize > 0 ? totalSize - 1 : -1;
        for (Segment segment : cached) {
            if (segment.start > start) {
                end = segment.start - 1;
                break;
            }
        }
        return new Segment(start, end);
    }

    /** Whether the whole range is cached; an open end means up to the source's end. */
    public synchronized boolean cached(Segment segment) {
        long end = segment.invalidSize() ? totalSize - 1 : segment.end;
        if (end < segment.start) {
            return false;
        }
        return available(segment.start) >= end - segment.start + 1;
    }

    public synchronized boolean complete() {
        return totalSize > 0 && available(0) >= totalSize;
    }

    /** Whether the position lies outside the source (before it, or past its known end). */
    public synchronized boolean isCursorOutBounds(long position) {
        return position < 0 || (totalSize > 0 && position >= totalSize);
    }

    /** A fetcher of this source: 1 fetches by ranged blocks, any other type in one request. */
    public BytesFetcher newFetcher(int type) {
        BytesFetcher fetcher = type == 1 ? new DiskRangeFetcher(this) : new DiskBytesFetcher(this);
        // The recorder also hands each event on to the app's proxy cache listeners as a CacheTask.
        PlayerListenerAdapter<BytesFetcher> adapter = new PlayerListenerAdapter<>(fetcher, appId);
        adapter.setFiles(this);
        fetcher.setListener(new Recorder(adapter));
        return fetcher;
    }

    /** A fetcher of this source that fetches in one request. */
    public BytesFetcher newFetcher() {
        return newFetcher(0);
    }

    /** Reads the range [start, end] from the disk cache only. */
    public BytesReader openDisk(long start, long end) {
        return withSegment(new DiskBytesReader(this), start, end);
    }

    /** Reads the range [start, end] from the network only. */
    public BytesReader openNet(long start, long end) {
        return withSegment(new NetBytesReader(this), start, end);
    }

    /** Reads the range [start, end] from the disk cache, fetching what it lacks. */
    public BytesReader open(long start, long end) {
        return withSegment(new MixedBytesReader(this), start, end);
    }

    /** Reads the range [start, end] through the reader shared between players of the source. */
    public BytesReader openShare(long start, long end) {
        return withSegment(new SharedBytesReader(this), start, end);
    }

    private static BytesReader withSegment(BytesReader reader, long start, long end) {
        reader.setSegment(new Segment(start, end));
        return reader;
    }

    /** Takes a fetched range into the cached ranges, joining those it touches or overlaps. */
    synchronized void addCached(Segment range) {
        join(cached, range);
    }

    private static void join(List<Segment> ranges, Segment range) {
        if (range == null || range.invalidSize()) {
            return;
        }
        Segment joined = range.clone();
        List<Segment> kept = new ArrayList<>();
        for (Segment segment : ranges) {
            if (segment.end + 1 < joined.start || joined.end + 1 < segment.start) {
                kept.add(segment);
            } else {
                joined.start = Math.min(joined.start, segment.start);
                joined.end = Math.max(joined.end, segment.end);
            }
        }
        int at = 0;
        while (at < kept.size() && kept.get(at).start < joined.start) {
            at++;
        }
        kept.add(at, joined);
        ranges.clear();
        ranges.addAll(kept);
    }

    private synchronized void takeInfo(SourceInfo info) {
        if (info == null) {
            return;
        }
        if (info.total() > 0) {
            totalSize = info.total();
        }
        if (!TextUtils.isEmpty(info.mime())) {
            contentType = info.mime();
        }
    }

    private synchronized void load() {
        if (!index.exists() || !file.exists()) {
            return;
        }
        long onDisk = file.length();
        try (BufferedReader in = new BufferedReader(new FileReader(index))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] parts = line.split(" ", 3);
                if ("total".equals(parts[0]) && parts.length > 1) {
                    totalSize = Long.parseLong(parts[1]);
                } else if ("type".equals(parts[0]) && parts.length > 1) {
                    contentType = parts[1];
                } else if ("seedtotal".equals(parts[0]) && parts.length > 1) {
                    seedTotalSize = Long.parseLong(parts[1]);
                } else if ("seedrange".equals(parts[0]) && parts.length > 2) {
                    long end = Math.min(Long.parseLong(parts[2]), new File(seedPath()).length() - 1);
                    join(seedCached, new Segment(Long.parseLong(parts[1]), end));
                } else if ("range".equals(parts[0]) && parts.length > 2) {
                    // A range past the file's end (the file was cut or removed) is not cached.
                    long start = Long.parseLong(parts[1]);
                    long end = Math.min(Long.parseLong(parts[2]), onDisk - 1);
                    addCached(new Segment(start, end));
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "read index " + index, e);
        }
    }

    private synchronized void save() {
        if (!file.exists()) {
            return;
        }
        try (FileWriter out = new FileWriter(index)) {
            out.write("total " + totalSize + "\n");
            if (contentType != null) {
                out.write("type " + contentType + "\n");
            }
            for (Segment segment : cached) {
                out.write("range " + segment.start + " " + segment.end + "\n");
            }
            out.write("seedtotal " + seedTotalSize + "\n");
            for (Segment segment : seedCached) {
                out.write("seedrange " + segment.start + " " + segment.end + "\n");
            }
        } catch (Exception e) {
            Logger.warn(TAG, "write index " + index, e);
        }
    }

    /** Records what each fetcher of this source learns and writes. */
    private class Recorder implements FetchListener<BytesFetcher> {
        private final PlayerListenerAdapter<BytesFetcher> adapter;

        Recorder(PlayerListenerAdapter<BytesFetcher> adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onPrepare(BytesFetcher fetcher) {
            takeInfo(fetcher.info());
            adapter.onPrepare(fetcher);
        }

        @Override
        public void onConnect(BytesFetcher fetcher) {
            takeInfo(fetcher.info());
            adapter.onConnect(fetcher);
        }

        @Override
        public void onProgress(BytesFetcher fetcher) {
            addCached(fetcher.getFinishedSegment());
            adapter.onProgress(fetcher);
        }

        @Override
        public void onError(BytesFetcher fetcher, StateDetail detail) {
            Logger.info(TAG, "fetch error " + detail + " " + cacheKey());
            adapter.onError(fetcher, detail);
        }

        @Override
        public void onSuccess(BytesFetcher fetcher) {
            addCached(fetcher.getFinishedSegment());
            adapter.onSuccess(fetcher);
        }

        @Override
        public void onFinish(BytesFetcher fetcher) {
            addCached(fetcher.getFinishedSegment());
            save();
            adapter.onFinish(fetcher);
        }

        @Override
        public void onStart(BytesFetcher fetcher) {
            adapter.onStart(fetcher);
        }

        @Override
        public void onStop(BytesFetcher fetcher) {
            adapter.onStop(fetcher);
        }
    }
}
