package com.vivo.popcorn.base.seg;

/**
 * A byte range [start, end] of a cached resource, both ends included. An end below the start
 * leaves the size open: nothing fetched yet, or "up to the end" as in (0, -1).
 */
public class Segment implements Cloneable, Comparable<Segment> {
    public long start;
    public long end;

    public Segment() {
        this(0L, -1L);
    }

    public Segment(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long length() {
        return end - start + 1L;
    }

    public boolean invalidSize() {
        return end < start;
    }

    /**
     * Whether this range lies inside the other one; an open other range holds all from its start.
     */
    public boolean in(Segment other) {
        return start >= other.start && (other.invalidSize() || end <= other.end);
    }

    /**
     * Whether the position lies in this range; an open range holds all from its start.
     */
    public boolean contains(long position) {
        return position >= start && (invalidSize() || position <= end);
    }

    /** Ranges sort by start, then by end. */
    @Override
    public int compareTo(Segment other) {
        int byStart = Long.compare(start, other.start);
        return byStart != 0 ? byStart : Long.compare(end, other.end);
    }

    @Override
    public Segment clone() {
        return new Segment(start, end);
    }

    @Override
    public String toString() {
        return "[" + start + ", " + end + "]";
    }
}
