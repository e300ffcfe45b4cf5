/*
 * Reports a clicked keyword string together with an integer position.
 */
package com.quadedor.vv.search.listener;

public interface KeywordClickListener {
    void onKeywordClick(String keyword, int position);
}
