package com.torviria.widget.responsive;

/**
 * The listener a grid container takes for its indent changes; the containers call none of its
 * members, setting one only refreshes the indent.
 */
public interface GridIndentListener {
}
