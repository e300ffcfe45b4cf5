package com.quadedor.vv.baselibrary.ui.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * The listener is always null and the color always 0, so a tap does nothing and the text keeps
 * the link color.
 */
final class LoadMoreClickSpan extends ClickableSpan {
    final LoadMoreView loadMoreView;
    final View.OnClickListener listener;
    final int color;

    LoadMoreClickSpan(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
        this.listener = null;
        this.color = 0;
    }

    @Override
    public final void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public final void updateDrawState(@NonNull TextPaint ds) {
        // Overrides the color from the foreground span; the underline is removed.
        super.updateDrawState(ds);
        if (color != 0) {
            ds.setColor(color);
        }
        ds.setUnderlineText(false);
    }
}
