package com.quadedor.vv.online.widget;

/**
 * Told when the user taps a tab of a CommonTabsScrollView, with the tab's index.
 */
public interface TabItemClickListener {
    void onTabClick(int index);
}
