package com.vivo.popcorn.cache;

import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.io.SourceInfo;
import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.stream.ByteChannel;

import java.io.IOException;
import java.util.Map;

/**
 * Fetches one byte range of a cached source into its disk file and, when an output channel is
 * given, streams the same bytes to it; progress goes to the listener.
 */
public interface BytesFetcher {

    /** Sets the range to fetch and the channel the bytes also go to (null: disk only). */
    void init(Segment segment, ByteChannel output);

    Segment getSegment();

    /** The part of the range fetched so far (empty: end = start - 1). */
    Segment getFinishedSegment();

    void start();

    void stop();

    boolean isRunning();

    boolean isStopped();

    /** Whether the fetch ended: started once and no longer running. */
    default boolean isFinished() {
        return getElapsedTime() > 0 && !isRunning();
    }

    /** Blocks until the response has come (or the fetch ended). */
    void await() throws IOException;

    long getElapsedTime();

    SourceInfo info();

    HttpDataSource getDataSource();

    FetchListener getListener();

    void setListener(FetchListener listener);

    Map<String, Object> extras();

    void putExtras(Map<String, Object> extras);

    void putExtra(String key, Object value);
}
