/*
 * Assembles a fragmented MP4 stream and writes it to a channel. The stream is an ftyp box, then a
 * moov holding video track 1, audio track 2 and an mvex, then one sidx per SegmentInfo, then a
 * moof and mdat for each segment read through MovieProxy. writeMp4 writes the whole stream.
 * writeMp4AtPosition first resolves a byte position to a pair index with findSeekPosition;
 * writeMp4Stream then skips earlier segments and trims the fragment that holds the position. The
 * track ids 1 and 2 are shared by the track headers and the trex boxes, and small big-endian
 * helpers and fixed dinf and hdlr bytes support the builders.
 */
package com.vivo.popcorn.mp4;

import android.util.Base64;
import android.util.Pair;

import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.FileTypeBox;
import com.coremedia.iso.boxes.MediaBox;
import com.coremedia.iso.boxes.MediaHeaderBox;
import com.coremedia.iso.boxes.MediaInformationBox;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.SampleSizeBox;
import com.coremedia.iso.boxes.SampleTableBox;
import com.coremedia.iso.boxes.SampleToChunkBox;
import com.coremedia.iso.boxes.SoundMediaHeaderBox;
import com.coremedia.iso.boxes.StaticChunkOffsetBox;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.coremedia.iso.boxes.VideoMediaHeaderBox;
import com.coremedia.iso.boxes.fragment.MovieExtendsBox;
import com.coremedia.iso.boxes.fragment.MovieFragmentBox;
import com.coremedia.iso.boxes.fragment.MovieFragmentHeaderBox;
import com.coremedia.iso.boxes.fragment.SampleFlags;
import com.coremedia.iso.boxes.fragment.TrackExtendsBox;
import com.coremedia.iso.boxes.fragment.TrackFragmentBaseMediaDecodeTimeBox;
import com.coremedia.iso.boxes.fragment.TrackFragmentBox;
import com.coremedia.iso.boxes.fragment.TrackFragmentHeaderBox;
import com.coremedia.iso.boxes.fragment.TrackRunBox;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.BitReaderBuffer;
import com.googlecode.mp4parser.boxes.threegpp26244.SegmentIndexBox;
import com.vivo.popcorn.base.log.Logger;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.mp4.DownloadTask2.FragmentInfo;
import com.vivo.popcorn.mp4.DownloadTask2.Response;
import com.vivo.popcorn.mp4.DownloadTask2.SampleEntry;
import com.vivo.popcorn.mp4.DownloadTask2.SegmentEntry;
import com.vivo.popcorn.mp4.DownloadTask2.SegmentInfo;
import com.vivo.popcorn.mp4.DownloadTask2.TrackInfo;
import com.vivo.popcorn.mp4.DownloadTask2.TrackRun;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.SneakyThrows;

public class MovieUtils {

  public static MdatBox newMdatBox(final long size,
      final MdatBox.MdatSource source) {
    return new MdatBox(size, source);
  }

