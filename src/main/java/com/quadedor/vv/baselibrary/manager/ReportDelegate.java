/*
 * Reporting backend interface; ExceptionReporter implements it and forwards each call to an
 * installed delegate.
 */
package com.quadedor.vv.baselibrary.manager;

public interface ReportDelegate {

    void report(String trace, int version, String theme);

    boolean isActive();

    boolean isNetworkAllowed();

    boolean isBlocked();

    void clear();

}
