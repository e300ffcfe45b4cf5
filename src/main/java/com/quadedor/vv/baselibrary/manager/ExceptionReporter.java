/*
 * Singleton that forwards each ReportDelegate call to the delegate set in its public field. With
 * no delegate, report and clear do nothing, isActive and isBlocked return false, and
 * isNetworkAllowed returns true. VideoLog.saveStackTrace sends its reports through this class.
 */
package com.quadedor.vv.baselibrary.manager;

public class ExceptionReporter implements ReportDelegate {
    private volatile static ExceptionReporter instance;

    public ReportDelegate delegate;

    private ExceptionReporter() {

    }

    public static ExceptionReporter getInstance() {
        if (instance == null) {
            synchronized (ExceptionReporter.class) {
                if (instance == null) {
                    instance = new ExceptionReporter();
                }
            }
        }
        return instance;
    }

    @Override
    public final void report(String trace, int version, String identify) {
        // The field is read once, so the null check and the call use the same delegate even if
        // another thread replaces it in between.
        ReportDelegate current = delegate;
        if (current != null) {
            current.report(trace, version, identify);
        }
    }

    @Override
    public final boolean isActive() {
        ReportDelegate current = delegate;
        return current != null && current.isActive();
    }

    @Override
    public final boolean isNetworkAllowed() {
        ReportDelegate current = delegate;
        return current == null || current.isNetworkAllowed();
    }

    @Override
    public final boolean isBlocked() {
        ReportDelegate current = delegate;
        return current != null && current.isBlocked();
    }

    @Override
    public final void clear() {
        ReportDelegate current = delegate;
        if (current != null) {
            current.clear();
        }
    }
}
