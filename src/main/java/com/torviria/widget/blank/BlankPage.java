/*
 * Base for a page element built around one View. The constructor stores the context and then calls
 * createView, which therefore runs before any subclass field initialiser. create returns a
 * DomesticSearchView for every style, and onScrolled does nothing unless overridden.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.view.View;

public abstract class BlankPage {
    public Context context;
    protected boolean enabled = true;
    public View view;

    public BlankPage(Context context, int style) {
        this.context = context;
        this.view = createView(context, style);
    }

    public static BlankPage create(Context context, int style) {
        return new DomesticSearchView(context, style);
    }

    public abstract View createView(Context context, int style);

    public View getButtonView() {
        return this.view;
    }

    public void onScrolled(int scrollX, float alpha, boolean isLoading) {
    }

    public abstract void setColor(int color);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void setState(int state);

    public abstract void setStyle(int style);

    public abstract void setText(CharSequence text);

}
