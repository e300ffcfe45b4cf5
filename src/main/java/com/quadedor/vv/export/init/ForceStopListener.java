/*
 * Implements the report module's ForceStopListener with no members of its own; ReportInitTask
 * registers an instance.
 */
package com.quadedor.vv.export.init;

public final class ForceStopListener implements com.quadedor.vv.report.forcestop.ForceStopListener {
}
