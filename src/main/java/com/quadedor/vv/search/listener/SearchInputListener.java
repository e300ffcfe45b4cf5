/*
 * Callbacks from the search input: text edits, entered or cleared queries, tag taps and a float
 * offset value.
 */
package com.quadedor.vv.search.listener;

public interface SearchInputListener {

    void onTextChanged(String keyword);

    void onQueryEntered(String keyword);

    void onQueryCleared(String keyword);

    void onOffsetChanged(float offsetPercent);

    void onQueryTagClick(String tag);
}
