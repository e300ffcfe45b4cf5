/*
 * Annotation holding force-color-mode constants: follow system 0, dark 1, light 2.
 */
package com.quadedor.vv.baselibrary.color;

import androidx.annotation.Keep;

@Keep
public @interface KxkForceColorMode {

    int FORCE_COLOR_MODE_DARK = 1;
    int FORCE_COLOR_MODE_LIGHT = 2;
    int DEFAULT_FOLLOW_SYSTEM = 0;
}
