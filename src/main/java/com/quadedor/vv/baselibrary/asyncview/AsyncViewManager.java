package com.quadedor.vv.baselibrary.asyncview;

import android.view.View;

import com.quadedor.vv.baselibrary.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Inflates the layouts pages ask for ahead of time on the pool, with the factory the start sets,
 * and keeps the views in AsyncViewProvider until a page takes them or lets them go.
 */
public class AsyncViewManager {
    public AsyncViewFactory factory;

    public static class Holder {
        private static final AsyncViewManager INSTANCE = new AsyncViewManager();

        public static AsyncViewManager getInstance() {
            return INSTANCE;
        }

        public static AsyncViewManager get() {
            return INSTANCE;
        }
    }

    /**
     * Inflates each item's views on the pool, the higher priorities first; nothing without a
     * factory.
     */
    public void preloadAll(List<? extends AsyncViewItem> items) {
        final AsyncViewFactory viewFactory = factory;
        if (viewFactory == null || items == null || items.isEmpty()) {
            return;
        }
        final List<AsyncViewItem> sorted = new ArrayList<>(items);
        Collections.sort(sorted, (a, b) -> b.priority.compareTo(a.priority));
        ExecutorUtils.execute(() -> inflateAll(viewFactory, sorted));
    }

    static void inflateAll(AsyncViewFactory viewFactory, List<AsyncViewItem> items) {
        for (AsyncViewItem item : items) {
            for (int i = 0; i < item.count; i++) {
                View view = viewFactory.create(item.layoutId);
                if (view == null) {
                    break;
                }
                AsyncViewProvider.Holder.getInstance().putView(item.layoutId, view, item.maxCount);
            }
        }
    }

    /**
     * Lets go of the views of a layout that no page took.
     */
    public void release(int layoutId) {
        AsyncViewProvider.Holder.getInstance().removeViews(layoutId);
    }
}
