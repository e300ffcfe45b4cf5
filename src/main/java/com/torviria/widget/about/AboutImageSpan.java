/*
 * Defines an abstract ImageSpan subclass whose constructor supplies no bitmap, leaving drawing to
 * subclasses.
 */
package com.torviria.widget.about;

import android.graphics.Bitmap;
import android.text.style.ImageSpan;

public abstract class AboutImageSpan extends ImageSpan {
    protected AboutImageSpan() {
        super((Bitmap) null);
    }
}
