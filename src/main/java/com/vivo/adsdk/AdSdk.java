/*
 * Declares one static method that takes a context, a position string and two int options and
 * returns a View.
 */
package com.vivo.adsdk;

import android.content.Context;
import android.view.View;

public class AdSdk {
    public static View adViewBuild(Context context, String positionId, int openLanding, int cornerType) {
        return null;
    }
}
