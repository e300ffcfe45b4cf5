/*
 * Holds an immutable snapshot of track groups, each with per-track support values, a track type
 * and per-track selection flags, and converts it to and from an Android Bundle. TrackGroupInfo
 * copies its arrays and compares by value. TracksInfo copies the list into an ImmutableList and
 * delegates equality to it. Bundle keys are field indices written in base 36. On restore, missing
 * arrays become zero-filled arrays of the group's length, while a missing track group fails.
 */
package com.google.android.exoplayer2;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;

/**
 * Immutable list of {@link TrackGroup} wrappers.
 */
public final class TracksInfo implements Bundleable {

  /**
   * ImmutableList.copyOf keeps later changes to the caller's list from affecting this object.
   */
  private final ImmutableList<TrackGroupInfo> trackGroupInfos;

  /**
   * Wrapper object for a {@link TrackGroup} instance.
   */
  public static final class TrackGroupInfo implements Bundleable {

    private final TrackGroup trackGroup;
    /**
     * One entry per track in the group, aligned by index with trackSelected.
     */
    private final int[] trackSupport;

    private final int trackType;
    private final boolean[] trackSelected;

    /**
     * @param trackGroup Immutable {@link TrackGroup} for which this wrapper is constructed.
     */
    public TrackGroupInfo(
        TrackGroup trackGroup, int[] trackSupport, int trackType, boolean[] tracksSelected) {
      int trackCount = trackGroup.length;
      // Both arrays must match the group's track count, or checkArgument throws
      // IllegalArgumentException.
      Assertions.checkArgument(
          trackCount == trackSupport.length && trackCount == tracksSelected.length);

      this.trackGroup = trackGroup;
      // Cloned so the caller cannot change the stored arrays afterward.
      this.trackSupport = trackSupport.clone();
      this.trackType = trackType;
      this.trackSelected = tracksSelected.clone();
    }

    @Override
    public boolean equals(@Nullable Object other) {
      if (this == other) {
        return true;
      }
      // Requires the exact class, so equality holds only between TrackGroupInfo instances.
      if (other == null || TrackGroupInfo.class != other.getClass()) {
        return false;
      }
      TrackGroupInfo that = (TrackGroupInfo) other;
      // Arrays are compared element by element, not by reference.
      return trackType == that.trackType
          && trackGroup.equals(that.trackGroup)
          && Arrays.equals(trackSupport, that.trackSupport)
          && Arrays.equals(trackSelected, that.trackSelected);
    }

    @Override
    public int hashCode() {
      int result = trackGroup.hashCode();
      result = 31 * result + Arrays.hashCode(trackSupport);
      result = 31 * result + trackType;
      result = 31 * result + Arrays.hashCode(trackSelected);
      return result;
    }

    // Bundleable implementation.

    @Override
    public Bundle toBundle() {
      Bundle bundle = new Bundle();
      // Keys are field indices 0 to 3; fromBundle reads them back with the same keys.
      bundle.putBundle(keyForField(0), trackGroup.toBundle());
      bundle.putIntArray(keyForField(1), trackSupport);
      bundle.putInt(keyForField(2), trackType);
      bundle.putBooleanArray(keyForField(3), trackSelected);
      return bundle;
    }

    /** Object that can restore a {@link TrackGroupInfo} from a {@link Bundle}. */
    public static final Creator<TrackGroupInfo> CREATOR = TrackGroupInfo::fromBundle;

    private static TrackGroupInfo fromBundle(Bundle bundle) {
      Bundle groupBundle = bundle.getBundle(keyForField(0));
      TrackGroup trackGroup =
          groupBundle == null ? null : TrackGroup.CREATOR.fromBundle(groupBundle);
      // A missing group bundle leaves trackGroup null, and checkNotNull then throws.
      Assertions.checkNotNull(trackGroup);
      // A missing array becomes a zero-filled array of the group's length, which keeps the
      // constructor's length check passing.
      int[] trackSupport =
          MoreObjects.firstNonNull(
              bundle.getIntArray(keyForField(1)), new int[trackGroup.length]);
      // A missing track type is restored as C.TRACK_TYPE_UNKNOWN.
      int trackType = bundle.getInt(keyForField(2), /* defaultValue= */ C.TRACK_TYPE_UNKNOWN);
      boolean[] trackSelected =
          MoreObjects.firstNonNull(
              bundle.getBooleanArray(keyForField(3)),
              new boolean[trackGroup.length]);
      return new TrackGroupInfo(trackGroup, trackSupport, trackType, trackSelected);
    }

    private static String keyForField(int field) {
      // Base 36 text of the index; 0 to 3 give "0" to "3".
      return Integer.toString(field, Character.MAX_RADIX);
    }
  }

  /** Creates a new list of {@link TrackGroupInfo} wrappers. */
  public TracksInfo(List<TrackGroupInfo> trackGroupInfos) {
    this.trackGroupInfos = ImmutableList.copyOf(trackGroupInfos);
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (this == other) {
      return true;
    }
    if (other == null || TracksInfo.class != other.getClass()) {
      return false;
    }
    TracksInfo that = (TracksInfo) other;
    return trackGroupInfos.equals(that.trackGroupInfos);
  }

  @Override
  public int hashCode() {
    return trackGroupInfos.hashCode();
  }

  // Bundleable implementation.

  @Override
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    // Each TrackGroupInfo is stored as its own Bundle in a list under key "0".
    bundle.putParcelableArrayList(
        keyForField(0), BundleableUtil.toBundleArrayList(trackGroupInfos));
    return bundle;
  }

  /** Static empty instance, representing no track. */
  public static final TracksInfo EMPTY = new TracksInfo(ImmutableList.of());

  /** Object that can restore a {@link TracksInfo} from a {@link Bundle}. */
  public static final Creator<TracksInfo> CREATOR = TracksInfo::fromBundle;

  private static TracksInfo fromBundle(Bundle bundle) {
    List<Bundle> bundles = bundle.getParcelableArrayList(keyForField(0));
    // A missing list restores as an empty TracksInfo.
    List<TrackGroupInfo> trackGroupInfos =
        bundles == null
            ? ImmutableList.of()
            : BundleableUtil.fromBundleList(TrackGroupInfo.CREATOR, bundles);
    return new TracksInfo(trackGroupInfos);
  }

  private static String keyForField(int field) {
    return Integer.toString(field, Character.MAX_RADIX);
  }
}
