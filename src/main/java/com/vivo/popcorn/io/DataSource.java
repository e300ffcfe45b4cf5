/*
 * Interface for a closable byte source opened with a spec of type T, exposing its SourceInfo,
 * array reads and a closed-state check; @Keep keeps it through code shrinking.
 */
package com.vivo.popcorn.io;

import androidx.annotation.Keep;

import java.io.Closeable;

@Keep
public interface DataSource<T extends DataSpec> extends Closeable {

    void open(T spec);

    T spec();

    SourceInfo info();

    int read(byte[] buf);

    int read(byte[] buf, int offset, int len);

    /**
     * Redeclared without a throws clause, so callers need not handle IOException.
     */
    @Override
    void close();

    boolean closed();
}
