/*
 * Callbacks for search history: clicking, deleting or clearing entries, and switching tabs.
 */
package com.quadedor.vv.search.listener;

public interface SearchHistoryListener {

    void onHistoryClick(String keyword, int offset);

    void onClear();

    void onTabSelected(int tab);

    void onHistoryDelete(String keyword);
}
