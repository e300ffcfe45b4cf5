package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout manager of the module's lists: two columns unless told (the search word cards),
 * three for the video walls that wait for their first layout, whose ReadyCallback is told once,
 * when the first layout that shows items has completed.
 */
public class CommonGridLayoutManager extends GridLayoutManager {
    private ReadyCallback readyCallback;

    public CommonGridLayoutManager(Context context) {
        super(context, 2);
    }

    public CommonGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CommonGridLayoutManager(Context context, ReadyCallback readyCallback) {
        super(context, 3);
        this.readyCallback = readyCallback;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (readyCallback != null && getChildCount() > 0) {
            ReadyCallback callback = readyCallback;
            readyCallback = null;
            callback.onReady();
        }
    }
}
