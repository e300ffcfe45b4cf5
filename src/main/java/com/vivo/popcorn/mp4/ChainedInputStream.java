/*
 * Joins the streams of a sequence of segments into one stream and opens each segment only when the
 * one before it is used up. advance() closes the current stream and opens the next one. Both read
 * methods call it whenever a segment ends, so empty segments are passed over. Bytes read from
 * segments whose isTracked() is true go to an optional listener, and that listener is closed
 * together with the stream.
 */
package com.vivo.popcorn.mp4;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public class ChainedInputStream extends InputStream {
    Enumeration<Segment2> segments;
    InputStream currentStream = null;

    /**
     * Copy of currentSegment.isTracked(), refreshed on each advance().
     */
    boolean tracked;
    Segment2 currentSegment = null;


    public interface Segment2 {
        public InputStream openStream() throws IOException;
        public long length();
        boolean isTracked();

    }
    SegmentListener listener;

    public ChainedInputStream setListener(SegmentListener listener) {
        this.listener = listener;
        return this;
    }

    public interface SegmentListener {
        public void onBytes(Segment2 segment, byte[] buffer, int position, int bytesRead) throws IOException;
        public void close() throws IOException;
    }

    @Override
    public int available() throws IOException {
        if(currentStream==null) return 0;
        return currentStream.available();
    }

    @Override
    public void close() throws IOException {
        try {
            if(currentStream!=null) currentStream.close();
        } finally {
            if(this.listener!=null) this.listener.close();
        }
    }

    /**
     * Opens the first segment at once, so an openStream failure is thrown from the constructor; an
     * empty enumeration leaves currentStream null, and every read then returns -1.
     */
    public ChainedInputStream(Enumeration<Segment2> segments) throws IOException {
        this.segments = segments;
        advance();
    }

    final void advance() throws IOException {
        if(currentStream!=null) currentStream.close();

        if(segments.hasMoreElements()) {
            currentStream = (currentSegment = segments.nextElement()).openStream();
            tracked = currentSegment.isTracked();
            // A segment must supply a stream: null is rejected here rather than taken as end of
            // data.
            if(currentStream==null) {
                throw new NullPointerException();
            }
        } else {
            currentStream = null;
        }

    }

    @Override
    public int read() throws IOException {
        int data = -1;
        while((currentStream!=null) && ((data = currentStream.read()) == -1)) {
            advance();
        }
        if(currentStream==null) return -1;
        // The single byte is wrapped in a one-byte array so the listener gets the same form as it
        // does for bulk reads.
        if (listener != null && tracked) listener.onBytes(currentSegment, new byte[] {(byte) data}, 0, 1);
        return data;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int bytesRead = 0;

        if(currentStream==null) return -1;
        if (b == null) throw new NullPointerException();
        if (off < 0 || len < 0 || len > b.length - off) throw new IndexOutOfBoundsException();
        if (len == 0) return 0;

        // Returns as soon as one segment yields bytes, so a call never spans two segments; a
        // segment read that returns 0 or -1 moves on to the next segment.
        do {
            bytesRead = currentStream.read(b, off, len);
            if(bytesRead>0) {
                if(listener!=null && tracked) listener.onBytes(currentSegment, b, off, bytesRead);
                return bytesRead;
            }
            advance();
        } while (currentStream != null);

        return -1;
    }
}
