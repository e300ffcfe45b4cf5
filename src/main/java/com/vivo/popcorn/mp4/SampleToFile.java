/*
 * Holds one proto3 message with two int32 fields, filePos at tag 1 and offset at tag 2, encoded
 * and decoded through the Wire runtime. SampleToFileBuilder starts both fields at their zero
 * defaults, and build turns them into an immutable message. SampleToFileAdapter writes each field
 * only when it is non-zero and keeps unrecognised fields across a decode and re-encode. MoofMdat's
 * adapter calls SampleToFile.ADAPTER for every element of its sampleToFiles list.
 */
package com.vivo.popcorn.mp4;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.ReverseProtoWriter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class SampleToFile extends Message<SampleToFile, SampleToFile.SampleToFileBuilder> {
    /**
     * Handed to Message in the constructor's super call, which ties encoding and decoding of every
     * instance to SampleToFileAdapter.
     */
    public static final ProtoAdapter<SampleToFile> ADAPTER = new SampleToFileAdapter();

    public static final int DEFAULT_FILEPOS = 0;

    public static final int DEFAULT_OFFSET = 0;

    /**
     * Left out of the bytes when it equals DEFAULT_FILEPOS; decode then leaves it at that default.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY, jsonName = "filePos")
    public final int filePos;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY)
    public final int offset;

    /**
     * No range check, so any int, negatives included, is stored as given.
     */
    public SampleToFile(int filePos, int offset, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.filePos = filePos;
        this.offset = offset;
    }

    @Override
    public SampleToFile.SampleToFileBuilder newBuilder() {
        SampleToFile.SampleToFileBuilder builder = new SampleToFile.SampleToFileBuilder();
        builder.filePos = filePos;
        builder.offset = offset;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SampleToFile)) return false;
        SampleToFile other = (SampleToFile) o;
        // Unknown fields count toward equality along with filePos and offset.
        return unknownFields().equals(other.unknownFields())
                && Internal.equals(filePos, other.filePos) && Internal.equals(offset, other.offset);
    }

    @Override public int hashCode() {
        // Computed once and cached in super.hashCode, where 0 means not yet computed.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + Integer.hashCode(filePos);
            result = result * 37 + Integer.hashCode(offset);
            super.hashCode = result;
        }
        return result;
    }

    @Override public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", file_pos=").append(filePos);
        builder.append(", offset=").append(offset);
        // Both fields are always printed, and the leading ", " of the first is replaced by the
        // PBSampleToFile{ prefix; filePos 4 and offset 16 print as PBSampleToFile{file_pos=4,
        // offset=16}.
        return builder.replace(0, 2, "PBSampleToFile{").append('}').toString();
    }

    private static final class SampleToFileAdapter extends ProtoAdapter<SampleToFile> {
        SampleToFileAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SampleToFile.class, "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBSampleToFile", Syntax.PROTO_3, null, "message.proto");
        }

        @Override
        public int encodedSize(SampleToFile value) {
            int size = 0;
            // Example: filePos 100 adds 2 bytes, the tag byte 8 and one varint byte since 100 is
            // below 128. filePos 0 adds none, and a negative value adds 11.
            if (!Integer.valueOf(value.filePos).equals(DEFAULT_FILEPOS)) size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.filePos);
            if (!Integer.valueOf(value.offset).equals(DEFAULT_OFFSET)) size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.offset);
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, SampleToFile value) throws IOException {
            if (!Integer.valueOf(value.filePos).equals(DEFAULT_FILEPOS)) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.filePos);
            if (!Integer.valueOf(value.offset).equals(DEFAULT_OFFSET)) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.offset);
            // Unknown fields are written after both known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public void encode(ReverseProtoWriter writer, SampleToFile value) throws IOException {
            // Written back to front, so unknown fields go first and tag 1 last, giving the same
            // bytes as the forward encode.
            writer.writeBytes(value.unknownFields());
            if (!Integer.valueOf(value.offset).equals(DEFAULT_OFFSET)) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.offset);
            if (!Integer.valueOf(value.filePos).equals(DEFAULT_FILEPOS)) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.filePos);
        }

        @Override
        public SampleToFile decode(ProtoReader reader) throws IOException {
            SampleToFile.SampleToFileBuilder builder = new SampleToFile.SampleToFileBuilder();
            // The token from beginMessage closes this message at endMessageAndGetUnknownFields,
            // and nextTag gives -1 once the message ends.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    // A second occurrence of a tag replaces the first, and a missing tag leaves
                    // the builder's default of 0.
                    case 1: builder.setFilePos(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.setOffset(ProtoAdapter.INT32.decode(reader)); break;
                    default: {
                        // Unrecognised tags are kept and returned by
                        // endMessageAndGetUnknownFields, so they survive a decode followed by an
                        // encode.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public SampleToFile redact(SampleToFile value) {
            SampleToFile.SampleToFileBuilder builder = value.newBuilder();
            // Neither field is marked redacted, so both survive and only unknown fields are
            // removed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class SampleToFileBuilder extends Message.Builder<SampleToFile, SampleToFileBuilder> {
        public int filePos;

        public int offset;

        public SampleToFileBuilder() {
            filePos = DEFAULT_FILEPOS;
            offset = DEFAULT_OFFSET;
        }

        public SampleToFileBuilder setFilePos(int filePos) {
            this.filePos = filePos;
            return this;
        }

        public SampleToFileBuilder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        @Override
        public SampleToFile build() {
            // Both ints are copied by value into the message, so later setter calls on this
            // builder do not change it.
            return new SampleToFile(filePos, offset, buildUnknownFields());
        }
    }
}
