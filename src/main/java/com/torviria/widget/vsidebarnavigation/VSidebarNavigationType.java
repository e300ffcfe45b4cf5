package com.torviria.widget.vsidebarnavigation;

/**
 * The kind of a side bar entry: a plain entry, or a group that holds second-level entries; value is
 * the entry's view type in the side bar's list.
 */
public enum VSidebarNavigationType {
    NORMAL(0),
    GROUP(1);

    public final int value;

    VSidebarNavigationType(int value) {
        this.value = value;
    }
}
