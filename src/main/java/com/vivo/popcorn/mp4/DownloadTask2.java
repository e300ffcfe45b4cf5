package com.vivo.popcorn.mp4;

import android.util.Pair;

import com.googlecode.mp4parser.boxes.threegpp26244.SegmentIndexBox;
import com.vivo.popcorn.base.log.Logger;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reads a seed, the index stream a fragmented mp4 is rebuilt from, into the fragments a
 * MovieProxy hands to its readers.
 * <p>
 * The seed's framing is protobuf's own delimited form: each Wire message is preceded by its encoded
 * length as a varint. A whole seed holds a MoovBox, a SidxBox, then one MoofMdat per fragment; a
 * seed opened at a seek pair's offset holds the MoofMdat records from that pair's first fragment on.
 * <p>
 * A whole seed is read through before anything is told: the seek pairs and the mp4's length need
 * every fragment's size. Then each fragment is handed on in turn, and the listener may hold the
 * hand-over back (MovieProxy does while it is far enough ahead of its readers).
 */
public class DownloadTask2 {
    private static final String TAG = "DownloadTask2";

    /**
     * Fragments per seek pair: a seek seeds again from the first fragment of a pair.
     */
    private static final int PAIR_FRAGMENTS = 20;

    private final List<Pair<FragmentInfo, Response>> fragments = new Vector<>();
    private final AtomicInteger generation = new AtomicInteger();
    private volatile MoovBox moov;
    private volatile List<SegmentInfo> segmentInfos = Collections.emptyList();
    private volatile Pair<Long, Long>[] pairs;
    private volatile int fragmentCount;

    /**
     * Reads a whole seed from its start and hands on all its fragments from index 0.
     */
    public void download(InputStream seed, ProxyListener listener) {
        int gen = generation.get();
        List<Pair<FragmentInfo, Response>> read = new ArrayList<>();
        List<Long> seedOffsets = new ArrayList<>();
        try {
            RecordReader reader = new RecordReader(seed);
            moov = MoovBox.ADAPTER.decode(reader.require());
            List<SegmentInfo> infos = new ArrayList<>();
            for (SidxIndexInfo sidx : SidxBox.ADAPTER.decode(reader.require()).sidxInfos) {
                infos.add(new SegmentInfo(sidx));
            }
            segmentInfos = infos;
            while (true) {
                long at = reader.position;
                byte[] record = reader.next();
                if (record == null) {
                    break;
                }
                read.add(toFragment(MoofMdat.ADAPTER.decode(record)));
                seedOffsets.add(at);
            }
        } catch (IOException e) {
            report(e, gen, listener);
            return;
        }
        long length = makePairs(read, seedOffsets);
        fragmentCount = read.size();
        Logger.debug(TAG, "vivo_video seed read, fragments:" + read.size() + ", mp4 length:" + length);
        listener.onSeedLength(length);
        listener.onSegmentReady(read.size());
        for (int i = 0; i < read.size(); i++) {
            if (!handOver(i, read.get(i), gen, listener)) {
                return;
            }
        }
    }

    /**
     * Reads a seed opened at the record of fragment current (a seek pair's seed offset) and hands
     * on its fragments as they come, from index current up to segCount.
     */
    public void download(int current, int segCount, InputStream seed, ProxyListener listener) {
        int gen = generation.get();
        try {
            RecordReader reader = new RecordReader(seed);
            for (int index = current; index < segCount; index++) {
                byte[] record = reader.next();
                if (record == null) {
                    return;
                }
                if (!handOver(index, toFragment(MoofMdat.ADAPTER.decode(record)), gen, listener)) {
                    return;
                }
            }
        } catch (IOException e) {
            report(e, gen, listener);
        }
    }

    /**
     * Empties the buffer for a download that starts elsewhere; a download that began before stops
     * handing on.
     */
    public void reset() {
        generation.incrementAndGet();
        fragments.clear();
    }

    /**
     * The fragments handed on, by index; an index not handed on (yet) is null or past the end.
     */
    public List<Pair<FragmentInfo, Response>> getFragments() {
        return fragments;
    }

    /**
     * 0 until a whole seed has been read.
     */
    public int getFragmentCount() {
        return fragmentCount;
    }

    /**
     * One pair for every PAIR_FRAGMENTS fragments, from fragment 0: the seed offset of the
     * pair's first fragment's record, and the offset of its moof in the mp4. Null until a whole
     * seed has been read.
     */
    public Pair<Long, Long>[] getPairs() {
        return pairs;
    }

    /**
     * The end of the fragments a seek's seed download fills: the movie's last fragment, so a seek
     * seeds to the end.
     */
    public int getWindowSize() {
        return fragmentCount;
    }

    public List<SegmentInfo> getSegmentInfos() {
        return segmentInfos;
    }

    public int getWidth() {
        return moov.width;
    }

