package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

/**
 * The dialog's panel: the sheet's rounded, blurred layout that also knows whether it spans the
 * window (full-screen style) and tells the dialog when split-screen mode turns on or off.
 */
public class VCustomRoundRectLayout extends com.torviria.widget.sheet.VCustomRoundRectLayout {

    private boolean fullScreenStyle = true;
    private SplitChangedCallback splitChangedCallback;
    private boolean splitMode;

    public VCustomRoundRectLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        splitMode = DialogUtils.isSplitMode(context);
    }

    /** A full-screen style panel spans the window's width; otherwise it wraps its content. */
    public void setFullScreenStyle(boolean fullScreenStyle) {
        this.fullScreenStyle = fullScreenStyle;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = fullScreenStyle ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
    }

    public boolean isFullScreenStyle() {
        return fullScreenStyle;
    }

    public void setSplitChangedCallback(SplitChangedCallback callback) {
        splitChangedCallback = callback;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean split = DialogUtils.isSplitMode(getContext());
        if (split != splitMode) {
            splitMode = split;
            if (splitChangedCallback != null) {
                splitChangedCallback.onSplitChanged(split);
            }
        }
    }

    /** Told when the window enters or leaves split-screen mode. */
    public abstract static class SplitChangedCallback {
        abstract void onSplitChanged(boolean isSplitScreen);
    }
}
