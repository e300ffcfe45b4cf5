/*
 * Fills a vertical LinearLayout with one single-line, padded TextView per word and passes a tap on
 * any of them to the WordCallback with that word. renderWords removes earlier children first, so
 * each call replaces the list; null words leave the container empty.
 */
package com.quadedor.vv.small.doublecolumn.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.small.doublecolumn.search.listener.WordCallback;

import java.util.List;

/**
 * The search card's word list: one tappable text per related word. The scene type says where the
 * card stands (1 in the double-column feed, 2 in the search results).
 */
public class SearchCardViewContainer extends LinearLayout {
    private WordCallback actionListener;
    private int sceneType;

    public SearchCardViewContainer(Context context) {
        this(context, null);
    }

    public SearchCardViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setActionListener(WordCallback actionListener) {
        this.actionListener = actionListener;
    }

    public void renderWords(List<String> words) {
        removeAllViews();
        if (words == null) {
            return;
        }
        // Eight dp is converted to pixels once and used on all four sides of every word.
        int padding = ResourceUtils.dp2px(8.0F);
        for (final String word : words) {
            TextView wordView = new TextView(getContext());
            wordView.setText(word);
            wordView.setSingleLine(true);
            wordView.setPadding(padding, padding, padding, padding);
            // The listener is read at tap time, so one set after rendering still gets taps; with
            // none set, taps do nothing.
            wordView.setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onWordSelected(word);
                }
            });
            addView(wordView);
        }
    }
}
