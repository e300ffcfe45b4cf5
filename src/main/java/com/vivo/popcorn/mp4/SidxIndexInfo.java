/*
 * Models one index record as a Wire Protocol Buffers message with five fields: two 64-bit integers
 * (tags 1 and 2), two 32-bit integers (tags 3 and 4) and a repeated list of SidxItemInfo messages
 * (tag 5). SidxIndexInfoAdapter turns instances into bytes and back. Its decode fills a
 * SidxIndexInfoBuilder through the setters and the public list, then calls build. Zero-valued
 * scalars are left out of the bytes, and the builder starts every scalar at zero, so a field
 * missing on the wire decodes to the same value that suppressed it. SidxBox uses ADAPTER for each
 * of its list elements.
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

public final class SidxIndexInfo
        extends Message<SidxIndexInfo, SidxIndexInfo.SidxIndexInfoBuilder> {

    public static final ProtoAdapter<SidxIndexInfo> ADAPTER = new SidxIndexInfoAdapter();


    /**
     * OMIT_IDENTITY means a value of 0 is not written. This is why the adapter checks each scalar
     * against zero before sizing or encoding it.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
    public final long timeScale;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
    public final long presentationTime;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY)
    public final int traceId;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY)
    public final int firstOffset;
    /**
     * Elements are coded by SidxItemInfo.ADAPTER, as one tag-5 record per element in list order.
     */
    @WireField(tag = 5, adapter = "com.vivo.popcorn.seed.PBSidxItemInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<SidxItemInfo> sidxItemInfos;


    public SidxIndexInfo(long timeScale, long presentationTime, int traceId, int firstOffset, List<SidxItemInfo> sidxItemInfos, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.timeScale = timeScale;
        this.presentationTime = presentationTime;
        this.traceId = traceId;
        this.firstOffset = firstOffset;
        // The scalars are stored as given; only the list is turned into an immutable copy.
        this.sidxItemInfos = Internal.immutableCopyOf("sidxItemInfos", sidxItemInfos);
    }

    @Override
    public SidxIndexInfoBuilder newBuilder() {
        SidxIndexInfoBuilder sidxIndexInfoBuilder = new SidxIndexInfoBuilder();
        sidxIndexInfoBuilder.timeScale = this.timeScale;
        sidxIndexInfoBuilder.presentationTime = this.presentationTime;
        sidxIndexInfoBuilder.traceId = this.traceId;
        sidxIndexInfoBuilder.firstOffset = this.firstOffset;
        sidxIndexInfoBuilder.sidxItemInfos = Internal.copyOf(this.sidxItemInfos);
        sidxIndexInfoBuilder.addUnknownFields(this.unknownFields());
        return sidxIndexInfoBuilder;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        } else if(!(obj instanceof SidxIndexInfo)) {
            return false;
        } else {
            SidxIndexInfo sidxIndexInfo = (SidxIndexInfo)obj;
            // The unknown bytes are compared first, then the fields in declaration order, and the
            // first mismatch returns false. Boxing through Internal.equals still compares values,
            // so 1000L equals 1000L.
            return !this.unknownFields().equals(sidxIndexInfo.unknownFields()) ? false : (!Internal.equals(Long.valueOf(this.timeScale), Long.valueOf(sidxIndexInfo.timeScale))?false : (!Internal.equals(Long.valueOf(this.presentationTime), Long.valueOf(sidxIndexInfo.presentationTime))?false : (!Internal.equals(Integer.valueOf(this.traceId), Integer.valueOf(sidxIndexInfo.traceId))?false : (!Internal.equals(Integer.valueOf(this.firstOffset), Integer.valueOf(sidxIndexInfo.firstOffset))?false : this.sidxItemInfos.equals(sidxIndexInfo.sidxItemInfos)))));
        }
    }
    @Override
    public int hashCode() {
        int i = this.hashCode;
        if(i == 0) {
            // Each step multiplies the running value by 37 before adding the next field's hash, so
            // the result depends on field order. As with the other messages, 0 means not yet
            // cached.
            i = ((this.unknownFields().hashCode() * 37 + Long.hashCode(this.timeScale)) * 37 + Long.hashCode(this.presentationTime)) * 37 + Integer.hashCode(this.traceId);
            i = i * 37 + Integer.hashCode(this.firstOffset);
            i = i * 37 + this.sidxItemInfos.hashCode();
            this.hashCode = i;
        }

        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", timeScale=");
        stringBuilder.append(this.timeScale);
        stringBuilder.append(", presentationTime=");
        stringBuilder.append(this.presentationTime);
        stringBuilder.append(", traceId=");
        stringBuilder.append(this.traceId);
        stringBuilder.append(", firstOffset=");
        stringBuilder.append(this.firstOffset);
        if(!this.sidxItemInfos.isEmpty()) {
            stringBuilder.append(", sidxItemInfos=");
            stringBuilder.append(this.sidxItemInfos);
        }

        // Scalars are always printed, zero included, while the list appears only when it is
        // non-empty. The leading ", " of the first segment is replaced by the PBSidxIndexInfo{
        // prefix.
        return stringBuilder.replace(0, 2, "PBSidxIndexInfo{").append('}').toString();
    }

    public static final class SidxIndexInfoBuilder
            extends Message.Builder<SidxIndexInfo, SidxIndexInfoBuilder> {
        public long timeScale;
        public long presentationTime ;
        public int traceId;
        public int firstOffset;
        public List<SidxItemInfo> sidxItemInfos;

        /**
         * The zero defaults match the values the adapter omits, so decoding bytes that carry none
         * of tags 1 to 4 yields zero for those fields.
         */
        public SidxIndexInfoBuilder() {
            this.timeScale = 0L;
            this.presentationTime = 0L;
            this.traceId = 0;
            this.firstOffset = 0;
            this.sidxItemInfos = Internal.newMutableList();
        }

        /**
         * Setters overwrite the field and return the builder for chaining. Decode calls them once
         * per occurrence, so if a tag repeats on the wire the last value wins.
         */
        public SidxIndexInfoBuilder setPresentationTime(long presentationTime) {
            this.presentationTime = presentationTime;
            return this;
    }

        public SidxIndexInfoBuilder setTimeScale(long timescale){
            this.timeScale = timescale;
            return this;
        }

        public SidxIndexInfoBuilder setFirstOffset(int firstOffset){
            this.firstOffset = firstOffset;
            return this;
        }

        public SidxIndexInfoBuilder setTraceId(int traceId){
            this.traceId = traceId;
            return this;
        }

        @Override
        public SidxIndexInfo build() {
            // Passes the builder's current list; the constructor's immutable copy detaches the
            // message from later edits to the builder.
            return new SidxIndexInfo(this.timeScale, this.presentationTime, this.traceId, this.firstOffset, this.sidxItemInfos, super.buildUnknownFields());
        }
    }

    private static final class SidxIndexInfoAdapter
            extends ProtoAdapter<SidxIndexInfo> {
        public SidxIndexInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SidxIndexInfo.class, "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBSidxIndexInfo", Syntax.PROTO_3, null, "message.proto");
        }

        @Override
        public int encodedSize(SidxIndexInfo sidxIndexInfo) {
            long timeScale = sidxIndexInfo.timeScale;
            int sum = 0;

            long presentationTime =sidxIndexInfo.presentationTime;
            int traceId = sidxIndexInfo.traceId;
            int firstOffset = sidxIndexInfo.firstOffset;

            // default values are omitted from the encoding
            if(timeScale != 0L) {
                // Example: a timeScale of 1000 costs 3 bytes, one for the tag-1 key and two for
                // the varint, since 1000 is at least 128 and below 16384.
                int timeScaleSize = ProtoAdapter.INT64.encodedSizeWithTag(1, timeScale);
                sum += timeScaleSize;
            }

            if(presentationTime != 0L) {
                int presentationTimeSize = ProtoAdapter.INT64.encodedSizeWithTag(2, presentationTime);
                sum += presentationTimeSize;
            }

            if(traceId != 0) {
                // A negative INT32 is sign-extended to 64 bits before varint coding. A traceId of
                // -1 therefore costs 11 bytes: one key byte plus ten value bytes.
                int traceIdSize = ProtoAdapter.INT32.encodedSizeWithTag(3, traceId);
                sum += traceIdSize;
            }

            if(firstOffset != 0) {
                int firstOffsetSize = ProtoAdapter.INT32.encodedSizeWithTag(4, firstOffset);
                sum += firstOffsetSize;
            }

            // This runs even for an empty list, which contributes 0. Each element adds its key,
            // its length prefix and SidxItemInfo's own encodedSize.
            int sidxItemInfosSize = SidxItemInfo.ADAPTER.asRepeated().encodedSizeWithTag(5, sidxIndexInfo.sidxItemInfos);
            sum += sidxItemInfosSize;

            // Unknown bytes are counted as stored, so the size matches encode, which writes them
            // verbatim.
            sum += sidxIndexInfo.unknownFields().size();
            return sum;
        }

        @Override
        public void encode(ProtoWriter protoWriter, SidxIndexInfo sidxIndexInfo) throws IOException {
            // Uses the same zero tests as encodedSize. The two must agree, or the length prefix a
            // parent writes for this message from encodedSize would not match the bytes.
            if(!Long.valueOf(sidxIndexInfo.timeScale).equals(0L)) {
                ProtoAdapter.INT64.encodeWithTag(protoWriter, 1, Long.valueOf(sidxIndexInfo.timeScale));
            }

            if(!Long.valueOf(sidxIndexInfo.presentationTime).equals(0L)) {
                ProtoAdapter.INT64.encodeWithTag(protoWriter, 2, Long.valueOf(sidxIndexInfo.presentationTime));
            }

            if(!Integer.valueOf(sidxIndexInfo.traceId).equals(0)) {
                ProtoAdapter.INT32.encodeWithTag(protoWriter, 3, Integer.valueOf(sidxIndexInfo.traceId));
            }

            if(!Integer.valueOf(sidxIndexInfo.firstOffset).equals(0)) {
                ProtoAdapter.INT32.encodeWithTag(protoWriter, 4, Integer.valueOf(sidxIndexInfo.firstOffset));
            }

            // In forward order tags 1 to 5 are written first, then the unknown bytes last.
            SidxItemInfo.ADAPTER.asRepeated().encodeWithTag(protoWriter, 5, sidxIndexInfo.sidxItemInfos);
            protoWriter.writeBytes(sidxIndexInfo.unknownFields());
        }

        @Override
        public void encode(ReverseProtoWriter reverseProtoWriter, SidxIndexInfo sidxIndexInfo) throws IOException {
            // The reverse writer builds output back to front. Emitting unknown bytes, then tag 5,
            // then tags 4 down to 1 produces the same final byte order as the forward encode.
            reverseProtoWriter.writeBytes(sidxIndexInfo.unknownFields());
            SidxItemInfo.ADAPTER.asRepeated().encodeWithTag(reverseProtoWriter, 5, sidxIndexInfo.sidxItemInfos);
            if(!Integer.valueOf(sidxIndexInfo.firstOffset).equals(0)) {
                ProtoAdapter.INT32.encodeWithTag(reverseProtoWriter, 4, Integer.valueOf(sidxIndexInfo.firstOffset));
            }

            if(!Integer.valueOf(sidxIndexInfo.traceId).equals(0)) {
                ProtoAdapter.INT32.encodeWithTag(reverseProtoWriter, 3, Integer.valueOf(sidxIndexInfo.traceId));
            }

            if(!Long.valueOf(sidxIndexInfo.presentationTime).equals(0L)) {
                ProtoAdapter.INT64.encodeWithTag(reverseProtoWriter, 2, Long.valueOf(sidxIndexInfo.presentationTime));
            }

            if(!Long.valueOf(sidxIndexInfo.timeScale).equals(0L)) {
                ProtoAdapter.INT64.encodeWithTag(reverseProtoWriter, 1, Long.valueOf(sidxIndexInfo.timeScale));
            }
        }

        @Override
        public SidxIndexInfo decode(ProtoReader protoReader) throws IOException {
            SidxIndexInfoBuilder sidxIndexInfoBuilder = new SidxIndexInfoBuilder();
            // beginMessage returns a token that must be passed back to
            // endMessageAndGetUnknownFields to close this nested message.
            long cur = protoReader.beginMessage();

            while(true) {
                int tag = protoReader.nextTag();
                if(tag == -1) {
                    sidxIndexInfoBuilder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(cur));
                    return sidxIndexInfoBuilder.build();
                }

                // Known tags go to the builder and continue the loop. Any other tag falls through
                // to readUnknownField, which keeps its bytes for unknownFields.
                switch(tag) {
                    case 1:
                        // INT64 decode yields a boxed Long, which is unboxed for the setter.
                        sidxIndexInfoBuilder.setTimeScale(ProtoAdapter.INT64.decode(protoReader).longValue());
                        continue;

                    case 2:
                        sidxIndexInfoBuilder.setPresentationTime(ProtoAdapter.INT64.decode(protoReader).longValue());
                        continue;

                    case 3:
                        sidxIndexInfoBuilder.setTraceId(ProtoAdapter.INT32.decode(protoReader).intValue());
                        continue;

                    case 4:
                        sidxIndexInfoBuilder.setFirstOffset(ProtoAdapter.INT32.decode(protoReader).intValue());
                        continue;

                    case 5:
                        // Unlike the scalar tags, tag 5 appends, so every occurrence adds one
                        // element.
                        sidxIndexInfoBuilder.sidxItemInfos.add(SidxItemInfo.ADAPTER.decode(protoReader));
                        continue;
                }

                protoReader.readUnknownField(tag);
            }
        }

        @Override
        public SidxIndexInfo redact(SidxIndexInfo obj) {
            SidxIndexInfoBuilder sidxIndexInfoBuilder = obj.newBuilder();
            // Each item is redacted through SidxItemInfo's adapter and unknown bytes are dropped.
            // The four scalar fields pass through unchanged.
            Internal.redactElements(sidxIndexInfoBuilder.sidxItemInfos, SidxItemInfo.ADAPTER);
            sidxIndexInfoBuilder.clearUnknownFields();
            return sidxIndexInfoBuilder.build();
        }
    }
}
