/*
 * Holds one menu entry: a title, and optional left and right icon resource ids where 0 means no
 * icon. It also carries a selection flag that the adapter reads and flips, and an optional
 * sub-item list that, when non-empty, makes the adapter show a flow layout and treat the row as an
 * accessibility heading.
 */
package com.torviria.widget.feedbackmenu;

import java.util.List;

public class FeedbackMenuItem {
    private int leftIconRes;
    private int rightIconRes;
    private String title;
    private boolean enabled = true;
    private boolean selected;

    private List subItems;

    public FeedbackMenuItem(String title) {
        this.title = title;
    }

    public FeedbackMenuItem(String title, int leftIconRes) {
        this.title = title;
        this.leftIconRes = leftIconRes;
    }

    public int getLeftIconRes() {
        return leftIconRes;
    }

    public int getRightIconRes() {
        return rightIconRes;
    }

    public List getSubItems() {
        return subItems;
    }

    public String getTitle() {
        return title;
    }

    //返回该item是否被选中 用于单多选
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