    public int getHeight() {
        return moov.height;
    }

    public int getVideoTimescale() {
        return moov.videoTimeScale;
    }

    public int getAudioTimescale() {
        return moov.audioTimeScale;
    }

    /**
     * The video track's stsd box, base64.
     */
    public String getSpsBase64() {
        return moov.videoStsd;
    }

    /**
     * The audio track's stsd box, base64.
     */
    public String getPpsBase64() {
        return moov.audioStsd;
    }

    /**
     * Lays the mp4 out as MovieUtils.writeMp4Stream writes it (ftyp, moov, one sidx per segment
     * list, then a moof and an mdat per fragment) to place the pairs, and returns its length.
     */
    private long makePairs(List<Pair<FragmentInfo, Response>> read, List<Long> seedOffsets) {
        long offset = MovieUtils.buildFileTypeBox().getSize() + MovieUtils.buildMovie(this).getSize();
        for (SegmentInfo info : segmentInfos) {
            SegmentIndexBox sidx = new SegmentIndexBox();
            sidx.setVersion(1);
            sidx.setEntries(new ArrayList<>(Collections.nCopies(info.getSegments().size(), new SegmentIndexBox.Entry())));
            offset += sidx.getSize();
        }
        @SuppressWarnings("unchecked")
        Pair<Long, Long>[] result = new Pair[(read.size() + PAIR_FRAGMENTS - 1) / PAIR_FRAGMENTS];
        for (int i = 0; i < read.size(); i++) {
            if (i % PAIR_FRAGMENTS == 0) {
                result[i / PAIR_FRAGMENTS] = new Pair<>(seedOffsets.get(i), offset);
            }
            Pair<FragmentInfo, Response> fragment = read.get(i);
            offset += MovieUtils.buildMovieFragment(fragment.first, i + 1).getSize()
                    + new MdatHeaderBox(fragment.second.getSize(), null).getSize();
        }
        pairs = result;
        return offset;
    }

    private boolean handOver(int index, Pair<FragmentInfo, Response> fragment, int gen, ProxyListener listener) {
        if (gen != generation.get()) {
            return false;
        }
        synchronized (fragments) {
            while (fragments.size() <= index) {
                fragments.add(null);
            }
            fragments.set(index, fragment);
        }
        listener.onSegmentDone(fragment.first, fragment.second, index);
        long timescale = moov != null ? moov.videoTimeScale : 0;
        for (TrackInfo track : fragment.first.getTracks()) {
            // track 1 is the video track, as MovieUtils builds it
            if (track.getTrackId() == 1 && timescale > 0) {
                listener.onProgress((int) (track.getBaseDecodeTime() * 1000 / timescale));
            }
        }
        return true;
    }

    /**
     * A download that a reset ended (its stream closed for a seek) stops without an error.
     */
    private void report(IOException e, int gen, ProxyListener listener) {
        if (gen == generation.get()) {
            listener.onError(e, null);
        } else {
            Logger.debug(TAG, "vivo_video seed download replaced: " + e.getMessage());
        }
    }

    private static Pair<FragmentInfo, Response> toFragment(MoofMdat moofMdat) {
        List<TrackInfo> tracks = new ArrayList<>();
        for (TrafInfo traf : moofMdat.trafInfos) {
            tracks.add(new TrackInfo(traf));
        }
        return new Pair<>(new FragmentInfo(tracks), new Response(moofMdat.mdatSize, moofMdat.sampleToFiles));
    }

    /**
     * The seed's records: a varint length, then that many bytes of a message.
     */
    private static class RecordReader {
        private final InputStream in;
        private long position;

        RecordReader(InputStream in) {
            this.in = new BufferedInputStream(in);
        }

        /**
         * The next record, null where the seed ends between records.
         */
        byte[] next() throws IOException {
            int length = 0;
            for (int shift = 0; ; shift += 7) {
                int b = in.read();
                if (b == -1) {
                    if (shift == 0) {
                        return null;
                    }
                    throw new EOFException("seed ends inside a record length");
                }
                position++;
                length |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    break;
                }
            }
            byte[] record = new byte[length];
            int read = 0;
            while (read < length) {
                int n = in.read(record, read, length - read);
                if (n == -1) {
                    throw new EOFException("seed ends inside a record");
                }
                read += n;
            }
            position += length;
            return record;
        }

