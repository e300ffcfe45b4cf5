/*
 * Decides by tag alone whether an appender keeps a log record.
 */
package com.quadedor.vv.baselibrary.cachelog;

public interface LogFilter {
    boolean accept(String tag);
}
