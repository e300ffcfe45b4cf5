package com.vivo.popcorn.mp4;

import com.coremedia.iso.BoxParser;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.DataSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.StandardCharsets;

/**
 * A box given whole as its bytes (size, type and content), written as they are: the prebuilt
 * dinf and hdlr boxes and the stsd boxes the seed carries.
 */
public class BytesBox implements Box {
    private final byte[] bytes;
    private Container parent;

    public BytesBox(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public Container getParent() {
        return parent;
    }

    @Override
    public void setParent(Container parent) {
        this.parent = parent;
    }

    @Override
    public long getSize() {
        return bytes.length;
    }

    @Override
    public long getOffset() {
        return 0;
    }

    /**
     * The four bytes after the 32-bit size.
     */
    @Override
    public String getType() {
        return new String(bytes, 4, 4, StandardCharsets.ISO_8859_1);
    }

    @Override
    public void getBox(WritableByteChannel writableByteChannel) throws IOException {
        writableByteChannel.write(ByteBuffer.wrap(bytes));
    }

    /**
     * The bytes are given when the box is made; a box of this kind is only written.
     */
    @Override
    public void parse(DataSource dataSource, ByteBuffer header, long contentSize, BoxParser boxParser) {
        throw new UnsupportedOperationException("BytesBox is built from its bytes");
    }
}
