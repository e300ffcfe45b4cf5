/*
 * Empty marker interface; ReportConfigHolder both implements it and holds one.
 */
package com.quadedor.vv.report;

public interface ReportMarker {
}
