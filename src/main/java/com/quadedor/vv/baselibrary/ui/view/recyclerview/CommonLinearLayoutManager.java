/*
 * A LinearLayoutManager, vertical unless given an orientation, that calls its ReadyCallback a
 * single time: after the first completed layout that has placed at least one child.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager of the module's lists: tells its ReadyCallback once, when the first
 * layout that shows items has completed.
 */
public class CommonLinearLayoutManager extends LinearLayoutManager {
    public ReadyCallback readyCallback;

    public CommonLinearLayoutManager(Context context) {
        super(context);
    }

    public CommonLinearLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public CommonLinearLayoutManager(Context context, ReadyCallback readyCallback) {
        super(context);
        this.readyCallback = readyCallback;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // A layout with no children, as from an empty adapter, leaves the callback waiting; it is
        // nulled before onReady runs, so a layout started from inside onReady cannot call it a
        // second time.
        if (readyCallback != null && getChildCount() > 0) {
            ReadyCallback callback = readyCallback;
            readyCallback = null;
            callback.onReady();
        }
    }
}
