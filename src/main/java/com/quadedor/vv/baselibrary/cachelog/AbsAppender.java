/*
 * Turns a log call into one or more appended records. log() keeps a record only when some
 * registered filter accepts its tag, so with no filters nothing is written. It stamps the record
 * with the current time, and writeChunked() maps the numeric level to a letter and splits long
 * messages into pieces of at most maxLength characters. Each piece goes to the subclass's
 * append().
 */
package com.quadedor.vv.baselibrary.cachelog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AbsAppender implements Appender {
    private final String tag = "AbsAppender";
    /**
     * Chunk size counted in characters, not bytes.
     */
    private int maxLength = 4096;
    private List filters = new ArrayList<LogFilter>();

    @Override
    public void flush() {

    }

    @Override
    public final void addFilter(LogFilter filter) {
        filters.add(filter);
    }

    @Override
    public final void log(int level, String tag, String message) {
        // The break after the first accepting filter means a record is written once even when
        // several filters match its tag.
        for (LogFilter filter : ((List<LogFilter>) filters)) {
            if (filter != null && filter.accept(tag)) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
                writeChunked(formatter.format(new Date(System.currentTimeMillis())), level, tag, message);
                break;
            }
        }
    }

    private void writeChunked(String formatedTimestamp, int level, String tag, String message) {
        String priority;
        // Levels 2 to 6 get V, D, I, W and E; other levels are named relative to the ends, so
        // level 7 gives "E+1" and level 0 gives "V-2".
        switch (level) {
            case 6:
                priority = "E";
                break;
            case 5:
                priority = "W";
                break;
            case 4:
                priority = "I";
                break;
            case 3:
                priority = "D";
                break;
            case 2:
                priority = "V";
                break;
            default:
                if (level < 2) {
                    priority = "V-" + (2 - level);
                } else {
                    priority = "E+" + (level - 6);
                }
        }
        if (message.length() <= maxLength) {
            append(formatedTimestamp, priority, tag, message);
        } else {
            // Example with maxLength 4096 and a 10000-character message: pieces [0,4096),
            // [4096,8192) and [8192,10000), all sharing one timestamp and level.
            int bytelen = message.length();
            int end = maxLength;
            int head = 0;
            while (head < bytelen) {
                String trunk = message.substring(head, end);
                append(formatedTimestamp, priority, tag, trunk);
                head = end;
                end = Math.min(head + maxLength, bytelen);
            }
        }
    }

    protected abstract void append(String formatedTimestamp, String level, String tag, String message);

}
