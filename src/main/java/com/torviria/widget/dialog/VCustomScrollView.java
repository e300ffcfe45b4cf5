/*
 * A ScrollView that stretches its content to fill the viewport when the content is shorter than
 * it.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.widget.ScrollView;

/** The dialog's scrolling message area. */
public class VCustomScrollView extends ScrollView {

    public VCustomScrollView(Context context) {
        super(context);
        setFillViewport(true);
    }
}
