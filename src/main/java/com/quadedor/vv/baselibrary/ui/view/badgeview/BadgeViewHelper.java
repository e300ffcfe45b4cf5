package com.quadedor.vv.baselibrary.ui.view.badgeview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Badges on views. A view that carries a badge sits in a BadgeContainer, which the tab strip tells
 * apart from a plain tab when it lays the tab's margins out.
 */
public abstract class BadgeViewHelper {

    /** The frame that holds a badged view and its badge. */
    public static class BadgeContainer extends FrameLayout {
        public BadgeContainer(Context context) {
            super(context);
        }
    }
}
