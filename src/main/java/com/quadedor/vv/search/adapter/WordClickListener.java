/*
 * Callback reporting a tapped word and its position.
 */
package com.quadedor.vv.search.adapter;

public interface WordClickListener {
    void onWordClick(String word, int position);
}
