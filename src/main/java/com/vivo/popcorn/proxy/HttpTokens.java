/*
 * Character-class tables and small Reader helpers for a hand-written HTTP header tokenizer. The
 * static block fills eleven 128-entry lookup tables indexed by ASCII code. Each reader skips
 * whitespace, then consumes characters while they match a class, and uses mark/reset to push back
 * the first one that does not. Every helper therefore needs a Reader that supports mark, such as
 * StringReader or BufferedReader, because reset fails otherwise.
 */
package com.vivo.popcorn.proxy;

import java.io.IOException;
import java.io.Reader;

public class HttpTokens {
    private static final boolean[] CONTROL_CHARS = new boolean[128];
    private static final boolean[] SEPARATOR_CHARS = new boolean[128];
    private static final boolean[] TOKEN_CHARS = new boolean[128];
    private static final boolean[] HEX_CHARS = new boolean[128];
    private static final boolean[] VERSION_CHARS = new boolean[128];
    private static final boolean[] ALPHA_CHARS = new boolean[128];
    private static final boolean[] DIGIT_CHARS = new boolean[128];
    private static final boolean[] UNRESERVED_CHARS = new boolean[128];
    private static final boolean[] SUB_DELIM_CHARS = new boolean[128];
    private static final boolean[] URI_CHARS = new boolean[128];
    private static final boolean[] UNSAFE_CHARS = new boolean[128];

    static {
        for (int i = 0; i < 128; i++) {
            if ((i < 32) || (i == 127)) {
                CONTROL_CHARS[i] = true;
            }
            if ((i == 40) || (i == 41) || (i == 60) || (i == 62) || (i == 64) || (i == 44) ||
                    (i == 59) || (i == 58) || (i == 92) || (i == 34) || (i == 47) || (i == 91)
                    || (i == 93) || (i == 63) || (i == 61) || (i == 123) || (i == 125) || i == 32
                    || i == 9) {
                SEPARATOR_CHARS[i] = true;
            }
            // A token character is any code that is neither control nor separator. The i < 128
            // test always holds inside this loop.
            if (!CONTROL_CHARS[i] && !SEPARATOR_CHARS[i] && i < 128) {
                TOKEN_CHARS[i] = true;
            }
            if (((i >= 48) && (i <= 57)) || ((i >= 97) &&
                    (i <= 102)) || ((i >= 65) && (i <= 70))) {
                HEX_CHARS[i] = true;
            }
            if ((i == 72) || (i == 84) || (i == 80) || (i == 47) || (i == 46) || ((i >= 48) &&
                    (i <= 57))) {
                VERSION_CHARS[i] = true;
            }
            if ((i >= 48) && (i <= 57)) {
                DIGIT_CHARS[i] = true;
            }
            if (((i >= 97) && (i <= 122)) || ((i >= 65) && (i <= 90))) {
                ALPHA_CHARS[i] = true;
            }
            if (ALPHA_CHARS[i] || DIGIT_CHARS[i] || (i == 45) || (i == 46) || (i == 95) ||
                    (i == 126)) {
                UNRESERVED_CHARS[i] = true;
            }
            if ((i == 33) || (i == 36) || (i == 38) || (i == 39) ||
                    (i == 40) || (i == 41) || (i == 42) || (i == 43) || (i == 44) || (i == 59) ||
                    (i == 61)) {
                SUB_DELIM_CHARS[i] = true;
            }
            // URI_CHARS is built from the unreserved and sub-delimiter tables plus two extra
            // codes, so the earlier tables must be filled first for the same i.
            if (UNRESERVED_CHARS[i] || (i == 37) || SUB_DELIM_CHARS[i] || (i == 58)) {
                URI_CHARS[i] = true;
            }
            if ((i == 34) || (i == 60) || (i == 62) || (i == 91) || (i == 92) ||
                    (i == 93) || (i == 94) || (i == 96) || (i == 123) || (i == 124) || (i == 125)) {
                UNSAFE_CHARS[i] = true;
            }
        }
    }

    /**
     * Returns the run of digits after any whitespace, which may be empty. Each mark is set just
     * before a read, so reset leaves the first non-digit unread. For example, "  123-" returns
     * "123" and the next read gives '-'.
     */
    static String readDigits(Reader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        skipWhitespace(reader);
        reader.mark(1);
        int j;
        for (j = reader.read(); (j != -1) && isDigit(j); j = reader.read()) {
            builder.append((char) j);
            reader.mark(1);
        }
        reader.reset();
        return builder.toString();
    }

    static long readLong(Reader reader) throws IOException {
        String str = readDigits(reader);
        // Returns -1 when no digits are present. More than 19 digits overflow, and Long.parseLong
        // throws.
        return str.length() == 0 ? -1L : Long.parseLong(str);
    }

    /**
     * Codes outside 0..127, including -1 for end of input, fall off the table and read as false.
     */
    public static boolean isToken(int c) {
        try {
            return TOKEN_CHARS[c];
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return false;
    }

    public static boolean isDigit(int c) {
        try {
            return DIGIT_CHARS[c];
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return false;
    }

    /**
     * Compares the input with expected character by character after skipping whitespace. On a
     * mismatch it resets to just after the whitespace. On success the matched characters stay
     * consumed, so "bytes" against "bytes=0-" returns FOUND with "=0-" left. EOF is returned only
     * when input ends before the first character; a later end counts as NOT_FOUND.
     */
    static ReadResult expect(Reader reader, String expected) throws IOException {
        int i = expected.length();
        skipWhitespace(reader);

        reader.mark(i);
        int j = reader.read();
        for (int m = 0; m < i; m++) {
            if ((m == 0) && (j == -1)) {
                return ReadResult.EOF;
            }
            if (j != expected.charAt(m)) {
                reader.reset();
                return ReadResult.NOT_FOUND;
            }
            if (m != i - 1) {
                j = reader.read();
            }
        }
        return ReadResult.FOUND;
    }

    /**
     * Returns null when the next character exists but is not a token character, and an empty
     * string at end of input. For example, "bytes=0-" yields "bytes" with "=" left unread.
     */
    static String readToken(Reader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        skipWhitespace(reader);
        reader.mark(1);
        int j;
        for (j = reader.read(); (j != -1) && isToken(j); j = reader.read()) {
            builder.append((char) j);
            reader.mark(1);
        }
        reader.reset();
        if ((j != -1) && (builder.length() == 0)) {
            return null;
        }
        return builder.toString();
    }

    /**
     * Skips spaces, tabs and line breaks, then returns the next code (-1 at end) without consuming
     * it.
     */
    static int skipWhitespace(Reader reader) throws IOException {
        reader.mark(1);
        int i;
        for (i = reader.read(); (i == 32) || (i == 9) || (i == 10) || (i == 13); i = reader.read()) {
            reader.mark(1);
        }
        reader.reset();
        return i;
    }

    static enum ReadResult {
        FOUND,
        NOT_FOUND,
        EOF;
    }
}
