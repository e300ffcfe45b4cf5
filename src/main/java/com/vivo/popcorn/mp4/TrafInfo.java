/*
 * Represents one protobuf message of six int32 values and an ordered list of TrafIndexInfo
 * messages, so a tree of TrafInfo, TrafIndexInfo and TrunIndexInfo is serialised in one pass.
 * Encoding walks the fields in tag order and hands each list element to TrafIndexInfo.ADAPTER,
 * which in turn writes its own TrunIndexInfo list; decoding mirrors this, building each nested
 * message before appending it. Zero ints are left off the wire and read back as zero, while
 * unrecognised tags are kept on the instance and written out again. New or changed instances are
 * made through Builder, reached directly or via newBuilder.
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

public final class TrafInfo extends Message<TrafInfo, TrafInfo.Builder> {
  /**
   * Single adapter instance that every constructor call passes to Message.
   */
  public static final ProtoAdapter<TrafInfo> ADAPTER = new ProtoAdapter_TrafInfo();

  /**
   * track id.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.OMIT_IDENTITY,
      jsonName = "trackId"
  )
  public final int trackId;

  /**
   * Like every int32 here, OMIT_IDENTITY means 0 is left off the wire and an absent tag reads back
   * as 0, so 0 and unset cannot be told apart.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.OMIT_IDENTITY
  )
  public final int baseDataOffset;

  /**
   * default sample duration in this traf .
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.OMIT_IDENTITY
  )
  public final int defaultSampleDuration;

  /**
   * default sample size in this traf .
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.OMIT_IDENTITY
  )
  public final int defaultSampleSize;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.OMIT_IDENTITY
  )
  public final int flags;

  /**
   * Stored as int32, so a time beyond Integer.MAX_VALUE cannot be held, and a negative value costs
   * ten varint bytes on the wire.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.OMIT_IDENTITY
  )
  public final int tfdtDecodeTime;

  /**
   * Repeated field 7: each TrafIndexInfo becomes its own length-prefixed record in list order, and
   * an empty list adds no bytes.
   */
  @WireField(
      tag = 7,
      adapter = "com.vivo.popcorn.seed.PBTrafIndexInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<TrafIndexInfo> trafInfos;

  public TrafInfo(int trackId, int baseDataOffset, int defaultSampleDuration,
      int defaultSampleSize, int flags, int tfdtDecodeTime,
      List<TrafIndexInfo> trafInfos, ByteString unknownFields) {
    // unknownFields goes to Message, where unknownFields() reads it back for equals, hashCode,
    // encodedSize and both encoders.
    super(ADAPTER, unknownFields);
    this.trackId = trackId;
    this.baseDataOffset = baseDataOffset;
    this.defaultSampleDuration = defaultSampleDuration;
    this.defaultSampleSize = defaultSampleSize;
    this.flags = flags;
    this.tfdtDecodeTime = tfdtDecodeTime;
    this.trafInfos = Internal.immutableCopyOf("trafInfos", trafInfos);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.trackId = trackId;
    builder.baseDataOffset = baseDataOffset;
    builder.defaultSampleDuration = defaultSampleDuration;
    builder.defaultSampleSize = defaultSampleSize;
    builder.flags = flags;
    builder.tfdtDecodeTime = tfdtDecodeTime;
    // The Builder's list comes from Internal.copyOf rather than sharing this field reference; the
    // unknown bytes are carried over on the next line.
    builder.trafInfos = Internal.copyOf(trafInfos);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TrafInfo)) return false;
    TrafInfo o = (TrafInfo) other;
    // Unknown bytes take part in equality, so the same known values with different unrecognised
    // data compare unequal; trafInfos is compared in order, each element with
    // TrafIndexInfo.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(trackId, o.trackId)
        && Internal.equals(baseDataOffset, o.baseDataOffset)
        && Internal.equals(defaultSampleDuration, o.defaultSampleDuration)
        && Internal.equals(defaultSampleSize, o.defaultSampleSize)
        && Internal.equals(flags, o.flags)
        && Internal.equals(tfdtDecodeTime, o.tfdtDecodeTime)
        && trafInfos.equals(o.trafInfos);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result with 0 as the not-computed marker; each step multiplies the
    // running value by 37 before adding the next field's hash, ending with the list's hash.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + Integer.hashCode(trackId);
      result = result * 37 + Integer.hashCode(baseDataOffset);
      result = result * 37 + Integer.hashCode(defaultSampleDuration);
      result = result * 37 + Integer.hashCode(defaultSampleSize);
      result = result * 37 + Integer.hashCode(flags);
      result = result * 37 + Integer.hashCode(tfdtDecodeTime);
      result = result * 37 + trafInfos.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", track_id=").append(trackId);
    builder.append(", baseDataOffset=").append(baseDataOffset);
    builder.append(", defaultSampleDuration=").append(defaultSampleDuration);
    builder.append(", defaultSampleSize=").append(defaultSampleSize);
    builder.append(", flags=").append(flags);
    builder.append(", tfdtDecodeTime=").append(tfdtDecodeTime);
    if (!trafInfos.isEmpty()) builder.append(", trafInfos=").append(trafInfos);
    // Each segment opens with ", ", which the replace turns into the prefix; trackId 3 and the
    // rest 0 give PBTrafExIndexInfo{track_id=3, baseDataOffset=0, defaultSampleDuration=0,
    // defaultSampleSize=0, flags=0, tfdtDecodeTime=0}, with the list shown only when non-empty.
    return builder.replace(0, 2, "PBTrafExIndexInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_TrafInfo extends ProtoAdapter<TrafInfo> {
    public ProtoAdapter_TrafInfo() {
      // LENGTH_DELIMITED matches how a message is framed on the wire, as a key, a byte length and
      // then its fields.
      super(FieldEncoding.LENGTH_DELIMITED, TrafInfo.class, "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBTrafExIndexInfo", Syntax.PROTO_3, null, "message.proto");
    }

    @Override
    public int encodedSize(TrafInfo value) {
      // Must match what encode writes: for trackId 1 and defaultSampleSize 4096 with the rest 0,
      // the result is (1 key + 1 varint) + (1 key + 2 varint) = 5 bytes, plus each list element's
      // framed size and the unknown bytes.
      return (value.trackId != 0 ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.trackId) : 0)
          + (value.baseDataOffset != 0 ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.baseDataOffset) : 0)
          + (value.defaultSampleDuration != 0 ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.defaultSampleDuration) : 0)
          + (value.defaultSampleSize != 0 ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.defaultSampleSize) : 0)
          + (value.flags != 0 ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.flags) : 0)
          + (value.tfdtDecodeTime != 0 ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.tfdtDecodeTime) : 0)
          + TrafIndexInfo.ADAPTER.asRepeated().encodedSizeWithTag(7, value.trafInfos)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TrafInfo value) throws IOException {
      // Writes tags 1 to 7 in ascending order, then the preserved unknown bytes, skipping zero
      // ints exactly as encodedSize does.
      if (value.trackId != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.trackId);
      if (value.baseDataOffset != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.baseDataOffset);
      if (value.defaultSampleDuration != 0) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.defaultSampleDuration);
      if (value.defaultSampleSize != 0) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.defaultSampleSize);
      if (value.flags != 0) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.flags);
      if (value.tfdtDecodeTime != 0) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.tfdtDecodeTime);
      TrafIndexInfo.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.trafInfos);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public void encode(ReverseProtoWriter writer, TrafInfo value) throws IOException {
      // ReverseProtoWriter builds its output from the end, so the steps run backwards to give the
      // same byte layout as the forward encode.
      writer.writeBytes(value.unknownFields());
      TrafIndexInfo.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.trafInfos);
      if (value.tfdtDecodeTime != 0) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.tfdtDecodeTime);
      if (value.flags != 0) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.flags);
      if (value.defaultSampleSize != 0) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.defaultSampleSize);
      if (value.defaultSampleDuration != 0) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.defaultSampleDuration);
      if (value.baseDataOffset != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.baseDataOffset);
      if (value.trackId != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.trackId);
    }

    @Override
    public TrafInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs with endMessageAndGetUnknownFields below to close this message; nextTag
      // returns -1 once its bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A scalar tag seen twice overwrites the earlier value, e.g. tag 6 read as 10 then 20
          // leaves tfdtDecodeTime at 20.
          case 1: builder.setTrackId(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.setBaseDataOffset(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.setDefaultSampleDuration(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.setDefaultSampleSize(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.setFlags(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.setTfdtDecodeTime(ProtoAdapter.INT32.decode(reader)); break;
          // Decodes one whole nested TrafIndexInfo, its own TrunIndexInfo list included, then
          // appends it, so list order follows wire order.
          case 7: builder.trafInfos.add(TrafIndexInfo.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are read and kept by the reader instead of being lost, then
            // attached below.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must run before build so the collected unknown bytes end up on the new instance.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TrafInfo redact(TrafInfo value) {
      // No field is marked redacted, so only each nested TrafIndexInfo is redacted through its
      // adapter and the unknown bytes are cleared; the six ints stay as they were.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.trafInfos, TrafIndexInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<TrafInfo, Builder> {
    public int trackId;

    public int baseDataOffset;

    public int defaultSampleDuration;

    public int defaultSampleSize;

    public int flags;

    public int tfdtDecodeTime;

    public List<TrafIndexInfo> trafInfos;

    /**
     * Starts from proto3 defaults: all ints 0 and an empty mutable list that decode appends to
     * directly.
     */
    public Builder() {
      trackId = 0;
      baseDataOffset = 0;
      defaultSampleDuration = 0;
      defaultSampleSize = 0;
      flags = 0;
      tfdtDecodeTime = 0;
      trafInfos = Internal.newMutableList();
    }

    /**
     * track id.
     */
    public Builder setTrackId(int trackId) {
      // Every setter returns this so calls chain, e.g. new
      // Builder().setTrackId(1).setFlags(2).build().
      this.trackId = trackId;
      return this;
    }

    public Builder setBaseDataOffset(int baseDataOffset) {
      this.baseDataOffset = baseDataOffset;
      return this;
    }

    /**
     * default sample duration in this traf .
     */
    public Builder setDefaultSampleDuration(int defaultSampleDuration) {
      this.defaultSampleDuration = defaultSampleDuration;
      return this;
    }

    /**
     * default sample size in this traf .
     */
    public Builder setDefaultSampleSize(int defaultSampleSize) {
      this.defaultSampleSize = defaultSampleSize;
      return this;
    }

    public Builder setFlags(int flags) {
      this.flags = flags;
      return this;
    }

    public Builder setTfdtDecodeTime(int tfdtDecodeTime) {
      this.tfdtDecodeTime = tfdtDecodeTime;
      return this;
    }

    @Override
    public TrafInfo build() {
      // Passes the current values and list to the constructor with the unknown bytes gathered
      // through addUnknownFields.
      return new TrafInfo(trackId, baseDataOffset, defaultSampleDuration, defaultSampleSize, flags, tfdtDecodeTime, trafInfos, super.buildUnknownFields());
    }
  }
}
