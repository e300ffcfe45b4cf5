/*
 * Holds one proto3 message, encoded and decoded through the Wire runtime, with four int32 fields
 * at tags 1 to 4 and two string fields at tags 5 and 6. MoovBoxBuilder starts every field at its
 * DEFAULT_ constant and decode sets fields as their tags arrive. build hands the fields to the
 * constructor, which rejects null strings. MoovBoxAdapter writes only the fields that differ from
 * their defaults, so an all-default message encodes to nothing but its unknown fields. A decode
 * fills any missing fields back in from the builder's defaults.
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
import java.util.Objects;

import okio.ByteString;

public  final class MoovBox extends Message<MoovBox, MoovBox.MoovBoxBuilder> {
    public static final ProtoAdapter<MoovBox> ADAPTER = new MoovBoxAdapter();

    /**
     * These defaults serve both sides: the builder starts from them and the adapter skips writing
     * any field equal to its default, so an omitted tag decodes back to the same value.
     */
    public static final int DEFAULT_WIDTH = 0;

    public static final int DEFAULT_HEIGHT = 0;

    public static final int DEFAULT_VIDEOTIMESCALE = 0;

    public static final int DEFAULT_AUDIOTIMESCALE = 0;

    public static final String DEFAULT_VIDEOSTSD = "";

    public static final String DEFAULT_AUDIOSTSD = "";

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY)
    public final int width;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY)
    public final int height;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY)
    public final int videoTimeScale;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.OMIT_IDENTITY)
    public final int audioTimeScale;

    /**
     * Never null once built, because the constructor throws IllegalArgumentException instead.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    public final String videoStsd;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OMIT_IDENTITY)
    public final String audioStsd;

    /**
     * The four ints are stored as given with no range check. Only the two strings are checked, and
     * a null for either throws before the message exists.
     */
    public MoovBox(int width, int height, int videoTimeScale, int audioTimeScale, String videoStsd, String audioStsd, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.width = width;
        this.height = height;
        this.videoTimeScale = videoTimeScale;
        this.audioTimeScale = audioTimeScale;
        if (videoStsd == null) {
            throw new IllegalArgumentException("videoStsd == null");
        }
        this.videoStsd = videoStsd;
        if (audioStsd == null) {
            throw new IllegalArgumentException("audioStsd == null");
        }
        this.audioStsd = audioStsd;
    }

    @Override
    public MoovBox.MoovBoxBuilder newBuilder() {
        MoovBox.MoovBoxBuilder builder = new MoovBox.MoovBoxBuilder();
        builder.width = width;
        builder.height = height;
        builder.videoTimeScale = videoTimeScale;
        builder.audioTimeScale = audioTimeScale;
        builder.videoStsd = videoStsd;
        builder.audioStsd = audioStsd;
        // Unknown fields are copied too, so a message rebuilt from this builder encodes to the
        // same bytes.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MoovBox)) return false;
        MoovBox other = (MoovBox) o;
        // Unknown fields count toward equality alongside the six declared fields.
        return unknownFields().equals(other.unknownFields())
                && Internal.equals(width, other.width)
                && Internal.equals(height, other.height)
                && Internal.equals(videoTimeScale, other.videoTimeScale)
                && Internal.equals(audioTimeScale, other.audioTimeScale)
                && Internal.equals(videoStsd, other.videoStsd)
                && Internal.equals(audioStsd, other.audioStsd);
    }

    @Override public int hashCode() {
        // The result is cached in super.hashCode, with 0 meaning not yet computed; each field
        // folds in as result * 37 plus its own hash, in declaration order.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + Integer.hashCode(width);
            result = result * 37 + Integer.hashCode(height);
            result = result * 37 + Integer.hashCode(videoTimeScale);
            result = result * 37 + Integer.hashCode(audioTimeScale);
            result = result * 37 + (videoStsd != null ? videoStsd.hashCode() : 0);
            result = result * 37 + (audioStsd != null ? audioStsd.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override public String toString() {
        // Every field is appended with a leading ", ", and the first separator is then swapped for
        // the PBMoovBox{ prefix; the two strings pass through Internal.sanitize first.
        StringBuilder builder = new StringBuilder();
        builder.append(", width=").append(width);
        builder.append(", height=").append(height);
        builder.append(", videoTimeScale=").append(videoTimeScale);
        builder.append(", audtioTimeScale=").append(audioTimeScale);
        if (videoStsd != null) builder.append(", videoStsd=").append(Internal.sanitize(videoStsd));
        if (audioStsd != null) builder.append(", audioStsd=").append(Internal.sanitize(audioStsd));
        return builder.replace(0, 2, "PBMoovBox{").append('}').toString();
    }

    private static  final class MoovBoxAdapter extends ProtoAdapter<MoovBox> {
        MoovBoxAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MoovBox.class, "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBMoovBox", Syntax.PROTO_3, null, "message.proto");
        }

        @Override
        public int encodedSize(MoovBox value) {
            // Starts at 0 and adds only fields that differ from their defaults, matching exactly
            // what both encode methods write.
            int size = 0;
            // Example: width 1920 adds 3 bytes, the tag byte 8 plus a two-byte varint, since 1920
            // needs 11 bits.
            if (!Integer.valueOf(value.width).equals(DEFAULT_WIDTH)) size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.width);
            if (!Integer.valueOf(value.height).equals(DEFAULT_HEIGHT)) size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.height);
            if (!Integer.valueOf(value.videoTimeScale).equals(DEFAULT_VIDEOTIMESCALE)) size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.videoTimeScale);
            if (!Integer.valueOf(value.audioTimeScale).equals(DEFAULT_AUDIOTIMESCALE)) size += ProtoAdapter.INT32.encodedSizeWithTag(4,value.audioTimeScale);

            // A string costs one tag byte, a length varint and its UTF-8 bytes, so videoStsd "abc"
            // adds 1 + 1 + 3 = 5 bytes.
            if (!Objects.equals(value.videoStsd, DEFAULT_VIDEOSTSD)) size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.videoStsd);
            if (!Objects.equals(value.audioStsd, DEFAULT_AUDIOSTSD)) size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.audioStsd);
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer,  MoovBox value) throws IOException {
            if (!Integer.valueOf(value.width).equals(DEFAULT_WIDTH)) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.width);
            if (!Integer.valueOf(value.height).equals(DEFAULT_HEIGHT)) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.height);
            if (!Integer.valueOf(value.videoTimeScale).equals(DEFAULT_VIDEOTIMESCALE)) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.videoTimeScale);
            if (!Integer.valueOf(value.audioTimeScale).equals(DEFAULT_AUDIOTIMESCALE)) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.audioTimeScale);
            if (!Objects.equals(value.videoStsd, DEFAULT_VIDEOSTSD)) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.videoStsd);
            if (!Objects.equals(value.audioStsd, DEFAULT_AUDIOSTSD)) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.audioStsd);
            // Unknown fields follow the six known tags in the output.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public void encode(ReverseProtoWriter writer, MoovBox value) throws IOException {
            // ReverseProtoWriter builds from the end backwards, so this writes unknown fields
            // first and tag 1 last, giving the same byte order as encode(ProtoWriter).
            writer.writeBytes(value.unknownFields());
            if (!Objects.equals(value.audioStsd, DEFAULT_AUDIOSTSD)) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.audioStsd);
            if (!Objects.equals(value.videoStsd, DEFAULT_VIDEOSTSD)) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.videoStsd);
            if (!Integer.valueOf(value.audioTimeScale).equals(DEFAULT_AUDIOTIMESCALE)) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.audioTimeScale);
            if (!Integer.valueOf(value.videoTimeScale).equals(DEFAULT_VIDEOTIMESCALE)) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.videoTimeScale);
            if (!Integer.valueOf(value.height).equals(DEFAULT_HEIGHT)) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.height);
            if (!Integer.valueOf(value.width).equals(DEFAULT_WIDTH)) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.width);
        }

        @Override
        public MoovBox decode(ProtoReader reader) throws IOException {
            MoovBoxBuilder builder = new MoovBoxBuilder();
            // The token marks this message's bounds and must be given back to
            // endMessageAndGetUnknownFields.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    // A repeated tag overwrites the earlier value, and tags absent from the bytes
                    // leave the builder's default in place.
                    case 1: builder.setWidth(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.setHeight(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.setVideoTimeScale(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.setAudioTimeScale(ProtoAdapter.INT32.decode(reader)); break;
                    case 5: builder.setVideoStsd(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.setAudioStsd(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Any tag outside 1 to 6 is read past and kept, so it ends up in
                        // unknownFields and is written again on encode.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public MoovBox redact(MoovBox value) {
            // No field is marked redacted, so redaction keeps all six values and only drops
            // unknown fields.
            MoovBoxBuilder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class MoovBoxBuilder extends Message.Builder<MoovBox, MoovBoxBuilder> {
        /**
         * Public fields may be set directly or through the chaining setters, and nothing checks
         * them until build.
         */
        public int width;
        public int height;
        public int videoTimeScale;
        public int audioTimeScale;
        public String videoStsd;
        public String audioStsd;

        public MoovBoxBuilder() {
            width = DEFAULT_WIDTH;
            height = DEFAULT_HEIGHT;
            videoTimeScale = DEFAULT_VIDEOTIMESCALE;
            audioTimeScale = DEFAULT_AUDIOTIMESCALE;
            videoStsd = DEFAULT_VIDEOSTSD;
            audioStsd = DEFAULT_AUDIOSTSD;
        }

        /**
         * Accepts null, but build then throws IllegalArgumentException from the constructor; the
         * same holds for setVideoStsd.
         */
        public MoovBoxBuilder setAudioStsd(String audioStsd) {
            this.audioStsd = audioStsd;
            return this;
        }
        public MoovBoxBuilder setAudioTimeScale(int audioTimeScale) {
            this.audioTimeScale = audioTimeScale;
            return this;
        }
        public MoovBoxBuilder setHeight(int height) {
            this.height = height;
            return this;
        }
        public MoovBoxBuilder setVideoStsd(String videoStsd) {
            this.videoStsd = videoStsd;
            return this;
        }
        public MoovBoxBuilder setWidth(int width) {
            this.width = width;
            return this;
        }
        public MoovBoxBuilder setVideoTimeScale(int videoTimeScale) {
            this.videoTimeScale = videoTimeScale;
            return this;
        }
        @Override
        public MoovBox build() {
            // Unknown fields added to this builder, as decode and newBuilder do, reach the message
            // through buildUnknownFields.
            return new MoovBox(width,height,videoTimeScale,audioTimeScale,videoStsd,audioStsd, buildUnknownFields());
        }
    }
}
