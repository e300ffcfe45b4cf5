/*
 * WebView subclass that, each time it is attached to a window, gives each of its direct children a
 * long-click listener that consumes the event. A long press on those children then produces
 * nothing. Children added after the attach are not covered until the next attach.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.v5.webkit.WebView;

public class V5WebView extends WebView {

    private static final String TAG = "V5WebView";

    public V5WebView(Context context) {
        super(context);
    }

    public V5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void forbidLongClickOfChild(View child) {
        if (child != null) {
            child.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // consume the long click so the child shows nothing
                    return true;
                }
            });
        }
    }

    /**
     * Covers only direct children, not deeper descendants.
     */
    private void forbidLongClickOfChilds() {
        for (int i = 0; i < getChildCount(); i++) {
            forbidLongClickOfChild(getChildAt(i));
        }
    }

    @Override
    protected void onAttachedToWindowCompat() {
        super.onAttachedToWindowCompat();
        forbidLongClickOfChilds();
    }
}
