/*
 * Receives a clicked suggestion keyword, or a selected one with an offset.
 */
package com.quadedor.vv.search.listener;

public interface SuggestionListener {
    void onSuggestionClick(String keyword);

    void onSuggestionSelected(String keyword, int offset);
}
