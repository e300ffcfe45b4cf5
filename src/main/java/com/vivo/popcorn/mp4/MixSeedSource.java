/*
 * Builds one seed stream for a byte range by splicing pieces already cached in the local seed file
 * with pieces fetched from the server. Files splits the range into file-backed and server-backed
 * segments, which are merged, sorted and wrapped one by one as Segment2 entries of a
 * ChainedInputStream. A listener on that chain writes the bytes it receives into the seed file at
 * each segment's start offset and reports the growing covered range back to Files. A server reply
 * that carries a total length fills in the seed's total size if Files does not yet know it.
 */
package com.vivo.popcorn.mp4;

import android.util.Pair;

import com.vivo.popcorn.base.log.Logger;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.Files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 混合源
 */
public class MixSeedSource implements SeedSource {
    Files files;
    String tag;

    public MixSeedSource(Files files, String tag) {
        this.files = files;
        this.tag = tag;
    }

    /**
     * Returns the file at Files' seed path, creating it and its parent directories if absent, so
     * both the file segments and the writer below have a file to open.
     */
    private File getSeedFile() throws IOException {
        File seedFile = new File(files.seedPath());
        if(!seedFile.exists()) {
            seedFile.getParentFile().mkdirs();
            seedFile.createNewFile();
        }
        return seedFile;
    }

    @Override
    public InputStream openRange(long position, long end) throws IOException {
        Logger.debug("MovieSeedSteamMixFactory", "vivo_video dowlown seed with mix[" +
                position + "-" + end + "],tag:" + tag);

        if (files == null) {
            throw new IOException("files is null");
        }

        // position越界
        if (files.isCursorOutSeedBounds(position)) {
            throw new IOException("position is outbound");
        }

        //使用文件和http混合方式
        Pair<List<Segment>, List<Segment>> pair =
                this.files.createSeedSegmentsByPosition(position, end);
        // Records each segment's origin; a segment present in both lists ends up marked as server,
        // because the second loop overwrites its entry.
        Map<Segment, Boolean> fromFile = new HashMap<>();
        List<Segment> segList1 = pair.first;
        List<Segment> segList2 = pair.second;
        for (Segment p : segList1) {
            fromFile.put(p, true);
        }
        for (Segment p : segList2) {
            fromFile.put(p, false);
        }

        List<Segment> segs = new ArrayList<>();
        segs.addAll(segList1);
        segs.addAll(segList2);
        // Both lists become one run in Segment's natural ordering, which is the order the chain
        // emits the segments in.
        Collections.sort(segs);

        // Vector supplies the Enumeration that ChainedInputStream is built from.
        Vector segStreams = new Vector(segs.size());

        String segRemark = "";
        for(Segment seg : segs) {
            boolean isFile = fromFile.get(seg);
            segRemark += isFile ? "file:" : "server:";
            segRemark += seg.toString() + " ";
        }
        Logger.debug("MovieSeedSteamMixFactory", "vivo_video " + tag + " segs:" + segRemark);

        for(Segment seg : segs) {
            boolean isFile = fromFile.get(seg);
            if(isFile) {
                segStreams.add(new ChainedInputStream.Segment2() {
                    @Override
                    public InputStream openStream() throws IOException {
                        // Each call opens a new FileSeedSource on the seed file for just this
                        // segment's range.
                        FileSeedSource fileSeedSource = new FileSeedSource(getSeedFile(), tag);
                        return fileSeedSource.openRange(seg.start, seg.end);
                    }

                    @Override
                    public boolean isTracked() {
                        return false;
                    }

                    // In both segment kinds length() returns the segment's start offset, which the
                    // listener uses as the seek position in the seed file.
                    @Override
                    public long length() {
                        return seg.start;
                    }
                });
            } else {
                segStreams.add(new ChainedInputStream.Segment2() {
                    @Override
                    public InputStream openStream() throws IOException {
                        // The anonymous subclass forwards the total length taken from the server's
                        // Content-Range to this source, which keeps only the first one.
                        ServerSeedSource serverSeedSource = new ServerSeedSource(files.seedUri(),
                                files.appId()) {
                            @Override
                            public void onSeedLength(long seedLength) {
                                super.onSeedLength(seedLength);
                                MixSeedSource.this.onSeedLength(seedLength);
                            }
                        };
                        return serverSeedSource.openRange(seg.start, seg.end);
                    }

                    @Override
                    public boolean isTracked() {
                        return true;
                    }

                    @Override
                    public long length() {
                        return seg.start;
                    }
                });
            }
        }

        // The listener shares one RandomAccessFile across all segments and remembers the Segment2
        // it last wrote, so a change of segment is seen by identity.
        InputStream seedStream = new ChainedInputStream(segStreams.elements()).setListener(new ChainedInputStream.SegmentListener() {
            RandomAccessFile fileWriter;
            ChainedInputStream.Segment2 current;
            Segment seg;
            volatile boolean closed;

            @Override
            public synchronized void onBytes(ChainedInputStream.Segment2 curSeg, byte[] buffer, int offset, int len) throws IOException {
                if(closed) {
                    Logger.warn("MovieSeedSteamMixFactory", "vivo_video seek position:" + curSeg.length() + " closed!");
                    return;
                }
                if (curSeg != current) {
                    current = curSeg;
                    // Starts an empty range whose end is one before its start, then grows it by
                    // each write; e.g. start 1000 followed by 512 bytes covers 1000 to 1511.
                    seg = new Segment(curSeg.length(), curSeg.length() - 1);
                    // The writer is opened on the first bytes and reused; moving to another
                    // segment only seeks it to that segment's start.
                    if(fileWriter == null) {
                        fileWriter = new RandomAccessFile(getSeedFile(), "rw");
                    }
                    Logger.debug("MovieSeedSteamMixFactory", "vivo_video seek position:" + curSeg.length());
                    fileWriter.seek(curSeg.length());
                }
                // Checked again before writing; close waits for onBytes to finish.
                if(closed) {
                    Logger.warn("MovieSeedSteamMixFactory", "vivo_video seek position:" + curSeg.length() + " closed!");
                    return;
                }
                RandomAccessFile fileWriteFinal = fileWriter;
                if (fileWriteFinal != null) {
                    fileWriteFinal.write(buffer, offset, len);
                }
                if (seg != null) {
                    seg.end += len;
                }
                Files files = MixSeedSource.this.files;
                if (files != null && seg != null) {
                    // The covered range is reported after every chunk, so Files sees partial
                    // progress if the stream stops in the middle of a segment.
                    files.addSeedSegment(seg);
                }
            }

            @Override
            public synchronized void close() throws IOException {
                // Set under the same lock as onBytes, before the file is closed, so a later
                // onBytes returns instead of writing.
                closed = true;
                RandomAccessFile fileWriteFinal = fileWriter;
                if (fileWriteFinal != null) {
                    Logger.debug("MovieSeedSteamMixFactory", "vivo_video download with mix closed,mCurrentDownloadSeg:" + seg);
                    fileWriteFinal.close();
                    // Clearing the reference makes a repeated close do nothing.
                    fileWriter = null;
                }
            }
        });

        return seedStream;
    }

    /**
     * Keeps the first known total size; later reports are ignored once Files holds a positive
     * value.
     */
    @Override
    public void onSeedLength(long seedLength) {
        if (files.getSeedTotalSize() <= 0) {
            files.setSeedTotalSize(seedLength);
        }
    }
}