  /**
   * Builds one moof: an mfhd carrying seq, then for each track a traf with tfhd defaults, a
   * version 1 tfdt holding the base decode time, and one trun per TrackRun. Each TrackInfo is
   * refreshed before its defaults are read.
   */
  public static MovieFragmentBox buildMovieFragment(final FragmentInfo fragmentInfo,
      int seq) {
    MovieFragmentBox moof = new MovieFragmentBox();
    MovieFragmentHeaderBox mfhd = new MovieFragmentHeaderBox();
    mfhd.setSequenceNumber(seq);
    moof.addBox(mfhd);
    List<TrackInfo> tracks = fragmentInfo.getTracks();
    for (int i = 0; i < tracks.size(); i++) {
      TrackFragmentBox traf = new TrackFragmentBox();
      TrackFragmentHeaderBox tfhd = new TrackFragmentHeaderBox();
      TrackInfo t = tracks.get(i);
      t.refresh();
      long duration = t.getDefaultDuration();
      long size = t.getDefaultSize();
      int defaultSampleDescriptionIndex = t.getSampleDescription();
      // The int is split into four big-endian bytes so SampleFlags can parse it as a 32-bit flag
      // field.
      SampleFlags sampleFlags = new SampleFlags(ByteBuffer.wrap(intToBytes(defaultSampleDescriptionIndex)));
      // 131128 is 0x020038, that is 0x08 + 0x10 + 0x20 + 0x20000.
      tfhd.setFlags(131128);  //  [default-sample-duration-present, default-sample-size-present, default-sample-flags-present, default-base-is-moof]
      tfhd.setDefaultSampleDuration(duration);
      tfhd.setDefaultSampleSize(size);
      tfhd.setDefaultSampleFlags(sampleFlags);
      tfhd.setTrackId(t.getTrackId());

      // Version 1 stores the base decode time in 64 bits.
      TrackFragmentBaseMediaDecodeTimeBox tfbdtbox = new TrackFragmentBaseMediaDecodeTimeBox();
      tfbdtbox.setVersion(1);
      tfbdtbox.setBaseMediaDecodeTime(t.getBaseDecodeTime());
      traf.addBox(tfhd);
      traf.addBox(tfbdtbox);
      List<TrackRun> trackRuns = t.getRuns();
      for (TrackRun trackRun : trackRuns) {
        TrackRunBox trun = new TrackRunBox();
        int flags = trackRun.getFlags();
        int dataOffset = trackRun.getDataOffset();
        int sampleCount = trackRun.getSampleCount();
        List<TrackRunBox.Entry> entries = new ArrayList<>(sampleCount);
        // Reads the first sampleCount entries of getSamples, so that list must hold at least that
        // many or get throws IndexOutOfBoundsException.
        for (int j = 0; j < sampleCount; j++) {
          SampleEntry sample = trackRun.getSamples().get(j);
          int sampleSize = sample.getSize();
          int compositionOffset = sample.getCompositionOffset();
          TrackRunBox.Entry entry = new TrackRunBox.Entry();
          entry.setSampleSize(sampleSize);
          entry.setSampleCompositionTimeOffset(compositionOffset);
          entry.setSampleDuration(sample.getDuration());
          entry.setSampleCompositionTimeOffset(sample.getCompositionOffset());
          entries.add(entry);
        }
        // The first sample flags are packed the same way as the tfhd defaults.
        SampleFlags sf = new SampleFlags(ByteBuffer.wrap(intToBytes(trackRun.getFirstSampleFlags())));
        trun.setDataOffset(dataOffset);
        trun.setFirstSampleFlags(sf);
        // The run's flags decide which of the data offset, first sample flags and entry fields the
        // trun serializes.
        trun.setFlags(flags);
        trun.setEntries(entries);
        traf.addBox(trun);
      }
      moof.addBox(traf);
    }
    return moof;
  }

  /**
   * Declares trex defaults for exactly tracks 1 and 2, the ids given to the video and audio track
   * headers. Both use sample description 1 and an empty SampleFlags.
   */
  public static MovieExtendsBox buildMovieExtends() {
    MovieExtendsBox mvex = new MovieExtendsBox();
    TrackExtendsBox trex1 = new TrackExtendsBox();
    trex1.setDefaultSampleFlags(new SampleFlags());
    trex1.setTrackId(1);
    trex1.setDefaultSampleDescriptionIndex(1);
    TrackExtendsBox trex2 = new TrackExtendsBox();
    trex2.setDefaultSampleFlags(new SampleFlags());
    trex2.setTrackId(2);
    trex2.setDefaultSampleDescriptionIndex(1);
    mvex.addBox(trex1);
    mvex.addBox(trex2);
    return mvex;
  }

  /**
   * Example: 131128 gives 00 02 00 38.
   */
  public static byte[] intToBytes(int i) {
    byte[] result = new byte[4];
    result[0] = (byte) ((i >> 24) & 0xFF);
    result[1] = (byte) ((i >> 16) & 0xFF);
    result[2] = (byte) ((i >> 8) & 0xFF);
    result[3] = (byte) (i & 0xFF);
    return result;
  }

