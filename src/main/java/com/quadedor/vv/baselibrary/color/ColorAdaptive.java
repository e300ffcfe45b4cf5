/*
 * Contract for views that restyle themselves for light or dark modes.
 */
package com.quadedor.vv.baselibrary.color;

public interface ColorAdaptive {

    void applyResource();

    default void onColorModeChanged(int colorMode){

    }
}
