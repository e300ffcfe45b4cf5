package com.torviria.widget.components.switches;

import android.animation.ValueAnimator;
import android.content.Context;

/**
 * Tells a switch preference whether its switch slides to a new state by itself: the switch's
 * slide is an animator, so it runs only while the system lets animators run.
 */
public final class SwitchAnimHelper {
    private SwitchAnimHelper() {
    }

    public static boolean isAnimSupported(Context context) {
        return ValueAnimator.areAnimatorsEnabled();
    }
}
