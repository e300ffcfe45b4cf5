/*
 * Parses a Range header value such as bytes=0-99,200-299 into its leading token and an
 * unmodifiable list of start-end pairs, reading tokens, longs and separators through HttpTokens.
 * Malformed input makes parse return null rather than throw, and only I/O errors from the reader
 * escape as exceptions.
 */
package com.vivo.popcorn.proxy;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RangeHeader {

    /**
     * Holds the token read before the equals sign, for example bytes in bytes=0-99.
     */
    private final String cacheKey;

    public List<ByteRange> getRanges() {
        return ranges;
    }

    private final List<ByteRange> ranges;

    /**
     * Returns null if the leading token is empty, the equals sign or a dash is missing, a pair has
     * both bounds at -1, or a separator read reports NOT_FOUND.
     */
    public static RangeHeader parse(StringReader reader) throws IOException {
        String firstToken = HttpTokens.readToken(reader);
        if (firstToken == null || firstToken.length() == 0) {
            return null;
        }
        if (HttpTokens.expect(reader, "=") == HttpTokens.ReadResult.NOT_FOUND) {
            return null;
        }

        List<RangeHeader.ByteRange> ranges = new ArrayList<>();
        HttpTokens.ReadResult result;
        do {
            long start = HttpTokens.readLong(reader);
            if (HttpTokens.expect(reader, "-") == HttpTokens.ReadResult.NOT_FOUND) {
                return null;
            }
            long end = HttpTokens.readLong(reader);
            if (start == -1 && end == -1) {
                return null;
            }
            ranges.add(new RangeHeader.ByteRange(start, end));
            // FOUND means another pair follows, NOT_FOUND rejects the whole header, and any other
            // result ends the list.
            result = HttpTokens.expect(reader, ",");
            if (result == HttpTokens.ReadResult.NOT_FOUND) {
                return null;
            }
        } while (result == HttpTokens.ReadResult.FOUND);
        if (ranges.size() == 0) {
            return null;
        }
        return new RangeHeader(firstToken, ranges);
    }

    private RangeHeader(String cacheKey, List<ByteRange> ranges) {
        this.cacheKey = cacheKey;
        this.ranges = Collections.unmodifiableList(ranges);
    }

    public static class ByteRange {
        public long getEnd() {
            return end;
        }

        private final long end;

        public long getStart() {
            return start;
        }

        private final long start;

        public ByteRange(long start, long end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public String toString() {
            return "Range:[bytes=" + start + "-" + end + "}";
        }
    }
}
