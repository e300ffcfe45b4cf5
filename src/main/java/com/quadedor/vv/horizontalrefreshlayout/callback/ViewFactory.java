/*
 * Creates a View for the given parent ViewGroup each time it is called.
 */
package com.quadedor.vv.horizontalrefreshlayout.callback;

import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {
    View createView(ViewGroup parent);
}
