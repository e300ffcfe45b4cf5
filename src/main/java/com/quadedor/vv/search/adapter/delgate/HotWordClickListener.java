/*
 * Forwards a tap on a hot-search row to the delegate's submit listener with the word, row position
 * and the tag code chosen during binding, and does nothing when the delegate has no listener.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

final class HotWordClickListener extends BaseClickListener {

    final String word;
    final int position;
    final String tagValue;
    final SearchHotWordDelegate delegate;

    HotWordClickListener(SearchHotWordDelegate delegate, String word, int position, String tagValue) {
        this.delegate = delegate;
        this.word = word;
        this.position = position;
        this.tagValue = tagValue;
    }

    @Override
    public void onSingleClick(View v) {
        // The listener is read from the delegate at click time, so a listener replaced later still
        // receives taps.
        if (null != delegate.listener) {
            delegate.listener.onSearchSubmit(word, position, tagValue);
        }
    }
}
