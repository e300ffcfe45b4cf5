/*
 * Contract for a sink that filters, records and flushes log messages.
 */
package com.quadedor.vv.baselibrary.cachelog;

public interface Appender {

    void addFilter(LogFilter filter);

    void log(int priority, String tag, String message);

    void flush();
}
