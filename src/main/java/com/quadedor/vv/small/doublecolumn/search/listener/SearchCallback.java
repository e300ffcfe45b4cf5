package com.quadedor.vv.small.doublecolumn.search.listener;

/** The search-term row of a feed card: a term was tapped, or the row was closed. */
public interface SearchCallback {
    void onSearch(String term);

    void onReset();
}
