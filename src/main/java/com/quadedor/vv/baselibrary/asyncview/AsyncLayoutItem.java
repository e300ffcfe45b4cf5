package com.quadedor.vv.baselibrary.asyncview;

/**
 * A page layout the start inflates ahead of time: how many views to inflate, how many may wait at
 * most, the layout and how soon (the higher priorities first).
 */
public class AsyncLayoutItem extends AsyncViewItem {

    public AsyncLayoutItem(int count, int maxCount, int layoutId, Priority priority) {
        super(count, maxCount, layoutId, priority);
    }
}
