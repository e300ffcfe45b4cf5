/*
 * Abstract, package-private holder for a static helper that takes a context and a drawable
 * resource id.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.drawable.Drawable;

abstract class SeekbarDrawables {
    static Drawable loadDrawable(Context context, int resId) {
        return null;
    }
}
