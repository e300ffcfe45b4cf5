/*
 * Deferred task that runs the fragment's ad-exposure reporting pass over visible search result
 * cards.
 */
package com.quadedor.vv.search.fragment;

final class ExposeRunnable implements Runnable {
    final SearchResultFragment fragment;

    ExposeRunnable(SearchResultFragment f) {
        fragment = f;
    }

    @Override
    public final void run() {
        this.fragment.adjustStatusBarHeight();
    }
}
