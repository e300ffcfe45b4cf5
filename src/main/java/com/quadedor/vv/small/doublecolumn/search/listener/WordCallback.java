package com.quadedor.vv.small.doublecolumn.search.listener;

/** A word of the search card was tapped. */
public interface WordCallback {
    void onWordSelected(String word);
}
