/*
 * Interface for one fetched response: status code and message, headers, MIME type, total and
 * available counts, protocol and URL, plus an InputStream for its data. It extends Closeable.
 */
package com.vivo.popcorn.io;

import java.io.Closeable;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface SourceResponse extends Closeable {
    Map<String, List<String>> getResponseHeaders();

    String getHeader(String key);

    int getStatusCode();

    String getMime();

    InputStream inputStream();

    long getTotal();

    long getAvailable();

    String getStatusMessage();

    /** The protocol the response came over ("http/1.1", "h2", ...), or null. */
    String getProtocol();

    String url();
}
