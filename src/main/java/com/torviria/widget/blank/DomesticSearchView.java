package com.torviria.widget.blank;

import android.content.Context;
import android.view.View;

import com.torviria.widget.button.VButton;

/**
 * The blank page's operation button, the one page BlankPage.create builds: a VButton whose
 * colour, corner, sizes and text VBlankView sets through BlankPage's calls.
 */
class DomesticSearchView extends BlankPage {

    DomesticSearchView(Context context, int style) {
        super(context, style);
    }

    private VButton button() {
        return (VButton) view;
    }

    @Override
    public View createView(Context context, int style) {
        return new VButton(context);
    }

    /** The button's colour, its corner radius and whether it follows the theme colour. */
    @Override
    public void onScrolled(int color, float cornerRadius, boolean followColor) {
        VButton button = button();
        if (!enabled) {
            button.setFillColor(color);
            button.setStrokeColor(color);
            button.setTextColor(color);
        }
        button.setFillet((int) cornerRadius);
        button.setFollowColor(followColor && enabled);
    }

    /** The minimum width. */
    @Override
    public void setColor(int minWidth) {
        button().setMinWidth(minWidth);
    }

    /** The maximum width. */
    @Override
    public void setState(int maxWidth) {
        button().setMaxWidth(maxWidth);
    }

    /** The minimum height. */
    @Override
    public void setStyle(int minHeight) {
        button().setMinHeight(minHeight);
    }

    @Override
    public void setText(CharSequence text) {
        button().setText(text);
    }
}
