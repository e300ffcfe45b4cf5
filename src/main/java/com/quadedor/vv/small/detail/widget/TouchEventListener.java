/*
 * Callbacks for a tap, a visibility change and each drag move event.
 */
package com.quadedor.vv.small.detail.widget;

import android.view.MotionEvent;

public interface TouchEventListener {

    void onTap();

    void onVisibilityChanged(boolean visible);

    void onDragMove(MotionEvent ev);
}
