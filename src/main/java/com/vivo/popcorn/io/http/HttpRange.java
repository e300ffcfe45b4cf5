/*
 * Builds HTTP Range header values from a start and an optional end byte position; ByteRange is
 * itself a ValuePair, so it can be stored directly as a request header.
 */
package com.vivo.popcorn.io.http;

import com.vivo.popcorn.io.ValuePair;

public class HttpRange {
    public static ByteRange create(long start, long end) {
        return new ByteRange().setRange(start, end);
    }

    public static class ByteRange extends ValuePair {
        private long start;
        private long end;
        private String header;

        private ByteRange() {
            start = 0;
            end = -1;
        }

        /**
         * Rebuilds the header text on each call. Example: (100, 199) gives "bytes=100-199"; (100,
         * -1) gives "bytes=100-", and any end below zero leaves it open.
         */
        public ByteRange setRange(long start, long end) {
            this.start = start;
            this.end = end;
            this.header = "bytes=" + start + "-";
            if (end > -1) {
                header += end;
            }
            return this;
        }

        public long getStart() {
            return start;
        }

        @Override
        public String name() {
            return "Range";
        }

        @Override
        public String toString() {
            // Debug form showing the raw end, e.g. "[100--1]" for an open range.
            return '[' + String.valueOf(start) + '-' + end + ']';
        }

        @Override
        public String value() {
            return header;
        }
    }
}
