/*
 * Gives a view pressed-state feedback: it dims while a finger is down, returns to full opacity
 * when the gesture ends, and turns the release into a click. setDefaultAlphaOnTouch fixes the
 * pressed alpha at 0.22 and delegates to setAlphaOnTouch.
 */
package com.vivo.preview_module.pager.helper;

import android.view.MotionEvent;
import android.view.View;

import com.vivo.base_library.utils.LogUtils2;

public abstract class AlphaViewHelper {

    private static final String TAG = "AlphaViewHelper";

    public static void setDefaultAlphaOnTouch(final View view, final View.OnClickListener listener) {
        setAlphaOnTouch(view, 0.22f, listener);
    }

    public static void setAlphaOnTouch(final View view, final float alpha, final View.OnClickListener clickListener) {
        if (view == null) {
            LogUtils2.debug(TAG, "setAlpha, view is null, return.");
            return;
        }

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Example: with setDefaultAlphaOnTouch the view shows at 22% opacity from
                        // the first touch until UP or CANCEL arrives.
                        view.setAlpha(alpha);
                        break;

                    case MotionEvent.ACTION_UP:
                    // CANCEL restores the alpha as UP does, but only UP fires the click, so a
                    // gesture taken by the parent does not count as a click.
                    case MotionEvent.ACTION_CANCEL:
                        view.setAlpha(1.0f);
                        if (action == MotionEvent.ACTION_UP && clickListener != null) {
                            clickListener.onClick(v);
                        }
                        break;
                }
                // Returning true consumes every event, moves included, so the view's own
                // onTouchEvent and any OnClickListener set on it never run. The click comes only
                // from the UP branch above.
                return true;
            }
        });
    }
}
