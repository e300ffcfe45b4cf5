/*
 * Callback reporting the position and data of a chosen feedback menu item.
 */
package com.torviria.widget.feedbackmenu;

/**
 * 列表点击事件
 */
public interface OnItemSelectedListener {
    void onItemSelected(int position, FeedbackMenuItem data);

}
