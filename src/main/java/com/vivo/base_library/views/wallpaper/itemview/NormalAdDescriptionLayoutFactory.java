package com.vivo.base_library.views.wallpaper.itemview;

import android.view.ViewGroup;

/**
 * Makes the description layer of an ad page and adds it to the page's content; style A (title and
 * content) is the one style there is.
 */
public final class NormalAdDescriptionLayoutFactory {
    private NormalAdDescriptionLayoutFactory() {
    }

    public static NormalAdDescriptionLayout create(ViewGroup parent, ViewGroup.LayoutParams lp) {
        NormalAdDescriptionLayout layout = new AdDescriptionStyleALayout(parent.getContext());
        parent.addView(layout, lp);
        return layout;
    }
}
