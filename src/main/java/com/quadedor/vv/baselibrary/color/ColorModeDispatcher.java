/*
 * Walks a view tree depth-first and calls onColorModeChanged with the same mode on each
 * ColorAdaptive view found in it.
 */
package com.quadedor.vv.baselibrary.color;

import android.view.View;
import android.view.ViewGroup;

public abstract class ColorModeDispatcher {

    public static void dispatchColorMode(View view, int value) {
        if (view instanceof ViewGroup) {
            if (view instanceof ColorAdaptive) {
                ((ColorAdaptive) view).onColorModeChanged(value);
            }
            // A ColorAdaptive child ViewGroup is notified here and again by the recursive call,
            // which notifies its own root, so it receives the mode twice.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child instanceof ViewGroup) {
                    if (child instanceof ColorAdaptive) {
                        ((ColorAdaptive) child).onColorModeChanged(value);
                    }
                    dispatchColorMode(child, value);
                } else {

                    if (child instanceof ColorAdaptive) {
                        ((ColorAdaptive) child).onColorModeChanged(value);
                    }
                }
            }
        } else {
            // A plain view is notified once and has no children to visit.
            if (view instanceof ColorAdaptive) {
                ((ColorAdaptive) view).onColorModeChanged(value);
            }
        }
    }
}
