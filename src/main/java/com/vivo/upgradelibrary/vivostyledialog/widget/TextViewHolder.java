/*
 * Adapts a plain TextView to ThemedView. Fill color becomes the background color and text color is
 * set directly, while draw type, stroke color and system-color following are accepted but have no
 * effect.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.view.View;
import android.widget.TextView;

public final class TextViewHolder implements ThemedView {

    public final TextView textView;

    public TextViewHolder(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void setFillColor(int i) {
        this.textView.setBackgroundColor(i);
    }

    @Override
    public void setDrawType(int i) {
    }

    @Override
    public View getView() {
        return this.textView;
    }

    @Override
    public TextView getTextView() {
        return this.textView;
    }

    @Override
    public void setFollowSystemColor(boolean z) {
    }

    @Override
    public void setStrokeColor(int i) {
    }

    @Override
    public void setTextColor(int i) {
        this.textView.setTextColor(i);
    }
}
