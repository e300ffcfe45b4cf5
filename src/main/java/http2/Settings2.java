/*
 * Holds up to ten integer settings indexed by id, with a bitmask recording which ids were
 * explicitly set so that getters can fall back to defaults for unset ones. set writes both the
 * value and its flag bit, merge copies only the flagged entries of another instance over this one,
 * and size counts the flagged ids.
 */
package http2;

import java.util.Arrays;

public final class Settings2 {
    private int flags;
    private final int[] values = new int[10];

    void clear() {
        this.flags = 0;
        Arrays.fill(this.values, 0);
    }

    int get(int id) {
        // Reads the raw slot without checking the flag, so an unset id returns 0, and an id
        // outside 0..9 throws.
        return this.values[id];
    }

    int getHeaderTableSize() {
        // Flag bit 2 is 1 << 1, so this checks id 1; each getter below pairs bit 1 << n with slot
        // n, for example 16 with slot 4.
        return (this.flags & 2) != 0 ? this.values[1] : -1;
    }

    int getMaxConcurrentStreams() {
        return (this.flags & 256) != 0 ? this.values[8] : 65535;
    }

    int getMaxHeaderListSize() {
        return (this.flags & 128) != 0 ? this.values[7] : 65535;
    }

    int getInitialWindowSize(int defaultValue) {
        return (this.flags & 16) != 0 ? this.values[4] : defaultValue;
    }

    int getMaxFrameSize(int defaultValue) {
        return (this.flags & 32) != 0 ? this.values[5] : defaultValue;
    }

    boolean isSet(int id) {
        return ((1 << id) & this.flags) != 0;
    }

    void merge(Settings2 other) {
        for (int i = 0; i < 10; i++) {
            if (other.isSet(i)) {
                set(i, other.get(i));
            }
        }
    }

    Settings2 set(int id, int value) {
        if (id >= 0 && id < this.values.length) {
            // Out-of-range ids are silently ignored; for id 4 this sets bit 16, which is the bit
            // getInitialWindowSize tests.
            this.flags |= 1 << id;
            this.values[id] = value;
        }
        return this;
    }

    int size() {
        return Integer.bitCount(this.flags);
    }
}
