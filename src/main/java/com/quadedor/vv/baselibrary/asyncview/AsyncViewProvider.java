package com.quadedor.vv.baselibrary.asyncview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import java.util.LinkedList;

/**
 * 异步布局的提供者: hands a page the view of a layout inflated ahead of time, once, or null when
 * none waits for that layout, so the page inflates it itself.
 */
public class AsyncViewProvider {
    private final SparseArray<LinkedList<View>> views = new SparseArray<>();

    public static class Holder {
        private static final AsyncViewProvider INSTANCE = new AsyncViewProvider();

        public static AsyncViewProvider getInstance() {
            return INSTANCE;
        }
    }

    /**
     * A waiting view of the layout whose context wraps the asking page's context, or null.
     */
    public synchronized View getView(Context context, int layoutId, String tag) {
        LinkedList<View> waiting = views.get(layoutId);
        if (waiting == null) {
            return null;
        }
        for (View view : waiting) {
            Context viewContext = view.getContext();
            if (viewContext instanceof ActivityContextProvider
                    && ((ActivityContextProvider) viewContext).getContext() == context) {
                waiting.remove(view);
                return view;
            }
        }
        return null;
    }

    /**
     * Keeps a view inflated ahead of time for its layout, up to max views a layout.
     */
    public synchronized void putView(int layoutId, View view, int max) {
        LinkedList<View> waiting = views.get(layoutId);
        if (waiting == null) {
            waiting = new LinkedList<>();
            views.put(layoutId, waiting);
        }
        if (waiting.size() < max) {
            waiting.add(view);
        }
    }

    /**
     * Lets go of the waiting views of a layout.
     */
    public synchronized void removeViews(int layoutId) {
        views.remove(layoutId);
    }
}
