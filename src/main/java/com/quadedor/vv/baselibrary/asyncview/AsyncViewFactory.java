package com.quadedor.vv.baselibrary.asyncview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * Inflates a layout off the main thread in an ActivityContextProvider over its context, so
 * AsyncViewProvider hands the view only to a page of that context.
 */
public class AsyncViewFactory {
    private final Context context;

    public AsyncViewFactory(Context context) {
        this.context = context;
    }

    /**
     * The inflated view, or null when the layout can't be inflated off the main thread.
     */
    public View create(int layoutId) {
        try {
            return LayoutInflater.from(context).cloneInContext(new ActivityContextProvider(context))
                    .inflate(layoutId, null, false);
        } catch (RuntimeException e) {
            VideoLog.error("AsyncViewFactory", "inflate failed: " + e);
            return null;
        }
    }
}
