package com.vivo.popcorn.mp4;

import java.io.IOException;
import java.nio.channels.ReadableByteChannel;

/**
 * A fragment's mdat box: its payload of size bytes is read from the source only when the box is
 * written, so the samples are fetched as the mp4 is streamed out.
 */
public class MdatBox extends MdatHeaderBox {

    /**
     * Opens the mdat's payload, size bytes.
     */
    public interface MdatSource {
        ReadableByteChannel open() throws IOException;
    }

    public MdatBox(long size, MdatSource source) {
        super(size, source);
    }
}
