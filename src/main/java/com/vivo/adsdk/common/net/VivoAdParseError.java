/*
 * Checked exception that pairs a DataLoadError category with either a message or a wrapped cause;
 * getDataLoadError returns the category given at construction, which may be null.
 */
package com.vivo.adsdk.common.net;

public class VivoAdParseError extends Exception {
    private DataLoadError mDataLoadError;

    public VivoAdParseError(DataLoadError dataLoadError, String message) {
        super(message);
        this.mDataLoadError = dataLoadError;
    }

    public VivoAdParseError(DataLoadError dataLoadError, Throwable e) {
        super(e);
        this.mDataLoadError = dataLoadError;
    }

    public DataLoadError getDataLoadError() {
        return mDataLoadError;
    }
}
