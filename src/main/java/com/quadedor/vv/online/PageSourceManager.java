package com.quadedor.vv.online;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The page source (where a page was opened from) of the pages created by route, kept per page for
 * as long as the page lives.
 */
public final class PageSourceManager {
    private static final PageSourceManager INSTANCE = new PageSourceManager();
    private final Map<BaseFragment, Integer> sources = new WeakHashMap<>();

    private PageSourceManager() {
    }

    public static PageSourceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setPageSource(BaseFragment fragment, int pageSource) {
        sources.put(fragment, pageSource);
    }

    /** The page source set for the page, or -1. */
    public synchronized int getPageSource(BaseFragment fragment) {
        Integer source = sources.get(fragment);
        return source == null ? -1 : source;
    }
}