  /**
   * Copies the bytes into an 8-byte buffer and reads them big-endian. flip resets the position to
   * 0 and sets the limit to bytes.length. Fewer than 8 bytes make getLong throw
   * BufferUnderflowException, and more than 8 make put throw BufferOverflowException.
   */
  public static long bytesToLong(byte[] bytes) {
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.put(bytes, 0, bytes.length);
    buffer.flip();//need flip
    return buffer.getLong();
  }

  // big-endian
  public static int bytesToInt(byte[] bytes, int offset) {
    // Each byte is masked with 0xFF so a negative byte does not sign-extend into the higher bits;
    // bytes 00 02 00 38 yield 131128. The array needs offset + 3 within bounds.
    int addr = (bytes[offset] & 0xFF) << 24;
    addr |= (bytes[offset + 1] & 0xFF) << 16;
    addr |= (bytes[offset + 2] & 0xFF) << 8;
    addr |= bytes[offset + 3] & 0xFF;
    return addr;
  }

  // returns early with a partly filled array at end of stream
  @SneakyThrows
  static byte[] readFully(InputStream input, int length) {
    byte[] bytes = new byte[length];
    int i = 0;
    int k = length;
    while (true) {
      int j = input.read(bytes, i, k);
      if (j == -1) {
        return bytes;
      }
      i += j;
      k -= j;
      if (k == 0) {
        break;
      }
    }
    return bytes;
  }

  /**
   * Bytes missing at end of stream read as zero, so a short stream gives a value whose low-order
   * bytes are 0.
   */
  static int readInt(InputStream input) {
    return bytesToInt(readFully(input, 4), 0);
  }

  /**
   * readFully returns exactly 8 bytes here, so bytesToLong cannot underflow; a short stream leaves
   * the low bytes zero.
   */
  static long readLong(InputStream input) {
    return bytesToLong(readFully(input, 8));
  }

  /**
   * Builds track 2 with zero width and height. codecPrivateData is added as a BytesBox in the stsd
   * position of the sample table. The minf holds smhd, the shared dinf bytes and stbl, in that
   * order.
   */
  public static TrackBox buildAudioTrack(long timescale, byte[] codecPrivateData) {
    TrackBox trak = new TrackBox();
    TrackHeaderBox tkhd = buildTrackHeader(2, 0, 0);  // Audio
    MediaBox mdia = new MediaBox();
    MediaHeaderBox mdhd = new MediaHeaderBox();
    mdhd.setTimescale(timescale);
    mdhd.setLanguage("und");
    MediaInformationBox minf = new MediaInformationBox();
    SoundMediaHeaderBox smhd = new SoundMediaHeaderBox();
    // DREF_BOX is the whole dinf box, not only its url entry.
    byte[] url_box = DREF_BOX;
    BytesBox url = new BytesBox(url_box);
    SampleTableBox stbl = new SampleTableBox();
    BytesBox stsd = new BytesBox(codecPrivateData);
    TimeToSampleBox stts = new TimeToSampleBox();
    SampleToChunkBox stsc = new SampleToChunkBox();
    SampleSizeBox stsz = new SampleSizeBox();
    StaticChunkOffsetBox stco = new StaticChunkOffsetBox();
    // the sample tables stay empty, the samples are described in the fragments
    stbl.addBox(stsd);
    stbl.addBox(stts);
    stbl.addBox(stsc);
    stbl.addBox(stsz);
    stbl.addBox(stco);
    minf.addBox(smhd);
    minf.addBox(url);
    minf.addBox(stbl);
    mdia.addBox(mdhd);
    // The fixed hdlr bytes declare handler type 'soun'.
    mdia.addBox(new BytesBox(SOUND_HDLR_BOX));
    mdia.addBox(minf);
    trak.addBox(tkhd);
    trak.addBox(mdia);
    return trak;
  }

  /**
   * Only the major brand and minor version are set here.
   */
  public static FileTypeBox buildFileTypeBox() {
    FileTypeBox ftyp = new FileTypeBox();
    ftyp.setMajorBrand("iso5");
    ftyp.setMinorVersion(512);
    return ftyp;
  }

