/*
 * Reads a downloaded fragment's bytes out of a Response.
 */
package com.vivo.popcorn.mp4;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

public interface SegmentReader {
    int read(DownloadTask2.Response response, byte[] data) throws IOException ;

    /**
     * Copies the whole fragment into a heap array of response.getSize() bytes and exposes that
     * array as a channel; fragmentInfo is not used.
     */
    default ReadableByteChannel readChannel(DownloadTask2.Response response, DownloadTask2.FragmentInfo fragmentInfo) throws IOException {
        byte[] body = new byte[(int) response.getSize()];
        read(response, body);

        return Channels.newChannel(new ByteArrayInputStream(body));
    }
}
