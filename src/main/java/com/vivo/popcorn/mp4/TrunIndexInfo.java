/*
 * Holds four int values (duration, sampleSize, sampleFlags and sampleCts) as an immutable proto3
 * protobuf message, with a Builder to put one together and an adapter that turns it into wire
 * bytes and back. Instances are made through Builder, or copied into one with newBuilder(), and
 * build() attaches any unknown fields that were collected. On encode the adapter skips fields that
 * hold 0. On decode it keeps tags it does not know so they survive re-encoding, and redact drops
 * them.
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

import okio.ByteString;

public final class TrunIndexInfo extends Message<TrunIndexInfo, TrunIndexInfo.Builder> {
  public static final ProtoAdapter<TrunIndexInfo> ADAPTER = new ProtoAdapter_TrunIndexInfo();

  /**
   * OMIT_IDENTITY: in proto3 a value of 0 is the default and is not written, so a decoded 0 and an
   * absent field look the same.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.OMIT_IDENTITY
  )
  public final int duration;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.OMIT_IDENTITY
  )
  public final int sampleSize;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.OMIT_IDENTITY
  )
  public final int sampleFlags;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.OMIT_IDENTITY
  )
  public final int sampleCts;

  /**
   * unknownFields holds the bytes of fields this type does not define; it goes to the base class
   * so that equals, hashCode and encoding include it.
   */
  public TrunIndexInfo(int duration, int sampleSize, int sampleFlags, int sampleCts,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.duration = duration;
    this.sampleSize = sampleSize;
    this.sampleFlags = sampleFlags;
    this.sampleCts = sampleCts;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.duration = duration;
    builder.sampleSize = sampleSize;
    builder.sampleFlags = sampleFlags;
    builder.sampleCts = sampleCts;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TrunIndexInfo)) return false;
    TrunIndexInfo o = (TrunIndexInfo) other;
    // Internal.equals boxes the ints, so values are compared, not references.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(duration, o.duration)
        && Internal.equals(sampleSize, o.sampleSize)
        && Internal.equals(sampleFlags, o.sampleFlags)
        && Internal.equals(sampleCts, o.sampleCts);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base-class field, where 0 means not yet computed; a message whose
    // hash really is 0 recomputes it on every call, with the same result.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + Integer.hashCode(duration);
      result = result * 37 + Integer.hashCode(sampleSize);
      result = result * 37 + Integer.hashCode(sampleFlags);
      result = result * 37 + Integer.hashCode(sampleCts);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", duration=").append(duration);
    builder.append(", sampleSize=").append(sampleSize);
    builder.append(", sampleFlags=").append(sampleFlags);
    builder.append(", sampleCts=").append(sampleCts);
    // Each field is appended after a leading ", ", and replacing the first two characters turns
    // that first separator into the header, giving for example PBTrunIndexInfo{duration=5,
    // sampleSize=0, sampleFlags=0, sampleCts=0}.
    return builder.replace(0, 2, "PBTrunIndexInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<TrunIndexInfo, Builder> {
    public int duration;

    public int sampleSize;

    public int sampleFlags;

    public int sampleCts;

    /**
     * Starts every field at 0, the proto3 default, so fields left unset encode to nothing.
     */
    public Builder() {
      duration = 0;
      sampleSize = 0;
      sampleFlags = 0;
      sampleCts = 0;
    }

    public Builder setDuration(int duration) {
      this.duration = duration;
      return this;
    }

    public Builder setSampleSize(int sampleSize) {
      this.sampleSize = sampleSize;
      return this;
    }

    public Builder setSampleFlags(int sampleFlags) {
      this.sampleFlags = sampleFlags;
      return this;
    }

    public Builder setSampleCts(int sampleCts) {
      this.sampleCts = sampleCts;
      return this;
    }

    @Override
    public TrunIndexInfo build() {
      return new TrunIndexInfo(duration, sampleSize, sampleFlags, sampleCts, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TrunIndexInfo extends ProtoAdapter<TrunIndexInfo> {
    public ProtoAdapter_TrunIndexInfo() {
      // LENGTH_DELIMITED because an embedded message is written as a byte run with a length
      // prefix; the type URL names the message when it is packed into an Any.
      super(FieldEncoding.LENGTH_DELIMITED, TrunIndexInfo.class, "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBTrunIndexInfo", Syntax.PROTO_3, null, "message.proto");
    }

    @Override
    public int encodedSize(TrunIndexInfo value) {
      int size = 0;
      if (!Integer.valueOf(value.duration).equals(0)) {
        size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.duration);
      }
      if (!Integer.valueOf(value.sampleSize).equals(0)) {
        size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.sampleSize);
      }
      if (!Integer.valueOf(value.sampleFlags).equals(0)) {
        size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.sampleFlags);
      }
      if (!Integer.valueOf(value.sampleCts).equals(0)) {
        size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.sampleCts);
      }
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, TrunIndexInfo value) throws java.io.IOException {
      if (!Integer.valueOf(value.duration).equals(0)) {
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.duration);
      }
      if (!Integer.valueOf(value.sampleSize).equals(0)) {
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.sampleSize);
      }
      if (!Integer.valueOf(value.sampleFlags).equals(0)) {
        ProtoAdapter.INT32.encodeWithTag(writer, 3, value.sampleFlags);
      }
      if (!Integer.valueOf(value.sampleCts).equals(0)) {
        ProtoAdapter.INT32.encodeWithTag(writer, 4, value.sampleCts);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public void encode(ReverseProtoWriter writer, TrunIndexInfo value) throws java.io.IOException {
      writer.writeBytes(value.unknownFields());
      if (!Integer.valueOf(value.sampleCts).equals(0)) {
        ProtoAdapter.INT32.encodeWithTag(writer, 4, value.sampleCts);
      }
      if (!Integer.valueOf(value.sampleFlags).equals(0)) {
        ProtoAdapter.INT32.encodeWithTag(writer, 3, value.sampleFlags);
      }
      if (!Integer.valueOf(value.sampleSize).equals(0)) {
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.sampleSize);
      }
      if (!Integer.valueOf(value.duration).equals(0)) {
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.duration);
      }
    }

    @Override
    public TrunIndexInfo decode(ProtoReader reader) throws java.io.IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message's bytes; a repeated tag overwrites the
      // earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setDuration(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.setSampleSize(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.setSampleFlags(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.setSampleCts(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Tags other than 1 to 4 are buffered by the reader and put back into the builder
            // after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TrunIndexInfo redact(TrunIndexInfo value) {
      // Clears only the unknown fields; the four known ints are kept unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
