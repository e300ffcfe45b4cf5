package com.vivo.popcorn.mp4;

import com.coremedia.iso.BoxParser;
import com.coremedia.iso.IsoFile;
import com.coremedia.iso.IsoTypeWriter;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.DataSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

/**
 * An mdat box known by its header: the payload's size is given, so getSize() is the whole box's
 * (8 header bytes, 16 with a 64-bit size) without the payload being read. getBox writes the header,
 * then the payload the source opens (none when the source is null).
 */
public class MdatHeaderBox implements Box {
    public static final String TYPE = "mdat";

    private final long dataSize;
    private final MdatBox.MdatSource source;
    private Container parent;

    public MdatHeaderBox(long dataSize, MdatBox.MdatSource source) {
        this.dataSize = dataSize;
        this.source = source;
    }

    private boolean isLarge() {
        return dataSize + 8 > 0xFFFFFFFFL;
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
        return (isLarge() ? 16 : 8) + dataSize;
    }

    @Override
    public long getOffset() {
        return 0;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public void getBox(WritableByteChannel writableByteChannel) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(isLarge() ? 16 : 8);
        if (isLarge()) {
            // size 1 tells that the 64-bit size follows the type
            IsoTypeWriter.writeUInt32(header, 1);
            header.put(IsoFile.fourCCtoBytes(TYPE));
            IsoTypeWriter.writeUInt64(header, getSize());
        } else {
            IsoTypeWriter.writeUInt32(header, getSize());
            header.put(IsoFile.fourCCtoBytes(TYPE));
        }
        header.rewind();
        writableByteChannel.write(header);
        if (source == null) {
            return;
        }
        ReadableByteChannel payload = source.open();
        try {
            // A heap buffer, each part written once as the library's boxes do: the writers read
            // its array from its position.
            ByteBuffer buffer = ByteBuffer.allocate(8192);
            while (payload.read(buffer) != -1) {
                buffer.flip();
                if (buffer.hasRemaining()) {
                    writableByteChannel.write(buffer);
                }
                buffer.clear();
            }
        } finally {
            payload.close();
        }
    }

    /**
     * The payload comes from its source; a box of this kind is only written.
     */
    @Override
    public void parse(DataSource dataSource, ByteBuffer header, long contentSize, BoxParser boxParser) {
        throw new UnsupportedOperationException("MdatHeaderBox is built from its size and source");
    }
}
