package com.torviria.widget.vsidebarnavigation;

/**
 * The kind of a side bar entry: a plain entry, or a group that holds second-level entries.
 */
public enum VSidebarNavigationType {
    NORMAL,
    GROUP
}
