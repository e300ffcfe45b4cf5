/*
 * A mutable default screen size, 1440 wide by 2560 high, that other code can overwrite.
 */
package com.vivo.base_library.utils;

public abstract class ScreenConstants {
    public static int screenWidth = 1440;
    public static int screenHeight = 2560;
}
