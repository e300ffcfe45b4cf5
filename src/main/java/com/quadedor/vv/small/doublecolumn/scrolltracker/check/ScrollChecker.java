/*
 * Contract for the tracker's three checks: the list has data, the view is exposed, the touch is
 * inside.
 */
package com.quadedor.vv.small.doublecolumn.scrolltracker.check;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ScrollChecker {

    boolean hasData(RecyclerView recyclerView);

    boolean isExposed(View view);

    boolean isTouchInside(View view, float x, float y);
}
