package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * The subject a ResponsiveManager binds: the activity it measures, and the responsive state
 * handed on at binding and at each layout change.
 */
public interface GridIndentInterface {

    Activity getResponsiveSubject();

    void onBindResponsive(ResponsiveState responsiveState);

    default void onResponsiveLayout(Configuration configuration, ResponsiveState responsiveState, boolean changed) {
    }
}
