package com.quadedor.vv.online.view.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A strip that shows its child views one after another in turn (the hot rank entries under a
 * detail page's video).
 */
public class CarouselView extends ViewFlipper {
    public CarouselView(Context context) {
        super(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
