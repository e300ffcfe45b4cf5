/*
 * Represents one protobuf message of four int32 values and an ordered list of TrunIndexInfo
 * messages, and moves it to and from the proto3 wire format through the nested adapter held in
 * ADAPTER. Decoding fills a Builder tag by tag and ends with build. newBuilder turns an instance
 * back into a Builder so a changed copy can be made. Both encoders skip any int32 equal to zero,
 * and decode leaves absent tags at the Builder's zeros, so zero and missing cannot be told apart.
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

public final class TrafIndexInfo extends Message<TrafIndexInfo, TrafIndexInfo.Builder> {
  /**
   * Single adapter instance for this type: every constructor call hands it to Message, and
   * TrafInfo's adapter reuses it for each element of its repeated field 7.
   */
  public static final ProtoAdapter<TrafIndexInfo> ADAPTER = new ProtoAdapter_TrafIndexInfo();

  /**
   * OMIT_IDENTITY gives proto3 scalar rules, matching the != 0 checks in the adapter: 0 is never
   * written and an absent tag reads back as 0.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.OMIT_IDENTITY
  )
  public final int firstTrunFlags;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.OMIT_IDENTITY
  )
  public final int firstTrunDataOffset;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.OMIT_IDENTITY
  )
  public final int firstTrunSampleFlags;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.OMIT_IDENTITY
  )
  public final int trunEntryCount;

  /**
   * Each element is written as its own length-delimited record under tag 5, in list order; an
   * empty list contributes no bytes.
   */
  @WireField(
      tag = 5,
      adapter = "com.vivo.popcorn.seed.PBTrunIndexInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<TrunIndexInfo> truns;

  public TrafIndexInfo(int firstTrunFlags, int firstTrunDataOffset,
      int firstTrunSampleFlags, int trunEntryCount, List<TrunIndexInfo> truns,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.firstTrunFlags = firstTrunFlags;
    this.firstTrunDataOffset = firstTrunDataOffset;
    this.firstTrunSampleFlags = firstTrunSampleFlags;
    this.trunEntryCount = trunEntryCount;
    this.truns = Internal.immutableCopyOf("truns", truns);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.firstTrunFlags = firstTrunFlags;
    builder.firstTrunDataOffset = firstTrunDataOffset;
    builder.firstTrunSampleFlags = firstTrunSampleFlags;
    builder.trunEntryCount = trunEntryCount;
    // The Builder's list comes from Internal.copyOf rather than reusing the field reference, and
    // unknown fields are carried over as well, so the Builder starts from everything this instance
    // holds.
    builder.truns = Internal.copyOf(truns);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TrafIndexInfo)) return false;
    TrafIndexInfo o = (TrafIndexInfo) other;
    // Unknown field bytes count toward equality, so instances with the same known values but
    // different unrecognised data differ; truns must match element by element in the same order.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(firstTrunFlags, o.firstTrunFlags)
        && Internal.equals(firstTrunDataOffset, o.firstTrunDataOffset)
        && Internal.equals(firstTrunSampleFlags, o.firstTrunSampleFlags)
        && Internal.equals(trunEntryCount, o.trunEntryCount)
        && truns.equals(o.truns);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, with 0 meaning not yet computed, so a hash that really
    // comes out as 0 is recomputed on each call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + Integer.hashCode(firstTrunFlags);
      result = result * 37 + Integer.hashCode(firstTrunDataOffset);
      result = result * 37 + Integer.hashCode(firstTrunSampleFlags);
      result = result * 37 + Integer.hashCode(trunEntryCount);
      result = result * 37 + truns.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", firstTrunFlags=").append(firstTrunFlags);
    builder.append(", firstTrunDataOffset=").append(firstTrunDataOffset);
    builder.append(", firstTrunSampleFlags=").append(firstTrunSampleFlags);
    builder.append(", trunEntryCount=").append(trunEntryCount);
    if (!truns.isEmpty()) builder.append(", truns=").append(truns);
    // Every segment begins with ", ", so replacing the first two characters adds the prefix; flags
    // 1 and the rest 0 give PBTrafIndexInfo{firstTrunFlags=1, firstTrunDataOffset=0,
    // firstTrunSampleFlags=0, trunEntryCount=0}, with truns left out while empty.
    return builder.replace(0, 2, "PBTrafIndexInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_TrafIndexInfo extends ProtoAdapter<TrafIndexInfo> {
    public ProtoAdapter_TrafIndexInfo() {
      // LENGTH_DELIMITED is how this message is laid out when nested inside another, as in
      // TrafInfo's field 7.
      super(FieldEncoding.LENGTH_DELIMITED, TrafIndexInfo.class, "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBTrafIndexInfo", Syntax.PROTO_3, null, "message.proto");
    }

    @Override
    public int encodedSize(TrafIndexInfo value) {
      // Must stay in step with encode: a nonzero int32 adds a one-byte key plus its varint, so
      // firstTrunFlags 300 costs 1 + 2 = 3 bytes and a negative value 1 + 10 = 11; each list
      // element adds its size with key and length prefix.
      return (value.firstTrunFlags != 0 ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.firstTrunFlags) : 0)
          + (value.firstTrunDataOffset != 0 ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.firstTrunDataOffset) : 0)
          + (value.firstTrunSampleFlags != 0 ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.firstTrunSampleFlags) : 0)
          + (value.trunEntryCount != 0 ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.trunEntryCount) : 0)
          + TrunIndexInfo.ADAPTER.asRepeated().encodedSizeWithTag(5, value.truns)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TrafIndexInfo value) throws IOException {
      if (value.firstTrunFlags != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.firstTrunFlags);
      if (value.firstTrunDataOffset != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.firstTrunDataOffset);
      if (value.firstTrunSampleFlags != 0) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.firstTrunSampleFlags);
      if (value.trunEntryCount != 0) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.trunEntryCount);
      TrunIndexInfo.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.truns);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public void encode(ReverseProtoWriter writer, TrafIndexInfo value) throws IOException {
      // ReverseProtoWriter fills its output from the end, so running the steps backwards, unknown
      // bytes first and tag 1 last, yields the same layout as the forward encode.
      writer.writeBytes(value.unknownFields());
      TrunIndexInfo.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.truns);
      if (value.trunEntryCount != 0) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.trunEntryCount);
      if (value.firstTrunSampleFlags != 0) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.firstTrunSampleFlags);
      if (value.firstTrunDataOffset != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.firstTrunDataOffset);
      if (value.firstTrunFlags != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.firstTrunFlags);
    }

    @Override
    public TrafIndexInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessageAndGetUnknownFields to close this
      // nested message; nextTag returns -1 once its bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setFirstTrunFlags(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.setFirstTrunDataOffset(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.setFirstTrunSampleFlags(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.setTrunEntryCount(ProtoAdapter.INT32.decode(reader)); break;
          // The list has no setter, so each decoded element is appended straight to the Builder's
          // list, keeping wire order.
          case 5: builder.truns.add(TrunIndexInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TrafIndexInfo redact(TrafIndexInfo value) {
      // No field here is marked redacted, so only the nested elements are redacted through
      // TrunIndexInfo.ADAPTER and the unknown bytes dropped; the four ints pass through unchanged.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.truns, TrunIndexInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<TrafIndexInfo, Builder> {
    public int firstTrunFlags;

    public int firstTrunDataOffset;

    public int firstTrunSampleFlags;

    public int trunEntryCount;

    public List<TrunIndexInfo> truns;

    /**
     * Starts from proto3 defaults, zeros and an empty mutable list, which decode appends to
     * directly.
     */
    public Builder() {
      firstTrunFlags = 0;
      firstTrunDataOffset = 0;
      firstTrunSampleFlags = 0;
      trunEntryCount = 0;
      truns = Internal.newMutableList();
    }

    public Builder setFirstTrunFlags(int firstTrunFlags) {
      this.firstTrunFlags = firstTrunFlags;
      return this;
    }

    public Builder setFirstTrunDataOffset(int firstTrunDataOffset) {
      this.firstTrunDataOffset = firstTrunDataOffset;
      return this;
    }

    public Builder setFirstTrunSampleFlags(int firstTrunSampleFlags) {
      this.firstTrunSampleFlags = firstTrunSampleFlags;
      return this;
    }

    public Builder setTrunEntryCount(int trunEntryCount) {
      this.trunEntryCount = trunEntryCount;
      return this;
    }

    @Override
    public TrafIndexInfo build() {
      // Passes the current values and list to the constructor together with the unknown bytes
      // collected through addUnknownFields.
      return new TrafIndexInfo(firstTrunFlags, firstTrunDataOffset, firstTrunSampleFlags, trunEntryCount, truns, super.buildUnknownFields());
    }
  }
}
