/*
 * Declares a title bar that exposes its left, right and title views and can attach itself to a
 * parent.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public interface TitleBar2 {
    View getLeftView();

    View getRightView();

    TextView getTitleView();

    void addToContainer(ViewGroup parent);
}
