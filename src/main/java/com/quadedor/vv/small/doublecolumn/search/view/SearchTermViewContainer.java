/*
 * Fills the layout with one single-line, 6 dp padded TextView per term, passing taps to
 * SearchCallback.onSearch, and adds a close text at the end whose tap calls onReset. renderWords
 * removes earlier children before adding, so each call replaces the row. Null words return before
 * the close mark is added and leave no children, while an empty list yields only the close mark.
 */
package com.quadedor.vv.small.doublecolumn.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.small.doublecolumn.search.listener.SearchCallback;

import java.util.List;

/**
 * The search-term row under a feed card's video: one tappable text per term, and a close mark at
 * the end that hides the row.
 */
public class SearchTermViewContainer extends LinearLayout {
    private SearchCallback actionListener;

    public SearchTermViewContainer(Context context) {
        this(context, null);
    }

    public SearchTermViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setActionListener(SearchCallback actionListener) {
        this.actionListener = actionListener;
    }

    public void renderWords(List<String> words) {
        removeAllViews();
        if (words == null) {
            return;
        }
        int padding = ResourceUtils.dp2px(6.0F);
        for (final String word : words) {
            TextView wordView = new TextView(getContext());
            wordView.setText(word);
            wordView.setSingleLine(true);
            wordView.setPadding(padding, padding, padding, padding);
            // The listener is looked up at tap time, so one set after rendering still works; with
            // none set, taps are ignored.
            wordView.setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onSearch(word);
                }
            });
            addView(wordView);
        }
        TextView closeView = new TextView(getContext());
        closeView.setText("\u00d7");
        closeView.setPadding(padding, padding, padding, padding);
        // The close text only reports onReset; removing or hiding the row is left to the callback.
        closeView.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onReset();
            }
        });
        addView(closeView);
    }
}