  /**
   * The duration argument counts in that millisecond timescale.
   */
  public static MovieHeaderBox buildMovieHeader(long duration) {
    // Movie timescale 1000 counts in milliseconds. nextTrackId is 3, one past the largest of the
    // built tracks 1 and 2.
    return buildMovieHeaderFull(duration, 1000, 3);
  }

  /**
   * Creation and modification time are both the current time, so two builds of the same movie
   * differ in these bytes.
   */
  public static MovieHeaderBox buildMovieHeaderFull(long duration, long timescale,
      long nextTrackId) {
    MovieHeaderBox mvhd = new MovieHeaderBox();
    Date date = new Date();
    mvhd.setCreationTime(date);
    mvhd.setModificationTime(date);
    mvhd.setDuration(duration);
    mvhd.setTimescale(timescale);
    mvhd.setNextTrackId(nextTrackId);
    return mvhd;
  }

  /**
   * Builds moov as an mvhd with zero duration, video track 1, audio track 2, then mvex. The
   * decoded sps bytes fill the video track's stsd slot and the pps bytes fill the audio track's.
   * Base64 flag 0 is Base64.DEFAULT.
   */
  public static MovieBox buildMovie(DownloadTask2 task) {
    double width = task.getWidth();
    double height = task.getHeight();
    long videoTimescale = task.getVideoTimescale();
    long audioTimescale = task.getAudioTimescale();
    byte[] sps = Base64.decode(task.getSpsBase64(), 0);
    byte[] pps = Base64.decode(task.getPpsBase64(), 0);
    MovieHeaderBox mvhd = buildMovieHeader(0);
    MovieBox movie = new MovieBox();
    TrackBox verticalVideoTrack = buildVideoTrack(width, height, videoTimescale, sps);
    TrackBox audioTrack = buildAudioTrack(audioTimescale, pps);
    MovieExtendsBox movieExtendsBox = buildMovieExtends();
    movie.addBox(mvhd);
    movie.addBox(verticalVideoTrack);
    movie.addBox(audioTrack);
    movie.addBox(movieExtendsBox);
    return movie;
  }

  /**
   * Uses the same layout as buildAudioTrack, but for track 1, with vmhd instead of smhd, the given
   * width and height, and the 'vide' handler.
   */
  public static TrackBox buildVideoTrack(double width, double height,
      long timescale, byte[] codecPrivateData) {

    TrackBox trak = new TrackBox();
    TrackHeaderBox tkhd = buildTrackHeader(1, width, height);  // Video
    MediaBox mdia = new MediaBox();
    MediaHeaderBox mdhd = new MediaHeaderBox();
    mdhd.setTimescale(timescale);
    mdhd.setLanguage("und");
    MediaInformationBox minf = new MediaInformationBox();
    VideoMediaHeaderBox vmhd = new VideoMediaHeaderBox();
    byte[] url_box = DREF_BOX;
    BytesBox url = new BytesBox(url_box);
    SampleTableBox stbl = new SampleTableBox();
    BytesBox stsd = new BytesBox(codecPrivateData);
    TimeToSampleBox stts = new TimeToSampleBox();
    SampleToChunkBox stsc = new SampleToChunkBox();
    SampleSizeBox stsz = new SampleSizeBox();
    StaticChunkOffsetBox stco = new StaticChunkOffsetBox();
    // the sample tables stay empty, the samples are described in the fragments
    stbl.addBox(stsd);
    stbl.addBox(stts);
    stbl.addBox(stsc);
    stbl.addBox(stsz);
    stbl.addBox(stco);
    minf.addBox(vmhd);
    minf.addBox(url);
    minf.addBox(stbl);
    mdia.addBox(mdhd);
    mdia.addBox(new BytesBox(VIDEO_HDLR_BOX));
    mdia.addBox(minf);
    trak.addBox(tkhd);
    trak.addBox(mdia);
    return trak;
  }

