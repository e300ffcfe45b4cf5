/*
 * A marker interface with no methods, implemented by DefaultReporter and accepted as its sink.
 */
package com.vivo.popcorn.export.reporter;

public interface ReportSink {
}
