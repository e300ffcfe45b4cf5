/*
 * Passes the integer index of a selected tab to the implementer.
 */
package com.quadedor.vv.search.listener;

/**
 * Tab选择监听事件
 */
public interface TabSelectListener {

    void onTabSelected(int index);
}