  /**
   * Both tracks share alternate group 1 and get volume 1, the video track included.
   */
  public static TrackHeaderBox buildTrackHeader(int trackId, double width, double height) {
    TrackHeaderBox trackHeaderBox = new TrackHeaderBox();
    trackHeaderBox.setTrackId(trackId);
    trackHeaderBox.setWidth(width);
    trackHeaderBox.setHeight(height);
    trackHeaderBox.setAlternateGroup(1);
    trackHeaderBox.setVolume(1);
    trackHeaderBox.setFlags(3);   // Track_enabled | Track_in_movie
    return trackHeaderBox;
  }

  /**
   * Passes a null offset and position -1, which writeMp4Stream takes as writing the whole stream
   * from ftyp on.
   */
  public static void writeMp4(Files files, String url, WritableByteChannel fc, ClosableProxyListener listener) {
    writeMp4Stream(fc, new MixSeedSource(files, "generateMp4FromServerWithCallback"), new UrlSource(url, files), listener, null, -1);
  }

  /**
   * Sorts the list in place by start, then joins (start, length) pairs that touch exactly, where
   * the previous start plus length equals the next start. Overlapping or gapped pairs stay
   * separate. Example: (10,5),(0,10),(20,3) becomes (0,15),(20,3). An empty list yields one (0, 0)
   * pair.
   */
  public static List<Pair<Long, Long>> mergeRanges(List<Pair<Long, Long>> pairs) {
    Collections.sort(pairs, new Comparator<Pair<Long, Long>>() {
      @Override
      public int compare(Pair<Long, Long> o1, Pair<Long, Long> o2) {
        return Long.compare(o1.first, o2.first);
      }
    });
    List<Pair<Long, Long>> result = new ArrayList<>();
    long left = 0;
    long len = 0;
    boolean started = false;
    for (Pair<Long, Long> p : pairs) {
      if (!started) {
        started = true;
        left = p.first;
        len = p.second;
      } else {
        if (left + len == p.first) {
          len += p.second;
        } else {
          result.add(new Pair<>(left, len));
          left = p.first;
          len = p.second;
        }
      }
    }
    result.add(new Pair<>(left, len));
    return result;
  }

  /**
   * Calls getSegmentCount before reading the buffer pairs. It then scans pair offsets in order:
   * index and off come from the last pair whose second is at most position, and off2 is the second
   * of the first pair past it. Example: seconds 0, 100, 250 with position 120 give (1, 100, 250).
   * If no second exceeds position, off2 stays 0; if the first already does, index and off stay 0.
   * The proxy is closed even on exceptions.
   */
  public static SeekTriple<Long, Long, Long> findSeekPosition(Files files, int position, ClosableProxyListener listener) {
    SeedSource ms = new MixSeedSource(files, "getPositionNew");
    MovieProxy proxy = new MovieProxy(ms, null, listener);
    try {
      proxy.getSegmentCount();
      Pair<Long, Long>[] pairs = proxy.getBuffer()
          .getPairs();
      if (pairs == null) {
        return null;
      }
      long off = 0;
      long index = 0;
      long off2 = 0;
      for (int i = 0; i < pairs.length; i++) {
        if (pairs[i].second > position) {
          off2 = pairs[i].second;
          break;
        }
        off = pairs[i].second;
        index = i;
      }
      return new SeekTriple<Long, Long, Long>(index, off, off2);
    } finally {
      proxy.close();
    }
  }

  /**
   * A null result from findSeekPosition ends the call after logging, so nothing is written. The
   * anonymous source reports every position as seekable, which lets writeMp4Stream seek to the
   * resolved pair.
   */
  public static void writeMp4AtPosition(Files files, int position, String url, WritableByteChannel channel, ClosableProxyListener listener) {
    SeekTriple<Long, Long, Long> offset = findSeekPosition(files, position, listener);
    if (offset == null) {
      Logger.warn("MovieUtils", "vivo_video position is null");
      return;
    }
    Logger.info("MovieUtils", "vivo_video seek index:" + offset.first + ",offset:" + offset.second);
    writeMp4Stream(channel, new MixSeedSource(files, "generateMp4FromServerWithCallbackPosition") {
      @Override
      public boolean canSeekTo(long position) {
        return true;
      }
    }, new UrlSource(url, files), listener, offset, position);
  }

