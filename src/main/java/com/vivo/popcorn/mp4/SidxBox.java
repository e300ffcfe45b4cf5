/*
 * Holds a list of SidxIndexInfo messages as an immutable Protocol Buffers message built on the
 * Wire library, and converts it to and from bytes through the ADAPTER singleton.
 * SidxBoxAdapter.decode fills a SidxBoxBuilder, then calls build, which passes the list and any
 * retained unknown bytes to the constructor. SidxIndexInfo.ADAPTER sizes, writes and reads every
 * element under field tag 1, so this message depends on that adapter for all of its contents.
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

public final class SidxBox
        extends Message<SidxBox, SidxBox.SidxBoxBuilder> {

    /**
     * A single static adapter serves every SidxBox. It is set up when the class loads, before any
     * constructor hands it to super.
     */
    public static final ProtoAdapter<SidxBox> ADAPTER = new SidxBoxAdapter();

    /**
     * Repeated field under tag 1. Each element is written as its own tag-1 record, in list order,
     * and an empty list writes nothing.
     */
    @WireField(tag = 1, adapter = "com.vivo.popcorn.seed.PBSidxIndexInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<SidxIndexInfo> sidxInfos;


    public SidxBox(List<SidxIndexInfo> sidxInfos, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Stored as an immutable copy, so later changes to the caller's list or to a builder's
        // list do not alter this message.
        this.sidxInfos = Internal.immutableCopyOf("sidxInfos", sidxInfos);
    }

    @Override
    public SidxBoxBuilder newBuilder() {
        SidxBoxBuilder sidxBoxBuilder = new SidxBoxBuilder();
        sidxBoxBuilder.sidxInfos = Internal.copyOf(this.sidxInfos);
        sidxBoxBuilder.addUnknownFields(this.unknownFields());
        return sidxBoxBuilder;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        } else if(!(obj instanceof SidxBox)) {
            return false;
        } else {
            SidxBox sidxBox = (SidxBox)obj;
            // Unknown bytes are compared first. Two boxes with equal lists but different retained
            // unknown fields are not equal.
            return !this.unknownFields().equals(sidxBox.unknownFields()) ? false : this.sidxInfos.equals(sidxBox.sidxInfos);
        }
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        // The hash is cached in the base class field, where 0 means not yet computed. A hash that
        // works out to 0 is therefore recomputed on every call.
        if(i == 0) {
            i = this.unknownFields().hashCode() * 37 + this.sidxInfos.hashCode();
            this.hashCode = i;
        }

        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if(!this.sidxInfos.isEmpty()) {
            stringBuilder.append(", sidxInfos=");
            stringBuilder.append(this.sidxInfos);
        }

        // Each field segment starts with ", ", and replace swaps those two characters for the
        // prefix. With an empty list the builder is empty, replace only inserts, and the result is
        // PBSidxBox{}.
        return stringBuilder.replace(0, 2, "PBSidxBox{").append('}').toString();
    }

    private static final class SidxBoxAdapter
            extends ProtoAdapter<SidxBox> {
        public SidxBoxAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SidxBox.class, "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBSidxBox", Syntax.PROTO_3, null, "message.proto");
        }

        @Override
        public int encodedSize(SidxBox sidxBox) {
            // The size is the tag-1 records of all elements plus the raw unknown bytes, matching
            // exactly what encode writes.
            return SidxIndexInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, sidxBox.sidxInfos) + sidxBox.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, SidxBox sidxBox) throws IOException {
            SidxIndexInfo.ADAPTER.asRepeated().encodeWithTag(protoWriter, 1, sidxBox.sidxInfos);
            protoWriter.writeBytes(sidxBox.unknownFields());
        }

        @Override
        public void encode(ReverseProtoWriter reverseProtoWriter, SidxBox sidxBox) throws IOException {
            // ReverseProtoWriter fills its output back to front. Writing the unknown bytes first
            // makes them end up last, after the tag-1 records, as in the forward encode.
            reverseProtoWriter.writeBytes(sidxBox.unknownFields());
            SidxIndexInfo.ADAPTER.asRepeated().encodeWithTag(reverseProtoWriter, 1, sidxBox.sidxInfos);
        }

        @Override
        public SidxBox decode(ProtoReader protoReader) throws IOException {
            SidxBoxBuilder sidxBoxBuilder = new SidxBoxBuilder();
            long cur = protoReader.beginMessage();

            while(true) {
                // nextTag returns -1 once this message's bytes are used up. The unknown bytes read
                // so far are then attached to the builder before build.
                int tag = protoReader.nextTag();
                if(tag == -1) {
                    sidxBoxBuilder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(cur));
                    return sidxBoxBuilder.build();
                }

                if(tag != 1) {
                    protoReader.readUnknownField(tag);
                } else {
                    // Each tag-1 occurrence decodes one nested message and appends it, so list
                    // order follows the order on the wire.
                    sidxBoxBuilder.sidxInfos.add(SidxIndexInfo.ADAPTER.decode(protoReader));
                }
            }
        }

        @Override
        public SidxBox redact(SidxBox obj) {
            SidxBoxBuilder sidxBoxBuilder = obj.newBuilder();
            // Each element is redacted by its own adapter and unknown fields are dropped. The list
            // itself and its length are kept.
            Internal.redactElements(sidxBoxBuilder.sidxInfos, SidxIndexInfo.ADAPTER);
            sidxBoxBuilder.clearUnknownFields();
            return sidxBoxBuilder.build();
        }
    }

    public static final class SidxBoxBuilder
            extends Message.Builder<SidxBox, SidxBoxBuilder> {
        public List<SidxIndexInfo> sidxInfos;

        public SidxBoxBuilder() {
            // Starts empty. The builder has no setter, so decode and callers add elements to this
            // public list directly.
            this.sidxInfos = Internal.newMutableList();
        }

        @Override
        public SidxBox build() {
            return new SidxBox(this.sidxInfos, super.buildUnknownFields());
        }
    }
}
