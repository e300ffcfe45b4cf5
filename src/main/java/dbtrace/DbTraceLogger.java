/*
 * begin stores a start time under a key, and end removes it and buffers a duration line, capped at
 * 100 lines. flush logs and clears the buffer. Every method is synchronized on the class, so the
 * shared map and list change together.
 */
package dbtrace;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Times the database operations that callers mark with begin and end; flush writes the buffered
 * lines to the log.
 */
public final class DbTraceLogger {
    private static final String TAG = "DbTraceLogger";
    private static final int MAX_LINES = 100;
    private static final Map<String, Long> STARTS = new HashMap<>();
    private static final List<String> LINES = new ArrayList<>();

    private DbTraceLogger() {
    }

    private static String key(SQLiteDatabase db, String tag, String operation) {
        String path = db == null ? "" : db.getPath();
        // The thread id in the key times the same operation on two threads separately. A second
        // begin on the same key overwrites the first start.
        return path + "|" + tag + "|" + operation + "|" + Thread.currentThread().getId();
    }

    public static synchronized void begin(SQLiteDatabase db, String tag, String operation) {
        STARTS.put(key(db, tag, operation), System.currentTimeMillis());
    }

    public static synchronized void end(SQLiteDatabase db, String tag, String operation) {
        Long start = STARTS.remove(key(db, tag, operation));
        // An end without a matching begin, or a second end, records nothing.
        if (start == null) {
            return;
        }
        // When full, the oldest line is dropped, so the buffer keeps the latest 100 between
        // flushes.
        if (LINES.size() >= MAX_LINES) {
            LINES.remove(0);
        }
        LINES.add(tag + "." + operation + " took " + (System.currentTimeMillis() - start) + " ms");
    }

    public static synchronized void flush() {
        for (String line : LINES) {
            Log.i(TAG, line);
        }
        LINES.clear();
    }
}