  /**
   * Uses one MovieProxy for the whole write and closes it in finally. Headers are written only
   * without a seek or when the target lies in the first pair. Segments are then walked, either all
   * of them or from the resolved pair onward.
   */
  @SneakyThrows
  public static void writeMp4Stream(WritableByteChannel fc, SeedSource ms,
      SegmentReader r, ClosableProxyListener listener, SeekTriple<Long, Long, Long> offset, int position) {
    // A null offset means index 0 and both offsets 0.
    int index = offset == null ? 0 : offset.first.intValue();
    long offset1 = offset == null ? 0 : offset.second.intValue();
    long offset2 = offset == null ? 0 : offset.third.intValue();
    // canPosition holds only when a real position lies before the second offset of the first pair:
    // index 0, off 0, a non-zero off2 and 0 <= position < off2.
    boolean canPosition = index == 0 && offset1 == 0 && offset2 != 0 && (position >= 0 && position < offset2);
    canPosition = position != -1 && canPosition;

    MovieProxy proxy = new MovieProxy(ms, r, listener);
    try {
      int segmentCount = proxy.getSegmentCount();
      WritableByteChannel w;
      // In that case the stream goes through a LimitedWriteChannel built with the position instead
      // of straight to fc.
      if (canPosition) {
        w = new LimitedWriteChannel(fc, position);
      } else {
        w = fc;
      }
      // ftyp, moov and sidx are skipped when writing from a seek position
      if (position == -1 || canPosition) {
        FileTypeBox ftyp = buildFileTypeBox();
        ftyp.getBox(w);
        MovieBox vimeo = buildMovie(proxy.getBuffer());
        vimeo.getBox(w);
        List<SegmentInfo> slist = proxy.getSegmentList();
        for (SegmentInfo info : slist) {
          SegmentIndexBox sidx = new SegmentIndexBox();
          sidx.setVersion(1);
          sidx.setFirstOffset(info.getFirstOffset());
          sidx.setReferenceId(info.getReferenceId());
          sidx.setTimeScale(info.getTimeScale());
          sidx.setEarliestPresentationTime(info.getEarliestPresentationTime());
          if (info.getSegments().size() > 0) {
            List<SegmentIndexBox.Entry> entries = new ArrayList<>();
            for (SegmentEntry e : info.getSegments()) {
              SegmentIndexBox.Entry entry = new SegmentIndexBox.Entry();
              BitReaderBuffer brb = new BitReaderBuffer(ByteBuffer.wrap(intToBytes(e.getReferenceValue())));
              entry.setReferenceType((byte) brb.readBits(1));
              entry.setReferencedSize(brb.readBits(31));
              entry.setSubsegmentDuration(e.getSubsegmentDuration());
              BitReaderBuffer brb2 = new BitReaderBuffer(ByteBuffer.wrap(intToBytes((int) e.getSapValue())));
              entry.setStartsWithSap((byte) brb2.readBits(1));
              entry.setSapType((byte) brb2.readBits(3));
              entry.setSapDeltaTime(brb2.readBits(28));
              entries.add(entry);
            }
            sidx.setEntries(entries);
          }
          sidx.getBox(w);
        }
      }
      // Once the headers are written, position -1 makes the segment loop write every fragment
      // whole.
      if (canPosition) {
        position = -1;
      }
      Pair<Long, Long>[] pairs = proxy.getBuffer().getPairs();
      int seekIndex = 0;
      // Seeks only for a non-zero pair index that lies within pairs and that the source accepts.
      // The loop then starts at index * 20, the same factor posIndex uses below; otherwise it
      // starts at segment 0.
      if (index != 0 && pairs != null) {
        boolean canSeek = index >= 0 && index < pairs.length && ms.canSeekTo(pairs[index].first);
        if (canSeek) {
          seekIndex = index * 20;
          int windowSize = proxy.getBuffer().getWindowSize();
          canSeek = proxy.startSeedAndWait(pairs[index].first, seekIndex, windowSize);
          Logger.debug("MovieUtils", "vivo_video seek index:" + seekIndex);
        } else {
          seekIndex = 0;
        }
      }

      // moofIndex stays -1 until the fragment holding position is found. posIndex is the 1-based
      // sequence number of the first segment of pair index, and positionOffset tracks where the
      // next moof starts, beginning at off. Example: index 1 gives seekIndex 20 and posIndex 21.
      int moofIndex = -1;
      int posIndex = index * 20 + 1;
      long positionOffset = offset1;
      for (int i = seekIndex; i < segmentCount; i++) {
        Pair<FragmentInfo, Response> pair = proxy.readSegment(i);
        FragmentInfo info = pair.first;
        Response res = pair.second;
        // Sequence numbers are 1-based, i + 1.
        MovieFragmentBox moof = buildMovieFragment(info, i + 1);
        // The mdat gets the response size and a source that opens the segment's sample channel
        // through the proxy when invoked.
        MdatBox mdat = newMdatBox(res.getSize(),
            () -> openSampleChannel(proxy, res, info));
        if (position == -1) {
          moof.getBox(w);
          mdat.getBox(w);
          continue;
        }
        // Segments before posIndex are read but not written.
        if ((i + 1) < posIndex) {
          continue;
        }
        // stream offset where this moof starts
        long moofStart = posIndex == (i + 1) ? offset1 : positionOffset;
        Logger.info("MovieUtils", "==================================seekIndex:" + (i + 1) + ", positoin offset:" + moofStart + ",mdat size:" + res.getSize());
        MdatHeaderBox mdatH = new MdatHeaderBox(res.getSize(), null);
        // The next moof starts after this moof and the mdat size reported by MdatHeaderBox.
        // Example: moofStart 1000, a 200-byte moof and a 5000-byte mdat give 6200. A position of
        // 3000 is below that, so this fragment becomes moofIndex.
        positionOffset = moofStart + moof.getSize() + mdatH.getSize();
        if (moofIndex == -1 && positionOffset > position) {
          moofIndex = i + 1;
        }
        if (moofIndex == -1) {
          continue;
        }
        if ((i + 1) > moofIndex) {
          moof.getBox(w);
          mdat.getBox(w);
        } else if ((i + 1) == moofIndex) {
          // skip is how far position lies into this fragment. In the example, 3000 - 1000 = 2000,
          // which is past the 200-byte moof, so the mdat is written from byte 1800. A skip equal
          // to the moof size takes the last branch, which writes no moof bytes and the whole mdat.
          // A negative skip stops the loop.
          long skip = position - moofStart;
          Logger.info("MovieUtils", "vivo_video write when i == moofIndex, offset:" + skip);
          if (skip < 0) {
            Logger.warn("MovieUtils", "vivo_video error offset, offset:" + skip + ", moof size:" + moof.getSize());
            break;
          } else if (skip > moof.getSize()) {
            int mdatOffset = (int) skip - (int) moof.getSize();
            writeBoxFromOffset(mdat, mdatOffset, w);
          } else {
            int moofOffset = (int) skip;
            writeBoxFromOffset(moof, moofOffset, w);
            mdat.getBox(w);
          }
        }
      }
    } finally {
      proxy.close();
    }
  }

