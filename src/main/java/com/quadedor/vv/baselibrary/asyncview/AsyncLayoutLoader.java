package com.quadedor.vv.baselibrary.asyncview;

import com.quadedor.vv.baselibrary.GlobalContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Inflates page layouts ahead of time on the calling (pool) thread, the higher priorities first,
 * with the factory the start set (else one over the module's context), into AsyncViewProvider.
 */
public class AsyncLayoutLoader {

    public static class Holder {
        private static final AsyncLayoutLoader INSTANCE = new AsyncLayoutLoader();

        public static AsyncLayoutLoader getInstance() {
            return INSTANCE;
        }
    }

    public void addTasks(List<AsyncLayoutItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        AsyncViewFactory viewFactory = AsyncViewManager.Holder.getInstance().factory;
        if (viewFactory == null) {
            viewFactory = new AsyncViewFactory(GlobalContext.get());
        }
        List<AsyncViewItem> sorted = new ArrayList<>(items);
        Collections.sort(sorted, (a, b) -> b.priority.compareTo(a.priority));
        AsyncViewManager.inflateAll(viewFactory, sorted);
    }
}
