/*
 * Holds one proto3 message, built on the Wire runtime, with two repeated nested-message lists and
 * an int32 mdatSize at tag 3. TrafInfo is at tag 1 and SampleToFile at tag 2. Values are made
 * through MoofMdatBuilder, whose build passes its lists to the constructor for immutable copies,
 * while newBuilder goes the other way with mutable copies. The nested MoofMdatAdapter turns a
 * message into bytes and back, handing each list element to its element type's own ADAPTER. It
 * keeps unrecognised fields, so a decode followed by an encode writes them out again.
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
import java.util.List;

import okio.ByteString;

public final class MoofMdat extends Message<MoofMdat, MoofMdat.MoofMdatBuilder> {
    /**
     * Handed to Message in the constructor's super call, which ties encoding and decoding of every
     * instance to MoofMdatAdapter.
     */
    public static final ProtoAdapter<MoofMdat> ADAPTER = new MoofMdatAdapter();

    /**
     * Proto3 default for tag 3: a mdatSize equal to it is left out of the encoded bytes, and
     * decode yields it when tag 3 is absent.
     */
    public static final int DEFAULT_MDATSIZE = 0;

    /**
     * The adapter strings name PBTrafExIndexInfo and PBSampleToFile in another package, while the
     * encode and decode code calls TrafInfo.ADAPTER and SampleToFile.ADAPTER directly; keep
     * both in step when renaming.
     */
    @WireField(tag = 1, adapter = "com.vivo.popcorn.seed.PBTrafExIndexInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<TrafInfo> trafInfos;

    @WireField(tag = 2, adapter = "com.vivo.popcorn.seed.PBSampleToFile#ADAPTER", label = WireField.Label.REPEATED)
    public final List<SampleToFile> sampleToFiles;

    /**
     * OMIT_IDENTITY marks the proto3 rule that a zero value is not written; the adapter below
     * applies that rule by hand against DEFAULT_MDATSIZE.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY, tag = 3)
    public final int mdatSize;

    public MoofMdat(List<TrafInfo> trafInfos, List<SampleToFile> sampleToFiles, int mdatSize, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Immutable copies detach the message from the builder's lists, so adding to a builder
        // after build does not change messages already built.
        this.trafInfos = Internal.immutableCopyOf("trafInfos", trafInfos);
        this.sampleToFiles = Internal.immutableCopyOf("sampleToFiles", sampleToFiles);
        this.mdatSize = mdatSize;
    }

    @Override
    public MoofMdatBuilder  newBuilder() {
        MoofMdatBuilder builder = new MoofMdatBuilder();
        // Mutable copies, so edits to the returned builder leave this message's immutable lists
        // untouched.
        builder.trafInfos = Internal.copyOf(trafInfos);
        builder.sampleToFiles = Internal.copyOf(sampleToFiles);
        builder.mdatSize = mdatSize;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MoofMdat)) return false;
        MoofMdat other = (MoofMdat) o;
        // Unknown fields take part in equality, so two messages with the same three fields but
        // different unrecognised bytes are not equal.
        return unknownFields().equals(other.unknownFields())
                && trafInfos.equals(other.trafInfos) && sampleToFiles.equals(other.sampleToFiles) && Internal.equals(mdatSize, other.mdatSize);

    }

    @Override public int hashCode() {
        // The result is cached in super.hashCode, with 0 meaning not yet computed; a message whose
        // hash really is 0 recomputes it on every call and gets the same answer.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + trafInfos.hashCode();
            result = result * 37 + sampleToFiles.hashCode();
            result = result * 37 + Integer.hashCode(mdatSize);
            super.hashCode = result;
        }
        return result;
    }

    @Override public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!trafInfos.isEmpty()) builder.append(", trafInfos=").append(trafInfos);
        if (!sampleToFiles.isEmpty()) builder.append(", sampleToFiles=").append(sampleToFiles);
        builder.append(", mdatSize=").append(mdatSize);
        // Each part starts with ", " and mdatSize is always appended, so the first two characters
        // are always a separator to swap for the prefix; with both lists empty and mdatSize 5 the
        // result is PBMoofMdat{mdatSize=5}.
        return builder.replace(0, 2, "PBMoofMdat{").append('}').toString();
    }

    private static final class MoofMdatAdapter extends ProtoAdapter<MoofMdat> {
        MoofMdatAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MoofMdat.class, "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBMoofMdat", Syntax.PROTO_3, null, "message.proto");
        }

        @Override
        public int encodedSize(MoofMdat value) {
            // For each element, a repeated message field adds one tag byte, a length varint and
            // the element's own encoded size; an empty list adds 0.
            int size = TrafInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.trafInfos) + SampleToFile.ADAPTER.asRepeated().encodedSizeWithTag(2, value.sampleToFiles);
            // Example: mdatSize 300 adds 3 bytes, the tag byte 24 plus a two-byte varint, while
            // mdatSize 0 adds nothing. A negative value adds 11, since int32 negatives are
            // sign-extended to a ten-byte varint.
            if (!Integer.valueOf(value.mdatSize).equals(DEFAULT_MDATSIZE)) size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.mdatSize);
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, MoofMdat value) throws IOException {
            TrafInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.trafInfos);
            SampleToFile.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.sampleToFiles);
            if (!Integer.valueOf(value.mdatSize).equals(DEFAULT_MDATSIZE)) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.mdatSize);
            // Unknown fields go after the known tags, as the bytes they were read as.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public void encode(ReverseProtoWriter writer, MoofMdat value) throws IOException {
            // ReverseProtoWriter fills its buffer from the end backwards, so these steps run in
            // the opposite order to encode(ProtoWriter). The output bytes therefore come out in
            // the same order as the forward encode: tags 1, 2, 3, then unknown fields.
            writer.writeBytes(value.unknownFields());
            if (!Integer.valueOf(value.mdatSize).equals(DEFAULT_MDATSIZE)) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.mdatSize);
            SampleToFile.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.sampleToFiles);
            TrafInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.trafInfos);
        }

        @Override
        public MoofMdat decode(ProtoReader reader) throws IOException {
            MoofMdatBuilder builder = new MoofMdatBuilder();
            // The token from beginMessage must be passed to endMessageAndGetUnknownFields below to
            // close this message's bounds.
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 once this message's bytes are used up.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    // Each occurrence of tag 1 or 2 appends one element, so list order follows the
                    // order in the bytes.
                    case 1: builder.trafInfos.add(TrafInfo.ADAPTER.decode(reader)); break;
                    case 2: builder.sampleToFiles.add(SampleToFile.ADAPTER.decode(reader)); break;
                    // If tag 3 appears more than once, the later value overwrites the earlier one.
                    case 3:  builder.setMdatSize(ProtoAdapter.INT32.decode(reader)); break;
                    default: {
                        // Skipped fields are kept by the reader and handed back as bytes by
                        // endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public MoofMdat redact(MoofMdat value) {
            MoofMdatBuilder builder = value.newBuilder();
            // Redaction reaches each nested element through its own adapter. mdatSize has no
            // redaction marker and is copied unchanged, while unknown fields are dropped.
            Internal.redactElements(builder.trafInfos, TrafInfo.ADAPTER);
            Internal.redactElements(builder.sampleToFiles, SampleToFile.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class MoofMdatBuilder extends Message.Builder<MoofMdat, MoofMdatBuilder> {
        /**
         * These lists are public and mutable: decode appends straight into them, and callers may
         * add to or replace them before build.
         */
        public List<TrafInfo> trafInfos;
        public List<SampleToFile> sampleToFiles;
        public int mdatSize;

        public MoofMdatBuilder() {
            trafInfos = Internal.newMutableList();
            sampleToFiles = Internal.newMutableList();
            mdatSize = DEFAULT_MDATSIZE;
        }

        public MoofMdatBuilder setMdatSize(int mdatSize) {
            this.mdatSize = mdatSize;
            return this;
        }

        @Override
        public MoofMdat build() {
            // The constructor copies the lists, so later changes to this builder's lists do not
            // reach the built message.
            return new MoofMdat(trafInfos, sampleToFiles, mdatSize, buildUnknownFields());
        }
    }
}