  /**
   * Called from the mdat source lambda rather than while the fragments are being built.
   */
  private static ReadableByteChannel openSampleChannel(MovieProxy proxy, Response res, FragmentInfo info) {
    return proxy.openSegment(res, info);
  }

  /**
   * Serializes box but drops its first offset bytes. Each buffer that fits within the bytes still
   * to skip is consumed by moving its position and reported as written. The buffer that crosses
   * the boundary is advanced by the remainder and forwarded to w, and later buffers pass
   * unchanged. Example: offset 1500 with buffers of 1000 and 2000 bytes drops the first and
   * forwards the last 1500 of the second. An AtomicInteger holds the counter because the anonymous
   * class can capture only effectively final locals.
   */
  @SneakyThrows
  private static void writeBoxFromOffset(Box box, int offset, WritableByteChannel w) {
    AtomicInteger mdatOffsetAtomic = new AtomicInteger(offset);
    box.getBox(new WritableByteChannel() {
      @Override
      public int write(ByteBuffer src) throws IOException {
        int remaing = src.remaining();
        if (remaing <= mdatOffsetAtomic.get()) {
          Logger.info("MovieUtils", "vivo_video write when i == moofIndex, src remaining:" + remaing);
          mdatOffsetAtomic.addAndGet(-remaing);
          src.position(src.position() + remaing);
          return remaing;
        } else {
          Logger.info("MovieUtils", "vivo_video write when i == moofIndex end, mdatOffsetAtomic:" + mdatOffsetAtomic.get() + ",src remaing:" + remaing);
          src.position(src.position() + mdatOffsetAtomic.get());
          mdatOffsetAtomic.set(0);
          return w.write(src);
        }
      }

      // close and isOpen delegate to w, so closing through the box closes the target channel.
      @Override
      public void close() throws IOException {
        w.close();
      }

      @Override
      public boolean isOpen() {
        return w.isOpen();
      }
    });
  }

