/*
 * Operations a profile screen uses to bind, show, hide and guide the locate-current-video button,
 * and to stop its events.
 */
package com.quadedor.vv.uploader.ugcuploader.controller;

import android.view.View;

public interface VideoLocationController {

    void bindViews(View rootView);

    void setVisible(boolean visible);

    void stopGuide();

    void showGuide();

    void unregisterEvents();

    void refreshVisibility();

    void hideLocation();
}
