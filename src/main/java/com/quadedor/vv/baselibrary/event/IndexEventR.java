package com.quadedor.vv.baselibrary.event;

/**
 * Posted when the configuration's uiMode (for example night mode) has really changed.
 */
public final class IndexEventR {
    public int uiMode;

    public IndexEventR(int uiMode) {
        this.uiMode = uiMode;
    }
}
