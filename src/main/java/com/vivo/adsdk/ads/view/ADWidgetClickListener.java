package com.vivo.adsdk.ads.view;

import android.view.View;

/**
 * Hears a click on an ad widget with where it landed: on the screen (raw) and in the view (local).
 */
public interface ADWidgetClickListener {
    void onWidgetClick(View view, int rawX, int rawY, int localX, int localY, boolean clickFlag);
}