  /**
   * A 36-byte dinf (0x24) wraps a 28-byte dref (0x1c) made of an 8-byte header, 4 bytes of version
   * and flags, a 4-byte entry count and one 12-byte 'url ' entry. Flag 1 on that entry marks the
   * media as held in the same file.
   */
  public static final byte[] DREF_BOX = new byte[]{
      // dinf
      0x00, 0x00, 0x00, 0x24, // size
      0x64, 0x69, 0x6E, 0x66, // type= 'dinf'
      // dref
      0x00, 0x00, 0x00, 0x1c, // size
      0x64, 0x72, 0x65, 0x66, // type= 'dref'
      0x00, 0x00, 0x00, 0x00, // version & flags
      0x00, 0x00, 0x00, 0x01, // entry count
      // url
      0x00, 0x00, 0x00, 0x0c, // size
      0x75, 0x72, 0x6c, 0x20, // type= 'url '
      0, 0, 0, 1, // version(0) + flags
      // end url box,
  };

  /**
   * 0x2d is 45 bytes: an 8-byte header, 4 of version and flags, 4 pre_defined, 4 of handler type,
   * 12 reserved and a 13-byte name including its terminating zero.
   */
  public static final byte[] VIDEO_HDLR_BOX = new byte[]{
      0, 0, 0, 0x2d, // size
      0x68, 0x64, 0x6c, 0x72, // hdlr
      0x00, 0x00, 0x00, 0x00, 0, 0, 0, 0, // version & flags, pre defined
      0x76, 0x69, 0x64, 0x65, // handler type: 'vide'
      0, 0, 0, 0, // reserved
      0, 0, 0, 0,
      0, 0, 0, 0,
      0x56, 0x69, 0x64, 0x65, // string name: “VideoHandler”
      0x6f, 0x48, 0x61, 0x6e,
      0x64, 0x6c, 0x65, 0x72, 0x00,
  };

  /**
   * Same 45-byte layout as VIDEO_HDLR_BOX, with handler type 'soun'.
   */
  public static final byte[] SOUND_HDLR_BOX = new byte[]{
      /** hdlr */
      0, 0, 0, 0x2d, // size
      0x68, 0x64, 0x6c, 0x72, // hdlr
      0x00, 0x00, 0x00, 0x00, 0, 0, 0, 0, // version & flags, pre defined
      0x73, 0x6f, 0x75, 0x6e, // handler type: 'soun'
      0, 0, 0, 0, // reserved
      0, 0, 0, 0,
      0, 0, 0, 0,
      0x53, 0x6F, 0x75, 0x6E, // string name: “SoundHandler”
      0x64, 0x48, 0x61, 0x6E,
      0x64, 0x6C, 0x65, 0x72, 0x00,
  };
}
