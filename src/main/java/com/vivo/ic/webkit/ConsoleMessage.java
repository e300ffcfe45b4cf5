/*
 * One console line from a page, with its source, line and level. All four values are fixed at
 * construction and read through the four accessors.
 */
package com.vivo.ic.webkit;

/** One line the page wrote to its console. */
public class ConsoleMessage {
    public enum MessageLevel {
        TIP, LOG, WARNING, ERROR, DEBUG
    }

    private final String mMessage;
    private final String mSourceId;
    private final int mLineNumber;
    private final MessageLevel mLevel;

    public ConsoleMessage(String message, String sourceId, int lineNumber, MessageLevel level) {
        mMessage = message;
        mSourceId = sourceId;
        mLineNumber = lineNumber;
        mLevel = level;
    }

    public MessageLevel messageLevel() {
        return mLevel;
    }

    public String message() {
        return mMessage;
    }

    public String sourceId() {
        return mSourceId;
    }

    /**
     * The line within the source named by sourceId, as given to the constructor; it is not
     * checked.
     */
    public int lineNumber() {
        return mLineNumber;
    }
}
