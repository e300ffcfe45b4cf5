/*
 * Holds one item of an index as a Wire Protocol Buffers message: two 32-bit integers (tags 1 and
 * 2) and one 64-bit integer (tag 3), with no nested messages. SidxItemInfoAdapter sizes, writes
 * and reads it, and SidxIndexInfo's adapter calls it for each element of its tag-5 list. Scalars
 * equal to zero are left out of the bytes and the builder defaults all three to zero, so encoding
 * then decoding gives back the same values. Field numbers it does not know are kept as raw unknown
 * bytes.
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

public final class SidxItemInfo
        extends Message<SidxItemInfo, SidxItemInfo.SidxItemInfoBuilder> {

    public static final ProtoAdapter<SidxItemInfo> ADAPTER = new SidxItemInfoAdapter();

    /**
     * Zero is the omitted identity value for all three fields. A refSize of 0 produces no bytes
     * for tag 1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY)
    public final int refSize;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY)
    public final int duration;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.OMIT_IDENTITY)
    public final long sap;

    /**
     * There is no range check: any int or long, negative included, is stored as given.
     */
    public SidxItemInfo(int refSize, int duration, long sap, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.refSize = refSize;
        this.duration = duration;
        this.sap = sap;
    }

    @Override
    public SidxItemInfoBuilder newBuilder() {
        SidxItemInfoBuilder sidxItemInfoBuilder = new SidxItemInfoBuilder();
        sidxItemInfoBuilder.refSize = this.refSize;
        sidxItemInfoBuilder.duration = this.duration;
        sidxItemInfoBuilder.sap = this.sap;
        sidxItemInfoBuilder.addUnknownFields(this.unknownFields());
        return sidxItemInfoBuilder;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        } else if(!(obj instanceof SidxItemInfo)) {
            return false;
        } else {
            SidxItemInfo sidxItemInfo = (SidxItemInfo)obj;
            // Unknown bytes must match before the three fields are compared, and all three must be
            // equal for true.
            return !this.unknownFields().equals(sidxItemInfo.unknownFields()) ? false : (!Internal.equals(Integer.valueOf(this.refSize), Integer.valueOf(sidxItemInfo.refSize))?false : (!Internal.equals(Integer.valueOf(this.duration), Integer.valueOf(sidxItemInfo.duration))?false : Internal.equals(Long.valueOf(this.sap), Long.valueOf(sidxItemInfo.sap))));
        }
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if(i == 0) {
            // Combines unknown bytes, refSize, duration and sap in that order with multiplier 37.
            // A result of 0 is not cached and is recomputed on each call.
            i = ((this.unknownFields().hashCode() * 37 + Integer.hashCode(this.refSize)) * 37 + Integer.hashCode(this.duration)) * 37 + Long.hashCode(this.sap);
            this.hashCode = i;
        }

        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", refSize=");
        stringBuilder.append(this.refSize);
        stringBuilder.append(", duration=");
        stringBuilder.append(this.duration);
        stringBuilder.append(", sap=");
        stringBuilder.append(this.sap);
        // All three fields are always printed, and replace swaps the leading ", " for the prefix.
        // A default item prints as PBSidxItemInfo{refSize=0, duration=0, sap=0}.
        return stringBuilder.replace(0, 2, "PBSidxItemInfo{").append('}').toString();
    }

    public static final class SidxItemInfoBuilder extends Message.Builder<SidxItemInfo, SidxItemInfoBuilder> {
        public  int refSize;
        public  int duration;
        public  long sap;
        /**
         * The zero defaults match the values encode omits.
         */
        public SidxItemInfoBuilder() {
            this.refSize = 0;
            this.duration = 0;
            this.sap = 0L;
        }

        /**
         * Setters overwrite the field and return the builder for chaining. Decode uses them, so a
         * repeated tag on the wire leaves its last value.
         */
        public SidxItemInfoBuilder setRefSize(int refSize) {
            this.refSize = refSize;
            return this;
        }

        public SidxItemInfoBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public SidxItemInfoBuilder setSap(long sap){
            this.sap = sap;
            return this;
        }

        @Override
        public SidxItemInfo build() {
            // buildUnknownFields attaches any unknown bytes added through addUnknownFields, such
            // as those decode collects.
            return new SidxItemInfo(this.refSize, this.duration, this.sap, super.buildUnknownFields());
        }
    }

    private static final class SidxItemInfoAdapter extends ProtoAdapter<SidxItemInfo> {
        public SidxItemInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SidxItemInfo.class, "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBSidxItemInfo", Syntax.PROTO_3, null, "message.proto");
        }

        @Override
        public int encodedSize(SidxItemInfo sidxItemInfo) {
            int refSize = sidxItemInfo.refSize;
            int duration = sidxItemInfo.duration;
            long sap = sidxItemInfo.sap;
            int sum = 0;
            // default values are omitted from the encoding
            if(refSize != 0) {
                // Example: a refSize of 300 takes 3 bytes, one key byte plus two varint bytes,
                // since 300 lies between 128 and 16383. A negative refSize takes 11 bytes.
                int refSizeSize = ProtoAdapter.INT32.encodedSizeWithTag(1,refSize);
                sum += refSizeSize;
            }

            if(duration != 0) {
                int durationSize = ProtoAdapter.INT32.encodedSizeWithTag(2,duration);
                sum += durationSize;
            }

            if(sap != 0L) {
                // sap is INT64, so values beyond the 32-bit range still encode as a plain varint
                // of up to ten bytes.
                int sapSize = ProtoAdapter.INT64.encodedSizeWithTag(3,sap);
                sum += sapSize;
            }

            // With all three fields zero and no unknown bytes the total is 0. The parent then
            // writes this element as just a key and a zero length prefix.
            sum += sidxItemInfo.unknownFields().size();
            return sum;
        }

        @Override
        public void encode(ProtoWriter protoWriter, SidxItemInfo sidxItemInfo) throws IOException {
            // The zero checks must mirror encodedSize so that the length prefix a parent writes
            // matches the bytes emitted here.
            if(!Integer.valueOf(sidxItemInfo.refSize).equals(0)) {
                ProtoAdapter.INT32.encodeWithTag(protoWriter, 1, Integer.valueOf(sidxItemInfo.refSize));
            }

            if(!Integer.valueOf(sidxItemInfo.duration).equals(0)) {
                ProtoAdapter.INT32.encodeWithTag(protoWriter, 2, Integer.valueOf(sidxItemInfo.duration));
            }

            if(!Long.valueOf(sidxItemInfo.sap).equals(0L)) {
                ProtoAdapter.INT64.encodeWithTag(protoWriter, 3, Long.valueOf(sidxItemInfo.sap));
            }

            protoWriter.writeBytes(sidxItemInfo.unknownFields());
        }

        @Override
        public void encode(ReverseProtoWriter reverseProtoWriter, SidxItemInfo sidxItemInfo) throws IOException {
            // Back-to-front writer: unknown bytes first, then tags 3, 2 and 1. This gives the same
            // final order as the forward encode.
            reverseProtoWriter.writeBytes(sidxItemInfo.unknownFields());
            if(!Long.valueOf(sidxItemInfo.sap).equals(0L)) {
                ProtoAdapter.INT64.encodeWithTag(reverseProtoWriter, 3, Long.valueOf(sidxItemInfo.sap));
            }

            if(!Integer.valueOf(sidxItemInfo.duration).equals(0)) {
                ProtoAdapter.INT32.encodeWithTag(reverseProtoWriter, 2, Integer.valueOf(sidxItemInfo.duration));
            }

            if(!Integer.valueOf(sidxItemInfo.refSize).equals(0)) {
                ProtoAdapter.INT32.encodeWithTag(reverseProtoWriter, 1, Integer.valueOf(sidxItemInfo.refSize));
        }

    }

        @Override
        public SidxItemInfo decode(ProtoReader protoReader) throws IOException {
            SidxItemInfoBuilder sidxItemInfoBuilder = new SidxItemInfoBuilder();
            long cur = protoReader.beginMessage();

            while(true) {
                int tag = protoReader.nextTag();
                // At the end of this message's bytes, the retained unknown fields are handed to
                // the builder before build.
                if(tag == -1) {
                    sidxItemInfoBuilder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(cur));
                    return sidxItemInfoBuilder.build();
                }

                switch(tag) {
                    case 1:
                        // INT32 decode returns a boxed Integer, which is unboxed here when passed
                        // to the int setter.
                        sidxItemInfoBuilder.setRefSize(ProtoAdapter.INT32.decode(protoReader));
                        continue;

                    case 2:
                        sidxItemInfoBuilder.setDuration(ProtoAdapter.INT32.decode(protoReader).intValue());
                        continue;

                    case 3:
                        sidxItemInfoBuilder.setSap(ProtoAdapter.INT64.decode(protoReader).longValue());
                        continue;

                }

                // Reached only for tags other than 1 to 3. readUnknownField keeps the field's
                // bytes so they are written again on encode.
                protoReader.readUnknownField(tag);
            }
        }

        @Override
        public SidxItemInfo redact(SidxItemInfo obj) {
            SidxItemInfoBuilder sidxItemInfoBuilder = obj.newBuilder();
            // No field is marked for redaction, so redaction only discards unknown bytes and keeps
            // all three values.
            sidxItemInfoBuilder.clearUnknownFields();
            return sidxItemInfoBuilder.build();
        }
    }
}