        byte[] require() throws IOException {
            byte[] record = next();
            if (record == null) {
                throw new EOFException("seed ends before its header");
            }
            return record;
        }
    }

    /**
     * One moof: a track fragment per track.
     */
    public static class FragmentInfo {
        private final List<TrackInfo> tracks;

        FragmentInfo(List<TrackInfo> tracks) {
            this.tracks = tracks;
        }

        public List<TrackInfo> getTracks() {
            return tracks;
        }
    }

    /**
     * One mdat: its payload's size and where its bytes stand in the video's file.
     */
    public static class Response {
        private final long size;
        private final List<SampleToFile> sampleToFiles;

        Response(long size, List<SampleToFile> sampleToFiles) {
            this.size = size;
            this.sampleToFiles = sampleToFiles;
        }

        public long getSize() {
            return size;
        }

        public List<SampleToFile> getSampleToFiles() {
            return sampleToFiles;
        }
    }

    /**
     * One track fragment (traf), with its values as the seed's TrafInfo gives them.
     */
    public static class TrackInfo {
        private final TrafInfo traf;
        private long trackId;
        private long defaultDuration;
        private long defaultSize;
        private int sampleDescription;
        private long baseDecodeTime;
        private List<TrackRun> runs;

        TrackInfo(TrafInfo traf) {
            this.traf = traf;
            refresh();
        }

        /**
         * Takes the values anew from the traf message.
         */
        public void refresh() {
            trackId = traf.trackId;
            defaultDuration = traf.defaultSampleDuration;
            defaultSize = traf.defaultSampleSize;
            sampleDescription = traf.flags;
            baseDecodeTime = traf.tfdtDecodeTime;
            List<TrackRun> list = new ArrayList<>();
            for (TrafIndexInfo trun : traf.trafInfos) {
                list.add(new TrackRun(trun));
            }
            runs = list;
        }

        public long getTrackId() {
            return trackId;
        }

        public long getDefaultDuration() {
            return defaultDuration;
        }

        public long getDefaultSize() {
            return defaultSize;
        }

        /**
         * The default sample flags word of the tfhd.
         */
        public int getSampleDescription() {
            return sampleDescription;
        }

        public long getBaseDecodeTime() {
            return baseDecodeTime;
        }

        public List<TrackRun> getRuns() {
            return runs;
        }
    }

    /**
     * One track run (trun).
     */
    public static class TrackRun {
        private final int flags;
        private final int dataOffset;
        private final int firstSampleFlags;
        private final int sampleCount;
        private final List<SampleEntry> samples = new ArrayList<>();

        TrackRun(TrafIndexInfo trun) {
            flags = trun.firstTrunFlags;
            dataOffset = trun.firstTrunDataOffset;
            firstSampleFlags = trun.firstTrunSampleFlags;
            sampleCount = trun.trunEntryCount;
            for (TrunIndexInfo sample : trun.truns) {
                samples.add(new SampleEntry(sample));
            }
        }

        public int getFlags() {
            return flags;
        }

        public int getDataOffset() {
            return dataOffset;
        }

        public int getFirstSampleFlags() {
            return firstSampleFlags;
        }

        public int getSampleCount() {
            return sampleCount;
        }

        public List<SampleEntry> getSamples() {
            return samples;
        }
    }

    /**
     * One sample of a track run.
     */
    public static class SampleEntry {
        private final int size;
        private final int duration;
        private final int compositionOffset;

        SampleEntry(TrunIndexInfo sample) {
            size = sample.sampleSize;
            duration = sample.duration;
            compositionOffset = sample.sampleCts;
        }

        public int getSize() {
            return size;
        }

        public int getDuration() {
            return duration;
        }

        public int getCompositionOffset() {
            return compositionOffset;
        }
    }

    /**
     * One segment index (sidx) of the seed.
     */
    public static class SegmentInfo {
        private final long firstOffset;
        private final long referenceId;
        private final long timeScale;
        private final long earliestPresentationTime;
        private final List<SegmentEntry> segments = new ArrayList<>();

        SegmentInfo(SidxIndexInfo sidx) {
            firstOffset = sidx.firstOffset;
            referenceId = sidx.traceId;
            timeScale = sidx.timeScale;
            earliestPresentationTime = sidx.presentationTime;
            for (SidxItemInfo item : sidx.sidxItemInfos) {
                segments.add(new SegmentEntry(item));
            }
        }

        public long getFirstOffset() {
            return firstOffset;
        }

        public long getReferenceId() {
            return referenceId;
        }

        public long getTimeScale() {
            return timeScale;
        }

        public long getEarliestPresentationTime() {
            return earliestPresentationTime;
        }

        public List<SegmentEntry> getSegments() {
            return segments;
        }
    }

    /**
     * One reference of a sidx: the reference type bit with the referenced size, the subsegment's
     * duration, and the SAP bits.
     */
    public static class SegmentEntry {
        private final int referenceValue;
        private final long subsegmentDuration;
        private final long sapValue;

        SegmentEntry(SidxItemInfo item) {
            referenceValue = item.refSize;
            subsegmentDuration = item.duration & 0xFFFFFFFFL;
            sapValue = item.sap;
        }

        public int getReferenceValue() {
            return referenceValue;
        }

        public long getSubsegmentDuration() {
            return subsegmentDuration;
        }

        public long getSapValue() {
            return sapValue;
        }
    }
}
