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
public final class a0_2 implements Bundleable {

  /**
   * Immutable copy of the wrappers. equals and hashCode depend only on this list.
   */
  private final ImmutableList<a_2> c;

  /**
   * Wrapper object for a {@link TrackGroup} instance.
   */
  public static final class a_2 implements Bundleable {

    private final TrackGroup b;
    private final int[] c;

    private final int d;
    private final boolean[] e;

    /**
     * @param group Immutable {@link TrackGroup} for which this wrapper is constructed.
     */
    public a_2(
        TrackGroup group, int[] selection, int selectedIndex, boolean[] trackSupported) {
      int trackCount = group.length;
      // The selection and support arrays must match the group's track count, or an
      // IllegalArgumentException is thrown.
      Assertions.checkArgument(trackCount == selection.length && trackCount == trackSupported.length);

      this.b = group;
      // The arrays are cloned so later changes by the caller do not alter this wrapper.
      this.c = selection.clone();
      this.d = selectedIndex;
      this.e = trackSupported.clone();
    }

    @Override
    public boolean equals(@Nullable Object other) {
      if (this == other) {
        return true;
      }
      if (other == null || a_2.class != other.getClass()) {
        return false;
      }
      a_2 that = (a_2) other;
      return d == that.d
          && b.equals(that.b)
          && Arrays.equals(c, that.c)
          && Arrays.equals(e, that.e);
    }

    @Override
    public int hashCode() {
      int result = b.hashCode();
      result = 31 * result + Arrays.hashCode(c);
      result = 31 * result + d;
      result = 31 * result + Arrays.hashCode(e);
      return result;
    }

    // Bundleable implementation.

    @Override
    public Bundle toBundle() {
      Bundle bundle = new Bundle();
      // Keys are field indexes in base 36, "0" to "3". The restore code must use the same numbers.
      bundle.putBundle(a(0), b.toBundle());
      bundle.putIntArray(a(1), c);
      bundle.putInt(a(2), d);
      bundle.putBooleanArray(a(3), e);
      return bundle;
    }

    /** Object that can restore an {@link a_2} from a {@link Bundle}. */
    public static final Creator<a_2> a = a_2::a;

    private static a_2 a(Bundle bundle) {
      Bundle groupBundle = bundle.getBundle(a(0));
      TrackGroup group = groupBundle == null ? null : TrackGroup.CREATOR.fromBundle(groupBundle);
      // A bundle without a group fails here, since the group cannot be defaulted.
      Assertions.checkNotNull(group);
      // Missing arrays default to zeros and false, sized to the group, so the length check in the
      // constructor still passes.
      int[] tracks =
          MoreObjects.firstNonNull(
              bundle.getIntArray(a(1)), new int[group.length]);
      // A missing d is restored as -1.
      int trackType = bundle.getInt(a(2), /* defaultValue= */ -1);
      boolean[] trackSupported =
          MoreObjects.firstNonNull(
              bundle.getBooleanArray(a(3)),
              new boolean[group.length]);
      return new a_2(group, tracks, trackType, trackSupported);
    }

    private static String a(int field) {
      // Base 36 keeps keys short: 10 becomes "a", 35 becomes "z".
      return Integer.toString(field, Character.MAX_RADIX);
    }
  }

  /** Creates a new list of {@link a_2} wrappers. */
  public a0_2(List<a_2> groups) {
    this.c = ImmutableList.copyOf(groups);
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (this == other) {
      return true;
    }
    if (other == null || a0_2.class != other.getClass()) {
      return false;
    }
    a0_2 that = (a0_2) other;
    return c.equals(that.c);
  }

  @Override
  public int hashCode() {
    return c.hashCode();
  }

  // Bundleable implementation.

  @Override
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList(
        a(0), BundleableUtil.toBundleArrayList(c));
    return bundle;
  }

  /** Static empty instance, representing no track. */
  public static final a0_2 a = new a0_2(ImmutableList.of());

  /** Object that can restore an {@link a0_2} from a {@link Bundle}. */
  public static final Creator<a0_2> b = a0_2::a;

  /**
   * A missing list restores as an empty list rather than failing.
   */
  private static a0_2 a(Bundle bundle) {
    List<Bundle> bundles = bundle.getParcelableArrayList(a(0));
    List<a_2> holders =
        bundles == null ? ImmutableList.of() : BundleableUtil.fromBundleList(a_2.a, bundles);
    return new a0_2(holders);
  }

  private static String a(int field) {
    return Integer.toString(field, Character.MAX_RADIX);
  }
}
