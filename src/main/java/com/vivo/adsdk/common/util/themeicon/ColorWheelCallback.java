/*
 * Callback that receives an int selector and the new color-wheel color array.
 */
package com.vivo.adsdk.common.util.themeicon;

public interface ColorWheelCallback {

    void onColorWheelChanged(int which, int[] colors);
}
