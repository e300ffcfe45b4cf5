/*
 * Adapts a VButton to ThemedView by forwarding each setting to the button. The text view it
 * exposes is the button's inner one, not the button itself.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.view.View;
import android.widget.TextView;

import com.torviria.widget.button.VButton;

public final class VButtonHolder implements ThemedView {

    public final VButton button;

    public VButtonHolder(VButton vButton) {
        this.button = vButton;
    }

    @Override
    public TextView getTextView() {
        return this.button.getButtonTextView();
    }

    @Override
    public void setFillColor(int i) {
        this.button.setFillColor(i);
    }

    @Override
    public View getView() {
        return this.button;
    }

    @Override
    public void setFollowSystemColor(boolean z) {
        this.button.setFollowColor(z);
    }

    @Override
    public void setStrokeColor(int i) {
        this.button.setStrokeColor(i);
    }

    @Override
    public void setTextColor(int i) {
        this.button.setTextColor(i);
        // The stroke takes the text color too, so a later setTextColor overrides any earlier
        // setStrokeColor.
        this.button.setStrokeColor(i);
    }

    @Override
    public void setDrawType(int i) {
        this.button.setDrawType(i);
    }
}
